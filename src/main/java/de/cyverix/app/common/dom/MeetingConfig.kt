package de.cyverix.app.common.dom

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

/**
 * A meeting's config. The modules arrive as raw JSON maps and are registered under their names once
 * parsed into their module classes (MeetingDataWorker.initModules).
 */
class MeetingConfig(
    @Expose @SerializedName("global") val global: MeetingConfigGlobal? = null,
    @Expose @SerializedName("modules") val modules: Map<String, Any>? = null
) : Config() {

    private val registeredModules: MutableMap<String, MeetingModule> = LinkedHashMap()

    fun registerModule(name: String, module: MeetingModule) {
        registeredModules[name] = module
    }

    fun getModuleByName(name: String?): MeetingModule? = registeredModules[name]

    fun getFirstModuleNameByType(type: String): String? =
        registeredModules.entries.firstOrNull { it.value.type == type }?.key
}
