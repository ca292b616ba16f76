/*
 * Models one notification record read from JSON, where each property is bound to its JSON key
 * through Gson's SerializedName, and adds three derived views of that data. isRead interprets the
 * byte read flag. convertToTimestamp turns createTime, which may be numeric or date text, into
 * epoch seconds. getRelateTypeDesc maps the relateType code to a description, using app string
 * resources first and built-in text if that lookup throws.
 */
package com.dorvilio.ai.network.bean

import androidx.compose.runtime.internal.StabilityInferred
import com.google.gson.annotations.SerializedName
import com.dorvilio.ai.R
import com.dorvilio.ai.VivaApplication
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

@StabilityInferred(parameters = 1)
data class NotifyMessage(
    @SerializedName("messageId")
    val messageId: String,
    @SerializedName("userId")
    val userId: String,
    @SerializedName("relateUserId")
    val relateUserId: String,
    @SerializedName("relateUserName")
    val relateUserName: String,
    @SerializedName("relateUserAvatar")
    val relateUserAvatar: String,
    @SerializedName("relateType")
    val relateType: Int,
    @SerializedName("messageContent")
    val messageContent: String,
    @SerializedName("contentId")
    val contentId: String,
    @SerializedName("commentId")
    val commentId: String,
    @SerializedName("messageCommentId")
    val messageCommentId: String,
    @SerializedName("readStatus")
    val readStatus: Byte,
    @SerializedName("status")
    val status: Byte,
    @SerializedName("createTime")
    val createTime: String,
    @SerializedName("updateTime")
    val updateTime: String
) {
    /**
     * Only a readStatus of exactly 1 counts as read; 0 and every other byte value return false.
     */
    fun isRead(): Boolean {
        return readStatus.toInt() == 1
    }

    /**
     * 将createTime转换为时间戳（秒）
     * @return 时间戳（秒），如果解析失败返回-1
     */
    fun convertToTimestamp(): Long {
        // Any exception thrown during parsing, such as a ParseException from the date format,
        // falls through to the catch and yields -1.
        return try {
            // 尝试解析为长整型时间戳
            val timestamp = createTime.toLongOrNull()
            if (timestamp != null) {
                // 如果是毫秒时间戳，转换为秒
                if (createTime.length > 10) {
                    timestamp / 1000
                } else {
                    timestamp // 已经是秒时间戳
                }
            } else {
                // 尝试解析为日期时间格式
                val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.getDefault())
                // The pattern has no zone field, so the text is read as UTC;
                // DateFormat.parse(String) ignores trailing text such as fractional seconds or a
                // zone suffix.
                dateFormat.timeZone = TimeZone.getTimeZone("UTC")
                val date = dateFormat.parse(createTime)
                // Epoch milliseconds are divided by 1000; the -1 branch only applies if parse
                // returns null instead of throwing.
                date?.time?.div(1000) ?: -1L
            }
        } catch (e: Exception) {
            -1L
        }
    }

    fun getRelateTypeDesc(): String {
        return try {
            // If getting the application or its resources throws, the catch block supplies
            // matching hard-coded text.
            val resources = VivaApplication.get().resources
            when (relateType) {
                101 -> resources.getString(R.string.message_work_like_des)
                102 -> resources.getString(R.string.message_comment_like_des)
                201 -> resources.getString(R.string.message_comment_comment_des)
                202 -> resources.getString(R.string.message_reply_des)
                251 -> resources.getString(R.string.message_follow_des)
                401 -> resources.getString(R.string.message_share_des)
                402 -> resources.getString(R.string.message_recreated_des)
                else -> resources.getString(R.string.interactive_message)
            }
        } catch (e: Exception) {
            // 如果资源获取失败，使用默认字符串
            when (relateType) {
                // Same code set as the resource branch, so each code keeps its meaning when
                // resources are unavailable.
                101 -> "用户点赞内容"
                102 -> "用户点赞评论"
                201 -> "用户评论内容"
                202 -> "用户评论评论"
                251 -> "用户关注用户"
                401 -> "用户分享内容"
                402 -> "用户重制内容"
                else -> "互动消息"
            }
        }
    }
}
