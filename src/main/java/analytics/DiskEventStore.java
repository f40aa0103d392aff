/*
 * Loads cached event records from per-category folders under the app's files directory into
 * in-memory sorted sets. Each record's CRC32 is checked, and corrupt or unreadable files are
 * deleted on a single background thread. One process-wide instance opens its lock files when first
 * built, so SdkContext.appContext must be set before getInstance is called. load, clear and
 * cleanUp share the per-category sets and are synchronized on the instance; cleanUp deletes the
 * file of each entry in a set and empties it.
 */
package analytics;

import android.text.TextUtils;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.CRC32;

public class DiskEventStore {

    private static DiskEventStore instance;
    private Map<Integer, FileLock> fileLocks;
    private Map<Integer, RandomAccessFile> lockFileHandles;
    /**
     * One set per DeviceInfo category id, filled by load and drained by clear or CacheCleaner;
     * load returns these same set objects, so callers see later changes.
     */
    private HashMap<Integer, TreeSet<CacheEntry>> itemsByCategory;
    /**
     * A single thread, so queued deletions run one at a time in the order they were submitted.
     */
    private ExecutorService executor;
    /**
     * Reused for every file; load resets it before each record and is synchronized, so two loads
     * never update it at once.
     */
    private CRC32 crc;

    private Lock mutex = new ReentrantLock();

    private DiskEventStore() {
        // Runs before the sets are built; any failure inside is swallowed and construction carries
        // on.
        openLockFiles();
        itemsByCategory = new HashMap<Integer, TreeSet<CacheEntry>>();
        for (DeviceInfo category : DeviceInfo.all()) {
            itemsByCategory.put(category.getId(),
                    new TreeSet<CacheEntry>());
        }
        executor = Executors.newSingleThreadExecutor();
        crc = new CRC32();
    }

    public static DiskEventStore getInstance() {
        synchronized (DiskEventStore.class) {
            if (DiskEventStore.instance == null) {
                DiskEventStore.instance = new DiskEventStore();
            }
        }
        return DiskEventStore.instance;
    }

    private synchronized void addToCategory(CacheEntry item,
                                            DeviceInfo category) {
        if (category != null && item != null) {
            try {
                // A category id missing from the map throws here and is swallowed; an entry the
                // TreeSet orders as equal to one already present is not added again.
                itemsByCategory.get(category.getId()).add(item);
            } catch (Throwable ignored) {
            }
        }
    }

    private void openLockFiles() {
        lockFileHandles = new HashMap<Integer, RandomAccessFile>();
        fileLocks = new HashMap<Integer, FileLock>();
        try {
            for (DeviceInfo category : DeviceInfo.all()) {
                File parent = SdkContext.appContext.getFilesDir();
                File subDir = new File(parent, category.getDirName());
                File dir = new File(subDir, category.getSubDir());
                // If a folder cannot be created the method returns, so the categories after it get
                // no lock file handle.
                if (!dir.exists() && !dir.mkdirs()) {
                    return;
                }
                // The lock file sits in the category's dirName folder, beside the subDir folder,
                // named "Lock" plus the id; mode "rw" creates it when absent.
                File lockFile = new File(subDir, "Lock" + category.getId());
                lockFileHandles.put(category.getId(), new RandomAccessFile(lockFile, "rw"));
            }
        } catch (Throwable ignored) {
        }
    }

