package app.core;

import com.airbnb.lottie.model.KeyPath;
import com.airbnb.lottie.value.LottieValueCallback;

import java.util.ArrayList;

public interface KeyPathResolver {

    public void resolveKeyPath(KeyPath keyPath, int depth,
                               ArrayList<KeyPath> accumulator, KeyPath currentKeyPath);

    /**
     * The callback is an untyped Object, so matching it to LottieValueCallback<T> is left to the
     * implementation.
     */
    public <T> void setValueCallback(LottieValueCallback<T> property, Object callback);

}
