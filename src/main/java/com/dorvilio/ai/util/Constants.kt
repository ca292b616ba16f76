/*
 * Holds shared compile-time constants: string tags for banners, logout kinds, navigation tabs,
 * preference keys, dialogs, settings entries and permission choices, plus integer codes for photo
 * source, project type, login method, sheet scene and grade. Each const val is inlined where it is
 * used, so callers must be recompiled when a value changes.
 */
package com.dorvilio.ai.util

object Constants {
    const val BANNER_TYPE_VIDEO = "video"
    const val BANNER_EFFECTS = "effects"
    /**
     * Unlike the other banner values, this one ends with a slash.
     */
    const val BANNER_TEMPLATE = "template/"
    const val BANNER_AI_CAPTION = "ai_caption"
    const val BANNER_CREATE_ANIME = "create_anime"
    const val BANNER_TEXT2VIDEO = "text2video"
    const val BANNER_VIDEO_ENHANCE = "video_enhance"

    const val LOGOUT_TYPE_SETTING = "logout_type_setting"
    const val LOGOUT_TYPE_OUT = "logout_type_out"

    /** 导航 */
    const val NAVIGATION_FAVORITE = "navigation_favorite"
    const val NAVIGATION_HISTORY = "navigation_history"
    const val NAVIGATION_HOME = "navigation_home"
    const val NAVIGATION_DRAFT = "navigation_draft"

    /** SharedPreferences */
    const val SHARED_PREFERENCE_KEY_FIRST_LAUNCH = "SHARED_PREFERENCE_KEY_FIRST_LAUNCH"
    const val SHOW_WELCOME_PAGE = "show_welcome_page"

    /** 最爱导航 */
    const val FAVORITE_NAVIGATION_HISTORY = "favorite_navigation_history"

    /**
     * 选择照片
     * @see SELECT_PHOTO_TYPE_ALBUM
     * @see SELECT_PHOTO_TYPE_CAMERA
     */
    const val SELECT_PHOTO_TYPE = "SELECT_PHOTO_TYPE"
    /**
     * Integer codes overlap across groups; 2 is the camera, VIDEO_ENHANCE_TYPE, LOGIN_DISCORD,
     * SHEET_AI_CAPTION and GRADE_PLUS. A bare number therefore means something only within its own
     * group.
     */
    const val SELECT_PHOTO_TYPE_ALBUM = 1
    const val SELECT_PHOTO_TYPE_CAMERA = 2
    const val NEW_PROJECT_TYPE = 0
    const val VIDEO_ENHANCE_TYPE = 2

    /** 登录方式 */
    const val LOGIN_GOOGLE = 1
    const val LOGIN_DISCORD = 2
    const val LOGIN_VERIFICATION_CODE = 3
    const val LOGIN_EMAIL = 4
    const val LOGIN_EMAIL_BACK_VERIFY_CODE = 5
    const val LOGIN_EMAIL_ERROR = 6

    /** OSS 参数 */
    const val OSS_KEY = "<OSS_KEY>"
    const val OSS_IV = "<OSS_IV>"

    /** 弹框使用场景 */
    const val SHEET_PHOTO_2_VIDEO_HOME = 6
    /**
     * The retry scene is the number after SHEET_PHOTO_2_VIDEO_HOME, and AI_CAPTION_TYPE has the
     * same value, 1, as SHEET_VIDEO_ENHANCE.
     */
    const val RETRY_SHEET_PHOTO_2_VIDEO_HOME = 7
    const val SHEET_VIDEO_ENHANCE = 1
    const val SHEET_AI_CAPTION = 2
    const val AI_CAPTION_TYPE = 1

    /** dialog 类型常量 */
    const val DIALOG_DELETE_MY_ACCOUNT = "dialog_delete_my_account"

    /** settings 类型常量 */
    const val SETTINGS_TYPE_TERMS_OF_USE = "settings_type_terms_of_use"
    const val SETTINGS_TYPE_PRIVACY_POLICY = "settings_type_privacy_policy"
    const val SETTINGS_TYPE_MANAGE_SUBSCRIPTION_PLAN = "settings_type_manage_subscription_plan"
    const val SETTINGS_TYPE_DELETE_MY_ACCOUNT = "settings_type_delete_my_account"

    /** 等级 */
    const val GRADE_BASIC = 1
    /**
     * Grade codes run without gaps from GRADE_BASIC = 1 to GRADE_MAX = 4.
     */
    const val GRADE_PLUS = 2
    const val GRADE_PRO = 3
    const val GRADE_MAX = 4

    /** 权限使用 */
    const val SETTING_TYPE_CONTINUE: String = "access_permissions_continue"
    const val SETTING_TYPE_REJECT: String = "access_permissions_reject"

}
