/*
 * Holds message-center state as LiveData: one announcement list, one interactive list, a loading
 * flag and an error string. Each request method sets loading to true at once. It then posts a
 * fixed list to the main looper 500 ms later and clears the flag. The announcement list holds one
 * welcome item and the interactive list is empty. markMessageAsRead and clearAllMessages pick a
 * list by messageType 0 or 1 and replace it with a new list. All writes use value, so every public
 * method must be called on the main thread.
 */
package com.dorvilio.ai.ui.message

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.dravevel.mvvm.base.BaseViewModel
import com.dorvilio.ai.network.bean.MessageData

/**
 * 消息中心ViewModel
 * 管理消息列表数据和交互逻辑
 */
class MessageViewModel : BaseViewModel() {
    
    /**
     * Callbacks posted here run on the main thread, which lets them assign LiveData through value.
     */
    private val handler = Handler(Looper.getMainLooper())
    
    // 公告消息数据
    private val _announcementData = MutableLiveData<List<MessageData>>()
    val announcementData: LiveData<List<MessageData>> = _announcementData
    
    // 交互消息数据
    private val _interactiveMessageData = MutableLiveData<List<MessageData>>()
    val interactiveMessageData: LiveData<List<MessageData>> = _interactiveMessageData
    
    // 加载状态
    private val _isLoading = MutableLiveData<Boolean>()
    val isLoading: LiveData<Boolean> = _isLoading
    
    // 错误信息
    private val _errorMessage = MutableLiveData<String>()
    val errorMessage: LiveData<String> = _errorMessage

    /**
     * 获取Mock的公告消息数据
     */
    fun requestAnnouncementData() {
        // Both request methods share this one flag, so with overlapping requests the first delayed
        // callback to run sets it back to false.
        _isLoading.value = true
        
        // 模拟数据
        val mockData = listOf(
            MessageData(
                id = "1",
                title = "Hi，创作者们！",
                content = "欢迎来到智小象AI！\n我们的最新更新可帮助您专注于您的创作流程。\n深入体验我们的全新改进界面，让您的创造力肆意挥洒。",
                timestamp = System.currentTimeMillis(),
                isRead = false,
                0,
                null
            )
        )
        
        // The list and the cleared flag are published together after 500 ms, but the item's
        // timestamp was taken when the request was made.
        handler.postDelayed({
            _announcementData.value = mockData
            _isLoading.value = false
        }, 500)
    }



    fun requestInteractiveMessageData( ) {
        _isLoading.value = true
        // 模拟数据
        val mockData = emptyList<MessageData>()
        handler.postDelayed({
            _interactiveMessageData.value = mockData
            _isLoading.value = false
        }, 500)
    }


    /**
     * 标记消息为已读
     */
    fun markMessageAsRead(messageId: String, messageType: Int) {
        // 0 selects announcements and 1 selects interactive messages; any other value is ignored.
        when (messageType) {
            0 -> {
                // 找到消息并标记为已读
                val currentList = _announcementData.value?.toMutableList() ?: return
                // Only the first entry with a matching id is replaced by a copy with isRead set to
                // true; if no id matches, nothing is assigned and observers get no update.
                val messageIndex = currentList.indexOfFirst { it.id == messageId }
                if (messageIndex >= 0) {
                    val updatedMessage = currentList[messageIndex].copy(isRead = true)
                    currentList[messageIndex] = updatedMessage
                    _announcementData.value = currentList
                }
            }
            1 -> {
                val currentList = _interactiveMessageData.value?.toMutableList() ?: return
                val messageIndex = currentList.indexOfFirst { it.id == messageId }
                if (messageIndex >= 0) {
                    val updatedMessage = currentList[messageIndex].copy(isRead = true)
                    currentList[messageIndex] = updatedMessage
                    _interactiveMessageData.value = currentList
                }
            }
        }
    }


    /**
     * 清除消息
     */
    fun clearAllMessages(messageType: Int) {
        // The list becomes empty rather than null; any type other than 0 or 1 changes nothing.
        when (messageType) {
            0 -> {
                _announcementData.value = emptyList()
            }
            1 -> _interactiveMessageData.value = emptyList()
        }
    }
}
