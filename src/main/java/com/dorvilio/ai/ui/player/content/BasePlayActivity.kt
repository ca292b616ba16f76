/*
 * Hosts one play fragment chosen by the route's launch source and gives it content ids taken from
 * route arguments, intent extras or a deep link, while the play lists themselves are read from a
 * shared application-wide model. Each input is a lazy property, resolved once on first use.
 * initView finishes the activity when every source is empty and otherwise adds the fragment on a
 * fresh start only. Generation task callbacks from the base class are first offered to a visible
 * history fragment, and finishing can open the main page.
 */
package com.dorvilio.ai.ui.player.content

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.media3.common.util.UnstableApi
import com.veltatix.base.router.RouterManager
import com.veltatix.base.router.path.AppRouter
import com.dorvilio.ai.R
import com.dorvilio.ai.VivaApplication
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.databinding.ActivityPlayV2Binding
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.BusinessAsset
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.dorvilio.ai.ui.player.content.business.agent.BaseAgentAssetPlayFragment
import com.dorvilio.ai.ui.player.content.business.history.BaseAgentHistoryPlayFragment
import com.dorvilio.ai.ui.player.content.discover.BaseDiscoverPlayFragment
import com.dorvilio.ai.ui.player.content.history.BaseHistoryPlayFragment
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel

@UnstableApi
open class BasePlayActivity : BaseResultActivity<BaseEventModel, ActivityPlayV2Binding>() {

    /**
     * Parsed from the launching intent on first access and cached, so all the properties below
     * read the same parsed arguments.
     */
    private val routeArgs by lazy { AppRouter.ContentPlay.ContentPlayActivity.Args.fromIntent(intent) }
    private val contentIdsStr: String? by lazy { routeArgs.contentIdsStr }
    /**
     * Route ids win when present; only an empty route list falls back to resolveContentIds, and
     * either result is copied into an ArrayList before it is handed to a fragment.
     */
    private val contentIds: ArrayList<String> by lazy {
        if (routeArgs.contentIds.isNotEmpty()) {
            ArrayList(routeArgs.contentIds)
        } else {
            ArrayList(resolveContentIds(intent, contentIdsStr))
        }
    }
    /**
     * Takes the shared model's value once, on first read, and keeps it, so later changes in the
     * shared model are not seen here; a null value becomes an empty list.
     */
    private val contentDetails: List<AiAssetsData> by lazy {
        (application as VivaApplication)
            .getGlobalViewModel(SharedPlayListModel::class.java).aiAssetList.value ?: emptyList()
    }

    private val historiesList: List<HistoriesVo> by lazy {
        (application as VivaApplication)
            .getGlobalViewModel(SharedPlayListModel::class.java).historiesList.value
            ?: emptyList()
    }

    private val businessAssetList: List<BusinessAsset> by lazy {
        (application as VivaApplication)
            .getGlobalViewModel(SharedPlayListModel::class.java).businessAssetList.value
            ?: emptyList()
    }

    private val gotoMainWhenFinish: Boolean by lazy {
        routeArgs.gotoMainWhenFinish
    }

    private val selectId: String? by lazy {
        routeArgs.selectId
    }
    private val selectSubId: String? by lazy {
        routeArgs.selectSubId
    }
    private val launchFrom: String by lazy { routeArgs.fromWhere }

    /**
     * Sources are tried in order: the "bundle" extra's id list, then a top-level id list extra,
     * then a comma-separated string. The first list that still has entries after blank ids are
     * dropped is returned.
     */
    private fun resolveContentIds(intent: Intent?, contentIdsStr: String?): List<String> {
        intent?.getBundleExtra("bundle")
            ?.getStringArrayList("bundle_key_content_ids")
            ?.filter(String::isNotBlank)
            ?.takeIf(List<String>::isNotEmpty)
            ?.let { return it }

        intent?.getStringArrayListExtra("bundle_key_content_ids")
            ?.filter(String::isNotBlank)
            ?.takeIf(List<String>::isNotEmpty)
            ?.let { return it }

        // Fall back to the deep link query parameter when the explicit string is missing or blank
        val rawContentIds = (contentIdsStr ?: intent?.getStringExtra("content_ids"))?.takeIf(String::isNotBlank)
            ?: intent?.data?.getQueryParameter("content_ids")?.takeIf(String::isNotBlank)

        // Splitting then trimming drops empty pieces, so "a, ,b" becomes "a", " ", "b", then "a",
        // "", "b", and finally ["a", "b"]; a missing string gives an empty list.
        return rawContentIds?.takeIf(String::isNotBlank)
            ?.split(',')
            ?.map(String::trim)
            ?.filter(String::isNotEmpty)
            ?: emptyList()
    }

