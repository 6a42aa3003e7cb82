package app.core

import kotlin.jvm.internal.DefaultConstructorMarker

/** Empty holder, created only through Kotlin's default-constructor marker. */
internal class CtorMarkerHolder(marker: DefaultConstructorMarker?)
