/*
 * Checks the Mine tab of MainActivityV2. Without a sign-in, the tap is refused with a toast and no
 * fragment is added. After a guest login, the tab shows two pages, lights the bell for unread
 * messages, and starts Settings and the message centre.
 */
package com.dorvilio.ai.account

import android.view.View
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.start.latestToastText
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.message.MessageActivity
import com.dorvilio.ai.ui.mine.MineFragment
import com.dorvilio.ai.ui.mine.setting.SettingActivity
import com.dorvilio.ai.util.BUNDLE
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 4: the Mine tab behind its login gate, with its pager, gear and bell. */
@RunWith(RobolectricTestRunner::class)
class MineTabTest {
    @get:Rule val standIn = StandInRule()

    @Test
    fun theMineTabOpensOnlyAfterLogin() {
        // The test does not sign in before tapping the tab.
        val main = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        main.findViewById<View>(R.id.tab_mine_layout).tap()
        assertEquals(main.getString(R.string.poor_network_try), latestToastText())
        assertEquals(null, main.supportFragmentManager.findFragmentByTag("FRAGMENT_MINE"))
    }

    @Test
    fun theMineTabShowsItsPagesGearAndBell() {
        standIn.signInAsGuest()
        // Unread messages on the shared server are needed for the bell's dot to show.
        standIn.unreadInbox()
        val main = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        main.findViewById<View>(R.id.tab_mine_layout).tap()
        val mine = main.supportFragmentManager.findFragmentByTag("FRAGMENT_MINE") as MineFragment
        val view = mine.requireView()
        assertEquals(2, view.findViewById<ViewPager2>(R.id.viewPager2_menu).adapter!!.itemCount)

        // The unread count the main frame polls lights the bell.
        standIn.waitUntil { view.findViewById<View>(R.id.unread_message_indicator).visibility == View.VISIBLE }

        view.findViewById<View>(R.id.img_title_setting).tap()
        // nextStarted takes the started intents one at a time, so this reads the gear's intent and
        // the next call gets the bell's.
        assertEquals(SettingActivity::class.java.name, nextStarted()?.component?.className)

        view.findViewById<View>(R.id.img_title_message).tap()
        val messages = nextStarted()!!
        assertEquals(MessageActivity::class.java.name, messages.component?.className)
        // The bell opens MessageActivity with toMessagePage set in its BUNDLE extra.
        assertTrue(messages.getBundleExtra(BUNDLE)!!.getBoolean("toMessagePage"))
    }
}
