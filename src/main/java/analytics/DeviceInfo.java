package analytics;

/**
 * The SDK's service categories. Each keeps its disk cache in <files>/<dirName>/<subDir>.
 */
public enum DeviceInfo {
    DEFAULT(1, "analytics", "default");

    /**
     * The service last handed to init; null until then.
     */
    public static volatile DeviceInfo current;

    private final int id;
    private final String dirName;
    private final String subDir;

    DeviceInfo(int id, String dirName, String subDir) {
        this.id = id;
        this.dirName = dirName;
        this.subDir = subDir;
    }

    public static DeviceInfo[] all() {
        return values();
    }

    public int getId() {
        return id;
    }

    public String getDirName() {
        return dirName;
    }

    public String getSubDir() {
        return subDir;
    }
}
