/*
 * Builds the app's dialogs, bottom sheets and one popup menu as Context extension functions. Each
 * one inflates a layout, wires its views to caller-supplied lambdas or a CommonDialogCallback, and
 * returns the dialog so the caller can dismiss it later. Choices reach the caller as string keys
 * such as "share_menu_report", as booleans, or as small integers. Several sheets also report
 * "dialog_dismiss" from their dismiss listener, so the caller sees an action event and then a
 * dismiss event. Most builders call show() themselves and size the window afterwards, several
 * return null for a finishing or destroyed Activity, and createGetCreditsSheetDialog and
 * showPlayMenuPopupWindow only build and return.
 */
package com.dorvilio.ai.util

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.Editable
import android.text.Spannable
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextPaint
import android.text.TextWatcher
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.UnderlineSpan
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.OvershootInterpolator
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.annotation.OptIn
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.res.ResourcesCompat
import androidx.fragment.app.FragmentManager
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.dravevel.mvvm.utils.DeviceUtil
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.google.android.material.button.MaterialButton
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.dorvilio.ai.R
import com.dorvilio.ai.base.BaseFullScreenBottomSheetDialog
import com.dorvilio.ai.base.BaseLifecycleBottomSheetDialog
import com.dorvilio.ai.databinding.DialogGenerationTaskCountLimitBinding
import com.dorvilio.ai.databinding.DialogReportNewBinding
import com.dorvilio.ai.databinding.DialogSaveVideoBinding
import com.dorvilio.ai.databinding.DialogSheetSettingNewBinding
import com.dorvilio.ai.databinding.DialogSheetTxtToVideoPromptRefineBinding
import com.dorvilio.ai.factory.SettingSheetListItemFactory
import com.dorvilio.ai.listener.OnItemClickListener
import com.dorvilio.ai.network.bean.AiAssetsData
import com.dorvilio.ai.network.bean.GenerationTaskCountLimit
import com.dorvilio.ai.network.bean.PhrasData
import com.dorvilio.ai.network.bean.ReportData
import com.dorvilio.ai.network.bean.ShareData
import com.dorvilio.ai.ui.comment.CommentListDialog
import com.dorvilio.ai.ui.pay.freeUserPopup.PlanRecommendActivity
import com.dorvilio.ai.ui.template.TemplateGenerateLinkDialogFragment
import com.dorvilio.ai.view.SaveCircleLoadingView
import com.dorvilio.ai.view.SaveLoadingView
import com.dorvilio.ai.widget.HSpaceRightItemDecoration

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter

/**
 * 权限提示框
 */
fun Context.showCustomCameraPermissionDeniedDialog(onRefuse: (() -> Unit)? = null, onGiveAccess: (() -> Unit)? = null): Dialog {
    // Permission prompt that can only be closed through its two buttons, because back-press cancel
    // and outside taps are both switched off below. The caller therefore hears back through
    // onRefuse or onGiveAccess, unless it dismisses the returned dialog itself. The title view is
    // looked up, but this variant leaves the layout's text in place.
    val dialog = Dialog(this, R.style.CustomPermissionDialog)
    val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_custom_camera_permission_denied, null)
    dialog.setContentView(dialogView)

    dialog.window?.apply {
        setBackgroundDrawableResource(android.R.color.transparent)
        val params = attributes
        // The window size is fixed in dp and converted with the screen density. At density 3.0,
        // 270 dp becomes 810 px wide and 172 dp becomes 516 px tall, and toInt() drops any
        // fraction. The gravity keeps the box centred.
        params.width = (270 * resources.displayMetrics.density).toInt()
        params.height = (172 * resources.displayMetrics.density).toInt()
        params.gravity = Gravity.CENTER
        attributes = params
    }
    val tvPermissionTitle = dialogView.findViewById<TextView>(R.id.tv_permission_title)
    val btnRefuse = dialogView.findViewById<TextView>(R.id.btn_refuse)
    val btnGiveAccess = dialogView.findViewById<TextView>(R.id.btn_give_access)

    // Each button dismisses the dialog before it invokes its callback, so any dialog the callback
    // opens appears with this one already closed. Both callbacks are optional, and a null callback
    // just closes the prompt.
    btnRefuse.setOnClickListener {
        dialog.dismiss()
        onRefuse?.invoke()
    }
    btnGiveAccess.setOnClickListener {
        dialog.dismiss()
        onGiveAccess?.invoke()
    }

    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 * 权限提示框
 */
fun Context.showCustomPermissionDeniedDialog(onRefuse: (() -> Unit)? = null, onGiveAccess: (() -> Unit)? = null): Dialog {
    // Uses the same window size, non-cancelable setup and button order as the camera variant. It
    // inflates a different layout and sets the title text in code.
    val dialog = Dialog(this, R.style.CustomPermissionDialog)
    val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_custom_permission_denied, null)
    dialog.setContentView(dialogView)

    dialog.window?.apply {
        setBackgroundDrawableResource(android.R.color.transparent)
        val params = attributes
        params.width = (270 * resources.displayMetrics.density).toInt()
        params.height = (172 * resources.displayMetrics.density).toInt()
        params.gravity = Gravity.CENTER
        attributes = params
    }
    val tvPermissionTitle = dialogView.findViewById<TextView>(R.id.tv_permission_title)
    // The title string passes through Utils.replaceDorvilioBrandIfNeeded and replaces the layout's
    // own text.
    tvPermissionTitle.text = Utils.replaceDorvilioBrandIfNeeded(tvPermissionTitle.context, getString(R.string.photo_access_info))
    val btnRefuse = dialogView.findViewById<TextView>(R.id.btn_refuse)
    val btnGiveAccess = dialogView.findViewById<TextView>(R.id.btn_give_access)

    btnRefuse.setOnClickListener {
        dialog.dismiss()
        onRefuse?.invoke()
    }
    btnGiveAccess.setOnClickListener {
        dialog.dismiss()
        onGiveAccess?.invoke()
    }

    dialog.setCancelable(false)
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    return dialog
}

/**
 *  删除工作二次弹窗确认
 */
fun Context.showDeleteConfirmSheetDialog(event: (Boolean) -> Unit): BottomSheetDialog {
    // In this delete confirmation sheet, only the delete button reaches the caller, and it always
    // passes true. The cancel button, an outside tap or a back press close the sheet without
    // calling event, so the Boolean parameter never carries false here.
    val deleteDialog = BottomSheetDialog(this, R.style.EdgeToEdgeBottomDialog)
    deleteDialog.setContentView(R.layout.dialog_delete_confirm)
    deleteDialog.setCanceledOnTouchOutside(true)
    deleteDialog.window?.setBackgroundDrawableResource(R.color.transparent)

    // event runs before dismiss, so the caller's handler executes while the sheet is still
    // attached. clickWithTrigger wraps the listener, and findViewById may return null, in which
    // case no handler is attached.
    deleteDialog.findViewById<View>(R.id.tv_delete)?.clickWithTrigger {
        event.invoke(true)
        deleteDialog.dismiss()
    }

    deleteDialog.findViewById<View>(R.id.tv_cancel)?.clickWithTrigger {
        deleteDialog.dismiss()
    }

    deleteDialog.show()

    return deleteDialog
}

/**
 *  删除工作二次弹窗确认
 */
fun Context.showDeleteWorkConfirmDialog(event: (Boolean) -> Unit): BottomSheetDialog {
    // Unlike showDeleteConfirmSheetDialog, the cancel button here reports false. An outside tap or
    // a back press still closes the sheet without calling event, so a caller can receive true,
    // false or nothing at all.
    val deleteDialog = BottomSheetDialog(this, R.style.EdgeToEdgeBottomDialog)
    deleteDialog.setContentView(R.layout.dialog_delete_work_confirm)
    deleteDialog.setCanceledOnTouchOutside(true)
    deleteDialog.window?.setBackgroundDrawableResource(R.color.transparent)

    deleteDialog.findViewById<View>(R.id.tv_delete_confirm)?.clickWithTrigger {
        event.invoke(true)
        deleteDialog.dismiss()
    }

    deleteDialog.findViewById<View>(R.id.tv_delete_cancel)?.clickWithTrigger {
        event.invoke(false)
        deleteDialog.dismiss()
    }

    deleteDialog.show()

    return deleteDialog
}

/**
    分享弹窗
 */
