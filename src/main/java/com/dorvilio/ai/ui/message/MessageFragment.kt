/*
 * Shows the message page with an announcement tab and a related tab. After the base class loads
 * its data, it reads the toMessagePage argument and switches to tab 1 when the argument is true.
 * Otherwise the tab stays where the base class left it.
 */
package com.dorvilio.ai.ui.message

import android.os.Bundle
import android.view.LayoutInflater
import com.dorvilio.ai.databinding.FragmentHomeMessageBinding

/**
 * 消息主页面
 * 包含公告和相关两个Tab
 */
class MessageFragment : BaseMessageFragment() {

    companion object {
        const val KEY_TO_MESSAGE_PAGE = "toMessagePage"
        fun newInstance(): MessageFragment {
            return MessageFragment()
        }
    }
    
    private var isToMessagePage: Boolean = false

    override val bindingInflater: (LayoutInflater) -> FragmentHomeMessageBinding
        get() = FragmentHomeMessageBinding::inflate


    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
    }

    override fun initData() {
        super.initData()
        // Missing arguments and a missing key both give false, so tab 1 opens only when the caller
        // asked for it.
        isToMessagePage = arguments?.getBoolean(KEY_TO_MESSAGE_PAGE, false) ?: false
        if (isToMessagePage) {
            switchToTab(1)
        }
    }

    
    /**
     * 刷新消息列表
     */
    private fun refreshMessages() {
        when (getCurrentTabIndex()) {
            0 -> viewModel.requestAnnouncementData()
            1 -> viewModel.requestInteractiveMessageData()
        }
    }
    

}
