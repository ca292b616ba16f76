/*
 * Maps each app screen to a route path and a typed argument set, and converts those arguments
 * between Android Intents, Bundles and data classes. Each destination is a singleton exposing
 * `path`; where it has arguments, its Args companion offers three converters. `fromIntent`
 * flattens the extras into one Bundle and hands it to `fromBundle`. `fromBundle` fills absent keys
 * with defaults. `toBundle` writes the same keys back, so a Bundle built by `toBundle` can be read
 * by `fromBundle`. The outer companion turns any route path into a full URL under one custom
 * scheme.
 */
package com.veltatix.base.router.path

import android.content.Intent
import android.os.Bundle

/**
 * Each destination object supplies `path`. The nested interfaces such as Main or Pay add no
 * members; they only group destinations under one type.
 */
interface AppRouter {
    val path: String

    interface Main : AppRouter {
        /**
         * The main screen's `tab` argument selects which tab to show. The TAB_* constants below
         * are the tab values this object defines.
         */
        object MainPage : Main {
            const val PATH_MAIN_PAGE = "/page/main"

            data class Args(
                val tab: String,
            ) {
                companion object {
                    const val TAB = "tab"

                    /**
                     * A null intent or an intent without extras still yields an empty merged
                     * Bundle, so `fromBundle` never receives null from here. Example: the nested
                     * bundle has tab="agent" and the top level has tab="me", so the result is
                     * tab="me". The nested Bundle itself is also copied in under its own key, but
                     * `fromBundle` ignores that key.
                     */
                    fun fromIntent(intent: Intent?): Args {
                        // Extras nested under "bundle" are read first, top-level extras override them
                        val extras = intent?.extras
                        val legacyBundle = extras?.getBundle("bundle")
                        val merged = Bundle()
                        if (legacyBundle != null) {
                            merged.putAll(legacyBundle)
                        }
                        if (extras != null) {
                            merged.putAll(extras)
                        }
                        return fromBundle(merged)
                    }

                    fun fromBundle(bundle: Bundle?): Args {
                        // A missing tab key gives an empty string, not one of the TAB_* values, so
                        // callers must handle "" as "no tab requested".
                        return Args(tab = bundle?.getString(TAB).orEmpty())
                    }

                    /**
                     * Writes only TAB, the single key `fromBundle` reads, so the two converters
                     * round-trip exactly.
                     */
                    fun toBundle(args: Args): Bundle {
                        return Bundle().apply {
                            putString(TAB, args.tab)
                        }
                    }
                }
            }

            override val path: String = PATH_MAIN_PAGE
            const val TAB_AGENT = "agent"
            const val TAB_TEMPLATE = "template"
            const val TAB_DISCOVER = "discover"
            const val TAB_ME = "me"
        }

        /**
         * Has only a path and no Args, so it carries no arguments through these converters.
         */
        object DiscoverTab : Main {
            override val path: String = "/tab/main/discover"
        }
    }

    interface WinkPlay : AppRouter {
        object WinkPlayActivity : WinkPlay {
            /**
             * This screen's `fromWhere` is stored under LAUNCH_PLAYER_TYPE, and the list and
             * string forms of the content ids use separate keys.
             */
            const val PATH_WINK_PLAY_ACTIVITY = "/page/templatePlayList"

