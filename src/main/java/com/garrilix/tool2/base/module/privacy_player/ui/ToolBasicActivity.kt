package com.garrilix.tool2.base.module.privacy_player.ui

import android.os.Bundle
import com.garrilix.tool2.base.module.BaseReplaceFragmentActivity

/** Hosts a tool page chosen by the launch action: "media_preview" shows the picture preview. */
class ToolBasicActivity : BaseReplaceFragmentActivity() {
    override fun initView(savedInstanceState: Bundle?) {
        if (savedInstanceState == null && intent.action == "media_preview") {
            prepare(ToolImagePreviewFragment())
        }
        super.initView(savedInstanceState)
    }
}
