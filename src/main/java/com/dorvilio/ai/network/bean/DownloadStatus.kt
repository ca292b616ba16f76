/*
 * Enum of the states a DownloadResult status can hold.
 */
package com.dorvilio.ai.network.bean

enum class DownloadStatus {
    START,
    LOADING,
    END,
    ERROR,
}
