/*
 * Shows walking or driving directions in a WebView, from the device's current position to a target
 * whose "Lat" and "Lon" come from the hosting Activity's intent extras. Locator supplies the
 * starting Location and registers this layout as the update listener. The URL is built once in the
 * constructor, so onLocationChanged only updates the fields and does not reload the page. The
 * context must be an Activity that has extras, and createLocation must return a Location.
 */
package com.lorberio.others.WMap;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.lorberio.others.parkfind.Locator;

public class FcrWebLayout extends LinearLayout implements LocationListener {
    Locator locator;
    double fromLon;
    double fromLat;
    double toLat;
    double toLon;

    Location location;

    public FcrWebLayout(Context cx) {
        super(cx);
        setOrientation(VERTICAL);

        locator = new Locator(cx);

        LocationManager locationManager = (LocationManager) cx.getSystemService(Context.LOCATION_SERVICE);
        location = locator.createLocation(locationManager, cx);
        locator.setLocationUpdate(locationManager, 1000L, this);
        fromLat = location.getLatitude();
        fromLon = location.getLongitude();
        Bundle bundle = ((Activity) cx).getIntent().getExtras();
        // Bundle.getDouble returns 0.0 when the key is missing.
        toLat = bundle.getDouble("Lat");
        toLon = bundle.getDouble("Lon");

        // route from the current position to the target position
        String url = "http://maps.google.com/maps?f=d&saddr=" + fromLat + "," + fromLon + "&daddr=" + toLat + ","
                + toLon + "&" + "ie=UTF8&0&om=0&output=kml&dirflg=h";

        WebView routWV = new WebView(cx);
        routWV.loadUrl(url);
        addView(routWV);

    }

    @Override
    public void onLocationChanged(Location location) {
        // Only the stored start coordinates change, while the loaded route stays as it was first
        // built.
        fromLat = location.getLatitude();
        fromLon = location.getLongitude();
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }

}
