package app.core

import android.graphics.Bitmap
import java.io.File

/** A hidden video and its thumbnail (null when none could be made). */
class PrivacyVideoItem(@JvmField val file: File, @JvmField val thumbnail: Bitmap?)
