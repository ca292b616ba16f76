/*
 * Keeps the app's stored user, purchase, attribution and settings state in one singleton, reading
 * and writing keys through SPManager.viva and turning JSON values into objects with getGson().
 * Login state has two parts: putLoginData stores the login JSON and keeps an in-memory copy,
 * isLogin depends only on the stored refresh token, and logout clears both. Every attribution
 * setter calls refreshAnalyticsBaseParams, which rebuilds the volatile cached map that
 * getAnalyticsBaseParams serves. Trade data decides VIP status and credits, and the check methods
 * use them to either run the caller's generate callback or route the user to PlanRecommendActivity
 * or a credits dialog.
 */
package com.dorvilio.ai.util

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.telephony.TelephonyManager
import android.text.TextUtils
import android.view.View
import android.widget.TextView

import com.google.gson.reflect.TypeToken
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.network.bean.DiscountRecord
import com.dorvilio.ai.network.bean.LoginData
import com.dorvilio.ai.network.bean.SkuAlgorithmItem
import com.dorvilio.ai.network.bean.SkusDetailsData
import com.dorvilio.ai.network.bean.TradeInfoData
import com.dorvilio.ai.network.bean.UpdateAppTokenRequest
import com.dorvilio.ai.network.bean.UserDiscountRecord
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.ui.model.UserPayTypeViewModel
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.util.trace.AdjustReportUtil
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.util.trace.ThirdPlatformTraceBridge
import com.dorvilio.ai.widget.CustomDialog

import java.time.OffsetDateTime
import java.time.ZoneId
import java.util.Locale

import kotlin.math.ceil

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import org.greenrobot.eventbus.EventBus

object AppConfig {
    /**
     * Login platform names compared against LoginData.platform; PLATFORM_AUTO is the value for
     * which putLoginData skips the login report and does not record a last platform.
     */
    internal const val PLATFORM_EMAIL = "email"
    internal const val PLATFORM_GOOGLE = "google"
    internal const val PLATFORM_FACEBOOK = "facebook"
    internal const val PLATFORM_DISCORD = "discord"
    internal const val PLATFORM_AUTO = "auto"
    /**
     * Source tags returned as the second element of getCountryCodeWithSource: a code saved through
     * saveCountryCode versus a code found on the device.
     */
    const val COUNTRY_SOURCE_SERVER = "1"
    const val COUNTRY_SOURCE_LOCAL = "2"
    /**
     * In-memory copy of the login record. putLoginData fills it, getLoginData fills it lazily from
     * the "login_data" key, and logout sets it back to null. While nothing is stored it stays
     * null, and each getLoginData call reads the store again.
     */
    private var loginData: LoginData? = null

    @Volatile
    private var cachedAnalyticsBaseParams: Map<String, String> = emptyMap()

    /**
     * Falls back to "en" when getting the application context or the context-based overload
     * throws.
     */
    fun getCurrentAppLanguage(): String {
        try {
            val context = VeltaTixApplication.getContext()
            return getCurrentAppLanguage(context)
        } catch (e: Exception) {
            e.printStackTrace()
            return "en"
        }
    }

    /**
     * Sets the process-wide default Locale. It then returns a new context built from the changed
     * configuration and also pushes the same configuration into the existing resources, so text
     * loaded from either one uses languageCode.
     */
    fun setAppLocale(context: Context, languageCode: String): Context {
        val resources = context.resources
        val config =
            resources.configuration
        val locale = Locale(languageCode)
        Locale.setDefault(locale)
        config.setLocale(locale)
        val newContext = context.createConfigurationContext(config)
        resources.updateConfiguration(
            config, resources.displayMetrics
        )
        return newContext
    }

