package com.dorvilio.ai.start

import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.util.AppConfig
import java.io.File
import java.time.Duration
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/**
 * The README's start command (`mvn -B -o test -Dtest=AppStart`): the app started as a user starts it.
 * The stand-in server runs on 127.0.0.1 and `custom_base_url` points at it (StandInRule); the
 * Application and the launcher activity are the manifest's. The user agrees to the public terms,
 * the app logs in as a guest and opens the main frame, which fills from the stand-in. The visible
 * texts of each screen are printed and written to target/start/screen.txt, the main frame's
 * picture to target/start/screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class AppStart {

    @get:Rule
    val standIn = StandInRule()

    @Before
    fun setUp() = coldStart()

    private val out = File("target/start").apply { mkdirs() }
    private val report = StringBuilder()

    @Test
    fun start() {
        val splash = launchFromManifest().get()
        standIn.waitUntil { termsDialog() != null }
        val terms = termsDialog()!!
        show("${splash.javaClass.simpleName}: public terms", terms.window!!.decorView)

        terms.findViewById<View>(R.id.text_agree).tap()
        val main = followStart(splash).get() as MainActivityV2
        standIn.waitUntil(20_000) {
            AppConfig.isLogin() &&
                main.findViewById<RecyclerView?>(R.id.recyclerView)?.childCount?.let { it > 0 } == true &&
                main.findViewById<android.widget.TextView>(R.id.title_user_credits_count).text.toString() != "0"
        }
        // Let the frame settle (fades, the reward strip), as a user looks at it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        // The first-login gift dialog greets the new guest; the user reads it and closes it.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { dialog ->
            show("${main.javaClass.simpleName}: dialog", dialog.window!!.decorView)
            dialog.findViewById<View?>(R.id.img_close)?.tap()
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        val root = main.window.decorView
        show(main.javaClass.simpleName, root)

        val picture = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(picture))
        File(out, "screen.png").outputStream().use { picture.compress(Bitmap.CompressFormat.PNG, 100, it) }
        File(out, "screen.txt").writeText(report.toString())
        println("Screenshot: ${File(out, "screen.png").absolutePath}")
    }

    private fun show(title: String, root: View) {
        val block = "== $title\n" + visibleTexts(root).joinToString("\n") { "  $it" } + "\n"
        report.append(block)
        println(block)
    }
}
