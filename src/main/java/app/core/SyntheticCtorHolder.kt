/*
 * Declares a stateless class built from a nullable DefaultConstructorMarker parameter.
 */
package app.core

import kotlin.jvm.internal.DefaultConstructorMarker

class SyntheticCtorHolder(
    marker: DefaultConstructorMarker?,
)
