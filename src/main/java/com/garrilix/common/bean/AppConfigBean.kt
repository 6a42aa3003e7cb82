package com.garrilix.common.bean

import com.garrilix.common.shortcut.ShortcutBean
import com.google.gson.annotations.SerializedName

/**
 * 服务端下发的应用配置（这里列出广告与游戏宿主读取的字段）。
 */
class AppConfigBean {
    /** 激励模式，见 IncentiveMode.serverValue（4 为模式 4）。 */
    var incentiveBidding: Int = 0

    /** 1 开启广告，0 关闭。 */
    var adSwitch: Int = 1

    /** "1" 表示混合广告。 */
    var isUse_mix_ad: String = "0"

    /** 各广告开关，每项 {"key": ..., "open": 0/1}（见 AdSwitchStore）。 */
    var ad_switch_list: List<Map<String, Any>>? = null

    /** 激励视频与插全屏低于此 eCPM 时不展示（空为不限）。 */
    var jiliad_ecpm_skip_threshold: String = ""
    var jiliad_cqp_ecpm_skip_threshold: String = ""

    /** The ad placement ids and the TopOn app's id and key (AdIdConfigBean's fields), which applyConfig saves in AdConfigHolder. */
    var aid_list: AdIdConfigBean.AidList? = null
    var topon_app_id: String = ""
    var topon_app_key: String = ""

    /** 流量分组（广告 SDK 的自定义分组），键值都有时才生效。 */
    var liuliang_group_key: String? = null
    var liuliang_group_value: String? = null

    /** 应用商店布局与信息流布局的开屏开关。 */
    var isStoreKpSwitch: Boolean = false
    var isXxlKpSwitch: Boolean = false

    /** Whether the splash shows the healthy-gaming notice. */
    var isShowAgeWarn: Boolean = false

    /** The game's page, kept for the game host in display mode 0. */
    var game_web_url: String? = null

    /** The game's local package: its version and the MD5 of its zip. */
    var game_zip_ver: String? = null
    var game_zip_md5: String? = null

    /** The security SDK (HTProtect) product id. */
    var yidun_product_id: String = ""

    /** 激励视频后做风险检测的次数上限。 */
    var yidun_check_risk_count: Int = 0

    /** 大额提现验证前的说明（HTML），提现页未给说明时显示。 */
    var yzsm: String? = null

    /** 1: the app opens its main screen (KEY_TO_MAIN_ACTIVITY); 0: it does not. */
    var displayMode: Int = -1

    /** Whether the event tracker listens (KEY_EVENT_TRACKER). */
    var isBdJianTing: Boolean = false

    /** The WeChat app's id and secret (AppKeys). */
    var wechatConf: WechatConf? = null

    /** Real-name check at start: 1 asks for it, 2 says it was done in the anti-addiction system, 0 skips it. */
    var is_show_real: Int = 0

    /** Anti-addiction for minors: 1 on, 0 off. */
    var is_show_prevent_addiction: Int = 0

    /** Whether the user is an adult (anti-addiction does not apply). */
    @SerializedName("is_adult")
    var isIs_adult: Boolean = false

    /** The anti-addiction limit tip; set while the user may not play. */
    var tip: PreventAddictionTipBean? = null

    /** The account-deletion notice page (KEY_DESTROY_ACCOUNT_LINK). */
    var destroy_account_link: String? = null

    /** The user the server knows this device as. */
    var userData: UserData? = null

    /** Set once the config has been fetched and applied. */
    private var newConfig: Boolean = false

    fun isNewConfig(): Boolean = newConfig

    fun setNewConfig(value: Boolean) {
        newConfig = value
    }

    class WechatConf {
        var appId: String = ""
        var appSecret: String = ""
    }

    class UserData {
        var uid: String = ""
        var wxOpenId: String = ""
        var isOld: Boolean = false
        var uname: String? = null
        var pic: String? = null
        var bind_wx: Boolean = false
    }

    /** Whether the start-up YiDun risk check runs. */
    private var yidun_check_risk: Boolean = false

    fun isYidun_check_risk(): Boolean = yidun_check_risk

    /** The launcher shortcuts the game host publishes. */
    var app_shortcuts: List<ShortcutBean>? = null

    /** The three calendar reminder titles. */
    var rewardupgrade_rili_text_one: String? = null
    var rewardupgrade_rili_text_two: String? = null
    var rewardupgrade_rili_text_three: String? = null
}
