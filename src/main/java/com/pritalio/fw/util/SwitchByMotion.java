/*
 * Watches the default accelerometer and calls Listener.trigOn when the z reading swings from below
 * -8 to above 8 with more than 400 ms between them. The constructor registers the sensor listener
 * at once. The two timestamps are state shared by that listener, and unregister() detaches it and
 * clears the callback.
 */
package com.pritalio.fw.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.pritalio.core.tools.PritalioLogUtil;

public class SwitchByMotion {
    private SensorManager mSensorManager;
    private Sensor mSensor ;
    private Listener listener ;
    /**
     * Time of the first z reading under -8, or -1 while waiting for one; later low readings keep
     * this first time.
     */
    private long time_zn = -1;
    private long time_zp = -1;
    public SwitchByMotion(Context context , Listener listener)
    {
        mSensorManager = (SensorManager)context.getSystemService(Context.SENSOR_SERVICE) ;
        mSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) ;
        mSensorManager.registerListener(sensorEventListener, mSensor, SensorManager.SENSOR_DELAY_NORMAL) ;
        this.listener = listener ;
    }

    // the owner stops it when it goes away: the sensor and the listener are let go
    public void unregister()
    {
        mSensorManager.unregisterListener(sensorEventListener) ;
        listener = null ;
    }

    public interface Listener{
        void trigOn() ;
    }

    /**
     * 触发条件
     * z 轴先低于 -8 再高于 8，且间隔超过 400ms
     */
    private SensorEventListener sensorEventListener = new SensorEventListener() {
        @Override
        public void onSensorChanged(SensorEvent event) {
           float x = event.values[0] ;
           float y = event.values[1] ;
           final double z = event.values[2] ;

            if (z < -8 && time_zn == -1) {
                time_zn = System.currentTimeMillis();
            } else if (z > 8 && time_zn != -1) {
                time_zp = System.currentTimeMillis();
            }

            // Both times set means one low-then-high swing is complete. Example: low at 1000 ms
            // and high at 1300 ms gives 300, so there is no trigger; high at 1500 ms gives 500 and
            // triggers.
            if(time_zn != -1&&time_zp != -1){
                if(time_zp -time_zn > 400l){
                    PritalioLogUtil.logD("onSensorChanged, trig on");
                    if(listener != null)
                        listener.trigOn() ;
                }

                // Reset after every completed swing, fired or not, so a swing that was too fast
                // needs a fresh low reading.
                time_zn = -1 ;
                time_zp = -1 ;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {

        }
    } ;
}
