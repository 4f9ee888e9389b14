package com.pf.babytingrapidly.net.imageload;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.HashMap;

/**
 * Disk cache of byte blobs keyed by a long, kept in two region files (path.0, path.1) that are
 * used in turn: new blobs are appended to the active region; when it holds half of maxEntries or
 * half of maxBytes, the other region is emptied and becomes active. A lookup that hits the older
 * region copies the blob into the active one, so blobs in use survive the next flip.
 * Each region: magic, version, then records of key (long), length (int), bytes.
 */
public class BlobCache implements Closeable {

	private static final int MAGIC = 0xB3273030;
	/**
	 * Region header: magic int plus version int.
	 */
	private static final int HEADER_SIZE = 8;
	/**
	 * Record header: key long (8) plus length int (4).
	 */
	private static final int RECORD_HEADER_SIZE = 12;

	private final RandomAccessFile[] mRegions = new RandomAccessFile[2];
	private final File mActiveFile;
	@SuppressWarnings("unchecked")
	private final HashMap<Long, long[]>[] mIndex = new HashMap[]{new HashMap<Long, long[]>(), new HashMap<Long, long[]>()};
	private final int mMaxEntries;
	private final int mMaxBytes;
	private final int mVersion;
	private int mActive = 0;

	public BlobCache(String path, int maxEntries, int maxBytes, boolean reset, int version) throws IOException {
		// At least 2, so each region allows at least one entry.
		mMaxEntries = Math.max(2, maxEntries);
		// Keeps half of maxBytes at least one region header.
		mMaxBytes = Math.max(2 * HEADER_SIZE, maxBytes);
		mVersion = version;
		File dir = new File(path).getParentFile();
		if (dir != null && !dir.exists()) {
			dir.mkdirs();
		}
		mActiveFile = new File(path + ".idx");
		for (int i = 0; i < 2; i++) {
			File f = new File(path + "." + i);
			if (reset) {
				f.delete();
			}
			mRegions[i] = new RandomAccessFile(f, "rw");
			if (!loadRegion(i)) {
				clearRegion(i);
			}
		}
		// Read after both regions are loaded; a missing active file means region 0.
		mActive = readActive(reset);
	}

	private int readActive(boolean reset) throws IOException {
		if (reset || !mActiveFile.exists()) {
			writeActive(0);
			return 0;
		}
		RandomAccessFile f = new RandomAccessFile(mActiveFile, "r");
		try {
			int a = f.length() >= 4 ? f.readInt() : 0;
			// Any value other than 1, or a file too short, means region 0.
			return (a == 1) ? 1 : 0;
		} finally {
			f.close();
		}
	}

	private void writeActive(int active) throws IOException {
		RandomAccessFile f = new RandomAccessFile(mActiveFile, "rw");
		try {
			f.setLength(0);
			f.writeInt(active);
		} finally {
			f.close();
		}
	}

	/**
	 * Reads a region's records into its index; a truncated last record is cut off. False when the
	 * header is missing or of another version.
	 */
	private boolean loadRegion(int i) throws IOException {
		RandomAccessFile f = mRegions[i];
		mIndex[i].clear();
		if (f.length() < HEADER_SIZE) {
			return false;
		}
		f.seek(0);
		if (f.readInt() != MAGIC || f.readInt() != mVersion) {
			return false;
		}
		long pos = HEADER_SIZE;
		long len = f.length();
		while (pos + RECORD_HEADER_SIZE <= len) {
			f.seek(pos);
			long key = f.readLong();
			int size = f.readInt();
			// A negative size or a record running past the end is a truncated tail.
			if (size < 0 || pos + RECORD_HEADER_SIZE + size > len) {
				break;
			}
			mIndex[i].put(key, new long[]{pos + RECORD_HEADER_SIZE, size});
			pos += RECORD_HEADER_SIZE + size;
		}
		if (pos < len) {
			// Cuts the tail so the next append starts on a record boundary.
			f.setLength(pos);
		}
		return true;
	}

	private void clearRegion(int i) throws IOException {
		RandomAccessFile f = mRegions[i];
		f.setLength(0);
		f.seek(0);
		f.writeInt(MAGIC);
		f.writeInt(mVersion);
		mIndex[i].clear();
	}

	public synchronized void insert(long key, byte[] data) throws IOException {
		if (data == null) {
			throw new IOException("null data");
		}
		// The blob must fit an empty region: 8 + 12 + data within maxBytes/2, e.g. maxBytes 1000
		// allows 480 bytes.
		if (RECORD_HEADER_SIZE + data.length + HEADER_SIZE > mMaxBytes / 2) {
			throw new IOException("blob is too large");
		}
		RandomAccessFile f = mRegions[mActive];
		// Flips when the region is full by count or by bytes; the new record would not fit.
		if (mIndex[mActive].size() >= mMaxEntries / 2
				|| f.length() + RECORD_HEADER_SIZE + data.length > mMaxBytes / 2) {
			flipRegion();
			f = mRegions[mActive];
		}
		long pos = f.length();
		f.seek(pos);
		f.writeLong(key);
		f.writeInt(data.length);
		f.write(data);
		mIndex[mActive].put(key, new long[]{pos + RECORD_HEADER_SIZE, data.length});
	}

	private void flipRegion() throws IOException {
		int next = 1 - mActive;
		// Clearing drops every blob of the older region; the active index is saved after, so a
		// restart keeps appending to the new one.
		clearRegion(next);
		mActive = next;
		writeActive(next);
	}

	/**
	 * The blob stored last under the key, or null.
	 */
	public synchronized byte[] lookup(long key) throws IOException {
		long[] entry = mIndex[mActive].get(key);
		if (entry != null) {
			return read(mActive, entry);
		}
		int other = 1 - mActive;
		entry = mIndex[other].get(key);
		if (entry != null) {
			byte[] data = read(other, entry);
			try {
				// insert may flip and clear the region just read from; the bytes are already in
				// memory. A failed copy still returns the data.
				insert(key, data);
			} catch (IOException e) {
			}
			return data;
		}
		return null;
	}

	private byte[] read(int region, long[] entry) throws IOException {
		// The length was read as an int, so the cast cannot lose bits.
		byte[] data = new byte[(int) entry[1]];
		RandomAccessFile f = mRegions[region];
		f.seek(entry[0]);
		f.readFully(data);
		return data;
	}

	public synchronized void close() {
		for (int i = 0; i < 2; i++) {
			try {
				if (mRegions[i] != null) {
					mRegions[i].close();
				}
			} catch (IOException e) {
			}
		}
	}
}
