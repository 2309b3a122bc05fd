package com.renraro.mba.cache;

import android.content.Context;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Key-value string cache kept as one file per key in a directory, bounded by total bytes and by
 * file count.
 */
public class FileCache {
	private static Map<String, FileCache> instances = new HashMap<String, FileCache>();

	private SizeLimitedCache store;

	public static FileCache getInstance(Context context) {
		return getInstance(context, "ACache");
	}

	public static FileCache getInstance(Context context, String name) {
		File f = new File(context.getCacheDir(), name);
		// Defaults are 50,000,000 bytes and no practical limit on the number of files.
		return getInstance(f, 50 * 1000 * 1000, Integer.MAX_VALUE);
	}

	public static FileCache getInstance(File cacheDir, long max_size,
			int max_count) {
		// The map key is the absolute path plus "_" and the process id, e.g.
		// ".../cache/ACache_1234". Lookup and insert build the same string because concatenating a
		// File uses its path.
		FileCache cache = instances.get(cacheDir.getAbsoluteFile()
				+ pidSuffix());
		if (cache == null) {
			cache = new FileCache(cacheDir, max_size, max_count);
			instances.put(cacheDir.getAbsolutePath() + pidSuffix(), cache);
		}
		return cache;
	}

	private static String pidSuffix() {
		return "_" + android.os.Process.myPid();
	}

	private FileCache(File cacheDir, long max_size, int max_count) {

		// Fails at construction when the directory is missing and cannot be created.
		if (!cacheDir.exists() && !cacheDir.mkdirs()) {
			throw new RuntimeException("can't make dirs in "
					+ cacheDir.getAbsolutePath());
		}
		store = new SizeLimitedCache(cacheDir, max_size, max_count);
	}

	public void put(String key, String value) {
		// Any earlier value for the key is overwritten; its file leaves the counters first.
		remove(key);
		File file = store.fileForKey(key);
		BufferedWriter out = null;
		try {
			out = new BufferedWriter(new FileWriter(file), 1024);
			out.write(value);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.flush();
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// This runs after close, so the size it records is the flushed length. It also runs
			// when the write failed.
			store.addFile(file);
		}
	}

