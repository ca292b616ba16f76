/*
 * Opens RewardActivity through the router, as the main frame's reward strip does, and checks its
 * cards against the reward data the server keeps for each user. Tests often edit that data through
 * payRewards or payAccount before opening or reloading. They then read back both the views and the
 * server: a claim zeroes the pending credits and adds them to the balance, and a task report
 * carries an HMAC over its body, timestamp and nonce. holders lists the bound view holders, and
 * holder<H> waits for one card type because a refreshed list binds its cards again a frame later.
 * Two tests rebuild the screen with recreate, and one calls RewardViewModel.findStepPosition
 * directly.
 */
package com.dorvilio.ai.pay

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.widget.TextView
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.StandInRule
import com.dorvilio.ai.databinding.RewardItemAdStepBinding
import com.dorvilio.ai.databinding.RewardItemTaskLineBinding
import com.dorvilio.ai.start.latestToastText
import com.dorvilio.ai.start.toastShown
import com.dorvilio.ai.ui.login.LoginDialogFragment
import com.dorvilio.ai.network.RetrofitClient
import com.dorvilio.ai.ui.reward.RewardActivity
import com.dorvilio.ai.ui.reward.api.RewardApi
import com.dorvilio.ai.ui.reward.model.RewardDetail
import com.dorvilio.ai.ui.reward.mviviewmodel.BaseRewardViewModel
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardRepository
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardViewModel
import com.dorvilio.ai.ui.reward.viewholders.RewardADViewHolder
import com.dorvilio.ai.ui.reward.viewholders.RewardAvailableCreditsViewHolder
import com.dorvilio.ai.ui.reward.viewholders.RewardInvitationViewHolder
import com.dorvilio.ai.ui.reward.viewholders.RewardTaskViewHolder
import com.dorvilio.ai.ui.reward.viewholders.ad.AdLoadFailedBottomSheet
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.standin.payAccount
import com.dorvilio.standin.payReports
import com.dorvilio.standin.payRewards
import com.scwang.smart.refresh.layout.constant.RefreshState
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.router.RouterManager
import com.veltatix.base.router.path.AppRouter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

