package com.dorvilio.ai.util

import android.graphics.drawable.Drawable
import com.dorvilio.ai.R

// 先使用原图加载首次已经缓存好的
private fun loadThumbWithBlurBgOnResourceReady(
    imageView: android.widget.ImageView,
    drawable: Drawable,
    imageViewBlur: android.widget.ImageView,
    context: android.content.Context
) {
    // 使用原图加载首次已经缓存好的
    imageView.scaleType = android.widget.ImageView.ScaleType.FIT_CENTER
    // The main view shows the already-loaded drawable directly, with no second request.
    imageView.setImageDrawable(drawable)
    // 加载一个模糊图片
    imageViewBlur.scaleType = android.widget.ImageView.ScaleType.FIT_XY
    val activity = context as? android.app.Activity
    // Glide.with throws for a destroyed Activity, so the blur view gets a plain white fallback
    // instead. A context that is not an Activity skips this check.
    if (activity?.isFinishing == true || activity?.isDestroyed == true) {
        imageViewBlur.setImageDrawable(android.graphics.drawable.ColorDrawable(android.graphics.Color.WHITE))
        return
    }
    // 模糊图缩小到 50x75；Android 12 以下用 BlurTransformation 模糊
    val req = com.bumptech.glide.Glide.with(context)
        .load(drawable)
        .override(50, 75)
        .placeholder(R.color.white)
        .error(R.color.white)
    if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.S) {
        req.transform(jp.wasabeef.glide.transformations.BlurTransformation(25, 10))
    }
    req.into(imageViewBlur)
}

private fun postDelayOnDelay(onDelay: () -> Unit) {
    onDelay()
}
