/*
 * Gives the app named MMKV key-value stores and a fixed set of key names. getMMKV opens each store
 * once per process, caches it, and on first use moves over any data found in a SharedPreferences
 * file of the same name. The typed getters and put read and write only the "viva" store. The
 * upload-token pair and the agent-intro flag are built on those calls. The first getMMKV call
 * needs MMKV initialized and the application context from VeltaTixApplication available.
 */
package com.dorvilio.ai.util

import android.content.Context
import com.tencent.mmkv.MMKV
import com.dorvilio.ai.VeltaTixApplication
import java.util.concurrent.ConcurrentHashMap

/**
 * As a Kotlin object this is one process-wide instance, created on first access. The caches below
 * are shared by every caller.
 */
object SPManager {
    /**
     * These constants are only key names. Which store a key is written to depends on the caller,
     * while the getters and put below always use the viva store.
     */
    const val SHARED_PREFERENCE_KEY_FIRST_LAUNCH: String = "SHARED_PREFERENCE_KEY_FIRST_LAUNCH"
    const val SHOW_TYPE_BRUSH: String = "SHOW_TYPE_BRUSH"
    const val SHOW_TYPE_HAND_BRUSH: String = "SHOW_TYPE_HAND_BRUSH"
    const val SHOW_TYPE_TRACK: String = "SHOW_TYPE_TRACK"
    /**
     * 新手入门页面key
     */
    const val SHOW_WELCOME_PAGE: String = "show_welcome_page"
    const val SHOW_TYPE_HAND_TRACK: String = "SHOW_TYPE_HAND_TRACK"
    /**
     * 视频脚本的引导页面
     */
    const val IS_SHOW_GUIDE_VIDEO_SCRIPT: String = "is_show_guide_video_script"
    /**
     * 启动页是否进入主页
     */
    const val IS_SPLASH_TO_MAIN: String = "is_splash_to_main_new"

    /**
     * 设置 更新模式 / 是否已签署/更新 - [隐私政策]
     */
    const val SET_PRIVACY_POLICY: String = "set_privacy_policy "

    /**
     * 同意人脸权限弹窗
     */
    const val IS_AGREE_FACE_PERMISSION: String = "isAgreeFacePermission"

    /**
     * 同意Photo照片信息收集权限弹窗
     */
    const val IS_AGREE_EVNEVIK_PHOTO_INFO_COLLECT: String =
        "isAgreeEvnevikPhotoInfoCollect"

    /**
     * 是否同意隐私政策
     */
    const val IS_AGREE_PUBLIC_TERMS: String = "is_agree_public_terms"

    /** 本地多语言Id */
    const val COUNTRY_CODE: String = "country_code"

    /** 订阅支付信息 */
    const val SUBSCRIBE_INFO: String = "subscribe_info"

    /** 单次购买的商品信息 */
    const val ONE_TIME_PRODUCT: String = "one_time_product"

    /** 当前选择的计划 */
    const val PLAN_ID: String = "plan_id"

    /** 登录数据 */
    const val LOGIN_DATA: String = "login_data"

    /** viva: 用户相关在MMkv中的key */
    const val AUTHORIZATION: String = "authorization"

    /** 使用模板次数 */
    const val USE_TEMPLATE_COUNT: String = "use_template_count"

    /** 在默认环境和当前环境之间进行切换 */
    const val CUSTOM_BASE_URL: String = "custom_base_url"

    /** 网络请求测试地址,在默认地址和本地地址/测试地址之间切换 */
    const val LAST_HTTP_TEST_DEBUG: String = "last_http_test_debug"

    /** 第一次安装时间 */
    const val FIRST_INSTALL_TIME: String = "first_install_time"

    /** id_version_data */
    const val ID_VERSION_DATA: String = "version_data"

    /** 刷新token */
    const val REFRESH_TOKEN: String = "refresh_token"

    /** 是否已展示过首次登录弹窗 */
    const val HAS_SHOWN_FIRST_LOGIN_DIALOG: String = "has_shown_first_login_dialog"

