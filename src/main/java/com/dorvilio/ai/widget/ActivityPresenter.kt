/*
 * Shared helper that an activity of type AbsCommonLogicActivity delegates common work to. It
 * observes the generation-task LiveData events while the activity is resumed, reposts them on the
 * CoroutineEventBus and forwards them to the activity. It also shows a transient notification
 * window at the top of the screen when a task is created, succeeds or fails. A status notification
 * is chosen by peeking the front of GenerationTaskViewModel's status queue and is popped only once
 * its view has been added. The isShowingEffectTaskNotification flag keeps one notification on
 * screen at a time, and when it closes the next queued status is shown. It also handles slide
 * transitions on older Android versions, logs login dialog lifecycles, closes login dialogs and
 * logs out when a token has expired.
 */
package com.dorvilio.ai.widget

import android.annotation.SuppressLint
import android.graphics.PixelFormat
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.util.UnstableApi
import com.dravevel.mvvm.event.Message
import com.dravevel.mvvm.network.ERROR
import com.bumptech.glide.Glide
import com.veltatix.base.coroutineeventbus.CoroutineEventBus
import com.veltatix.base.utils.ScreenUtils
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.VeltaTixApplication
import com.dorvilio.ai.R
import com.dorvilio.ai.base.AbsCommonLogicActivity
import com.dorvilio.ai.common.MessageEvent
import com.dorvilio.ai.databinding.DialogEffectTaskNotificationBinding
import com.dorvilio.ai.network.bean.HistoriesVo
import com.dorvilio.ai.ui.BaseMainActivity
import com.dorvilio.ai.ui.login.LoginDialogFragment
import com.dorvilio.ai.ui.login.VerifyCodeDialogFragment
import com.dorvilio.ai.ui.model.SharedPlayListModel
import com.dorvilio.ai.ui.pay.BasePlanRecommendActivity
import com.dorvilio.ai.ui.pay.PayPlanDetailActivity
import com.dorvilio.ai.ui.player.content.PlayActivity
import com.dorvilio.ai.util.AppConfig
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.start
import com.dorvilio.ai.util.toImageUrl
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.viewmodel.GenerationTaskViewModel
import java.util.Objects
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/**
 * 通用的Activity逻辑代理类
 */