/** J7: the reward centre from the main frame's reward strip, its cards and their stand-in state. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w411dp-h2400dp")
class RewardCentreTest {
    @get:Rule val standIn = StandInRule()

    /**
     * The rate-app task's id, used to find that task in the server's data and in the signed report
     * body.
     */
    private val rateAppTask = BaseRewardViewModel.TASK_RATE_APP_ID

    /** What the main frame's reward strip starts. */
    private fun openRewardCentre(): RewardActivity = startRewardCentre().get()

    /** [start] as a rotation test needs it: frames that run as they come, so the rebuilt screen gets its first frame. */
    private fun startRewardCentre(
        start: (Intent) -> ActivityController<RewardActivity> = { launch(RewardActivity::class.java, it) }
    ): ActivityController<RewardActivity> {
        // The router starts the screen from the app context; Robolectric only records the intent,
        // which the next step launches.
        RouterManager.build(AppRouter.Reward.RewardCenterActivity.path)
            .withString("rewardId", "reward_center")
            .withString("from", "template_tab")
            .withBoolean("needAnimation", false)
            .navigation(app)
        val screen = start(shadowOf(app).nextStartedActivity)
        // Waits until all five cards are bound, so every test starts from a full list.
        standIn.waitUntil { holders(screen.get()).size == 5 }
        return screen
    }

    /**
     * Positions that have no view holder yet are dropped, so the result can be shorter than the
     * item count, and empty when no adapter is set.
     */
    private fun holders(activity: RewardActivity): List<RecyclerView.ViewHolder> {
        val list = activity.mBinding.recyclerViewReward
        return (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it) }
    }

    /** The card of type [H], once the list shows it (a refreshed list binds its cards again on the next frame). */
    private inline fun <reified H> RewardActivity.holder(): H {
        // single() fails if two cards of the type are bound at once.
        standIn.waitUntil { holders(this).any { it is H } }
        return holders(this).filterIsInstance<H>().single()
    }

    /**
     * Each task is a child view of the task list; index 2 is the rate-app task in the tests below.
     */
    private fun RewardTaskViewHolder.line(index: Int) = RewardItemTaskLineBinding.bind(binding.taskList.getChildAt(index))

    @Test
    fun `cards show the balance, the invitation code and the tasks, the ad is refused and the retry sheet shows`() {
        val userId = standIn.signInByPhone("13800138030")
        val activity = openRewardCentre()

        val credits = activity.holder<RewardAvailableCreditsViewHolder>()
        // 20 is the account's starting balance.
        standIn.waitUntil { credits.binding.creditsCore.text == "20" }
        val invitation = activity.holder<RewardInvitationViewHolder>()
        val code = standIn.server.payRewards(userId).getAsJsonObject("invitation").get("invitation_id").asString
        assertEquals(code, invitation.binding.invitationCode.text.toString())
        assertTrue(invitation.binding.beSharedInputCode.isVisible)
        // The task card lists three tasks.
        assertEquals(3, activity.holder<RewardTaskViewHolder>().binding.taskList.childCount)

        // No ad can load in the test, so pressing the ad card shows the load-failed sheet.
        activity.holder<RewardADViewHolder>().binding.contentButton.tap()
        standIn.waitUntil { activity.supportFragmentManager.findFragmentByTag("AdLoadFailedBottomSheet") != null }
        val sheet = activity.supportFragmentManager.findFragmentByTag("AdLoadFailedBottomSheet") as AdLoadFailedBottomSheet
        sheet.requireView().findViewById<TextView>(com.dorvilio.ai.R.id.btnRetry).tap()
        // Retry must replace the sheet with a new, added instance; the identity check tells it
        // apart from the old one.
        standIn.waitUntil {
            (activity.supportFragmentManager.findFragmentByTag("AdLoadFailedBottomSheet") as? AdLoadFailedBottomSheet)
                ?.let { it !== sheet && it.isAdded } == true
        }
        // No ad was watched, so the server's balance is still 20.
        assertEquals(20, standIn.server.payAccount(userId).get("credits").asInt)
    }

    @Test
    fun `the user's own code is refused, someone else's is taken and the code entry then hides`() {
        val userId = standIn.signInByPhone("13800138031")
        val activity = openRewardCentre()
        val own = standIn.server.payRewards(userId).getAsJsonObject("invitation").get("invitation_id").asString
        val invitation = activity.holder<RewardInvitationViewHolder>()
        // Entering the user's own code first must be refused with a toast.
        invitation.binding.beSharedInputCode.setText(own)
        invitation.binding.beSharedButton.tap()
        standIn.waitUntil { latestToastText() == "This invitation code can't be used" }

        invitation.binding.beSharedInputCode.setText("FRIEND2024")
        invitation.binding.beSharedButton.tap()
        standIn.waitUntil { toastShown("Invitation code accepted") }
        // The card is looked up again because the list binds new holders after the code is
        // accepted.
        standIn.waitUntil { !activity.holder<RewardInvitationViewHolder>().binding.beSharedInputCode.isVisible }
    }

    @Test
    fun `a guest's invite and code entry lead to sign-in`() {
        standIn.signInAsGuest()
        val activity = openRewardCentre()
        val invitation = activity.holder<RewardInvitationViewHolder>()
        // A guest has no code of their own, so it is hidden, and the invite button leads to
        // sign-in.
        assertFalse(invitation.binding.invitationCode.isVisible)
        invitation.binding.contentButton.tap()
        standIn.waitUntil { activity.supportFragmentManager.fragments.any { it is LoginDialogFragment } }
    }

    @Test
    fun `rating the app opens the store and reports the task, signed over what was sent`() {
        val userId = standIn.signInByPhone("13800138032")
        val activity = openRewardCentre()
        activity.holder<RewardTaskViewHolder>().line(2).contentButton.tap()

        val store = shadowOf(app).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        // The store intent must point at this app's own package page.
        assertEquals("market://details?id=${app.packageName}", store.dataString)
        // Reports are filtered by user, and the last one is taken in case the user has sent
        // several.
        standIn.waitUntil { standIn.server.payReports().any { it["user"] == userId } }
        val report = standIn.server.payReports().last { it["user"] == userId }
        assertEquals("""{"task_id":"$rateAppTask"}""", report["body"])
        // The signed text is the body as key=value, then the timestamp and nonce headers, joined
        // by '|'; its hex HMAC-SHA256 must equal X-Sign.
        val signed = "task_id=$rateAppTask|${report["X-Timestamp"]}|${report["X-Nonce"]}"
        assertEquals(hmacSha256Hex(signed, "YOUR_SIGN_SECRET"), report["X-Sign"])

        // The next list shows the task done.
        standIn.waitUntil { activity.holder<RewardTaskViewHolder>().line(2).contentButton.text == "Done" }
    }

    @Test
    fun `credits a task holds are claimed once and shown as +N`() {
        val userId = standIn.signInByPhone("13800138033")
        // Only a test puts credits in a task; no run of the app does.
        standIn.server.payRewards(userId).getAsJsonArray("tasks").map { it.asJsonObject }
            .first { it.get("id").asString == rateAppTask }.addProperty("not_receive_credits", 30)
        val activity = openRewardCentre()

        // With credits pending, the same rate-app button claims them instead.
        activity.holder<RewardTaskViewHolder>().line(2).contentButton.tap()
        standIn.waitUntil { activity.mBinding.layoutContent.isVisible }
        // The claim overlay shows +30, and the balance becomes 20 + 30 = 50.
        assertEquals("+30", activity.mBinding.tvAmount.text.toString())
        standIn.waitUntil { activity.holder<RewardAvailableCreditsViewHolder>().binding.creditsCore.text == "50" }
        // The server resets the task's pending credits to 0, so the same credits can't be claimed
        // twice.
        assertEquals(0, standIn.server.payRewards(userId).getAsJsonArray("tasks").map { it.asJsonObject }
            .first { it.get("id").asString == rateAppTask }.get("not_receive_credits").asInt)
    }

    @Test
    fun `invitation credits are claimed once the invite count reaches the last step`() {
        val userId = standIn.signInByPhone("13800138035")
        // Ten friends joined, which is the last step's count (nums 10), and 200 credits wait.
        standIn.server.payRewards(userId).getAsJsonObject("invitation").apply {
            addProperty("invitation_count", 10)
            addProperty("not_receive_credits", 200)
        }
        val activity = openRewardCentre()

        val invitation = activity.holder<RewardInvitationViewHolder>()
        // Before the claim, the invitation card's right label already shows the pending +200.
        assertEquals("+200", invitation.binding.contentButtonRight.text.toString())
        invitation.binding.contentButton.tap()
        standIn.waitUntil { activity.mBinding.layoutContent.isVisible }
        assertEquals("+200", activity.mBinding.tvAmount.text.toString())
        assertEquals(0, standIn.server.payRewards(userId).getAsJsonObject("invitation").get("not_receive_credits").asInt)
        // The balance becomes 20 + 200 = 220.
        assertEquals(220, standIn.server.payAccount(userId).get("credits").asInt)
    }

    @Test
    fun `a pull and the refresh icon reload the account and the rewards`() {
        standIn.signInByPhone("13800138034")
        val activity = openRewardCentre()
        val refresh = activity.mBinding.refreshLayout
        // Exact request lines are counted: each refresh loads rewards once, while the account may
        // load more than once.
        fun rewardLoads() = standIn.server.log.count { it == "GET /prod-api/trade/v1/account/rewards" }
        fun accountLoads() = standIn.server.log.count { it == "GET /prod-api/trade/v1/account" }
        // Waits for the first load to finish, so its requests are in the baseline counts.
        standIn.waitUntil { refresh.state == RefreshState.None }
        val rewards = rewardLoads()
        val account = accountLoads()

        // The user pulls the list down and lets go.
        val t = SystemClock.uptimeMillis()
        // The pull is 40 moves of 25 px, going from y 100 to y 1100 over 400 ms, followed by the
        // release at 420 ms.
        val x = refresh.width / 2f
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 100f, 0))
        (1..40).forEach { refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + it * 10, MotionEvent.ACTION_MOVE, x, 100f + it * 25, 0)) }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 420, MotionEvent.ACTION_UP, x, 1100f, 0))
        // Rewards must load exactly once more, while the account only has to load again at some
        // point, hence the > comparison.
        standIn.waitUntil { rewardLoads() == rewards + 1 && accountLoads() > account }
        standIn.waitUntil { refresh.state == RefreshState.None }

        activity.mBinding.imageRefresh.tap()
        // The counts are cumulative, so the icon's reload is checked as the second one since the
        // baseline.
        standIn.waitUntil { rewardLoads() == rewards + 2 && accountLoads() > account + 1 }
        standIn.waitUntil { refresh.state == RefreshState.None }
    }

    @Test
    fun `a rebuilt reward centre leaves no listener of the old credits card behind`() {
        standIn.signInByPhone("13800138036")
        val screen = startRewardCentre { Robolectric.buildActivity(RewardActivity::class.java, it).setup() }
        // subscriptionCount tracks how many collectors the bus's flow has at this moment.
        val listeners = CoroutineEventBus.eventFlow.subscriptionCount
        val before = listeners.value
        screen.recreate()
        standIn.waitUntil { holders(screen.get()).size == 5 }
        // A listener left behind by the old credits card would keep the count above its value
        // before the rebuild.
        standIn.waitUntil { listeners.value <= before }
    }

    @Test
    fun `the ad steps show the ad's credits after each reload`() {
        val userId = standIn.signInByPhone("13800138037")
        val activity = openRewardCentre()
        // The server's ad object is edited in place, and the next reload reads the new credits
        // from it.
        val ad = standIn.server.payRewards(userId).getAsJsonObject("ad")
        fun stepCredits() = holders(activity).filterIsInstance<RewardADViewHolder>()
            .flatMap { it.binding.contentProgress.children.toList() }
            .map { RewardItemAdStepBinding.bind(it).tvReward.text.toString() }.toSet()
        // Two values are used so the second proves the labels follow each reload rather than
        // keeping the first value.
        for (credits in listOf(30, 40)) {
            // Waits for any load to end before editing, so a running load can't read the new value
            // early.
            standIn.waitUntil { activity.mBinding.refreshLayout.state == RefreshState.None }
            ad.addProperty("credits", credits)
            activity.mBinding.imageRefresh.tap()
            // Every step shows the same label, so their set has exactly one entry.
            standIn.waitUntil { stepCredits() == setOf("+$credits") }
        }
    }

    @Test
    fun `the share sheet closes when the screen is rebuilt without its share action`() {
        standIn.signInByPhone("13800138038")
        // The screen is built with setup rather than launch, as the start parameter of
        // startRewardCentre allows.
        val screen = startRewardCentre { Robolectric.buildActivity(RewardActivity::class.java, it).setup() }
        screen.get().holder<RewardInvitationViewHolder>().binding.contentButton.tap()
        standIn.waitUntil { screen.get().supportFragmentManager.findFragmentByTag("ShareBottomSheet") != null }
        screen.recreate()
        // After the rebuild, the sheet opened on the old screen must be gone from the new screen's
        // fragment manager.
        standIn.waitUntil { screen.get().supportFragmentManager.findFragmentByTag("ShareBottomSheet") == null }
    }

    @Test
    fun `invitation steps - the highest tier reached and whether it is met exactly`() {
        val model = RewardViewModel(RewardRepository(RetrofitClient.getInstance().create(RewardApi::class.java)))
        // Step counts 10, 5 and 20 are given out of order, and each step's other values are
        // derived from its count.
        val steps = listOf(10, 5, 20).map { RewardDetail(it, null, null, null, it, it * 10, 1, "v1", "general") }
        // Counts 0 and 3 are below the lowest step, 5, so no position is found.
        assertEquals(-1 to false, model.findStepPosition(steps, 0))
        assertEquals(-1 to false, model.findStepPosition(steps, 3))
        // With the steps in ascending order (5, 10, 20), the position is the highest step reached:
        // 5 gives 0 and 12 gives 1. The flag is true for 5 and false for 12.
        assertEquals(0 to true, model.findStepPosition(steps, 5))
        assertEquals(1 to false, model.findStepPosition(steps, 12))
        // A count of 25, past the last step of 20, gives position 2 with the flag true.
        assertEquals(2 to true, model.findStepPosition(steps, 25))
        // An empty step list gives -1 and false for any count.
        assertEquals(-1 to false, model.findStepPosition(emptyList(), 4))
    }

    private fun hmacSha256Hex(data: String, key: String): String {
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(key.toByteArray(), "HmacSHA256")) }
        // Each byte becomes two lowercase hex digits, so a 32-byte MAC becomes 64 characters.
        return mac.doFinal(data.toByteArray()).joinToString("") { "%02x".format(it) }
    }
}
