/*
 * Singleton function object that inflates an ItemSinglePlayBinding from the given LayoutInflater,
 * usable wherever such a factory lambda is expected.
 */
package com.dorvilio.ai.ui.player

import android.view.LayoutInflater

import com.dorvilio.ai.databinding.ItemSinglePlayBinding

internal object BaseSinglePlayBindingInflater : (LayoutInflater) -> ItemSinglePlayBinding {
    override fun invoke(p1: LayoutInflater): ItemSinglePlayBinding {
        return ItemSinglePlayBinding.inflate(p1)
    }
}
