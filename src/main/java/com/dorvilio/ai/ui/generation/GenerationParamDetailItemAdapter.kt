/*
 * Builds a settings panel of stacked rows, each a titled horizontal list: a model row first, then
 * optional rows for resolution, ratio, and either image output count (when isImage) or duration,
 * all taken from the selected model. The outer adapter works out how many rows there are and which
 * kind sits at each position. Each row gets its own inner adapter. Selection state lives in the
 * isSelected flags on the model objects and their option entries, which the inner adapters set on
 * click, so every adapter reads the same shared objects. Picking a model rebinds the rows after
 * the model row, so they show that model's options.
 */
package com.dorvilio.ai.ui.generation

import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.ItemGenerationParamDetailModuleBinding
import com.dorvilio.ai.databinding.ItemGenerationParamDetailTextBinding
import com.dorvilio.ai.databinding.ItemGenerationParamSectionBinding
import com.dorvilio.ai.network.bean.DorvilioGenerationModel
import com.dorvilio.ai.util.clickWithTrigger
import com.dorvilio.ai.widget.HSpaceRightItemDecoration

/**
 * isImage picks whether the last optional row is image output count or duration. clickListener is
 * called with the view type constant of the row where a tap happened.
 */
class GenerationParamDetailItemAdapter(
    val isImage: Boolean,
    val modules: List<DorvilioGenerationModel>,
    val clickListener: ((position: Int) -> Unit)
) :
    RecyclerView.Adapter<GenerationParamDetailItemAdapter.DetailViewHolder>() {

    /**
     * These flags let a caller hide a row even when the selected model has values for it.
     * getItemCount and getItemViewType read them on every call, so rows follow them on the next
     * recount.
     */
    var showResolution: Boolean = true
    var showRatio: Boolean = true
    var showDuration: Boolean = true

    companion object {
        /**
         * These constants serve both as outer row view types and as the selector that tells
         * DetailTextAdapter which option list to show.
         */
        const val TYPE_MODULE = 0
        const val TYPE_RESOLUTION = 1
        const val TYPE_RATIO = 2
        const val TYPE_DURATION = 3
        const val TYPE_IMAGE_OUTPUT = 4
    }

    override fun getItemCount(): Int {
        if (modules.isEmpty()) {
            return 0
        }
        // The selected model is the first one flagged isSelected, or the first model if none is
        // flagged; getItemViewType and onBindViewHolder use the same fallback.
        val selectedModule = modules.firstOrNull { it.isSelected } ?: modules.first()
        // The model row is always present once the list is non-empty.
        var count = 1//Model
        if (selectedModule.resolutions?.isNotEmpty() == true && showResolution) {
            count++
        }
        if (selectedModule.ratios?.isNotEmpty() == true && showRatio) {
            count++
        }
        // Image output and duration are exclusive: an image panel never shows duration and a video
        // panel never shows output count.
        if (isImage) {
            if (selectedModule.imageOutput?.isNotEmpty() == true) {
                count++
            }
        } else {
            if (selectedModule.durations?.isNotEmpty() == true && showDuration) {
                count++
            }
        }
        return count
    }

    /**
     * Positions are assigned in the same order getItemCount counts rows, so the two must stay in
     * step. For a video model with no resolutions but with ratios and durations, ratio lands at 1
     * and duration at 2.
     */
    override fun getItemViewType(position: Int): Int {
        if (position == 0) {
            return TYPE_MODULE
        }
        if (modules.isEmpty()) {
            return super.getItemViewType(position)
        }
        val selectedModule = modules.firstOrNull { it.isSelected } ?: modules.first()
        var offsetIndex = 0
        var resolutionIndex = -1
        var ratioIndex = -1
        var durationIndex = -1
        var imageOutputIndex = -1
        if (selectedModule.resolutions?.isNotEmpty() == true && showResolution) {
            offsetIndex += 1
            // Resolution, when shown, is always directly after the model row.
            resolutionIndex = 1
        }
        if (position == resolutionIndex) {
            return TYPE_RESOLUTION
        }
        if (selectedModule.ratios?.isNotEmpty() == true && showRatio) {
            offsetIndex += 1
            ratioIndex = offsetIndex
        }
        if (position == ratioIndex) {
            return TYPE_RATIO
        }
        if (isImage) {
            if (selectedModule.imageOutput?.isNotEmpty() == true) {
                offsetIndex += 1
                imageOutputIndex = offsetIndex
            }
            if (position == imageOutputIndex) {
                return TYPE_IMAGE_OUTPUT
            }
        } else {
            if (selectedModule.durations?.isNotEmpty() == true && showDuration) {
                offsetIndex += 1
                durationIndex = offsetIndex
            }
            if (position == durationIndex) {
                return TYPE_DURATION
            }
        }
        // Unmatched positions fall back to RecyclerView's default view type, 0, which has the same
        // value as TYPE_MODULE.
        return super.getItemViewType(position)
    }

    override fun onBindViewHolder(holder: DetailViewHolder, position: Int) {
        // With no models there is nothing to bind, so the method returns before touching the
        // holder.
        val selectedModule = modules.firstOrNull { it.isSelected } ?: modules.firstOrNull() ?: return
        val viewType = getItemViewType(position)
        when (viewType) {
            TYPE_MODULE -> {
                holder.tvTitle.text =
                    holder.tvTitle.context.getString(R.string.model)
                // A fresh inner adapter is attached on every bind. After a model tap, itemCount is
                // read again with the new selection, and rows from position 1 on are rebound so
                // they read the new model's option lists.
                holder.rvList.adapter = DetailModuleAdapter(modules) { selectedModel ->
                    notifyItemRangeChanged(1, itemCount - 1)
                    // viewType is captured here, so the listener receives TYPE_MODULE.
                    clickListener.invoke(viewType)
                }
            }

            TYPE_RESOLUTION -> {
                holder.tvTitle.text =
                    holder.tvTitle.context.getString(R.string.resolution)
                // The inner adapter gets the selected model plus this row's type, and from them
                // picks the option list to show.
                holder.rvList.adapter = DetailTextAdapter(selectedModule, viewType) {
                    clickListener.invoke(viewType)
                }
            }

            TYPE_RATIO -> {
                holder.tvTitle.text =
                    holder.tvTitle.context.getString(R.string.ratio)
                holder.rvList.adapter = DetailTextAdapter(selectedModule, viewType) {
                    clickListener.invoke(viewType)
                }
            }

            TYPE_DURATION -> {
                holder.tvTitle.text =
                    holder.tvTitle.context.getString(R.string.duration_)
                holder.rvList.adapter = DetailTextAdapter(selectedModule, viewType) {
                    clickListener.invoke(viewType)
                }
            }

            TYPE_IMAGE_OUTPUT -> {
                holder.tvTitle.text =
                    holder.tvTitle.context.getString(R.string.count_)
                holder.rvList.adapter = DetailTextAdapter(selectedModule, viewType) {
                    clickListener.invoke(viewType)
                }
            }
        }
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): DetailViewHolder {
        // Every row uses the same section layout whatever its view type. Only the title and the
        // inner adapter differ, and onBindViewHolder sets both.
        val binding = ItemGenerationParamSectionBinding.inflate(
            LayoutInflater.from(parent.context),
            parent,
            false
        )
        // Options scroll sideways, with an item decoration built from the dp4 dimension between
        // cells.
        binding.rvSectionList.layoutManager =
            LinearLayoutManager(parent.context, RecyclerView.HORIZONTAL, false)
        binding.rvSectionList.addItemDecoration(
            HSpaceRightItemDecoration(
                parent.context.resources.getDimensionPixelSize(R.dimen.dp4)
            )
        )
        return DetailViewHolder(binding.root)
    }

    class DetailViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvTitle = view.findViewById<TextView>(R.id.tv_section_title)
        val rvList = view.findViewById<RecyclerView>(R.id.rv_section_list)
    }

    /**
     * Shows one cell per model, with its icon and a VIP badge. A tap makes that model the only
     * selected one.
     */
    class DetailModuleAdapter(
        val modules: List<DorvilioGenerationModel>,
        val clickListener: (selectedModule: DorvilioGenerationModel) -> Unit
    ) :
        RecyclerView.Adapter<DetailModuleAdapter.DetailModuleViewHolder>() {
        override fun getItemCount(): Int {
            return modules.size
        }

        override fun onBindViewHolder(holder: DetailModuleViewHolder, position: Int) {
            val module = modules[position]
            // The icon is requested at a fixed 200×200 pixel size, whatever the cell measures.
            Glide.with(holder.ivCover)
                .load(module.icon)
                .override(200, 200)
                .into(holder.ivCover)
            // The selected state drives the cell's selected appearance through the view's
            // isSelected flag.
            holder.itemView.isSelected = module.isSelected
            holder.ivVip.isVisible = module.isVip

            holder.itemView.clickWithTrigger {
                // Every model is cleared first, so exactly one stays selected.
                // notifyDataSetChanged then redraws the whole row so the previous cell loses its
                // highlight.
                modules.forEach { it.isSelected = false }
                module.isSelected = true
                notifyDataSetChanged()
                holder.itemView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                clickListener.invoke(module)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DetailModuleViewHolder {
            val binding = ItemGenerationParamDetailModuleBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return DetailModuleViewHolder(binding.root)
        }

        class DetailModuleViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val ivCover = view.findViewById<ImageView>(R.id.iv_module_cover)
            val ivVip = view.findViewById<ImageView>(R.id.iv_vip)
        }
    }

    /**
     * Lists one option set of a model (resolutions, ratios, durations or output counts), chosen by
     * type. Selection is kept by the option objects' isSelected flags, one per list.
     */
    class DetailTextAdapter(
        val module: DorvilioGenerationModel,
        val type: Int,
        val clickListener: () -> Unit
    ) :
        RecyclerView.Adapter<DetailTextAdapter.DetailTextViewHolder>() {
        /**
         * A null list or an unknown type gives an empty row.
         */
        override fun getItemCount(): Int {
            return when (type) {
                TYPE_RESOLUTION -> module.resolutions?.size ?: 0
                TYPE_DURATION -> module.durations?.size ?: 0
                TYPE_RATIO -> module.ratios?.size ?: 0
                TYPE_IMAGE_OUTPUT -> module.imageOutput?.size ?: 0
                else -> return 0
            }
        }

        override fun onBindViewHolder(holder: DetailTextViewHolder, position: Int) {
            when (type) {
                TYPE_RESOLUTION -> {
                    // If the list is null the cell is left as it was bound before.
                    val resolution = module.resolutions?.get(position) ?: return
                    holder.ivIcon.isVisible = false
                    holder.tvValue.text = resolution.value
                    holder.ivVip.isVisible = resolution.isVip
                    holder.bg.isSelected = resolution.isSelected
                    holder.itemView.clickWithTrigger {
                        // Clearing the whole list before marking this entry keeps a single
                        // selection per option list.
                        module.resolutions?.forEach { it.isSelected = false }
                        resolution.isSelected = true
                        notifyDataSetChanged()
                        clickListener.invoke()
                    }
                }

                TYPE_DURATION -> {
                    val duration = module.durations?.get(position) ?: return
                    holder.ivIcon.isVisible = false
                    holder.tvValue.text = duration.value
                    holder.ivVip.isVisible = duration.isVip
                    holder.bg.isSelected = duration.isSelected
                    holder.itemView.clickWithTrigger {
                        module.durations?.forEach { it.isSelected = false }
                        duration.isSelected = true
                        notifyDataSetChanged()
                        clickListener.invoke()
                    }
                }

                TYPE_RATIO -> {
                    val ratio = module.ratios?.get(position) ?: return
                    // Only ratio cells show the icon. It is drawn as an outlined box whose shape
                    // previews the aspect ratio.
                    holder.ivIcon.isVisible = true
                    holder.tvValue.text = ratio.value
                    holder.ivVip.isVisible = false
                    holder.ivIcon.setBackgroundResource(R.drawable.bg_r_2_stroke_1_c_transparent)
                    holder.bg.isSelected = ratio.isSelected
                    // The longer side gets baseSize and the shorter side is scaled down. With
                    // baseSize 28px, "16:9" gives width 28 and height 9/16×28 = 15 (truncated);
                    // "9:16" gives width 15 and height 28; "1:1" gives 28×28, since the height
                    // branch falls to ratioB/ratioA.
                    ratio.value?.let { currentRatio ->
                        val baseSize =
                            holder.ivIcon.context.resources.getDimensionPixelSize(R.dimen.dp14)
                        // The value is expected as two numbers separated by a colon. Any other
                        // form makes toFloat or the index lookups below throw.
                        val list = currentRatio.split(":").map { it.toFloat() }
                        val ratioA = list[0]
                        val ratioB = list[1]
                        holder.ivIcon.updateLayoutParams {
                            width = if (ratioA >= ratioB) {
                                baseSize
                            } else {
                                (ratioA / ratioB * baseSize).toInt()
                            }
                            height = if (ratioB > ratioA) {
                                baseSize
                            } else {
                                (ratioB / ratioA * baseSize).toInt()
                            }
                        }
                        // This listener is attached inside the let, so it is set only for ratios
                        // whose value is non-null.
                        holder.itemView.clickWithTrigger {
                            module.ratios?.forEach { it.isSelected = false }
                            ratio.isSelected = true
                            notifyDataSetChanged()
                            clickListener.invoke()
                        }
                    }
                }

                TYPE_IMAGE_OUTPUT -> {
                    val imageOutput = module.imageOutput?.get(position) ?: return
                    holder.ivIcon.isVisible = false
                    // Output options show their numeric count as the label.
                    holder.tvValue.text = imageOutput.count.toString()
                    holder.ivVip.isVisible = imageOutput.isVip
                    holder.bg.isSelected = imageOutput.isSelected
                    holder.itemView.clickWithTrigger {
                        module.imageOutput.forEach { it.isSelected = false }
                        imageOutput.isSelected = true
                        notifyDataSetChanged()
                        clickListener.invoke()
                    }
                }
            }
        }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): DetailTextViewHolder {
            val binding = ItemGenerationParamDetailTextBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return DetailTextViewHolder(binding.root)
        }

        /**
         * bg carries the selected highlight, ivIcon is used only for the ratio shape preview, and
         * ivVip marks VIP-only options.
         */
        class DetailTextViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            val bg = view.findViewById<View>(R.id.bg)
            val ivIcon = view.findViewById<ImageView>(R.id.iv_icon)
            val tvValue = view.findViewById<TextView>(R.id.tv_value)
            val ivVip = view.findViewById<ImageView>(R.id.iv_vip)
        }
    }
}
