/*
 * Callable that loads a Lottie animation for resId on whichever thread calls it; when the view's պ
 * is true it resolves a file for resId and passes it to loadAnimation, otherwise it passes null.
 */
package app.core;

import com.airbnb.lottie.LottieAnimationView;

import java.util.concurrent.Callable;

public final class LottieAsyncLoader implements Callable {
    public final LottieAnimationView view;
    public final int resId;


    public LottieAsyncLoader(LottieAnimationView view, int resId) {
        this.view = view;
        this.resId = resId;
    }

    @Override
    public final Object call() {
        LottieAnimationView view = this.view;
        return view.պ ? AnimationFactory.loadAnimation(view.getContext(), resId, AnimationFactory.resolveAnimationFile(resId, view.getContext())) : AnimationFactory.loadAnimation(view.getContext(), resId, null);
    }

}
