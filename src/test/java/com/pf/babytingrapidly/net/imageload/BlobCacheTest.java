package com.pf.babytingrapidly.net.imageload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

public class BlobCacheTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void readsBackWhatItStoredAfterReopen() throws Exception {
        String path = new File(tmp.getRoot(), "imgcache").getAbsolutePath();
        byte[] image = "png-bytes".getBytes("UTF-8");
        // The key is a 64-bit CRC of the URL bytes.
        long key = Utils.crc64Long("http://127.0.0.1/a.png".getBytes("UTF-8"));

        BlobCache cache = new BlobCache(path, 100, 1024 * 1024, false, 1);
        cache.insert(key, image);
        cache.close();

        // Reopened from the same files, so the blob must be read back from disk.
        BlobCache reopened = new BlobCache(path, 100, 1024 * 1024, false, 1);
        assertArrayEquals(image, reopened.lookup(key));
        // A neighbouring key finds nothing; only the exact key matches.
        assertNull(reopened.lookup(key + 1));
        reopened.close();
    }

    @Test
    public void whenFullTheUnusedBlobsGoAndTheLookedUpOneStays() throws Exception {
        String path = new File(tmp.getRoot(), "small").getAbsolutePath();
        // room for 2 blobs per region (maxEntries 4)
        BlobCache cache = new BlobCache(path, 4, 1024 * 1024, false, 1);
        cache.insert(1, new byte[]{1});
        cache.insert(2, new byte[]{2});
        cache.insert(3, new byte[]{3});     // region full: next region
        assertNotNull(cache.lookup(1));      // copied forward
        cache.insert(4, new byte[]{4});     // full again: the region holding 1, 2 is emptied
        // 1 survives because the lookup copied it forward before its old region was emptied; 2 was
        // not looked up and is gone.
        assertArrayEquals(new byte[]{1}, cache.lookup(1));
        assertNull(cache.lookup(2));
        cache.close();
    }
}
