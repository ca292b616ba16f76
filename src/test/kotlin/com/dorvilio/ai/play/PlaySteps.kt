package com.dorvilio.ai.play

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.R
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.google.gson.Gson
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.network.InjectorUtil
import com.dorvilio.ai.util.toRequestBody
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView
import com.dravevel.mvvm.extend.getOrThrow
import kotlinx.coroutines.runBlocking
import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The list of a Mine tab page (history or favourites). */
fun grid(fragment: Fragment): RecyclerView =
    fragment.requireView().findViewById<SmartRefreshRecyclerView>(R.id.smartRefreshRecyclerView).getRecyclerView()

/** The shown pages of the Mine tab's pager and of their own pagers. */
inline fun <reified T : Fragment> page(mine: Fragment): T? =
    mine.childFragmentManager.fragments.flatMap { listOf(it) + it.childFragmentManager.fragments }
        .filterIsInstance<T>().firstOrNull { it.view != null && it.isResumed }

/** The row of the grid showing the history [historyId], once it is laid out. */
fun rowOf(grid: RecyclerView, historyId: String): View? {
    val data = (grid.adapter as? AssemblyRecyclerAdapter)?.dataList ?: return null
    val index = data.indexOfFirst { (it as? HistoriesVo)?.historyId == historyId }
    return grid.findViewHolderForAdapterPosition(index)?.itemView
}

/** The app-wide list model the feed, history and agent screens fill before opening a player. */
fun sharedList(): SharedPlayListModel =
    (RuntimeEnvironment.getApplication() as VeltaTixApplication).getGlobalViewModel(SharedPlayListModel::class.java)

/** Starts [cls] as Context.start does for a screen with no route: the extras travel under "bundle". */
fun <T : Activity> launch(cls: Class<T>, extras: Bundle): ActivityController<T> {
    val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("bundle", extras)
    return Robolectric.buildActivity(cls, intent).setup()
}

/** The activity the app asked for last (from any screen or the application), if any. */
fun startedActivity(): Intent? =
    shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()

/** The holder of the page a pager shows. */
fun currentPage(pager: ViewPager2): RecyclerView.ViewHolder? =
    (pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pager.currentItem)

/** The first shown view under [root] whose text is [text]. */
fun viewWithText(root: View, text: String): View? {
    if (root is TextView && root.text.toString() == text && root.isShown) return root
    if (root is ViewGroup) for (i in 0 until root.childCount) viewWithText(root.getChildAt(i), text)?.let { return it }
    return null
}

/** The row of a bottom sheet's list that shows [text] (the share sheet's rows click as a whole). */
fun sheetRow(dialog: Dialog, text: String): View? {
    val label = viewWithText(dialog.window!!.decorView, text) ?: return null
    var v: View = label
    while (v.parent is View && (v.parent as View) !is RecyclerView) v = v.parent as View
    return v
}

fun latestDialog(): Dialog? = ShadowDialog.getShownDialogs().lastOrNull { it.isShowing }

/** The content of the popup the app showed last (the content player's ⋮ menu). */
fun latestPopup(): View? = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }?.contentView

fun string(id: Int): String = RuntimeEnvironment.getApplication().getString(id)

private val gson = Gson()

private fun repo() = InjectorUtil.getConfigRepository()

/** A generation task made as the app makes one (a generate call); its history id. */
fun StandInRule.newTask(media: String, images: List<String> = emptyList()): String = runBlocking {
    val body = gson.toJson(mapOf("module" to "effect_demo", "prompt" to "a cat", "images" to images,
        "params" to mapOf("batch_size" to 1))).toRequestBody()
    repo().asyncAiAssets(body, "api/gw/v3/$media/effect_demo/async").getOrThrow().history_id
}

/** The history as the app's polling reads it (each poll moves the stand-in's task on a step). */
fun StandInRule.history(historyId: String): HistoriesVo = runBlocking {
    val body = gson.toJson(mapOf("history_ids" to listOf(historyId), "is_favorite" to false)).toRequestBody()
    repo().requestAssetsByHistoryId(body).getOrThrow().first()
}

fun StandInRule.finishedTask(media: String): String = newTask(media).also { history(it); history(it) }

/** A task whose input picture the stand-in does not hold, so it fails. */
fun StandInRule.failedTask(): String = newTask("image", listOf("missing.png")).also { history(it); history(it) }

fun StandInRule.queuedTask(): String = newTask("image")

/** Lets the app run for [ms] (main looper and network), e.g. past a button's 800 ms tap guard. */
fun StandInRule.settle(ms: Long = 900) {
    val end = System.currentTimeMillis() + ms
    waitUntil(ms + 5_000) { System.currentTimeMillis() >= end }
}
