/*
 * Keeps the app's user settings in one private SharedPreferences file and checks each typed read
 * and write against its key. Every typed set or get first asks checkKeyValue whether the value's
 * type fits the key. On a mismatch a set only logs, and a get returns null. The app environment is
 * stored in the same file under a plain string key outside Key, so clear can wipe the other
 * settings and put the environment back. Notification permission attempts form a counter that
 * callers increment and then test against a limit of two.
 */
package de.cyverix.app.common

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import de.cyverix.app.MikaApplication
import de.cyverix.app.common.AppConstants.AppEnvironmentEnum
import de.cyverix.app.common.dom.GlobalConfigGlobal

object SharedPrefsManager {
    private val TAG = "MIKA-VCM-1823-${this::class.java.simpleName}"

    /**
     * Values are stored under each constant's name through toString, so renaming a constant
     * orphans whatever was saved under the old name.
     */
    enum class Key {
        SELECTED_MEETING,
        DEBUG_ENABLED,
        METRIC_UNITS,
        AUDIO_EXPERIENCE,
        AUDIO_FEEDBACK,
        ENDPOINT_ARN,
        PUBLIC_VISIBILITY,
        NOTIFICATION_PERMISSION_ATTEMPTS
    }

    /**
     * Nullable String keys also accept null, so set(context, Key.ENDPOINT_ARN, null) stores null.
     * Boolean and Int keys need a non-null value of that exact type, so get(context,
     * Key.METRIC_UNITS, 5) returns null.
     */
    private fun checkKeyValue(key: Key, value: Any?): Boolean {
        return when (key) {
            Key.SELECTED_MEETING,
            Key.ENDPOINT_ARN -> value is String?
            Key.DEBUG_ENABLED,
            Key.METRIC_UNITS,
            Key.AUDIO_EXPERIENCE,
            Key.AUDIO_FEEDBACK,
            Key.PUBLIC_VISIBILITY -> value is Boolean
            Key.NOTIFICATION_PERMISSION_ATTEMPTS -> value is Int
        }
    }

    /**
     * clear deletes the file by this same name, so the two must change together.
     */
    private fun getSharedPrefs(context: Context): SharedPreferences =
        context.getSharedPreferences(AppConstants.SHARED_PREFERENCES_I18N_FILE_PREFIX + "settings", Context.MODE_PRIVATE)

    fun set(context: Context, key: Key, boolValue: Boolean) {
        if (checkKeyValue(key, boolValue))
            getSharedPrefs(context).edit().putBoolean(key.toString(), boolValue).apply()
        else Log.wtf(TAG, "SharedPrefsManager: Cannot store Boolean value to $key")
    }

    fun set(context: Context, key: Key, stringValue: String?) {
        if (checkKeyValue(key, stringValue))
            getSharedPrefs(context).edit().putString(key.toString(), stringValue).apply()
        else Log.wtf(TAG, "SharedPrefsManager: Cannot store String value to $key")
    }

    fun set(context: Context, key: Key, intValue: Int) {
        if (checkKeyValue(key, intValue))
            getSharedPrefs(context).edit().putInt(key.toString(), intValue).apply()
        else Log.wtf(TAG, "SharedPrefsManager: Cannot store Boolean value to $key")
    }

    fun get(context: Context, key: Key, defaultValue: Int): Int? =
        if (checkKeyValue(key, defaultValue))
            getSharedPrefs(context).getInt(key.toString(), defaultValue)
        else null

    fun get(context: Context, key: Key, defaultValue: String?): String? =
        if (checkKeyValue(key, defaultValue))
            getSharedPrefs(context).getString(key.toString(), defaultValue)
        else null

    fun get(context: Context, key: Key, defaultValue: Boolean): Boolean? =
        if (checkKeyValue(key, defaultValue))
            getSharedPrefs(context).getBoolean(key.toString(), defaultValue)
        else null

    /**
     * The environment is read before the delete because deleteSharedPreferences removes it too;
     * writing it back afterwards keeps it across a clear.
     */
    fun clear(context: Context) {
        val appEnv = getAppEnvironment(context)
        context.deleteSharedPreferences(AppConstants.SHARED_PREFERENCES_I18N_FILE_PREFIX + "settings")
        setAppEnvironment(context, appEnv)
    }

    /**
     * A missing or unrecognised stored value falls through to PROD.
     */
    fun getAppEnvironment(context: Context): AppEnvironmentEnum {
        val name = getSharedPrefs(context).getString("environment", "")
        return when (name) {
            AppEnvironmentEnum.STAGE.toString() -> AppEnvironmentEnum.STAGE
            AppEnvironmentEnum.TEST.toString() -> AppEnvironmentEnum.TEST
            else -> AppEnvironmentEnum.PROD
        }
    }

    @SuppressLint("ApplySharedPref")
    fun setAppEnvironment(context: Context, env: AppEnvironmentEnum) {
        // commit writes synchronously, unlike the apply calls elsewhere in this object, and the
        // lint suppression above allows it.
        getSharedPrefs(context).edit().putString("environment", env.toString()).commit()
    }

    fun addNotificationPermissionAttempt(context: Context) {
        val currentValue = getSharedPrefs(context)
            .getInt(Key.NOTIFICATION_PERMISSION_ATTEMPTS.toString(), 0)
        getSharedPrefs(context).edit().putInt(
            Key.NOTIFICATION_PERMISSION_ATTEMPTS.toString(),
            currentValue + 1
        ).apply()
    }

    /**
     * Counts of 0 and 1 return true; after two calls to addNotificationPermissionAttempt the count
     * is 2 and this returns false.
     */
    fun notificationPermissionAttemptLeft(context: Context): Boolean =
        getSharedPrefs(context)
            .getInt(Key.NOTIFICATION_PERMISSION_ATTEMPTS.toString(), 0) < 2

    fun areMetricUnitsEnabled(context: Context): Boolean {
        val mikaApp = (context.applicationContext as MikaApplication)
        // This is true only when the loaded global config names miles; a null config or field
        // makes it false, so metric becomes the default.
        val defaultDistanceUnitMi = mikaApp.globalConfig?.global?.defaultDistanceUnit == GlobalConfigGlobal.DistanceUnit.MI
        // The default is a Boolean and METRIC_UNITS is a Boolean key, so get cannot return null
        // here and the !! does not throw.
        return get(context, Key.METRIC_UNITS, !defaultDistanceUnitMi)!!
    }
}
