/*
 * Shows the home tab's template groups in a vertical list under a collapsing banner, filled from a
 * view model kept by the application so its groups outlive this fragment. Page results from that
 * model are copied into a local list that the group adapter holds by reference, and the list is
 * then redrawn through notify calls. Error and last-page signals hide the skeleton and choose
 * between the list and a centred error view, which also pins or frees the banner. Banner, group
 * and item clicks lead to login, the list screen, the plan screen or the player, and each one
 * reports events. The app bar's collapse is turned into a ratio that is written to a view model
 * shared with the activity.
 */
package com.dorvilio.ai.ui.main

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.dravevel.mvvm.utils.DeviceUtil
import com.google.android.material.appbar.AppBarLayout
import com.google.gson.Gson
import com.veltatix.base.router.RouterManager
import com.veltatix.base.router.path.AppRouter
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.common.Constant
import com.dorvilio.ai.databinding.FragmentHomeTemplateBinding
import com.dorvilio.ai.network.bean.AiAssetsVo
import com.dorvilio.ai.network.bean.TagTemplate
import com.dorvilio.ai.ui.BaseMainViewModel
import com.dorvilio.ai.ui.base.VisibilityAwareFragment
import com.dorvilio.ai.ui.generation.BaseGenerationActivity
import com.dorvilio.ai.ui.generation.ScreenshotCache
import com.dorvilio.ai.ui.main.adapter.HomeTemplateGroupAdapter
import com.dorvilio.ai.ui.model.LoginStatusViewModel
import com.dorvilio.ai.ui.model.SharedTagTemplateViewModel
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.template.TemplateListActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.SpUtil
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.dp
import com.dorvilio.ai.util.isRouterPathMatch
import com.dorvilio.ai.util.showCustomToast
import com.dorvilio.ai.util.showFailedToast
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.view.EmptyStateView
import com.dorvilio.ai.widget.VSpaceWhitoutLastItemDecoration
import com.youth.banner.transformer.ScaleInTransformer
import java.time.LocalDate
import java.time.ZoneId
import kotlin.math.abs
import org.json.JSONObject

/**
 * Open base class: subclasses can override launchGenerationActivity and onTemplateItemClick. The
 * grouped data, paging and refresh state all live in sharedTagTemplateViewModel.
 */
open class BaseHomeTemplateFragment : VisibilityAwareFragment<HomeTemplateViewModel, FragmentHomeTemplateBinding>() {

    /**
     * Comes from the application's own store, not from the fragment or the activity, so groups
     * that are already loaded stay in place when this view is rebuilt. Because of lazy init, the
     * first access needs the fragment to be attached.
     */
    val sharedTagTemplateViewModel: SharedTagTemplateViewModel by lazy {
        (requireActivity().application as VeltaTixApplication)
            .getGlobalViewModel(SharedTagTemplateViewModel::class.java)
    }
    
    override val bindingInflater: (LayoutInflater) -> FragmentHomeTemplateBinding
        get() = FragmentHomeTemplateBinding::inflate

    /**
     * Scoped to this fragment. The adapter receives this through a lambda, so it reads the
     * instance only when it needs it.
     */
    override val viewModelCreator: () -> HomeTemplateViewModel
        get() = { ViewModelProvider(this)[HomeTemplateViewModel::class.java] }

    private var mPageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    /**
     * Each addPageTransformer call adds one more transformer here. Repeated setBannerGalleryEffect
     * calls therefore stack their margin and scale transformers.
     */
    private val mCompositePageTransformer = CompositePageTransformer()

    /**
     * Scoped to the activity, so the collapse ratio written by appBarOffsetChangedListener can be
     * read by the activity and its other fragments.
     */
    private val mainActivityViewModel: BaseMainViewModel by lazy {
        ViewModelProvider(requireActivity())[BaseMainViewModel::class.java]
    }

    private val loginStatusViewModel: LoginStatusViewModel by lazy {
        ViewModelProvider(this)[LoginStatusViewModel::class.java]
    }

