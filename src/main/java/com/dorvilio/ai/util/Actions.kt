package com.dorvilio.ai.util

import android.app.Activity
import android.os.Bundle
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.ui.hd.ImageToVideoActivity
import com.dorvilio.ai.ui.hd.TxtToVideoActivity
import com.dorvilio.ai.ui.template.TemplateNewSelectPicActivity

/**
 * Actions started from a work or template: "action_type_remix" opens the screen that makes one
 * like it, the template screen for a wink item, else the generator of its algo type.
 */
object Actions {
    const val ACTION_TYPE_REMIX = "action_type_remix"

    private val REMIX_ALGO_TYPES = setOf("txt2img", "video_diffusion", "video_diffusion_img2vid")

    fun isSupportRemix(aiAssetsData: AiAssetsData): Boolean =
        aiAssetsData.isWink() || aiAssetsData.gen_params?.algo_type in REMIX_ALGO_TYPES

    fun action(type: String, activity: Activity, data: AiAssetsData, args: Bundle?) {
        when (type) {
            ACTION_TYPE_REMIX -> remix(activity, data, args ?: Bundle())
        }
    }

    private fun remix(activity: Activity, data: AiAssetsData, args: Bundle) {
        if (data.isWink()) {
            activity.start(TemplateNewSelectPicActivity::class.java, args.apply { putParcelable("template", data) })
            return
        }
        when (data.gen_params?.algo_type) {
            "txt2img" -> activity.start(TxtToVideoActivity::class.java, args.apply {
                putString("from_page", "start_type_text_to_image")
                putParcelable("gen_params", data.gen_params)
            })

            "video_diffusion" -> activity.start(TxtToVideoActivity::class.java, args.apply {
                putString("from_page", "start_type_text_to_video")
                putParcelable("gen_params", data.gen_params)
            })

            "video_diffusion_img2vid" -> if (!data.gen_params?.images.isNullOrEmpty()) {
                activity.start(ImageToVideoActivity::class.java, args.apply {
                    putString("from_page", "start_type_text_to_image")
                    putParcelable("gen_params", data.gen_params)
                })
            } else {
                toast(activity.getString(R.string.this_type_is_not_supported))
            }

            else -> toast(activity.getString(R.string.this_type_is_not_supported))
        }
    }
}