    /**
     * Each call adds one to the stored count; errors are logged and the count stays as it was.
     */
    fun updateUseTemplateCount() {
        try {
            putUseTemplateCount(getUseTemplateCount() + 1)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * True once at least one template use has been counted since the last
     * resetUserTemplateWatchAd: a count of 0 gives false, and 1 or more gives true.
     */
    fun isUserTemplateWatchAd(): Boolean {
        return getUseTemplateCount() >= 1
    }

    fun resetUserTemplateWatchAd() {
        putUseTemplateCount(0)
    }

    /**
     * A read failure counts as 0, which makes isUserTemplateWatchAd false.
     */
    private fun getUseTemplateCount(): Int {
        return try {
            SPManager.viva.getInt("use_template_count", 0)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    private fun putUseTemplateCount(useTemplateCount: Int) {
        try {
            SPManager.viva.putInt("use_template_count", useTemplateCount)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns null when logged out, when the current user has no stored entry, or when
     * saveUserDiscountPlanRecord never saved planId for that user.
     */
    fun getDiscountPlan(planId: String): DiscountRecord? {
        if (!isLogin()) {
            return null
        }
        val discountRecord = getDiscountPlanRecord()
        val userDiscountRecord = discountRecord.firstOrNull { it.userId == getUserId() }
        return userDiscountRecord?.discountRecords?.firstOrNull { it.planId == planId }
    }

    /**
     * Decodes the whole per-user list from JSON, with an empty array as the default. It is not
     * wrapped in try/catch, so a parse failure reaches the caller. The result is a newly decoded
     * list, so a caller that changes it must write the full list back.
     */
    fun getDiscountPlanRecord(): MutableList<UserDiscountRecord> {
        return getGson().fromJson(
            SPManager.viva.getString("sp_key_discount_plan_record", "[]"),
            object : TypeToken<MutableList<UserDiscountRecord>>() {}.type)
    }

    /**
     * Records the first time a discount plan was shown to the logged-in user. A later call with
     * the same planId returns early, so the first showTime and duration stay; for example, saving
     * plan "a" at 1000 and again at 5000 keeps 1000.
     */
    fun saveUserDiscountPlanRecord(planId: String, showTime: Long, duration: Long) {
        if (!isLogin()) {
            return
        }
        val discountRecord = getDiscountPlanRecord()
        val userDiscountRecord = discountRecord.firstOrNull { it.userId == getUserId() }
        // When the user's first entry has a list, the plan is appended to it; otherwise a new
        // entry with a one-item list is added to the end.
        if (userDiscountRecord != null && userDiscountRecord.discountRecords != null) {
            if (userDiscountRecord.discountRecords!!.firstOrNull { it.planId == planId } != null) {
                return
            }
            userDiscountRecord.discountRecords!!.add(DiscountRecord(planId, showTime, duration))
        } else {
            discountRecord.add(
                UserDiscountRecord(
                    getUserId(),
                    mutableListOf(DiscountRecord(planId, showTime, duration))
                )
            )
        }
        // The entire list, with every user in it, is serialised again and written back under the
        // same key.
        SPManager.viva.putString("sp_key_discount_plan_record", getGson().toJson(discountRecord))
    }

    /**
     * Stores the current time only while the key still holds 0, so later calls keep the first
     * recorded value.
     */
    fun initFirstInstallTime() {
        try {
            val firstInstallTime = SPManager.viva.getLong("first_install_time", 0)
            if (firstInstallTime == 0L) {
                val now = System.currentTimeMillis()
                SPManager.viva.putLong("first_install_time", now)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * 0 means either never initialised or a read error.
     */
    fun getFirstInstallTime(): Long {
        return try {
            SPManager.viva.getLong("first_install_time", 0)
        } catch (e: Exception) {
            e.printStackTrace()
            0
        }
    }

    /**
     * Empty string when putDeviceID never saved an id or the read fails.
     */
    fun getDeviceID(): String {
        return try {
            SPManager.viva.getString("device_uuid", "") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun putDeviceID(deviceID: String) {
        try {
            SPManager.viva.putString("device_uuid", deviceID)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * logout resets this value to an empty string.
     */
    fun getPlanId(): String {
        return try {
            SPManager.viva.getString("plan_id", "") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    fun putPlanId(planId: String) {
        try {
            SPManager.viva.putString("plan_id", planId)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    /** The host the app talks to: the `custom_base_url` setting when one is saved, else the built-in one. */
    fun getBaseUrl(): String {
        val customBaseUrl = SPManager.viva.getString("custom_base_url", "")
        return if (customBaseUrl.isNullOrEmpty()) "https://app.example/" else customBaseUrl
    }

    val baseUrl: String
        @JvmName("baseUrlProperty") get() = getBaseUrl()

    /**
     * Gives the same result as getBaseUrl: the saved custom host if one exists, else the built-in
     * one.
     */
    fun getCustomBaseUrl(): String {
        val custom_base_url = SPManager.viva.getString("custom_base_url", "")
        return if (custom_base_url.isNullOrEmpty()) {
            getBaseUrl()
        } else {
            custom_base_url
        }
    }

    /**
     * The url is not checked; saving an empty string makes getBaseUrl fall back to the built-in
     * host again.
     */
    fun saveCustomBaseUrl(url: String) {
        SPManager.viva.putString("custom_base_url", url)
    }

    /**
     * Reads ANDROID_ID through the application context's content resolver on every call; nothing
     * is cached.
     */
    fun getAndroidId(): String {
        val context = VeltaTixApplication.getContext()
        @SuppressLint("HardwareIds") val androidId =
            Settings.Secure.getString(context?.contentResolver, Settings.Secure.ANDROID_ID)
        return androidId
    }

    /**
     * Matches algoName exactly, case included, and takes the first hit. Returns null when no price
     * list is stored or nothing matches.
     */
    fun getCreditsPrice(name: String): SkuAlgorithmItem? {
        return getCreditsPrices().skus.firstOrNull { it.algoName == name }
    }

    /**
     * Blank values and the literal text "null" are replaced before parsing. Any failure while
     * reading or parsing returns a default SkusDetailsData() instead of throwing.
     */
    fun getCreditsPrices(): SkusDetailsData {
        return try {
            var credits_prices = SPManager.viva.getString(
                "com.dorvilio.ai.SP_KEY_CONTENT_CREDITS_PRICE", "[]"
            )
            if (credits_prices.isNullOrBlank() || credits_prices == "null") {
                credits_prices = "[]"
            }
            getGson().fromJson(
                credits_prices, object : TypeToken<SkusDetailsData>() {}.type
            )
        } catch (e: Exception) {
            e.printStackTrace()
            SkusDetailsData()
        }
    }

    /**
     * Overwrites the stored prices, then posts a MessageEvent with the type set below on the
     * default EventBus.
     */
    fun saveCreditsPrices(creditsPrices: SkusDetailsData) {
        SPManager.viva.putString("com.dorvilio.ai.SP_KEY_CONTENT_CREDITS_PRICE", getGson().toJson(creditsPrices))
        EventBus.getDefault().post(MessageEvent().apply {
            eventType = 1123
        })
    }

    // 保存广告标识符
    fun saveAdvertisingId(advertisingId: String) {
        // Each attribution setter ends with refreshAnalyticsBaseParams, so the cached map picks up
        // the new value at once.
        SPManager.viva.putString("com.dorvilio.ai.ADVERTISING_ID", advertisingId)
        refreshAnalyticsBaseParams()
    }

    // 获取广告标识符
    fun getSPAdvertisingId(): String {
        return SPManager.viva.getString("com.dorvilio.ai.ADVERTISING_ID", "") ?: ""
    }

    // 保存国家
    fun saveCountryCode(countryCode: String?) {
        // A null code becomes an empty string. An empty stored code makes getCountryCodeWithSource
        // fall through to the device lookups.
        val code = countryCode?.trim() ?: ""
        try {
            SPManager.viva.putString("country_code", code)
            refreshAnalyticsBaseParams()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 保存营销活动参数
    fun saveCampaign(campaign: String) {
        SPManager.viva.putString("com.dorvilio.ai.UTM_CAMPAIGN", campaign)
        refreshAnalyticsBaseParams()
    }

    // 保存营销来源参数
    fun saveSource(campaign: String) {
        SPManager.viva.putString("com.dorvilio.ai.UTM_SOURCE", campaign)
        refreshAnalyticsBaseParams()
    }

    // 保存落地页参数
    fun saveLanding(campaign: String) {
        SPManager.viva.putString("com.dorvilio.ai.LANDING_PAGE", campaign)
        refreshAnalyticsBaseParams()
    }

    // 保存营销媒介参数
    fun saveMedium(campaign: String) {
        SPManager.viva.putString("com.dorvilio.ai.UTM_MEDIUM", campaign)
        refreshAnalyticsBaseParams()
    }

    // 获取营销活动参数
    fun getCampaign(): String {
        return SPManager.viva.getString("com.dorvilio.ai.UTM_CAMPAIGN", "") ?: ""
    }

    // 获取营销来源参数
    fun getSource(): String {
        return SPManager.viva.getString("com.dorvilio.ai.UTM_SOURCE", "") ?: ""
    }

    // 获取落地页参数
    fun getLanding(): String {
        return SPManager.viva.getString("com.dorvilio.ai.LANDING_PAGE", "") ?: ""
    }

    // 获取营销媒介参数
    fun getMedium(): String {
        return SPManager.viva.getString("com.dorvilio.ai.UTM_MEDIUM", "") ?: ""
    }

    // 保存offset值
    fun saveOffset(offset: String) {
        // Stored as given; unlike the attribution setters, this does not refresh the analytics
        // parameters.
        SPManager.viva.putString("com.dorvilio.ai.SP_KEY_VIEW_OFFSET", offset)
    }

    // 获取offset值
    fun getOffset(): String {
        return SPManager.viva.getString("com.dorvilio.ai.SP_KEY_VIEW_OFFSET", "") ?: ""
    }


    /**
     * Returns only the value saved by saveCountryCode; no device lookup happens here.
     */
    fun getCountryCode(): String {
        return try {
            SPManager.viva.getString("country_code", "") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    // 返回 Pair<国家码, 来源>，source: "1"=接口, "2"=本地
    fun getCountryCodeWithSource(): Pair<String, String> {
        // Tries each source in turn and returns the first non-empty one: the stored code, the
        // default Locale country, the first configuration locale, then the telephony network ISO
        // with the SIM ISO as backup. Device values are uppercased, while the stored code is
        // returned as saved. For example, with nothing stored, both locales without a country and
        // network "fr", the result is ("FR", "2").
        try {
            val serverCode = getCountryCode()
            if (serverCode.isNotEmpty()) return Pair(serverCode, COUNTRY_SOURCE_SERVER)
            val cCountry = try {
                val lc = Locale.getDefault().country
                lc?.trim() ?: ""
            } catch (e: Exception) {
                ""
            }.uppercase(Locale.US)
            if (cCountry.isNotEmpty()) return Pair(cCountry, COUNTRY_SOURCE_LOCAL)

            val context = VeltaTixApplication.getContext()
            val cfgCountry = try {
                val configuration = context?.resources?.configuration
                val cc = configuration?.locales?.get(0)?.country
                cc?.trim() ?: ""
            } catch (e: Exception) {
                ""
            }.uppercase(Locale.US)
            if (cfgCountry.isNotEmpty()) return Pair(cfgCountry, COUNTRY_SOURCE_LOCAL)

            val telCountry = try {
                // The as? cast gives null instead of throwing when the service is missing or of
                // another type, which leaves telCountry empty.
                val tm = context?.getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager
                val nets = tm?.networkCountryIso?.trim() ?: ""
                val sim = tm?.simCountryIso?.trim() ?: ""
                if (nets.isNotEmpty()) nets else sim
            } catch (e: Exception) {
                ""
            }.uppercase(Locale.US)
            if (telCountry.isNotEmpty()) return Pair(telCountry, COUNTRY_SOURCE_LOCAL)
            // When nothing is found, or any unexpected error occurs, the result is still a pair
            // with an empty code and the local source tag.
            return Pair("", COUNTRY_SOURCE_LOCAL)
        } catch (e: Exception) {
            return Pair("", COUNTRY_SOURCE_LOCAL)
        }
    }

    // 保存Firebase token
    fun saveFirebaseToken(firebaseToken: String) {
        SPManager.viva.putString("firebase_token", firebaseToken)
    }

    // 获取Firebase token
    fun getFirebaseToken(): String {
        return SPManager.viva.getString("firebase_token", "") ?: ""
    }

    // 保存动态配置
    fun saveDynamicConfig(ckey: String, cvalue: String) {
        // Blank keys or values are ignored, so this method cannot clear a setting. Each key is
        // stored under its own prefixed name.
        if (ckey.isBlank() || cvalue.isBlank()) return
        try {
            SPManager.viva.putString("com.dorvilio.ai.DYNAMIC_CONFIG_$ckey", cvalue)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Checks the locally kept list of ids that have logged in on this device. A list that cannot
     * be parsed counts as null, so every user then looks new.
     */
    fun isNewUser(userId: String): Boolean {
        val list: List<String>? = getUserList()
        if (list == null) {
            return true
        }
        return !list.contains(userId)
    }

    /**
     * Uses the new_user flag from the stored login record; false when no record exists.
     */
    fun isNewUser(): Boolean {
        return getLoginData()?.new_user == true
    }

    /**
     * A blank key or a failed read returns default. It reads the same prefixed key that
     * saveDynamicConfig writes.
     */
    fun getDynamicConfig(ckey: String, default: String = ""): String {
        if (ckey.isBlank()) return default
        return try {
            SPManager.viva.getString("com.dorvilio.ai.DYNAMIC_CONFIG_$ckey", default)
                ?: default
        } catch (e: Exception) {
            e.printStackTrace()
            default
        }
    }

    fun getDorvilioAdConfig(default: String = ""): String {
        return getDynamicConfig("dorvilio_ad_android", default)
    }

    /**
     * Based on guest_user from the login record; false when no record exists.
     */
    fun isGuest(): Boolean {
        return getLoginData()?.guest_user == true
    }

    val isThirdLogin: Boolean
        @JvmName("isThirdLoginValue") get() = isThirdLogin()

    // 是否第三方登录
    fun isThirdLogin(): Boolean {
        // Needs a non-guest account while logged in. Because isLogin checks only the refresh
        // token, a stored token with no login record also counts.
        return isLogin() && !isGuest()
    }

    /**
     * Appends userId only once, so the ids added here never repeat. If the stored list fails to
     * parse, a new list holding only this id replaces it.
     */
    private fun saveUsersIfNeeded(userId: String) {
        if (!isNewUser(userId)) {
            return
        }
        val list = getUserList() ?: ArrayList()
        list.add(userId)
        SPManager.viva.putString("com.dorvilio.ai.SP_KEY_USERLIST", getGson().toJson(list))
    }

    /**
     * Three outcomes: an empty stored value gives an empty list, valid JSON gives the parsed list,
     * and bad JSON gives null. The elvis return covers a null from the store.
     */
    private fun getUserList(): MutableList<String>? {
        val userListJson = SPManager.viva.getString("com.dorvilio.ai.SP_KEY_USERLIST", "") ?: return null
        return if (userListJson.isEmpty()) {
            ArrayList()
        } else try {
            val type = object : TypeToken<MutableList<String>>() {}.type
            getGson().fromJson(userListJson, type)
        } catch (e: Exception) {
            null
        }
    }

    /**
     * The refresh token alone decides isLogin, so writing a non-empty value here marks the app as
     * logged in.
     */
    fun putRefreshToken(refreshToken: String) {
        try {
            SPManager.viva.putString("refresh_token", refreshToken)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val userId: String
        @JvmName("userIdValue") get() = getUserId()

    /**
     * Empty string when no login record is available.
     */
    fun getUserId(): String {
        return getLoginData()?.id ?: ""
    }

    fun getRefreshToken(): String {
        return try {
            SPManager.viva.getString("refresh_token", "") ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
            ""
        }
    }

    val isLogin: Boolean
        @JvmName("isLoginValue") get() = isLogin()

    /**
     * Does not look at loginData; login state follows the refresh token only.
     */
    fun isLogin(): Boolean {
        return getRefreshToken().isNotEmpty()
    }

    /**
     * Order matters. The record is cached first so later helpers such as getUserId, reached
     * through refreshAnalyticsBaseParams, see it. isNewUser is evaluated before saveUsersIfNeeded
     * adds the id, otherwise it would always be false.
     */
    fun putLoginData(loginData: LoginData) {
        AppConfig.loginData = loginData
        // Empty or auto platforms skip the login report, the last-platform record and the new-user
        // tracking event.
        if (!TextUtils.isEmpty(loginData.platform) && loginData.platform != PLATFORM_AUTO) {
            reportLoginEvent("login_success", loginData.from ?: "", loginData.platform ?: "", loginData.new_user)
            SpUtil.putLastLoginPlatform(loginData.platform ?: "")
            if (loginData.new_user) {
                AdjustReportUtil.trackEvent("YOUR_ADJUST_EVENT_TOKEN")
            }
        }
        try {
            // The JSON is written before isNewUser is set on the next line, so only the cached
            // object carries that value until the record is saved again.
            SPManager.viva.putString("login_data", getGson().toJson(loginData))
            loginData.isNewUser = isNewUser(loginData.id)
            saveUsersIfNeeded(loginData.id)
            // Saved before refreshAnalyticsBaseParams, so is_new_user is "1" in the rebuilt map
            // for a user whose first login falls within the last 24 hours.
            saveUserLoginTimestamp(loginData.id)
            uploadFirebaseTokenToServer()
            refreshAnalyticsBaseParams()
            ThirdPlatformTraceBridge.updateGlobal(
                ThirdPlatformTraceBridge.obtainCommonMapFromLoginProxy(loginData)
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns the cached record, else decodes "login_data"; an empty value or a parse error leaves
     * the result null.
     */
    fun getLoginData(): LoginData? {
        if (loginData != null) {
            return loginData
        }
        try {
            val data = SPManager.viva.getString("login_data", "")
            if (!data.isNullOrEmpty()) {
                loginData = getGson().fromJson(data, LoginData::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return loginData
    }

    /**
     * authorization() returns null when nothing was stored or the read fails.
     */
    fun putAuthorization(authorization: Set<String>) {
        try {
            SPManager.viva.putStringSet("authorization", authorization)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun authorization(): Set<String>? {
        return try {
            SPManager.viva.getStringSet("authorization", null)
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }

    val tradeInfoData: TradeInfoData?
        @JvmName("tradeInfoDataValue") get() = getTradeInfoData()

    /**
     * Decoded again on every call, with no caching. An empty value, which logout writes, or a
     * parse error gives null.
     */
    fun getTradeInfoData(): TradeInfoData? {
        try {
            val data = SPManager.viva.getString("trade_info_data", "")
            if (!data.isNullOrEmpty()) {
                return getGson().fromJson(data, TradeInfoData::class.java)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return null
    }

    fun updateEventCommonByTradeInfoData(tradeInfoData: TradeInfoData) {
        // The register time is kept only when it parses to a positive epoch value.
        val epochMillis = parseToMillis(tradeInfoData.registerTime.orEmpty())
        if (epochMillis > 0) {
            SpUtil.putFirstRegisterTime(epochMillis)
        }
        (tradeInfoData.payType?.toString() ?: "").let {
            // An empty or missing pay type triggers a request instead of overwriting the saved
            // value; otherwise the text form is stored and pushed to the trace globals.
            if (TextUtils.isEmpty(it)) {
                //pay_type为空的话去请求一次
                UserPayTypeViewModel.requestUserPayType()
                return@let
            }
            SpUtil.putPayType(it)
            ThirdPlatformTraceBridge.updateGlobal(mapOf("pay_type" to it))
        }
    }

    /**
     * Expects ISO-8601 text with an offset. The zone conversion keeps the same instant, so the
     * millis do not depend on the device zone. Empty or unparsable input gives 0, which the caller
     * treats as absent.
     */
    fun parseToMillis(timeStr: String): Long {
        if (timeStr.isEmpty()) return 0L
        return runCatching {
            OffsetDateTime.parse(timeStr).atZoneSameInstant(ZoneId.systemDefault()).toInstant().toEpochMilli()
        }.getOrDefault(0L)
    }

    /**
     * VIP state is read before and after the write, so the event fires only on a change from
     * non-VIP to VIP; an update for a user who already has a grade posts nothing.
     */
    fun putTradeInfoData(tradeInfoData: TradeInfoData) {
        try {
            updateEventCommonByTradeInfoData(tradeInfoData)
            val isVipBefore = isVip()
            SPManager.viva.putString("trade_info_data", getGson().toJson(tradeInfoData))
            val isVipAfter = isVip()
            if (isVipAfter && !isVipBefore) {
                // 刚成为 VIP 时发送通知
                CoroutineEventBus.post(MessageEvent.obtainEvent(1114))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Clears the last platform, plan id, trade data, cached and stored login record and refresh
     * token, then rebuilds the analytics parameters. The device id, known user list, discount
     * records, login timestamps and authorization set are left in place.
     */
    fun logout() {
        try {
            // Reported before the platform is cleared so the event still carries it.
            EventUploadUtil.reportEvent("logout", mutableMapOf("login_platform" to SpUtil.getLastLoginPlatform()))
            SpUtil.putLastLoginPlatform("")
            SPManager.viva.putString("plan_id", "")
            SPManager.viva.putString("trade_info_data", "")
            loginData = null
            SPManager.viva.putString("login_data", "")
            SPManager.viva.putString("refresh_token", "")
            ThirdPlatformTraceBridge.logout()
            refreshAnalyticsBaseParams()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Returns "1" or "0" as text and measures from the first-login timestamp. For example, a first
     * login at t checked at t+23h gives "1", at t+25h gives "0", and exactly t+24h still gives
     * "1". With no user id or no timestamp the answer is "0".
     */
    fun isNewUserWithin24Hours(userId: String? = null): String {
        val userId = userId ?: this.getUserId()
        if (userId.isBlank()) return "0"
        val timeStamp = getUserLoginTimestamp(userId)
        if (timeStamp == 0L) return "0"
        val dayInMillis = 24 * 60 * 60 * 1000L
        val now = System.currentTimeMillis()
        return if ((now - timeStamp) <= dayInMillis) "1" else "0"
    }

    fun getUserLoginTimestamp(userId: String): Long {
        if (userId.isBlank()) return 0L
        return try {
            SPManager.viva.getLong("com.dorvilio.ai.USER_LOGIN_TIMESTAMP_$userId", 0L)
        } catch (e: Exception) {
            e.printStackTrace()
            0L
        }
    }

    /**
     * A map from refreshAnalyticsBaseParams is never empty, so after the first build this serves
     * the cache until a setter, login or logout refreshes it. is_new_user therefore keeps the
     * value from the last rebuild.
     */
    fun getAnalyticsBaseParams(): Map<String, String> {
        val cached = cachedAnalyticsBaseParams
        return cached.ifEmpty { refreshAnalyticsBaseParams() }
    }

    /**
     * Reads every source again on each call. Empty attribution values are left out of the map,
     * while country, os_platform, version and is_new_user are always present. The new map also
     * replaces the cache.
     */
    fun refreshAnalyticsBaseParams(): Map<String, String> {
        val map = HashMap<String, String>(16)
        val (countryCode, countrySource) = getCountryCodeWithSource()
        val campaign = getCampaign()
        val source = getSource()
        val medium = getMedium()
        val landing = getLanding()
        val gaid = getSPAdvertisingId()
        if (campaign.isNotEmpty()) map["utm_campaign"] = campaign
        if (source.isNotEmpty()) map["utm_source"] = source
        if (medium.isNotEmpty()) map["utm_medium"] = medium
        if (landing.isNotEmpty()) map["landing_page"] = landing
        if (gaid.isNotEmpty()) map["gaid"] = gaid
        // When no country is found at all, "country" is stored as an empty string. With no
        // server value and every local lookup empty, "country" becomes "".
        map["country"] = countryCode
        map["os_platform"] = "Android"
        map["version"] = "2.14.2"
        map["is_new_user"] = isNewUserWithin24Hours()
        cachedAnalyticsBaseParams = map
        return map
    }

    fun isShowGuideVideoScript(): Boolean {
        return try {
            SPManager.viva.getBoolean("is_show_guide_video_script", false)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setShowGuideVideoScript(isShowGuideVideoScript: Boolean) {
        try {
            SPManager.viva.putBoolean("is_show_guide_video_script", isShowGuideVideoScript)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    val isVip: Boolean
        @JvmName("isVipValue") get() = isVip()

    /**
     * Any grade above 0 counts as VIP; null trade data or a null grade does not.
     */
    fun isVip(): Boolean {
        val tradeInfoData = getTradeInfoData()
        return tradeInfoData?.grade != null && tradeInfoData.grade!! > 0
    }

    /**
     * The user is ad-free either through VIP status or through the adFree flag in the trade data.
     */
    fun subscribeNoAd(): Boolean {
        return if (isVip()) {
            // 用户是会员，则不显示广告
            true
        } else {
            val tradeInfoData = getTradeInfoData();
            tradeInfoData != null && tradeInfoData.adFree == true
        }
    }

    fun getLastHttpTestDebug(): Boolean {
        return try {
            SPManager.viva.getBoolean("last_http_test_debug", false)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setLastHttpTestDebug(lastHttpTestDebug: Boolean) {
        try {
            SPManager.viva.putBoolean("last_http_test_debug", lastHttpTestDebug)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 设置是否为非自然营销用户
    fun setNonNaturalMarketingUser(nonNatural: Boolean) {
        SPManager.viva.putBoolean("key_non_natural_marketing_user", nonNatural)
    }

    // 获取是否为非自然营销用户
    fun isNonNaturalMarketingUser(): Boolean {
        return SPManager.viva.getBoolean("key_non_natural_marketing_user", false)
    }


    // 设置是否为非自然用户
    fun setNonNaturalUser(nonNatural: Boolean) {
        SPManager.viva.putBoolean("key_non_natural_user", nonNatural)
    }

    // 获取是否为非自然用户
    fun isNonNaturalUser(): Boolean {
        return SPManager.viva.getBoolean("key_non_natural_user", false)
    }


    fun saveGuestTransform(guestTransform: Boolean) {
        SPManager.viva.putBoolean("guest_transform", guestTransform)
    }

    fun getGuestTransform(): Boolean {
        return SPManager.viva.getBoolean("guest_transform", false)
    }

    /**
     * Property form with both getter and setter renamed for the JVM, so they do not clash with
     * isAgreePublicTerms() and setAgreePublicTerms().
     */
    var isAgreePublicTerms: Boolean
        @JvmName("isAgreePublicTermsValue") get() = isAgreePublicTerms()
        @JvmName("setAgreePublicTermsValue") set(value) = setAgreePublicTerms(value)

    fun isAgreePublicTerms(): Boolean {
        return try {
            SPManager.viva.getBoolean("is_agree_public_terms", false)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setAgreePublicTerms(isAgreePublicTerms: Boolean) {
        try {
            SPManager.viva.putBoolean("is_agree_public_terms", isAgreePublicTerms)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getUploadException(): Boolean {
        return try {
            SPManager.viva.getBoolean("upload_exception", false)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setUploadException(uploadException: Boolean) {
        try {
            SPManager.viva.putBoolean("upload_exception", uploadException)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun getThirdPayReserved(): Boolean {
        return try {
            SPManager.viva.getBoolean("third_pay_reserved", false)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setThirdPayReserved(thirdPayReserved: Boolean) {
        try {
            SPManager.viva.putBoolean("third_pay_reserved", thirdPayReserved)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The flag is stored per user by appending userId to the key, so each account has its own.
     */
    fun hasShownFirstLoginCreditDialog(userId: String): Boolean {
        return try {
            SPManager.viva.getBoolean("has_shown_first_login_credit_dialog$userId", false)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setHasShownFirstLoginCreditDialog(userId: String, hasShown: Boolean) {
        try {
            SPManager.viva.putBoolean("has_shown_first_login_credit_dialog$userId", hasShown)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Keeps the first login time per user, and later logins leave it unchanged;
     * isNewUserWithin24Hours measures from this value.
     */
    private fun saveUserLoginTimestamp(userId: String) {
        if (userId.isBlank()) return
        try {
            val key = "com.dorvilio.ai.USER_LOGIN_TIMESTAMP_$userId"
            if (SPManager.viva.getLong(
                    key,
                    0L
                ) == 0L
            ) {  // 只在首次登录时保存，避免重复登录更新时间戳
                SPManager.viva.putLong(
                    key,
                    System.currentTimeMillis()
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun hasVisitedPlayActivity(): Boolean {
        return try {
            SPManager.viva.getBoolean("has_visited_play_activity", false)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setHasVisitedPlayActivity(hasVisited: Boolean) {
        try {
            SPManager.viva.putBoolean("has_visited_play_activity", hasVisited)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Defaults to true until markFirstPlayGuideShown stores false; a read error returns false, so
     * the guide is not shown.
     */
    fun shouldShowPlayGuide(context: Context): Boolean {
        return try {
            val sharedPreferences =
                SPManager.viva
            sharedPreferences.getBoolean("first_play_guide_shown", true)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun markFirstPlayGuideShown(context: Context) {
        try {
            val sharedPreferences =
                SPManager.viva
            sharedPreferences.putBoolean("first_play_guide_shown", false)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The key ends with a space, and the getter below uses the exact same text; both must stay
     * identical for the value to be read back.
     */
    fun setPrivacyPolicy(isSetPrivacyPolicy: Boolean) {
        try {
            SPManager.viva.putBoolean("set_privacy_policy ", isSetPrivacyPolicy)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun isSetPrivacyPolicy(): Boolean {
        try {
            return SPManager.viva.getBoolean("set_privacy_policy ", false)
        } catch (e: Exception) {
            e.printStackTrace()
            return false
        }
    }

    fun saveAllowPacketCapture(allow: Boolean) {
        SPManager.viva.putBoolean("allow_packet_capture", allow)
    }

    fun isAllowPacketCapture(): Boolean {
        return SPManager.viva.getBoolean("allow_packet_capture", false)
    }

    /**
     * When fromAd is true, the credit check is skipped. With enough credits the callback runs and
     * null is returned. Otherwise a VIP gets a credits dialog, which is returned, and its origin
     * comes from the callback's bundle or a default. A non-VIP is sent to PlanRecommendActivity
     * and null is returned; for example, cost 5 with a balance of 3 and no VIP starts the
     * activity.
     */
    fun checkRightsBeforeGenerateEffect(
        activity: Activity,
        credits: Int,
        fromAd: Boolean,
        getPlanRecommendArguments: (() -> Bundle?)? = null,
        willGenerate: () -> Unit
    ): CustomDialog? {
        // Missing trade data counts as 0 credits, so any positive cost fails unless fromAd is
        // true.
        val hasCredits = fromAd || ((AppConfig.getTradeInfoData()?.credits ?: 0) >= credits)
        val vip = AppConfig.isVip()
        if (hasCredits) {
            willGenerate()
            return null
        }

        return if (vip) {
            GetCreditsDialog.showGetCreditsDialog(
                activity,
                getPlanRecommendArguments?.invoke()
                    ?.getString("bundle_key_from")
                    ?: "insufficient_credits_template"
            )
        } else {
            // 使用带参数的Intent方式启动
            val intent = Intent(activity, PlanRecommendActivity::class.java)
            val bundle = Bundle()
            // This branch is reached only when vip was false, so isVip() normally gives 1 here;
            // the value is read again, not reused.
            bundle.putInt(
                "keySkipType",
                if (AppConfig.isVip()) 3 else 1
            )
            bundle.putBoolean("isGuide", false)
            bundle.putString("bundle_key_from","insufficient_credits_template")
            intent.putExtra("bundle", bundle)
            activity.startActivity(intent)
            null
        }
    }

    /**
     * Decides between generating and sending the user to plans. A non-VIP is blocked when credits
     * fall short or normalUserUseVipFunction is set; a VIP is blocked only on a shortfall. For
     * example, a VIP with 20 credits, a cost of 10 and normalUserUseVipFunction true gets
     * willGenerate. Every path returns null.
     */
    fun checkRightsBeforeGenerate(
        activity: Activity,
        isImage: Boolean,
        credits: Int,
        normalUserUseVipFunction: Boolean = false,
        getPlanRecommendArguments: (() -> Bundle?)? = null,
        willGenerate: () -> Unit
    ): CustomDialog? {
        val enough = (AppConfig.getTradeInfoData()?.credits ?: 0) >= credits
        val vip = (AppConfig.getTradeInfoData()?.grade ?: 0) > 0

        // The shortage event is reported whenever credits fall short, before either branch
        // decides.
        if (!enough) {
            EventUploadUtil.reportEvent(
                "shortage_points", mutableMapOf(
                    "from" to if (isImage) "image" else "video",
                    "points_number" to "${credits}"
                )
            )
        }

        if (!vip) {
            if (normalUserUseVipFunction || !enough) {
                start(
                    activity,
                    PlanRecommendActivity::class.java,
                    getPlanRecommendArguments?.invoke()
                )
                return null
            }
        } else if (!enough) {
            start(
                activity,
                PlanRecommendActivity::class.java,
                getPlanRecommendArguments?.invoke()
            )
            return null
        }

        willGenerate()
        return null
    }

    /**
     * Only durationType "10" is gated. Non-VIP users asking for it are sent to plans and get
     * false; every other case returns true.
     */
    fun checkVipBeforeGenerate(
        activity: Activity,
        motionType: String,
        durationType: String,
        getPlanRecommendArguments: (() -> Bundle?)? = null
    ): Boolean {
        val vip = (AppConfig.getTradeInfoData()?.grade ?: 0) > 0
        if (!vip && durationType == "10") {
            start(
                activity,
                PlanRecommendActivity::class.java,
                getPlanRecommendArguments?.invoke()
            )
            return false
        }
        return true
    }

    /**
     * The result is baseCredits times one coefficient each for model version, resolution and
     * duration, matched by configKey ignoring case, with 1 when a key has no entry, then rounded
     * up. For example, base 10 with version 1.5, resolution 1.2 and no duration entry gives 18.0,
     * so 18; base 10 times 1.25 gives 13. Only the visibility of tv changes here.
     */
    @SuppressLint("UnsafeOptInUsageError")
    fun updateCreditsViewUI(
        tv: TextView,
        generationType: String,
        moduleVersion: String,
        resolution: String,
        duration: String
    ): Int {
        // When logged out, or when generationType has no price, the view is hidden and 0 is
        // returned.
        if (isLogin()) {
            val price = getCreditsPrice(generationType)
            if (price == null) {
                tv.visibility = View.GONE
                return 0
            }

            val credits = price.baseCredits * (price.configList.firstOrNull {
                it.configKey.equals(moduleVersion, ignoreCase = true)
            }?.coefficient ?: 1f) * (price.configList.firstOrNull {
                it.configKey.equals(
                    resolution,
                    ignoreCase = true
                )
            }?.coefficient ?: 1f) * (price.configList.firstOrNull {
                it.configKey.equals(duration, ignoreCase = true)
            }?.coefficient ?: 1f)

            tv.visibility = View.VISIBLE
            return ceil(credits).toInt()
        } else {
            tv.visibility = View.GONE
            return 0
        }
    }

    /**
     * Sends the stored token once per call on the IO dispatcher, in a new scope that is not tied
     * to any lifecycle. Without a context or a token nothing is sent. The response result is
     * discarded and errors are swallowed, so callers get no feedback.
     */
    fun uploadFirebaseTokenToServer() {
        try {
            val context = VeltaTixApplication.getContext()
            if (context == null) {
                return
            }

            val token = getFirebaseToken()
            if (token.isEmpty()) {
                return
            }
            CoroutineScope(Dispatchers.IO).launch {
                try {
                    val wrapper = UpdateAppTokenRequest(token, "general")
                    val jsonBody = toRequestBody(gsonSerializeNulls.toJson(wrapper))
                    val res = InjectorUtil.getConfigRepository().updateAppToken(jsonBody)
                    res.isSuccess()
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
        }
    }

    fun hasShownFirstLoginDialog(): Boolean {
        return try {
            SPManager.viva.getBoolean("has_shown_first_login_dialog", false)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    fun setHasShownFirstLoginDialog(hasShown: Boolean) {
        try {
            SPManager.viva.putBoolean("has_shown_first_login_dialog", hasShown)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // 是否已展示评分弹窗
    fun hasShownRatingDialog(): Boolean {
        return try {
            val sharedPreferences = SPManager.viva
            sharedPreferences.getBoolean("has_shown_rating_dialog", false)
        } catch (e: Exception) {
            e.printStackTrace()
            false
        }
    }

    //设置评分弹窗是否已展示
    fun setHasShownRatingDialog(hasShown: Boolean) {
        // Uses the same key as hasShownRatingDialog; passing false lets that check report the
        // dialog as not shown again.
        try {
            val sharedPreferences = SPManager.viva
            sharedPreferences.putBoolean("has_shown_rating_dialog", hasShown)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
