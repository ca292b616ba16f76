/*
 * Shows a CameraX preview with shutter, torch, lens-switch, album and close controls, and hands
 * captured photos and navigation back to the hosting CustomCameraActivity. initView wires the
 * controls and a double-tap gesture, starts observing the latest gallery photo and calls
 * startCamera. startCamera resolves the ProcessCameraProvider asynchronously, then bindUseCases
 * binds preview and capture to this fragment's lifecycle. Any failure goes to
 * handleCameraInitError, which reports it and then either schedules another startCamera or closes.
 * lensFacing and torchEnabled survive every rebind, while camera and imageCapture are replaced by
 * each bind, read by takePhoto and toggleTorch, and cleared in onDestroyView.
 */
package com.dorvilio.ai.ui.camera

import android.animation.ObjectAnimator
import android.content.pm.PackageManager
import android.hardware.camera2.CameraManager
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.widget.Toast
import androidx.camera.core.Camera
import androidx.camera.core.CameraSelector
import androidx.camera.core.ImageCapture
import androidx.camera.core.ImageCaptureException
import androidx.camera.core.Preview
import androidx.camera.lifecycle.ProcessCameraProvider
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.dravevel.mvvm.base.BaseVMFragment
import com.dravevel.mvvm.base.BaseViewModel
import com.bumptech.glide.Glide
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.FragmentCustomCameraCaptureBinding
import com.dorvilio.ai.ui.template.SelectPicEventModel
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.util.permission.PermissionManager
import com.dorvilio.ai.util.trace.EventUploadUtil
import java.io.File
import kotlin.math.abs

class CustomCameraCaptureFragment : BaseVMFragment<BaseViewModel, FragmentCustomCameraCaptureBinding>() {

    /**
     * Scoped to this fragment: tryLoadAlbumThumb asks it to load the newest photo, and
     * bindAlbumThumb observes the result.
     */
    private val selectPicEventModel by lazy { ViewModelProvider(this).get(SelectPicEventModel::class.java) }

    private var cameraProvider: ProcessCameraProvider? = null
    private var imageCapture: ImageCapture? = null
    private var camera: Camera? = null
    /**
     * Kept apart from camera and re-applied on every bind, so a lens switch keeps the torch state;
     * the icon follows this flag even when no camera is bound.
     */
    private var torchEnabled = false
    private var lensFacing = CameraSelector.LENS_FACING_BACK
    private var switchAnim: ObjectAnimator? = null
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Counts retries since the last successful bind; with a limit of 2, initialization is tried at
     * most three times: failures at counts 0 and 1 each schedule a retry, and a failure at count 2
     * closes the screen.
     */
    private var cameraInitRetryCount = 0
    private val maxCameraInitRetryCount = 2

    companion object {
        private const val ARG_LENS_FACING = "arg_lens_facing"

        /**
         * The lens is stored in arguments so initView can read it back.
         */
        fun newInstance(lensFacing: Int = CameraSelector.LENS_FACING_BACK): CustomCameraCaptureFragment {
            return CustomCameraCaptureFragment().apply {
                arguments = Bundle().apply {
                    putInt(ARG_LENS_FACING, lensFacing)
                }
            }
        }
    }

    override val bindingInflater: (LayoutInflater) -> FragmentCustomCameraCaptureBinding get() {
        return FragmentCustomCameraCaptureBinding::inflate
    }

    override val viewModelCreator: () -> BaseViewModel get() = {
        ViewModelProvider(this).get(BaseViewModel::class.java)
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Missing arguments or a missing key both fall back to the back lens.
        lensFacing = arguments?.getInt(ARG_LENS_FACING, CameraSelector.LENS_FACING_BACK) ?: CameraSelector.LENS_FACING_BACK

        mBinding.btnClose.clickWithTrigger {
            (activity as? CustomCameraActivity)?.onCloseClicked()
        }
        mBinding.btnAlbum.clickWithTrigger {
            EventUploadUtil.reportEvent("business_camera_shot")
            (activity as? CustomCameraActivity)?.onAlbumClicked()
        }
        mBinding.btnSwitch.clickWithTrigger {
            animateSwitchButton()
            switchCamera()
        }
        mBinding.btnTorch.clickWithTrigger {
            toggleTorch()
        }
        mBinding.btnShutter.clickWithTrigger {
            takePhoto()
        }

        // Double-tap to switch camera
        gestureDetector = GestureDetector(requireContext(), object : GestureDetector.SimpleOnGestureListener() {
            // Returning true from onDown makes the detector keep receiving the rest of the
            // gesture, which double-tap detection needs.
            override fun onDown(e: MotionEvent): Boolean = true
            override fun onDoubleTap(e: MotionEvent): Boolean {
                animateSwitchButton()
                switchCamera()
                return true
            }
        })
        // The preview consumes a touch only when the detector reports it handled.
        mBinding.previewView.setOnTouchListener { _, event ->
            gestureDetector?.onTouchEvent(event) == true
        }

        // Bind album thumbnail: reflect recents. When empty, keep default icon.
        bindAlbumThumb()
        // Skipped without storage access, which leaves the default album icon in place.
        tryLoadAlbumThumb()

        startCamera()
    }