    /** 是否已展示过首次登录积分教育提示 */
    const val HAS_SHOWN_FIRST_LOGIN_CREDIT_DIALOG: String = "has_shown_first_login_credit_dialog"

    /** 是否已展示过评分对话框 */
    const val HAS_SHOWN_RATING_DIALOG: String = "has_shown_rating_dialog"

    /** 是否是未成年人模式 */
    const val KEY_SP_CONFIRM_18: String = "key_sp_confirm_18"

    /** 权限相关 MMKV ID */
    const val ID_PERMISSION: String = "permission"

    /** 曾经访问过PlayActivity的标记 */
    const val HAS_VISITED_PLAY_ACTIVITY: String = "has_visited_play_activity"

    /** 保存优惠计划使用记录 */
    const val SP_KEY_DISCOUNT_PLAN_RECORD: String = "sp_key_discount_plan_record"

    /** 1.5元优惠购买对话框上次显示时间 */
    const val SP_KEY_IAP150_LAST_SHOW_TIME: String = "sp_key_iap150_last_show_time"

    // name_share
    /** 分享邀请 */
    const val ID_SHARE_INVITATION: String = "name_share_invitation"

    /** 分享邀请码 */
    const val INVITATION_CODE: String = "invitation_code"

    const val SP_KEY_VIEW_OFFSET: String = "com.dorvilio.ai.SP_KEY_VIEW_OFFSET"

    /** 本地用户列表 */
    const val SP_KEY_USERLIST: String = "com.dorvilio.ai.SP_KEY_USERLIST"

    /** 工具箱首页动态内容 */
    const val SP_KEY_FIRST_PAGE_HOME_AI_TOOLS: String = "sp_key_first_page_home_ai_tools"

    /** 工具箱首页动态内容时间缓存cache */
    const val SP_KEY_FIRST_PAGE_HOME_AI_TOOLS_UPDATE_TIME: String =
        "sp_key_first_page_home_ai_tools_update_time"

    /** 内容积分价格信息存储Key */
    const val SP_KEY_CONTENT_CREDITS_PRICE: String = "com.dorvilio.ai.SP_KEY_CONTENT_CREDITS_PRICE"

    /** 充值档位信息存储key */
    const val SP_KEY_REFUEL_PACK_DATA: String = "sp_key_refuel_pack_data"

    /** 是否首次进入Play页面引导提示标记 */
    const val KEY_FIRST_PLAY_GUIDE_SHOWN: String = "first_play_guide_shown"

    /** 系统状态栏高度存储key  */
    const val SP_KEY_STATUS_BAR_HEIGHT: String = "sp_key_status_bar_height"

    //一天内点击广告但是没有奖励的次数
    const val SP_KEY_AD_CLICK_NON_TRIGGER_COUNT: String = "sp_key_ad_click_non_trigger_count"

    // 首次注册时间戳存储key
    const val KEY_FIRST_REGISTER_TIMESTAMP: String = "key_first_register_timestamp"

    // 非自然用户标识存储key
    const val KEY_NON_NATURAL_USER: String = "key_non_natural_user"

    // 非自然营销用户标识存储key
    const val KEY_NON_NATURAL_MARKETING_USER: String = "key_non_natural_marketing_user"

    // 首次打开是否已上报
    const val KEY_FIRST_OPEN_REPORTED: String = "key_first_open_reported"

    const val KEY_FIRST_TIME_APP_START_FOR_REPORT: String = "key_first_time_app_start_for_report"

    // 用户付费类型
    const val KEY_USER_PAY_TYPE: String = "key_user_pay_type"

    /** 系统底部导航栏高度存储key  */
    const val SP_KEY_NAV_BAR_HEIGHT: String = "sp_key_nav_bar_height"

    const val KEY_LAST_LOGIN_PLATFORM: String = "key_last_login_platform"

