/*
 * Parcelable creator for TodayStepData; reading the fields is left to TodayStepData's own Parcel
 * constructor.
 */
package app.core;

import android.os.Parcel;
import android.os.Parcelable;

import com.fenriza.step.lib.TodayStepData;

/** Rebuilds a TodayStepData from the fields its writeToParcel wrote. */
public final class TodayStepDataCreator implements Parcelable.Creator<TodayStepData> {
    @Override
    public TodayStepData createFromParcel(Parcel source) {
        return new TodayStepData(source);
    }

    @Override
    public TodayStepData[] newArray(int size) {
        // Array slots start null and are filled by the caller.
        return new TodayStepData[size];
    }
}