    /**
     * Null until initView assigns it.
     */
    private var gestureDetector: GestureDetector? = null

    private fun animateSwitchButton() {
        val btn = mBinding.btnSwitch
        // Cancel any in-flight rotation and reset the angle once it grows large
        switchAnim?.cancel()
        // Keeps the angle from growing without bound: after 21 uninterrupted taps the rotation is
        // 7560, above 7200, so the next spin runs from 0 to 360.
        if (abs(btn.rotation) > 7200f) {
            btn.rotation = 0f
        }
        val from = btn.rotation
        val to = from + 360f
        switchAnim = ObjectAnimator.ofFloat(btn, View.ROTATION, from, to).apply {
            duration = 400L
            interpolator = AccelerateDecelerateInterpolator()
            start()
        }
    }

    private fun bindAlbumThumb() {
        mBinding.ivDefaultAlbum.visibility = View.VISIBLE
        mBinding.cardAlbumThumb.visibility = View.GONE

        // Tied to viewLifecycleOwner, so the observer goes away with the view; null or blank
        // values leave the current thumbnail state unchanged.
        selectPicEventModel.latestPhotoLiveData.observe(viewLifecycleOwner) { uri ->
            if (uri.isNullOrBlank()) return@observe
            // Content URIs are parsed into a Uri, and any other string, such as a file path, is
            // passed to Glide as is.
            val glideTarget: Any = if (uri.startsWith("content://")) Uri.parse(uri) else uri
            Glide.with(this).load(glideTarget).into(mBinding.ivAlbum)
            mBinding.ivDefaultAlbum.visibility = View.GONE
            mBinding.cardAlbumThumb.visibility = View.VISIBLE
        }
    }

    private fun startCamera() {
        val context = requireContext()
        val future = ProcessCameraProvider.getInstance(context)
        // The listener runs on the main executor, so bindUseCases and any error handling run on
        // the main thread.
        future.addListener({
            try {
                cameraProvider = future.get()
                bindUseCases()
            } catch (t: Throwable) {
                // Catches failures of future.get and anything bindUseCases throws outside its own
                // bind try block.
                handleCameraInitError(t)
            }
        }, ContextCompat.getMainExecutor(context))
    }

    private fun bindUseCases() {
        val provider = cameraProvider ?: return
        val binding = mBinding
        // Clears earlier use cases so a rebind after a lens switch starts from nothing.
        provider.unbindAll()

        val preview = Preview.Builder().build().also {
            it.setSurfaceProvider(binding.previewView.surfaceProvider)
        }
        // A new ImageCapture is built on every bind; takePhoto always uses whichever one is
        // current.
        imageCapture = ImageCapture.Builder().setCaptureMode(ImageCapture.CAPTURE_MODE_MINIMIZE_LATENCY).build()

        var selector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        // If the check itself throws, the lens counts as missing. A missing lens is swapped for
        // the other one without checking it, and if the bind below then fails,
        // handleCameraInitError decides what happens.
        val hasTarget = runCatching { provider.hasCamera(selector) }.getOrDefault(false)
        if (!hasTarget) {
            lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) {
                CameraSelector.LENS_FACING_FRONT
            } else {
                CameraSelector.LENS_FACING_BACK
            }
            selector = CameraSelector.Builder().requireLensFacing(lensFacing).build()
        }

