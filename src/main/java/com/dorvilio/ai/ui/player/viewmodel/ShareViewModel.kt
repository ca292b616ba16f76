/*
 * Builds a share link for a content item, adding an invite code only for users who are not guests.
 * getShareUrl gives guests an empty code and otherwise calls getInviteCode. That method returns
 * the code cached in shareDataSource when it is non-blank, and otherwise fetches one from
 * repository.rewardsInvitation and caches it. buildShareUrl then adds both values as query
 * parameters to the share page path.
 */
package com.dorvilio.ai.ui.player.viewmodel

import android.net.Uri
import androidx.lifecycle.ViewModel
import com.dorvilio.ai.ui.reward.mviviewmodel.RewardRepository
import com.dorvilio.ai.util.AppConfig

/**
 * 分享功能ViewModel
 * 负责处理分享URL生成逻辑
 */
class ShareViewModel(
    val repository: RewardRepository,
    private val shareDataSource: ShareDataSource
) : ViewModel() {

    /**
     * 构建分享URL
     * @param baseUrl Base URL
     * @param contentId 内容ID
     * @param inviteCode 邀请码
     * @return 分享URL
     */
    private fun buildShareUrl(baseUrl: String = "https://app.example/", contentId: String, inviteCode: String): String {
        val url = baseUrl.trimEnd('/') + "/h5pages/land/share"
        // Uri.Builder encodes each value, so an empty guest code still appears as "inviteCode=".
        val builder = Uri.parse(url).buildUpon()
            .appendQueryParameter("contentId", contentId)
            .appendQueryParameter("inviteCode", inviteCode)
        return builder.build().toString()
    }
    
    /**
     * 获取邀请码（带缓存逻辑）
     * 1. 检查缓存，如果存在直接返回
     * 2. 如果不存在，调用API获取
     * 3. 如果是游客，只返回结果不保存
     * 4. 如果非游客，保存到缓存
     * @return 邀请码
     */
    private suspend fun getInviteCode(): String {
        var inviteCode = shareDataSource.getCachedInviteCode()
        
        // 如果存在直接返回
        if (!inviteCode.isNullOrBlank()) return inviteCode
        
        // 调用API获取
        val result = repository.rewardsInvitation("general", "v1")
        // On failure inviteCode keeps the cached value, which may be null or blank.
        if (result.isSuccess()) {
            inviteCode = result.result.invitation_id
            // 非游客保存邀请码
            if (!AppConfig.isGuest()) {
                shareDataSource.saveInviteCode(inviteCode)
            }
        }
        // A null code becomes an empty string, so the URL is still built.
        return inviteCode ?: ""
    }

    /**
     * Suspends only for non-guests, who may need a network fetch.
     */
    suspend fun getShareUrl(contentId: String): String {
        // 游客使用空邀请码，不调用API
        val inviteCode = if (AppConfig.isGuest()) "" else getInviteCode()
        return buildShareUrl(contentId = contentId,inviteCode =  inviteCode)
    }
}
