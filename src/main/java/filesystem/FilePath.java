/*
 * Wraps a path string as an immutable value that can serve as a set or map key: equality and
 * hashing follow the text, a null path equals only another null path and hashes to 0, and toString
 * returns the raw text, null included.
 */
package filesystem;

/**
 * A file path as a value: two FilePaths with the same text are equal.
 */
public final class FilePath {
    private final String path;

    public FilePath(String path) {
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof FilePath)) {
            return false;
        }
        FilePath other = (FilePath) o;
        return path == null ? other.path == null : path.equals(other.path);
    }

    @Override
    public int hashCode() {
        return path == null ? 0 : path.hashCode();
    }

    @Override
    public String toString() {
        return path;
    }
}