@OptIn(UnstableApi::class)
fun Context.showShareSheetDialog(launchType:String, aiAssetsData: AiAssetsData, position: Int = -1, event: (String, Int) -> Unit): BottomSheetDialog {
    // The menu list is built before the sheet. Copy link and report are added unconditionally at
    // indexes 0 and 1. Each social-app entry follows only when isAppInstalled finds its package,
    // so the list holds between 2 and 7 rows. The last ShareData argument is true only for the two
    // fixed rows.
    val list = ArrayList<ShareData>().apply {
        // 复制链接 copy_link ✅
        add(ShareData(R.drawable.ic_setting_copy_link, getString(R.string.copy_link), false, "share_menu_copy_link", true))
        // 举报 report
        add(ShareData(R.drawable.ic_setting_report, getString(R.string.report), false, "share_menu_report", true))
        // tiktok tiktok ✅
        if (isAppInstalled(this@showShareSheetDialog, "com.zhiliaoapp.musically")) {
            add(ShareData(R.mipmap.ic_setting_tiktok, getString(R.string.tiktok), false, "share_menu_tiktok", false))
        }
        // instagram instagram ✅
        if (isAppInstalled(this@showShareSheetDialog, "com.instagram.android")) {
            add(ShareData(R.mipmap.ic_setting_ins, getString(R.string.instagram), false, "share_menu_ins", false))
        }
        // youtube  youtube ✅
        if (isAppInstalled(this@showShareSheetDialog, "com.google.android.youtube")) {
            add(ShareData(R.mipmap.ic_setting_youtube, getString(R.string.youtube), false, "share_menu_youtube", false))
        }
        // twitter twitter ✅
        if (isAppInstalled(this@showShareSheetDialog, "com.twitter.android")) {
            add(ShareData(R.mipmap.ic_setting_twitter, getString(R.string.twitter), false, "share_menu_twitter", false))
        }
        // facebook facebook ✅
        if (isAppInstalled(this@showShareSheetDialog, "com.facebook.katana")) {
            add(ShareData(R.mipmap.ic_setting_facebook, getString(R.string.facebook), false, "share_menu_facebook", false))
        }
    }
    // The dim amount is set to 0 so the screen behind the sheet is not darkened. The attributes
    // object is assigned back to the window so the changed value is applied, and the window
    // background is made transparent so that only the layout's own shape shows.
    val bottomSheetDialog = BaseLifecycleBottomSheetDialog(this)
    bottomSheetDialog.setContentView(R.layout.dialog_sheet_setting)
    bottomSheetDialog.window?.also { window: Window ->
        window.attributes?.also {
            it.dimAmount = 0.0f
        }
        bottomSheetDialog.window?.attributes = window.attributes
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    bottomSheetDialog.setCanceledOnTouchOutside(true)

    val constraintLayout = bottomSheetDialog.findViewById<ConstraintLayout>(R.id.constraintLayoutView)
    val bottomSheetMenu = bottomSheetDialog.findViewById<RecyclerView>(R.id.bottomSheetMenu)
    val downloadConstraintLayout = bottomSheetDialog.findViewById<ConstraintLayout>(R.id.download_constraintLayout)

    // Each fixed action row reports its key with the caller's position and then dismisses.
    // Dismissing in turn fires "dialog_dismiss" from the dismiss listener below, so every action
    // event is followed by a dismiss event.
    downloadConstraintLayout?.clickWithTrigger {
        event.invoke("share_menu_download", position)
        bottomSheetDialog.dismiss()
    }

    // 有提示词时才显示复制提示词
    val copyPromptConstraintLayout = bottomSheetDialog.findViewById<ConstraintLayout>(R.id.copy_prompt_constraintLayout)
    val lineCopyPrompt = bottomSheetDialog.findViewById<View>(R.id.line_copy_prompt)
    val lineDownload = bottomSheetDialog.findViewById<View>(R.id.line_download)
    // Copy prompt is offered only for a non-blank prompt. A null gen_params, a null prompt, an
    // empty prompt or a whitespace-only prompt all hide the row and its divider.
    val prompt = aiAssetsData.gen_params?.prompt
    if (aiAssetsData.gen_params != null && !prompt.isNullOrBlank()) {
        copyPromptConstraintLayout?.setVisibility(View.VISIBLE)
        lineCopyPrompt?.setVisibility(View.VISIBLE)
    } else {
        copyPromptConstraintLayout?.setVisibility(View.GONE)
        lineCopyPrompt?.setVisibility(View.GONE)
    }

    copyPromptConstraintLayout?.clickWithTrigger {
        event.invoke("share_menu_copy_prompt", position)
        bottomSheetDialog.dismiss()
    }

    val deleteConstraintLayout = bottomSheetDialog.findViewById<ConstraintLayout>(R.id.delete_constraintLayout)
    
    deleteConstraintLayout?.clickWithTrigger {
        event.invoke("share_menu_delete", position)
        bottomSheetDialog.dismiss()
    }

    // The delete row and the divider above download appear only when launchType is exactly
    // "launch_history". Any other string hides both.
    if(launchType == "launch_history"){
        // 历史记录显示删除按钮
        lineDownload?.setVisibility(View.VISIBLE)
        deleteConstraintLayout?.setVisibility(View.VISIBLE)
    }else{
        lineDownload?.setVisibility(View.GONE)
        deleteConstraintLayout?.setVisibility(View.GONE)
    }

    // This overrides the divider choice made above. When neither delete nor copy prompt is
    // visible, the divider becomes INVISIBLE and keeps its space. Example: "launch_history" with a
    // blank prompt keeps delete visible, so the divider stays VISIBLE. Any other launchType with a
    // blank prompt turns GONE into INVISIBLE.
    if(deleteConstraintLayout?.visibility != View.VISIBLE && copyPromptConstraintLayout?.visibility != View.VISIBLE){
        lineDownload?.setVisibility(View.INVISIBLE)
    }

    // 编辑视频或者图片
    val btnEditVideo = bottomSheetDialog.findViewById<TextView>(R.id.btn_edit_video)
    val isImage = aiAssetsData.isImageContent()
    // The label switches between edit image and edit video based on isImageContent. The event key
    // stays "share_menu_edit_video" in both cases, so callers must branch on the asset rather than
    // the key.
    btnEditVideo?.setText(if (isImage) R.string.edit_image else R.string.edit_video)
    btnEditVideo?.clickWithTrigger {
        event.invoke("share_menu_edit_video", position)
        bottomSheetDialog.dismiss()
    }

    // remix 视频或者图片
    val btnRemix = bottomSheetDialog.findViewById<TextView>(R.id.btn_remix)
    btnRemix?.clickWithTrigger {
        event.invoke("share_menu_remix", position)
        bottomSheetDialog.dismiss()
    }
    // The remix row is visible only when Actions.isSupportRemix accepts this asset. Otherwise it
    // is GONE, so its click handler can never fire.
    btnRemix?.setVisibility(if(Actions.isSupportRemix(aiAssetsData)) View.VISIBLE else View.GONE)
    val contentPosition = position


    // The adapter is given the same ShareData objects as list. Setting isCopyLink on a clicked
    // item therefore changes what that row binds on its next refresh.
    val mAdapter = AssemblyRecyclerAdapter(list!!)
    mAdapter.addItemFactory(
        SettingSheetListItemFactory(object : OnItemClickListener {

            override fun onClickListener(any: Any, position: Int, tag: String?) {
                if (any !is ShareData) return
                // Here `position` is the clicked row's adapter index from the listener. It shadows
                // the function's `position`, so share-list events report the caller's position
                // through `contentPosition`, like the fixed buttons above.
                event.invoke(any.type, contentPosition)
                // Copy link is added first in this sheet, so it always sits at adapter index 0,
                // and notifyItemChanged(0) redraws exactly that row. isCopyLink is set only once,
                // so later copy-link clicks skip the refresh but still report the event.
                if ("share_menu_copy_link" == any.type && !any.isCopyLink) {
                    any.isCopyLink = true
                    mAdapter.notifyItemChanged(0)
                }
                bottomSheetDialog.dismiss()
            }
        })
    )
    // The dismiss listener fires after every close, including the closes triggered by the row and
    // button handlers. Callers therefore receive "dialog_dismiss" with the same position after
    // each action event, and also on a plain outside tap.
    bottomSheetDialog.setOnDismissListener {
        event.invoke("dialog_dismiss", position)
    }
    // On show, the first event argument is not a menu key. It is the content layout's height in
    // pixels as a string, for example "612", reported with position, and callers must tell it
    // apart from the "share_menu_" keys. Nothing is reported if the layout was not found.
    bottomSheetDialog.setOnShowListener {
        // 显示后回传内容区域高度
        constraintLayout?.let {
            event.invoke(it.height.toString(), position)
        }
    }
    // The share targets scroll horizontally. HSpaceRightItemDecoration receives the dimen_16dp
    // size in pixels as the gap added to the right of each item.
    val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL)
    bottomSheetMenu?.setLayoutManager(linearLayoutManager)
    bottomSheetMenu?.setAdapter(mAdapter)
    val padding = resources.getDimensionPixelSize(R.dimen.dimen_16dp)
    bottomSheetMenu?.addItemDecoration(HSpaceRightItemDecoration(padding))
    bottomSheetDialog.show()
    return bottomSheetDialog
}



