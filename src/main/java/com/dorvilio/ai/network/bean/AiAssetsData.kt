/*
 * Wraps one asset's JSON parts with UI flags for selection, ads and volume. The checks first
 * classify the asset as wink or not from metadata.content_type and media_type, then as image or
 * video from display.media_set.detail.component_type. The asset and wink variants combine these
 * two tests. updateCommentCount builds any missing display or stat object before writing the
 * count.
 */
package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class AiAssetsData(
    var metadata: Metadata?,
    var display: Display?,
    var gen_params: GenParams?,
    var master_template: MasterTemplate?,

    var isVolume: Boolean = false,
    var isAds: Boolean = false,
    var isSelect: Boolean = false,
    var isShowSelect: Boolean = false,

    var launchType: String?,

    var commerce: Commerce? = null,
    var tagCategory: AiAssetsTagCategoryVo? = null
) : Parcelable {

    /**
     * Asset是非wink的图片内容：判断依据为detail.component_type为image
     */
    fun isImageAsset(): Boolean {
        return !isWink() && display?.media_set?.detail?.component_type == ("image")
    }

    /**
     * Asset是图片内容：判断依据为detail.component_type为image
     */
    fun isImageContent(): Boolean{
        return display?.media_set?.detail?.component_type == ("image")
    }

    fun isImageWink(): Boolean {
        // When content_type is -1, media_type must equal "wink". Otherwise any content_type except
        // 0 counts as wink, and so does a null metadata.
        return if (metadata != null && metadata!!.content_type == -1 )
            "wink" == metadata?.media_type && isImageContent()
        else
            !(metadata != null && metadata!!.content_type == 0) &&  isImageContent()
    }


    /**
     * Asset是非wink的视频内容：判断依据为detail.component_type为video
     */
    fun isVideoAsset(): Boolean {
        return !isWink() && display?.media_set?.detail?.component_type == ("video")
    }

    /**
     * Asset是视频内容：判断依据为detail.component_type为video
     */
    fun isVideoContent(): Boolean {
        return display?.media_set?.detail?.component_type == ("video")
    }

    fun isVideoWink(): Boolean {
        return if (metadata != null && metadata!!.content_type == -1 )
            "wink" == metadata?.media_type && isVideoContent()
        else
            !(metadata != null && metadata!!.content_type == 0) &&  isVideoContent()
    }

    /**
     * 是wink作品：content_type为-1时判断metadata.media_type为wink，否则判断content_type不为0
     */
    fun isWink(): Boolean {
        // A null metadata yields true here, because the else branch rejects only a content_type of
        // 0.
        return if (metadata != null && metadata!!.content_type == -1 )
            "wink" == metadata!!.media_type
        else
            !(metadata != null && metadata!!.content_type == 0)
    }

    fun updateCommentCount(it: Int?) {
        // Filling in display and then stat with empty defaults lets the write below use non-null
        // assertions. A null count is stored as 0.
        if (this.display == null) {
            this.display = Display(null, null,null)
        }

        if (this.display!!.stat == null) {
            this.display!!.stat = AiAssetStatVo(null, null, null,false,0)
        }

        this.display!!.stat!!.commentCount = it ?: 0
    }

    val isImageContent: Boolean @JvmName("isImageContentValue") get() = isImageContent()
    val isVideoContent: Boolean @JvmName("isVideoContentValue") get() = isVideoContent()
    val isWink: Boolean @JvmName("isWinkValue") get() = isWink()
}
