/*
 * Stores one HomeVersionData object as a Gson JSON string under a single key in
 * SPManager.versionData and reads it back, printing and swallowing any exception.
 */
package com.dorvilio.ai.util

import com.dorvilio.ai.network.bean.HomeVersionData

object VersionDataManager {

    private const val KEY_HOME_VERSION_DATA = "home_version_data"

    fun saveHomeVersionData(homeVersionData: HomeVersionData) {
        try {
            val json = getGson().toJson(homeVersionData)
            SPManager.versionData.putString(KEY_HOME_VERSION_DATA, json)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val homeVersionData: HomeVersionData?
        @JvmName("homeVersionDataValue") get() = getHomeVersionData()

    /**
     * Returns null when nothing is stored or the JSON fails to parse, so callers must handle
     * absence.
     */
    fun getHomeVersionData(): HomeVersionData? {
        return try {
            val json = SPManager.versionData.getString(KEY_HOME_VERSION_DATA, null)
            if (json != null) {
                getGson().fromJson(json, HomeVersionData::class.java)
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
