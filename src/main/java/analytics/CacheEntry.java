package analytics;

/**
 * One cache file's contents, ordered by file name.
 */
final class CacheEntry implements Comparable<CacheEntry> {
    private final String fileName;
    private byte[] data;

    CacheEntry(String fileName) {
        this.fileName = fileName;
    }

    void load(byte[] data) {
        this.data = data;
    }

    String getFileName() {
        return fileName;
    }

    @Override
    public int compareTo(CacheEntry other) {
        return fileName.compareTo(other.fileName);
    }
}