	public String get(String key) {
		String value = null;
		// Reading refreshes the timestamp so eviction treats the entry as recently used. A missing
		// key returns null.
		File file = store.touchFile(key);
		if (file.exists()) {
			BufferedReader in = null;
			String s = "";
			try {
				in = new BufferedReader(new FileReader(file));
				char[] buf = new char[1024];
				int n;
				// Read in chunks, not lines, so line breaks in the value come back as stored.
				while ((n = in.read(buf)) != -1) {
					s += new String(buf, 0, n);
				}
				// Expired entries are deleted and read as null. Values without a time header never
				// expire.
				if (!ExpiryUtil.isExpiredString(s))
					value = ExpiryUtil.unwrap(s);
				else
					remove(key);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (in != null) {
					try {
						in.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		return value;
	}

	public boolean remove(String key) {
		return store.deleteKey(key);
	}

	/**
	 * Tracks bytes and file count for one directory and evicts by oldest timestamp. The counters
	 * start at zero until the background scan adds what is on disk.
	 */
	public class SizeLimitedCache {
		final AtomicInteger fileCount;
		protected File cacheDir;
		private final int maxCount;
		private final long maxSize;
		final Map<File, Long> fileTimes = Collections
				.synchronizedMap(new HashMap<File, Long>());
		final AtomicLong totalSize;

		private SizeLimitedCache(File cacheDir, long maxSize, int maxCount) {
			this.cacheDir = cacheDir;
			this.maxSize = maxSize;
			this.maxCount = maxCount;
			totalSize = new AtomicLong();
			fileCount = new AtomicInteger();
			startIndexing();
		}

		private void startIndexing() {
			new Thread(new CacheSizeLoader(this)).start();
		}

		/**
		 * @param file
		 *            Adds files to our cache, check size, limits cache size and
		 *            count
		 */
		private void addFile(File file) {
			// Count slots are freed first, then bytes. Each eviction lowers totalSize by the
			// removed file's length. For example, with maxCount 3 and 3 files, one file is evicted
			// before adding. Once nothing else is left, a file larger than the limit is kept alone.
			int curCount = fileCount.get();
			while (curCount + 1 > maxCount) {
				long freedSize = evictOldest();
				totalSize.addAndGet(-freedSize);
				curCount = fileCount.addAndGet(-1);
			}
			fileCount.addAndGet(1);
			long fileSize = fileSize(file);
			long curTotal = totalSize.get();
			while (curTotal + fileSize > maxSize && !fileTimes.isEmpty()) {
				long freedSize = evictOldest();
				curTotal = totalSize.addAndGet(-freedSize);
			}
			totalSize.addAndGet(fileSize);
			// The file and the map get the same timestamp, so a later disk scan sees the same
			// eviction order.
			long now = System.currentTimeMillis();
			file.setLastModified(now);
			fileTimes.put(file, now);
		}

		/**
		 * @return the key's file, with its modification date updated when it exists
		 */
		private File touchFile(String key) {
			File file = fileForKey(key);
			long now = System.currentTimeMillis();
			if (file.exists()) {
				file.setLastModified(now);
				fileTimes.put(file, now);
			}
			return file;
		}

		private File fileForKey(String key) {
			// The file name is the key's hashCode in decimal, so keys with equal hash codes share
			// one file.
			return new File(cacheDir, key.hashCode() + "");
		}

		private boolean deleteKey(String key) {
			// Returns false when no file existed for the key. A deleted file leaves the counters.
			File file = fileForKey(key);
			long size = fileSize(file);
			if (!file.delete())
				return false;
			fileTimes.remove(file);
			totalSize.addAndGet(-size);
			fileCount.addAndGet(-1);
			return true;
		}

		/**
		 * @return size in bytes of the evicted file
		 */
		private long evictOldest() {
			long freedSize = 0;
			// With nothing tracked, this returns 0 and deletes nothing.
			if (fileTimes.isEmpty())
				return freedSize;
			File oldest = null;
			Long smallestTime = null;
			Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
			// Iterating a synchronizedMap's entry set needs the map's lock, or concurrent puts can
			// throw ConcurrentModificationException.
			synchronized (fileTimes) {
				for (Map.Entry<File, Long> entry : entries) {
					if (oldest == null) {
						oldest = entry.getKey();
						smallestTime = entry.getValue();
					} else {
						Long storedValueTime = entry.getValue();
						if (storedValueTime < smallestTime) {
							smallestTime = storedValueTime;
							oldest = entry.getKey();
						}
					}
				}
			}
			freedSize = fileSize(oldest);
			// The entry goes even when the file is already gone, so eviction always moves on.
			oldest.delete();
			fileTimes.remove(oldest);
			return freedSize;
		}

		long fileSize(File f) {
			return f.length();
		}
	}

	/**
	 * A value may start with a header "<13-digit save time in ms>-<lifetime in seconds> ".
	 */
	private static class ExpiryUtil {

		private static boolean isExpiredString(String exp) {
			return isExpired(exp.getBytes());
		}

		private static boolean isExpired(byte[] data) {
			String[] header = splitHeader(data);
			if (header == null)
				return false;
			if (header.length != 2)
				return false;
			String savedTime = header[0];
			while (savedTime.startsWith("0")) {
				savedTime = savedTime.substring(1, savedTime.length());
			}
			long time = Long.parseLong(savedTime);
			long expiry = Long.parseLong(header[1]);
			long now = System.currentTimeMillis();
			// The value expires once now passes save time plus lifetime. For example, time
			// 1000000000000 with expiry 60 expires after 1000000060000.
			if (now > time + expiry * 1000) {
				return true;
			}
			return false;
		}

		private static String unwrap(String exp) {
			if (exp == null)
				return exp;
			return !hasHeader(exp.getBytes()) ? exp : exp.substring(
					exp.indexOf(' ') + 1, exp.length());
		}

		private static boolean hasHeader(byte[] data) {
			// Byte 13 must be '-' and the first space must come after index 14, so the lifetime
			// has at least one digit; both parts are digits only.
			return data != null && data.length > 15 && data[13] == '-'
					&& indexOfByte(data, ' ') > 14
					&& new String(data, 0, indexOfByte(data, ' ')).matches("\\d{13}-\\d+");
		}

		private static String[] splitHeader(byte[] data) {
			// Returns {save time, lifetime} as strings, or null when there is no header.
			return !hasHeader(data) ? null : new String[] {
					new String(copyRange(data, 0, 13)),
					new String(copyRange(data, 14, indexOfByte(data, ' '))) };
		}

		private static int indexOfByte(byte[] data, char ch) {
			for (int i = 0; i < data.length; i++) {
				if (data[i] == ch)
					return i;
			}
			return -1;
		}

		/**
		 * Copies indexes from up to, but not including, to. If src is shorter, the tail stays zero
		 * bytes.
		 */
		private static byte[] copyRange(byte[] src, int from, int to) {
			int len = to - from;
			if (len < 0)
				throw new IllegalArgumentException(from + " > " + to);
			byte[] dest = new byte[len];
			System.arraycopy(src, from, dest, 0, Math.min(src.length - from,
					len));
			return dest;
		}

	}
}
