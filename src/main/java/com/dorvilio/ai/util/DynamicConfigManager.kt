/*
 * Stores remote key-value configuration strings in shared preferences under one common key prefix,
 * and parses them on demand into country rollout checks, feature switches and generation model
 * lists. Every reader goes through getDynamicConfig, so a blank or missing entry becomes that
 * reader's fallback: false, an empty splash type, a switch default, or a bundled asset.
 * prefetchGenerationConfigFromUrl is the only network path here. It fetches the URL stored under
 * KEY_DORVILIO_GENERATION_FILE and writes the body under KEY_DORVILIO_GENERATION, where
 * getDorvilioGenerationConfig later reads it. Parse errors are caught and printed, never thrown to
 * callers.
 */
package com.dorvilio.ai.util

import androidx.annotation.StringDef
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonSyntaxException
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.network.bean.FunctionSwitchVo
import com.dorvilio.ai.network.bean.DorvilioGenerationConfig
import com.dorvilio.ai.network.bean.DorvilioGenerationModel
import com.dorvilio.ai.network.bean.DorvilioProcessConfig
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

/**
 * 多国家动态 Key-Value 配置，使用 SP 存储。
 *
 * ckey 与 cvalue String 说明：
 *
 * ckey：
 * - [KEY_DORVILIO_PROCESS]：国家灰度配置 { "country":["ES","PT"] }，用于 [isCountryInDorvilioProcess]。
 * - [KEY_DORVILIO_STRAT_PROCESS]：国家灰度配置（Strat 专用） { "country":["ES","PT"] }，用于 [isCountryInDorvilioStratProcess]。
 * - [KEY_DORVILIO_GENERATION]：图片视频生成配置（模型列表等）{ "image": { "models": [...] }, "video": { "models": [...] } }。
 *
 * cvalue：ckey 对应的 JSON 字符串，按各 ckey 约定格式解析后供业务使用。
 */
object DynamicConfigManager {
    // 国家灰度配置 Key，cvalue 为 { "country":["ES","PT"] }，用于判断当前国家是否在灰度配置内。
    const val KEY_DORVILIO_PROCESS: String = "dorvilio_process"
    // 国家灰度配置 Key（Strat 专用），cvalue 为 { "country":["ES","PT"] }，用于 isCountryInDorvilioStratProcess 判断。
    const val KEY_DORVILIO_STRAT_PROCESS: String = "dorvilio_strat_process"
    // 生成配置（模型列表等）存放 key
    const val KEY_DORVILIO_GENERATION: String = "dorvilio_generation"
    // 存放生成模型的json地址
    const val KEY_DORVILIO_GENERATION_FILE: String = "dorvilio_generation_file"
    // 全局配置 json
    const val KEY_DORVILIO_GLOBAL_CONFIG = "global_config"

    /**
     * Asset names read by readLocalDorvilioGenerationJson when there is no usable stored
     * generation config. The _zh file is chosen for the evnevik flavor.
     */
    const val ASSET_DORVILIO_GENERATION: String = "generation.json"
    const val ASSET_DORVILIO_GENERATION_ZH: String = "generation_zh.json"

    /**
     * A key inside the global_config JSON object. It is listed in FunctionSwitch so that lint
     * flags any other string passed to isDynamicConfigSwitchOpen.
     */
    const val SWITCH_SETTING_VIP = "setting_vip_tab"

    // 读取全局配置开关
    @StringDef(
        SWITCH_SETTING_VIP
    )
    /**
     * SOURCE retention keeps the annotation only for lint checks; it is not kept in class files.
     */
    @Retention(AnnotationRetention.SOURCE)
    annotation class FunctionSwitch

    /**
     * Plain Gson with no custom adapters. Inside this object it shadows the package-level gson
     * from Extended.kt, so none of that instance's adapters apply here.
     */
    private val gson: Gson by lazy { Gson() }

