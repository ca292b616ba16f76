/*
 * Shows a two-column grid of story video types fetched through AiPlayletViewModel, and opens
 * AiPlayletGenerateScriptActivity for the tapped one. initView builds the adapter over
 * aiVideoMenuList, and initData asks the view model for the settings. The observer in initObserve
 * then refills that same list and notifies the adapter. The latest settings object is kept and
 * sent whole with each tap, and the info button shows one reused VideoPreviewDialog.
 */
package com.dorvilio.ai.ui.aivideo

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import androidx.recyclerview.widget.GridLayoutManager
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.databinding.ActivityAiPlayletBinding
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiStorySettingsData
import com.dorvilio.ai.network.bean.AiStoryTabType
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.start
import com.dorvilio.ai.widget.GridViewSpaceItemDecoration
import androidx.lifecycle.ViewModelProvider
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter

class AiPlayletActivity : BaseResultActivity<AiPlayletViewModel, ActivityAiPlayletBinding>() {

    private var assemblyAdapter: AssemblyRecyclerAdapter? = null
    /**
     * The adapter holds this exact list, so the list must be changed in place and never
     * reassigned, or the grid would stop seeing updates.
     */
    private var aiVideoMenuList: MutableList<AiStoryTabType> = ArrayList()
    /**
     * Stays null until the first emission, so a tap before then passes null as the parcelable.
     */
    private var aiStorySettingsData: AiStorySettingsData? = null

    private var dialog: VideoPreviewDialog? = null

    override val bindingInflater: (LayoutInflater) -> ActivityAiPlayletBinding get() {
        return ActivityAiPlayletBinding::inflate
    }

    override val viewModelCreator: () -> AiPlayletViewModel get() {
        return {
            ViewModelProvider(this, defaultViewModelProviderFactory).get(AiPlayletViewModel::class.java)
        }
    }

    override fun initData() {
        super.initData()
        viewModel.requestVideoTypes()
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun initObserve() {
        super.initObserve()

        viewModel.aiVideoMenuData.observe(this) {
            // A null emission is ignored, which keeps the current list and settings.
            if (it == null) return@observe
            aiStorySettingsData = it
            // Clearing first makes each emission replace the list: three types followed by two
            // leave two cells, not five.
            if (aiVideoMenuList.isNotEmpty()) aiVideoMenuList.clear()
            // A null or empty video_type still notifies the adapter, so a grid that held items is
            // emptied.
            if (it.video_type.isNullOrEmpty()) {
                assemblyAdapter?.notifyDataSetChanged()
            } else {
                aiVideoMenuList.addAll(it.video_type)
                assemblyAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        viewModel.goEvent()
        mBinding.apply {
            imgClose.clickWithTrigger {
                finish()
            }
            imgMoreInfo.clickWithTrigger {
                showMoreInfo()
            }

            recyclerView.layoutManager = GridLayoutManager(this@AiPlayletActivity, 2)
            recyclerView.addItemDecoration(
                GridViewSpaceItemDecoration(
                    resources.getDimensionPixelSize(R.dimen.dimen_16dp),
                    resources.getDimensionPixelSize(R.dimen.dimen_4dp),
                    resources.getDimensionPixelSize(R.dimen.dimen_8dp)
                )
            )
            assemblyAdapter = AssemblyRecyclerAdapter(aiVideoMenuList).apply {
                addItemFactory(
                    AiVideoMenuItemFactory(object :
                        OnItemClickListener {
                        override fun onClickListener(any: Any, position: Int, tag: String?) {
                            // Only AiStoryTabType items start the next screen; other objects are
                            // ignored.
                            if (any is AiStoryTabType) {
                                this@AiPlayletActivity.start(
                                    AiPlayletGenerateScriptActivity::class.java,
                                    Bundle().apply {
                                        putString("from_video_types", any.name)
                                        putParcelable("ai_story_settings_data", aiStorySettingsData)
                                    }
                                )
                            }
                        }
                    })
                )
            }
            recyclerView.adapter = assemblyAdapter
        }
    }

    private fun showMoreInfo() {
        // The first call creates and shows the dialog; later calls reuse that instance.
        if (dialog == null) {
            dialog = VideoPreviewDialog()
            dialog!!.show(this.supportFragmentManager, VideoPreviewDialog.TAG)
        } else {
            // If the fragment is already visible, it is not shown a second time.
            if (dialog!!.isVisible) return
            dialog?.show(this.supportFragmentManager, VideoPreviewDialog.TAG)
        }
    }

    override fun onDestroy() {
        // Dismissing with state loss allowed avoids a failure when state has already been saved,
        // and the reference is dropped along with the activity.
        dialog?.dismissAllowingStateLoss()
        dialog = null
        super.onDestroy()
    }
}
