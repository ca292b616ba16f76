/*
 * Drives the discover viewer's comment sheet through one long scenario. It opens PlayActivity on
 * one work, waits for the comment count request, opens the CommentListDialog, then sends a
 * comment, likes it and replies to it. Each step is checked in the sheet's RecyclerView and, where
 * it reaches the server, in standIn.server's stored comments or request log. The sheet is then
 * closed and reopened, so the list must come back through the lv1list and lv2list requests.
 * Finally the comment is deleted from its long-press dialog. Each step waits on the visible result
 * of the step before it, so the steps only work in this order.
 */
package com.dorvilio.ai.play

import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.graphics.Insets
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.account.signInAsGuest
import com.dorvilio.ai.databinding.ItemPlayAiassetsBinding
import com.dorvilio.ai.tapOnScreen
import com.dorvilio.ai.ui.comment.CommentListDialog
import com.dorvilio.ai.ui.player.content.PlayActivity
import com.dorvilio.standin.comments
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The comment sheet of the discover viewer: a work opened by link, its comment button, then adding,
 * liking, replying to, counting and deleting a comment against the stand-in; opened again, the sheet
 * lists them from the stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h640dp-xxhdpi")
class CommentSheetTest {

    /**
     * A fresh rule for each test; its server records every request in log and keeps the comments
     * that the test reads back.
     */
    @get:Rule
    val standIn = StandInRule()

