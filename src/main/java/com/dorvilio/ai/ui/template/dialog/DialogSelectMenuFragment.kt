/*
 * Shows a full-screen dialog that lists albums in a two-column grid and reports the one the user
 * taps. The caller supplies the albums, the current album name and two listeners through setters,
 * and none of them is stored in the arguments. setAlbums may be called before or after the view
 * exists: before, the data waits and onViewCreated builds the list; after, the list and title
 * refresh at once. Tapping an album calls onAlbumSelected and then closes the dialog, tapping the
 * header or bottom area only closes it, and onDismiss forwards every dismissal to onDialogDismiss.
 */
package com.dorvilio.ai.ui.template.dialog

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import androidx.core.view.WindowCompat
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.GridLayoutManager
import com.dorvilio.ai.R
import com.dorvilio.ai.databinding.DialogAlbumSelectBinding
import com.dorvilio.ai.network.bean.AlbumInfo
import com.dorvilio.ai.ui.template.item.AlbumSelectFlexibleItem
import eu.davidea.flexibleadapter.FlexibleAdapter
import eu.davidea.flexibleadapter.items.IFlexible

class DialogSelectMenuFragment : DialogFragment() {

    private var _binding: DialogAlbumSelectBinding? = null
    private val binding get() = _binding!!
    /**
     * Cleared and refilled on each setAlbums call, so each call replaces the previous list rather
     * than adding to it.
     */
    private val albums = mutableListOf<AlbumInfo>()
    private var currentAlbumName: String? = null
    private var onAlbumSelected: ((AlbumInfo) -> Unit)? = null
    private var onDialogDismiss: (() -> Unit)? = null
    /**
     * Set by the first dismissWithAnimation call, so that rapid taps, such as an album tap
     * followed by a header tap, dismiss only once.
     */
    private var isDismissing = false
    private var adapter: FlexibleAdapter<IFlexible<*>>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_FRAME, android.R.style.Theme_Translucent_NoTitleBar)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = DialogAlbumSelectBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onDestroyView() {
        adapter = null
        _binding = null
        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal, including ones that do not go through dismissWithAnimation.
        onDialogDismiss?.invoke()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.let { window ->
            WindowCompat.setDecorFitsSystemWindows(
                dialog?.window!!,
                false
            )
            window.setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT
            )
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
            @Suppress("DEPRECATION")
            window.addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupViews()
        populateAlbums()
    }

    private fun setupViews() {
        // A null current name shows an empty title.
        binding.tvAlbumTitle.text = currentAlbumName ?: ""
        binding.imgAlbumIndicator.setImageResource(R.mipmap.ic_photo_up)

        binding.layoutAlbumSelector.setOnClickListener {
            dismissWithAnimation()
        }

        binding.llyBottomUp.setOnClickListener {
            dismissWithAnimation()
        }

        // Starts empty; populateAlbums fills it once the albums are known.
        adapter = FlexibleAdapter(mutableListOf<IFlexible<*>>())
        binding.recyclerAlbum.layoutManager = GridLayoutManager(context, 2)
        binding.recyclerAlbum.adapter = adapter
    }

    private fun dismissWithAnimation() {
        if (isDismissing) return
        isDismissing = true
        dismissAllowingStateLoss()
    }

    private fun populateAlbums() {
        // Returns before setupViews has run and after onDestroyView, when there is no adapter;
        // setAlbums then only stores the data.
        val adapter = this.adapter ?: return
        val currentName = currentAlbumName
        // The currently selected album is found by comparing names with ==, so two albums that
        // share a name are both marked.
        val items: MutableList<IFlexible<*>> = albums.map { album ->
            AlbumSelectFlexibleItem(
                album,
                { selected ->
                    onAlbumSelected?.invoke(selected)
                    dismissWithAnimation()
                },
                album.name == currentName
            )
        }.toMutableList()
        // Replaces the whole data set instead of merging it with the old items.
        adapter.updateDataSet(items)
    }

    fun setAlbums(albumList: List<AlbumInfo>, currentName: String?) {
        albums.clear()
        albums.addAll(albumList)
        currentAlbumName = currentName
        // Checks _binding rather than binding, because the binding getter throws when there is no
        // view.
        if (_binding != null) {
            binding.tvAlbumTitle.text = currentAlbumName ?: ""
            populateAlbums()
        }
    }

    fun setOnAlbumSelectedListener(listener: (AlbumInfo) -> Unit) {
        this.onAlbumSelected = listener
    }

    fun setOnDialogDismissListener(listener: () -> Unit) {
        this.onDialogDismiss = listener
    }
}
