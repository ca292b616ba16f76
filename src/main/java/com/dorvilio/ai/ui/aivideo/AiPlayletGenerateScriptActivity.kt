/*
 * Screen where the user writes a story description, picks one video type and one visual style, and
 * starts script generation in a dialog. initView reads the launch bundle into the selected video
 * type and the settings data, then sets up two horizontal single-choice lists backed by the
 * mutable lists below. initData asks the view model for both menus. The observers refill the
 * lists, fill the description from an inspiration, and reopen the script dialog when a generate
 * response carries an async id. Both dialog launches handle the same string callback keys: they
 * dim or restore the header while the dialog shows, toggle the loading indicator, and send the
 * user to login.
 */
package com.dorvilio.ai.ui.aivideo

import android.os.Bundle
import android.view.LayoutInflater
import androidx.core.content.res.ResourcesCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.veltatix.base.manager.LinearLayoutManagerWrapper
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.databinding.ActivityAiPlayletGenerateScriptBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiStoryInspires
import com.dorvilio.ai.network.bean.AiStoryScriptAsyncResults
import com.dorvilio.ai.network.bean.AiStorySettingsData
import com.dorvilio.ai.network.bean.AiStoryTabType
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.afterTextChanged
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.setSelectionText
import com.dorvilio.ai.util.showReplaceInspirationDialog
import com.dorvilio.ai.widget.HSpaceRightItemDecoration
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter

/**
 * 短剧推文视频(DorvilioAI)-剧本生成界面
 */
