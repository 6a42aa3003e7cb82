package app.core

/**
 * All counters default to 0 and uid to "". The overall totals are fixed once built, while the wifi
 * and mobile fields stay mutable.
 */
data class Usage(
    val totalRxBytes: Long = 0,  // 总接收数据
    val totalTxBytes: Long = 0,  // 总发送数据
    var wifiTotalData: Long = 0,  // wifi总数据
    var mobileTotalData: Long = 0,  // 移动数据总数据
    var mobileRxBytes: Long = 0,  // 移动数据接收数据
    var mobileTxBytes: Long = 0,  // 移动数据发送数据
    var wifiRxBytes: Long = 0,  // wifi接收数据
    var wifiTxBytes: Long = 0, // wifi发送数据
    val uid: String = ""   // 应用唯一标识
)
