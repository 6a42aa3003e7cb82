package app.core

/** Java's form of the work that runs once the licence gate is open. */
fun interface ReadyTask {
    fun run()
}
