/*
 * Shows the work's "how it's made" sheet and checks that it lists the work's chain of origin and
 * copies a step's prompt. The work's parent_work names template tpl-1012, so the sheet must fetch
 * that template's detail before it can list its three rows. The single test resets the server and
 * signs in as a guest on its own, then reads the request log, the list and the clipboard.
 */
package com.dorvilio.ai.creation

import android.content.ClipboardManager
import android.content.Context
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.start.loginAsGuest
import com.dorvilio.ai.ui.template.TemplateGenerateLinkDialogFragment
import com.dorvilio.ai.ui.template.TemplateListActivity
import com.dorvilio.ai.util.gson
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/** Job 7: the "how it's made" sheet walks a work's parent chain and copies a step's prompt. */
@RunWith(RobolectricTestRunner::class)
class GenerateLinkTest {

    @get:Rule
    val standIn = StandInRule()

    @Test
    fun theSheetShowsTheParentChainAndCopiesAPrompt() {
        standIn.freshStart()
        loginAsGuest(standIn)
        // A result made from the "Comic" template.
        val work = gson.fromJson("""{"metadata":{"uuid":"c_work","media_type":"image","parent_work":{"upstream_id":"tpl-1012"}},
            "display":{"config":{"title":"My comic","description":""},"media_set":{"detail":{"component_type":"image"}}},
            "gen_params":{"params":{"prompt":"a cat reading a comic"}}}""", AiAssetsData::class.java)
        val host = startWithBundle(TemplateListActivity::class.java).get()
        val sheet = TemplateGenerateLinkDialogFragment.newInstance(work)
        sheet.show(host.supportFragmentManager, "generate_link")
        // The server's log shows the sheet requesting the parent template's detail by its id.
        standIn.waitUntil { standIn.server.log.contains("GET /prod-api/content/web/v1/explore/detail/tpl-1012") }
        val list = sheet.requireView().findViewById<RecyclerView>(R.id.recyclerView)
        // The list reaches three rows only once that detail has arrived.
        standIn.waitUntil { list.adapter!!.itemCount == 3 }

        // The work itself, the template it came from, then the work as the last step.
        layOut(sheet.dialog!!.window!!.decorView)
        val rows = list.boundItems()
        assertEquals(3, rows.size)
        // Only the last row, the work's own step, is checked for a visible copy button.
        val copy = rows.last().findViewById<View>(R.id.btn_copy_prompt)
        assertEquals(View.VISIBLE, copy.visibility)
        copy.performClick()
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals("a cat reading a comic", clipboard.primaryClip!!.getItemAt(0).text.toString())
        // ">= 1" allows the detail to be requested more than once.
        assertTrue(standIn.server.log.count { it.contains("/explore/detail") } >= 1)
    }
}
