/*
 * Holds shared app state; reading context before it is assigned throws
 * UninitializedPropertyAccessException.
 */
package app.core

import android.app.Application

object AppContextHolder {
    lateinit var context: Application

    var cacheConfig: CacheConfig = CacheConfig(3).apply {
        context = null
        interfaceClasses = hashMapOf()
        objectClasses = hashMapOf()
    }
}