    // 是否首次点击"去除水印"按钮存储key
    const val KEY_IS_FIRST_TIME_CLICK_REMOVE_WATERMARK: String =
        "key_is_first_time_remove_watermark"

    // 是否首次点击"创建模板"按钮存储key
    const val KEY_IS_FIRST_TIME_CREATE_TEMPLATE: String = "key_is_first_time_create_template"

    // Agent intro shown flag key
    const val KEY_AGENT_INTRO_SHOWN: String = "key_agent_intro_shown"

    // 创建流程图片/视频提示弹窗是否已展示 key
    const val KEY_CREATION_IMAGE_VIDEO_DIALOG_SHOWN_IMAGE: String =
        "key_creation_image_video_dialog_shown_image"

    const val KEY_CREATION_IMAGE_VIDEO_DIALOG_SHOWN_VIDEO: String =
        "key_creation_image_video_dialog_shown_video"

    // 首页模板弹窗是否已展示 key
    const val KEY_HOME_TEMPLATE_SHOWN_FLAG: String = "key_home_template_shown_flag"

    // 进入计划推荐页累计次数 key
    const val KEY_ENTERED_PLAN_RECOMMEND_COUNT: String = "key_entered_plan_recommend_count"

    /**
     * This is the store ID behind viva, the store used by every typed getter, put and the
     * upload-token calls.
     */
    const val ID_VIVA: String = "viva"

    /**
     * Each read of viva goes through getMMKV, so after the first access it is a cache lookup. The
     * JvmName rename keeps this getter's JVM name from clashing with the explicit getViva()
     * function below.
     */
    val viva: MMKV
        @JvmName("vivaStore") get() = getMMKV(ID_VIVA)

    /**
     * Java-facing accessor that returns the same cached viva instance.
     */
    fun getViva(): MMKV = viva

    /**
     * This is a separate store whose ID is the ID_VERSION_DATA string, so its keys do not mix with
     * those in viva.
     */
    val versionData: MMKV
        get() = getMMKV(ID_VERSION_DATA)

    val permission: MMKV
        get() = getMMKV(ID_PERMISSION)

    val shareInvitation: MMKV
        get() = getMMKV(ID_SHARE_INVITATION)

    const val USER_TRADE_INFO_DATA: String = "trade_info_data"
    const val DEVICE_UUID: String = "device_uuid"
    const val SP_KEY_DYNAMIC_CONFIG_PREFIX: String = "com.dorvilio.ai.DYNAMIC_CONFIG_"
    const val SP_KEY_DYNAMIC_PROCESS_CONFIG_PREFIX: String =
        "com.dorvilio.ai.DYNAMIC_PROCESS_CONFIG_"
    const val SP_KEY_USER_LOGIN_TIMESTAMP_PREFIX: String = "com.dorvilio.ai.USER_LOGIN_TIMESTAMP_"
    const val SP_KEY_LAST_TIME_DISMISS_INTERSTITIAL_AD: String =
        "sp_key_last_time_dismiss_interstitial_ad"
    const val SP_KEY_DAY_TIMES_SHOW_INTERSTITIAL_AD: String =
        "sp_key_day_times_show_interstitial_ad"
    const val SP_KEY_LAST_TIME_WATCH_AD_FOR_REMOVE_WATERMARK: String =
        "sp_key_last_time_watch_ad_for_remove_watermark"
    const val SP_KEY_DAY_TIMES_WATCH_AD_FOR_REMOVE_WATERMARK: String =
        "sp_key_day_times_watch_ad_for_remove_watermark"
    const val ADVERTISING_ID: String = "com.dorvilio.ai.ADVERTISING_ID"
    const val ALLOW_PACKET_CAPTURE: String = "allow_packet_capture"
    const val GUEST_TRANSFORM: String = "guest_transform"
    const val KEY_FIREBASE_TOKEN: String = "firebase_token"
    const val KEY_PREFIX_REQUESTED: String = "requested_"
    const val LANDING_PAGE: String = "com.dorvilio.ai.LANDING_PAGE"
    const val THIRD_PAY_RESERVED: String = "third_pay_reserved"
    const val UPLOAD_EXCEPTION: String = "upload_exception"
    const val UTM_CAMPAIGN: String = "com.dorvilio.ai.UTM_CAMPAIGN"
    const val UTM_MEDIUM: String = "com.dorvilio.ai.UTM_MEDIUM"
    const val UTM_SOURCE: String = "com.dorvilio.ai.UTM_SOURCE"