/**
 * 新版分享弹窗，关闭时也会回调事件
 */
@OptIn(UnstableApi::class)
fun Context.showNewShareSheetDialog(contentPosition: Int = -1,
                                    showDeleteButton: Boolean = false,     //默认不展示删除
                                    showDownloadButton: Boolean = false,   //默认不展示下载
                                    event: (String, Int) -> Unit): BottomSheetDialog? {
    // Returns null instead of building anything when the receiver is an Activity that is finishing
    // or destroyed. Any other Context, or a live Activity, gets a shown sheet.
    if(this is Activity && (isFinishing || isDestroyed)){
        return null
    }
    // The row order is the installed social apps first, then copy link, then download if
    // showDownloadButton is true, then report, then delete if showDeleteButton is true. Copy
    // link's index depends on how many apps are installed. For example, with two apps installed it
    // sits at index 2.
    val list = ArrayList<ShareData>().apply {
        // tiktok tiktok ✅
        if (isAppInstalled(this@showNewShareSheetDialog, "com.zhiliaoapp.musically")) {
                add(ShareData(R.mipmap.ic_setting_tiktok, getString(R.string.tiktok), false, "share_menu_tiktok", false))
        }
        // instagram instagram ✅
        if (isAppInstalled(this@showNewShareSheetDialog, "com.instagram.android")) {
                add(ShareData(R.mipmap.ic_setting_ins, getString(R.string.instagram), false, "share_menu_ins", false))
        }
        // youtube  youtube ✅
        if (isAppInstalled(this@showNewShareSheetDialog, "com.google.android.youtube")) {
            add(ShareData(R.mipmap.ic_setting_youtube, getString(R.string.youtube), false, "share_menu_youtube", false))
        }
        // twitter twitter ✅
        if (isAppInstalled(this@showNewShareSheetDialog, "com.twitter.android")) {
            add(ShareData(R.mipmap.ic_setting_twitter, getString(R.string.twitter), false, "share_menu_twitter", false))
        }
        // facebook facebook ✅
        if (isAppInstalled(this@showNewShareSheetDialog, "com.facebook.katana")) {
            add(ShareData(R.mipmap.ic_setting_facebook, getString(R.string.facebook), false, "share_menu_facebook", false))
        }

        // 复制链接 copy_link ✅
        add(ShareData(R.mipmap.ic_setting_copy_link, getString(R.string.copy_link), false, "share_menu_copy_link", true))

        if(showDownloadButton){
            // 下载
            add(ShareData(R.mipmap.ic_detail_download, getString(R.string.download), false, "share_menu_download", true))
        }

        add(ShareData(R.mipmap.ic_setting_report, getString(R.string.report), false, "share_menu_report", true))

        if(showDeleteButton){
            // 删除
            add(ShareData(R.drawable.ic_setting_delete, getString(R.string.delete_u), false, "share_menu_delete", true))
        }
    }
    val bottomSheetDialog = BaseLifecycleBottomSheetDialog(this)
    // This sheet uses view binding for DialogSheetSettingNewBinding, so the list is reached as a
    // non-null property instead of through a nullable findViewById.
    val inflate = DialogSheetSettingNewBinding.inflate(LayoutInflater.from(this))
    bottomSheetDialog.setContentView(inflate.root)

    bottomSheetDialog.window?.also { window: Window ->
        window.attributes?.also {
            it.dimAmount = 0.0f
        }
        bottomSheetDialog.window?.attributes = window.attributes
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    // The bottom padding is twice DeviceUtils.mNavBarHeight. With a 48 px navigation bar the sheet
    // gets 96 px of padding below the list, and with 0 it gets none.
    val padding: Int = DeviceUtils.mNavBarHeight*2
    inflate.root.setPadding(0, 0, 0, padding)
    bottomSheetDialog.setCanceledOnTouchOutside(true)
    val bottomSheetMenu = inflate.bottomSheetMenu
    val mAdapter = AssemblyRecyclerAdapter(list!!)
    val sheetListItemFactory =
        SettingSheetListItemFactory(object : OnItemClickListener {
            override fun onClickListener(any: Any, position: Int, tag: String?) {
                if (any !is ShareData){
                    return
                }

                // Download reports its key with contentPosition and dismisses. It skips the
                // copy-link bookkeeping of the general branch.
                if (any.type == "share_menu_download"){
                    event.invoke(any.type, contentPosition)
                    bottomSheetDialog.dismiss()
                }else if(any.type == "share_menu_delete"){
                    bottomSheetDialog.dismiss()
                    showDeleteWorkConfirmDialog {
                        if(it){
                            event.invoke(any.type, contentPosition)
                        }
                    }
                } else {
                    event.invoke(any.type, contentPosition)
                    if ("share_menu_copy_link" == any.type && !any.isCopyLink) {
                        any.isCopyLink = true
                        // Here position is the clicked adapter index, which is copy link's real
                        // index in this variable-length list. The row is redrawn once, the first
                        // time the link is copied.
                        mAdapter.notifyItemChanged(position)
                    }
                    bottomSheetDialog.dismiss()
                }
            }
        })

    // Fires after every close, including the close at the start of the delete flow, so
    // "dialog_dismiss" can arrive before the confirmed delete event.
    bottomSheetDialog.setOnDismissListener {
        event.invoke("dialog_dismiss", contentPosition)
    }
    bottomSheetDialog.setOnShowListener {

    }
    mAdapter.addItemFactory(sheetListItemFactory)
    val linearLayoutManager: LinearLayoutManager = LinearLayoutManager(this)
    linearLayoutManager.orientation = LinearLayoutManager.HORIZONTAL
    bottomSheetMenu.layoutManager = linearLayoutManager
    bottomSheetMenu.adapter = mAdapter
    bottomSheetMenu.addItemDecoration(HSpaceRightItemDecoration(resources.getDimensionPixelSize(R.dimen.dimen_16dp)))
    bottomSheetDialog.show()
    return bottomSheetDialog
}

/**
 * 举报弹窗
 */
fun Context.showReportDialog(inflater: LayoutInflater, event: (ReportData) -> Unit): BottomSheetDialog? {
    // Report dialog with five reason buttons, a text field limited in display to "/400", and a
    // submit button. Submit is enabled only while the text is non-empty and a reason is selected.
    // Returns null for a finishing or destroyed Activity.
    if(this is Activity && (isFinishing || isDestroyed)){
        return null
    }
    val dialogView = inflater.inflate(R.layout.dialog_report, null)

    val btnPornography = dialogView.findViewById<MaterialButton>(R.id.button_report_menu_pornography)
    val btnPolitical = dialogView.findViewById<MaterialButton>(R.id.button_report_menu_political)
    val btnFeudal = dialogView.findViewById<MaterialButton>(R.id.button_report_menu_feudal)
    val btnBloody = dialogView.findViewById<MaterialButton>(R.id.button_report_menu_bloody)
    val btnOther = dialogView.findViewById<MaterialButton>(R.id.button_report_menu_other)

    // This builder lives as long as the dialog and is appended to only in the submit handler.
    // Submit dismisses the dialog, so it normally runs once.
    val stringBuilder = StringBuilder()
    val editContent = dialogView.findViewById<AppCompatEditText>(R.id.edit_report_content)

    val btnSubmit = dialogView.findViewById<MaterialButton>(R.id.button_report_submit)
    val tvTextCount = dialogView.findViewById<AppCompatTextView>(R.id.tv_text_count)
    val imgClose = dialogView.findViewById<View>(R.id.img_close)

    val dialog = BaseFullScreenBottomSheetDialog(this)
    dialog.setContentView(dialogView)

    dialog.window?.also { window: Window ->
        window.attributes?.also {
            it.dimAmount = 0.0f
        }
        dialog.window?.attributes = window.attributes
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    // The reason buttons form a single-choice group. Their order in this list is the order in
    // which the selected labels are joined on submit.
    val btnList = mutableListOf(btnPornography, btnPolitical, btnFeudal, btnBloody, btnOther)
    btnList.forEachIndexed { index, materialButton ->
        materialButton.setOnClickListener {
            // Every button is reset first, so the toggle that follows always leaves the clicked
            // button selected. After any click exactly one reason is selected, and clicking the
            // already selected reason keeps it selected.
            btnList.forEach {
                it.isSelected = false
                it.setStrokeColorResource(R.color.color_2d2f37)
                it.setTextColor(resources.getColor(R.color.color_b7bfb6))
            }
            materialButton.isSelected = !materialButton.isSelected

            if (materialButton.isSelected) {
                materialButton.setStrokeColorResource(R.color.color_26ff00)
                materialButton.setTextColor(resources.getColor(R.color.color_26ff00))
            } else {
                materialButton.setStrokeColorResource(R.color.color_2d2f37)
                materialButton.setTextColor(resources.getColor(R.color.color_b7bfb6))
            }

            // 只有填写了举报内容时才更新提交按钮状态
            val str = editContent.text
            if (!str.isNullOrBlank()) {
                if (btnList.filter { it.isSelected }.isNotEmpty()) {
                    btnSubmit.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_26ff00))
                    btnSubmit.setTextColor(Color.BLACK)
                    btnSubmit.isEnabled = true
                } else {
                    btnSubmit.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_373b44))
                    btnSubmit.setTextColor(resources.getColor(R.color.color_575f69))
                    btnSubmit.isEnabled = false
                }
            }
        }
    }

    imgClose.setOnClickListener {
        dialog.dismiss()
    }
    // Submit dismisses first, then joins the labels of the selected buttons with single spaces.
    // With one reason selected the result is just that button's text. It reports the typed content
    // together with that string.
    btnSubmit.setOnClickListener {
        dialog.dismiss()

        val str = btnList.filter { it.isSelected }
        str.forEachIndexed { index, materialButton ->
            if(stringBuilder.isNotEmpty()){
                stringBuilder.append(" ")
            }
            stringBuilder.append(materialButton.text.toString())
        }
        event.invoke(ReportData(editContent.text.toString(), stringBuilder.toString()))
    }

    // The counter shows the character count over 400. Typing "hello" turns it into "5/400", and
    // the white span covers only the part before the slash, so the digits "5" are white while
    // "/400" keeps the view's colour.
    val editable = SpannableStringBuilder("0/400")
    val watcher = object : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

        override fun afterTextChanged(s: Editable?) {
            // Non-empty text enables submit only when a reason is already selected, and it never
            // disables submit in this branch. A whitespace-only entry counts as non-empty here.
            // Empty text always disables submit and resets the counter to the plain "0/400".
            if (s != null && s.isNotEmpty()) {
                if (btnList.filter { it.isSelected }.isNotEmpty()) {
                    btnSubmit.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_26ff00))
                    btnSubmit.setTextColor(Color.BLACK)
                    btnSubmit.isEnabled = true
                }
                editable.clear()
                editable.append(s.length.toString() + "/400")
                // The span ends at indexOf("/"), which is the count's digit length. For "123/400"
                // it covers indexes 0 to 3, and the same builder is cleared and refilled on each
                // change.
                editable.setSpan(
                    ForegroundColorSpan(Color.WHITE), 0,
                    editable.toString().indexOf("/"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                )
                tvTextCount.text = editable
            } else {
                btnSubmit.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_373b44))
                btnSubmit.setTextColor(resources.getColor(R.color.color_575f69))
                btnSubmit.isEnabled = false
                tvTextCount.text = "0/400"
            }
        }

    }
    editContent.addTextChangedListener(watcher)


    // On dismiss, the text watcher is removed and the keyboard listener registered below is
    // unregistered on the same android.R.id.content view. Registration and removal must use that
    // view for the pair to match.
    dialog.setOnDismissListener {
        editContent.removeTextChangedListener(watcher)
        dialog.findViewById<ViewGroup>(android.R.id.content)?.also {
            DeviceUtil.unregisterDeviceActionListener(it)
        }
    }

    // This runs only when the sheet's design_bottom_sheet view exists. BottomSheetBehavior.from
    // reads the behavior attached to that view, so its state can be forced to expanded.
    dialog.findViewById<View>(com.dorvilio.ai.R.id.design_bottom_sheet)?.also { bottomSheet ->
        val solt = dialog.findViewById<ViewGroup>(android.R.id.content)
        val behavior = BottomSheetBehavior.from(bottomSheet)
        solt?.also {
            DeviceUtil.registerDeviceActionListener(it, object : DeviceUtils.DeviceActionListenerAdapter(){
                override fun onKeyboardHeight(isVisible: Boolean, height: Int, isRealTime: Boolean) {
                    super.onKeyboardHeight(isVisible, height, isRealTime)
                    // Only keyboard reports with isRealTime false move the content. The bottom
                    // padding is the keyboard height minus the room between the input's bottom and
                    // the sheet's bottom, with editContent.top taken in its own parent's
                    // coordinates. Example: keyboard 800, sheet 1200, input top 700 and input
                    // height 200 give a padding of 800 − 300 = 500. A height of 0 clears the
                    // padding.
                    if(!isRealTime){
                        // 键盘弹出时抬高内容，避免遮挡输入框
                        dialogView.setPadding(0, 0, 0, if (height != 0) {
                            height - (bottomSheet.height - editContent.top - editContent.height)
                        } else 0)
                        // The expand request is posted so that it runs after the current message.
                        // By then the new padding has been requested for layout.
                        bottomSheet.post {
                            behavior.state = BottomSheetBehavior.STATE_EXPANDED
                        }
                    }
                }
            })
        }
    }

    dialog.show()
    return dialog
}

