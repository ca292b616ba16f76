/*
 * Screen fragment with no logic of its own: it only gives the base fragment a placeholder view
 * model and a layout binding inflater.
 */
package com.dorvilio.ai.ui.mine.home

import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.dravevel.mvvm.base.BaseVMFragment
import com.dravevel.mvvm.base.NoViewModel
import com.dorvilio.ai.databinding.FragmentHomeBinding

class HomeFragment : BaseVMFragment<NoViewModel, FragmentHomeBinding>() {
    override val viewModelCreator: () -> NoViewModel get() {
        return {
            // Scoped to this fragment, so each fragment instance gets its own NoViewModel.
            ViewModelProvider(this).get(NoViewModel::class.java)
        }
    }
    override val bindingInflater: (inflater: LayoutInflater) -> FragmentHomeBinding get() {
        return FragmentHomeBinding::inflate
    }
}
