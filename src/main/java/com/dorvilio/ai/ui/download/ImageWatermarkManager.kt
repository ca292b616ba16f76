/*
 * Builds a cold Flow that decodes an image file, scales the bundled watermark to half the image
 * width, draws it centered near the bottom at half opacity and writes the result as JPEG. Work
 * starts only when the Flow is collected and runs on the IO dispatcher. Progress values 0.1, 0.3,
 * 0.5, 0.8 and 1.0 are emitted between stages, and a failed decode reaches the collector as
 * IllegalArgumentException. Sizes come from ratios of a 320×568 design, so every image gets the
 * same proportions.
 */
package com.dorvilio.ai.ui.download

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import com.dorvilio.ai.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import java.io.File
import java.io.FileOutputStream

/**
 * 图片水印处理管理器
 *
 * 功能：
 * - 为图片添加水印
 * - 自动按比例适配水印尺寸（分辨率在 320×568 基础上等比缩放）
 * - 支持进度回调
 */
object ImageWatermarkManager {

    // ==================== 常量 ====================
    private const val WATERMARK_SRC_WIDTH = 402f
    private const val WATERMARK_SRC_HEIGHT = 102f
    private const val WATERMARK_RATIO = WATERMARK_SRC_WIDTH / WATERMARK_SRC_HEIGHT

    private const val DESIGN_WIDTH = 320f
    private const val DESIGN_HEIGHT = 568f

    // 水印距离图片左右边距
    private const val DESIGN_MARGIN_HORIZONTAL = 80f
    // 水印距离图片底部边距
    private const val DESIGN_MARGIN_BOTTOM = 15f

    // 左右边距占图片宽度的比例
    private const val HORIZONTAL_MARGIN_RATIO = DESIGN_MARGIN_HORIZONTAL / DESIGN_WIDTH
    // 底部边距占图片高度的比例
    private const val BOTTOM_MARGIN_RATIO = DESIGN_MARGIN_BOTTOM / DESIGN_HEIGHT

    /**
     * 进度回调数据类
     * @param percent 进度百分比 0f..1f
     */
    data class Progress(val percent: Float)

    // ==================== 核心 API ====================

    /**
     * 添加图片水印（Flow 版）
     *
     * @param context 应用上下文，用于解码水印资源
     * @param inputPath 输入图片路径
     * @param outputPath 输出图片路径
     *
     * @return Flow<Progress> 进度数据
     */
    fun addImageWatermark(
        context: Context,
        inputPath: String,
        outputPath: String
    ): Flow<Progress> = flow {
        /**
         * Emitted before any decoding, so the collector gets feedback even for large files.
         */
        emit(Progress(0.1f))

        val options = BitmapFactory.Options().apply {
            inPreferredConfig = Bitmap.Config.ARGB_8888
        }
        /**
         * decodeFile returns null for a missing or unreadable file, which is turned into an
         * exception here.
         */
        val originalBitmap = BitmapFactory.decodeFile(inputPath, options)
            ?: throw IllegalArgumentException("Input image decode failed")

        emit(Progress(0.3f))

        val watermarkBitmap = BitmapFactory.decodeResource(
            /* res = */ context.resources,
            /* id = */ R.mipmap.ic_watermask
        ) ?: throw IllegalArgumentException("Watermark decode failed")

        val imgWidth = originalBitmap.width
        val imgHeight = originalBitmap.height

        /**
         * The ratio is 80/320 = 0.25 per side, so the watermark width is always half the image
         * width; a 1080-wide image gets 270px margins and a 540px watermark.
         */
        val horizontalMargin = imgWidth * HORIZONTAL_MARGIN_RATIO
        val watermarkWidth = imgWidth - horizontalMargin * 2
        /**
         * Keeps the watermark's 402:102 aspect ratio: 540 / 3.94 ≈ 137px tall.
         */
        val watermarkHeight = watermarkWidth / WATERMARK_RATIO

        /**
         * toInt truncates, so an image only a few pixels wide yields a zero size, which makes
         * createScaledBitmap throw.
         */
        val resizedWatermark = Bitmap.createScaledBitmap(
            /* src = */ watermarkBitmap,
            /* dstWidth = */ watermarkWidth.toInt(),
            /* dstHeight = */ watermarkHeight.toInt(),
            /* filter = */ true
        )

        emit(Progress(0.5f))

        /**
         * decodeFile returns an immutable bitmap, so the original is copied onto a fresh mutable
         * one before the watermark is drawn over it.
         */
        val resultBitmap = Bitmap.createBitmap(
            /* width = */ imgWidth,
            /* height = */ imgHeight,
            /* config = */ Bitmap.Config.ARGB_8888
        )
        val canvas = Canvas(resultBitmap)
        canvas.drawBitmap(
            /* bitmap = */ originalBitmap,
            /* left = */ 0f,
            /* top = */ 0f,
            /* paint = */ null
        )
        val watermarkLeft = (imgWidth - resizedWatermark.width) / 2f // 水平居中
        /**
         * The bottom gap is 15/568 of the image height; for 1080×1920 that is about 50.7px, giving
         * top ≈ 1920 − 137 − 50.7 = 1732.3 and left = (1080 − 540) / 2 = 270.
         */
        val watermarkTop = imgHeight - resizedWatermark.height - (imgHeight * BOTTOM_MARGIN_RATIO)

        val watermarkPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            isFilterBitmap = true
            // 255 × 0.5 truncates to 127, roughly half opacity.
            alpha = (255 * 0.5).toInt()
        }

        canvas.drawBitmap(resizedWatermark, watermarkLeft, watermarkTop, watermarkPaint)

        emit(Progress(0.8f))
        val outputFile = File(outputPath)
        /**
         * use closes the stream even if compress throws; JPEG at quality 100 drops the alpha
         * channel, leaving an opaque image.
         */
        FileOutputStream(outputFile).use { out ->
            resultBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
        }

        emit(Progress(1.0f))
        /**
         * Bitmaps are recycled only after the final progress value has been emitted.
         */
        originalBitmap.recycle()
        watermarkBitmap.recycle()
        resizedWatermark.recycle()
        resultBitmap.recycle()
    }.flowOn(Dispatchers.IO)
}
