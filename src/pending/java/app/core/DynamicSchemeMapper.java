/*
 * Maps a value by kind. Kinds 4 and 5, and any unlisted kind, wrap the value as a one-item
 * Flowable, Maybe or Observable. Kinds 0 to 3 cast it to DynamicScheme and pass it to one of four
 * MaterialDynamicColors static methods.
 */
package app.core;

import com.google.android.material.color.utilities.DynamicScheme;
import com.google.android.material.color.utilities.MaterialDynamicColors;

import io.reactivex.rxjava3.core.Flowable;
import io.reactivex.rxjava3.core.Maybe;
import io.reactivex.rxjava3.core.Observable;

import java.util.function.Function;

public final class DynamicSchemeMapper implements Function {
    public final int kind;

    public DynamicSchemeMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object apply(Object obj) {
        switch (kind) {
            case 4: return Flowable.just(obj);
            case 5: return Maybe.just(obj);
            // Kinds 0 to 3 throw ClassCastException when obj is not a DynamicScheme.
            case 0: return MaterialDynamicColors.ල((DynamicScheme) obj);
            case 1: return MaterialDynamicColors.Ӣ((DynamicScheme) obj);
            case 2: return MaterialDynamicColors.ܧ((DynamicScheme) obj);
            case 3: return MaterialDynamicColors.ሯ((DynamicScheme) obj);
            default: return Observable.just(obj);
        }
    }
}
