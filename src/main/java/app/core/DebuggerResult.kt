/*
 * Carries an overall detection flag, one flag per check, and details.
 */
package app.core

data class DebuggerResult(
    val detected: Boolean,
    val ptrace: Boolean,
    val tracerPid: Boolean,
    val debugPort: Boolean,
    val frida: Boolean,
    val details: String,
) {
    companion object
}
