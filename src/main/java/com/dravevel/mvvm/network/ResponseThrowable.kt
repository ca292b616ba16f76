package com.dravevel.mvvm.network

import com.dravevel.mvvm.base.IBaseResponse

/**
 * The code and errMsg values are copied when the object is built; errMsg is also the exception's
 * message, and the optional cause becomes the Exception cause.
 */
open class ResponseThrowable : Exception {
    var code: Int
    var errMsg: String

    constructor(error: ERROR, e: Throwable? = null) : super(error.err, e) {
        code = error.code
        errMsg = error.err
    }

    constructor(code: Int, msg: String, e: Throwable? = null) : super(msg, e) {
        this.code = code
        this.errMsg = msg
    }

    constructor(base: IBaseResponse<*>, e: Throwable? = null) : super(base.msg(), e) {
        code = base.code()
        errMsg = base.msg()
    }

    companion object {
        /**
         * Compares only against codes, so any source that produced one of these codes counts.
         */
        fun isNetError(code: Int): Boolean {
            return code == ERROR.NETWORK_ERROR.code ||
                    code == ERROR.TIMEOUT_ERROR.code ||
                    code == ERROR.SSL_ERROR.code
        }
    }
}
