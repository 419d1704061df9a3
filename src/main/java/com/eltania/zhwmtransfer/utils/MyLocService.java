/*
 * Keeps the device's latest coordinates in two static fields, which any code can read without
 * binding, since onBind returns null. On creation it seeds them from the last known GPS fix,
 * falling back to the network provider, then registers for updates on the providers enabled at
 * that moment. Each update overwrites both fields, and onDestroy unregisters the service.
 */
package com.eltania.zhwmtransfer.utils;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.IBinder;

/**
 * 定位服务: keeps the device's latest location in lat/lon, which the order lists send.
 * Starts from the last known fix (GPS, else network) and follows the enabled providers.
 */
public class MyLocService extends Service implements LocationListener {

    /**
     * Both stay 0.0 until the first fix arrives, either from the last known location or from an
     * update.
     */
    public static double lat;
    public static double lon;

    private LocationManager locationManager;

    @Override
    public void onCreate() {
        super.onCreate();
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        Location location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
        if (location == null) {
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }
        if (location != null) {
            // Reusing the update callback makes the seed value and later fixes go through the same
            // assignment.
            onLocationChanged(location);
        }
        // Only providers enabled now are registered, because onProviderEnabled does nothing;
        // updates come at most every 5000 ms and after at least 10 m of movement.
        for (String provider : locationManager.getProviders(true)) {
            locationManager.requestLocationUpdates(provider, 5000, 10, this);
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        lat = location.getLatitude();
        lon = location.getLongitude();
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

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the manager from calling back into the service after it is destroyed.
        locationManager.removeUpdates(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
