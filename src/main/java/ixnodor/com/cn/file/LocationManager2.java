/*
 * Wraps one AMap location client as a process-wide singleton. start checks the location permission
 * and begins a fix every minute. onLocationChanged copies each good fix into a Location and an
 * address string, and the getters read them back as strings for callers. The fields are read and
 * written under the instance lock, so callers always see one whole fix. Each good fix raises three
 * UserManager flags, and only a missing permission lowers one of them.
 */
package ixnodor.com.cn.file;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;

import ixnodor.com.cn.model.Location;

/**
 * 定位（高德定位SDK），保存最近一次的位置，并维护UserManager的定位状态
 */
public class LocationManager2 implements AMapLocationListener {

    /**
     * Created eagerly when the class loads, so getInstance needs no lock.
     */
    private static final LocationManager2 instance = new LocationManager2();

    /**
     * Non-null exactly while location runs; start uses it to refuse a second client, and stop
     * nulls it.
     */
    private AMapLocationClient client;

    /**
     * Last successful fix; null until the first one arrives.
     */
    private Location location;
    /**
     * Starts empty rather than null, so getAddress and getLocationText never return null.
     */
    private String address = "";

    private LocationManager2() {
    }

    public static LocationManager2 getInstance() {
        return instance;
    }

    /**
     * Starts continuous location once the permission is granted; without it nothing starts and
     * UserManager.locationEnabled is cleared (a fix sets it, in onLocationChanged). Calling it
     * again after a grant starts it then.
     */
    public synchronized void start(Context context) {
        // The client keeps the context it is given; passing the application context keeps a
        // calling activity from being retained.
        Context app = context.getApplicationContext();
        // Either fine or coarse permission is enough.
        boolean granted = ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(app, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        if (!granted) UserManager.locationEnabled = false;
        // An existing client means location is already running, so a repeat call does nothing.
        if (!granted || client != null) {
            return;
        }
        AMapLocationClientOption option = new AMapLocationClientOption();
        option.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
        option.setNeedAddress(true);
        // One fix every 60 * 1000 = 60000 ms.
        option.setInterval(60 * 1000L);
        client = new AMapLocationClient(app);
        client.setLocationOption(option);
        client.setLocationListener(this);
        client.startLocation();
    }

    public synchronized void stop() {
        if (client != null) {
            client.stopLocation();
            client.onDestroy();
            client = null;
        }
    }

    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        // A null result or any non-zero error code keeps the last good fix in place.
        if (aMapLocation == null || aMapLocation.getErrorCode() != 0) {
            return;
        }
        Location loc = new Location();
        loc.setCountry(aMapLocation.getCountry());
        loc.setProvince(aMapLocation.getProvince());
        loc.setCity(aMapLocation.getCity());
        loc.setDistrict(aMapLocation.getDistrict());
        loc.setStreet(aMapLocation.getStreet());
        loc.setAoiName(aMapLocation.getAoiName());
        loc.setLatitude(aMapLocation.getLatitude());
        loc.setLongitude(aMapLocation.getLongitude());
        // Location and address are replaced together under the lock, so getLocationText never
        // pairs a new address with an old fix.
        synchronized (this) {
            location = loc;
            address = aMapLocation.getAddress() == null ? "" : aMapLocation.getAddress();
        }
        // The flags are set outside the lock; they are plain statics that are read elsewhere.
        UserManager.locationEnabled = true;
        UserManager.allowLocation = true;
        UserManager.locationReady = true;
    }

    public synchronized Location getLocation() {
        return location;
    }

    public synchronized String getLatitude() {
        return location == null ? "" : String.valueOf(location.getLatitude());
    }

    public synchronized String getLongitude() {
        return location == null ? "" : String.valueOf(location.getLongitude());
    }

    /**
     * Full street address, empty while unknown.
     */
    public synchronized String getAddress() {
        return address;
    }

    public synchronized String getCity() {
        return location == null || location.getCity() == null ? "" : location.getCity();
    }

    /**
     * "latitude,longitude", empty while no location is known.
     */
    public synchronized String getLocationString() {
        // Calls the synchronized getters while already holding the same lock, which Java monitors
        // allow. For example, 30.25 and 120.16 give "30.25,120.16".
        return location == null ? "" : getLatitude() + "," + getLongitude();
    }

    /**
     * Readable place for request params: the address, or province and city when the address is
     * missing.
     */
    public synchronized String getLocationText() {
        // Example with no address: province "Zhejiang" and city "Hangzhou" give
        // "ZhejiangHangzhou", joined with no separator; a null province counts as empty.
        if (!TextUtils.isEmpty(address)) {
            return address;
        }
        if (location == null) {
            return "";
        }
        String province = location.getProvince() == null ? "" : location.getProvince();
        return province + getCity();
    }
}
