package com.garrilix.common.destroy

/** The server accepted the deletion: the page hears it through logOutSuccess. */
class RequestClearUserCallback(private val viewModel: LogOutViewModel) : (Any?) -> Unit {
    override fun invoke(result: Any?) {
        viewModel.logOutSuccess.value = result
    }
}
