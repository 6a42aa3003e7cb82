/*
 * Keeps the ad placement ids and the TopOn app id and key as serializable fields. Every field
 * starts as an empty string or an empty AidList, so a new instance has no null members.
 */
package com.garrilix.common.bean

import java.io.Serializable

/**
 * 广告位 id 配置（服务端下发，AdConfigHolder 持久化）。
 */
class AdIdConfigBean : Serializable {
    /**
     * AidList is Serializable too, which Java serialization of the outer bean needs.
     */
    var aid_list: AidList = AidList()
    var topon_app_id: String = ""
    var topon_app_key: String = ""

    /**
     * Each id defaults to an empty string until the server config fills it.
     */
    class AidList : Serializable {
        /** GroMore 应用 id */
        var TT_app_id: String = ""
        /** 激励视频 */
        var skip_reward_id: String = ""
        /** 与激励视频竞价的第二个激励视频 */
        var reward_bidding_id: String = ""
        /** 5 秒可跳过激励视频 */
        var five_s_reward_id: String = ""
        /** 插全屏 */
        var cqp_id: String = ""
        /** 与激励视频竞价的插全屏 */
        var bidding_cqp_id: String = ""
        /** 开屏 */
        var kp_id: String = ""
        /** 弹窗信息流 */
        var feed_id: String = ""
        /** 小信息流（横幅） */
        var feedSmall_id: String = ""
    }
}
