package com.dorvilio.ai.creation

import android.app.Activity
import android.app.Dialog
import android.content.ContentProvider
import android.content.ContentUris
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.player.content.PlayActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.viewmodel.WinkViewModel
import com.dorvilio.standin.payAccount
import com.dorvilio.standin.tasks
import com.veltatix.base.manager.AppManager
import java.io.File
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowWindowManagerImpl

/**
 * The device's picture library for the tests: a content provider for MediaStore's authority that lists
 * the pictures a test puts on the device and keeps what the app saves into it (downloads).
 */
class DevicePictures : ContentProvider() {
    class Row(val id: Long, val values: ContentValues, val file: File)

    val rows = mutableListOf<Row>()

    override fun onCreate() = true

    /** A JPEG picture of one colour in the album [album], as a camera or a download puts it there. */
    fun add(name: String, color: Int, album: String = "Camera", width: Int = 120, height: Int = 160): File {
        val file = File(context!!.cacheDir, name)
        jpeg(file, color, width, height)
        rows += Row(rows.size + 1L, ContentValues().apply {
            put(MediaStore.Images.Media.BUCKET_DISPLAY_NAME, album)
            put(MediaStore.Images.Media.DISPLAY_NAME, name)
            put(MediaStore.Images.Media.DATE_ADDED, 1_700_000_000L + rows.size)
            put(MediaStore.Images.Media.DATA, file.absolutePath)
        }, file)
        return file
    }

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, sort: String?): Cursor {
        val columns = projection ?: arrayOf(MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA)
        return MatrixCursor(columns).apply {
            rows.filter { it.values.containsKey(MediaStore.Images.Media.DATA) }.sortedByDescending { it.id }.forEach { row ->
                addRow(columns.map { c -> if (c == MediaStore.Images.Media._ID) row.id else row.values.get(c) })
            }
        }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri {
        val id = rows.size + 1L
        val name = values?.getAsString(MediaStore.MediaColumns.DISPLAY_NAME) ?: "item$id"
        rows += Row(id, ContentValues(values), File(context!!.cacheDir, "saved_$name"))
        return ContentUris.withAppendedId(uri, id)
    }

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor {
        val row = rows.first { it.id == ContentUris.parseId(uri) }
        return ParcelFileDescriptor.open(row.file, ParcelFileDescriptor.parseMode(mode))
    }

    override fun getType(uri: Uri): String? = null
    override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0

    companion object {
        fun install(): DevicePictures = Robolectric.setupContentProvider(DevicePictures::class.java, MediaStore.AUTHORITY)

        fun jpeg(file: File, color: Int, width: Int = 120, height: Int = 160): File {
            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawColor(color)
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.JPEG, 90, it) }
            return file
        }
    }
}

/**
 * One stand-in serves every test of the JVM and the guest is the same user in each (one per device):
 * each test starts from the seed, with no tasks and every trade account as pay's seed has it.
 */
fun StandInRule.freshStart() {
    server.tasks().clear()
    server.state.keys.filter { it.startsWith("pay.account.") }.forEach { server.state.remove(it) }
}

/** The signed-in user's trade account on the stand-in; a test may raise its credits. */
fun StandInRule.giveCredits(credits: Int) {
    server.payAccount(AppConfig.getUserId()).addProperty("credits", credits)
}

/** A template as the app reads it from the stand-in (the query the players use). */
fun templateFromServer(uuid: String): AiAssetsData = runBlocking {
    WinkViewModel().queryAiAsset(uuid).first().data ?: throw AssertionError("no template $uuid on the stand-in")
}

/** Starts [cls] the way the app's `start(cls, bundle)` does: the bundle in the "bundle" extra. */
fun <T : Activity> startWithBundle(cls: Class<T>, bundle: Bundle = Bundle()): ActivityController<T> {
    val intent = Intent(RuntimeEnvironment.getApplication(), cls).putExtra("bundle", bundle)
    return Robolectric.buildActivity(cls, intent).setup()
}

/** The activity [from] started last, as the system would start it. */
fun nextStarted(from: Activity): Intent? = shadowOf(from).peekNextStartedActivity()

/** The dialog showing last that holds a view with [id]. */
fun shownDialogWith(id: Int): Dialog? =
    ShadowDialog.getShownDialogs().lastOrNull { it.isShowing && it.findViewById<View>(id)?.isShown == true }

/** The item views a recycler view has bound, in adapter order. */
fun RecyclerView.boundItems(): List<View> =
    (0 until (adapter?.itemCount ?: 0)).mapNotNull { findViewHolderForAdapterPosition(it)?.itemView }

/** Lays out [root] as the phone's 1080x1920 screen would, so lists bind their items. */
fun layOut(root: View, width: Int = 1080, height: Int = 1920) {
    root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
    root.layout(0, 0, width, height)
}

/** Every view under [root] of type [T]. */
inline fun <reified T : View> viewsOf(root: View): List<T> = allViews(root).filterIsInstance<T>()

fun allViews(root: View): List<View> =
    listOf(root) + if (root is ViewGroup) (0 until root.childCount).flatMap { allViews(root.getChildAt(it)) } else emptyList()

/** The task banner the app shows at the top of [screen] (its own window), once it shows. */
fun StandInRule.waitForBanner(screen: Activity): View {
    var banner: View? = null
    waitUntil(15_000) {
        banner = (shadowOf(screen.windowManager) as ShadowWindowManagerImpl).views
            .firstOrNull { it.context == screen && it.findViewById<View>(R.id.btn_check) != null }
        banner != null
    }
    return banner!!
}

/**
 * [screen] hands [toMain] to the running main frame as singleTask does (the screens above it finish and the one
 * frame takes the intent); its banner tells the task is under way, and a tap on it opens that task.
 */
fun StandInRule.assertTaskBanner(screen: Activity, controller: ActivityController<MainActivityV2>, toMain: Intent, historyId: String) {
    screen.finish()
    controller.restart()
    controller.newIntent(toMain)
    controller.resume()
    assertEquals(1, AppManager.getActivityList().count { it is MainActivityV2 && !it.isFinishing })
    val main = controller.get()
    val banner = waitForBanner(main)
    assertEquals(main.getString(R.string.task_is_in_process), banner.findViewById<TextView>(R.id.tv_title).text.toString())
    banner.performClick()
    waitUntil { nextStarted(main)?.component?.className == PlayActivity::class.java.name }
    assertEquals(historyId, nextStarted(main)!!.getBundleExtra("bundle")!!.getString("bundle_key_select_id"))
}

/** Lets [ms] of the main looper's clock pass (taps on one view are debounced for 800 ms). */
fun idle(ms: Long) = shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(ms))

val RED = Color.rgb(200, 40, 40)
val BLUE = Color.rgb(40, 40, 200)
