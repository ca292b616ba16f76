/*
 * Sets up the message screen on first creation. It asks for notification permission, reads the
 * toMessagePage extra (true when absent) and places a MessageFragment carrying that flag into the
 * message container. When savedInstanceState is present it returns early, so the fragment manager
 * restores the existing fragment and no second copy is added.
 */
package com.dorvilio.ai.ui.message

import android.os.Bundle
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import com.dorvilio.ai.base.BaseEventModel
import com.dorvilio.ai.base.BaseResultActivity
import com.dorvilio.ai.databinding.ActivityMessageBinding

/**
 * 消息中心Activity
 * 提供消息列表展示功能
 */
class MessageActivity : BaseResultActivity<BaseEventModel, ActivityMessageBinding>() {

    override val bindingInflater: (LayoutInflater) -> ActivityMessageBinding
        get() = ActivityMessageBinding::inflate

    override fun isStatusImmersiveSystemBar(): Boolean {
        return true  // 设置为沉浸式状态栏
    }

    override val viewModelCreator: () -> BaseEventModel get() = {
        ViewModelProvider(this, defaultViewModelProviderFactory)[BaseEventModel::class.java]
    }

    override fun initView(savedInstanceState: android.os.Bundle?) {
        // 如果savedInstanceState不为空，说明这是重建，不需要重新初始化
        if (savedInstanceState != null) return
        
        checkPostNotificationsPermissions(this)

        // 检查参数，决定跳转到哪个页面
        val toMessagePage = intent?.extras?.getBoolean(MessageFragment.KEY_TO_MESSAGE_PAGE, true) ?: true
        val fragment = MessageFragment.newInstance().apply {
            arguments = Bundle().apply {
                // The flag is always written here, so the fragment's own default of false only
                // matters when it is created without these arguments.
                putBoolean(MessageFragment.KEY_TO_MESSAGE_PAGE, toMessagePage)
            }
        }
        
        supportFragmentManager.beginTransaction()
            .replace(mBinding.messageContainer.id, fragment,"MESSAGE_FRAGMENT")
            .commitAllowingStateLoss()
    }
}
