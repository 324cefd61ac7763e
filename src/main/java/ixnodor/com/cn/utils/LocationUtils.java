package ixnodor.com.cn.utils;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.b;
import com.amap.api.services.geocoder.c;
import com.amap.api.services.geocoder.d;
import com.blankj.utilcode.util.Utils;

public class LocationUtils {
    /**
     * 判断定位服务是否开启
     *
     * @return true 表示开启
     */
    public static boolean isLocationEnabled() {
        // Throws NullPointerException if the location service is unavailable.
        LocationManager locationManager = (LocationManager)
                Utils.a().getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // True when either the network provider or GPS is on.
        return networkProvider || gpsProvider;
    }

    /**
     * 将指定的地址转化成纬度、经度信息
     */
    public static void geocodeAddress(Context context, String cityName, String address, final OnLatLonListener listener) {
        c geocoderSearch = new c(context);
        geocoderSearch.a(new c.a() {
            @Override
            public void a(b result, int rCode) {
                // Failures, including empty results, are swallowed, so the listener is never
                // called; callers get no error callback.
                try {
                    GeocodeAddress geocodeAddress = (GeocodeAddress) result.a().get(0);
                    LatLonPoint point = geocodeAddress.a();
                    // Latitude comes first, as in the listener signature.
                    listener.onGetLatLon(point.b(), point.a());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void a(d regeocodeResult, int rCode) {

            }
        });

        // Only the city name is sent in the query; the address argument is not used.
        geocoderSearch.a(new com.amap.api.services.geocoder.a(cityName, ""));
    }

    public interface OnLatLonListener {
        void onGetLatLon(double latitude, double longitude);
    }
}
