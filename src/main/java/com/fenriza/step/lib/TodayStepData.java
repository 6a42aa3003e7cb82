/*
 * Holds one step-count record, with a day label, a long date and a long step count, and carries it
 * between components through Java serialization or an Android Parcel.
 */
package com.fenriza.step.lib;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import app.core.TodayStepDataCreator;
import app.core.ToStringHelper;

public class TodayStepData implements Serializable, Parcelable {

	/**
	 * Android uses this creator to rebuild instances read from a Parcel.
	 */
	public static final Creator<TodayStepData> CREATOR = new TodayStepDataCreator();
	private String today;
	private long date, step;

	public TodayStepData() {
		super();
	}

	public TodayStepData(String today) {
		this.today = today;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them (string, date, step); changing one
	 * order without the other shifts the values.
	 */
	public TodayStepData(Parcel parcel) {
		today = parcel.readString();
		date = parcel.readLong();
		step = parcel.readLong();
	}

	@Override
	public final int describeContents() {
		return 0;
	}

	public final long getDate() {
		return date;
	}

	public final long getStep() {
		return step;
	}

	public final String getToday() {
		return today;
	}

	public final void setDate(long date) {
		this.date = date;
	}

	public final void setStep(long step) {
		this.step = step;
	}

	public final void setToday(String today) {
		this.today = today;
	}

	@Override
	public final String toString() {
		return ToStringHelper.appendLongAndChar(new StringBuilder("TodayStepData{, today=").append(today)
				.append(", date=").append(date).append(", step="), step, '}');
	}

	@Override
	public final void writeToParcel(Parcel dest, int flags) {
		dest.writeString(today);
		dest.writeLong(date);
		dest.writeLong(step);
	}
}
