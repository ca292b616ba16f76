/*
 * Exposes the generated ActivityPlayBinding inflate function as a plain function value taking a
 * LayoutInflater.
 */
package com.dorvilio.ai.ui.player.wink

import android.view.LayoutInflater

import com.dorvilio.ai.databinding.ActivityPlayBinding

val winkPlayBindingInflater: (LayoutInflater) -> ActivityPlayBinding = ActivityPlayBinding::inflate