/**
 * 新版举报弹窗
 */
fun Context.showNewReportDialog(inflater: LayoutInflater, event: (ReportData) -> Unit): BottomSheetDialog? {
    // This is the newer report dialog. It has four reason buttons and no text field, and the
    // submit button depends only on whether a reason is selected. Returns null for a finishing or
    // destroyed Activity.
    if(this is Activity && (isFinishing || isDestroyed)){
        return null
    }
    val binding = DialogReportNewBinding.inflate(inflater)

    val dialogView = binding.root

    val btnPornography = binding.buttonReportMenuPornography
    val btnPolitical = binding.buttonReportMenuPolitical
    val btnFeudal = binding.buttonReportMenuFeudal
    val btnBloody = binding.buttonReportMenuBloody

    val stringBuilder = StringBuilder()

    val btnSubmit = binding.buttonReportSubmit

    val dialog = BaseFullScreenBottomSheetDialog(this)
    dialog.setContentView(dialogView)

    dialog.window?.also { window: Window ->
        window.attributes?.also {
            it.dimAmount = 0.0f
        }
        dialog.window?.attributes = window.attributes
        window.setBackgroundDrawableResource(R.color.transparent)
    }

    val btnList = mutableListOf(btnPornography, btnPolitical, btnFeudal, btnBloody)
    btnList.forEachIndexed { index, materialButton ->
        materialButton.setOnClickListener {
            // Every button is reset to the unselected colours first. The toggle that follows
            // therefore always selects the clicked button, and exactly one reason stays
            // highlighted after any click.
            btnList.forEach {
                it.isSelected = false
                it.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_313131, null))
                it.setStrokeColorResource(R.color.color_313131)
                it.setTextColor(resources.getColor(R.color.white, null))
            }
            materialButton.isSelected = !materialButton.isSelected

            if (materialButton.isSelected) {
                materialButton.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_1a1a1a, null))
                materialButton.setStrokeColorResource(R.color.color_D4FF00)
                materialButton.setTextColor(resources.getColor(R.color.color_D4FF00, null))
            } else {
                materialButton.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_313131, null))
                materialButton.setStrokeColorResource(R.color.color_313131)
                materialButton.setTextColor(resources.getColor(R.color.white, null))
            }

            // The clicked button always ends up selected, so this branch enables submit after any
            // reason click. The disabled styling applies only to the state the layout starts in.
            if(btnList.filter { it.isSelected }.isNotEmpty()){
                btnSubmit.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_D4FF00, null))
                btnSubmit.setTextColor(Color.BLACK)
                btnSubmit.isEnabled = true
            }else{
                btnSubmit.backgroundTintList = ColorStateList.valueOf(resources.getColor(R.color.color_313131, null))
                btnSubmit.setTextColor(resources.getColor(R.color.color_898989, null))
                btnSubmit.isEnabled = false
            }
        }
    }

    btnSubmit.setOnClickListener {
        val str = btnList.filter { it.isSelected }
        // Submit does nothing until a reason is selected. When one is, the dialog is dismissed,
        // the selected labels are joined with spaces, and the report is sent with an empty content
        // string.
        if(str.isNotEmpty()){
            dialog.dismiss()

            val str = btnList.filter { it.isSelected }
            str.forEachIndexed { index, materialButton ->
                if(stringBuilder.isNotEmpty()){
                    stringBuilder.append(" ")
                }
                stringBuilder.append(materialButton.text.toString())
            }
            event.invoke(ReportData("", stringBuilder.toString()))
        }
    }
    dialog.setOnDismissListener {
        dialog.findViewById<ViewGroup>(android.R.id.content)?.also {
            DeviceUtil.unregisterDeviceActionListener(it)
        }
    }
    dialog.show()
    return dialog
}

