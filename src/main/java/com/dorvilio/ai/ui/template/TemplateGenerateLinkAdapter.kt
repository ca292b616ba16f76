/*
 * Shows a generated asset's details in a vertical list where position 0 is a header row and every
 * later position is one generation step row. The header binds title, description, creation time
 * and view count. Each step row turns the entry's generation params into JSON and reads them to
 * fill the step text, the prompt, a strip of input images, a strip of tags and a copy-prompt
 * button. Step titles stay hidden until a row gets the PAYLOAD_SHOW_STEP payload. That payload
 * sets a flag on the view holder and redraws only the title.
 */
package com.dorvilio.ai.ui.template

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvilio.ai.R
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.util.VersionDataManager
import com.dorvilio.ai.util.format2ViewCount
import com.dorvilio.ai.util.formatCommentTime
import com.dorvilio.ai.util.showUpdatedToast
import com.dorvilio.ai.widget.HSpaceRightItemDecoration
import org.json.JSONObject

/**
 * Position 0 is the header, so list[0] supplies the header data and each later entry becomes a
 * step row. An empty list shows nothing.
 */
class TemplateGenerateLinkAdapter(
    val list: List<AiAssetsData>
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private var TYPE_HEADER = 0
    private val TYPE_ITEM = 1

    /**
     * Only the index decides the row type: position 0 gets the header layout and every later
     * position gets the step layout, whatever the entry holds.
     */
    override fun getItemViewType(position: Int): Int {
        return if (position == 0) {
            TYPE_HEADER
        } else {
            TYPE_ITEM
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): RecyclerView.ViewHolder {
        // Views are inflated with attachToRoot false so RecyclerView can attach them itself.
        // getItemViewType returns only the two known types, so the else branch throws only if
        // those types change.
        return when (viewType) {
            TYPE_HEADER -> HeaderViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.layout_template_info, parent, false)
            )

            TYPE_ITEM -> ParentViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_template_generate_link, parent, false)
            )
            else -> throw IllegalArgumentException("viewType not support")
        }

    }

    /**
     * A full bind picks the branch by holder class and passes the row's own entry and adapter
     * position. Step rows use that position as the step number.
     */
    @UnstableApi
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            holder.bindData(list[position], position)
        } else if (holder is ParentViewHolder) {
            holder.bindData(list[position], position)
        }
    }

    /**
     * A partial bind with PAYLOAD_SHOW_STEP on a step row only sets the flag and redraws the
     * title, leaving text, images, tags and the copy button as they are. Any other payload, or
     * none, goes to the superclass, which runs the full bind above. Nothing in this file sets the
     * flag back to false, so a holder keeps showing its title on later full binds.
     */
    override fun onBindViewHolder(
        holder: RecyclerView.ViewHolder,
        position: Int,
        payloads: MutableList<Any>
    ) {
        if (payloads.contains(PAYLOAD_SHOW_STEP) && holder is ParentViewHolder) {
            holder.isShowStep = true
            holder.showStep(position)
        } else {
            super.onBindViewHolder(holder, position, payloads)
        }
    }

    /**
     * The header uses list[0], so n entries give one header and n-1 step rows.
     */
    override fun getItemCount(): Int = list.size

    /**
     * Binds the header row. The views are looked up once per holder and reused on every bind.
     */
    class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvTemplateName = itemView.findViewById<AppCompatTextView>(R.id.tv_template_name)
        val tvTemplateDesc =
            itemView.findViewById<AppCompatTextView>(R.id.tv_template_description)
        val tvUpdateTime = itemView.findViewById<AppCompatTextView>(R.id.tv_update_time)
        val tvViewCount = itemView.findViewById<AppCompatTextView>(R.id.tv_view_count)
        fun bindData(data: AiAssetsData, position: Int) {
            // When the entry has no display config, the title and description keep the visibility
            // left by the previous bind, and the margin check below reads those values.
            data.display?.config?.let { config ->
                val contentVal: String?
                if (config.title.isNullOrBlank() || config.title == "null") {
                    tvTemplateName.visibility = View.GONE
                    contentVal = ""
                } else {
                    tvTemplateName.visibility = View.VISIBLE
                    contentVal = config.title
                }
                tvTemplateName.text = contentVal
                // The description falls back in this order: the config description, then nothing
                // for wink media, then magic_prompt, then prompt. The Elvis operator skips only
                // null, so an empty magic_prompt is used as it is and hides the description
                // instead of falling back to prompt.
                val descContent: String? = if (!config.description.isNullOrBlank() && config.description != "null") {
                    config.description
                } else {
                    val descVal = if (data.metadata?.media_type == "wink") {
                        ""
                    } else {
                        (data.gen_params?.magic_prompt ?: data.gen_params?.prompt) ?: ""
                    }
                    descVal
                }
                // The literal string "null" counts as missing here, just as it does for the title.
                if (descContent.isNullOrBlank() || descContent == "null") {
                    tvTemplateDesc.visibility = View.GONE
                } else {
                    tvTemplateDesc.visibility = View.VISIBLE
                    tvTemplateDesc.text = descContent
                }
            }
            // Missing metadata or a missing created_at gives null, which clears the text a reused
            // holder had from its previous bind.
            val timeContent: String? = data.metadata?.let { meta ->
                meta.created_at?.let {
                    it.formatCommentTime(itemView.context)
                }
            }
            tvUpdateTime.text = timeContent
            // The click count goes through format2ViewCount only when present. Otherwise the text
            // is cleared to null.
            val viewCount: String? =
                data.display?.stat?.clickCnt?.let {
                    format2ViewCount(it)
                }
            tvViewCount.text = viewCount
            // The view count sits 12dp below the title or description when either is visible, and
            // flush at the top otherwise. Assigning layoutParams back makes the view lay out again
            // with the new margin.
            val lp = tvViewCount.layoutParams as ConstraintLayout.LayoutParams
            if (tvTemplateName.visibility == View.VISIBLE || tvTemplateDesc.visibility == View.VISIBLE) {
                lp.setMargins(
                    0,
                    tvViewCount.context.resources.getDimensionPixelSize(R.dimen.dimen_12dp),
                    0,
                    0
                )
            } else {
                lp.setMargins(0, 0, 0, 0)
            }
            tvViewCount.layoutParams = lp
        }
    }

    /**
     * Binds one generation step. The two strips get their layout managers once, when the holder is
     * created, while adapters and decorations are set on each bind.
     */
    class ParentViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvStepTitle = itemView.findViewById<AppCompatTextView>(R.id.tv_step_title)
        val tvStepContent = itemView.findViewById<AppCompatTextView>(R.id.tv_step_content)
        val tvStepDesc = itemView.findViewById<AppCompatTextView>(R.id.tv_template_description)
        /**
         * Both strips scroll horizontally, and each holder keeps the same layout manager for its
         * whole life.
         */
        val picRecyclerView = itemView.findViewById<RecyclerView>(R.id.pic_recycler_view).apply {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }
        val tagRecyclerView = itemView.findViewById<RecyclerView>(R.id.tag_recycler_view).apply {
            layoutManager = LinearLayoutManager(itemView.context, LinearLayoutManager.HORIZONTAL, false)
        }
        val btnCopyPrompt = itemView.findViewById<AppCompatTextView>(R.id.btn_copy_prompt)
        /**
         * Sets the step title first, then fills the rest from the params after turning them into
         * JSON and parsing them. When parsing succeeds, every view's visibility is set on each
         * bind. The exception is tvStepContent, which keeps its previous text for media types
         * other than wink, image and video.
         */
        @UnstableApi
        fun bindData(data: AiAssetsData, position: Int) {
            showStep(position)
            // Missing params give an empty string, which JSONObject rejects. The catch then skips
            // every remaining step and clears the description, lists and copy button.
            val paramsStr = data.gen_params?.params?.toJsonString() ?: ""
            try {
                val jsonObj = JSONObject(paramsStr)
                // Wink rows get a fixed step text and a hidden prompt, but still get images and
                // tags below.
                if (data.metadata?.media_type == "wink") {
                    tvStepContent.text = itemView.context.getString(R.string.generate_link_wink)
                    tvStepDesc.text = ""
                    tvStepDesc.visibility = View.GONE
                } else {
                    when (data.metadata?.media_type) {
                        "image" -> {
                            tvStepContent.text = itemView.context.getString(R.string.generate_link_to_image)
                        }

                        "video" -> {
                            tvStepContent.text = itemView.context.getString(R.string.generate_link_to_video)
                        }
                    }
                    // optString returns an empty string for a missing key, so a blank magic_prompt
                    // falls back to prompt. A missing prompt then leaves the text empty and the
                    // view hidden.
                    val magicPrompt = jsonObj.optString("magic_prompt")
                    tvStepDesc.text = magicPrompt.takeIf { !it.isNullOrBlank() }
                            ?: jsonObj.optString("prompt")
                    tvStepDesc.visibility = if (tvStepDesc.text.isNullOrBlank()) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }

                val imagePathArray = jsonObj.optJSONArray("images")
                // A missing or empty images array removes the adapter, so the reused strip doesn't
                // keep showing the previous entry's images.
                if (imagePathArray == null || imagePathArray.length() <= 0) {
                    picRecyclerView.adapter = null
                    picRecyclerView.visibility = View.GONE
                } else {
                    picRecyclerView.visibility = View.VISIBLE
                    // Holders are bound many times, so the spacing decoration is added only when
                    // none exists yet. Adding it on every bind would stack another gap each time.
                    if (picRecyclerView.itemDecorationCount == 0) {
                        picRecyclerView.addItemDecoration(
                            HSpaceRightItemDecoration(
                                itemView.context.resources.getDimensionPixelSize(
                                    R.dimen.dimen_8dp
                                )
                            )
                        )
                    }
                    picRecyclerView.adapter = TemplateGenerateLinkPicAdapter(imagePathArray)
                }

                // An empty result hides the tag strip. getTags returns whatever tags it collected
                // before any failure, so a partial list can still be shown.
                val tagsList = getTags(data, jsonObj)
                if (tagsList.isNullOrEmpty()) {
                    tagRecyclerView.adapter = null
                    tagRecyclerView.visibility = View.GONE
                } else {
                    tagRecyclerView.visibility = View.VISIBLE
                    if (tagRecyclerView.itemDecorationCount == 0) {
                        tagRecyclerView.addItemDecoration(
                            HSpaceRightItemDecoration(
                                itemView.context.resources.getDimensionPixelSize(
                                    R.dimen.dimen_8dp
                                )
                            )
                        )
                    }
                    tagRecyclerView.adapter = TemplateGenerateLinkTagAdapter(tagsList)
                }

                // The prompt is read back from the description view, so the copy button matches
                // what is shown and appears only when a prompt is visible. The click handler
                // copies this captured string, not whatever the view shows later.
                val promptText = tvStepDesc.text.toString()
                if (promptText.isNotBlank()) {
                    btnCopyPrompt.visibility = View.VISIBLE
                    btnCopyPrompt.text = itemView.context.getString(R.string.sub_menu_name_edit_copy)
                    btnCopyPrompt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                        R.drawable.ic_copy_white,
                        0,
                        0,
                        0
                    )
                    val padding = itemView.context.resources.getDimensionPixelSize(R.dimen.dp18)
                    btnCopyPrompt.setPadding(
                        padding,
                        0,
                        padding,
                        0
                    )
                    // After a copy the button switches to a copied icon with no text and 28dp side
                    // padding. It goes back to the labeled copy state only when the row is bound
                    // again, because the other branch resets text, icon and padding.
                    btnCopyPrompt.setOnClickListener { view ->
                        val context = view.context
                        (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            .setPrimaryClip(
                                ClipData.newPlainText(
                                    "Prompt",
                                    promptText
                                )
                            )
                        btnCopyPrompt.text = ""
                        btnCopyPrompt.setCompoundDrawablesRelativeWithIntrinsicBounds(
                            R.drawable.ic_prompt_copied,
                            0,
                            0,
                            0
                        )
                        val copiedPadding =
                            context.resources.getDimensionPixelSize(R.dimen.dimen_28dp)
                        btnCopyPrompt.setPadding(
                            copiedPadding,
                            0,
                            copiedPadding,
                            0
                        )
                        showUpdatedToast(context.getString(R.string.text_copied_to_clipboard))
                    }
                } else {
                    btnCopyPrompt.visibility = View.GONE
                    btnCopyPrompt.setOnClickListener(null)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                tvStepDesc.text = ""
                tvStepDesc.visibility = View.GONE
                picRecyclerView.adapter = null
                picRecyclerView.visibility = View.GONE
                tagRecyclerView.adapter = null
                tagRecyclerView.visibility = View.GONE
                btnCopyPrompt.visibility = View.GONE
                btnCopyPrompt.setOnClickListener(null)
            }
        }

        /**
         * The title is formatted with the adapter position, so with the header at 0 the first step
         * row shows step 1. Visibility follows isShowStep, which starts false.
         */
        fun showStep(position: Int) {
            tvStepTitle.visibility = if (isShowStep) View.VISIBLE else View.GONE
            tvStepTitle.text =
                itemView.context.getString(R.string.generate_link_step, position)
        }

        /**
         * The flag belongs to the view holder, not to a list entry, so it stays with the holder
         * when RecyclerView reuses it for another position.
         */
        var isShowStep = false

        /**
         * Builds the ordered tag labels for one step from the module, version and params fields of
         * the JSON. Any exception is caught and the tags gathered up to that point are returned.
         */
        @UnstableApi
        private fun getTags(data: AiAssetsData, jsonObj: JSONObject): List<String> {
            val tagList = mutableListOf<String>()
            try {
                // True only when params.custom_params exists and has an audio_effects key. The
                // key's value is never read.
                val isAudio = jsonObj.optJSONObject("params")?.optJSONObject("custom_params")?.let {
                    it.optString("template")
                    it.has("audio_effects")
                } == true
                // The module name decides most tags. A missing key gives an empty string, which
                // matches none of the named modules and so takes each else path.
                val method = jsonObj.optString("module")
                var isImage2Image = false
                // Wink entries lead with the master template's name. Without one, live_portrait
                // falls back to the generic wink label and every other module to the generic
                // effect label.
                if (data.metadata?.media_type == "wink") {
                    if (method == "live_portrait") {
                        val name = data.master_template?.name
                            ?: itemView.context.getString(R.string.wink)
                        tagList.add(name)
                    } else {
                        val name = data.master_template?.name
                            ?: itemView.context.getString(R.string.effect)
                        tagList.add(name)
                    }
                }
                // The quality tag is added only when home version data is loaded, and the
                // isImage2Image settings for wink, img2vid and keyframes happen only inside this
                // block. A module counts as high quality when its version equals the second entry
                // of its supported list. For example, with supported ["a","b"], version "b" gives
                // high quality, while "a", a one-item list or a missing list gives turbo.
                VersionDataManager.homeVersionData?.let { versionData ->
                    val version = jsonObj.optString("version")
                    // Wink ignores the supported lists: only version v3Pro gives high quality, and
                    // wink entries also count as image input.
                    val newVersion = if (data.metadata?.media_type == "wink") {
                        isImage2Image = true
                        if (version == "v3Pro") {
                            itemView.context.getString(R.string.high_quality)
                        } else {
                            itemView.context.getString(R.string.turbo)
                        }
                    } else {
                        if (method == "txt2img") {
                            if (versionData.txt2img?.supported?.getOrNull(1) == version) {
                                itemView.context.getString(R.string.high_quality)
                            } else {
                                itemView.context.getString(R.string.turbo)
                            }
                        } else if (method == "img2img") {
                            if (versionData.img2img?.supported?.getOrNull(1) == version) {
                                itemView.context.getString(R.string.high_quality)
                            } else {
                                itemView.context.getString(R.string.turbo)
                            }
                        } else if (method == "video_diffusion") {
                            if (versionData.video_diffusion?.supported?.getOrNull(1) == version) {
                                itemView.context.getString(R.string.high_quality)
                            } else {
                                itemView.context.getString(R.string.turbo)
                            }
                        } else if (method == "video_diffusion_img2vid") {
                            isImage2Image = true
                            if (versionData.video_diffusion_img2vid?.supported?.getOrNull(1) == version) {
                                itemView.context.getString(R.string.high_quality)
                            } else {
                                itemView.context.getString(R.string.turbo)
                            }
                        } else if (method == "video_diffusion_keyframes") {
                            isImage2Image = true
                            if (versionData.video_diffusion_keyframes?.supported?.getOrNull(1) == version) {
                                itemView.context.getString(R.string.high_quality)
                            } else {
                                itemView.context.getString(R.string.turbo)
                            }
                        } else {
                            // Modules without their own branch are compared against the shared
                            // other list.
                            if (versionData.other?.supported?.getOrNull(1) == version) {
                                itemView.context.getString(R.string.high_quality)
                            } else {
                                itemView.context.getString(R.string.turbo)
                            }
                        }
                    }
                    tagList.add(newVersion)
                }
                // Image entries get at most one module label, plus the optimization tag when
                // magic_prompt is non-empty. Every other media type, including video and wink,
                // goes through the else branch.
                if ("image" == data.metadata?.media_type) {
                    when (method) {
                        "txt2img_anime" -> {
                            val value = itemView.context.getString(R.string.anime_model)
                            tagList.add(value)
                        }

                        "ip_portrait" -> {
                            val value = itemView.context.getString(R.string.ai_portrait)
                            tagList.add(value)
                        }

                        "logo_transfer" -> {
                            isImage2Image = true
                            // logo_transfer adds the tattoo label for style skin and the logo
                            // label for any other style, including the empty string from a missing
                            // key. No label is added when params itself is absent.
                            jsonObj.optJSONObject("params")?.optString("style")?.let {
                                if (it == "skin") {
                                    val value = itemView.context.getString(R.string.ai_tattoo)
                                    tagList.add(value)
                                } else {
                                    val value = itemView.context.getString(R.string.ai_logo)
                                    tagList.add(value)
                                }
                            }
                        }

                        "image_edit" -> {
                            isImage2Image = true
                            val value = itemView.context.getString(R.string.image_editor)
                            tagList.add(value)
                        }

                        "image_easy_edit" -> {
                            isImage2Image = true
                            val value = itemView.context.getString(R.string.image_editor)
                            tagList.add(value)
                        }

                        "ip_style_transfer" -> {
                            isImage2Image = true
                            val value = itemView.context.getString(R.string.image_style)
                            tagList.add(value)
                        }

                        "try_on" -> {
                            isImage2Image = true
                            val value = itemView.context.getString(R.string.try_on)
                            tagList.add(value)
                        }
                    }
                    if (jsonObj.optString("magic_prompt")?.isNotEmpty() == true) {
                        val value = itemView.context.getString(R.string.enable_optimization)
                        tagList.add(value)
                    }
                } else {
                    // Labels in this branch are appended in a fixed order: lip sync, sound
                    // effects, optimization, elements, frames. Each check is independent, so
                    // several can apply at once.
                    if (method == "video_diffusion_audio_animate" || method == "mouth_speech") {
                        val value = itemView.context.getString(R.string.lip_sync)
                        tagList.add(value)
                        isImage2Image = true
                    }
                    if (isAudio) {
                        val value = itemView.context.getString(R.string.sound_effects)
                        tagList.add(value)
                    }
                    if (jsonObj.optString("magic_prompt")?.isNotEmpty() == true) {
                        val value = itemView.context.getString(R.string.enable_optimization)
                        tagList.add(value)
                    }
                    if (method == "video_diffusion_multi_img2vid") {
                        isImage2Image = true
                        val value = itemView.context.getString(R.string.elements)
                        tagList.add(value)
                    }
                    if (method == "video_diffusion_keyframes") {
                        val value = itemView.context.getString(R.string.frames)
                        tagList.add(value)
                    }
                }
                // The aspect-ratio tag is only shown for modules that don't take input images
                val aspectRatio = jsonObj.optJSONObject("params")?.optString("wh_ratio")
                // Inserting at index 0 puts the ratio before every other tag. For example, turbo
                // and enable_optimization with wh_ratio 16:9 become 16:9, turbo,
                // enable_optimization.
                if (!aspectRatio.isNullOrEmpty() && !isImage2Image) {
                    tagList.add(0, aspectRatio)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
            return tagList
        }
    }

    companion object {
        /**
         * The payload handled by the three-argument onBindViewHolder. Sending it for a step row
         * shows that row's title without a full rebind.
         */
        const val PAYLOAD_SHOW_STEP = "PAYLOAD_SHOW_STEP"
    }
}
