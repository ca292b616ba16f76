package com.dravevel.mvvm.network

/**
 * The app's own error codes. ExceptionHandle sets HTTP_ERROR's code and text to the HTTP status
 * it met. TOKEN_EXPIRED is the HTTP status a request ends with when the token could not be
 * refreshed; the screen logs the user out on it.
 */
enum class ERROR(var code: Int, var err: String) {
    UNKNOWN(1001, "Unknown error"),
    PARSE_ERROR(1002, "Parse error"),
    NETWORK_ERROR(1003, "Network connection error"),
    HTTP_ERROR(1004, "Network protocol error"),
    SSL_ERROR(1005, "Certificate error"),
    TIMEOUT_ERROR(1006, "Connection timed out"),
    DATA_NULL(1007, "No data"),
    TOKEN_EXPIRED(401, "Not logged in or token expired, please log in again"),
}