/**
 * 图片提示弹窗
 */
fun Context.showShapeBlurDialog(data: CommonDialogData, callback: CommonDialogCallback? = null): Dialog {
    // Every field of CommonDialogData is optional, and a null field hides its view. The dialog
    // cannot be cancelled by back press, so it closes only through a button or the returned
    // reference.
    val dialog = MaterialAlertDialogBuilder(this)
        .setCancelable(false)
        .create()
    val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_shape_blur_image, null)
    dialog.setView(dialogView)

    val iv = dialogView.findViewById<ImageView>(R.id.iv)
    val mainTitle = dialogView.findViewById<AppCompatTextView>(R.id.text_main_title)
    val subTitle = dialogView.findViewById<AppCompatTextView>(R.id.text_sub_title)
    val leftButton = dialogView.findViewById<AppCompatTextView>(R.id.btn_left)
    val rightButton = dialogView.findViewById<AppCompatTextView>(R.id.btn_right)
    val vLineBtn = dialogView.findViewById<View>(R.id.vLineBtn)
    if (data.resId != null) {
        iv.setImageResource(data.resId!!)
    } else {
        iv.visibility = View.GONE
    }
    if (data.mainTitle != null) {
        mainTitle.text = data.mainTitle
        mainTitle.visibility = View.VISIBLE
    } else {
        mainTitle.visibility = View.GONE
    }

    if (data.subTitle != null) {
        subTitle.text = data.subTitle
        subTitle.visibility = View.VISIBLE
    } else {
        subTitle.visibility = View.GONE
    }

    if (data.leftButtonText != null) {
        leftButton.text = data.leftButtonText
        leftButton.visibility = View.VISIBLE
        // Each button calls the optional callback first and then dismisses, so the callback runs
        // while the dialog is still showing.
        leftButton.clickWithTrigger {
            callback?.onLeftButtonClick()
            dialog.dismiss()
        }
    } else {
        leftButton.visibility = View.GONE
    }

    if (data.rightButtonText != null) {
        rightButton.text = data.rightButtonText
        rightButton.visibility = View.VISIBLE
        rightButton.clickWithTrigger {
            callback?.onRightButtonClick()
            dialog.dismiss()
        }
    } else {
        rightButton.visibility = View.GONE
    }
    // 只有两个Btn都在时才会显示中间的竖线
    if (data.leftButtonText != null && data.rightButtonText != null) {
        vLineBtn.visibility = View.VISIBLE
    } else {
        vLineBtn.visibility = View.GONE
    }
    // The window is sized after show(), so these attributes are the ones the shown window keeps.
    // The width is the real screen width minus the dimen_104dp size. For example, a 1080 px screen
    // and a 312 px margin give 768 px, while the height wraps the content.
    dialog.show()
    val window = dialog.window
    window?.let {
        val lp = window.attributes
        lp.width =
            DeviceUtils.getRealScreenWidth(this) - resources.getDimensionPixelSize(R.dimen.dimen_104dp)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparent)
    }
    return dialog
}

/**
 * 普通弹窗
 */
fun Context.showCommonDialog(data: CommonDialogData, callback: CommonDialogCallback): Dialog {
    // This builder takes the same CommonDialogData as the blur dialog, but here the callback is
    // required, the background comes from the rounded drawable passed to the builder, and the
    // subtitle gravity is taken from data.
    val dialog = MaterialAlertDialogBuilder(this)
        .setBackground(ResourcesCompat.getDrawable(resources, R.drawable.bg_r_16_c_1c1c1c, null))
        .setCancelable(false)
        .create()
    val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_common_alert, null)
    dialog.setView(dialogView)

    val iv = dialogView.findViewById<ImageView>(R.id.iv)
    val mainTitle = dialogView.findViewById<AppCompatTextView>(R.id.text_main_title)
    val subTitle = dialogView.findViewById<AppCompatTextView>(R.id.text_sub_title)
    val leftButton = dialogView.findViewById<AppCompatTextView>(R.id.btn_left)
    val rightButton = dialogView.findViewById<AppCompatTextView>(R.id.btn_right)
    val vLineBtn = dialogView.findViewById<View>(R.id.vLineBtn)

    if (data.resId != null) {
        iv.setImageResource(data.resId!!)
    } else {
        iv.visibility = View.GONE
    }
    if (data.mainTitle != null) {
        mainTitle.text = data.mainTitle
        mainTitle.visibility = View.VISIBLE
    } else {
        mainTitle.visibility = View.GONE
    }

    if (data.subTitle != null) {
        subTitle.text = data.subTitle
        subTitle.visibility = View.VISIBLE
        // subTitleGravity is applied only when a subtitle is present. A null subtitle hides the
        // view and ignores the gravity.
        subTitle.gravity = data.subTitleGravity
    } else {
        subTitle.visibility = View.GONE
    }
  
    if (data.leftButtonText != null) {
        leftButton.text = data.leftButtonText
        leftButton.visibility = View.VISIBLE
        leftButton.clickWithTrigger {
            callback.onLeftButtonClick()
            dialog.dismiss()
        }
    } else {
        leftButton.visibility = View.GONE
    }

    if (data.rightButtonText != null) {
        rightButton.text = data.rightButtonText
        rightButton.visibility = View.VISIBLE
        rightButton.clickWithTrigger {
            callback.onRightButtonClick()
            dialog.dismiss()
        }
    } else {
        rightButton.visibility = View.GONE
    }
    // 只有两个Btn都在时才会显示中间的竖线
    if (data.leftButtonText != null && data.rightButtonText != null) {
        vLineBtn.visibility = View.VISIBLE
    } else {
        vLineBtn.visibility = View.GONE
    }
    dialog.show()
    val window = dialog.window
    window?.let {
        val lp = window.attributes
        // The width leaves the dimen_48dp size as the total side margin. Unlike the other sizing
        // blocks, this one does not replace the window background, so the drawable given to
        // setBackground stays visible.
        lp.width =
            DeviceUtils.getRealScreenWidth(this) - resources.getDimensionPixelSize(R.dimen.dimen_48dp)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
    }
    return dialog
}

/**
 * 自定义提示弹窗
 */
fun Context.createGetCreditsSheetDialog(event: () -> Unit): BottomSheetDialog {
    // Builds the sheet but never shows it, so the caller must call show(). The continue button
    // invokes event and does not dismiss, which leaves closing to the caller or to a tap outside
    // the sheet.
    val dialog = BottomSheetDialog(this, R.style.CustomBottomSheetDialogTheme)
    dialog.setContentView(R.layout.dialog_get_credits)

// 设置背景透明度
    val lp: WindowManager.LayoutParams? = dialog.window?.attributes
    // A dim amount of 0 keeps the screen behind the sheet undimmed. The attributes are assigned
    // back to the window so the value takes effect.
    lp?.dimAmount = 0f // 设置为透明
    dialog.window?.attributes = lp


    val continueBtn = dialog.findViewById<View>(R.id.layoutContinue)
    val tvCancel = dialog.findViewById<AppCompatTextView>(R.id.tvContent)
    // The text view bound to R.id.tvContent receives the credits message after
    // Utils.replaceDorvilioBrandIfNeeded has processed it, and that replaces the layout's own
    // text.
    tvCancel?.let {
        var content = getString(R.string.get_credits_dialog_content)
        content = Utils.replaceDorvilioBrandIfNeeded(this@createGetCreditsSheetDialog, content)
        it.text = content
    }
    continueBtn?.clickWithTrigger {
        event.invoke()
    }
    return dialog
}

/**
 * Reports 1 for the album and 2 for the camera, after dismissing. Cancel closes the sheet without
 * calling event. Returns null for a finishing or destroyed Activity.
 */
