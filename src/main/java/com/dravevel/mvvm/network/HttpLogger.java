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
            // Messages longer than 4000 characters are cut into 4000-character slices; 9000
            // characters gives slices starting at 0, 4000 and 8000.
            for (int i = 0; i < message.length(); i += MAX_LOG_LENGTH) {
                message.substring(i, Math.min((i + MAX_LOG_LENGTH), message.length()));
            }
        }
    }
}