        // On failure camera stays null, so toggleTorch can only change the flag and the icon.
        camera = try {
            provider.bindToLifecycle(this, selector, preview, imageCapture).also { bound ->
                bound.cameraControl.enableTorch(torchEnabled)
                // A camera was bound, so the retry budget starts over.
                cameraInitRetryCount = 0
            }
        } catch (t: Throwable) {
            handleCameraInitError(t)
            null
        }
        // Runs after both success and failure, so the icon always matches torchEnabled.
        updateTorchUi()
    }

    private fun handleCameraInitError(t: Throwable) {
        // When detached, nothing is reported, retried or closed.
        val context = context ?: return
        val hasAnyCamera = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)
        // Null when CameraManager is unavailable or the query throws.
        val idCount = runCatching {
            val manager = context.getSystemService(CameraManager::class.java)
            manager?.cameraIdList?.size
        }.getOrNull()
        // Wrapped so a failing report cannot stop the retry decision below.
        runCatching {
            EventUploadUtil.reportEvent(
                "business_camera_camerax_init_failed",
                hashMapOf(
                    "hasFeatureCameraAny" to hasAnyCamera.toString(),
                    "cameraIdCount" to (idCount?.toString() ?: "null"),
                    "retry" to cameraInitRetryCount.toString(),
                    "error" to (t.message ?: t.javaClass.simpleName),
                )
            )
        }
        // Only a count of exactly zero counts as proof; if the feature is present and the count is
        // null, the retry path is taken.
        val definitelyNoCamera = !hasAnyCamera || idCount == 0
        if (definitelyNoCamera) {
            (activity as? CustomCameraActivity)?.onCloseClicked()
            return
        }
        if (cameraInitRetryCount < maxCameraInitRetryCount) {
            // The pending retry is posted on mainHandler, and onDestroyView removes it, so it
            // cannot run after the view is gone.
            cameraInitRetryCount++
            mainHandler.postDelayed({ startCamera() }, 600)
        } else {
            (activity as? CustomCameraActivity)?.onCloseClicked()
        }
    }

    private fun switchCamera() {
        lensFacing = if (lensFacing == CameraSelector.LENS_FACING_BACK) {
            CameraSelector.LENS_FACING_FRONT
        } else {
            CameraSelector.LENS_FACING_BACK
        }
        // Rebinds every use case; if the new lens is absent, bindUseCases flips it back.
        bindUseCases()
    }

    private fun takePhoto() {
        // Does nothing before the first bind or after onDestroyView.
        val capture = imageCapture ?: return
        val context = requireContext()
        val outputDir = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "custom_camera")
        if (!outputDir.exists()) {
            outputDir.mkdirs()
        }
        // Millisecond timestamps keep consecutive file names distinct.
        val outputFile = File(outputDir, "IMG_${System.currentTimeMillis()}.jpg")
        val options = ImageCapture.OutputFileOptions.Builder(outputFile).build()

        capture.takePicture(
            options,
            ContextCompat.getMainExecutor(context),
            object : ImageCapture.OnImageSavedCallback {
                // Runs on the main executor; the absolute path goes to the activity, and nothing
                // happens if the fragment is no longer attached to one.
                override fun onImageSaved(outputFileResults: ImageCapture.OutputFileResults) {
                    (activity as? CustomCameraActivity)?.onPhotoCaptured(outputFile.absolutePath)
                }

                // Reports the failure and shows a toast only if the fragment still has a context.
                override fun onError(exception: ImageCaptureException) {
                    runCatching {
                        EventUploadUtil.reportEvent(
                            "business_camera_capture_failed",
                            hashMapOf("error" to (exception.message ?: exception.javaClass.simpleName))
                        )
                    }
                    this@CustomCameraCaptureFragment.context?.let {
                        Toast.makeText(it, "Failed to save photo", Toast.LENGTH_SHORT).show()
                    }
                }
            }
        )
    }

    private fun toggleTorch() {
        // The flag flips even when no camera is bound, and the next bind applies it.
        torchEnabled = !torchEnabled
        camera?.cameraControl?.enableTorch(torchEnabled)
        updateTorchUi()
    }

    private fun updateTorchUi() {
        mBinding.btnTorch.setImageResource(
            if (torchEnabled) R.mipmap.ic_light_on else R.mipmap.ic_light_off
        )
    }

    override fun onResume() {
        super.onResume()
        // Reloads on each resume, so photos added while the screen was away, for example in the
        // album, show up in the thumbnail.
        tryLoadAlbumThumb()
    }

    private fun tryLoadAlbumThumb() {
        val ctx = context ?: return
        if (!PermissionManager.hasStorageAccess(ctx)) {
            return
        }
        selectPicEventModel.loadLatestPhoto(ctx.contentResolver)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any pending startCamera retry.
        mainHandler.removeCallbacksAndMessages(null)
        // Releases the camera and drops references, so takePhoto and toggleTorch become no-ops
        // until a new bind.
        runCatching { cameraProvider?.unbindAll() }
        camera = null
        imageCapture = null
    }
}
