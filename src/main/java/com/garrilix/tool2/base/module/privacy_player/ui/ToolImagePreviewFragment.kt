/*
 * Shows a horizontal pager of images that arrive as JSON. preview serializes the media list with
 * Gson into a bundle, together with a start position, and opens ToolBasicActivity with action
 * media_preview. initView parses that string back, fills ImagePreviewPageAdapter, and keeps the
 * page counter in step through a page-change callback. A missing or empty string, a JSON syntax
 * error or a null parse result gives an empty list, so mediaList is non-null after initView.
 */
package com.garrilix.tool2.base.module.privacy_player.ui

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import androidx.viewpager2.widget.ViewPager2
import com.google.gson.JsonSyntaxException
import com.google.gson.reflect.TypeToken
import com.google.gson.stream.JsonReader
import com.garrilix.common2.base.BaseToolVDFragment
import com.garrilix.tool2.base.module.privacy_player.adapter.ImagePreviewPageAdapter
import com.garrilix.tool2.databinding.Tool2FragmentImagePreviewBinding
import com.luck.picture.lib.entity.LocalMedia
import app.core.FragmentBindingHandler
import app.core.GsonHolder
import app.core.StatusBarUtils
import me.hgj.jetpackmvvm.base.viewmodel.BaseViewModel
import java.io.StringReader
import java.lang.reflect.Type

class ToolImagePreviewFragment : BaseToolVDFragment<BaseViewModel, Tool2FragmentImagePreviewBinding>() {
    companion object {
        fun preview(
            context: Context,
            position: Int,
            mediaList: List<LocalMedia>
        ) {
            val bundle = Bundle().apply {
                // The list travels as a JSON string, so the receiver must parse it with the same
                // LocalMedia type.
                putString("local_media_list", GsonHolder.gson.toJson(mediaList))
                putInt("position", position)
            }
            context.startActivity(
                Intent(context, ToolBasicActivity::class.java)
                    .putExtras(bundle)
                    .setAction("media_preview")
            )
        }
    }

    private var pageAdapter: ImagePreviewPageAdapter? = null

    var mediaList: List<LocalMedia>? = null

    override fun initView(savedInstanceState: Bundle?) {

        StatusBarUtils.setupStatusBar(activity)
        StatusBarUtils.setupSystemBars(activity)
        StatusBarUtils.setStatusBarColor(activity,Color.parseColor("#070E1E"))

        mDatabind.setHandler(FragmentBindingHandler(this@ToolImagePreviewFragment))
        val source: String? = arguments?.getString("local_media_list")
        val int: Int? = arguments?.getInt("position")

        mediaList = if (!TextUtils.isEmpty(source)){
            val type: Type = object : TypeToken<List<LocalMedia>>() {}.type
            val gson = GsonHolder.gson
            if (source != null && !TextUtils.isEmpty(source)) {
                try {
                    val jsonReader = JsonReader(StringReader(source))
                    // A lenient reader accepts slightly non-standard JSON, such as unquoted names,
                    // instead of throwing.
                    jsonReader.setLenient(true)
                    gson.fromJson<List<LocalMedia>>(jsonReader, type) ?: arrayListOf()
                } catch (e: JsonSyntaxException) {
                    arrayListOf()
                }
            } else {
                arrayListOf()
            }
        }else{
            arrayListOf()
        }

        // The counter always starts at page 1; three items give "1/3".
        mDatabind.layoutTop.tvPageIndex.text = "1/${mediaList?.size}"
        mDatabind.viewPager.orientation = ViewPager2.ORIENTATION_HORIZONTAL
        pageAdapter = ImagePreviewPageAdapter()
        // Keeps every other page loaded: 5 items give a limit of 4. With 0 or 1 items the limit is
        // 1, because ViewPager2 rejects values below 1 apart from its default constant.
        mDatabind.viewPager.offscreenPageLimit = if ((mediaList?.size!! - 1) > 0) mediaList?.size!! - 1 else 1
        mDatabind.viewPager.adapter = pageAdapter

        mDatabind.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            override fun onPageSelected(position: Int) {
                // position is zero-based, so page index 2 of 5 shows "3/5".
                mDatabind.layoutTop.tvPageIndex.text = "${position + 1}/${mediaList?.size}"
            }
        })

        pageAdapter?.let { adapter ->
            val collection: Collection<LocalMedia>? = mediaList
            val datas = adapter.datas
            // Identity check: if the source were the adapter's own list, clearing it first would
            // empty the source too, which is why the next branch copies it.
            if (collection !== datas) {
                datas.clear()
                if (!collection.isNullOrEmpty()) {
                    datas.addAll(collection)
                }
            } else if (!collection.isNullOrEmpty()) {
                // copy first, since the source is the adapter's own list
                val copy = ArrayList(collection)
                datas.clear()
                datas.addAll(copy)
            } else {
                datas.clear()
            }
            // The whole list is replaced, so a full refresh is used.
            adapter.notifyDataSetChanged()
        }

    }

    override fun createObserver() {}
}