    @Test
    fun `a comment is added, liked, replied to, counted, listed again and deleted by its author`() {
        standIn.signInAsGuest()
        // The work id goes in as content_ids inside the "bundle" extra that launch builds. With no
        // origin given, the player's first fragment is the discover viewer.
        val player = launch(PlayActivity::class.java, Bundle().apply { putString("content_ids", "tpl-1022") }).get()
        val viewer = player.supportFragmentManager.fragments.first()
        val pager = viewer.requireView().findViewById<ViewPager2>(R.id.viewPager2)
        // The pager fills asynchronously, and currentPage returns null until the holder exists, so
        // the page is bound only after this wait.
        standIn.waitUntil { currentPage(pager) != null }
        val page = ItemPlayAiassetsBinding.bind(currentPage(pager)!!.itemView)
        // The count request showing up in the log means the page has started its own loading
        // before its comment button is tapped.
        standIn.waitUntil { standIn.server.log.any { it.startsWith("GET /capi/comment/count") } }

        page.llPlayComment.tapOnScreen()
        // The sheet is a child of the viewer fragment, not of the activity; waiting for its view
        // means the findViewById calls below have a layout to search.
        standIn.waitUntil { viewer.childFragmentManager.fragments.any { it is CommentListDialog && it.view != null } }
        val sheet = viewer.childFragmentManager.fragments.first { it is CommentListDialog }.requireView()
        // settle runs the app for 900 ms by default, so the sheet's pending work is done before
        // the input is tapped.
        standIn.settle()
        sheet.findViewById<View>(R.id.tv_input).tapOnScreen()
        // The keyboard the tap asks for comes up (a third of the screen); the editor rides above it.
        val keyboard = WindowInsetsCompat.Builder()
            .setInsets(WindowInsetsCompat.Type.ime(), Insets.of(0, 0, 0, player.window.decorView.height / 3))
            .setVisible(WindowInsetsCompat.Type.ime(), true).build()
        // Dispatching from the content root delivers the insets as the window would. The keyboard
        // inset is a third of the decor view's height: a 1920 px tall decor view gives 640 px.
        ViewCompat.dispatchApplyWindowInsets(player.findViewById(android.R.id.content), keyboard)
        standIn.settle()
        // The text is set directly rather than typed; the send button posts whatever the EditText
        // holds.
        sheet.findViewById<EditText>(R.id.etInput).setText("Lovely sunset")
        sheet.findViewById<View>(R.id.btnSend).tapOnScreen()
        val list = sheet.findViewById<RecyclerView>(R.id.recyclerView)
        standIn.waitUntil { viewWithText(list, "Lovely sunset") != null }
        // single fails the test unless exactly one stored comment belongs to tpl-1022, so this is
        // the comment just sent. Later checks read this same JsonObject for likedBy.
        val comment = standIn.server.comments().values.single { it.get("contentId").asString == "tpl-1022" }

        standIn.settle()
        // row is a var because, after the sheet is reopened, it is pointed at the holder in the
        // new list.
        var row = list.findContainingViewHolder(viewWithText(list, "Lovely sunset")!!)!!.itemView
        row.findViewById<View>(R.id.ll_like).tapOnScreen()
        // The like is checked twice: first the user lands in the server's likedBy array, then the
        // row's count text reads "1".
        standIn.waitUntil { comment.getAsJsonArray("likedBy").size() == 1 }
        standIn.waitUntil { row.findViewById<TextView>(R.id.tvLikeCount).text.toString() == "1" }

        // The reply button targets this comment, so the same input and send button then post "Me
        // too" as its reply.
        row.findViewById<View>(R.id.tvReply).tapOnScreen()
        sheet.findViewById<EditText>(R.id.etInput).setText("Me too")
        sheet.findViewById<View>(R.id.btnSend).tapOnScreen()
        standIn.waitUntil { viewWithText(list, "Me too") != null }

        // Opened again, the sheet lists the comment from the stand-in, and its reply on request.
        sheet.findViewById<View>(R.id.btn_close).tapOnScreen()
        // Waiting until no CommentListDialog is left means the next tap opens a new sheet, not the
        // one being closed.
        standIn.waitUntil { viewer.childFragmentManager.fragments.none { it is CommentListDialog } }
        // The log size before reopening; drop(asked) below keeps only the requests made by the new
        // sheet.
        val asked = standIn.server.log.size
        page.llPlayComment.tapOnScreen()
        standIn.waitUntil { viewer.childFragmentManager.fragments.any { it is CommentListDialog && it.view != null } }
        val again = viewer.childFragmentManager.fragments.first { it is CommentListDialog }.requireView()
            .findViewById<RecyclerView>(R.id.recyclerView)
        // The "view replies" label formatted for a count of 1, matching the single reply posted
        // above.
        val viewReplies = player.getString(R.string.view_replies, 1)
        standIn.waitUntil { viewWithText(again, "Lovely sunset") != null && viewWithText(again, viewReplies) != null }
        assertTrue(standIn.server.log.drop(asked).contains("POST /capi/comment/lv1list"))
        // Replies are not loaded with the first list; only the lv1list request has been answered
        // so far.
        assertNull(viewWithText(again, "Me too"))
        val repliesRow = again.findContainingViewHolder(viewWithText(again, viewReplies)!!)!!.itemView
        repliesRow.findViewById<View>(R.id.ll_view_replies).tapOnScreen()
        standIn.waitUntil { viewWithText(again, "Me too") != null }
        assertTrue(standIn.server.log.drop(asked).contains("POST /capi/comment/lv2list"))

        standIn.settle()
        row = again.findContainingViewHolder(viewWithText(again, "Lovely sunset")!!)!!.itemView
        // The long press opens a dialog whose delete action is reached through latestDialog once
        // tv_delete is present.
        row.performLongClick()
        standIn.waitUntil { latestDialog()?.findViewById<View>(R.id.tv_delete) != null }
        latestDialog()!!.findViewById<View>(R.id.tv_delete).tapOnScreen()
        // Deletion is checked in three places: no stored comment remains for the work, the delete
        // request is in the log, and both the comment and its reply vanish from the list.
        standIn.waitUntil { standIn.server.comments().values.none { it.get("contentId").asString == "tpl-1022" } }
        assertTrue(standIn.server.log.contains("POST /capi/comment/delete"))
        standIn.waitUntil { viewWithText(again, "Lovely sunset") == null && viewWithText(again, "Me too") == null }
    }
}
