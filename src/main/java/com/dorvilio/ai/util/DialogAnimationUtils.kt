/*
 * Closes a dialog with a fly-away effect. The dialog content is drawn into a bitmap and shown as
 * an ImageView in a host layout over the same spot. The copy then moves toward a target view while
 * shrinking and fading, and is removed before the dialog is dismissed. Each early exit and the
 * catch block dismiss the dialog and call onAnimationEnd directly instead of animating.
 */
package com.dorvilio.ai.util

import android.app.Dialog
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.view.animation.DecelerateInterpolator
import android.widget.ImageView

/**
 * Dialog动画工具类
 */
object DialogAnimationUtils {

    /**
     * 通用的更优雅的Dialog动画关闭方法
     * @param dialog 要关闭的Dialog
     * @param targetView 目标视图（功能图标）
     * @param rootLayout 父容器
     * @param insertIndex 快照在父容器中的插入位置
     * @param onAnimationEnd 动画结束回调
     */
    fun animateDialogToTarget(
        dialog: Dialog,
        targetView: View,
        rootLayout: ViewGroup,
        insertIndex: Int = 0,
        onAnimationEnd: (() -> Unit)? = null
    ) {
        try {
            // 检查Dialog窗口是否存在
            val window = dialog.window
            if (window == null) {
                dialog.dismiss()
                onAnimationEnd?.invoke()
                return
            }

            // 设置背景透明度为0（立即生效）
            val layoutParams = window.attributes
            if (layoutParams != null) {
                // Setting the dim to 0 removes the darkened backdrop at once, so only the flying
                // copy is seen moving.
                layoutParams.dimAmount = 0f
                window.attributes = layoutParams
            }

            val decorView = window.decorView
            val dialogContentView = decorView.findViewById<View>(android.R.id.content)

            if (dialogContentView == null) {
                dialog.dismiss()
                onAnimationEnd?.invoke()
                return
            }

            // 如果目标视图不在屏幕上，直接关闭
            if (!targetView.isAttachedToWindow) {
                dialog.dismiss()
                onAnimationEnd?.invoke()
                return
            }
            // 创建Dialog内容的快照
            val snapshot = createViewSnapshot(dialogContentView)
            if (snapshot != null) {
                // 获取Dialog内容的中心位置
                val dialogLocation = IntArray(2)
                // Both centres are in screen coordinates, but snapshot x and y are relative to
                // rootLayout. They line up only when rootLayout's top-left corner sits at the
                // screen origin.
                dialogContentView.getLocationOnScreen(dialogLocation)
                val dialogCenterX = dialogLocation[0] + dialogContentView.width / 2f
                val dialogCenterY = dialogLocation[1] + dialogContentView.height / 2f

                // 获取目标视图的中心位置
                val targetLocation = IntArray(2)
                targetView.getLocationOnScreen(targetLocation)
                val targetCenterX = targetLocation[0] + targetView.width / 2f
                val targetCenterY = targetLocation[1] + targetView.height / 2f

                // 计算动画的缩放比例（Dialog缩小到目标视图的大小）
                val scaleX = targetView.width.toFloat() / dialogContentView.width
                val scaleY = targetView.height.toFloat() / dialogContentView.height
                // For a 1000x600 dialog and a 120x120 icon, scaleX is 0.12 and scaleY is 0.2, so
                // scale is 0.12. For a 400x400 target, the values are 0.4 and 0.667, and the
                // minimum of 0.4 is capped to 0.3.
                val scale = minOf(scaleX, scaleY).coerceAtMost(0.3f) // 最多缩小到30%

                // 设置快照的初始位置（Dialog的中心位置）
                snapshot.x = dialogCenterX - snapshot.layoutParams.width / 2f
                // The snapshot's layout size equals the content size, so this places it exactly
                // over the content. The centre pivot makes the copy shrink around its middle,
                // which keeps it centred on the target as x and y move.
                snapshot.y = dialogCenterY - snapshot.layoutParams.height / 2f
                snapshot.pivotX = snapshot.layoutParams.width / 2f
                snapshot.pivotY = snapshot.layoutParams.height / 2f

                // 添加到父容器并隐藏原Dialog内容
                rootLayout.addView(snapshot, insertIndex)
                // The content is only made invisible, so the dialog stays open under the copy
                // until the end action dismisses it.
                dialogContentView.alpha = 0f

                // 执行飞动动画（立即开始，无延迟）
                snapshot.animate()
                    .x(targetCenterX - snapshot.layoutParams.width / 2f)
                    .y(targetCenterY - snapshot.layoutParams.height / 2f)
                    .scaleX(scale)
                    .scaleY(scale)
                    .alpha(0f)
                    .setDuration(500)
                    .setInterpolator(DecelerateInterpolator())
                    .withEndAction {
                        // 移除快照
                        rootLayout.removeView(snapshot)
                        // 关闭Dialog
                        dialog.dismiss()
                        // Removal, dismissal and the callback run together in the end action after
                        // the 500 ms animation.
                        onAnimationEnd?.invoke()
                    }
                    .start()
            } else {
                // 如果快照创建失败，直接关闭Dialog
                dialog.dismiss()
                onAnimationEnd?.invoke()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            dialog.dismiss()
            onAnimationEnd?.invoke()
        }
    }

    /**
     * 创建视图的快照
     * @param view 要截取的视图
     * @return 快照视图，如果创建失败返回null
     */
    fun createViewSnapshot(view: View): View? {
        return try {
            // A view that has not been laid out has zero size, which createBitmap rejects.
            // Returning null makes the caller dismiss without animating.
            if (view.width <= 0 || view.height <= 0) return null

            // ARGB_8888 uses 4 bytes per pixel, so a 1000x600 view needs about 2.4 MB.
            val bitmap = Bitmap.createBitmap(
                view.width,
                view.height,
                Bitmap.Config.ARGB_8888
            )
            val canvas = Canvas(bitmap)
            view.draw(canvas)

            val snapshot = ImageView(view.context).apply {
                setImageBitmap(bitmap)
                // animateDialogToTarget reads these layout params to position and pivot the copy
                // before it is attached. Without them, layoutParams would be null at that point.
                layoutParams = ViewGroup.LayoutParams(view.width, view.height)
            }

            snapshot
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
