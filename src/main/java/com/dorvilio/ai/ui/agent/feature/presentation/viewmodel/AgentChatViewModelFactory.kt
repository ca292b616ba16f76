/*
 * Builds AgentChatViewModel through the ViewModelProvider.Factory contract. It passes on the
 * repository, data source, upload view model and string provider given to this factory's
 * constructor.
 */
package com.dorvilio.ai.ui.agent.feature.presentation.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.dorvilio.ai.ui.agent.feature.data.datasource.AgentChatDataSource
import com.dorvilio.ai.ui.agent.feature.domain.repository.AgentChatRepository
import com.dorvilio.ai.viewmodel.UploadMediaViewModel

class AgentChatViewModelFactory(
    private val repository: AgentChatRepository,
    private val dataSource: AgentChatDataSource,
    private val uploadImageViewModel: UploadMediaViewModel,
    private val agentChatStringProvider: IAgentChatStringProvider
) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom accepts a request for AgentChatViewModel or any supertype of it, such
        // as ViewModel, and the unchecked cast to T depends on that check.
        if (modelClass.isAssignableFrom(AgentChatViewModel::class.java)) {
            return AgentChatViewModel(
                repository = repository,
                dataSource = dataSource,
                uploadImageViewModel = uploadImageViewModel,
                agentChatStringProvider = agentChatStringProvider
            ) as T
        }
        // Any other class is rejected here, including a subclass of AgentChatViewModel.
        throw IllegalArgumentException("Unknown ViewModel class: $modelClass")
    }
}
