/*
 * Screen that shows a four-column grid of image Uris passed in the intent and returns one of them
 * to the caller. Tapping a cell's preview icon opens a full preview overlay, whose select button
 * returns the previewed Uri; tapping the cell itself returns its Uri at once. Both paths end in
 * finishWithResult, which sets RESULT_OK with the Uri as the result intent's data.
 */
package com.dorvilio.ai.ui.template

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.veltatix.base.model.BaseActivity
import com.veltatix.base.utils.ImageLoader
import com.veltatix.base.utils.SizeUtils
import com.dorvilio.ai.R
import com.dorvilio.ai.widget.GridViewSpaceItemDecoration

/**
 * 单文件选择界面
 *
 */
class SingleFileSelectorActivity : BaseActivity() {

    companion object {
        const val FILE_LIST = "file_list"
        const val MAX_IMAGE_DIMENSION = 2048
    }

    private var recyclerView: RecyclerView? = null
    private lateinit var ivPreview: ImageView
    private lateinit var layoutPreview: View
    private lateinit var btnSelect: TextView

    /**
     * Filled once in initData and handed to the adapter by reference in initFragment.
     */
    private val fileList = mutableListOf<Uri>()

    override fun bindLayout(): Int = R.layout.activity_material_single_select

    override fun initData(savedInstanceState: Bundle?) {
        intent?.apply {
            // A missing extra yields an empty list, so the grid shows no cells.
            fileList.addAll(getParcelableArrayListExtra(FILE_LIST) ?: arrayListOf())
        }
    }

    override fun initView() {
        val ivBack = findViewById<ImageView>(R.id.iv_back)
        val ivBackPreview = findViewById<ImageView>(R.id.iv_back_preview)
        val title = findViewById<TextView>(R.id.tv_title)
        layoutPreview = findViewById(R.id.layout_preview)
        btnSelect = findViewById(R.id.btn_select)
        ivPreview = findViewById(R.id.iv_preview)

        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching views behind it.
        layoutPreview.setOnClickListener{ }
        ivBackPreview.setOnClickListener { layoutPreview.visibility = View.GONE }
        btnSelect.setOnClickListener {
            val fileUri: Any = ivPreview.tag
            if (fileUri is Uri) {
                finishWithResult(fileUri)
            }
        }
        title.setText(R.string.single_select_picture)

        ivBack.setOnClickListener { onBackPressed() }

        initFragment()
    }

    private fun finishWithResult(fileUri: Uri?) {
        val intent = Intent()
        intent.data = fileUri
        setResult(Activity.RESULT_OK, intent)
        finish()
    }


    private fun initFragment() {
        val layout = findViewById<FrameLayout>(R.id.fl_fragment_container)
        // Deferred with post until the container has been laid out, because itemSize is computed
        // from its width.
        layout.post {
            val recyclerView = RecyclerView(this)
            val space = SizeUtils.dp2px(6f);
            // Width of one column after three gaps; for example, a 1080 px container with an 18 px
            // space gives (1080 - 54) / 4 = 256.
            val itemSize = ((layout.width - 3 * space).toFloat() / 4).toInt()
            recyclerView.layoutManager = GridLayoutManager(recyclerView.context, 4)
            recyclerView.addItemDecoration(GridViewSpaceItemDecoration(0, space / 2, space))
            recyclerView.adapter = SingleFileSelectorAdapter(fileList,
                itemSize,
                { uri, i -> previewPhoto(uri) },
                { uri, i -> finishWithResult(uri) })
            recyclerView.setHasFixedSize(true)
            this@SingleFileSelectorActivity.recyclerView = recyclerView
            layout.addView(recyclerView, FrameLayout.LayoutParams(-1, -1))
        }
    }

    /**
     * The Uri is stored in the preview image's tag so the select button can return that same Uri
     * later.
     */
    private fun previewPhoto(fileUri: Uri?) {
        if (fileUri == null) return
        ivPreview.tag = fileUri
        ImageLoader.loadUrl(this, fileUri, ivPreview, ImageLoader.Options().override(MAX_IMAGE_DIMENSION))
        layoutPreview.visibility = View.VISIBLE
    }
}