fun Context.showPhotoSelectTypeDialog(event: (Int) -> Unit): BottomSheetDialog? {
    if(this is Activity && (isFinishing || isDestroyed)){
        return null
    }
    val dialog = BaseFullScreenBottomSheetDialog(this, false)
    dialog.setContentView(R.layout.dialog_photo_select_type)
    val btnAlbum = dialog.findViewById<AppCompatTextView>(R.id.btn_type_album)
    btnAlbum?.setOnClickListener {
        dialog.dismiss()
        event(1)
    }
    val btnCamera = dialog.findViewById<AppCompatTextView>(R.id.btn_type_camera)
    btnCamera?.setOnClickListener {
        dialog.dismiss()
        event(2)
    }
    val btnCancel = dialog.findViewById<AppCompatTextView>(R.id.btn_type_cancel)
    btnCancel?.setOnClickListener {
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}

/**
 * 垂直菜单
 */
fun Context.showPlayMenuPopupWindow(callback: (String)->Unit): PopupWindow? {
    if(this is Activity && (isFinishing || isDestroyed)){
        return null
    }
    // Builds a vertical menu popup and returns it unshown. The caller places it with PopupWindow's
    // showAsDropDown or showAtLocation and is responsible for dismissing it.
    val contentView = LayoutInflater.from(this).inflate(R.layout.popup_play_menu, null)

    // Each menu item invokes callback with its key and leaves the popup open. The callback or
    // caller must dismiss the returned PopupWindow.
    contentView.findViewById<View>(R.id.btn_report).clickWithTrigger {
        callback.invoke("share_menu_report")
    }
    contentView.findViewById<View>(R.id.btn_delete).clickWithTrigger {
        callback.invoke("share_menu_delete")
    }
    contentView.findViewById<View>(R.id.btn_details).clickWithTrigger {
        callback.invoke("share_menu_detail")
    }

    val popupWindow = PopupWindow(
        contentView,
        ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT
    )
    // A transparent ColorDrawable is set alongside isOutsideTouchable, so a tap outside closes the
    // popup. isFocusable lets the popup take focus, including the back key.
    popupWindow.setBackgroundDrawable(ColorDrawable(0))
    popupWindow.isOutsideTouchable = true
    popupWindow.isFocusable = true

    return popupWindow
}

fun Context.showRatioNotSupportDialog(onClose: ()-> Unit, onEdit: ()-> Unit): Dialog {
    // The layout params are edited in place before show(): full width, wrapped height, centred, on
    // a transparent background. Each button dismisses the dialog before running its callback.
    val dialog = Dialog(this, R.style.FullScreenDialog)
    dialog.setContentView(R.layout.dialog_pic_ratios_not_support)

    dialog.window?.attributes?.width = ViewGroup.LayoutParams.MATCH_PARENT
    dialog.window?.attributes?.height = ViewGroup.LayoutParams.WRAP_CONTENT
    dialog.window?.attributes?.gravity = Gravity.CENTER
    dialog.window?.setBackgroundDrawableResource(android.R.color.transparent)

    dialog.findViewById<TextView>(R.id.btn_cancel).setOnClickListener {
        dialog.dismiss()
        onClose()
    }

    dialog.findViewById<TextView>(R.id.btn_confirm).setOnClickListener {
        dialog.dismiss()
        onEdit()
    }
    dialog.show()
    return dialog
}


/**
 * 4. Dialog的Context最好使用Activity，否则由context创建的Dialog显示时出现异常：
 * 4.1 最常见的错误 ：android.view.WindowManager$ BadTokenException: Unable to add window -token null is not valid; is your activity running?
 * 4.2 系统字体设置变化时，释放dialog导致崩溃：java.lang.IllegalArgumentException: View=xxx DecorView@b8434d[] not attached to window manager.
 * 4.2.1 onConfigurationChanged监听系统配置变化
 * 4.2.2 创建Dialog时使用activity而不使用fragment
 */
/** Plain form of [Context.showSaveVideoLoadingDialog]. */
@JvmName("showSaveVideoLoadingDialogOf")
fun showSaveVideoLoadingDialog(context: Context, event: (Any, AppCompatTextView?) -> Unit): Dialog? =
    context.showSaveVideoLoadingDialog(event)

fun Context.showSaveVideoLoadingDialog(event: (Any, AppCompatTextView?)->Unit): Dialog? {
    if(this is Activity && (isFinishing || isDestroyed)){
        return null
    }

    val dialog = Dialog(this)
    dialog.setContentView(R.layout.dialog_save_video_no_progress_number)
    val saveCircleLoadingView = dialog.findViewById<SaveCircleLoadingView>(R.id.save_loading)
    val tvNumber = dialog.findViewById<AppCompatTextView>(R.id.hint_save_loading)
    dialog.findViewById<View>(R.id.img_download_close)?.clickWithTrigger {
        dialog.dismiss()
    }
    // On show, event receives the SaveCircleLoadingView and the hint text view so the caller can
    // drive the progress display. On dismiss it receives "dialog_dismiss" and null, so callers
    // tell the two cases apart by the first argument's type.
    dialog.setOnShowListener {
        event.invoke(saveCircleLoadingView,tvNumber)
    }
    dialog.setOnDismissListener {
        event.invoke("dialog_dismiss",null)
    }
    dialog.setCanceledOnTouchOutside(false)
    dialog.show()
    val window = dialog.window
    // Dim and background are changed after show(), on the window that already exists. This gives
    // no darkening behind the dialog and no default frame around the layout.
    window?.setDimAmount(0f)

    window?.setBackgroundDrawableResource(R.color.transparent)
    return dialog
}

/**
 * 服务协议弹窗
 */
fun Context.showServiceAgreementDialog(onAgreeContinue: ()-> Unit,
                                       onDisagree: () -> Unit,
                                       onTermsClick:() -> Unit,
                                       onPrivacyClick:() -> Unit): Dialog {
    // The service-agreement dialog cannot be cancelled by back press. The close icon and the
    // disagree button both dismiss it and call onDisagree, so the caller sees the same result from
    // either one.
    val dialog = MaterialAlertDialogBuilder(this)
        .setCancelable(false)
        .create()
    val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_service_agreement, null)
    dialog.setView(dialogView)

    val imgClose = dialogView.findViewById<AppCompatImageView>(R.id.img_close)
    val tvDescription = dialogView.findViewById<TextView>(R.id.tv_description)
    val btnAgreeContinue = dialogView.findViewById<AppCompatTextView>(R.id.btn_agree_continue)
    val btnDisagree = dialogView.findViewById<AppCompatTextView>(R.id.btn_disagree)

    imgClose?.clickWithTrigger{
        dialog.dismiss()
        onDisagree()
    }
    tvDescription?.let { textView ->
        // 获取文本中默认的颜色
        val normalTextColor = textView.currentTextColor

        // 获取可点击和下划线的文字
        val fullText = "请阅读并同意示例应用 服务协议 和 隐私协议"
        // The spans are found by indexOf in the fixed text. In this text the first phrase starts
        // at index 11 and ends at 15, and the second starts at 18 and ends at 22, each four
        // characters long. If a phrase is missing, its start is -1 and no span is added.
        val spannableText = SpannableString(fullText)

        // Find the exact start and end index for "服务协议" in fullText
        val termsText = "服务协议"
        val termsStartIndex = fullText.indexOf(termsText)
        val termsEndIndex = if (termsStartIndex >= 0) termsStartIndex + termsText.length else -1

        // Apply underline and make "服务协议" clickable for Terms and Conditions
        if (termsStartIndex >= 0 && termsEndIndex >= 0) {
            spannableText.setSpan(UnderlineSpan(), termsStartIndex, termsEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onTermsClick.invoke()
                }

                // ClickableSpan's default drawing uses the link colour. This override keeps the
                // underline but paints the phrase in normalTextColor.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = normalTextColor // 保持和普通文本一样的颜色
                }
            }, termsStartIndex, termsEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // Find the exact start and end index for "隐私协议" in fullText
        val privacyText = "隐私协议"
        val privacyStartIndex = fullText.indexOf(privacyText)
        val privacyEndIndex = if (privacyStartIndex >= 0) privacyStartIndex + privacyText.length else -1

        // Apply underline and make "隐私协议" clickable for Privacy Policy
        if (privacyStartIndex >= 0 && privacyEndIndex >= 0) {
            spannableText.setSpan(UnderlineSpan(), privacyStartIndex, privacyEndIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

            spannableText.setSpan(object : ClickableSpan() {
                override fun onClick(widget: View) {
                    onPrivacyClick.invoke()
                }

                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = true
                    ds.color = normalTextColor // 保持和普通文本一样的颜色
                }
            }, privacyStartIndex, privacyEndIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        }

        // 设置文本并使其可点击
        textView.text = spannableText
        // LinkMovementMethod is what delivers taps to ClickableSpan. Without it, onTermsClick and
        // onPrivacyClick would never run, and the transparent highlight removes the tap
        // background.
        textView.movementMethod = LinkMovementMethod.getInstance()
        textView.highlightColor = Color.TRANSPARENT // 去掉点击时的背景高亮
    }

    btnAgreeContinue?.clickWithTrigger{
        dialog.dismiss()
        onAgreeContinue()
    }

    btnDisagree?.clickWithTrigger{
        dialog.dismiss()
        onDisagree()
    }
    dialog.show()
    val window = dialog.window
    window?.let {
        val lp = window.attributes
        lp.width =
            DeviceUtils.getRealScreenWidth(this) - resources.getDimensionPixelSize(R.dimen.dimen_106dp)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        // The window is sized after show(): screen width minus the dimen_106dp size, wrapped
        // height, and 0.76 dim behind the dialog.
        lp.dimAmount = 0.76f
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparent)
    }
    return dialog
}