    private val lock = Any()

    /**
     * Holds one MMKV instance per store ID for the life of the process and never evicts it.
     * Because of this, migration runs at most once per ID per process.
     */
    private val mmkvCache = ConcurrentHashMap<String, MMKV>()

    /**
     * Holds one lock object per store ID, created on demand and never removed. This keeps the
     * open-and-migrate step for one ID serialized without blocking work on other IDs.
     */
    private val migrationLocks = ConcurrentHashMap<String, Any>()

    /**
     * Returns the cached store for mmkvID, opening and migrating it on first request.
     * computeIfAbsent on the ConcurrentHashMap runs the block at most once per key.
     */
    fun getMMKV(mmkvID: String): MMKV {
        return mmkvCache.computeIfAbsent(mmkvID) { id ->
            val migrationLock = migrationLocks.computeIfAbsent(id) { Any() }
            synchronized(migrationLock) {
                val mmkv = MMKV.mmkvWithID(id)
                // The marker lives inside the store it describes. For the viva store it is
                // "has_migrated_from_sp_viva" in viva itself, so clearing that store also clears
                // the marker.
                val migrationKey = "has_migrated_from_sp_$id"
                // 首次使用时从同名 SharedPreferences 迁移数据
                if (!mmkv.decodeBool(migrationKey, false)) {
                    val sp = VeltaTixApplication.getContext()
                        .getSharedPreferences(id, Context.MODE_PRIVATE)
                    val all = sp.all
                    // An empty SharedPreferences file is not imported, but the marker is still
                    // set, so a fresh install never checks the file again.
                    if (all.isNotEmpty()) {
                        mmkv.importFromSharedPreferences(sp)
                        // The old file is cleared after import so stale values cannot be imported
                        // a second time. apply writes to disk asynchronously.
                        sp.edit().clear().apply()
                    }
                    mmkv.encode(migrationKey, true)
                }
                mmkv
            }
        }
    }

    /**
     * Upload Token 缓存
     */
    const val UPLOAD_TOKEN: String = "upload_token"
    const val UPLOAD_TOKEN_EXPIRE_AT: String = "upload_token_expire_at" // 过期时间（毫秒时间戳）

    /**
     * 删除所有 MMKV 缓存和配置
     */
    fun clearAllMMKV() {
        // Only these four stores are cleared, including their migration markers. The instances
        // stay in mmkvCache, so nothing is re-imported in this process. On a later start the
        // marker is absent, the check runs again, and it only re-imports if the same-named
        // SharedPreferences file holds data again.
        viva.clearAll()
        versionData.clearAll()
        permission.clearAll()
        shareInvitation.clearAll()
    }

    /**
     * Removes both the token and its expiry, so getValidUploadToken returns null until
     * saveUploadToken runs again.
     */
    fun clearUploadToken() {
        viva.removeValueForKey(UPLOAD_TOKEN)
        viva.removeValueForKey(UPLOAD_TOKEN_EXPIRE_AT)
    }

    fun getBoolean(key: String, defaultValue: Boolean = false): Boolean {
        return viva.decodeBool(key, defaultValue)
    }

    fun getByteArray(key: String, defaultValue: ByteArray? = null): ByteArray? {
        // decodeBytes has no default parameter. A missing key yields null, and the elvis operator
        // substitutes defaultValue.
        return viva.decodeBytes(key) ?: defaultValue
    }

    fun getDouble(key: String, defaultValue: Double = 0.0): Double {
        return viva.decodeDouble(key, defaultValue)
    }

