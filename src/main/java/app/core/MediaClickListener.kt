package app.core

/** A tap on an item of the album list or the preview strip, with its position. */
interface MediaClickListener : Marker4 {
    fun onItemClick(position: Int, item: Any)
}
