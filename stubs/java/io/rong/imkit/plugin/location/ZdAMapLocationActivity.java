// Stand-in for the customised RongCloud IMKit 2.x (not served): ZdAMapLocationActivity, the location screen (views
// built in code; the SDK's showed an AMap map, the stand-in shows the place as text). Mode "show": a location message's
// place (extras lat, lng, poi) or, without one, the device's current place. Mode "send": the current place, and
// "发送" returns lat, lng, poi and thumb (empty: no map picture) to the location plugin.
package io.rong.imkit.plugin.location;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class ZdAMapLocationActivity extends Activity {

    static final String EXTRA_MODE = "mode";
    static final String MODE_SEND = "send";
    static final String EXTRA_LAT = "lat";
    static final String EXTRA_LNG = "lng";
    static final String EXTRA_POI = "poi";
    private static final int REQUEST_PERMISSION = 1;

    private TextView place;
    private Button send;
    private Location location;
    private String poi;

    public static void start(Context context, String mode) {
        Intent intent = new Intent(context, ZdAMapLocationActivity.class).putExtra(EXTRA_MODE, mode);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        boolean sending = MODE_SEND.equals(getIntent().getStringExtra(EXTRA_MODE));
        setTitle(sending ? ZdLocationManager.getInstance().sendingTitle() : "位置");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);
        place = new TextView(this);
        place.setTextSize(18);
        root.addView(place, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        send = new Button(this);
        send.setText("发送");
        send.setEnabled(false);
        send.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_LAT, location.getLatitude())
                    .putExtra(EXTRA_LNG, location.getLongitude()).putExtra(EXTRA_POI, poi).putExtra("thumb", ""));
            finish();
        });
        if (sending) {
            root.addView(send);
        }
        setContentView(root);

        if (getIntent().hasExtra(EXTRA_LAT)) {
            Location shown = new Location("message");
            shown.setLatitude(getIntent().getDoubleExtra(EXTRA_LAT, 0));
            shown.setLongitude(getIntent().getDoubleExtra(EXTRA_LNG, 0));
            show(shown, getIntent().getStringExtra(EXTRA_POI));
        } else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locate();
        } else {
            place.setText("需要定位权限");
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_PERMISSION && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            locate();
        }
    }

    @SuppressWarnings("MissingPermission")
    private void locate() {
        place.setText("定位中…");
        LocationManager manager = (LocationManager) getSystemService(LOCATION_SERVICE);
        Location best = null;
        for (String provider : manager.getProviders(true)) {
            Location last = manager.getLastKnownLocation(provider);
            if (last != null && (best == null || last.getTime() > best.getTime())) {
                best = last;
            }
        }
        if (best != null) {
            show(best, null);
            return;
        }
        for (String provider : manager.getProviders(true)) {
            manager.requestSingleUpdate(provider, new LocationListener() {
                @Override
                public void onLocationChanged(Location found) {
                    if (location == null) {
                        show(found, null);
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
            }, Looper.getMainLooper());
        }
    }

    /** Shows the place; without a name, the address the Geocoder gives, else the coordinates. */
    private void show(Location found, String name) {
        location = found;
        poi = name;
        if (poi == null) {
            try {
                List<Address> addresses = new Geocoder(this, Locale.CHINA).getFromLocation(found.getLatitude(), found.getLongitude(), 1);
                if (addresses != null && !addresses.isEmpty()) {
                    poi = addresses.get(0).getAddressLine(0);
                }
            } catch (IOException e) {
                // 没有地址就显示坐标
            }
        }
        String coordinates = String.format(Locale.US, "%.6f, %.6f", found.getLatitude(), found.getLongitude());
        if (poi == null) {
            poi = coordinates;
        }
        place.setText(poi + "\n" + coordinates);
        send.setEnabled(true);
    }
}
