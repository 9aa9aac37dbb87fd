/*
 * Takes a single position reading in its constructor and keeps the result in fields that the
 * getters return; it asks for no updates. The network provider is read first, and GPS only when
 * the network gave nothing. canGetLocation reports whether either provider is switched on, not
 * whether a position was found, so a true value can still come with 0,0.
 */
package com.evvinor.brave.clipzzap.model;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

/**
 * Reads the device's last known position from the GPS or the network provider, whichever is on.
 */
public class GPSTracker {
    /**
     * Kept for showSettingsAlert, which builds its dialog and starts the settings screen from it.
     */
    Context mContext;
    boolean canGetLocation = false;
    double latitude = 0.0;
    /**
     * Stay 0.0 when no enabled provider had a last known location.
     */
    double longitude = 0.0;

    public GPSTracker(Context context) {
        mContext = context;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        boolean isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        // Set before the reading, so it reflects the providers' switches even when the reading
        // throws.
        canGetLocation = isGPSEnabled || isNetworkEnabled;
        try {
            Location location = null;
            if (isNetworkEnabled) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            // GPS is only a fallback, so a network position wins when both providers are on.
            if (isGPSEnabled && location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
            }
        } catch (SecurityException e) {
            // location permission not granted yet: the position stays 0,0
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Offers the location settings when neither provider is on.
     */
    public void showSettingsAlert() {
        // The dialog is built on mContext, so it needs a context that can show a window, such as
        // an activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
        alertDialog.setTitle("GPS settings");
        alertDialog.setMessage("GPS is not enabled. Do you want to go to settings menu?");
        alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // Opens the system screen where location sources are switched on.
                mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            }
        });
        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        alertDialog.show();
    }
}