    public synchronized TreeSet<CacheEntry> load(DeviceInfo category, int limit, String dirName) {
        File parent = SdkContext.appContext.getFilesDir();
        File subDir = parent;
        // A null dirName reads the flat layout directly under the files directory, the same place
        // CacheCleaner calls oldPath.
        if (dirName != null) {
            subDir = new File(parent, dirName);
        }

        File dir = new File(subDir, category.getSubDir());
        if (!dir.exists()) {
            Logger.warn("operationFolder is not exists: " + dir);
            // A missing or empty folder returns the current in-memory set unchanged rather than an
            // empty one.
            return itemsByCategory != null ? itemsByCategory.get(category.getId()) : null;
        }
        String[] files = dir.list();
        if (files == null || files.length <= 0) {
            return itemsByCategory != null ? itemsByCategory.get(category.getId()) : null;
        }
        // Only the first limit names in File.list order are examined, and that order is not
        // defined; 50 files with limit 20 reads 20 names, zero-length ones counting toward them.
        int length = Math.min(files.length, limit);
        FileLock lock = null;
        CacheEntry cacheItem = null;
        RandomAccessFile lockFile = null;
        for (int i = 0; i < length; i++) {
            try {
                File file = new File(dir, files[i]);
                // Empty files are skipped but not deleted.
                if (file.length() == 0) {
                    continue;
                }
                cacheItem = new CacheEntry(files[i]);
                lockFile = new RandomAccessFile(file, "rw");
                FileChannel fileChannel = lockFile.getChannel();
                lock = fileChannel.tryLock();
                // tryLock gives null when another process holds the lock; the file is left for a
                // later pass, and finally still closes it.
                if (lock == null) {
                    continue;
                }
                // checksum and data size follow the first byte
                lockFile.seek(1L);
                // readInt is big-endian; the stored value is compared with the low 32 bits of the
                // CRC32 cast to int.
                int checkSum = lockFile.readInt();
                int dataSize = lockFile.readInt();
                // A negative or oversized size throws here or in readFully, and the catch then
                // schedules the file for deletion.
                byte[] data = new byte[dataSize];
                lockFile.readFully(data);
                crc.reset();
                crc.update(data);
                int calcCheckSum = (int) crc.getValue();
                if (checkSum != calcCheckSum) {
                    executor.execute(new FileDeleter(cacheItem, category, dirName));
                    continue;
                }
                cacheItem.load(data);
                addToCategory(cacheItem, category);
            } catch (Throwable ignored) {
                // Any read or parse error, including one thrown by cacheItem.load, also queues the
                // file for deletion.
                executor.execute(new FileDeleter(cacheItem, category, dirName));
            } finally {
                try {
                    if (lock != null) {
                        lock.release();
                        // Both are nulled so the finally of a later iteration does not release or
                        // close them a second time.
                        lock = null;
                    }
                    if (lockFile != null) {
                        lockFile.close();
                        lockFile = null;
                    }
                } catch (Throwable ignored) {
                }
            }
        }
        return itemsByCategory != null ? itemsByCategory.get(category.getId()) : null;
    }

    public synchronized void clear(DeviceInfo category) {
        try {
            TreeSet<CacheEntry> items = itemsByCategory.get(category.getId());
            // Only the in-memory set is emptied; files stay on disk and a later load reads them
            // again.
            items.clear();
        } catch (Throwable ignored) {
        }
    }

    public synchronized void cleanUp(DeviceInfo category) {
        // Runs on the caller's thread while holding this instance's lock, not on the executor.
        new CacheCleaner(category).run();
    }

    class CacheCleaner implements Runnable {
        private final TreeSet<CacheEntry> entries;
        private final String oldPath;
        private final String newPath;

        private CacheCleaner(DeviceInfo category) {
            // Both the flat layout and the dirName layout are tried, so a file is removed from
            // wherever it was stored.
            oldPath = SdkContext.appContext.getFilesDir() + File.separator + category.getSubDir();
            newPath = SdkContext.appContext.getFilesDir() + File.separator + category.getDirName() + File.separator + category.getSubDir();
            // Holds the live set, so draining it also empties the store's view of the category; a
            // null set makes run do nothing.
            entries = itemsByCategory.get(category.getId());
        }

        @Override
        public void run() {
            try {
                if (entries != null) {
                    while (!entries.isEmpty()) {
                        // Entries leave in ascending TreeSet order.
                        CacheEntry entry = entries.pollFirst();
                        if (entry != null) {
                            File oldDir = new File(oldPath);
                            if (oldDir.exists()) {
                                deleteEntry(oldDir.getAbsolutePath(), entry);
                            }
                            File newDir = new File(newPath);
                            if (newDir.exists()) {
                                deleteEntry(newDir.getAbsolutePath(), entry);
                            }
                        }
                    }
                    entries.clear();
                }
            } catch (Throwable ignored) {
            }
        }

        private void deleteEntry(String path, CacheEntry entry) {
            String name = path + File.separator + entry.getFileName();
            File file = new File(name);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    class FileDeleter implements Runnable {
        private final CacheEntry entry;
        private final String dirPath;

        /**
         * Builds the same folder path load used; a null or empty dirName means the flat layout.
         */
        private FileDeleter(CacheEntry entry, DeviceInfo category, String dirName) {
            String baseDir = SdkContext.appContext.getFilesDir().getAbsolutePath();
            if (!TextUtils.isEmpty(dirName)) {
                baseDir = baseDir + File.separator + dirName;
            }
            this.dirPath = baseDir + File.separator + category.getSubDir();
            this.entry = entry;
        }

        @Override
        public void run() {
            try {
                String filename = dirPath + File.separator + entry.getFileName();
                File file = new File(filename);
                if (file.exists()) {
                    file.delete();
                }
            } catch (Throwable ignored) {
            }
        }
    }
}
