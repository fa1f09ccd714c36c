/*
 * Tracks the phone's position through LocationManager updates from the GPS and network providers.
 * Every fix goes through store, which adds the distance from the previous fix to totlength and
 * writes latitude, longitude, time and, when Geocoder returns one, an address line into SpUtils.
 * The previous fix and the mileage are static, so every instance in the process shares them. start
 * registers the listener; stop removes it; destroyLocation drops the manager, after which stop
 * does nothing.
 */
package com.example.xylogistiics.GPS;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import com.example.xylogistics.util.SpUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The driver's position from the phone's LocationManager. Each fix is stored for the screens under
 * gps_latitude, gps_longitude, gps_time and gps_addrstr (the address when Geocoder finds one), and
 * the distance between fixes is added up in totlength, in metres.
 */
public class GPSUtils {

    /** Metres driven since the last mileage upload. */
    public static double totlength = 0.0;
    /**
     * The previous fix, shared by all instances. It is null until the first fix, so the first fix
     * adds no distance.
     */
    private static Location last;
    private final Context context;
    private LocationManager manager;

    private final LocationListener listener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            store(location);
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

    public GPSUtils(Context context) {
        this.context = context.getApplicationContext();
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts (or restarts) the updates, from GPS and the network; a known fix is stored at once. */
    public void start() {
        try {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (manager.getAllProviders().contains(provider)) {
                    // Updates come every 2000 ms with no minimum distance, so each fix from either
                    // provider reaches store and adds to the mileage.
                    manager.requestLocationUpdates(provider, 2000, 0, listener);
                    Location known = manager.getLastKnownLocation(provider);
                    // A cached fix is taken only if it is newer than the stored one. For example,
                    // with a stored fix at time 100 and a cached one at 90, the cached fix is
                    // skipped.
                    if (known != null && (last == null || known.getTime() > last.getTime())) {
                        store(known);
                    }
                }
            }
        } catch (SecurityException e) {
            // Without location permission the request throws. The error is only printed, and any
            // provider registered before the throw stays registered.
            e.printStackTrace();
        }
    }

    public void stop() {
        if (manager != null) {
            manager.removeUpdates(listener);
        }
    }

    public void destroyLocation() {
        manager = null;
    }

    private void store(Location location) {
        if (last != null) {
            // distanceTo gives metres, so two fixes 150 m apart add 150.0 to totlength.
            totlength += last.distanceTo(location);
        }
        last = location;
        SpUtils.setString(context, "gps_latitude", String.valueOf(location.getLatitude()));
        SpUtils.setString(context, "gps_longitude", String.valueOf(location.getLongitude()));
        // The time written is the fix's own timestamp, not the time it was stored.
        SpUtils.setString(context, "gps_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(location.getTime())));
        try {
            // The coordinates and time are already saved at this point. A failed or empty lookup
            // leaves gps_addrstr at its previous value.
            List<Address> found = new Geocoder(context, Locale.CHINA).getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (found != null && !found.isEmpty() && found.get(0).getAddressLine(0) != null) {
                SpUtils.setString(context, "gps_addrstr", found.get(0).getAddressLine(0));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