class ActivityPresenter(
	private var baseActivity: AbsCommonLogicActivity<*, *>?,
) {
	/**
	 * Resolved on first access from the application's global view-model store. The !! throws if
	 * VeltaTixApplication.instance has not been set by then.
	 */
	private val generationTaskViewModel by lazy {
		VeltaTixApplication.instance!!.getGlobalViewModel(GenerationTaskViewModel::class.java)
	}

	/**
	 * Reacts only to LoginDialogFragment and VerifyCodeDialogFragment and only logs their
	 * transitions, and only when VivaLog's level allows error output. Registration passes true, so
	 * fragments nested inside child fragment managers are reported too.
	 */
	private val fragmentLifecycleCallbacks = object : FragmentManager.FragmentLifecycleCallbacks() {
		override fun onFragmentResumed(fm: FragmentManager, fragment: Fragment) {
			super.onFragmentResumed(fm, fragment)
			if (fragment is LoginDialogFragment) {
				if (VivaLog.logLevel <= Log.ERROR) {
					Log.e("VivaLog", "BottomSheet LoginDialogFragment Resumed")
				}
			}
			if (fragment is VerifyCodeDialogFragment) {
				if (VivaLog.logLevel <= Log.ERROR) {
					Log.e("VivaLog", "BottomSheet VerifyCodeDialogFragment Resumed")
				}
			}
		}
		override fun onFragmentStopped(fm: FragmentManager, fragment: Fragment) {
			if (fragment is LoginDialogFragment) {
				if (VivaLog.logLevel <= Log.ERROR) {
					Log.e("VivaLog", "BottomSheet LoginDialogFragment 已停止")
				}
			}
			if (fragment is VerifyCodeDialogFragment) {
				if (VivaLog.logLevel <= Log.ERROR) {
					Log.e("VivaLog", "BottomSheet VerifyCodeDialogFragment 已停止")
				}
			}
		}
		override fun onFragmentDestroyed(fm: FragmentManager, fragment: Fragment) {
			super.onFragmentDestroyed(fm, fragment)
			if (fragment is LoginDialogFragment) {
				if (VivaLog.logLevel <= Log.ERROR) {
					Log.e("VivaLog", "BottomSheet LoginDialogFragment Destroyed")
				}
			}
			if (fragment is VerifyCodeDialogFragment) {
				if (VivaLog.logLevel <= Log.ERROR) {
					Log.e("VivaLog", "BottomSheet VerifyCodeDialogFragment Destroyed")
				}
			}
		}
	}

	/**
	 * Adds the slide-right exit animation by hand only on API 30 and below. Newer versions keep
	 * the default transition.
	 */
	fun onFinishActivity(activity: AppCompatActivity) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
			activity.overridePendingTransition(0, R.anim.slide_right)
		}
	}

	/**
	 * The pay-plan screens are excluded here exactly as in onResume, so the observers removed here
	 * are the same set that onResume added.
	 */
	fun onPause(activity: LifecycleOwner) {
		if (activity is BasePlanRecommendActivity<*> ||
			activity is PayPlanDetailActivity
		) {
			return
		}
		generationTaskViewModel.generationTaskCreatedEvent.removeObservers(activity)
		generationTaskViewModel.generationTaskCreateFailedEvent.removeObservers(activity)
		generationTaskViewModel.generationTaskStatusEvent.removeObservers(activity)
	}

	/**
	 * Observers are added on every resume and removed in onPause, so each resumed activity holds
	 * one set. Created events post type 1121, create failures post 1119 and status updates post
	 * 1120 before the activity is called back.
	 */
	fun onResume(activity: LifecycleOwner) {
		if (activity is BasePlanRecommendActivity<*> ||
			activity is PayPlanDetailActivity
		) {
			return
		}
		generationTaskViewModel.generationTaskCreatedEvent.observe(activity) {
			CoroutineEventBus.post(MessageEvent.obtainEvent(1121))
			baseActivity?.onGenerateTaskCreated(it)
		}
		generationTaskViewModel.generationTaskCreateFailedEvent.observe(activity) {
			CoroutineEventBus.post(MessageEvent().apply {
				setEventType(1119)
				setObj(it)
			})
			// The nullable message in the triple becomes an empty string before it reaches the
			// activity.
			baseActivity?.onGenerateTaskCreateFailed(Triple(it.first, it.second, it.third.orEmpty()))
			EventUploadUtil.reportEvent(
				"error_info",
				mutableMapOf(
					"error_type" to "4",
					"error_code" to it.second.toString(),
					"error_message" to (it.third ?: ""),
				)
			)
		}
		generationTaskViewModel.generationTaskStatusEvent.observe(activity) {
			CoroutineEventBus.post(MessageEvent().apply {
				setEventType(1120)
				setObj(it)
			})
			baseActivity?.onGenerateTaskStatusUpdate(it)
		}
		// While a notification is on screen the queued status waits. realShowTopNotification shows
		// it after the current one closes.
		if (isShowingEffectTaskNotification) return
		// Peek leaves the event in the queue. It is popped only after its view has actually been
		// added to the window.
		val genStatus = GenerationTaskViewModel.tryPeekFirstGenerationTaskStatusEvent()
		genStatus?.let {
			baseActivity?.showEffectTaskEventNotification(it)
		}
	}

	fun onStartActivity(activity: AppCompatActivity) {
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.R) {
			activity.overridePendingTransition(R.anim.slide_left, 0)
		}
	}

	fun registerLifecycleCallbacks(activity: AppCompatActivity) {
		activity.supportFragmentManager.registerFragmentLifecycleCallbacks(
			fragmentLifecycleCallbacks, true
		)
	}
	fun unregisterLifecycleCallbacks(activity: AppCompatActivity) {
		activity.supportFragmentManager.unregisterFragmentLifecycleCallbacks(
			fragmentLifecycleCallbacks
		)
	}

	/**
	 * Uses an application-overlay window when the app may draw overlays and an application panel
	 * otherwise. It is full screen width, wraps its height, sits at the top and is offset down by
	 * the status bar height. FLAG_NOT_FOCUSABLE lets touches and keys outside it still reach the
	 * activity. Plain default params are returned when no activity is attached.
	 */
	private fun createWindowParams(): WindowManager.LayoutParams {
		if (baseActivity == null) {
			return WindowManager.LayoutParams()
		}
		val params = WindowManager.LayoutParams()
		params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL
		if (Settings.canDrawOverlays(baseActivity!!)) {
			params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
		}
		params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or  //不能抢占聚焦点
				WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN or
				WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
		params.format = PixelFormat.TRANSLUCENT
		params.windowAnimations = R.style.top_notification_animation
		params.width = ScreenUtils.getScreenWidth()
		params.height = WindowManager.LayoutParams.WRAP_CONTENT
		params.gravity = Gravity.TOP

		params.y = DeviceUtils.mStatusBarHeight
		return params
	}

    /**
     * onBack runs only when the dialog's callback reports direct value 5. Every other value is
     * ignored. The callback's email parameter shadows the outer one.
     */
    fun showVerifyCodeDialog(
	    activity: AppCompatActivity,
	    email: String,
	    onBack: () -> Unit
    ) {
	    VerifyCodeDialogFragment.show(activity, email) { direct, email ->
		    when(direct) {
			    5 -> {
				    onBack.invoke()
			    }
                else -> {}
		    }
	    }
    }

    /**
     * Each dialog is looked up by its tag and removed with commitNow, so it is gone when this
     * returns. A tag with no fragment is skipped.
     */
    @SuppressLint("CommitTransaction")
    fun dismissLoginDialog(activity: AppCompatActivity) {
	    val loginFragment = activity.supportFragmentManager.findFragmentByTag("LoginDialogFragment")
	    val verifyCodeFragment = activity.supportFragmentManager.findFragmentByTag("VerifyCodeDialogFragment")
	    loginFragment?.let {
		    activity.supportFragmentManager.beginTransaction().remove(it).commitNow()
	    }
	    verifyCodeFragment?.let {
		    activity.supportFragmentManager.beginTransaction().remove(it).commitNow()
	    }
    }

    fun onGenerateTaskCreateFailed(it: Triple<List<String>, Int, String?>) {

    }

    /**
     * Navigation is delegated to BaseMainActivity and uses the attached activity as context.
     * Nothing happens after the activity is detached.
     */
    fun onGenerateTaskCreated(
	    result: GenerationTaskViewModel.Companion.GenerationTaskCreateEvent) {
	    if (VivaLog.logLevel <= Log.DEBUG) {
		    Objects.toString(result)
	    }
	    baseActivity?.let {
			BaseMainActivity.jumpToMainAfterEffectTaskCreated(it, result)
	    }
    }

    /**
     * Displays the front of the status queue, not the passed list. It returns early when a
     * notification is already visible, and that status stays queued.
     */
    fun onGenerateTaskStatusUpdate(result: List<HistoriesVo>) {
	    if (VivaLog.logLevel <= Log.DEBUG) {
		    Objects.toString(result)
	    }
        if (baseActivity == null || isShowingEffectTaskNotification) {
	        return
        }
        val vo = GenerationTaskViewModel.tryPeekFirstGenerationTaskStatusEvent()
        vo?.let {
	        baseActivity!!.showEffectTaskEventNotification(it)
        }
    }

    /**
     * Missing request images become an empty list, and showEffectTaskNotification then falls back
     * to other sources.
     */
    fun showEffectTaskEventNotification(generateStatus: HistoriesVo) {
	    if (baseActivity == null) {
		    return
	    }
	    val images = generateStatus.params?.images ?: arrayListOf()
	    showEffectTaskNotification(images, generateStatus)
    }

    /**
     * Only finished tasks, whether succeeded or failed, that have a non-empty historyId produce a
     * notification. Other statuses are ignored. On success the single image is the cover of the
     * first successful sub-asset, or none. On failure it is the given images, falling back to the
     * task's request images.
     */
    @SuppressLint("UnsafeOptInUsageError")
    @Synchronized
    private fun showEffectTaskNotification(effectTaskImages: List<String>, generatingStatus: HistoriesVo) {
	    val historyId = generatingStatus.historyId
	    if (!historyId.isNullOrEmpty()
		    && (generatingStatus.isSuccess || generatingStatus.isFailed)
	    ) {
		    if (baseActivity!!.isFinishing || baseActivity!!.isDestroyed)  {
			    return
		    }
		    if (generatingStatus.isSuccess) {
			    val successUrl = (generatingStatus.subAssets?.find { it.isSuccess }
				    ?.media?.coverUrl).let {
					if (it.isNullOrEmpty()) emptyList() else listOf(it.toString())
				}
			    realShowTopNotification(successUrl, historyId, generatingStatus)
		    } else {
				val images = if (effectTaskImages.isEmpty()) {
					generatingStatus.params?.images?.let {
						if (it.isNullOrEmpty()) emptyList() else it
					} ?: emptyList()
				} else {
					effectTaskImages
				}
				realShowTopNotification(images, historyId, generatingStatus)
		    }
	    }
    }

    /**
     * Shows the in-progress variant: historyVo is null, so nothing is popped from the status queue
     * and a tap opens the player by historyId alone.
     */
    fun showGeneratingTaskCreatedNotification(
	    effectTaskImages: List<String>,
        historyId: String,
    ) {
		if (baseActivity == null || baseActivity!!.isFinishing || baseActivity!!.isDestroyed)  {
			return
		}
	    realShowTopNotification(effectTaskImages, historyId, null)
    }

    /**
     * Set just before the window is added and cleared after removal or on failure. onResume and
     * onGenerateTaskStatusUpdate read it to defer queued statuses.
     */
    var isShowingEffectTaskNotification = false

	/**
	 * Returns true only for the token-expired code, after logging out, to tell the caller the
	 * message was handled. Every other code returns false.
	 */
	fun handleCommonEvent(msg: Message): Boolean {
		if (msg.code == ERROR.TOKEN_EXPIRED.code) {
			AppConfig.logout()
			return true
		}
		return false
	}

    /**
     * The image comes from effectTaskImages if it is non-empty, else from historyVo's request
     * images. With empty lists from both sources, images is null and Glide is never called.
     * Example: effectTaskImages empty and params images ["a", "b"] loads "a".
     */
    @UnstableApi
	fun realShowTopNotification(
		effectTaskImages: List<String>,
		historyId: String,
		historyVo: HistoriesVo?,
	): View? {
		val activity = baseActivity ?: return null
		val contentView =
			DialogEffectTaskNotificationBinding.inflate(activity.layoutInflater)
		val lp = createWindowParams()
		contentView.root.layoutParams = lp
		val images = effectTaskImages.let {
			if (it.isEmpty()) {
				historyVo?.params?.images?.let { img ->
					if (img.isNullOrEmpty()) emptyList() else img
				} ?: emptyList()
			} else {
				it
			}
		}.let {
			if (it.isNullOrEmpty()) {
				null
			} else {
				it
			}
		}
		images?.let {
			Glide.with(contentView.ivEffectImage)
				.load((it[0].toImageUrl()))
				.placeholder(R.mipmap.ic_effect_image)
				.into(contentView.ivEffectImage)
		}
		// The success state shows the green mark and the check button. The failed state shows the
		// red mark and the arrow. A null or unfinished historyVo gets the in-process text with no
		// status icon.
		if (historyVo != null && historyVo.isSuccess) {
			contentView.ivStatus.setImageResource(R.mipmap.ic_green_bg_right)
			contentView.ivStatus.visibility = View.VISIBLE
			contentView.tvTitle.text = activity.getString(R.string.task_completed)
			contentView.tvSubtitle.text = activity.getString(R.string.check_it_in_my_page)
			contentView.btnCheck.visibility = View.VISIBLE
			contentView.arrow.visibility = View.GONE
		} else if (historyVo != null && historyVo.isFailed) {
			contentView.ivStatus.setImageResource(R.mipmap.ic_red_bg_error)
			contentView.ivStatus.visibility = View.VISIBLE
			contentView.tvTitle.text = activity.getString(R.string.task_failed)
			contentView.tvSubtitle.text = activity.getString(R.string.check_and_retry)
			contentView.btnCheck.visibility = View.GONE
			contentView.arrow.visibility = View.VISIBLE
		} else {
			contentView.ivStatus.visibility = View.GONE
			contentView.tvTitle.text = activity.getString(R.string.task_is_in_process)
			contentView.tvSubtitle.text = activity.getString(R.string.check_it_in_my_page)
			contentView.btnCheck.visibility = View.GONE
			contentView.arrow.visibility = View.VISIBLE
		}
		// A tap on a status notification seeds the shared play list with that single history. A
		// created notification instead passes historyId as the content-id list. Both select
		// historyId and mark the source as history.
		contentView.root.clickWithTrigger {
			historyVo?.let {
				(activity.application as VeltaTixApplication)
					.getGlobalViewModel(SharedPlayListModel::class.java).getHistoriesList().value = listOf(it).toMutableList()
			}
			val bundle = Bundle()
			if (historyVo == null) {
				bundle.putStringArrayList(
					"bundle_key_content_ids",
					ArrayList<String>().apply { add(historyId) })
			}
			bundle.putString("bundle_key_select_id", historyId)
			bundle.putString("bundle_key_from", "history")
			activity.start(PlayActivity::class.java, bundle)
		}
		// The flag is set before addView, and an exception from addView resets it so later
		// statuses are not blocked.
		try {
			isShowingEffectTaskNotification = true
			activity.windowManager.addView(contentView.root, contentView.root.layoutParams)
			if (historyVo != null) {
				// Only status notifications came from the queue, so only they pop it. This keeps
				// peek and pop paired for the same event.
				GenerationTaskViewModel.tryPopGenerationTaskStatusEvent()
			}
			// The job belongs to the activity's lifecycleScope. If it is cancelled or the activity
			// is finishing during the 3-second wait, the finally block removes the window at once
			// so it does not outlive the activity.
			activity.lifecycleScope.launch {
				try {
					delay(3000)
				} finally {
					if ((!isActive || activity.isFinishing || activity.isDestroyed) && contentView.root.parent != null) {
						activity.windowManager.removeViewImmediate(contentView.root)
					}
				}
				if (activity.isFinishing || activity.isDestroyed) {
					return@launch
				}
				// Normal path: remove with animation, then wait the short animation time plus 100
				// ms before clearing the flag. After that, if the activity is still resumed, the
				// next queued status is shown.
				if (activity.windowManager != null && contentView.root.parent != null) {
					activity.windowManager.removeView(contentView.root)
					delay(activity.resources.getInteger(
						android.R.integer.config_shortAnimTime) + 100L
					)
					isShowingEffectTaskNotification = false
					if (activity.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
						val genStatus =
							GenerationTaskViewModel.tryPeekFirstGenerationTaskStatusEvent()
						genStatus?.let {
							activity.showEffectTaskEventNotification(it)
						}
					}
				}
			}
		} catch (e: Exception) {
			isShowingEffectTaskNotification = false
			if (VivaLog.logLevel <= Log.ERROR) {
				Log.e(
					"特效相关",
					"显示特效任务通知失败: ${activity.javaClass.simpleName} -- ${e.message}")
			}
		}
		// The root view is returned even when addView threw, so a non-null result does not prove
		// the notification was displayed.
		return contentView.root
	}
}
