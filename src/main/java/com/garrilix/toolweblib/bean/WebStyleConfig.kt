package com.garrilix.toolweblib.bean

import java.io.Serializable

/**
 * What ToolWebActivity shows: the page's url, its title (none hides the title bar) and the title
 * bar's colours as "#rrggbb" strings.
 */
data class WebStyleConfig(
    var url: String? = null,
    var title: String? = null,
    var bgColor: String? = null,
    var titleColor: String? = null
) : Serializable {
    val bgColorOrDefault: String
        get() = if (bgColor.isNullOrEmpty()) "#FFFFFF" else bgColor!!

    val titleColorOrDefault: String
        get() = if (titleColor.isNullOrEmpty()) "#333333" else titleColor!!
}
