/*
 * Looks up Throwable's public addSuppressed(Throwable) and getSuppressed methods once by
 * reflection. Each field is null when the runtime lacks that method.
 */
package app.core

import java.lang.reflect.Method

object SuppressedMethodLookup {
     @JvmField
     val addSuppressedMethod: Method? =
    Throwable::class.java.methods.firstOrNull { m ->
        m.name == "addSuppressed" &&
            m.parameterTypes.size == 1 &&
            m.parameterTypes[0] == java.lang.Throwable::class.java
    }

     @Suppress("unused")
     private val getSuppressedMethod: Method? =
    Throwable::class.java.methods.firstOrNull { m ->
        m.name == "getSuppressed"
    }

}
