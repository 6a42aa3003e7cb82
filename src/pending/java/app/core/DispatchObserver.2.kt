// Piece of app/core/DispatchObserver.kt: the branches of onChanged's `when (caseId)` whose classes do not compile yet.
// Each goes back into DispatchObserver.kt, with its imports, once they do.
// Its imports: com.common.withdraw.dialog.BaseWithdrawDialogFragment, com.garrilix.common.base.base.BaseVmDbDialogFragment (the other branches are in the build).
            0 -> {
                (target as BaseWithdrawDialogFragment<*>).apply {
                    // After the first emission, a null value throws NullPointerException here.
                    if (!isFirst) {
                        // Network state changes need no handling beyond a present state
                        value!!
                    }
                }
            }
            1 -> {
                (target as BaseVmDbDialogFragment<*, *>).apply {
                    // After the first emission, a null value throws NullPointerException here.
                    if (!isFirst) {
                        // Network state changes need no handling beyond a present state
                        value!!
                    }
                }
            }
