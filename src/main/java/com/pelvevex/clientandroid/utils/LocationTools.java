package com.pelvevex.clientandroid.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.List;
import java.util.Locale;

/**
 * Finds where the device is: the newest last-known fix of the device's location providers, turned
 * into an address and a city name (Chinese, e.g. "上海市") by the platform Geocoder on a
 * background thread. The listener is called once per getInstance call, on the main thread. With
 * no fix, or no address for it, the address passed is "" and the city null, so the caller can
 * fall back to a default place.
 */
public class LocationTools {

    public interface FetchLatLong {
        void fetch(double lat, double lng, String addr, String city);
    }

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private LocationTools(Context context) {
        this.context = context;
    }

    /**
     * Starts one lookup for the given listener. Each call builds its own instance, so no context
     * outlives the application that asked.
     */
    public static LocationTools getInstance(Context context, FetchLatLong fetchLatLong) {
        LocationTools tools = new LocationTools(context.getApplicationContext());
        tools.locate(fetchLatLong);
        return tools;
    }

    private void locate(final FetchLatLong fetchLatLong) {
        final Location location = lastKnownLocation();
        if (location == null) {
            fetchLatLong.fetch(0, 0, "", null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String addr = "";
                String city = null;
                try {
                    if (Geocoder.isPresent()) {
                        List<Address> addresses = new Geocoder(context, Locale.CHINA)
                                .getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (addresses != null && !addresses.isEmpty()) {
                            Address address = addresses.get(0);
                            city = address.getLocality();
                            StringBuilder sb = new StringBuilder();
                            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++) {
                                sb.append(address.getAddressLine(i));
                            }
                            addr = sb.toString();
                        }
                    }
                } catch (Exception e) {
                    // No geocoder service or no network: the place stays unnamed.
                }
                final String fAddr = addr;
                final String fCity = city;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        fetchLatLong.fetch(location.getLatitude(), location.getLongitude(), fAddr, fCity);
                    }
                });
            }
        }).start();
    }

    /** The most recent fix among the enabled providers, or null. */
    private Location lastKnownLocation() {
        Location best = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            if (manager == null) {
                return null;
            }
            for (String provider : manager.getProviders(true)) {
                Location location = manager.getLastKnownLocation(provider);
                if (location != null && (best == null || location.getTime() > best.getTime())) {
                    best = location;
                }
            }
        } catch (SecurityException e) {
            // Location permission not granted.
        }
        return best;
    }
}
