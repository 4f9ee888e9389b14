/*
 * Caches images in two tiers: an in-memory map of soft references keyed by URL, and a disk-backed
 * BlobCache. The BlobCache is opened on external storage when it is available, and in the internal
 * cache directory otherwise. Reads check the memory map first, then look up the blob by a 64-bit
 * value computed from the URL's bytes, confirm the stored key prefix, and decode the bytes that
 * follow it. Writes put the bitmap in memory, compress it, and insert the key bytes followed by
 * the image bytes. Both tiers are accessed under the instance monitor, and a failed insert reopens
 * the blob file with its reset flag set.
 */
package com.pf.babytingrapidly.net.imageload;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.pf.babytingrapidly.utils.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class ImageCacheService {

    private static final int IMAGE_CACHE_VERSION = 1;
    /**
     * Once the map holds more than this many entries, the next insert empties it entirely, so it
     * never holds more than 101 entries.
     */
    private static final int IMAGE_SOFT_CACHE_MAX_SIZE = 100;
    private static final int IMAGE_CACHE_MAX_ENTRIES = 5000;
    /**
     * Byte caps passed to BlobCache; storage availability decides which one applies.
     */
    private static final int IMAGE_INTERNAL_CACHE_MAX_BYTES = 10 * 1024 * 1024;    //10M
    private static final int IMAGE_EXTERNAL_CACHE_MAX_BYTES = 50 * 1024 * 1024;    //50M
    private static final String IMAGE_CACHE_FILE = "imgcache";

    /**
     * Built lazily by getInstance; the constructor is public, so callers can still create separate
     * instances.
     */
    private static ImageCacheService instance = null;

    /**
     * Stays null if opening the blob threw; every access checks for that, so reads then miss.
     */
    private BlobCache mCache = null;
    private HashMap<String, SoftReference<Bitmap>> mSoftReferenceCache = new HashMap<String, SoftReference<Bitmap>>();


    /**
     * Opens the blob without reset, keeping entries stored by earlier runs.
     */
    public ImageCacheService() {
        boolean hasStorage = FileUtils.isStorageDeviceAvailable();
        resetCacheFile(hasStorage, false);
    }

    public static synchronized ImageCacheService getInstance() {
        if (instance == null) {
            instance = new ImageCacheService();
        }
        return instance;
    }

    /**
     * Exceptions while opening are swallowed, leaving mCache unchanged (null on first use); reset
     * is true only when called after a failed insert.
     */
    private void resetCacheFile(boolean hasStorage, boolean reset) {
        synchronized (ImageCacheService.this) {
            try {
                if (hasStorage) {
                    File cacheFile = new File(new File(FileUtils.getDeviceStorage().getExternanCacheImageDir()), IMAGE_CACHE_FILE);
                    mCache = new BlobCache(cacheFile.getAbsolutePath(), IMAGE_CACHE_MAX_ENTRIES, IMAGE_EXTERNAL_CACHE_MAX_BYTES, reset, IMAGE_CACHE_VERSION);
                } else {
                    File cacheFile = new File(new File(FileUtils.getCacheDir()), IMAGE_CACHE_FILE);
                    mCache = new BlobCache(cacheFile.getAbsolutePath(), IMAGE_CACHE_MAX_ENTRIES, IMAGE_INTERNAL_CACHE_MAX_BYTES, reset, IMAGE_CACHE_VERSION);
                }
            } catch (Exception e) {
            }
        }
    }

    public Bitmap getBitmap(String url) {
        synchronized (ImageCacheService.this) {
            if (mSoftReferenceCache != null) {
                SoftReference<Bitmap> ref = mSoftReferenceCache.get(url);
                if (ref != null) {
                    Bitmap b = ref.get();
                    // A reference whose bitmap was collected or recycled is dropped, so the URL
                    // falls through to the disk tier.
                    if (b == null || b.isRecycled()) {
                        ref.clear();
                        mSoftReferenceCache.remove(url);
                    } else {
                        return b;
                    }
                }
            }
        }

        // Lookup and decoding run without holding the monitor; only map access is locked.
        ImageData data = getImageData(url);

        if (data != null) {
            // Stored bytes begin with the key, so decoding starts at mOffset; a 20-char URL gives
            // a 40-byte key, and the decoder reads mData.length - 40 bytes from there.
            Bitmap b = BitmapFactory.decodeByteArray(data.mData, data.mOffset, data.mData.length - data.mOffset, new ImageLoadOptions());
            if (b != null) {
                synchronized (ImageCacheService.this) {
                    if (mSoftReferenceCache != null) {
                        if (mSoftReferenceCache.size() > IMAGE_SOFT_CACHE_MAX_SIZE) {
                            clearSoftReferenceCache();
                        }
                        mSoftReferenceCache.put(url, new SoftReference<Bitmap>(b));
                    }
                }
                return b;
            }
        }
        return  null;
    }

    /**
     * Same disk read and decode as getBitmap, but it neither reads nor fills the memory map, so
     * each call decodes a new bitmap.
     */
    public Bitmap getBitmapWithImageData(String url) {

        ImageData data = getImageData(url);

        if (data != null) {
            Bitmap b = BitmapFactory.decodeByteArray(data.mData, data.mOffset, data.mData.length - data.mOffset, new ImageLoadOptions());
            if (b != null) {
                return b;
            }
        }
        return  null;
    }

    /**
     * Returns null on a miss, on an IOException, or when the stored entry does not begin with this
     * URL's key bytes, which rejects a different URL that maps to the same 64-bit value.
     */
    public ImageData getImageData(String url) {
        byte[] key = makeKey(url);
        long crc64 = Utils.crc64Long(key);
        try {
            byte[] buffer = null;
            synchronized (ImageCacheService.this) {
                if (mCache != null) {
                    buffer = mCache.lookup(crc64);
                }
            }
            if (buffer == null) {
                return null;
            } else if (!isSameKey(key, buffer)) {
                return null;
            }

            int offset = key.length;
            return new ImageData(buffer, offset);
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Returns false for a null or empty URL or a null or recycled bitmap; otherwise returns the
     * result of putImageData.
     */
    public boolean putBitmap(String url, Bitmap bitmap) {
        if (url != null && !url.equals("")) {
            if (bitmap != null && !bitmap.isRecycled()) {
                synchronized (ImageCacheService.this) {
                    if (mSoftReferenceCache != null) {
                        if (mSoftReferenceCache.size() > IMAGE_SOFT_CACHE_MAX_SIZE) {
                            clearSoftReferenceCache();
                        }
                        mSoftReferenceCache.put(url, new SoftReference<Bitmap>(bitmap));
                    }
                }
                ByteArrayOutputStream os = new ByteArrayOutputStream();
                // PNG keeps the alpha channel; opaque bitmaps are stored as JPEG at quality 100.
                if(bitmap.hasAlpha()) {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, os);
                } else {
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                }
                byte[] data = os.toByteArray();
                try {
                    os.close();
                } catch (IOException e) {
                }
                return putImageData(url, data);
            }
        }
        return false;
    }

    /**
     * imageUrl and data must be non-null. On IOException the blob is reopened with reset set and
     * false is returned.
     */
    public boolean putImageData(String imageUrl, byte[] data) {
        byte[] key = makeKey(imageUrl);
        long crc64 = Utils.crc64Long(key);

        // Entry layout is key bytes then image bytes; getImageData relies on it both to check the
        // key and to find where the image starts.
        ByteBuffer bytesBuffer = ByteBuffer.allocate(key.length + data.length);
        bytesBuffer.put(key);
        bytesBuffer.put(data);

        try {
            synchronized (ImageCacheService.this) {
                if (mCache != null) {
                    mCache.insert(crc64, bytesBuffer.array());
                }
            }
            return true;
        } catch (IOException e) {
            boolean hasStorage = FileUtils.isStorageDeviceAvailable();
            resetCacheFile(hasStorage, true);
            return false;
        }
    }

    /**
     * Encodes each char as two bytes, low byte first; "ab" becomes 0x61 0x00 0x62 0x00, so the
     * length is always twice the string length.
     */
    private static byte[] makeKey(String key) {
        byte[] array = new byte[key.length() * 2];
        int index = 0;
        for (char c : key.toCharArray()) {
            array[index++] = (byte) (c & 0x00FF);
            array[index++] = (byte) (c >> 8);
        }
        return array;
    }

    /**
     * True when key begins with every byte of s; a key shorter than s cannot match.
     */
    private static boolean isSameKey(byte[] s, byte[] key) {
        int n = s.length;
        if (key.length < n) {
            return false;
        }
        for (int i = 0; i < n; i++) {
            if (s[i] != key[i]) {
                return false;
            }
        }
        return true;
    }

    /**
     * Empties the memory map, then closes the blob if one was opened.
     */
    public void release() {
        clearSoftReferenceCache();
        if (mCache != null) {
            mCache.close();
        }
    }

    public void clearSoftReferenceCache() {
        synchronized (ImageCacheService.this) {
            for (Map.Entry<String, SoftReference<Bitmap>> entry : mSoftReferenceCache.entrySet()) {
                SoftReference<Bitmap> srf = entry.getValue();
                if (srf != null) {
                    srf.clear();
                }
            }
            mSoftReferenceCache.clear();
        }
    }

    /**
     * Wraps the stored entry as read; mOffset marks where image bytes start after the key prefix.
     */
    public static class ImageData {
        public byte[] mData;
        public int mOffset;

        public ImageData(byte[] data, int offset) {
            mData = data;
            mOffset = offset;
        }
    }

}