            data class Args(
                val index: Int = 0,
                val tagName: String = "",
                val fromWhere: String = "other",
                // 列表内容id数组
                val contentIds: List<String> = emptyList(),
                // 列表内容id字符串
                val contentIdsStr: String? = null,
                // 日志上报需要的from
                val fromForReport: String = "feed_slide",
                /** AF_MEDIA_SOURCE 的渠道信息 */
                val mediaSource: String = "",
                /** AF_CAMPAIGN 的渠道信息 */
                val campaign: String = "",
                /** AF_COUNTRY 的渠道信息 */
                val country: String = ""
            ) {
                companion object {
                    const val KEY_INDEX = "index"
                    const val TAG_NAME = "tag_name"
                    const val FROM_FOR_REPORT = "FROM_FOR_REPORT"
                    const val LAUNCH_PLAYER_TYPE = "launch_player_type"
                    const val CONTENT_IDS = "content_ids"
                    const val CONTENT_IDS_STR = "uuids"
                    const val AF_MEDIA_SOURCE = "AF_MEDIA_SOURCE"
                    const val AF_CAMPAIGN = "AF_CAMPAIGN"
                    const val AF_COUNTRY = "AF_COUNTRY"
                    private const val LEGACY_BUNDLE_KEY = "bundle"

                    /**
                     * Same merge as the other destinations: top-level extras win over keys nested
                     * under LEGACY_BUNDLE_KEY. A null intent produces default Args.
                     */
                    fun fromIntent(intent: Intent?): Args {
                        // Extras nested under the legacy key are read first, top-level extras override them
                        val extras = intent?.extras
                        val legacyBundle = extras?.getBundle(LEGACY_BUNDLE_KEY)
                        val merged = Bundle()
                        if (legacyBundle != null) {
                            merged.putAll(legacyBundle)
                        }
                        if (extras != null) {
                            merged.putAll(extras)
                        }
                        return fromBundle(merged)
                    }

                    /**
                     * Every fallback equals the matching Args default, so a null or empty Bundle
                     * gives the same result as Args(). fromWhere is read from LAUNCH_PLAYER_TYPE,
                     * and a blank value also becomes "other". Example: launch_player_type="  "
                     * yields fromWhere "other". `contentIds` is copied into a read-only list, and
                     * contentIdsStr stays null when absent.
                     */
                    fun fromBundle(bundle: Bundle?): Args {
                        return Args(
                            index = bundle?.getInt(KEY_INDEX, 0) ?: 0,
                            tagName = bundle?.getString(TAG_NAME) ?: "",
                            fromWhere = bundle?.getString(LAUNCH_PLAYER_TYPE)
                                .orEmpty()
                                .ifBlank { "other" },
                            contentIds = bundle?.getStringArrayList(CONTENT_IDS)?.toList().orEmpty(),
                            contentIdsStr = bundle?.getString(CONTENT_IDS_STR),
                            fromForReport = bundle?.getString(FROM_FOR_REPORT) ?: "feed_slide",
                            mediaSource = bundle?.getString(AF_MEDIA_SOURCE) ?: "",
                            campaign = bundle?.getString(AF_CAMPAIGN) ?: "",
                            country = bundle?.getString(AF_COUNTRY) ?: ""
                        )
                    }

                    /**
                     * Writes every field under the key `fromBundle` reads. The round trip is
                     * lossless except that a blank fromWhere comes back as "other". Example:
                     * fromWhere "" is written, then read back as "other".
                     */
                    fun toBundle(args: Args): Bundle {
                        return Bundle().apply {
                            putInt(KEY_INDEX, args.index)
                            putString(TAG_NAME, args.tagName)
                            putString(LAUNCH_PLAYER_TYPE, args.fromWhere)
                            // The Bundle API accepts only an ArrayList here, so the list is copied
                            // into a new ArrayList.
                            putStringArrayList(CONTENT_IDS, ArrayList(args.contentIds))
                            // A null contentIdsStr is stored as a null entry, and `getString`
                            // returns it as null again.
                            putString(CONTENT_IDS_STR, args.contentIdsStr)
                            putString(FROM_FOR_REPORT, args.fromForReport)
                            putString(AF_MEDIA_SOURCE, args.mediaSource)
                            putString(AF_CAMPAIGN, args.campaign)
                            putString(AF_COUNTRY, args.country)
                        }
                    }
                }
            }

            override val path: String = PATH_WINK_PLAY_ACTIVITY
        }
    }

