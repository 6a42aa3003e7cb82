/*
 * Routes Observer updates to one of several screens, choosing the handler by caseId and casting
 * target and value to the types that handler expects. Most branches refill a list adapter from the
 * value and switch between an empty and a content state. One branch posts a crop event and
 * schedules a task, and the fallback passes a WeChat login result to a web page through
 * JavaScript. A target or value of the wrong type makes its cast throw ClassCastException.
 */
package app.core

import androidx.lifecycle.Observer
import com.daltalin.gm.activity.GMWebActivity
import com.garrilix.common.bean.WechatBean
import com.garrilix.common.utils.GsonUtil
import org.json.JSONObject
import com.garrilix.lib_photo_select.ui.ToolLibPhotoSelectFragment
import com.garrilix.tool2.base.module.camera.fragment.ToolImageCropFragment
import com.garrilix.tool2.base.module.main.ToolMainActivity

/** Observer shared by several screens; [caseId] selects which handler runs for [target]. */
class DispatchObserver(val target: Any, val caseId: Int): Observer<Any?> {

    override fun onChanged(value: Any?) {
        when (caseId) {
            2 -> {
                target as ToolLibPhotoSelectFragment
                // The element type is erased, so this cast checks only that the value is a List;
                // the elements themselves are not checked here.
                val newData = value as List<Nothing>
                val mData = target.mediaItems
                // Page 1 replaces the list and scrolls to the top, while later pages append so
                // that existing rows keep their positions.
                if (target.page == 1) {
                    mData.clear()
                    mData.addAll(newData)
                    target.adapter?.notifyDataSetChanged()
                    target.binding.recyclerView.smoothScrollToPosition(0)
                } else {
                    // The position is captured before addAll: with 20 items and 10 new ones, the
                    // insert is reported at position 20 for 10 rows.
                    val position = mData.size
                    mData.addAll(newData)
                    target.adapter?.notifyItemRangeInserted(position, newData.size)
                }
            }
            3 -> {
                target as ToolImageCropFragment
                val it = value as String?
                EventBusHelper.getDefault().post(ImageCropEvent().apply {
                    this.value = it
                })
                // The follow-up CropTask runs on the fragment's handler after a 100 ms delay
                // rather than inline.
                target.handler.postDelayed(CropTask(target, 2), 100)
            }
            4 -> {
                ToolMainActivity.handleList(target as ToolMainActivity, value as List<Nothing>)
            }
            5 -> {
                val mActivity = target as com.garrilix.tool2.base.module.privacyFolder2.picture.PicturePrivacyFolderActivity
                val list = value as ItemSequence
                // Emptiness is tested through an iterator, so an empty sequence disables confirm
                // and shows the empty state before the adapter is refilled.
                if (!list.iterator().hasNext()) {
                    mActivity.mDatabind.tvConfirm.isEnabled = false
                    mActivity.mDatabind.stateLayout.showEmpty()
                } else {
                    mActivity.mDatabind.tvConfirm.isEnabled = true
                    mActivity.mDatabind.stateLayout.showContent()
                }
                val mAdapter = mActivity.adapter
                // The adapter's items are replaced wholesale and a full refresh is signalled, so
                // no per-row animations occur.
                mAdapter.items.clear()
                mAdapter.items.addAll(list)
                mAdapter.notifyDataSetChanged()
            }
            6 -> {
                val mActivity = target as com.garrilix.tool2.base.module.privacyFolder2.video.VideoPrivacyFolderActivity
                val list = value as ItemSequence
                if (!list.iterator().hasNext()) {
                    mActivity.mDatabind.tvConfirm.isEnabled = false
                    mActivity.mDatabind.stateLayout.showEmpty()
                } else {
                    mActivity.mDatabind.tvConfirm.isEnabled = true
                    mActivity.mDatabind.stateLayout.showContent()
                }
                val mAdapter = mActivity.adapter
                mAdapter.items.clear()
                mAdapter.items.addAll(list)
                mAdapter.notifyDataSetChanged()
            }
            // This is the same refill as the privacyFolder2 branches, except that there is no
            // confirm button to enable or disable.
            7 -> {
                val mActivity = target as com.garrilix.tool2.base.module.privacy_player.privacyFolder.picture.PicturePrivacyFolderActivity
                val list = value as ItemSequence
                if (!list.iterator().hasNext()) {
                    mActivity.mDatabind.stateLayout.showEmpty()
                } else {
                    mActivity.mDatabind.stateLayout.showContent()
                }
                val mAdapter = mActivity.adapter
                mAdapter.items.clear()
                mAdapter.items.addAll(list)
                mAdapter.notifyDataSetChanged()
            }
            8 -> {
                val mActivity = target as com.garrilix.tool2.base.module.privacy_player.privacyFolder.video.VideoPrivacyFolderActivity
                val list = value as ItemSequence
                if (!list.iterator().hasNext()) {
                    mActivity.mDatabind.stateLayout.showEmpty()
                } else {
                    mActivity.mDatabind.stateLayout.showContent()
                }

                val mAdapter = mActivity.adapter
                mAdapter.items.clear()
                mAdapter.items.addAll(list)
                mAdapter.notifyDataSetChanged()
            }
            else -> {
                target as GMWebActivity
                // Values are passed as quoted JS string literals so quotes in them cannot break out
                if (value is WechatBean){
                    target.mDatabind.webView.loadUrl("javascript:loginWxSuccess(" + JSONObject.quote(GsonUtil.serializedToJson(value)) + ")")
                }else{
                    target.mDatabind.webView.loadUrl("javascript:loginWxFail(" + JSONObject.quote(value.toString()) + ")")
                }
            }
        }
    }
}