    /**
     * The adapter holds this same list instance. Every change must therefore be made in place and
     * followed by the matching notify call.
     */
    private val tagTemplates: MutableList<TagTemplate> = arrayListOf()

    override fun initObserve() {
        super.initObserve()
        // Registered with the activity as owner, so it stays active for the activity's lifetime,
        // not the view's. It reports the failure's code and message along with a template_show
        // failure.
        sharedTagTemplateViewModel.error.observe(requireActivity()) { data ->
            checkShowLayoutError()
            EventUploadUtil.registerEvent("template_show", "template", mutableMapOf("success" to "0"))
            EventUploadUtil.reportEvent("error_info", mutableMapOf<String, Any>().apply {
                put("error_type", "1")
                put("error_code", data.code.toString())
                put("error_message", data.message)
            })
            EventUploadUtil.reportEvent(
                eventName = "template_show",
                customParams = mapOf(
                    "success" to 0,
                    "is_first" to SpUtil.getTemplateShownFlag()
                )
            )
        }
        // An object expression: each main frame adds its own observer to the shared view model.
        sharedTagTemplateViewModel.listIsEmpty.observe(requireActivity(), object : Observer<Boolean> {
            // Runs on every emission: the Boolean value is never checked, so false also sends an
            // error_info of type 2.
            override fun onChanged(value: Boolean) {
                EventUploadUtil.reportEvent("error_info", mutableMapOf<String, Any>().apply {
                    put("error_type", "2")
                    put("error_message", "list is empty")
                })
            }
        })
        // Page 0 replaces the contents and does a full redraw; later pages append. Example: 10
        // groups are held and page 1 brings 5, so the size becomes 15 and the range inserted
        // starts at 15 - 5 = 10 with a count of 5.
        sharedTagTemplateViewModel.insertTagTemplates.observe(requireActivity()) {
            if (it.pageNo == 0) {
                tagTemplates.clear()
                tagTemplates.addAll(it.dataList)
                mBinding.recyclerView.adapter?.notifyDataSetChanged()
                EventUploadUtil.registerEvent("template_show", "template", mutableMapOf("success" to "1"))
                EventUploadUtil.reportEvent(
                    eventName = "template_show",
                    customParams = mapOf(
                        "success" to 1,
                        "is_first" to SpUtil.getTemplateShownFlag()
                    )
                )
            } else {
                tagTemplates.addAll(it.dataList)
                mBinding.recyclerView.adapter?.notifyItemRangeInserted(
                    tagTemplates.size - it.dataList.size, it.dataList.size
                )
            }
            // Only the last result of a load ends the skeleton and loading state and decides
            // between the error view and the list.
            if (it.isLastedOperation) {
                checkShowLayoutError()
            }
        }
        // Any login status emitted while the view is alive starts an automatic refresh of the
        // refresh layout.
        loginStatusViewModel.loginStatus.observe(viewLifecycleOwner){
            mBinding.refreshLayout.autoRefresh()
        }
    }

