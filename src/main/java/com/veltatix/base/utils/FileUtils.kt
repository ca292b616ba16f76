package com.veltatix.base.utils

import com.blankj.utilcode.util.EncryptUtils

object FileUtils {
    @JvmStatic
    fun copy(srcPath: String, destPath: String): Boolean = com.blankj.utilcode.util.FileUtils.copy(srcPath, destPath)

    /** The MD5 of the text, as lower-case hex. */
    @JvmStatic
    fun getStringMd5(text: String): String = EncryptUtils.encryptMD5ToString(text).lowercase()
}
