/*
 * Checks that the Google Maps screen registers GPS and network location listeners only once fine
 * location is granted, drops them on stop and adds them back on restart. It also checks that the
 * screen turns each location fix into one marker titled from reverse geocoding, and applies the
 * configured map style. Instead of a working map, map() builds GoogleMap and the camera-update
 * factory on dynamic proxies that log each delegate call as a string into one shared list. The
 * tests then compare that list with the expected calls in order. The geocoder shadow returns
 * whatever list the test last put in its static answer field.
 */
package com.zaldetia.linko.providers.maps.google;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.dynamic.IObjectWrapper;
import com.google.android.gms.dynamic.ObjectWrapper;
import com.google.android.gms.internal.maps.zzx;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.internal.ICameraUpdateFactoryDelegate;
import com.google.android.gms.maps.internal.IGoogleMapDelegate;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.MarkerOptions;
import com.zaldetia.linko.StandInTestBase;
import com.zaldetia.linko.sharedPreferences.JsonConfig;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

@Config(shadows = MapsActivityTest.AnsweringGeocoder.class)
public class MapsActivityTest extends StandInTestBase {

    /** Geocoder whose answer the test sets (the screen makes a new Geocoder per update). */
    @Implements(Geocoder.class)
    public static class AnsweringGeocoder {
        /**
         * Static, so the value the test sets reaches every Geocoder the screen builds; an empty
         * list means no address is found.
         */
        static List<Address> answer = new ArrayList<>();

        /**
         * Ignores the coordinates and the max count, so the locality depends on the test alone.
         */
        @Implementation
        protected List<Address> getFromLocation(double lat, double lng, int max) {
            return answer;
        }
    }

    /** The plainest stand-in GoogleMap: records what the screen asks of it. */
    static GoogleMap map(List<String> calls) {
        // Hands the factory proxy to CameraUpdateFactory, so the camera-update calls the screen
        // makes are logged in the same list as the map calls.
        CameraUpdateFactory.zza(proxy(ICameraUpdateFactoryDelegate.class, calls));
        return new GoogleMap(proxy(IGoogleMapDelegate.class, calls));
    }