class AiPlayletGenerateScriptActivity :
    BaseResultActivity<AiPlayletGenerateScriptModel, ActivityAiPlayletGenerateScriptBinding>() {

    /**
     * Keys read from the Bundle stored under the "bundle" intent extra.
     */
    companion object {
        const val AI_STORY_SETTINGS_DATA = "ai_story_settings_data"
        const val FROM_VIDEO_TYPES = "from_video_types"
    }

    /**
     * 跳转传递的数据
     */
    private var aiStorySettingsData: AiStorySettingsData? = null

    /**
     * 适配器
     */
    private var playletTypeAdapter: AssemblyRecyclerAdapter? = null
    /**
     * Built once in initView. Each adapter wraps its list below by reference, so the observers
     * change the lists in place and then notify the adapter.
     */
    private var visualStyleAdapter: AssemblyRecyclerAdapter? = null

    /**
     * 短剧推文视频类型适配器数据集
     */
    private val playletTypesList = mutableListOf<AiStoryTabType>()

    /**
     * 视频主风格适配器数据集
     */
    private val visualStyleList = mutableListOf<AiStoryTabType>()

    /**
     * Tells the base activity how to inflate the binding that it exposes as mBinding.
     */
    override val bindingInflater: ((LayoutInflater) -> ActivityAiPlayletGenerateScriptBinding) get() {
        return {
            ActivityAiPlayletGenerateScriptBinding.inflate(it)
        }
    }

    /**
     * Scopes the view model to this activity through the default factory, so it outlives
     * configuration changes.
     */
    override val viewModelCreator: (() -> AiPlayletGenerateScriptModel) get() {
        return {
            ViewModelProvider(
                this, defaultViewModelProviderFactory
            )[AiPlayletGenerateScriptModel::class.java]
        }
    }

    /**
     * Both menu requests pass aiStorySettingsData, which initView fills from the bundle. If
     * initView has not run yet, the requests get null.
     */
    override fun initData() {
        super.initData()
        viewModel.requestVideoTypes(aiStorySettingsData)
        viewModel.requestVisualStyle(aiStorySettingsData)
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.changeGenerateScript.observe(this) {
            changeGenerateScript(it)
        }

        //视频类型请求返回
        viewModel.videoTypeData.observe(this) {
            // A null emission is ignored and leaves the current list and selection untouched.
            it ?: return@observe
            if (playletTypesList.isNotEmpty()) {
                playletTypesList.clear()
            }
            playletTypesList.addAll(it)
            for (type in playletTypesList) {
                // An item is marked only when its name equals the type chosen before. An empty
                // choice marks nothing, so an item named "" is never preselected. For example,
                // with choice "Romance" only the item named "Romance" gets isSelect = true.
                type.isSelect =
                    type.name == viewModel.selectVideoTypes.value && !viewModel.selectVideoTypes.value.isNullOrEmpty()
            }
            // The whole refreshed list is reported as changed.
            playletTypeAdapter?.notifyDataSetChanged()
        }

        //视觉风格请求返回
        viewModel.visualStyleMenuData.observe(this) {
            it ?: return@observe
            if (visualStyleList.isNotEmpty()) {
                visualStyleList.clear()
            }
            visualStyleList.addAll(it)
            if (visualStyleList.isNotEmpty()) {
                // Each response selects the first style and pushes its name to the view model,
                // replacing any earlier pick. A null name is stored as "". If the list is empty,
                // the stored style is not changed.
                visualStyleList[0].isSelect = true
                //更新选中的视觉风格
                visualStyleList[0].name?.let { name -> viewModel.updateSelectVisualStyle(name) }
                    ?: viewModel.updateSelectVisualStyle("")
            }
            visualStyleAdapter?.notifyDataSetChanged()
        }

        //灵感请求
        viewModel.inspireMeData.observe(this) {
            it ?: return@observe
            // An inspiration without text is dropped, so the description is never cleared this
            // way.
            if (it.content.isNullOrEmpty()) {
                return@observe
            }
            //如果输入框有文本需要验证
            if (mBinding.editDescribe.text?.trim().isNullOrEmpty()) {
                mBinding.editDescribe.setSelectionText(it.content)
            } else {
                showReplaceInspirationDialog(layoutInflater) {
                    //点击了替换
                    mBinding.editDescribe.setSelectionText(it.content)
                }
            }
        }

        //生成剧本请求
        viewModel.generateScriptData.observe(this) {
            it ?: return@observe
            // The dialog opens only with a non-empty asyncID. Unlike the manual launch, it gets
            // this id plus the current description, type and style.
            if (it.asyncID.isNullOrEmpty()) {
                return@observe
            }
            PlayletScriptDialogFragment.show(
                this,
                AiStoryScriptAsyncResults(
                    emptyList(),
                    it.asyncID, null,
                    viewModel.editDescribeText.value,
                    viewModel.selectVideoTypes.value,
                    viewModel.selectVisualStyle.value,
                )
            ) { key, result ->
                when (key) {
                    "dialog_dismiss" -> {
                        // dialog_show dims the back icon and the inspire text, and dialog_dismiss
                        // restores them. Keys not listed here are ignored.
                        updateBackAndInspireMe(false)
                    }
                    "dialog_show" -> {
                        updateBackAndInspireMe(true)
                    }
                    "loading" -> {
                        // Only a true result shows the loading indicator. False, null or any other
                        // value hides it.
                        if (result == true) {
                            showUxLoading()
                        } else {
                            dismissUxLoading()
                        }
                    }
                    "start_login" -> {
                        goLogin()
                    }
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel.goEvent("creation_page_view", "ai_video_generate_script")

        // Without the bundle, both reads below fall back to "" and null.
        val bundle = intent.getBundleExtra("bundle")
        //传递过来的视频类型
        viewModel.updateSelectVideoTypes(bundle?.getString(FROM_VIDEO_TYPES) ?: "")
        //跳转传递的数据
        aiStorySettingsData = bundle?.getParcelable(AI_STORY_SETTINGS_DATA)

        //返回
        mBinding.imgBack.clickWithTrigger {
            finish()
        }

        //灵感
        mBinding.textInspireMe.clickWithTrigger {
            requestInspireMe()
        }

        //初始化短剧风格类型列表
        val layoutManager = LinearLayoutManagerWrapper(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        mBinding.videoTypesRecyclerView.layoutManager = layoutManager
        val decoration = HSpaceRightItemDecoration(
            resources.getDimensionPixelSize(R.dimen.dimen_8dp)
        )
        mBinding.videoTypesRecyclerView.addItemDecoration(decoration)
        // Each row is built by the factory, and its clicks come back through the listener below.
        playletTypeAdapter = AssemblyRecyclerAdapter(playletTypesList).apply {
            //短剧类型列表
            this.addItemFactory(AiVideoGSVTItemFactory(object : OnItemClickListener {
                override fun onClickListener(data: Any, position: Int, tag: String?) {
                    when (data) {
                        is AiStoryTabType -> {
                            //选中
                            val index = playletTypesList.indexOfFirst {
                                it.isSelect
                            }
                            if (index != -1) {
                                playletTypesList[index].isSelect = false
                                playletTypeAdapter?.notifyItemChanged(index)
                            }
                            data.isSelect = true
                            // The view model receives the clicked name, or "" when the name is
                            // null.
                            data.name?.let { name -> viewModel.updateSelectVideoTypes(name) } ?: viewModel.updateSelectVideoTypes(
                                ""
                            )
                            // position comes from the factory and is checked against the list size
                            // before the redraw, so a stale position is skipped.
                            if (position != -1 && position < playletTypesList.size) playletTypeAdapter?.notifyItemChanged(position)
                        }
                    }
                }
            }))
        }
        mBinding.videoTypesRecyclerView.adapter = playletTypeAdapter

        //初始化视觉风格列表
        val visualStyleLayoutManager = LinearLayoutManagerWrapper(
            this, LinearLayoutManager.HORIZONTAL, false
        )
        mBinding.visualStyleRecyclerView.layoutManager = visualStyleLayoutManager
        // Reuses the same decoration object, so both lists get the same 8dp right spacing.
        mBinding.visualStyleRecyclerView.addItemDecoration(decoration)
        visualStyleAdapter = AssemblyRecyclerAdapter(visualStyleList).apply {
            //视觉风格列表
            this.addItemFactory(AiVideoGSVSItemFactory(object : OnItemClickListener {
                override fun onClickListener(data: Any, position: Int, tag: String?) {
                    when (data) {
                        is AiStoryTabType -> {
                            //选中
                            val index = visualStyleList.indexOfFirst {
                                it.isSelect
                            }
                            if (index != -1) {
                                visualStyleList[index].isSelect = false
                                visualStyleAdapter?.notifyItemChanged(index)
                            }
                            data.isSelect = true
                            //更新选中的视觉风格
                            data.name?.let { name -> viewModel.updateSelectVisualStyle(name) }
                                ?: viewModel.updateSelectVisualStyle("")
                            if (position != -1 && position < visualStyleList.size) visualStyleAdapter?.notifyItemChanged(position)

                        }
                    }
                }
            }))
        }
        mBinding.visualStyleRecyclerView.adapter = visualStyleAdapter

        //输入框文本变化
        mBinding.editDescribe.afterTextChanged {
            // Each text change is forwarded to the view model, so the description that is sent
            // always matches the input field.
            viewModel.updateEditDescribeText(it)
        }

        //生成剧本
        mBinding.textGenerateScript.clickWithTrigger {
            requestGenerateScript()
        }
    }

    /**
     * The base handling runs first, then the value is passed on to resultDiscordSuccess.
     */
    override fun loginDiscordSuccess(strValue: String?) {
        super.loginDiscordSuccess(strValue)
        resultDiscordSuccess(strValue)
    }

    /**
     * 修改生成剧本按钮的状态
     */
    private fun changeGenerateScript(changeState: Boolean) {
        // true gives black text on the b5ff00 background. false gives grey text on the dark
        // background. The same flag gates requestGenerateScript.
        mBinding.textGenerateScript.setTextColor(
            ResourcesCompat.getColor(
                resources,
                if (changeState) {
                    R.color.black
                } else {
                    R.color.color_919191
                }, null
            )
        )
        mBinding.textGenerateScript.setBackgroundResource(
            if (changeState) {
                R.drawable.bg_85_color_b5ff00
            } else {
                R.drawable.bg_85_color_1c1c1c
            }
        )
    }

    /**
     * 从数据集中随机选取与当前文本不同的灵感
     */
    private fun getRandomInspire(
        list: List<AiStoryInspires>,
        editText: String,
    ): String {
        if (list.isNotEmpty()) {
            if (list.size == 1) {
                // A single item is returned even when it equals editText. A null content falls
                // back to editText.
                return list[0].content ?: editText
            } else {
                var inspir: AiStoryInspires
                // Draws again until the content differs from editText. For [A, B] with editText A,
                // it repeats until it gets B.
                do {
                    inspir = list.random()
                } while (inspir.content == editText && list.size > 1)
                return inspir.content ?: editText
            }
        } else {
            // An empty list leaves the text as it is.
            return editText
        }
    }

    /**
     * 短剧剧本生成请求
     */
    private fun requestGenerateScript() {
        // Does nothing unless the view model's flag is exactly true, so both null and false block
        // generation.
        if (viewModel.changeGenerateScript.value != true) {
            return
        }
        if (AppConfig.isLogin()) {
            // Opens the dialog with no async id, only the current description, type and style.
            // Logged-out users go to login instead.
            PlayletScriptDialogFragment.show(
                this,
                AiStoryScriptAsyncResults(
                    emptyList(),
                    null,null,
                    viewModel.editDescribeText.value,
                    viewModel.selectVideoTypes.value,
                    viewModel.selectVisualStyle.value,
                )
            ) { key, result ->
                when (key) {
                    "dialog_dismiss" -> {
                        updateBackAndInspireMe(false)
                    }
                    "dialog_show" -> {
                        updateBackAndInspireMe(true)
                    }
                    "loading" -> {
                        if (result == true) {
                            showUxLoading()
                        } else {
                            dismissUxLoading()
                        }
                    }
                    "start_login" -> {
                        goLogin()
                    }
                }
            }
        } else {
            goLogin()
        }
    }

    /**
     * 灵感请求
     */
    private fun requestInspireMe() {
        // When no type is chosen, the request is sent with "".
        viewModel.requestInspireMe(viewModel.selectVideoTypes.value ?: "")
    }

    /**
     * 随着弹窗的弹出关闭更新布局
     */
    private fun updateBackAndInspireMe(isShow: Boolean) {
        // isShow true switches to the unselected back icon and a faint inspire color while the
        // dialog is up. false restores the white defaults.
        mBinding.imgBack.setImageResource(
            if (isShow) {
                R.drawable.ic_ai_video_back_unselect
            } else {
                R.drawable.ic_ai_video_back
            }
        )
        mBinding.textInspireMe.setTextColor(
            ResourcesCompat.getColor(
                resources,
                if (isShow) {
                    R.color.color_1fffffff
                } else {
                    R.color.white
                }, null
            )
        )
    }
}
