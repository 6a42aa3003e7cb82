/*
 * Applies observed changes to the preview fragment according to mode. Mode 0 passes a LocalMedia
 * to Ӱ, mode 1 sets isSelected on ڔ when it is non-null, and other modes append a media list.
 */
package app.core

import androidx.lifecycle.Observer
import com.luck.picture.libTool.SelectorPreviewFragment
import com.luck.picture.libTool.entity.LocalMedia

class PreviewObserver(
    private val fragment: SelectorPreviewFragment,
    private val mode: Int
) : Observer<Any> {
    override fun onChanged(it: Any) {
        when (mode) {
            0 -> fragment.Ӱ(it as LocalMedia)
            1 -> fragment.ڔ?.let { view ->
                view.isSelected = it as Boolean
            }
            else -> {
                @Suppress("UNCHECKED_CAST")
                val refresh = it as List<LocalMedia>
                // The sizes before and after addAll give the inserted range. For example, 10 items
                // appended to 20 notify positions 20 through 29.
                val startSize: Int = SelectorPreviewFragment.ߟ().`ଘ`.size
                SelectorPreviewFragment.ߟ().`ଘ`.addAll(refresh.toMutableList())
                val endSize: Int = SelectorPreviewFragment.ߟ().`ଘ`.size
                fragment.ש().notifyItemRangeInserted(startSize, endSize - startSize)
                DebugLog.d("预览:第${fragment.`फ़`().ة}页数据,现有数据->${fragment.ש().mData.size}条")
            }
        }
    }

}
