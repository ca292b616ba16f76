/*
 * Loads any source Glide accepts into a view, with an optional fixed size.
 */
package com.veltatix.base.utils

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide

object ImageLoader {
    class Options {
        var overrideSize: Int = 0
            private set

        fun override(size: Int): Options = apply { overrideSize = size }
    }

    /** Loads a url, uri, file or resource id into the view. */
    @JvmStatic
    @JvmOverloads
    fun loadUrl(context: Context, source: Any?, imageView: ImageView, options: Options? = null) {
        var request = Glide.with(context).load(source)
        // An override of 0 or less is ignored. A positive one asks Glide for a square of that many
        // pixels.
        if (options != null && options.overrideSize > 0) request = request.override(options.overrideSize)
        request.into(imageView)
    }
}
