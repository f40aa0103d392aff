package app.init

/**
 * Settings handed to the drama SDK.
 */
class ConfigManager private constructor() {

    val dramaConfig = DramaConfig()

    class DramaConfig {
        // 每次解锁的集数
        val lockSet = 2

        // 免费观看的集数
        val freeSet = 5
    }

    companion object {
        val instance = ConfigManager()
    }
}
