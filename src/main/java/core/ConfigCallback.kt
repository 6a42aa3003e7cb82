package core

import app.core.FailureListener
import com.gm.home.viewmodel.HomeSplashViewModel

/** The splash's config fetch: fetched or not, the splash ad goes on with what is known. */
class ConfigCallback(private val viewModel: HomeSplashViewModel) : FailureListener {
    override fun onSuccess(code: Int, message: String?) {
        viewModel.startSplash()
    }

    override fun onFail(code: Int, message: String?) {
        viewModel.startSplash()
    }
}
