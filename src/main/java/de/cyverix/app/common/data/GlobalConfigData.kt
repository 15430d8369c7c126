package de.cyverix.app.common.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.GsonBuilder
import de.cyverix.app.common.dom.GlobalConfig

/**
 * The global config as the API sent it (json), cached per API key until nextRequest (epoch ms).
 */
@Entity(tableName = "globalconfig")
data class GlobalConfigData(
    @PrimaryKey val apiKey: String,
    val nextRequest: Long,
    val json: String
) {
    val globalConfig: GlobalConfig
        get() = GsonBuilder().excludeFieldsWithoutExposeAnnotation().create()
            .fromJson(json, GlobalConfig::class.java) ?: GlobalConfig()
}
