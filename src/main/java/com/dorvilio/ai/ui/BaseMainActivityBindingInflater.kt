/*
 * A function object that turns a LayoutInflater into an ActivityMainV2Binding, usable wherever a
 * (LayoutInflater) -> binding factory is expected.
 */
package com.dorvilio.ai.ui

import android.view.LayoutInflater
import com.dorvilio.ai.databinding.ActivityMainV2Binding

/**
 * 创建首页的 ActivityMainV2Binding
 */
internal object BaseMainActivityBindingInflater : (LayoutInflater) -> ActivityMainV2Binding {
    override fun invoke(inflater: LayoutInflater): ActivityMainV2Binding {
        return ActivityMainV2Binding.inflate(inflater)
    }
}
