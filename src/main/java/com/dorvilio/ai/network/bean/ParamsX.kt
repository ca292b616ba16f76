package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The inner params object of a published work's Params; the effect a video-effect request sends.
 */
@Parcelize
class ParamsX(val effect: EffectData? = null) : Parcelable
