/*
 * Two kinds, UNKNOWN and GROMORE, with no fields or behaviour of their own.
 */
package com.garrilix.common.diagnostic

enum class Mode4DiagnosticAdapterKind { UNKNOWN, GROMORE }