    /**
     * Blocking GET, so it must run off the main thread. It returns the body as UTF-8 text only for
     * a 2xx status. Any other status, or any exception, gives null. The connection is disconnected
     * in finally on every path.
     */
    private fun httpGet(urlString: String): String? {
        var connection: HttpURLConnection? = null
        return try {
            val url = URL(urlString)
            connection = (url.openConnection() as HttpURLConnection).apply {
                requestMethod = "GET"
                connectTimeout = 15_000
                readTimeout = 15_000
                setRequestProperty("Accept", "application/json")
            }
            // Reading responseCode is what sends the request. Connect and read each time out after
            // 15 seconds.
            val code = connection.responseCode
            if (code in 200..299) {
                BufferedReader(InputStreamReader(connection.inputStream, Charsets.UTF_8), 8192).use { reader ->
                    reader.readText()
                }
            } else {
                null
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        } finally {
            connection?.disconnect()
        }
    }

    /**
     * Reads the whole asset into one string. A missing asset or a read error is printed and gives
     * null.
     */
    private fun readLocalDorvilioGenerationJson(): String? {
        return try {
            val context = VeltaTixApplication.getContext()
            val assetName = if (Constant.isFlavorEvnevik()) ASSET_DORVILIO_GENERATION_ZH else ASSET_DORVILIO_GENERATION
            val inputStream = context.assets.open(assetName)
            BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192).use { reader ->
                reader.readText()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * SP 读取任意 ckey 对应的 cvalue 字符串。
     */
    fun getDynamicConfig(ckey: String, default: String = ""): String {
        // A blank key returns the default before storage is touched.
        if (ckey.isBlank()) return default
        return try {
            // The SP key is the prefix plus ckey, for example
            // "com.dorvilio.ai.DYNAMIC_PROCESS_CONFIG_dorvilio_process". saveDynamicConfig must use
            // the same prefix.
            SPManager.getViva().getString("com.dorvilio.ai.DYNAMIC_PROCESS_CONFIG_" + ckey, default) ?: default
        } catch (e: Exception) {
            e.printStackTrace()
            default
        }
    }

    /**
     * SP 写入任意 ckey 与 cvalue。
     */
    fun saveDynamicConfig(ckey: String, cvalue: String) {
        // Blank keys and blank values are ignored, so saving "" never clears an earlier value.
        if (ckey.isBlank() || cvalue.isBlank()) return
        try {
            SPManager.getViva().putString("com.dorvilio.ai.DYNAMIC_PROCESS_CONFIG_" + ckey, cvalue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 解析当前国家灰度 cvalue，判断当前国家是否在灰度配置内。
     * cvalue 格式：{ "country":["ES","PT"] }。按 country 代码忽略大小写比较；cvalue 空或解析异常返回 false。
     */
    val isCountryInDorvilioProcess: Boolean @JvmName("isCountryInDorvilioProcessValue") get() = isCountryInDorvilioProcess()

    /**
     * A VIP user always gets false. Otherwise the result is true only when the stored country list
     * holds the current country code, compared ignoring case. Example: cvalue
     * {"country":["ES","PT"]} with code "es" gives true, while a blank code or an empty list gives
     * false.
     */
    fun isCountryInDorvilioProcess(): Boolean {
        //已订阅会员不需要灰度
        if (AppConfig.isVip()) return false
        val cvalue = getDynamicConfig(KEY_DORVILIO_PROCESS)
        if (cvalue.isBlank()) return false
        return try {
            // Builds a new Gson instead of the shared one. A null result, as from the literal JSON
            // null, ends in false.
            val config = Gson().fromJson(cvalue, DorvilioProcessConfig::class.java) ?: return false
            val countryList = config.country ?: return false
            // Only the code is used from the pair; its second part is ignored.
            val (currentCode, _) = AppConfig.getCountryCodeWithSource()
            if (currentCode.isBlank()) return false
            if (countryList.isEmpty()) return false
            countryList.any { it.equals(currentCode, ignoreCase = true) }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            false
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    /**
     * 解析 Strat 专用 ckey 对应的国家灰度（不检查 AppConfig.isVip()）。
     * cvalue 格式：{ "country":["ES","PT"] } 或 { "country":[...], "subscribeCountry":[...] }。
     * 当前国家在 country 内返回 [SPLASH_TYPE_TO_HOME]，在 subscribeCountry 内返回 [SPLASH_TYPE_TO_SUBSCRIBE]，
     * 其余情况（含 cvalue 空或解析异常）返回 [SPLASH_TYPE_NONE]。
     */
    fun isCountryInDorvilioStratProcess(): String {
        val cvalue = getDynamicConfig(KEY_DORVILIO_STRAT_PROCESS)
        if (cvalue.isBlank()) return SPLASH_TYPE_NONE
        return try {
            // A null parse result gives SPLASH_TYPE_NONE, the same as a blank value.
            val config = gson.fromJson(cvalue, DorvilioProcessConfig::class.java) ?: return SPLASH_TYPE_NONE
            // There is no VIP check here, unlike in isCountryInDorvilioProcess.
            val currentCode = AppConfig.getCountryCodeWithSource().component1()
            if (currentCode.isBlank()) return SPLASH_TYPE_NONE
            val countryList = config.country
            // Both lists are checked independently. A null or empty list counts as no match.
            val inCountryList = !countryList.isNullOrEmpty() &&
                    countryList.any { it.equals(currentCode, ignoreCase = true) }
            val subscribeCountryList = config.subscribeCountry
            val inSubscribeCountryList = !subscribeCountryList.isNullOrEmpty() &&
                    subscribeCountryList.any { it.equals(currentCode, ignoreCase = true) }
            when {
                inCountryList -> SPLASH_TYPE_TO_HOME
                inSubscribeCountryList -> SPLASH_TYPE_TO_SUBSCRIBE
                else -> SPLASH_TYPE_NONE
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            SPLASH_TYPE_NONE
        } catch (e: Exception) {
            e.printStackTrace()
            SPLASH_TYPE_NONE
        }
    }

    // 读取 global_config 中 key 对应的开关，未配置或解析失败时使用默认值
    fun isDynamicConfigSwitchOpen(@FunctionSwitch key: String): Boolean {
        // 默认规则：仅 dorvilio 默认开启 setting_vip_tab
       val defaultValue = when (key) {
            // The default is true only for the dorvilio flavor; every other key defaults to false.
            SWITCH_SETTING_VIP -> Constant.isFlavorDorvilio()
            else -> false
        }
        // Traces: {"setting_vip_tab":true} gives true, and {"setting_vip_tab":"1"} or "TRUE" gives
        // true. {"setting_vip_tab":"yes"} gives false. A numeric 1 is neither boolean nor string,
        // so it falls to the flavor default.
        return try {
            val globalConfig = getDynamicConfig(KEY_DORVILIO_GLOBAL_CONFIG)
            if (globalConfig.isBlank()) return defaultValue
            // A value that is not a JSON object ends in the catch and returns the default.
            val json = gson.fromJson(globalConfig, JsonObject::class.java)
            if (!json.has(key)) return defaultValue
            val element = json.get(key)
            when {
                element.isJsonPrimitive && element.asJsonPrimitive.isBoolean -> element.asBoolean
                element.isJsonPrimitive && element.asJsonPrimitive.isString -> {
                    val v = element.asString
                    v == "1" || v.equals("true", ignoreCase = true)
                }
                else -> defaultValue
            }
        } catch (e: Exception) {
            e.printStackTrace()
            defaultValue
        }
    }

    // 解析全局配置
    fun getFunctionSwitchVo(): FunctionSwitchVo? {
        return try{
            // The whole global_config is read into FunctionSwitchVo. A blank value or a parse
            // failure gives null.
            val globalConfig = getDynamicConfig(KEY_DORVILIO_GLOBAL_CONFIG)
            if (globalConfig.isBlank()) return null
            gson.fromJson(globalConfig, FunctionSwitchVo::class.java)
        }catch (e :Exception){
            e.printStackTrace()
            null
        }
    }

    /**
     * 解析 KEY_DORVILIO_GENERATION 返回生成配置；SP 空或解析失败时读 assets 中的 generation.json，evnevik 版读 generation_zh.json。SP 无效且本地也无时返回 null。
     */
    fun getDorvilioGenerationConfig(): DorvilioGenerationConfig? {
        // A valid stored value wins. A blank stored value, or one that fails to parse, falls
        // through to the bundled asset.
        val cvalue = getDynamicConfig(KEY_DORVILIO_GENERATION)
        if (cvalue.isNotBlank()) {
            try {
                return gson.fromJson(cvalue, DorvilioGenerationConfig::class.java)
            } catch (e: Exception) {
                e.printStackTrace()
                // SP 解析失败时回退到本地
            }
        }
        // If the asset cannot be read, the result is null without any parse attempt.
        val local = readLocalDorvilioGenerationJson() ?: return null
        return try {
            gson.fromJson(local, DorvilioGenerationConfig::class.java)
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            null
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    /**
     * 图片生成模型 list
     */
    fun getDorvilioGenerationImageModels(): List<DorvilioGenerationModel> {
        // Each level is null-checked, so a missing config, image section or model list gives an
        // empty list. Each call re-reads and re-parses the stored JSON.
        return getDorvilioGenerationConfig()?.image?.models.orEmpty()
    }

    /**
     * 视频生成模型 list
     */
    fun getDorvilioGenerationVideoModels(): List<DorvilioGenerationModel> {
        return getDorvilioGenerationConfig()?.video?.models.orEmpty()
    }

    /**
     * Blocking, because it calls httpGet. Only values starting with "http" are fetched, so https
     * is fetched too, and a blank or other value does nothing. A failed fetch leaves the stored
     * config unchanged.
     */
    fun prefetchGenerationConfigFromUrl() {
        val url = getDynamicConfig(KEY_DORVILIO_GENERATION_FILE).trim()
        if (!url.startsWith("http")) return
        val body = httpGet(url)
        // The body is saved without checking that it is valid JSON. If it cannot be parsed,
        // getDorvilioGenerationConfig falls back to the asset on every read.
        if (!body.isNullOrBlank()) {
            saveDynamicConfig(ckey = KEY_DORVILIO_GENERATION, cvalue = body)
        }
    }

    // 国家不在灰度内
    const val COUNTRY_CODE_TYPE_NOT_PAIR = 0

    // 国家在灰度内
    const val COUNTRY_CODE_TYPE_PAIR = 1

    // 配置问题 检查不出
    const val COUNTRY_CODE_TYPE_CONFIG_EXCEPTION = -1
    /**
     * Returns one of three values. Unlike isCountryInDorvilioProcess, it has no VIP check, and a
     * blank, null or unparsable config gives -1 instead of false. A blank country code gives
     * NOT_PAIR. Example: {"country":["ES"]} with code "ES" gives 1, and with code "FR" gives 0.
     */
    fun getCountryCodeType(): Int {
        val cvalue = getDynamicConfig(KEY_DORVILIO_PROCESS)
        if (cvalue.isBlank()) return COUNTRY_CODE_TYPE_CONFIG_EXCEPTION
        return try {
            val config = Gson().fromJson(cvalue, DorvilioProcessConfig::class.java) ?: return COUNTRY_CODE_TYPE_CONFIG_EXCEPTION
            val countryList = config.country ?: return COUNTRY_CODE_TYPE_CONFIG_EXCEPTION
            val (code, _) = AppConfig.getCountryCodeWithSource()
            if (code.isBlank()) return COUNTRY_CODE_TYPE_NOT_PAIR
            if (countryList.any { it.equals(code, ignoreCase = true) }) {
                COUNTRY_CODE_TYPE_PAIR
            } else {
                COUNTRY_CODE_TYPE_NOT_PAIR
            }
        } catch (e: JsonSyntaxException) {
            e.printStackTrace()
            COUNTRY_CODE_TYPE_CONFIG_EXCEPTION
        } catch (e: Exception) {
            e.printStackTrace()
            COUNTRY_CODE_TYPE_CONFIG_EXCEPTION
        }
    }

    // isCountryInDorvilioStratProcess 返回值
    // 不在配置内
    // 在 country 内
    // 在 subscribeCountry 内
    const val SPLASH_TYPE_NONE = ""
    /**
     * SPLASH_TYPE_NONE is the empty string, so callers can test the result with isEmpty().
     */
    const val SPLASH_TYPE_TO_HOME = "1"
    const val SPLASH_TYPE_TO_SUBSCRIBE = "2"


}
