/*
 * Drives the shared SensorManagerUtil singleton through Robolectric's shadow sensor manager to
 * check shake detection, and round-trips a TodayStepData through a Parcel. The singleton keeps its
 * fields between tests, so resetDetector puts them back to a known start before each test and
 * captures the shadow of the application's SensorManager. The reading helper uses that shadow to
 * deliver accelerometer events to whatever listener registerSensor registered. The shake test must
 * call registerSensor before any reading so a listener exists, and the other two tests show how
 * the stored KEY_SHOW_GUIDE flag and a missing accelerometer change what registerSensor does.
 */
package com.garrilix.tool2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Parcel;

import com.fenriza.step.lib.TodayStepData;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;


import app.core.KeyValueStore;
import app.core.SensorManagerUtil;

/** J13 shake detection on the accelerometer, J14 the step record. */
@RunWith(RobolectricTestRunner.class)
public class ShakeAndStepTest {
    /**
     * One shared instance, so anything a test sets here carries into the next test unless
     * resetDetector clears it.
     */
    private final SensorManagerUtil util = SensorManagerUtil.INSTANCE;
    private ShadowSensorManager sensors;

    @Before
    public void resetDetector() {
        // Each field is reset because the singleton outlives a test; status "0" is the value the
        // shake test expects before any shake has been seen.
        util.setSensorManager(null);
        util.setAccelerometer(null);
        util.setEnabled(true);
        util.setListening(false);
        util.setSensorStatus("0");
        util.setPaused(false);
        util.setAutoRefresh(true);
        // The shadow lets a test add sensors and push events straight to the registered listener
        // without real hardware.
        sensors = shadowOf((SensorManager) RuntimeEnvironment.getApplication().getSystemService(Context.SENSOR_SERVICE));
    }

    private void reading(Sensor sensor, float x, float y, float z) {
        util.setLastUpdateTime(0); // as if the last reading were long ago: readings under 100 ms apart are skipped
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(sensor)
                .setValues(new float[] {x, y, z}).setTimestamp(0).build());
    }

    @Test
    public void aShakeAfterTheFirstReadingFlagsAndStopsListening() {
        // The accelerometer has to be added to the shadow before registerSensor, because the test
        // then expects a listener to be registered on it.
        Sensor accelerometer = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        sensors.addSensor(accelerometer);
        // With the guide flag false, registerSensor goes on to look up the sensor; the third test
        // shows that true stops it earlier.
        KeyValueStore.putBoolean("KEY_SHOW_GUIDE", false);

        SensorManagerUtil.registerSensor();
        assertTrue(util.getListening());
        assertTrue(sensors.hasListener(util.getSensorListener()));

        reading(accelerometer, 0f, 0f, 9.8f); // first reading only sets the baseline
        reading(accelerometer, 0f, 0.1f, 9.8f); // still
        assertEquals("0", util.getSensorStatus());

        // From the still baseline, a change of 6 on x counts as a shake while the earlier 0.1
        // change on y did not. After it the status becomes "1", detection is disabled and the
        // listener is removed.
        reading(accelerometer, 6f, 0f, 9.8f);
        assertEquals("1", util.getSensorStatus());
        assertFalse(util.getEnabled());
        assertFalse(sensors.hasListener(util.getSensorListener()));
    }

    @Test
    public void withoutAnAccelerometerTheStatusIsTwoAndNothingListens() {
        KeyValueStore.putBoolean("KEY_SHOW_GUIDE", false);
        // No accelerometer is added in this test, so registerSensor records status "2" and
        // registers nothing.
        SensorManagerUtil.registerSensor();
        assertEquals("2", util.getSensorStatus());
        assertFalse(util.getListening());
    }

    @Test
    public void whileTheGuideShowsNoSensorIsLookedUp() {
        KeyValueStore.putBoolean("KEY_SHOW_GUIDE", true);
        SensorManagerUtil.registerSensor();
        // The manager stays null, so the guide check comes before any lookup of the sensor
        // service.
        assertEquals(null, util.getSensorManager());
    }

    @Test
    public void stepRecordSurvivesAParcel() {
        TodayStepData step = new TodayStepData("2024-05-01");
        step.setDate(1714521600000L);
        step.setStep(8321);
        Parcel parcel = Parcel.obtain();
        step.writeToParcel(parcel, 0);
        // Rewinding is required so CREATOR reads from the start of what writeToParcel wrote rather
        // than from its end.
        parcel.setDataPosition(0);
        TodayStepData back = TodayStepData.CREATOR.createFromParcel(parcel);
        // The expected text shows today, date and step all survive the round trip; the leading ",
        // " is part of the output as produced.
        assertEquals("TodayStepData{, today=2024-05-01, date=1714521600000, step=8321}", back.toString());
    }
}
