package app.core

/** Alipay refused the sign-in: the bind fails and the withdraw stops. */
class AliAuthFailCallback(private val binding: ClassFieldBinding) : (String?) -> Unit {
    override fun invoke(message: String?) {
        val viewModel = binding.viewModel ?: return
        WithdrawBindTask(viewModel, 0).run()
    }
}
