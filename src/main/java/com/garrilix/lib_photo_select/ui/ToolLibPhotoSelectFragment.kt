/*
 * Lists local pictures or videos in a four-column grid, sixty per page, and keeps a capped list of
 * ticked items. When the view is created it checks the permission for the chosen kind. If the
 * permission is held it loads page 1 at once; otherwise it shows a rationale popup and requests
 * it. Each load sets loading. The observer of each delivered page clears loading and records
 * whether the page was full, and the scroll listener asks for the next page only when both allow
 * it. Taps go through toggle, which updates the selection, the cell and the bottom state.
 */
package com.garrilix.lib_photo_select.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.Toast
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.core.DispatchObserver
import app.core.PermissionDescriptionPopup
import app.core.PhotoQueryListener
import com.bumptech.glide.Glide
import com.garrilix.tool2.R
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.interfaces.OnQueryDataResultListener
import com.luck.picture.lib.loader.LocalMediaPageLoader

/**
 * The gallery picker: a grid of the device's pictures or videos ([getMediaTypeCode]) read page by
 * page from MediaStore after the storage permission, with up to [getMaxSelectCount] ticked.
 * Subclasses give the bars, the limit dialog and the bottom state.
 */
open class ToolLibPhotoSelectFragment : Fragment() {

    /** The picker's views. */
    class Binding(val root: View) {
        val topContainer: FrameLayout = root.findViewById(R.id.topContainer)
        val recyclerView: RecyclerView = root.findViewById(R.id.recyclerView)
        val bottomContainer: FrameLayout = root.findViewById(R.id.bottomContainer)
    }

    lateinit var binding: Binding
    val mediaItems = ArrayList<LocalMedia>()
    /**
     * The page last asked for, starting at 1; the scroll listener asks for page + 1.
     */
    var page = 1
    var adapter: RecyclerView.Adapter<*>? = null

    /** Each loaded page, posted from the loader's thread. */
    val selectedLiveData = MutableLiveData<ArrayList<*>>()

    private val selected = ArrayList<LocalMedia>()
    /**
     * True from a load call until the next page arrives, so scroll events during a load start no
     * second one.
     */
    private var loading = false
    /**
     * Whether the last page held exactly PAGE_SIZE items; a shorter page, such as 37 items, ends
     * the paging.
     */
    private var lastPageFull = false
    private var permissionPopup: PermissionDescriptionPopup? = null

