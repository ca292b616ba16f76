package com.dorvilio.ai.ui.player

import android.view.LayoutInflater
import com.dorvilio.ai.databinding.ActivityPlayBinding

/**
 * BasePlayActivity的ViewBinding创建方法
 */
val basePlayBindingInflater: (LayoutInflater) -> ActivityPlayBinding = ActivityPlayBinding::inflate
