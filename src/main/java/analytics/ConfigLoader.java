package analytics;

/**
 * Keeps the configuration handed to init.
 */
final class ConfigLoader {
    private static volatile ConfigLoader instance;

    private volatile String appId;
    private volatile String channelId;
    private volatile DeviceInfo service;

    private ConfigLoader() {
    }

    static ConfigLoader getInstance() {
        if (instance == null) {
            synchronized (ConfigLoader.class) {
                if (instance == null) {
                    instance = new ConfigLoader();
                }
            }
        }
        return instance;
    }

    void load(String appId, String channelId, DeviceInfo service) {
        try {
            this.appId = appId;
            this.channelId = channelId;
            this.service = service;
        } catch (Throwable ignored) {
        }
    }
}
