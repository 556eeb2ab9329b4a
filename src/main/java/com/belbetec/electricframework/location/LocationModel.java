/*
 * Keeps one process-wide LocationModel, made by initialize; getInstance returns null until
 * initialize has run. While updates run, each GPS reading becomes a BDLocation holding only
 * latitude and longitude and replaces mLocation, so getLocation gives the newest one. Stopping
 * updates keeps the last reading in place.
 */
package com.belbetec.electricframework.location;

import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import com.baidu.location.BDLocation;

import timber.log.Timber;

/**
 * Keeps the user's last GPS fix while GPS is on: startGps asks the LocationManager for updates,
 * stopGps ends them, getLocation returns the last fix, or null before the first.
 */
public class LocationModel {
    private static LocationModel mInstance;
    private final LocationManager mLocationManager;
    private BDLocation mLocation;

    /**
     * Only onLocationChanged does work. With the provider callbacks left empty, a disabled GPS
     * leaves the old location in place.
     */
    private final LocationListener mListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            BDLocation fix = new BDLocation();
            fix.setLatitude(location.getLatitude());
            fix.setLongitude(location.getLongitude());
            mLocation = fix;
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    private LocationModel(Application application) {
        mLocationManager = (LocationManager) application.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void initialize(Application application) {
        mInstance = new LocationModel(application);
    }

    public static LocationModel getInstance() {
        return mInstance;
    }

    public void startGps() {
        try {
            // Asks for updates at most every 1000 ms with no minimum distance, delivered on the
            // main looper. A missing permission or a missing GPS provider is logged instead of
            // thrown.
            mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, mListener, Looper.getMainLooper());
        } catch (SecurityException | IllegalArgumentException e) {
            Timber.w(e, "GPS not available");
        }
    }

    public void stopGps() {
        mLocationManager.removeUpdates(mListener);
    }

    public BDLocation getLocation() {
        return mLocation;
    }
}
