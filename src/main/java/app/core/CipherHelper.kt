package app.core

import com.garrilix.mvvm.secure.NetHelp

/** The app's string cipher under another name: NetHelp's (the PrilaRix native cipher). */
class CipherHelper {
    companion object {
        fun encrypt(value: String?): String? = value?.let { NetHelp.encrypt(it) }

        fun decrypt(value: String?): String? = value?.let { NetHelp.decrypt(it) }
    }
}
