package app.core

import io.reactivex.functions.Consumer

/** Hands a calendar step's result to [onResult]; [kind] tells the callers apart. */
class CalendarResultConsumer(private val onResult: (Boolean) -> Unit, private val kind: Int) : Consumer<Boolean> {
    override fun accept(result: Boolean) = onResult(result)
}
