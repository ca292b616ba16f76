/*
 * Specializes the home list adapter with a HomeAIToolsViewModel reference; all list, click, like
 * and animation behavior comes from BaseHomeAdapter unchanged.
 */
package com.dorvilio.ai.ui.main.adapter

import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.ui.main.HomeAIToolsViewModel

class HomeAdapter(
    private val viewModel: HomeAIToolsViewModel,
    onItemClickListener: OnItemClickListener,
    onLikeBtnClickListener: OnItemClickListener? = null,
    eventModel: BaseEventModel? = null
) : BaseHomeAdapter(onItemClickListener, onLikeBtnClickListener, eventModel)