    interface ContentPlay : AppRouter {
        object ContentPlayActivity : ContentPlay {
            const val PATH_CONTENT_PLAY_ACTIVITY = "/page/contentPlay"
            const val LAUNCH_FROM_BUSINESS_ASSET_LIST = "business_asset_list"
            const val LAUNCH_FROM_AGENT_PAGE = "agent_page"
            const val LAUNCH_FROM_HISTORY = "history"
            const val LAUNCH_FROM_DEFAULT = "default"
            /**
             * The list of ids travels under BUNDLE_KEY_CONTENT_IDS. The CONTENT_IDS key
             * ("content_ids") carries the string form for this screen, whereas WinkPlay stores its
             * list under "content_ids".
             */
            const val BUNDLE_KEY_CONTENT_IDS = "bundle_key_content_ids"
            const val CONTENT_IDS = "content_ids"
            const val BUNDLE_KEY_SELECT_ID = "bundle_key_select_id"
            const val BUNDLE_KEY_SELECT_SUB_ID = "bundle_key_select_sub_id"
            const val BUNDLE_KEY_FROM = "bundle_key_from"
            /**
             * Read and written as a Boolean that defaults to false when absent.
             */
            const val KEY_GOTO_MAIN_WHEN_FINISH = "key_goto_main_when_finish"

            data class Args(
                val contentIds: List<String> = emptyList(),
                // 列表内容id字符串
                val contentIdsStr: String? = null,
                val selectId: String = "",
                val selectSubId: String? = null,
                val fromWhere: String = LAUNCH_FROM_DEFAULT,
                val gotoMainWhenFinish: Boolean = false
            ) {
                companion object {
                    private const val LEGACY_BUNDLE_KEY = "bundle"

                    /**
                     * Top-level extras override keys nested under LEGACY_BUNDLE_KEY. The merged
                     * Bundle is never null.
                     */
                    fun fromIntent(intent: Intent?): Args {
                        // Extras nested under the legacy key are read first, top-level extras override them
                        val extras = intent?.extras
                        val legacyBundle = extras?.getBundle(LEGACY_BUNDLE_KEY)
                        val merged = Bundle()
                        if (legacyBundle != null) {
                            merged.putAll(legacyBundle)
                        }
                        if (extras != null) {
                            merged.putAll(extras)
                        }
                        return fromBundle(merged)
                    }

                    /**
                     * A blank or missing BUNDLE_KEY_FROM becomes LAUNCH_FROM_DEFAULT. selectSubId
                     * stays null when absent, while selectId falls back to "". Example: an empty
                     * Bundle gives Args(selectId = "", selectSubId = null, fromWhere = "default").
                     */
                    fun fromBundle(bundle: Bundle?): Args {
                        return Args(
                            contentIds = bundle?.getStringArrayList(BUNDLE_KEY_CONTENT_IDS)
                                ?.toList()
                                .orEmpty(),
                            contentIdsStr = bundle?.getString(CONTENT_IDS),
                            selectId = bundle?.getString(BUNDLE_KEY_SELECT_ID).orEmpty(),
                            selectSubId = bundle?.getString(BUNDLE_KEY_SELECT_SUB_ID),
                            fromWhere = bundle?.getString(BUNDLE_KEY_FROM)
                                .orEmpty()
                                .ifBlank { ContentPlay.ContentPlayActivity.LAUNCH_FROM_DEFAULT },
                            gotoMainWhenFinish = bundle?.getBoolean(KEY_GOTO_MAIN_WHEN_FINISH, false)
                                ?: false
                        )
                    }

                    /**
                     * Mirrors `fromBundle` key for key. A null contentIdsStr or selectSubId is
                     * written as a null entry and reads back as null.
                     */
                    fun toBundle(args: Args): Bundle {
                        return Bundle().apply {
                            putStringArrayList(BUNDLE_KEY_CONTENT_IDS, ArrayList(args.contentIds))
                            putString(CONTENT_IDS, args.contentIdsStr)
                            putString(BUNDLE_KEY_SELECT_ID, args.selectId)
                            putString(BUNDLE_KEY_SELECT_SUB_ID, args.selectSubId)
                            putString(BUNDLE_KEY_FROM, args.fromWhere)
                            putBoolean(KEY_GOTO_MAIN_WHEN_FINISH, args.gotoMainWhenFinish)
                        }
                    }
                }
            }

            override val path: String = PATH_CONTENT_PLAY_ACTIVITY
        }
    }

