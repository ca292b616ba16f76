/*
 * Launch screen that wires a LoginViewModel and launch binding into the base MVVM activity and
 * then closes itself as soon as its view setup runs.
 */
package com.dorvilio.ai.ui.login

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.dravevel.mvvm.base.BaseVMActivity
import com.dorvilio.ai.databinding.ActivityLaunchBinding

class LaunchAppActivity : BaseVMActivity<LoginViewModel, ActivityLaunchBinding>() {
    override val bindingInflater: (LayoutInflater) -> ActivityLaunchBinding
        get() = { ActivityLaunchBinding.inflate(it) }
    override val viewModelCreator: () -> LoginViewModel
        get() = { ViewModelProvider(this, defaultViewModelProviderFactory)[LoginViewModel::class.java] }

    override fun initView(savedInstanceState: Bundle?) {
        // Finishing here means this activity never stays open.
        finish()
    }
}
