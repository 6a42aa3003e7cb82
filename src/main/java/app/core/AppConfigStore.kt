/*
 * One shared, volatile slot for the app config, starting with defaults.
 */
package app.core

import com.garrilix.common.bean.AppConfigBean

/**
 * 当前应用配置（默认值直到配置下发）；AppConfigManager.appConfig 读写的是同一份配置。
 */
object AppConfigStore {
    @JvmField
    @Volatile
    var config: AppConfigBean? = AppConfigBean()
}
