package com.garrilix.tool2.common.utils

/** The tool module's mobile network generations (NetworkTypeSwitchMap's cases). */
enum class NetworkType { NETWORK_5G, NETWORK_4G, NETWORK_3G, NETWORK_2G }