    override val bindingInflater: (LayoutInflater) -> ActivityPlayV2Binding get() {
        return ActivityPlayV2Binding::inflate
    }

    override val viewModelCreator: () -> BaseEventModel get() {
        // Resolved through this activity's ViewModelProvider, so the model is scoped to this
        // activity.
        return { ViewModelProvider(this, defaultViewModelProviderFactory)[BaseEventModel::class.java] }
    }

    override fun initView(savedInstanceState: Bundle?) {
        // Finishing here adds no fragment. A contentIdsStr that is non-empty but parses to no ids,
        // such as " , ", still keeps the activity open.
        if (contentIds.isEmpty() && contentDetails.isEmpty() && historiesList.isEmpty() && businessAssetList.isEmpty() && contentIdsStr.isNullOrEmpty()) {
            finish()
        } else if (savedInstanceState == null) {

            // Reached only when savedInstanceState is null; on recreation the fragment manager
            // restores the earlier fragment, and adding another would stack a second one in the
            // container. Any launch source not matched here opens the discover fragment.
            when (launchFrom) {
                "agent_page" -> {
                    supportFragmentManager.beginTransaction()
                        .add(
                            R.id.container,
                            BaseAgentAssetPlayFragment.newInstance(selectId, selectSubId),
                            null
                        )
                        .commitAllowingStateLoss()
                }
                "business_asset_list" -> {
                    supportFragmentManager.beginTransaction()
                        .add(
                            R.id.container,
                            BaseAgentHistoryPlayFragment.newInstance(selectId),
                            null
                        )
                        .commitAllowingStateLoss()
                }
                "history" -> {
                    // An empty id list is passed as null rather than as an empty list.
                    supportFragmentManager.beginTransaction()
                        .add(
                            R.id.container,
                            BaseHistoryPlayFragment.newInstance(launchFrom, selectId.orEmpty(), contentIds.takeUnless { it.isEmpty() }),
                            null
                        )
                        .commitAllowingStateLoss()
                }
                else -> {
                    supportFragmentManager.beginTransaction()
                        .add(
                            R.id.container,
                            BaseDiscoverPlayFragment.newInstance(launchFrom, selectId.orEmpty(), contentIds.takeUnless { it.isEmpty() }),
                            null
                        )
                        .commitAllowingStateLoss()
                }
            }
        }
    }


    override fun isImmersiveSystemBar(): Boolean {
        return true
    }

    override fun onGenerateTaskCreated(result: GenerationTaskViewModel.Companion.GenerationTaskCreateEvent) {
        // While a history fragment is visible, the base class's handling of a created task is
        // skipped entirely.
        val historyFragment = supportFragmentManager.fragments
            .firstNotNullOfOrNull { it as? BaseHistoryPlayFragment }
        if (historyFragment?.isVisible == true) {
            return
        }
        super.onGenerateTaskCreated(result)
    }

    override fun onGenerateTaskCreateFailed(results: Triple<List<String>, Int, String>) {
        val historyFragment = supportFragmentManager.fragments
            .firstNotNullOfOrNull { it as? BaseHistoryPlayFragment }
        // The fragment's Boolean result decides the outcome: true means it handled the failure,
        // and false, or no visible history fragment, falls through to the base handling.
        if (historyFragment?.isVisible == true && historyFragment.onGenerateTaskCreateFailed(results)) {
            return
        }
        super.onGenerateTaskCreateFailed(results)
    }

    override fun onGenerateTaskStatusUpdate(results: List<HistoriesVo>) {
        val historyFragment = supportFragmentManager.fragments
            .firstNotNullOfOrNull { it as? BaseHistoryPlayFragment }
        // Same handoff as for failures: status updates reach the base class unless a visible
        // history fragment reports that it consumed them.
        if (historyFragment?.isVisible == true && historyFragment.onGenerateTaskStatusUpdate(results)) {
            return
        }
        super.onGenerateTaskStatusUpdate(results)
    }

    override fun finish() {
        super.finish()
        // The main page is opened with tab "template" only when the route asked for it, and only
        // after the activity has finished.
        if (gotoMainWhenFinish) {
            // finish切换到对应tab
            RouterManager
                .build(AppRouter.Main.MainPage.path)
                .withString("tab", "template")
                .navigation(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