    fun getFloat(key: String, defaultValue: Float = 0.0f): Float {
        return viva.decodeFloat(key, defaultValue)
    }

    fun getInt(key: String, defaultValue: Int = 0): Int {
        return viva.decodeInt(key, defaultValue)
    }

    fun getLong(key: String, defaultValue: Long = 0L): Long {
        return viva.decodeLong(key, defaultValue)
    }

    fun getString(key: String, defaultValue: String? = null): String? {
        return viva.decodeString(key, defaultValue)
    }

    fun getStringSet(key: String, defaultValue: Set<String>? = null): Set<String>? {
        return viva.decodeStringSet(key, defaultValue)
    }

    /**
     * Writes one value to viva, choosing the encode overload by runtime type. A null value deletes
     * the key instead of storing anything.
     */
    fun put(key: String, value: Any?) {
        val mkv = viva
        when (value) {
            null -> mkv.remove(key)
            is String -> mkv.encode(key, value)
            is Int -> mkv.encode(key, value)
            is Long -> mkv.encode(key, value)
            is Boolean -> mkv.encode(key, value)
            is Float -> mkv.encode(key, value)
            is Double -> mkv.encode(key, value)
            is Set<*> -> {
                // Non-String elements are dropped silently. setOf("a", 1) is stored as {"a"}, and
                // a set with no strings is stored as an empty set.
                val strings = value.filterIsInstance<String>().toSet()
                mkv.encode(key, strings)
            }

            is ByteArray -> mkv.encode(key, value)
            else -> mkv.encode(key, value.toString())
        }
    }

    /**
     * 读取未过期的 uploadToken，不存在或已过期时返回 null
     */
    fun getValidUploadToken(): String? {
        // No stored token means null is returned without checking the expiry.
        val token = viva.decodeString(UPLOAD_TOKEN, null)
        if (token == null) {
            return null
        }
        // The expiry is an epoch-millisecond time. A missing expiry decodes to 0, which counts as
        // expired below.
        val expireAt = viva.decodeLong(UPLOAD_TOKEN_EXPIRE_AT, 0L)
        val nowMillis = System.currentTimeMillis()
        // The boundary is exclusive. With expireAt 1,300,000, a call at 1,299,999 returns the
        // token and a call at 1,300,000 returns null.
        return if (expireAt <= 0 || nowMillis >= expireAt) {
            null
        } else {
            token
        }
    }

    /**
     * 保存 uploadToken 及其过期时间戳
     * @param token 上传凭证
     * @param ttlMs token有效期（毫秒），默认5分钟
     */
    fun saveUploadToken(token: String, ttlMs: Long = 5 * 60 * 1000L) {
        // The expiry is absolute, now plus ttlMs. Saved at 1,000,000 with the default 300,000 ms,
        // it becomes 1,300,000. A ttlMs of zero or less yields a token that reads as already
        // expired.
        val expireAt = System.currentTimeMillis() + ttlMs
        // The token is written before its expiry. Both keys live in viva, and clearUploadToken
        // removes the same pair.
        viva.encode(UPLOAD_TOKEN, token)
        viva.encode(UPLOAD_TOKEN_EXPIRE_AT, expireAt)
    }

    /**
     * 检查Agent介绍是否已展示
     * @return true表示已展示过，false表示未展示
     * 使用一次后自动设为true，下次调用时返回true
     */
    fun isAgentIntroShown(): Boolean {
        // This read has a side effect: the flag is set right after reading. The first call ever
        // returns false and every later call returns true, so callers should call it once per
        // decision.
        val shown = getBoolean(KEY_AGENT_INTRO_SHOWN, false)
        updateAgentIntroShown()
        return shown
    }

    /**
     * 更新Agent介绍展示状态
     * 用于首次展示后标记，防止重复展示
     */
    fun updateAgentIntroShown() {
        // Stores true in viva through put. Nothing here ever resets it, apart from clearAllMMKV
        // wiping the store.
        put(KEY_AGENT_INTRO_SHOWN, true)
    }
}
