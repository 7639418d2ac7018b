/*
 * Checks that SwitchByMotion registers one sensor listener when it is built and that unregister
 * removes it, reading the listeners from Robolectric's shadow SensorManager.
 */
package com.pritalio.fw.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
public class SwitchByMotionTest {

	@Test
	public void unregisterLetsTheAccelerometerGo() {
		Application app = RuntimeEnvironment.getApplication();
		SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
		// The accelerometer is added before SwitchByMotion is constructed, since the listener
		// count is read straight after construction.
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		SwitchByMotion motion = new SwitchByMotion(app, null);
		assertEquals(1, shadowOf(sensors).getListeners().size());
		motion.unregister();
		// After unregister the shadow lists no listeners at all.
		assertTrue(shadowOf(sensors).getListeners().isEmpty());
	}
}
