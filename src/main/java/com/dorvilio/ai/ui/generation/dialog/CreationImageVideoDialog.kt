/*
 * Shows a bottom dialog introducing either image or video creation, chosen by an integer type
 * passed in the fragment arguments. newInstance stores the type in a Bundle, and onCreate reads it
 * back. onCreateView inflates the binding, which the later steps and parentView all need.
 * onViewCreated then clips the logo's top corners, fills the title, subtitle and logo for the
 * chosen type, and makes the button dismiss the dialog.
 */
package com.dorvilio.ai.ui.generation.dialog

import android.graphics.Outline
import android.graphics.Path
import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider

import com.bumptech.glide.Glide
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.DialogBottomCreationImageVideoBinding
import com.dorvilio.ai.ui.base.BaseBottomDialog
import com.dorvilio.ai.util.checkGlideContext
import com.dorvilio.ai.util.getDp

class CreationImageVideoDialog : BaseBottomDialog(), View.OnClickListener{

    companion object{
        const val TYPE_IMAGE = 1
        const val TYPE_VIDEO = 2
        private const val ARG_TYPE = "type"

        /**
         * The type goes into the arguments Bundle rather than a constructor, so it is restored
         * when the framework recreates the fragment.
         */
        fun newInstance(type: Int): CreationImageVideoDialog{
            val args = Bundle()
            args.putInt(ARG_TYPE, type)
            val fragment = CreationImageVideoDialog()
            fragment.arguments = args
            return fragment
        }
    }

    private lateinit var binding: DialogBottomCreationImageVideoBinding

    /**
     * Stays TYPE_IMAGE when no arguments were supplied.
     */
    private var mType = TYPE_IMAGE


    init {
        reportPageName = "creation_image_video_popup"
    }

    /**
     * Reading this before onCreateView has run throws, because binding is lateinit.
     */
    override val parentView: ViewGroup get() {
        return binding.root
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A value other than 1 or 2 is stored as given; setupContent then matches no branch and
        // leaves the layout's default text and image.
        arguments?.let { mType = it.getInt(ARG_TYPE, TYPE_IMAGE) }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = DialogBottomCreationImageVideoBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupTopRoundCorners()
        setupContent()
        binding.bgBtn.setOnClickListener(this)
    }

    private fun loadAssetWebp(assetName: String) {
        val ctx = context ?: return
        if (!checkGlideContext(ctx)) return
        val uri = "file:///android_asset/$assetName"
        // Any exception thrown while starting the load is discarded, leaving the logo without an
        // image.
        runCatching {
            Glide.with(ctx)
                .asDrawable()
                .load(uri)
                .into(binding.ivCenterLogo)
        }
    }

    private fun setupContent(){
        when(mType){
            TYPE_IMAGE -> {
                binding.tvTitle.setText(R.string.image_creation_title)
                binding.tvDes.setText(R.string.image_creation_subtitle)
                loadAssetWebp("create_image.webp")
            }
            TYPE_VIDEO -> {
                binding.tvTitle.setText(R.string.video_creation_title)
                binding.tvDes.setText(R.string.video_creation_subtitle)
                loadAssetWebp("creation_video.webp")
            }
        }
    }

    // Clips the logo to a shape with rounded top corners only
    private fun setupTopRoundCorners() {
        // Below API 30 the method returns at once and the logo is drawn unclipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return
        runCatching {
            val radius = getDp(16).toFloat()
            binding.ivCenterLogo.outlineProvider = object : ViewOutlineProvider() {
                override fun getOutline(view: View, outline: Outline) {
                    runCatching {
                        // Before layout the view has zero size, so an empty outline is used
                        // instead of a path.
                        if (view.width <= 0 || view.height <= 0) {
                            outline.setEmpty()
                            return@runCatching
                        }
                        // For example, with a width of 200 and a radius of 16, the path runs from
                        // (16,0) to (184,0), curves to (200,16), goes down the right side, across
                        // the bottom and up to (0,16), then curves back to (16,0); the bottom
                        // corners stay square.
                        val path = Path().apply {
                            moveTo(radius, 0f)
                            lineTo(view.width - radius, 0f)
                            quadTo(view.width.toFloat(), 0f, view.width.toFloat(), radius)
                            lineTo(view.width.toFloat(), view.height.toFloat())
                            lineTo(0f, view.height.toFloat())
                            lineTo(0f, radius)
                            quadTo(0f, 0f, radius, 0f)
                            close()
                        }
                        outline.setPath(path)
                    }.onFailure {
                        outline.setEmpty()
                    }
                }
            }
            // Without this flag the outline would only shape the shadow; with it, the logo's
            // drawing is cut to the path.
            binding.ivCenterLogo.clipToOutline = true
        }
    }

    override fun onClick(v: View?) {
        when(v?.id){
            // The dialog is dismissed first, then the click is reported with the label "button".
            R.id.bg_btn -> {
                dismiss()
                reportClick("button")
            }
        }
    }
}
