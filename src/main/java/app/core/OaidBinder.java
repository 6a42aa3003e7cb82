package app.core;

import android.content.Context;
import android.content.Intent;

import com.jls.oaid.IGetter;

/**
 * Binds a com.jls-style provider's OAID service (AsusOaidProvider) through OaidServiceConnection,
 * which reads the id with the query and tells the provider's getter the outcome.
 */
public final class OaidBinder {
    public final Context context;
    public final IGetter getter;
    public final OaidQuery query;

    public OaidBinder(Context context, IGetter getter, OaidQuery query) {
        this.context = context;
        this.getter = getter;
        this.query = query;
    }

    public void bind(Intent intent) {
        OaidServiceConnection.bind(context, intent, new com.garrilix.fingerprint.oaid.IGetter() {
            @Override
            public void onOAIDGetComplete(String oaid) {
                getter.onOAIDGetComplete(oaid);
            }

            @Override
            public void onOAIDGetError(Exception error) {
                getter.onOAIDGetError(error);
            }
        }, query);
    }
}
