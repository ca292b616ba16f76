/*
 * Shows a chosen photo sized to a requested aspect ratio before a photo-to-video job is submitted.
 * initView reads the image path, ratio, brush image and track point from the intent's "bundle"
 * extra, then, once the image view has been laid out, sizes it with setP2vViewLayout and decodes
 * the bitmap into it. Start calls the view model's getUploadToken when logged in, otherwise
 * goLogin; a non-null textToVideoData result then opens the Mine screen and finishes this
 * activity. Close reveals an in-layout back panel whose start-over path confirms with a dialog and
 * then finishes the activities listed by AppManager other than MainActivityV2.
 */
package com.dorvilio.ai.ui.ptv

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.veltatix.base.manager.AppManager
import com.veltatix.base.utils.BarUtils
import com.veltatix.base.utils.ImageUtils
import com.veltatix.base.utils.ScreenUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.databinding.ActivityPhotoToVideoPreviewBinding
import com.dorvilio.ai.ui.BaseMainActivity
import com.dorvilio.ai.ui.MainActivityV2
import com.dorvilio.ai.util.AppConfig

class PhotoToVideoPreviewActivity :
    BaseResultActivity<PhotoToVideoPreviewViewModel, ActivityPhotoToVideoPreviewBinding>() {

    private var imageUrl = ""
    private var whRatioType = ""  //9:16/16:9/1:1
    private var brushImage = ""
    private var trackPoint = ""

    /**
     * Assigned only inside the image view's post callback, so reading it before that callback runs
     * throws.
     */
    private lateinit var imageBitmap: Bitmap
    private var screenWidth = -1
    override val bindingInflater: (LayoutInflater) -> ActivityPhotoToVideoPreviewBinding get() {
        return ActivityPhotoToVideoPreviewBinding::inflate
    }

    override val viewModelCreator: () -> PhotoToVideoPreviewViewModel get() {
        return { ViewModelProvider(this, defaultViewModelProviderFactory)[PhotoToVideoPreviewViewModel::class.java] }
    }

    override fun initObserve() {
        super.initObserve()
        viewModel.run {
            // A null emission is ignored; only a non-null result leaves the preview.
            textToVideoData.observe(this@PhotoToVideoPreviewActivity) {
                it?.run {
                    BaseMainActivity.jumpToMine(this@PhotoToVideoPreviewActivity)
                    this@PhotoToVideoPreviewActivity.finish()
                }
            }
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        intent.getBundleExtra("bundle")?.let {
            // If a key is absent, getString returns null and toString() stores the text "null"
            // rather than an empty string.
            imageUrl = it.getString(IMAGE_URL).toString()
            whRatioType = it.getString(WH_RATIO_TYPE).toString()
            brushImage = it.getString(BRUSH_IMG).toString()
            trackPoint = it.getString(TRACK_POINT).toString()
        }
        Log.e(TAG, "imageUrl: $imageUrl \nwhRatioType:$whRatioType \nbrushImage:$brushImage \ntrackPoint:$trackPoint")
        screenWidth = ScreenUtils.getScreenWidth()

        mBinding.run {
            (vP2v2pHolder.layoutParams as ConstraintLayout.LayoutParams).run {
                height = BarUtils.getStatusBarHeight()
            }

            // Posting defers this until the view has been measured, so height is its laid-out
            // value rather than 0; whRatioType is already set from the bundle by then.
            vP2v2pImg.post {
                setP2vViewLayout(this, vP2v2pImg.height)
                // The !! throws if decodeBitmap returns null, for example when imageUrl could not
                // be read.
                imageBitmap = ImageUtils.decodeBitmap(imageUrl, BitmapFactory.Options(), this@PhotoToVideoPreviewActivity)!!
                Log.e("PhotoToVideoView", "loadImage: $imageUrl bitmap: $imageBitmap")
                vP2v2pImg.setImageBitmap(imageBitmap)
            }

            vP2v2pClose.setOnClickListener {
                vP2v2pBackDialogParent.visibility = View.VISIBLE
            }
            vP2v2pBackStartOver.setOnClickListener {
                vP2v2pBackDialogParent.visibility = View.GONE
                showBackDialog()
            }
            vP2v2pBackBack.setOnClickListener {
                vP2v2pBackDialogParent.visibility = View.GONE
                finish()
            }
            vP2v2pEmpty.setOnClickListener {
                vP2v2pBackDialogParent.visibility = View.GONE
            }
            // Both arguments besides imageUrl come straight from the launching bundle.
            vP2v2pStart.setOnClickListener {
                Log.e(TAG, "initView: 哈哈 调用接口吧")
                if (AppConfig.isLogin()) {
                    viewModel.getUploadToken(imageUrl, brushImage, trackPoint)
                } else {
                    goLogin()
                }
            }

        }
    }

    /**
     * Forwards a successful Discord login to resultDiscordSuccess from the base activity.
     */
    override fun loginDiscordSuccess(strValue: String?) {
        super.loginDiscordSuccess(strValue)
        resultDiscordSuccess(strValue)
    }

    private fun setP2vViewLayout(binding: ActivityPhotoToVideoPreviewBinding, viewHeight: Int) {
        var pointViewH = viewHeight
        var pointViewW: Int
        // Width divided by height; any ratio string other than the three handled keeps 1f, giving
        // a square.
        var heightRatio = 1f
        when (whRatioType) {
            "9:16" -> {
                heightRatio = 1f * 9 / 16
            }
            "16:9" -> {
                heightRatio = 1f * 16 / 9
            }
            "1:1" -> {
                heightRatio = 1f
            }
        }
        // The available width is the screen width less a 20dp-dimension gap on each side.
        pointViewW = screenWidth - this.resources.getDimension(R.dimen.dimen_20dp).toInt() * 2

        Log.e("PhotoToVideoActivity", "setP2vViewLayout之前: $pointViewW  $pointViewH")
        // Fit by height unless that overflows the width; otherwise fit by width
        if ((pointViewH * 1f * heightRatio).toInt() <= pointViewW) {
            // Example with 960 available width and a 1600 view height: for "9:16", 1600 × 0.5625 =
            // 900 ≤ 960, so the view becomes 900 × 1600.
            pointViewW = (pointViewH * 1f * heightRatio).toInt()
        } else {
            // Example with the same sizes and "16:9": 1600 × 1.78 ≈ 2844 > 960, so the height
            // becomes 960 / 1.78 = 540 and the view is 960 × 540.
            pointViewH = (pointViewW * 1f / heightRatio).toInt()
        }
        Log.e("PhotoToVideoActivity", "setP2vViewLayout之后: $pointViewW  $pointViewH")

        binding.vP2v2pImg.layoutParams.let {
            (it as ConstraintLayout.LayoutParams).run {
                width = pointViewW
                this@run.height = pointViewH
                Log.e(
                    TAG,
                    "setP2vViewLayout: ${this.marginStart}   ${if (it is ViewGroup.MarginLayoutParams) it.marginStart else 0}"
                )
                // Reassigning layoutParams makes the view request a new layout with the changed
                // size.
                binding.vP2v2pImg.layoutParams = this
            }
        }
    }

    private fun showBackDialog() {
        val layoutInflater = this.layoutInflater
        val inflate = layoutInflater.inflate(R.layout.draft_dialog_alert_ptvp_back, null)
        val cancelBtn = inflate.findViewById<MaterialButton>(R.id.draft_dialog_cancel)
        val confirmBtn = inflate.findViewById<MaterialButton>(R.id.draft_dialog_confirm)
        // setCancelable(false) means only the two buttons close the dialog.
        val dialog = MaterialAlertDialogBuilder(this)
            .setView(inflate)
            .setCancelable(false)
            .show()

        cancelBtn.setOnClickListener {
            dialog.dismiss()
        }
        confirmBtn.setOnClickListener {
            dialog.dismiss()
            Log.e(TAG, "showBackView: 回退？")
            goHome()
        }
    }

    private fun goHome() {
        // This finishes this activity and every other activity in the list except MainActivityV2
        // instances, leaving the main screen on top.
        for (activity in AppManager.getActivityList()) {
            if (activity !is MainActivityV2) {
                activity.finish()
            }
        }
    }

    /**
     * The launching screen must put these keys inside a Bundle stored under the intent extra named
     * "bundle".
     */
    companion object {
        const val TAG = "PTVPreviewActivity"
        const val IMAGE_URL = "image_url"
        const val WH_RATIO_TYPE = "wh_ratio_type"
        const val BRUSH_IMG = "brush_img"
        const val TRACK_POINT = "track_point"
    }
}
