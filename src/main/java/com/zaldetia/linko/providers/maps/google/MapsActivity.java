/*
 * Shows a Google map with a marker at the device's current position, labelled with the
 * reverse-geocoded town and country, and styles the map from a saved style key. Map setup and
 * location tracking run side by side: getMapAsync later calls onMapReady, which stores mMap. A
 * LocationListener is registered either at once in onCreate or after the permission prompt in
 * onRequestPermissionsResult. Location callbacks do nothing until mMap is set, both listener
 * versions share the single marker field, and onStop and onRestart pause and resume updates for
 * whichever listener was created.
 */
package com.zaldetia.linko.providers.maps.google;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zaldetia.linko.R;
import com.zaldetia.linko.sharedPreferences.JsonConfig;

import java.io.IOException;
import java.util.List;

public class MapsActivity extends FragmentActivity implements OnMapReadyCallback {

    /**
     * Request code passed to the permission prompt; onRequestPermissionsResult does not compare
     * against it and instead re-reads the current permission state.
     */
    private static final int REQUEST_LOCATION_PERMISSION = 1;

    /**
     * Null until onMapReady runs; the location callbacks return early while it is null, so fixes
     * that arrive before the map is ready are dropped.
     */
    private GoogleMap mMap;

    LocationManager locationManager;

    /**
     * The one marker this activity places; each fix removes it and adds a new one, so at most one
     * such marker is shown. Null means no fix has been plotted yet, which selects the first-fix
     * zoom.
     */
    Marker marker;

    JsonConfig jsonConfig;

    /**
     * Stays null when permission is missing at start and the prompt is not granted, so onStop and
     * onRestart skip it.
     */
    LocationListener locationListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        jsonConfig = new JsonConfig(this);

        setContentView(R.layout.activity_maps);

        // Obtain the SupportMapFragment and get notified when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.map);

        // The callback is asynchronous, so mMap is not available for the rest of onCreate.
        mapFragment.getMapAsync(this);

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);

        // Without fine-location permission no listener is built here; the prompt's result is
        // handled in onRequestPermissionsResult, which builds an equivalent listener.
        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
        } else {

            locationListener = new LocationListener() {

                @Override
                public void onLocationChanged(Location location) {

                    double lat = location.getLatitude();
                    double lng = location.getLongitude();

                    Geocoder gcd = new Geocoder(getApplicationContext());
                    try {
                        // Asks the platform Geocoder for at most one address at these coordinates;
                        // an IOException is only logged and leaves the marker as it was.
                        List<Address> addresses = gcd.getFromLocation(lat, lng, 1);
                        if (mMap == null || addresses == null || addresses.isEmpty()) {
                            return;
                        }

                        // The label joins the locality, a colon and the country name; the listener
                        // built after the permission prompt uses a bullet separator instead.
                        String markerTitle = addresses.get(0).getLocality() + ":";
                        String markerSnippet = markerTitle + addresses.get(0).getCountryName();

                        LatLng coordinate = new LatLng(lat, lng);

                        // The first fix, with no marker yet, requests zoom 21 and every later fix
                        // requests 12, each after setting the maximum zoom preference to 20.
                        if (marker != null)
                        {
                            marker.remove();
                            marker = mMap.addMarker(new MarkerOptions()
                                    .position(coordinate)
                                    .title(markerSnippet));

                            mMap.setMaxZoomPreference(20);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 12.0f));
                        }
                        else
                        {
                            marker = mMap.addMarker(new MarkerOptions()
                                    .position(coordinate)
                                    .title(markerSnippet));

                            mMap.setMaxZoomPreference(20);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 21.0f));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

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
            // Network and GPS fixes go to the same listener with a minimum time of 0 ms and a
            // minimum distance of 0 m, so every update either provider reports moves the marker,
            // and the most recent fix wins.
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
    }

    /**
     * Runs after the prompt from onCreate. The grant is re-read rather than taken from
     * grantResults, so without permission locationListener stays null and no updates are
     * requested.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if(ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            // Same handling as the listener built in onCreate, differing only in the bullet placed
            // between locality and country in the marker label.
            locationListener = new LocationListener() {

                @Override
                public void onLocationChanged(Location location) {

                    double lat = location.getLatitude();
                    double lng = location.getLongitude();

                    Geocoder gcd = new Geocoder(getApplicationContext());
                    try {
                        List<Address> addresses = gcd.getFromLocation(lat, lng, 1);
                        if (mMap == null || addresses == null || addresses.isEmpty()) {
                            return;
                        }

                        String markerTitle = addresses.get(0).getLocality() + " • ";
                        String markerSnippet = markerTitle + addresses.get(0).getCountryName();

                        LatLng coordinate = new LatLng(lat, lng);

                        if (marker != null)
                        {
                            marker.remove();
                            marker = mMap.addMarker(new MarkerOptions()
                                    .position(coordinate)
                                    .title(markerSnippet));

                            mMap.setMaxZoomPreference(20);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 12.0f));
                        }
                        else
                        {
                            marker = mMap.addMarker(new MarkerOptions()
                                    .position(coordinate)
                                    .title(markerSnippet));

                            mMap.setMaxZoomPreference(20);
                            mMap.moveCamera(CameraUpdateFactory.newLatLngZoom(coordinate, 21.0f));
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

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
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }

    }

    @Override
    public void onMapReady(GoogleMap googleMap) {

        mMap = googleMap;

        // The saved key selects one of the bundled raw JSON styles; any other key matches no case
        // and the map keeps its default style.
        switch (jsonConfig.loadGoogleMapsStyle())
        {

            case "map_aubergine":
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.google_maps_aubergine));
                break;

            case "map_black_map":
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.google_maps_black_map));
                break;

            case "map_dark":
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.google_maps_dark));
                break;

            case "map_garden_city":
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.google_maps_garden_city));
                break;

            case "map_gulaya":
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.google_maps_gulaya));
                break;

            case "map_night":
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.google_maps_night));
                break;

            case "map_pinky":
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.google_maps_pinky));
                break;

            case "map_retro":
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.google_maps_retro));
                break;

            case "map_sangaspano":
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.google_maps_sangaspano));
                break;

            case "map_silver":
                mMap.setMapStyle(MapStyleOptions.loadRawResourceStyle(this, R.raw.google_maps_silver));
                break;

        }

    }

    /**
     * Re-registers the listener that onStop removed when the activity comes back to the
     * foreground; on first launch onCreate or the permission result does the registering instead.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (locationListener != null) {
            locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, locationListener);
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, locationListener);
        }
    }

    /**
     * Stops location updates while the activity is not visible; one removeUpdates call covers both
     * provider registrations because they share one listener.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (locationListener != null) {
            locationManager.removeUpdates(locationListener);
        }
    }

    /**
     * Back just finishes this activity.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
}