fun Context.showEffectImageDialog(
    data: CommonDialogData,
    callback: CommonDialogCallback? = null
): Dialog {
    // Same optional-field layout logic as showShapeBlurDialog, inflated from a different layout,
    // with the same nullable callback and the same post-show sizing.
    val dialog = MaterialAlertDialogBuilder(this)
        .setCancelable(false)
        .create()
    val dialogView = LayoutInflater.from(this).inflate(R.layout.dialog_effect_upoad_image, null)
    dialog.setView(dialogView)

    val iv = dialogView.findViewById<ImageView>(R.id.iv)
    val mainTitle = dialogView.findViewById<AppCompatTextView>(R.id.text_main_title)
    val subTitle = dialogView.findViewById<AppCompatTextView>(R.id.text_sub_title)
    val leftButton = dialogView.findViewById<AppCompatTextView>(R.id.btn_left)
    val rightButton = dialogView.findViewById<AppCompatTextView>(R.id.btn_right)
    val vLineBtn = dialogView.findViewById<View>(R.id.vLineBtn)
    if (data.resId != null) {
        iv.setImageResource(data.resId!!)
    } else {
        iv.visibility = View.GONE
    }
    if (data.mainTitle != null) {
        mainTitle.text = data.mainTitle
        mainTitle.visibility = View.VISIBLE
    } else {
        mainTitle.visibility = View.GONE
    }

    if (data.subTitle != null) {
        subTitle.text = data.subTitle
        subTitle.visibility = View.VISIBLE
    } else {
        subTitle.visibility = View.GONE
    }

    if (data.leftButtonText != null) {
        leftButton.text = data.leftButtonText
        leftButton.visibility = View.VISIBLE
        leftButton.clickWithTrigger {
            callback?.onLeftButtonClick()
            dialog.dismiss()
        }
    } else {
        leftButton.visibility = View.GONE
    }

    if (data.rightButtonText != null) {
        rightButton.text = data.rightButtonText
        rightButton.visibility = View.VISIBLE
        rightButton.clickWithTrigger {
            callback?.onRightButtonClick()
            dialog.dismiss()
        }
    } else {
        rightButton.visibility = View.GONE
    }
    // 只有两个Btn都在时才会显示中间的竖线
    if (data.leftButtonText != null && data.rightButtonText != null) {
        vLineBtn.visibility = View.VISIBLE
    } else {
        vLineBtn.visibility = View.GONE
    }
    dialog.show()
    val window = dialog.window
    window?.let {
        val lp = window.attributes
        lp.width = DeviceUtils.getRealScreenWidth(this) - resources.getDimensionPixelSize(R.dimen.dimen_104dp)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window.attributes = lp
        window.setBackgroundDrawableResource(R.color.transparent)
    }
    return dialog
}

/**
 * 新用户弹窗
 */
