package app.core

import android.content.Context

/** What a folder list needs from its screen: the context to open an item from. */
class PictureFolderConfig(@JvmField val context: Context)
