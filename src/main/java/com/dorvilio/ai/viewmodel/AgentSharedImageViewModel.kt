/*
 * Keeps one mutable list of selected crop media items that screens sharing this view model can
 * hand over: setSelectedImages replaces it, and consumeSelectedImages returns it once and empties
 * it.
 */
package com.dorvilio.ai.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import com.veltatix.base.bean.CropMediaData

/**
 * Agent 模块共享的图片选择 ViewModel。
 */
class AgentSharedImageViewModel(application: Application) : AndroidViewModel(application) {

    private val _selectedImages = mutableListOf<CropMediaData>()
    /**
     * Each read returns a new copy, so callers cannot change the backing list.
     */
    val selectedImages: List<CropMediaData> get() = _selectedImages.toList()

    fun setSelectedImages(list: List<CropMediaData>) {
        _selectedImages.clear()
        _selectedImages.addAll(list)
    }

    fun clear() {
        _selectedImages.clear()
    }

    /**
     * 获取并清空图片。
     */
    fun consumeSelectedImages(): List<CropMediaData> {
        val list = _selectedImages.toList()
        _selectedImages.clear()
        return list
    }
}
