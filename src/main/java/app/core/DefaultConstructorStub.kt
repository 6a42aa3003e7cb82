package app.core

import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * Has no state or behaviour, and its constructor ignores the optional DefaultConstructorMarker it
 * is given.
 */
class DefaultConstructorStub(marker: DefaultConstructorMarker?) {
}
