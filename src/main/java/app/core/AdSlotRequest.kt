package app.core

import com.garrilix.lib_ad_garrilix_interface.constans.AdType

/** 预加载清单的一项：广告类型与它的广告位。 */
data class AdSlotRequest(val adType: AdType, val placementIds: List<String>)
