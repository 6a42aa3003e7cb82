package app.core

import kotlin.jvm.internal.DefaultConstructorMarker

/** Empty type whose constructor only takes the synthetic constructor marker. */
class DefaultArgsMarker(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?)
