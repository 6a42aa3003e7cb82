/*
 * Holds either a loaded Lottie composition or the failure that replaced it; each constructor sets
 * one field and leaves the other null.
 */
package app.core;

import java.util.Arrays;
import com.airbnb.lottie.LottieComposition;

public final class Outcome {
    public final Throwable error;
    public final Object value;

    public Outcome(LottieComposition value) {
        this.value = value;
        this.error = null;
    }

    public Outcome(Throwable errorObj) {
        this.error = errorObj;
        this.value = null;
    }

    @Override
    public final boolean equals(Object otherObj) {
        if (this == otherObj) {
            return true;
        }
        if (!(otherObj instanceof Outcome)) {
            return false;
        }
        Outcome other = (Outcome) otherObj;
        // Values are compared with equals; a null value here falls through to the error
        // comparison.
        if (this.value != null && this.value.equals(other.value)) {
            return true;
        }
        // Errors match by toString, so two distinct exceptions with the same class and message
        // count as equal, and hashCode mirrors this by hashing that string.
        if (this.error != null && other.error != null) {
            return this.error.toString().equals(other.error.toString());
        }
        return false;
    }

    @Override
    public final int hashCode() {
        Object[] objArr = new Object[2];
        objArr[0] = this.value;
        objArr[1] = this.error == null ? null : this.error.toString();
        return Arrays.hashCode(objArr);
    }
}
