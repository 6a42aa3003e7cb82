package app.core

// Runs one of several deferred tasks on the given target, chosen by caseIndex.
class TaskDispatcher(val target: Any, val caseIndex : Int) : Runnable{
    override fun run() {
        when(caseIndex) {
            9->{
                (target as HonorOaidConnection).fail("Honor HnOaIdService callback timeout")
            }

            10->{
                target as OaidServiceConnection
                target.onFailure(
                    OaidLookupException(
                        "Service acquisition timeout after ${target.timeoutMillis}",
                        0,
                    )
                )
            }

        }
    }
}