    /**
     * Hides the skeleton, swallowing any exception from doing so, and dismisses loading. With no
     * groups it shows the list error view and a toast. Otherwise it hides both error views and
     * undoes the banner pin and negative margin that pageStatusEmptyNew applies.
     */
    private fun checkShowLayoutError() {
        try {
            mBinding.shimmerContainer.setSkeletonVisible(false)
        } catch (e: Exception) {
        }
        dismissLoading()
        // Checks the shared model's list, not the local copy, so a fetch that fails with groups
        // still in memory keeps them on screen.
        if (sharedTagTemplateViewModel.tagTemplates.isEmpty()) {
            pageStatusEmptyNew(
                "EVENT_GET_TEMPLATE_LIST",
                EmptyStateView.EmptyType.ERROR
            )
            showFailedToast(getString(R.string.no_internet_connection))
        } else {
            mBinding.layoutError.visibility = View.GONE
            mBinding.layoutErrorList.visibility = View.GONE
            mBinding.rlyBanner.updateLayoutParams<AppBarLayout.LayoutParams> {
                scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
            }
            mBinding.contentLayout.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                topMargin = 0
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)

        EventUploadUtil.registerEvent("template_any_show", "template")

        // 状态栏高度
        if (DeviceUtils.mStatusBarHeight > 0) {
            // The banner is the status bar height plus the 170dp dimen tall, and its top padding
            // pushes content below the status bar by a further 67dp.
            mBinding.rlyBanner.updateLayoutParams<AppBarLayout.LayoutParams> {
                height = DeviceUtils.mStatusBarHeight + resources.getDimensionPixelSize(R.dimen.dimen_170dp)
            }
            mBinding.rlyBanner.apply {
                setPadding(paddingStart, DeviceUtils.mStatusBarHeight + 67.dp, paddingEnd, 0)
            }
        } else {
            // The status bar height is not known yet, so the same height and padding are applied
            // once the listener reports it. onDestroyView unregisters the listener.
            DeviceUtil.registerDeviceActionListener(mBinding.root, object :
                DeviceUtils.DeviceActionListenerAdapter() {
                override fun onKeyboardHeight(
                    isVisible: Boolean,
                    height: Int,
                    isRealTime: Boolean
                ) {
                }

                override fun onSystemBarHeight(
                    statusBarVisible: Boolean,
                    statusBarHeight: Int,
                    navigationBarVisible: Boolean,
                    navigationBarHeight: Int
                ) {
                    super.onSystemBarHeight(
                        statusBarVisible,
                        statusBarHeight,
                        navigationBarVisible,
                        navigationBarHeight
                    )
                    mBinding.rlyBanner.updateLayoutParams<AppBarLayout.LayoutParams> {
                        height =
                            statusBarHeight + resources.getDimensionPixelSize(R.dimen.dimen_170dp)
                    }
                    mBinding.rlyBanner.apply {
                        setPadding(paddingStart, statusBarHeight + 67.dp, paddingEnd, 0)
                    }
                }
            })
        }
        mBinding.apply {
            // 监听折叠位置，滑动 appBarLayout 或者 recyclerView
            mBinding.appBarLayout.addOnOffsetChangedListener(appBarOffsetChangedListener)

            // Posted so that it runs after layout has attached the scrolling behaviour. The guard
            // skips it if the fragment has been detached since then. The cast throws if the
            // behaviour is not ScrollingViewBehavior.
            contentLayout.post {
                if (!(isAdded && context != null)) return@post
                // overlayTop makes the list overlap the bottom 20dp of the app bar.
                contentLayout.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                    (behavior as AppBarLayout.ScrollingViewBehavior).overlayTop =
                        resources.getDimensionPixelSize(R.dimen.dimen_20dp)
                }
            }

            // The skeleton is shown only on a cold start. When groups are already cached, the list
            // is drawn at once.
            if (sharedTagTemplateViewModel.tagTemplates.isEmpty()) {
                mBinding.shimmerContainer.setSkeletonVisible(true)
            }
            recyclerView.overScrollMode = View.OVER_SCROLL_NEVER
            // Adds 20dp of vertical spacing between group rows.
            val mVerticalSpaceHeight = mBinding
                .recyclerView.resources.getDimensionPixelSize(R.dimen.dimen_20dp)
            recyclerView.addItemDecoration(
                VSpaceWhitoutLastItemDecoration(mVerticalSpaceHeight)
            )
            val linearLayoutManager = LinearLayoutManager(requireContext())
            recyclerView.layoutManager = linearLayoutManager
            recyclerView.adapter = HomeTemplateGroupAdapter(
                requireContext(), tagTemplates, { this@BaseHomeTemplateFragment.viewModel }
            ).apply {
                // In a flavor that is not Dorvilio and without third-party login, the tap sends
                // the user to login, and only when the host is a BaseResultActivity. Otherwise it
                // opens the full list for the group, using tag id 0 when the tag is missing.
                onAllBtnClick = { data, _ ->
                    if (!Constant.isFlavorDorvilio() && !AppConfig.isThirdLogin()) {
                        requireActivity().apply {
                            if (this is BaseResultActivity<*, *>) {
                                goLogin()
                            }
                        }
                    } else {
                        onTemplateGroupAllBtnClick(data.tag?.id ?: 0)
                    }
                }
                onAiAssetsDataClick = { tagId, list, data, position ->
                    onTemplateItemClick(tagId, list, data, position)
                }
                // The banner's jump type selects the action: "tag" opens a group list, "router"
                // handles only the subscribe path, and "link" passes the content to the router.
                // Any other type does nothing.
                onBannerClick = { data, _ ->
                    if ("tag" == data.tag?.banner?.bannerJumpType) {
                        if (!Constant.isFlavorDorvilio() && !AppConfig.isThirdLogin()) {
                            requireActivity().apply {
                                if (this is BaseResultActivity<*, *>) {
                                    goLogin()
                                }
                            }
                        } else {
                            // Navigates only when the jump content equals an existing group's id
                            // and is not "0". Example: content "12" matches the group with id 12,
                            // so TemplateListActivity opens with tag_id 12.
                            val tagTemplateTag =
                                sharedTagTemplateViewModel.tagTemplates.firstOrNull {
                                    it.tag?.id?.toString() == data.tag?.banner?.bannerJumpContent && data.tag?.banner?.bannerJumpContent != "0"
                                }
                            if (tagTemplateTag != null) {
                                onTemplateGroupAllBtnClick(
                                    data.tag?.banner?.bannerJumpContent?.toIntOrNull() ?: 0
                                )
                            }
                        }
                    } else if ("router" == data.tag?.banner?.bannerJumpType) {
                        data.tag?.banner?.bannerJumpContent?.also { routerPath ->
                            if (routerPath.isRouterPathMatch("/user/subscribe")) {
                                // Runs before the login check, so it also runs for users who are
                                // then sent to login.
                                viewModel.goEvent(true)
                                if(AppConfig.isLogin()){
                                    val isVip = AppConfig.isVip()
                                    // keySkipType is 3 for VIP users and 1 for everyone else, and
                                    // the source is recorded as the template tab.
                                    requireActivity().start(
                                        PlanRecommendActivity::class.java,
                                        Bundle().apply {
                                            putInt(
                                                "keySkipType",
                                                if (isVip) 3 else 1,
                                            )
                                            putBoolean("isGuide", false)
                                            putString("bundle_key_from", "template_tab")
                                        }
                                    )
                                }else{
                                    requireActivity().apply {
                                        if (this is BaseResultActivity<*, *>) {
                                            goLogin()
                                        }
                                    }
                                }
                            }
                        }
                    } else if ("link" == (data.tag?.banner?.bannerJumpType ?: "")) {
                        // The raw jump content is used as the route, and an empty string is passed
                        // when it is missing.
                        RouterManager.navigate(
                            requireActivity(),
                            data.tag?.banner?.bannerJumpContent ?: ""
                        )
                    }
                }
                onOverScrollTriggerListener = { _, _ ->
                }
                // The adapter's load-more request is dropped once the shared model reports no next
                // page.
                onLoadMoreGroupListener = {
                    if (sharedTagTemplateViewModel.hasNextPage) {
                        sharedTagTemplateViewModel.getNextPageTemplateGroupData()
                    }
                }
            }
            // Pull-to-refresh is turned off for the user. Refreshes only start from code, as in
            // the login observer.
            mBinding.refreshLayout.setEnableRefresh(false)
            // The full-page retry refetches page 0 straight away, with no skeleton or layout
            // reset.
            mBinding.layoutError.btnRetry().clickWithTrigger {
                sharedTagTemplateViewModel.getFirstPageTemplateGroupData()
            }
            // The list retry first restores the skeleton and the scrollable banner that
            // pageStatusEmptyNew changed, then waits 1000 ms before fetching page 0.
            mBinding.layoutErrorList.btnRetry().clickWithTrigger {
                mBinding.shimmerContainer.isVisible = true
                mBinding.layoutErrorList.isVisible = false
                mBinding.rlyBanner.updateLayoutParams<AppBarLayout.LayoutParams> {
                    scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL
                }
                mBinding.contentLayout.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                    topMargin = 0
                }
                mBinding.layoutErrorList.postDelayed({
                    sharedTagTemplateViewModel.getFirstPageTemplateGroupData()
                }, 1000)
            }
            mBinding.layoutTxt2video.clickWithTrigger {
                launchGenerationActivity(false)
            }
            mBinding.layoutTxt2img.clickWithTrigger {
                launchGenerationActivity(true)
            }

