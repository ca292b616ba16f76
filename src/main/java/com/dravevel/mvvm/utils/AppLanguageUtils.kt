/*
 * Picks the app's language code and applies it to Android resources. A flag set through init
 * forces "zh". Otherwise the default locale's language is used when it is in the supported set,
 * else "en", and the header variant then folds alias codes. Because setAppLocale also replaces the
 * default locale, later calls read the language it applied.
 */
package com.dravevel.mvvm.utils

import android.content.Context
import java.util.Locale

object AppLanguageUtils {

    /**
     * False until init is called, so earlier calls follow the system language.
     */
    private var isEvnevikFlavor: Boolean = false

    /**
     * 要支持的语言列表
     */
    private val SUPPORTED_LANGUAGES = setOf("zh", "en", "ja", "pt", "es", "ko", "hi", "th", "tl", "fil", "vi", "id", "ID", "in")

    /**
     * 自动获取系统语言，如果系统语言不在支持列表中则默认使用英文
     */
    private fun getSystemLanguageOrDefault(): String {
        val systemLanguage = Locale.getDefault().language
        // Matching is exact and case-sensitive: "fr" gives "en", while "in" is kept as is.
        return if (systemLanguage in SUPPORTED_LANGUAGES) {
            systemLanguage
        } else {
            "en"
        }

    }

    /**
     * 获取当前语言
     * 自动适配系统语言，如果系统语言不在支持列表中则默认使用英文
     * 如果是特定渠道，则返回中文
     * 中文：zh
     * 英文：en
     * 日文：ja
     * 葡萄牙语：pt
     * 西班牙语：es
     * 韩语：ko
     * 印地语：hi
     */
    fun getCurrentLanguage():String{

        if(isEvnevikFlavor){
            return "zh"
        }else{
            return getSystemLanguageOrDefault()
        }
    }

    /**
     * 给header使用的语言码
     * 部分语言标识需要做一层映射
     */
    fun getCurrentLanguageCodeForHeader(): String {
        // Aliases collapse for the header: "in" and "ID" give "id", and "fil" gives "tl"; other
        // codes pass through.
        return when (val lang = getCurrentLanguage()) {
            "in" -> "id"
            "ID" -> "id"
            "fil" -> "tl"
            else -> lang
        }
    }

    /**
     * 初始化
     */
    fun init(isEvnevik:Boolean){
        isEvnevikFlavor = isEvnevik
    }

    /**
     * 是否是中文
     */
    public fun isZhLanguage():Boolean{
        return getCurrentLanguage() == "zh"
    }

    /**
     * 是否是英文
     */
    public fun isEnLanguage():Boolean{
        return getCurrentLanguage() == "en"
    }

    /**
     * 是否是日文
     */
    public fun isJaLanguage():Boolean{
        return getCurrentLanguage() == "ja"
    }

    /**
     * 是否是葡萄牙语
     */
    public fun isPtLanguage():Boolean{
        return getCurrentLanguage() == "pt"
    }

    /**
     * 是否是西班牙语
     */
    public fun isEsLanguage():Boolean{
        return getCurrentLanguage() == "es"
    }

    /**
     * 是否是韩语
     */
    public fun isKoLanguage():Boolean{
        return getCurrentLanguage() == "ko"
    }

    /**
     * 根据语言码设置Context的Locale
     *
     * @param context
     * @param languageCode 语言码
     * @return 设置好Locale的Context
     */
    public fun setAppLocale(context: Context, languageCode: String): Context {
        val resources = context.resources
        val configuration = resources.configuration

        val locale = Locale(languageCode)
        // Changing the process default locale makes the next getCurrentLanguage read this code.
        Locale.setDefault(locale)
        configuration.setLocale(locale)
        val newContext = context.createConfigurationContext(configuration)

        // The returned context carries the locale, and updateConfiguration also pushes it into the
        // original context's resources.
        resources.updateConfiguration(configuration, resources.displayMetrics)
        return newContext
    }

    /**
     * 根据设置自动设置语言
     */
    fun setAppLocaleAuto(context: Context):Context{
        return setAppLocale(context,getCurrentLanguage())
    }
}