    interface Pay : AppRouter {
        object PlanRecommendActivity : Pay {
            /**
             * PATH_PAY_PAGE is a compile-time constant that is inlined here, so using it before
             * its declaration still gives "/user/subscribe".
             */
            override val path: String = PATH_PAY_PAGE
            const val PATH_PAY_PAGE = "/user/subscribe"

            data class Args(
                val keySkipType: Int = 1,
                val keyGuide: Boolean = false,
                val fromWhere: String = "other",
                val guestTransform: Boolean = false,
                val flagSendIncreaseCreditsEvent: Boolean = false
            ) {
                companion object {
                    const val KEY_SKIP_TYPE = "keySkipType"
                    const val KEY_IS_GUIDE = "isGuide"
                    const val BUNDLE_KEY_FROM = "bundle_key_from"
                    const val GUEST_TRANSFORM = "guestTransform"
                    const val FLAG_SEND_INCREASE_CREDITS_EVENT =
                        "FLAG_SEND_INCREASE_CREDITS_EVENT"

                    /**
                     * Top-level extras override keys nested under "bundle". The merged Bundle
                     * passed on is never null.
                     */
                    fun fromIntent(intent: Intent?): Args {
                        // Extras nested under "bundle" are read first, top-level extras override them
                        val extras = intent?.extras
                        val legacyBundle = extras?.getBundle("bundle")
                        val merged = Bundle()
                        if (legacyBundle != null) {
                            merged.putAll(legacyBundle)
                        }
                        if (extras != null) {
                            merged.putAll(extras)
                        }
                        return fromBundle(merged)
                    }

                    /**
                     * Fallbacks equal the Args defaults: skip type 1, flags false, and fromWhere
                     * "other". A blank fromWhere is also replaced by "other".
                     */
                    fun fromBundle(bundle: Bundle?): Args {
                        return Args(
                            keySkipType = bundle?.getInt(KEY_SKIP_TYPE, 1) ?: 1,
                            keyGuide = bundle?.getBoolean(KEY_IS_GUIDE, false) ?: false,
                            fromWhere = bundle?.getString(BUNDLE_KEY_FROM).orEmpty()
                                .ifBlank { "other" },
                            guestTransform = bundle?.getBoolean(GUEST_TRANSFORM, false)
                                ?: false,
                            flagSendIncreaseCreditsEvent = bundle?.getBoolean(
                                FLAG_SEND_INCREASE_CREDITS_EVENT,
                                false
                            ) ?: false
                        )
                    }

                    /**
                     * Writes the keys `fromBundle` reads, so values round-trip, except that a
                     * blank fromWhere returns as "other".
                     */
                    fun toBundle(args: Args): Bundle {
                        return Bundle().apply {
                            putInt(KEY_SKIP_TYPE, args.keySkipType)
                            putBoolean(KEY_IS_GUIDE, args.keyGuide)
                            putString(BUNDLE_KEY_FROM, args.fromWhere)
                            putBoolean(GUEST_TRANSFORM, args.guestTransform)
                            putBoolean(
                                FLAG_SEND_INCREASE_CREDITS_EVENT,
                                args.flagSendIncreaseCreditsEvent
                            )
                        }
                    }
                }
            }
        }
    }

    interface WebView : AppRouter {
        object WebViewPage : WebView {
            const val PATH_WEB_VIEW_PAGE = "/page/webview"

            /**
             * `url` has no default in the constructor, so callers building Args directly must pass
             * it. Only `fromBundle` supplies a fallback.
             */
            data class Args(
                val url: String,
                val title: String? = null
            ) {
                companion object {
                    const val KEY_URL = "load_url"
                    const val KEY_TITLE = "load_title"

                    /**
                     * Always passes a non-null merged Bundle, so the null check in `fromBundle`
                     * cannot fire on this path.
                     */
                    fun fromIntent(intent: Intent?): Args {
                        // Extras nested under "bundle" are read first, top-level extras override them
                        val extras = intent?.extras
                        val legacyBundle = extras?.getBundle("bundle")
                        val merged = Bundle()
                        if (legacyBundle != null) {
                            merged.putAll(legacyBundle)
                        }
                        if (extras != null) {
                            merged.putAll(extras)
                        }
                        return fromBundle(merged)
                    }

                    /**
                     * Only a direct call with null throws. A Bundle without KEY_URL yields
                     * "about:blank" instead of failing, and the title stays null when absent.
                     */
                    fun fromBundle(bundle: Bundle?): Args {
                        if (bundle == null) {
                            throw IllegalArgumentException("WebViewPage args bundle is null")
                        }
                        return Args(
                            url = bundle.getString(KEY_URL) ?: "about:blank",
                            title = bundle.getString(KEY_TITLE)
                        )
                    }

                    /**
                     * A null title is stored as a null entry and reads back as null.
                     */
                    fun toBundle(args: Args): Bundle {
                        return Bundle().apply {
                            putString(KEY_URL, args.url)
                            putString(KEY_TITLE, args.title)
                        }
                    }
                }
            }

