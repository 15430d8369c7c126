package de.cyverix.app.common.data

/**
 * The cached global config, one row per API key. Blocking calls, for workers.
 */
class GlobalConfigRepository private constructor(private val globalConfigDao: GlobalConfigDao) {

    /** The time (epoch ms) before which the cached config is used; 0 when there is none. */
    fun getNextRequest(apiKey: String): Long = globalConfigDao.getNextRequest(apiKey) ?: 0L

    fun getByApiKey(apiKey: String): GlobalConfigData? = globalConfigDao.getByApiKey(apiKey)

    fun insert(data: GlobalConfigData) = globalConfigDao.insert(data)

    companion object {
        @Volatile
        private var instance: GlobalConfigRepository? = null

        fun getInstance(globalConfigDao: GlobalConfigDao) =
            instance ?: synchronized(this) {
                instance ?: GlobalConfigRepository(globalConfigDao).also { instance = it }
            }
    }
}