fun Context.showFirstLoginDialog(callback: CommonDialogCallback? = null): Dialog {
    // This new-user dialog cannot be cancelled by back press or outside tap. Its two clickable
    // views call onLeftButtonClick and onRightButtonClick but do not dismiss, so closing is left
    // to the callback or the caller.
    val dialog = MaterialAlertDialogBuilder(this)
        .setCancelable(false)
        .create()
    dialog.setCanceledOnTouchOutside(false)
    val inflater = LayoutInflater.from(this)
    val dialogView = inflater.inflate(R.layout.dialog_first_login, null)
    dialog.setView(dialogView)

    val imgBtn = dialogView.findViewById<TextView>(R.id.tvBtn)
    val iblyBtn = dialogView.findViewById<RelativeLayout>(R.id.rlyBtn)

    val imgClose = dialogView.findViewById<AppCompatImageView>(R.id.img_close)
    iblyBtn.clickWithTrigger {
        callback?.onLeftButtonClick()
    }
    imgClose.clickWithTrigger {
        callback?.onRightButtonClick()
    }
    // 监听视图布局完成后设置渐变色
    imgBtn.post {
        // 创建线性渐变着色器
        val shader = LinearGradient(
            0f, 0f, imgBtn.width.toFloat(), 0f,
            intArrayOf(
                getColor(R.color.colro_bdd3ff),  // 蓝色
                getColor(R.color.colro_ff6ef2),  // 粉色
                getColor(R.color.colro_ffd1ba),
                getColor(R.color.colro_fce992)
            ),
            null,
            Shader.TileMode.CLAMP
        )
        // 应用着色器到文本
        imgBtn.paint.shader = shader
        imgBtn.invalidate() // 强制重绘
    }
    dialog.show()

    dialog.window?.let {
        val lp = it.attributes
        lp.width = DeviceUtils.getRealScreenWidth(this) - resources.getDimensionPixelSize(R.dimen.dimen_106dp)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        lp.dimAmount = 0.76f
        it.attributes = lp
        it.setBackgroundDrawableResource(R.color.transparent)
    }

    // If the inflated root is not a ViewGroup, the dialog is returned without the entrance
    // animation.
    val popupView = dialogView as? ViewGroup ?: return dialog

    try {
        with(popupView) {
            // The camera distance is multiplied by the density so the 3D flip has a similar
            // perspective on every screen. The start values are set here, before the animation
            // runs.
            cameraDistance = 20000 * resources.displayMetrics.density
            rotationY = 90f
            alpha = 0f
            scaleX = 0.3f
            scaleY = 0.3f
        }

        // All four animators run for 1000 ms together. The fade starts 100 ms later and ends at
        // 1100 ms. The flip goes from 120° to 0°, and each scale goes 0.3 → 1.1 → 1, with
        // OvershootInterpolator(0.6) adding a small bounce.
        val flipInAnim = ObjectAnimator.ofFloat(popupView, "rotationY", 120f, 0f).apply {
            duration = 1000
        }

        val fadeInAnim = ObjectAnimator.ofFloat(popupView, "alpha", 0f, 1f).apply {
            duration = 1000
            startDelay = 100
        }

        val scaleXAnim = ObjectAnimator.ofFloat(popupView, "scaleX", 0.3f, 1.1f, 1f).apply {
            duration = 1000
        }

        val scaleYAnim = ObjectAnimator.ofFloat(popupView, "scaleY", 0.3f, 1.1f, 1f).apply {
            duration = 1000
        }

        // 设置减速加速插值器
        flipInAnim.interpolator = AccelerateDecelerateInterpolator()
        fadeInAnim.interpolator = AccelerateDecelerateInterpolator()

        // 设置回弹插值器
        scaleXAnim.interpolator = OvershootInterpolator(0.6f)
        scaleYAnim.interpolator = OvershootInterpolator(0.6f)

        val animatorSet = AnimatorSet().apply {
            playTogether(flipInAnim, fadeInAnim, scaleXAnim, scaleYAnim)
        }

        // The animation is posted so that it starts after the view is attached. If starting it
        // throws, the view is reset to rotation 0, alpha 1 and scale 1 so the dialog stays
        // visible.
        popupView.post {
            try {
                animatorSet.start()
            } catch (e: Exception) {
                e.printStackTrace()
                popupView.rotationY = 0f
                popupView.alpha = 1f
                popupView.scaleX = 1f
                popupView.scaleY = 1f
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        popupView.rotationY = 0f
        popupView.alpha = 1f
        popupView.scaleX = 1f
        popupView.scaleY = 1f
    }
    return dialog
}

fun Context.showFirstLoginDialogOld(credits:Int, callback: CommonDialogCallback? = null): Dialog {
    val dialog = MaterialAlertDialogBuilder(this)
        .setCancelable(false)
        .create()
    dialog.setCanceledOnTouchOutside(false)
    val inflater = LayoutInflater.from(this)
    val dialogView = inflater.inflate(R.layout.dialog_first_login_old, null)
    dialog.setView(dialogView)

    // Both the whole root view and tvBtn call onRightButtonClick, and neither dismisses the
    // dialog. There is no left-button path in this layout.
    dialogView.clickWithTrigger {
        callback?.onRightButtonClick()
    }

    val imgarrow = dialogView.findViewById<TextView>(R.id.tvBtn)
    dialogView.findViewById<TextView>(R.id.tvCoin).apply {
        // The credits are shown with a leading plus sign. For example, 50 becomes "+50", and a
        // negative value would show as "+-50".
        text = "+$credits"

    }

    imgarrow.clickWithTrigger {
        callback?.onRightButtonClick()
    }


    dialog.show()
    dialog.window?.let {
        val lp = it.attributes
        lp.dimAmount = 0.76f
        it.attributes = lp
        it.setBackgroundDrawableResource(R.color.transparent)

        //设置屏幕大小为手机屏幕大小
        val layoutParams = dialogView.layoutParams
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        layoutParams.height = DeviceUtils.getRealScreenHeight(dialogView.context) - DeviceUtils.mStatusBarHeight - DeviceUtils.mNavBarHeight
        dialogView.layoutParams = layoutParams
    }

    val popupView = dialogView as? ViewGroup ?: return dialog

    try {
        with(popupView) {
            cameraDistance = 20000 * resources.displayMetrics.density
            rotationY = 90f
            alpha = 0f
            scaleX = 0.3f
            scaleY = 0.3f
        }

        val flipInAnim = ObjectAnimator.ofFloat(popupView, "rotationY", 120f, 0f).apply {
            duration = 1000
        }

        val fadeInAnim = ObjectAnimator.ofFloat(popupView, "alpha", 0f, 1f).apply {
            duration = 1000
            startDelay = 100
        }

        val scaleXAnim = ObjectAnimator.ofFloat(popupView, "scaleX", 0.3f, 1.1f, 1f).apply {
            duration = 1000
        }

        val scaleYAnim = ObjectAnimator.ofFloat(popupView, "scaleY", 0.3f, 1.1f, 1f).apply {
            duration = 1000
        }

        // 设置减速加速插值器
        flipInAnim.interpolator = AccelerateDecelerateInterpolator()
        fadeInAnim.interpolator = AccelerateDecelerateInterpolator()

        // 设置回弹插值器
        scaleXAnim.interpolator = OvershootInterpolator(0.6f)
        scaleYAnim.interpolator = OvershootInterpolator(0.6f)

        val animatorSet = AnimatorSet().apply {
            playTogether(flipInAnim, fadeInAnim, scaleXAnim, scaleYAnim)
        }

        popupView.post {
            try {
                animatorSet.start()
            } catch (e: Exception) {
                e.printStackTrace()
                popupView.rotationY = 0f
                popupView.alpha = 1f
                popupView.scaleX = 1f
                popupView.scaleY = 1f
            }
        }
    } catch (e: Exception) {
        e.printStackTrace()
        popupView.rotationY = 0f
        popupView.alpha = 1f
        popupView.scaleX = 1f
        popupView.scaleY = 1f
    }
    return dialog
}

fun Context.showTaskCountLimitOverLimitDialog(limitVo: GenerationTaskCountLimit, onSubscribeBtnClick: () -> Unit): Dialog {
    // Task-limit sheet whose content depends on AppConfig.isVip(). Both message strings are
    // formatted with limitVo.vipLimit, and the window is dimmed with the black_60 background after
    // show().
    val binding = DialogGenerationTaskCountLimitBinding.inflate(LayoutInflater.from(this), null, false)
    val sheetDialog = BaseFullScreenBottomSheetDialog(this, false)
    sheetDialog.setContentView(binding.root)
    binding.tvLater.clickWithTrigger {
        sheetDialog.dismiss()
    }
    val tvContent = binding.tvContent
    val content = if(AppConfig.isVip()) getString(R.string.generation_task_count_limit_vip, limitVo.vipLimit) else getString(R.string.generation_task_count_limit, limitVo.vipLimit)
    tvContent.text = content
    // The inflate listener and setLayoutResource are set before the visibility changes, because a
    // ViewStub inflates when it is made VISIBLE. Set later, neither would affect this inflation.
    binding.viewStub.setOnInflateListener { _, inflated ->
        inflated.findViewById<TextView>(R.id.text_count)?.also {
            // The count text is "X" followed by vipLimit, so a limit of 3 shows "X3".
            it.text = ("X"+ limitVo.vipLimit)
        }
        // Both icons get a hardware layer drawn with an anti-aliased, filtered, dithered Paint.
        // The multi icon is also marked selected.
        val mPaint = Paint()
        mPaint.isAntiAlias = true
        mPaint.isFilterBitmap = true
        mPaint.isDither = true
        val multiItem = inflated.findViewById<View>(R.id.icon_multi)
        multiItem?.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint)
        multiItem?.setSelected(true)
        inflated.findViewById<View>(R.id.icon_single)?.setLayerType(View.LAYER_TYPE_HARDWARE, mPaint)
    }
    if(AppConfig.isVip()){
        binding.tvLater.visibility = View.GONE
        binding.iconSubscribe.visibility = View.GONE
        binding.tvSubscribeText.setText(R.string.positive)
        binding.viewStub.setLayoutResource(R.layout.icon_generation_task_limit_vip)
        binding.viewStub.visibility = View.VISIBLE
    }else{
        binding.tvLater.visibility = View.VISIBLE
        binding.iconSubscribe.visibility = View.VISIBLE
        binding.tvSubscribeText.setText(R.string.subscribe_now)
        binding.viewStub.setLayoutResource(R.layout.icon_generation_task_limit_not_vip)
        binding.viewStub.visibility = View.VISIBLE
    }
    // isVip() is checked again at click time. A VIP just closes the sheet. Anyone else gets
    // PlanRecommendActivity started with the three bundle values, then onSubscribeBtnClick, then
    // the dismiss.
    binding.bgSubscribe.clickWithTrigger {
        if(AppConfig.isVip()){
            sheetDialog.dismiss()
        }else{
            val bundle = Bundle()
            bundle.putInt("keySkipType", 1)
            bundle.putBoolean("isGuide", false)
            bundle.putString("bundle_key_from", "other")
            this@showTaskCountLimitOverLimitDialog.start(PlanRecommendActivity::class.java, bundle)
            onSubscribeBtnClick.invoke()
            sheetDialog.dismiss()
        }
    }
    sheetDialog.show()
    sheetDialog.window?.setBackgroundDrawableResource(R.color.black_60)
    return sheetDialog
}

/**
 * 生成链接弹窗
 */
fun Context.showGenerateLinkSheetDialog(fragmentManager: FragmentManager, data: AiAssetsData): BottomSheetDialogFragment{
    // The asset travels as a Parcelable under "param_ai_assets". The fragment manager shows the
    // fragment with the tag "TemplateGenerateLinkDialogFragment", and the fragment is returned so
    // the caller can dismiss it.
    val sheetDialog = TemplateGenerateLinkDialogFragment()
    val bundle = Bundle()
    bundle.putParcelable("param_ai_assets", data)
    sheetDialog.arguments = bundle
    sheetDialog.show(fragmentManager, "TemplateGenerateLinkDialogFragment")
    return sheetDialog
}

fun Context.showCommentListSheetDialog(fragmentManager: FragmentManager, data: AiAssetsData): BottomSheetDialogFragment{
    // Same pattern as the link sheet. The asset is stored under "ARGUMENT_AI_ASSETS" and shown
    // with the tag "CommentListDialogFragment".
    val sheetDialog = CommentListDialog()
    val bundle = Bundle()
    bundle.putParcelable("ARGUMENT_AI_ASSETS", data)
    sheetDialog.arguments = bundle
    sheetDialog.show(fragmentManager, "CommentListDialogFragment")
    return sheetDialog
}

/**
 * 保存进度弹窗：带进度文字的加载视图交给调用方更新
 */
fun Context.getLoadingDialog(context: Context, event: (SaveLoadingView) -> Unit): Dialog {
    // The dialog is built on the context parameter. event receives the SaveLoadingView before
    // show(), so the caller can set up progress before the window appears. Outside taps do not
    // close it.
    val dialog = Dialog(context)
    val binding = DialogSaveVideoBinding.inflate(LayoutInflater.from(context))
    dialog.setContentView(binding.root)
    dialog.setCanceledOnTouchOutside(false)
    event.invoke(binding.saveLoading)
    dialog.show()
    dialog.window?.setBackgroundDrawableResource(R.color.transparent)
    return dialog
}

/**
 * 文生视频短语弹窗：点击短语回调其下标
 */
fun showTextToVideoPhrasesSheetDialog(
    context: Context,
    phrases: List<PhrasData>,
    event: (Int) -> Unit
): BottomSheetDialog {
    val dialog = BottomSheetDialog(context, R.style.EdgeToEdgeBottomDialog)
    val binding = DialogSheetTxtToVideoPromptRefineBinding.inflate(LayoutInflater.from(context))
    dialog.setContentView(binding.root)
    dialog.window?.setBackgroundDrawableResource(R.color.transparent)
    // Each label is the phrase's phrase_en text. When a label is picked, the index that setLabels
    // reports is passed to event, and then the sheet is dismissed.
    binding.labels.setLabels(phrases.map { it.phrase_en }) { index ->
        event.invoke(index)
        dialog.dismiss()
    }
    dialog.show()
    return dialog
}