    /**
     * Each call is logged as "name arg": arg is null with no arguments, the argument list when
     * there are several, and the single argument otherwise. For example, a new… call with a
     * position and zoom 21 later shows up as moveCamera [lat/lng: (48.85,2.35), 21.0].
     */
    static <T> T proxy(Class<T> type, List<String> calls) {
        return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class[]{type}, (p, m, a) -> {
            Object arg = a == null ? null : a.length > 1 ? Arrays.asList(a) : a[0];
            // Wrapped values are unwrapped, so the log shows the object the screen built and not
            // its wrapper.
            if (arg instanceof IObjectWrapper) arg = ObjectWrapper.unwrap((IObjectWrapper) arg);
            // Style options are replaced by the string held in their private field, which the
            // style test compares with the raw resource text.
            if (arg instanceof MapStyleOptions) {
                Field json = MapStyleOptions.class.getDeclaredField("zzb");
                json.setAccessible(true);
                arg = json.get(arg);
            }
            // A marker is logged by its title and answered with a second proxy whose every call
            // logs "remove title", so removing the old marker shows up in the same list.
            if (arg instanceof MarkerOptions) {
                String title = ((MarkerOptions) arg).getTitle();
                calls.add("addMarker " + title);
                return Proxy.newProxyInstance(type.getClassLoader(), new Class[]{zzx.class}, (q, n, b) -> {
                    calls.add("remove " + title);
                    return null;
                });
            }
            // Factory methods named new… return their argument wrapped, so the moveCamera call
            // that receives it unwraps and logs the original values.
            if (m.getName().startsWith("new")) return ObjectWrapper.wrap(arg);
            calls.add(m.getName() + " " + arg);
            // Boolean methods get true and all others get null, which is enough for the screen's
            // calls to return normally.
            return m.getReturnType() == boolean.class ? true : null;
        }));
    }

    static Address address(String locality) {
        // The marker title is locality and country joined by a colon, e.g. "Paris:France".
        Address address = new Address(Locale.FRANCE);
        address.setLocality(locality);
        address.setCountryName("France");
        return address;
    }

    static Location location(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        return location;
    }

    @Test
    public void locationUpdatesPutAndReplaceTheMarker() {
        // Granting fine location before setup lets the screen register its listeners at once, one
        // per provider as asserted below.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        ActivityController<MapsActivity> controller = Robolectric.buildActivity(MapsActivity.class).setup();
        MapsActivity maps = controller.get();
        ShadowLocationManager locations = shadowOf(maps.locationManager);
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        AnsweringGeocoder.answer = Arrays.asList(address("Nice"));
        // This Nice fix arrives before the map is ready, and the call list starts afterwards with
        // no Nice marker; onMapReady itself logs nothing with this test's settings.
        locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).get(0).onLocationChanged(location(43.70, 7.27));
        List<String> calls = new ArrayList<>();
        maps.onMapReady(map(calls));

        // Paris from GPS adds a marker, caps the zoom at 20.0 and moves the camera at zoom 21.0;
        // Lyon from the network provider first removes the Paris marker, then adds its own and
        // moves at zoom 12.0.
        AnsweringGeocoder.answer = Arrays.asList(address("Paris"));
        locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).get(0).onLocationChanged(location(48.85, 2.35));
        AnsweringGeocoder.answer = Arrays.asList(address("Lyon"));
        locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).get(0).onLocationChanged(location(45.75, 4.85));

        assertEquals(Arrays.asList("addMarker Paris:France", "setMaxZoomPreference 20.0",
                "moveCamera [lat/lng: (48.85,2.35), 21.0]", "remove Paris:France", "addMarker Lyon:France",
                "setMaxZoomPreference 20.0", "moveCamera [lat/lng: (45.75,4.85), 12.0]"), calls);
        // Pause and stop must drop every listener; restart and resume must register exactly one
        // per provider again, with no duplicates.
        controller.pause().stop();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        controller.restart().resume();
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    @Test
    public void permissionRequestStylesAndNoAddress() throws Exception {
        MapsActivity maps = Robolectric.buildActivity(MapsActivity.class).setup().get();
        // Without the permission, setup asks for fine location and registers no listener.
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(maps).getLastRequestedPermission().requestedPermissions[0]);
        ShadowLocationManager locations = shadowOf(maps.locationManager);
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Request code 1 with result 0, which is PackageManager.PERMISSION_GRANTED, makes the
        // screen register both listeners.
        maps.onRequestPermissionsResult(1, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{0});
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.NETWORK_PROVIDER).size());
        assertEquals(1, locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        JsonConfig config = new JsonConfig(maps);
        // Each setting map_name must load the raw resource google_maps_name, and setMapStyle with
        // its text must be the only call onMapReady logs.
        for (String name : new String[]{"aubergine", "black_map", "dark", "garden_city", "gulaya", "night", "pinky", "retro", "sangaspano", "silver"}) {
            config.setGoogleMapsStyle("map_" + name);
            List<String> calls = new ArrayList<>();
            maps.onMapReady(map(calls));
            try (InputStream raw = maps.getResources().openRawResource(maps.getResources().getIdentifier("google_maps_" + name, "raw", maps.getPackageName()))) {
                assertEquals(Arrays.asList("setMapStyle " + new String(raw.readAllBytes(), StandardCharsets.UTF_8)), calls);
            }
        }
        // An unknown style name sets no style, and the empty geocoder answer adds no marker, so
        // the fresh call list stays empty.
        config.setGoogleMapsStyle("map_unknown");
        List<String> calls = new ArrayList<>();
        maps.onMapReady(map(calls));
        AnsweringGeocoder.answer = new ArrayList<>();
        locations.getLocationUpdateListeners(LocationManager.GPS_PROVIDER).get(0).onLocationChanged(location(48.85, 2.35));
        assertTrue(calls.isEmpty());
    }
}
