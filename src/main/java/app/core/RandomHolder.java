/*
 * Holds a shared SecureRandom and a reference to the RandomStringHelper singleton.
 */
package app.core;

import java.security.SecureRandom;

public abstract class RandomHolder {

    public static final RandomStringHelper Companion = RandomStringHelper.INSTANCE;
    public static final SecureRandom SECURE_RANDOM = new SecureRandom();
}
