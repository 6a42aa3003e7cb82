package app.core

import androidx.recyclerview.widget.RecyclerView
import com.luck.picture.libTool.entity.LocalMedia

/** A long press on an item of the preview strip. */
interface MediaLongPressCallback {
    fun onLongPress(holder: RecyclerView.ViewHolder, media: LocalMedia)
}
