/*
 * Returns the platform's default X509 trust manager: initializing the default-algorithm
 * TrustManagerFactory with a null KeyStore loads the system trust store.
 */
package app.core

import java.security.KeyStore
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager

object SystemTrustManagerProvider {
    fun getSystemTrustManager(): X509TrustManager {
        val factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
        factory.init(null as KeyStore?)
        // Throws IllegalArgumentException when the factory yields no managers or the first is not
        // an X509TrustManager.
        return factory.trustManagers
            .firstOrNull() as? X509TrustManager
            ?: throw IllegalArgumentException("No system X509TrustManager available")
    }
}
