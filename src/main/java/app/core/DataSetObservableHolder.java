/*
 * Gives each subclass instance its own DataSetObservable, created once in the constructor, for
 * registering and notifying observers.
 */
package app.core;

import android.database.DataSetObservable;

public abstract class DataSetObservableHolder {
    public final DataSetObservable dataSetObservable;

    public DataSetObservableHolder() {
        DataSetObservable observable = new DataSetObservable();
        dataSetObservable = observable;
    }
}
