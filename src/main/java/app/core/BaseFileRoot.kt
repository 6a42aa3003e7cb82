/*
 * Holds a root directory; each subclass decides which file resolveFile returns.
 */
package app.core

import java.io.File

abstract class BaseFileRoot(val root : File) {
    abstract fun resolveFile(): File
}
