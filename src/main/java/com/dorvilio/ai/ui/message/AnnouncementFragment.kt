/*
 * Shows announcement messages in a list inside a parent fragment and shares that parent's
 * MessageViewModel, with its requests and live data. It requests announcements in initData, then
 * observes announcementData and switches between the list and an empty view as results arrive.
 * Clicking an item marks it read through the view model when needed, then dispatches on its action
 * type.
 */
package com.dorvilio.ai.ui.message

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View

import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager

import com.dravevel.mvvm.base.BaseVMFragment
import com.dorvilio.ai.databinding.FragmentAnnouncementBinding
import com.dorvilio.ai.network.bean.MessageData
import com.dorvilio.ai.ui.message.adapter.MessageAdapter

class AnnouncementFragment : BaseVMFragment<MessageViewModel, FragmentAnnouncementBinding>() {

    private var messageAdapter: MessageAdapter? = null

    /**
     * requireParentFragment throws if this fragment is not hosted inside another fragment, so it
     * must be created as a child page, such as a page of the parent's pager.
     */
    override val viewModelCreator: () -> MessageViewModel = {
        ViewModelProvider(requireParentFragment()).get(MessageViewModel::class.java)
    }

    override val bindingInflater: (LayoutInflater) -> FragmentAnnouncementBinding = {
        FragmentAnnouncementBinding.inflate(it)
    }

    override fun initData() {
        super.initData()
        viewModel.requestAnnouncementData()
    }

    override fun initObserve() {
        super.initObserve()

        // Observing with viewLifecycleOwner ties updates to the view's lifetime, so none arrive
        // after the view is destroyed.
        viewModel.announcementData.observe(viewLifecycleOwner) {
            updateAnnouncementList(it)
        }

        viewModel.isLoading.observe(viewLifecycleOwner) { isLoading ->
            showLoading(isLoading)
        }
    }

    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        setupRecyclerView()
    }

    private fun setupRecyclerView() {
        // The adapter's callback item is cast to MessageData; an item of any other type would
        // throw ClassCastException.
        messageAdapter = MessageAdapter { messageData -> onMessageItemClick(messageData as MessageData) }

        mBinding.recyclerView.apply {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = messageAdapter
        }
    }

    private fun updateAnnouncementList(announcements: List<MessageData>?) {
        // Null and empty results are treated alike. Submitting an empty list clears any items
        // still shown from an earlier result.
        if (announcements.isNullOrEmpty()) {
            showEmptyView(true)
            messageAdapter?.submitList(emptyList())
        } else {
            showEmptyView(false)
            messageAdapter?.submitList(announcements)
        }
    }

    private fun showEmptyView(show: Boolean) {
        mBinding.emptyView.visibility = if (show) View.VISIBLE else View.GONE
        mBinding.recyclerView.visibility = if (show) View.GONE else View.VISIBLE
    }

    private fun showLoading(isLoading: Boolean) {

    }

    private fun onMessageItemClick(messageData: MessageData) {
        // Mark message as read if it is not
        if (!messageData.isRead) {
            // Already-read messages skip this request, so a message is only marked read while it
            // is unread.
            viewModel.markMessageAsRead(messageData.id, messageData.type)
        }

        handleMessageAction(messageData)
    }

    private fun handleMessageAction(messageData: MessageData) {
        when (messageData.actionType) {
            "open_url" -> {
            }

            "navigate_to_page" -> {
            }
        }
    }
}
