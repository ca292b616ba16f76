package com.dorvilio.ai.play

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.google.gson.Gson
import com.google.gson.JsonObject
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The app-wide list model the feed, history and agent screens fill before opening a player. */
fun sharedList(): SharedPlayListModel =
    (RuntimeEnvironment.getApplication() as VeltaTixApplication).getGlobalViewModel(SharedPlayListModel::class.java)

/** Starts [cls] as Context.start does for a screen with no route: the extras travel under "bundle". */
fun <T : Activity> launch(cls: Class<T>, extras: Bundle): ActivityController<T> {
    val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("bundle", extras)
    return Robolectric.buildActivity(cls, intent).setup()
}

/** The activity [from] asked for last, if any. */
fun startedActivity(from: Activity): Intent? = shadowOf(from).peekNextStartedActivity()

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

fun string(id: Int): String = RuntimeEnvironment.getApplication().getString(id)

private val gson = Gson()

/** A history as the app's list shows it, from the stand-in's task JSON. */
fun JsonObject.asHistory(): HistoriesVo = gson.fromJson(this, HistoriesVo::class.java)

fun JsonObject.asWork(): AiAssetsData = gson.fromJson(this, AiAssetsData::class.java)
