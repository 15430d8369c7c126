package de.cyverix.app.map

import de.cyverix.app.common.BaseActivity
import de.cyverix.app.common.dom.GlobalConfigGlobal

/**
 * The global config in the property form the map screens read it in; BaseActivity offers it as
 * getGlobalConfig() (which starts a reload when the application holds no config).
 */
internal val BaseActivity.globalConfig: GlobalConfigGlobal?
    get() = getGlobalConfig()
