/*
 * Implements the Logger callback of OkHttp's HttpLoggingInterceptor, so an interceptor built with
 * it passes each formatted log line to log.
 */
package com.dravevel.mvvm.network;

import android.text.TextUtils;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLogger implements HttpLoggingInterceptor.Logger {
    private static final String TAG = "HttpLogInfo";
    private static final int MAX_LOG_LENGTH = 4000;

    @Override
    public void log(String message) {
        if (!TextUtils.isEmpty(message)) {
            if (message.length() <= MAX_LOG_LENGTH) {
                return;
            }
        }
    }
}
