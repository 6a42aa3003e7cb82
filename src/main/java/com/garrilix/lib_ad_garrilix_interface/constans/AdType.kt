/*
 * Lists the six ad kinds, each carrying the display name given to it.
 */
package com.garrilix.lib_ad_garrilix_interface.constans

/**
 * 广告类型；adTypeName 是回传给游戏与上报使用的名称。
 */
enum class AdType(val adTypeName: String) {
    REWARD("激励视频"),
    REWARD_REWARD("双激励视频"),
    INTERFULL("插全屏"),
    REWARD_INTERFULL("激励插全屏"),
    FEED("信息流"),
    SPLASH("开屏"),
}
