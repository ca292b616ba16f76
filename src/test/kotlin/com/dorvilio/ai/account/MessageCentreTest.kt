/*
 * Drives the message centre through real taps on Robolectric activities, with the server supplying
 * the data. The first test checks paging, read marks, the unread dot, opening a message's work and
 * the announcement tab. The second checks that an empty further page leaves the loaded rows in
 * place. Both rely on the server's inbox holding more than ten messages, and the second puts back
 * the inbox it changes because the server lives for the whole JVM.
 */
package com.dorvilio.ai.account

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.ui.message.AnnouncementFragment
import com.dorvilio.ai.ui.message.MessageActivity
import com.dorvilio.ai.ui.player.PlayActivity
import com.dorvilio.ai.view.recyclerview.SmartRefreshRecyclerView
import com.dorvilio.standin.countUnread
import com.dorvilio.standin.inbox
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** Job 7: the message centre from the Mine bell: announcements, interactive messages, read marks, a work. */
@RunWith(RobolectricTestRunner::class)
class MessageCentreTest {
    @get:Rule val standIn = StandInRule()

    /**
     * A list with no adapter yet counts as 0 rows, so the waits keep polling until one is set.
     */
    private fun RecyclerView.count() = adapter?.itemCount ?: 0

    /** Opens the message centre as a user does: the Mine tab, then its bell. */
    private fun openMessageCentre(): Pair<MainActivityV2, MessageActivity> {
        val main = Robolectric.buildActivity(MainActivityV2::class.java).setup().get()
        main.findViewById<View>(R.id.tab_mine_layout).tap()
        main.findViewById<View>(R.id.img_title_message).tap()
        // Robolectric only records the start intent the bell sends. Building MessageActivity from
        // that intent gives the screen the extras the app passed.
        return main to Robolectric.buildActivity(MessageActivity::class.java, nextStarted()).setup().get()
    }

    @Test
    fun messagesPageMarkReadAndOpenTheirWork() {
        standIn.signInAsGuest()
        // Marks every message unread again, since an earlier test in the JVM may have read them.
        standIn.unreadInbox()
        val (main, messages) = openMessageCentre()

        val list = messages.findViewById<SmartRefreshRecyclerView>(R.id.smartRefreshRecyclerView)
        val rows = list.getRecyclerView()
        // The first page brings 10 rows; the rest of the inbox only arrives after autoLoadMore.
        standIn.waitUntil { rows.count() == 10 }
        // Opening the page marks every message read through the Mine tab behind it.
        standIn.waitUntil { standIn.server.inbox().all { it.get("readStatus").asInt == 1 } }
        standIn.waitUntil { main.findViewById<View>(R.id.unread_message_indicator).visibility == View.GONE }

        list.autoLoadMore()
        standIn.waitUntil { rows.count() == standIn.server.inbox().size }

        rows.scrollToPosition(0)
        idle()
        rows.findViewHolderForAdapterPosition(0)!!.itemView.tap()
        standIn.waitUntil { standIn.server.log.any { it.startsWith("GET /prod-api/content/web/v1/explore/detail/") } }
        // The tap fetches the work's detail before PlayActivity starts, so that request is awaited
        // first.
        standIn.waitUntil { nextStarted()?.component?.className == PlayActivity::class.java.name }

        messages.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).getTabAt(0)!!.select()
        val centre = messages.supportFragmentManager.findFragmentByTag("MESSAGE_FRAGMENT")!!
        standIn.waitUntil { centre.childFragmentManager.fragments.any { it is AnnouncementFragment && it.view != null } }
        val announcements = centre.childFragmentManager.fragments.first { it is AnnouncementFragment }
            .requireView().findViewById<RecyclerView>(R.id.recyclerView)
        standIn.waitUntil { announcements.count() == 1 }
        assertEquals(2, messages.findViewById<com.google.android.material.tabs.TabLayout>(R.id.tabLayout).tabCount)
    }

    @Test
    fun anEmptyFurtherPageKeepsTheLoadedMessagesShown() {
        // A copy of the shared inbox, put back in finally even if an assertion fails.
        val seeded = standIn.server.inbox().toList()
        try {
            standIn.signInAsGuest()
            val (_, messages) = openMessageCentre()
            val list = messages.findViewById<SmartRefreshRecyclerView>(R.id.smartRefreshRecyclerView)
            val rows = list.getRecyclerView()
            standIn.waitUntil { rows.count() == 10 }

            // The first page said more would come; the messages after it are withdrawn meanwhile, so the next page is empty.
            standIn.server.inbox().let { it.removeAll(it.drop(10)) }
            // Earlier list requests are counted so the wait below sees this load's own request. It
            // then waits for loading to end before the screen is checked.
            val asked = standIn.server.log.count { it == "POST /capi/notify/queryNotifyList" }
            list.autoLoadMore()
            standIn.waitUntil { standIn.server.log.count { it == "POST /capi/notify/queryNotifyList" } > asked && !list.isLoading }

            // The first page's 10 rows stay shown and the empty view stays hidden.
            assertEquals(View.VISIBLE, list.visibility)
            assertEquals(View.GONE, (list.parent as View).findViewById<View>(R.id.emptyView).visibility)
            assertEquals(10, rows.count())
        } finally {
            standIn.server.inbox().run { clear(); addAll(seeded) }
            standIn.server.countUnread()
        }
    }
}
