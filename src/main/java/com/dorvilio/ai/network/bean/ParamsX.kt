package com.dorvilio.ai.network.bean

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The inner params object of a published work's Params; the app reads none of its fields.
 */
@Parcelize
class ParamsX : Parcelable