            // The merge notice is shown once: the flag is cleared right after the toast.
            if (AppConfig.getGuestTransform()) {
                showCustomToast(
                    getString(R.string.auto_after_merging_accounts_your_assets_will_),
                    R.drawable.ic_subtract,
                    true
                )
                AppConfig.saveGuestTransform(false)
            }
        }

    }

    /**
     * The screenshot is taken before the new activity starts, so it shows this screen.
     * ScreenshotCache holds it in memory for the generation screen to read.
     */
    open fun launchGenerationActivity(isImage: Boolean) {
        val bitmap = captureScreen()
        ScreenshotCache.bitmap = bitmap // 存储到内存缓存中

        BaseGenerationActivity.start(requireActivity(), isImage)
        EventUploadUtil.registerEvent(
            "tool_click",
            "template",
            customParams = mutableMapOf(
                "tool_name" to if (isImage) "text_to_image" else "text_to_video",
                "from" to "template_tab"
            )
        )
        EventUploadUtil.reportEvent(
            if (isImage) "image_click" else "video_click"
        )
    }

    private fun captureScreen(): Bitmap {
        val decorView = requireActivity().window.decorView
        // Draws the whole window into an ARGB_8888 bitmap of 4 bytes per pixel, so a 1080×2400
        // window takes about 10.4 MB. createBitmap throws if the decor view has not been laid out
        // and its width or height is 0.
        val bitmap = Bitmap.createBitmap(
            decorView.width, decorView.height,
            Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(bitmap)
        decorView.draw(canvas)
        return bitmap
    }

    /**
     * Removes the listeners before super so that mBinding is still valid while they are detached.
     */
    override fun onDestroyView() {
        mBinding.appBarLayout.removeOnOffsetChangedListener(appBarOffsetChangedListener)
        DeviceUtil.unregisterDeviceActionListener(mBinding.root)
        super.onDestroyView()
    }

    /**
     * Turns the app bar offset into a ratio for the activity, and returns early at zero height,
     * before layout. Fully expanded gives 0. At or beyond totalScrollRange minus 16dp it gives 1.
     * Otherwise it is |offset| / 16dp. Example with offsetPx 48 and range 300: -24 gives 0.5 and
     * -260 (260 ≥ 252) gives 1. Offsets from 49 to 251 give values above 1, such as -100 giving
     * 100 / 48 ≈ 2.08.
     */
    private val appBarOffsetChangedListener =
        AppBarLayout.OnOffsetChangedListener { appBarLayout, verticalOffset ->
            if (appBarLayout.height == 0) return@OnOffsetChangedListener
            if (verticalOffset == 0) {
                // 展开状态
                mainActivityViewModel._appBarLayoutOffsetFromTemplate.value = 0f
            } else {
                val offsetPx = resources.getDimensionPixelSize(R.dimen.dimen_16dp)
                val ratio = when {
                    abs(verticalOffset) >= appBarLayout.totalScrollRange - offsetPx -> {
                        // 折叠状态
                        1f
                    }

                    else -> {
                        // 回滚效果速度
                        abs(verticalOffset)
                            .toFloat() / (offsetPx)
                    }
                }
                mainActivityViewModel._appBarLayoutOffsetFromTemplate.value = ratio
            }
        }

    /**
     * If a refresh is still running when the user comes back, the skeleton is shown again.
     * checkShowLayoutError hides it when the last result arrives.
     */
    override fun onResume() {
        super.onResume()
        if (sharedTagTemplateViewModel.isRefreshingTagTemplate.get()) {
            mBinding.shimmerContainer.setSkeletonVisible(true)
        }
    }

    /**
     * Returns when detached. It scrolls the list only when groups exist, but always expands the
     * app bar with animation.
     */
    fun scrollToTop() {
        if (activity == null) {
            return
        }
        if (sharedTagTemplateViewModel.tagTemplates.isNotEmpty()) {
            mBinding.recyclerView.smoothScrollToPosition(0)
        }
        // 展开
        mBinding.appBarLayout.setExpanded(true, true)
    }

    /**
     * Only "EVENT_GET_ALL" uses the full-page error view. Every other type, including the
     * "EVENT_GET_TEMPLATE_LIST" passed by checkShowLayoutError, uses the list error view.
     */
    private fun pageStatusEmptyNew(type: String, emptyType: EmptyStateView.EmptyType) {
        if ("EVENT_GET_ALL" == type) {
            mBinding.layoutError.isVisible = true
            mBinding.layoutError.showEmptyState(emptyType)
        } else {
            mBinding.layoutErrorList.isVisible = true
            mBinding.layoutErrorList.showEmptyState(emptyType)

            // Expands the banner, then after layout pins it so it cannot scroll, pulls the list up
            // 20dp and centres the error view in the space left.
            mBinding.appBarLayout.setExpanded(true, true)
            mBinding.appBarLayout.post {
                if (!(isAdded && context != null)) return@post
                mBinding.rlyBanner.updateLayoutParams<AppBarLayout.LayoutParams> {
                    scrollFlags = AppBarLayout.LayoutParams.SCROLL_FLAG_NO_SCROLL
                }
                mBinding.contentLayout.updateLayoutParams<CoordinatorLayout.LayoutParams> {
                    topMargin = -resources.getDimensionPixelSize(R.dimen.dimen_20dp)
                }
                // Centres the error view vertically. Example: a 1600px refresh layout, a 400px
                // error view and a 600px app bar give (1600 - 400 - 600) / 2 = 300px of top
                // margin.
                mBinding.layoutErrorList.updateLayoutParams<ConstraintLayout.LayoutParams> {
                    topMargin = (mBinding.refreshLayout.height -
                            mBinding.layoutErrorList.height -
                            mBinding.appBarLayout.height) / 2
                }
            }

        }
    }

    /**
     * Looks up the group's display name, reports the click, then opens the player on the tapped
     * item within its group's list.
     */
    @SuppressLint("UnsafeOptInUsageError")
    open fun onTemplateItemClick(
        tagId: Int,
        dataList: List<AiAssetsVo>,
        data: AiAssetsVo,
        position: Int
    ) {
        // The name comes from the shared list. An unknown tagId gives an empty group name.
        val tagName =
            sharedTagTemplateViewModel.tagTemplates.firstOrNull { it.tag.id == tagId }?.tag?.showName
                ?: ""
        val effectName = data.media?.title ?: ""
        // Any media type other than "image", including a null media, is reported as "video".
        val effect_type = if (data.media?.mediaType == "image") {
            "image"
        } else {
            "video"
        }
        EventUploadUtil.registerEvent(
            "template_effect_click",
            "template_detail",
            customParams = mutableMapOf(
                "group" to tagName,
                "effect_name" to effectName,
                "effect_type" to effect_type,
                "from" to "template_tab"
            )
        )
        // The category object is serialised with Gson and parsed into a JSONObject. A null
        // category sends an empty object.
        EventUploadUtil.reportEvent(
            "template_effect_click",
            customParams = mapOf(
                "effect_name" to effectName,
                "effect_type" to effect_type,
                "effect_id" to (data.uuid ?: ""),
                "group" to tagName,
                "from" to "template_tab",
                "category" to (data.tagCategory?.let { JSONObject(Gson().toJson(it)) } ?: JSONObject()),
            )
        )
        // 没有找到该item时为-1
        var position2 = -1
        // The list is copied so the index and the uuid list come from one snapshot. Items are
        // matched by uuid, and the first match wins.
        val thisList = dataList.toMutableList()
        for (index in thisList.indices) {
            if (data.uuid == thisList[index].uuid) {
                position2 = index
                break
            }
        }
        // The player receives the start index, which stays -1 when no uuid matches, and every
        // item's uuid, with null uuids sent as "".
        val args = AppRouter.WinkPlay.WinkPlayActivity.Args(
            position2,
            tagName,
            "launch_template",
            thisList.map { it.uuid ?: "" },
            fromForReport = "template_tab"
        )
        // Navigation is skipped if the fragment has been detached since the tap.
        activity?.let {
            RouterManager.build(AppRouter.WinkPlay.WinkPlayActivity.path)
                .withBundle(AppRouter.WinkPlay.WinkPlayActivity.Args.toBundle(args))
                .navigation(it)
        }
    }

    /**
     * Opens the full template list for one group, passing its id as "tag_id".
     */
    private fun onTemplateGroupAllBtnClick(tagId: Int) {
        if (activity == null) {
            return
        }
        requireActivity().start(
            TemplateListActivity::class.java,
            bundle = Bundle().apply {
                putInt("tag_id", tagId)
            },
        )
    }

    /**
     * The !! throws a NullPointerException for a null transformer.
     */
    fun addPageTransformer(transformer: ViewPager2.PageTransformer?) {
        mCompositePageTransformer.addTransformer(transformer!!)
    }

    // 设置ViewPager2 RecyclerView的padding属性
    private fun setRecyclerViewPadding(
        viewPager2: ViewPager2,
        leftItemPadding: Int,
        rightItemPadding: Int
    ) {
        // ViewPager2 keeps its pages in a RecyclerView that is its first child, and that
        // RecyclerView is the one padded here.
        val childAt = viewPager2.getChildAt(0) as RecyclerView
        // Vertical pagers get top and bottom padding. Horizontal pagers get left and right
        // padding, and the pager's own padding on the other axis is kept.
        if (viewPager2.orientation == ViewPager2.ORIENTATION_VERTICAL) {
            childAt.setPadding(
                viewPager2.paddingLeft, leftItemPadding,
                viewPager2.paddingRight, rightItemPadding
            )
        } else {
            childAt.setPadding(
                leftItemPadding, viewPager2.paddingTop,
                rightItemPadding, viewPager2.paddingBottom
            )
        }
        // With clipToPadding off, the neighbouring pages show inside the padding.
        childAt.clipToPadding = false
    }

    /**
     * Adds a margin transformer only when pageMargin > 0, and a scale transformer only when scale
     * is strictly between 0 and 1.
     */
    fun setBannerGalleryEffect(
        viewPager: ViewPager2,
        leftItemWidth: Int,
        rightItemWidth: Int,
        pageMargin: Int,
        scale: Float
    ) {
        // 设置ViewPage2 items间距
        if (pageMargin > 0) {
            addPageTransformer(MarginPageTransformer(pageMargin))
        }
        // 设置缩放
        if (scale < 1.0f && scale > 0) {
            addPageTransformer(ScaleInTransformer(scale))
        }
        // 设置ViewPager2 RecyclerView左右padding
        setRecyclerViewPadding(
            viewPager, if (leftItemWidth > 0) {
                // Each side's padding is the peek width plus the margin, or 0 when no peek is
                // asked for. Example: leftItemWidth 30 and pageMargin 10 give a left padding of
                // 40.
                leftItemWidth + pageMargin
            } else 0,
            if (rightItemWidth > 0) {
                rightItemWidth + pageMargin
            } else 0,
        )
    }

    /**
     * 仅在3月1日至3月10日期间显示该视图
     */
    private fun updateFreeText(tvFreeTxt: View) {
        // Uses the device's time zone and the current year, so the window comes round every year.
        // Example: March 10 shows the view and March 11 hides it.
        val today: LocalDate = LocalDate.now(ZoneId.systemDefault())
        var year: Int
        // Only the assignment matters: the block's resulting value is thrown away.
        run {
            year = today.getYear()
            year
        }
        val start: LocalDate = LocalDate.of(year, 3, 1) // 3月1号
        val end: LocalDate = LocalDate.of(year, 3, 10)  // 3月10号

        // 包含两端：[start, end]
        val inRange = !today.isBefore(start) && !today.isAfter(end)
        if (inRange) {
            tvFreeTxt.visibility = View.VISIBLE
        } else {
            tvFreeTxt.visibility = View.GONE
        }
    }
}