    /**
     * Registered as a field so it exists before the fragment is created, as the activity result
     * API requires.
     */
    private val permissionRequest = registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
        permissionPopup?.dismiss()
        // Every requested permission must be granted; otherwise no load runs and the rationale is
        // shown as a toast.
        if (result.values.all { it }) load(1) else Toast.makeText(requireContext(), getPermissionRationale(), Toast.LENGTH_LONG).show()
    }

    open fun getPermissionRationale(): String = ""

    open fun getMaxSelectCount(): Int = 9

    /**
     * 0 reads pictures and 1 reads videos; the value also picks the Android 13+ permission and
     * whether the play badge shows.
     */
    open fun getMediaTypeCode(): Int = 0

    open fun createTopView(): View? = null

    open fun createBottomView(): View? = null

    open fun showOverLimitDialog(maxSelectCount: Int) {}

    open fun refreshBottomState() {}

    /**
     * Returns a copy, so a caller changing it leaves the ticks untouched.
     */
    fun getSelectedMedia(): ArrayList<LocalMedia> = ArrayList(selected)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = Binding(inflater.inflate(R.layout.lib_photo_select_fragment, container, false))
        createTopView()?.let { binding.topContainer.addView(it) }
        createBottomView()?.let { binding.bottomContainer.addView(it) }
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        adapter = MediaAdapter()
        binding.recyclerView.layoutManager = GridLayoutManager(requireContext(), 4)
        binding.recyclerView.adapter = adapter
        binding.recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                val last = (recyclerView.layoutManager as GridLayoutManager).findLastVisibleItemPosition()
                // With 60 items from page 1 and item 59 visible, this calls load(2); it waits
                // while a load runs or after a short page.
                if (!loading && lastPageFull && last >= mediaItems.size - 1) load(page + 1)
            }
        })
        selectedLiveData.observe(viewLifecycleOwner, DispatchObserver(this, 2))
        // Clears the loading flag and notes whether the page was full: 60 items gives true and 12
        // gives false.
        selectedLiveData.observe(viewLifecycleOwner) { loading = false; lastPageFull = it.size == PAGE_SIZE }
        refreshBottomState()
        val permissions = permissions()
        if (permissions.all { ContextCompat.checkSelfPermission(requireContext(), it) == PackageManager.PERMISSION_GRANTED }) {
            load(1)
        } else {
            // The popup explains the request while the system dialog is up, and the result
            // callback dismisses it.
            permissionPopup = PermissionDescriptionPopup(requireActivity()).apply {
                messageView.text = getPermissionRationale()
                showAtLocation(requireActivity().window.decorView, Gravity.TOP, 0, 0)
            }
            permissionRequest.launch(permissions)
        }
    }

    private fun permissions(): Array<String> = when {
        // Before Android 13 one storage permission covers both kinds; from 13 on the permission
        // depends on the media type.
        Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU -> arrayOf(Manifest.permission.READ_EXTERNAL_STORAGE)
        getMediaTypeCode() == 1 -> arrayOf(Manifest.permission.READ_MEDIA_VIDEO)
        else -> arrayOf(Manifest.permission.READ_MEDIA_IMAGES)
    }

    @Suppress("UNCHECKED_CAST")
    private fun load(nextPage: Int) {
        loading = true
        page = nextPage
        // Queries page nextPage with PAGE_SIZE items of the chosen media type and hands the
        // results to a PhotoQueryListener bound to this fragment.
        LocalMediaPageLoader(requireContext(), getMediaTypeCode()).loadPageMediaData(page, PAGE_SIZE, PhotoQueryListener(this) as OnQueryDataResultListener<LocalMedia>)
    }

    private fun toggle(media: LocalMedia, position: Int) {
        // remove returns true when the item was ticked, so a second tap unticks it; matching uses
        // LocalMedia's equals.
        if (!selected.remove(media)) {
            // At the limit, such as 9 of 9, a new tick is refused: the dialog shows, and neither
            // the cell nor the bottom state changes.
            if (selected.size >= getMaxSelectCount()) {
                showOverLimitDialog(getMaxSelectCount())
                return
            }
            selected.add(media)
        }
        adapter?.notifyItemChanged(position)
        refreshBottomState()
    }

    private inner class MediaAdapter : RecyclerView.Adapter<MediaAdapter.Holder>() {
        inner class Holder(view: View) : RecyclerView.ViewHolder(view) {
            val image: ImageView = view.findViewById(R.id.ivVideo)
            val play: View = view.findViewById(R.id.ivPlay)
            val tick: ImageView = view.findViewById(R.id.ivSlt)
        }

        override fun getItemCount(): Int = mediaItems.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder =
            Holder(LayoutInflater.from(parent.context).inflate(R.layout.tool2_item_folder, parent, false))

        override fun onBindViewHolder(holder: Holder, position: Int) {
            val media = mediaItems[position]
            Glide.with(holder.image).load(media.path).into(holder.image)
            holder.play.visibility = if (getMediaTypeCode() == 1) View.VISIBLE else View.GONE
            // The tick state comes from the selection list, so recycled cells show the right
            // state.
            holder.tick.isSelected = selected.contains(media)
            // The position is read at tap time, not captured at bind time, so it stays right after
            // the list shifts.
            holder.itemView.setOnClickListener { toggle(media, holder.bindingAdapterPosition) }
        }
    }

    companion object {
        const val PAGE_SIZE = 60
    }
}