            override val path: String = PATH_WEB_VIEW_PAGE
        }
    }

    interface Reward : AppRouter {
        object RewardCenterActivity : Reward {
            const val PATH_REWARD_PAGE = "/page/reward"

            data class Args(
                /**
                 * 进入奖励中心页来源页
                 */
                val from: String = "other",
                /**
                 * 奖励活动id
                 */
                val rewardId: String = "",
                /**
                 * 奖励中心页后续是否需要动画
                 */
                val needAnimation: Boolean = false
            ) {
                companion object {
                    const val REWARD_FROM = "from"
                    const val REWARD_ID = "rewardId"
                    const val NEED_ANIMATION = "needAnimation"
                    const val FROM_PAGE = "fromPage"
                    private const val LEGACY_BUNDLE_KEY = "bundle"

                    /**
                     * Top-level extras override keys nested under LEGACY_BUNDLE_KEY, and a null
                     * intent gives default Args.
                     */
                    fun fromIntent(intent: Intent?): Args {
                        // Extras nested under the legacy key are read first, top-level extras override them
                        val extras = intent?.extras
                        val legacyBundle = extras?.getBundle(LEGACY_BUNDLE_KEY)
                        val merged = Bundle()
                        if (legacyBundle != null) {
                            merged.putAll(legacyBundle)
                        }
                        if (extras != null) {
                            merged.putAll(extras)
                        }
                        return fromBundle(merged)
                    }

                    /**
                     * `from` prefers REWARD_FROM, then FROM_PAGE, then "other". Only null triggers
                     * the next choice, so an empty REWARD_FROM value stays "". Example: a Bundle
                     * holding only fromPage="home" gives from="home".
                     */
                    fun fromBundle(bundle: Bundle?): Args {
                        return Args(
                            from = bundle?.getString(REWARD_FROM)
                                ?: bundle?.getString(FROM_PAGE)
                                ?: "other",
                            rewardId = bundle?.getString(REWARD_ID).orEmpty(),
                            needAnimation = bundle?.getBoolean(NEED_ANIMATION, false) ?: false
                        )
                    }

                    /**
                     * Writes `from` only under REWARD_FROM, never FROM_PAGE. A round trip
                     * therefore resolves through the first branch of `fromBundle`.
                     */
                    fun toBundle(args: Args): Bundle {
                        return Bundle().apply {
                            putString(REWARD_FROM, args.from)
                            putString(REWARD_ID, args.rewardId)
                            putBoolean(NEED_ANIMATION, args.needAnimation)
                        }
                    }
                }
            }

            override val path: String = PATH_REWARD_PAGE
        }
    }

    /**
     * Builds full URLs from route paths with the scheme constant below. The AppRouter extension
     * simply delegates to the String one.
     */
    companion object {
        /**
         * The scheme already ends in "//", which is why String.dorvilioUrl strips leading slashes
         * before appending the path.
         */
        private const val DORVILIO_SCHEME = "dorvilio://"

        /**
         * 传入路由常量，返回完整的Uri
         * 例如： router = "/page/main" -> return "dorvilio://page/main"
         */
        val AppRouter.dorvilioUrl: String
            get() = path.dorvilioUrl

        val String.dorvilioUrl: String
            get() = DORVILIO_SCHEME + trimStart('/')
    }
}
