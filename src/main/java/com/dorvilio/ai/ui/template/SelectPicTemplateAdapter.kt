/*
 * Lists AiAssetsData templates as rows with a name and a static cover, asks for more data as the
 * user nears the end, and plays an animated preview on one row at a time. startPlay tears down the
 * row held in currHolder, then finds the row for the new position, marks it active and submits a
 * Glide request kept in playTarget. The request listener only shows the result if that row is
 * still current and still bound to the same item. The cover's view tag holds the uuid of the item
 * shown playing, and startPlay compares against it to skip a restart. Failed loads are reported
 * through EventUploadUtil while the view model is still alive.
 */
package com.dorvilio.ai.ui.template

import android.graphics.drawable.AnimatedImageDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.FutureTarget
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.veltatix.base.utils.VivaLog
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.util.DeviceUtils
import com.dorvilio.ai.util.mp4ToWebp
import com.dorvilio.ai.util.trace.EventUploadUtil
import com.dorvilio.ai.view.OvalImageView
import java.io.FileNotFoundException
import java.lang.ref.WeakReference
import kotlin.math.roundToInt

class SelectPicTemplateAdapter(
    private val viewModel: WeakReference<BaseEventModel>,
    private val loadMoreListener: (Int) -> Unit,
    private val clickToSelectCallback:(Int)->Unit,
) : RecyclerView.Adapter<SelectPicTemplateAdapter.ViewHolder>() {
    private val TAG = "SelectPicTemplateAdapter"
    private val data = mutableListOf<AiAssetsData>()
    /**
     * The row last chosen by startPlay, set only after its holder was found; playTarget is that
     * row's Glide request, cleared when playback moves to another row.
     */
    private var currHolder: ViewHolder? = null
    private var playTarget: FutureTarget<Drawable>? = null
    class ViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val tvTemplateName = itemview.findViewById<TextView>(R.id.tv_template_name)
        /**
         * Cover width is the real screen width divided by 3.6 and rounded, so a 1080 px wide
         * screen gives 300 px; the height comes from the layout.
         */
        val ivTemplateCover = itemview.findViewById<OvalImageView>(R.id.iv_template_cover).apply {
            val ivTemplateCoverLp =
                layoutParams as ConstraintLayout.LayoutParams
            ivTemplateCoverLp.width =
                (DeviceUtils.getRealScreenWidth(context) / 3.6F).roundToInt()
             layoutParams = ivTemplateCoverLp
        }
        /**
         * Set on every bind; the load listener compares it by identity to tell whether the row was
         * rebound to another item meanwhile.
         */
        var itemData: AiAssetsData? = null
        var isActive = false
            set(value) {
                field = value
                if(!value)
                {
                    ivTemplateCover.tag = null
                }
            }
        /**
         * Does nothing while itemData is null; the dark colour is shown while loading and when the
         * load fails.
         */
        fun loadDefaultCover() {
            itemData?.let {
                Glide.with(ivTemplateCover.context)
                    .load(it.display?.media_set?.cover?.cover_url ?: "")
                    .placeholder(R.color.color_1b1b1b)
                    .error(R.color.color_1b1b1b)
                    .into(ivTemplateCover)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_select_pic_template, parent, false)
        return ViewHolder(view).apply {
            // The position is read at click time, so it follows moves since binding, and it can be
            // RecyclerView.NO_POSITION while the row is not bound.
            itemView.setOnClickListener {
                clickToSelectCallback(bindingAdapterPosition)
            }
        }
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.tvTemplateName.text = item.master_template?.name ?: ""
        holder.itemData = item
        holder.loadDefaultCover()
        // Every bind within the last five positions calls the listener, e.g. positions 15 to 19 of
        // 20, so it can fire several times for the same batch.
        if (position >= itemCount - 5)
            loadMoreListener(position)
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * Returns null for out-of-range positions instead of throwing.
     */
    fun getItemData(position: Int): AiAssetsData? = data.getOrNull(position)

    /**
     * Only stops the animation; currHolder and playTarget are kept.
     */
    fun releasePlayer(){
        val drawable: Drawable? = currHolder?.ivTemplateCover?.drawable
        if (drawable is AnimatedImageDrawable) {
            drawable.stop()
        }
    }

    /**
     * The parameter shadows the field, so this.data is the adapter list; with 10 rows and 5 new
     * items the insert is reported at 10 with count 5.
     */
    fun addData(data: MutableList<AiAssetsData>) {
        val size = this.data.size
        this.data.addAll(data)
        notifyItemRangeInserted(size, data.size)
    }

    fun setData(data: MutableList<AiAssetsData>) {
        this.data.clear()
        this.data.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Restarts playback on the row at pos, if it is laid out, unless uuid equals the current
     * cover's tag.
     */
    fun startPlay(
        recyclerView: RecyclerView,
        pos: Int,
        uuid: String? = null,
        retryWhenNotFindHolder: Boolean = true,
    ) {
        // Both values being null also counts as equal, and then the call does nothing.
        if (uuid != currHolder?.ivTemplateCover?.tag) {
            // The previous row is deactivated, which clears its tag, its animation stopped, its
            // static cover restored and its pending request cancelled.
            currHolder?.apply {
                isActive = false
                val drawable: Drawable? = ivTemplateCover.drawable
                if (drawable is AnimatedImageDrawable) {
                    drawable.stop()
                }
                loadDefaultCover()
                Glide.with(ivTemplateCover.context).clear(playTarget)
                playTarget = null
            }
            // Null when the row at pos is not laid out yet or is off screen.
            val holder = recyclerView.findViewHolderForAdapterPosition(pos) as? ViewHolder
            holder ?: run {
                if (VivaLog.getLogLevel() <= Log.DEBUG)
                    Log.d(TAG, "playMedia search fail $pos")
                if (retryWhenNotFindHolder) {
                    // Retries once after the RecyclerView handles pending work; passing false
                    // stops a second retry.
                    recyclerView.post { startPlay(recyclerView, pos, uuid, false) }
                }
                return
            }
            currHolder = holder
            holder.ivTemplateCover.visibility = View.VISIBLE
            holder.isActive = true
            holder.itemData?.display?.media_set?.cover?.let {
                // Rows without video content stay current and active but get no preview request.
                if (!holder.itemData!!.isVideoContent()) {
                    return
                }
                // Prefers the compressed URL over the main one; with neither there is nothing to
                // play.
                val url = it.compressed_url ?: it.main_url ?: return
                val loadItem = holder.itemData
                // submit() does not bind to the view, so the listener sets the drawable itself;
                // the target is kept so the next startPlay can clear it.
                playTarget = Glide.with(holder.ivTemplateCover.context)
                    .load(url.mp4ToWebp())
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            // Returning true at the end tells Glide the failure was handled here.
                            if (VivaLog.getLogLevel() <= Log.DEBUG)
                                Log.d(TAG, "playMedia onLoadFailed $e $currHolder")
                            if (currHolder == null) return true
                            when {
                                viewModel.get() != null ->{
                                    try {
                                        // Only the first root cause is read: a
                                        // FileNotFoundException or a message containing "404" is
                                        // reported as webp_no_exist, anything else as
                                        // webp_no_support, both tagged with device model and OS
                                        // release.
                                        val cause = e?.rootCauses?.getOrNull(0)?.cause
                                        val message = e?.rootCauses?.getOrNull(0)?.message
                                        val useNoExistEvent =
                                            if(message != null)
                                                cause is FileNotFoundException ||message.contains("404")
                                            else
                                                cause is FileNotFoundException
                                        if(useNoExistEvent){
                                            EventUploadUtil.registerEvent("webp_no_exist",
                                                currHolder!!.itemView.context?.packageName?:"",
                                                mapOf("refer" to "${Build.MODEL}-${Build.VERSION.RELEASE ?: ""}"),loadItem?.metadata?.uuid?:"")
                                        }
                                        else{
                                            EventUploadUtil.registerEvent("webp_no_support",
                                                currHolder!!.itemView.context?.packageName?:"",
                                                mapOf("refer" to "${Build.MODEL}-${Build.VERSION.RELEASE ?: ""}"),loadItem?.metadata?.uuid?:"")
                                        }
                                    }
                                    catch (e:Exception)
                                    {

                                    }

                                }
                            }
                            return true
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            if (VivaLog.getLogLevel() <= Log.DEBUG)
                                Log.d(TAG, "playMedia onResourceReady $resource $currHolder")
                            // The callback draws only while the row that started the load is
                            // still current, active and showing the same item.
                            if (currHolder === holder && holder.itemData === loadItem) {
                                if (currHolder!!.isActive) {
                                    // Posting runs the update on the row's UI thread, so the same
                                    // checks are repeated inside because the row can change before
                                    // it runs.
                                    currHolder!!.itemView.post {
                                        if (currHolder === holder && holder.isActive && holder.itemData === loadItem) {
                                            holder.apply {
                                                ivTemplateCover.setImageDrawable(resource)
                                                // Storing the uuid lets a later startPlay for the
                                                // same item skip reloading.
                                                ivTemplateCover.tag = loadItem?.metadata?.uuid
                                            }
                                            if (resource is AnimatedImageDrawable) {
                                                resource.start()
                                            }
                                        }
                                    }
                                }
                            }
                            // Returning false lets Glide also complete the submitted target.
                            return false
                        }
                    }).submit()
            }
        }
    }
}
