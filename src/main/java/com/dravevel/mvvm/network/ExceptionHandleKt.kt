/*
 * Reports whether a throwable is a connect, SSL, socket-timeout or unknown-host failure, the four
 * network types ExceptionHandle also recognises.
 */
@file:JvmName("ExceptionHandleKt")

package com.dravevel.mvvm.network

import java.net.ConnectException
import java.net.SocketTimeoutException
import java.net.UnknownHostException
import javax.net.ssl.SSLException

fun Throwable.isNetworkError(): Boolean =
    this is ConnectException ||
    this is SSLException ||
    this is SocketTimeoutException ||
    this is UnknownHostException
