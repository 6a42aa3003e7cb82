package com.garrilix.gromore.adapter

import com.bytedance.sdk.openadsdk.TTCustomController

/**
 * 交给 GroMore 的隐私控制，沿用 SDK 的默认设置。
 */
class ConvertCustomController : TTCustomController()
