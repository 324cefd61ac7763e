/*
 * Checks whether the device's location providers are on, and turns a place name into coordinates
 * through the AMap geocoding service. The coordinates are delivered asynchronously to an
 * OnLatLonListener.
 */
package ixnodor.com.cn.utils;

import android.content.Context;
import android.location.LocationManager;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.blankj.utilcode.util.Utils;

public class LocationUtils {
    /**
     * 判断定位服务是否开启
     *
     * @return true 表示开启
     */
    public static boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager)
                Utils.getApp().getSystemService(Context.LOCATION_SERVICE);
        boolean networkProvider = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        boolean gpsProvider = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        // The location service counts as enabled if either the network or the GPS provider is on.
        return networkProvider || gpsProvider;
    }

    /**
     * 将指定的地址转化成纬度、经度信息
     */
    public static void geocodeAddress(Context context, String cityName, String address, final OnLatLonListener listener) {
        GeocodeSearch geocoderSearch = new GeocodeSearch(context);
        geocoderSearch.setOnGeocodeSearchListener(new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onGeocodeSearched(GeocodeResult result, int rCode) {
                // Only the first match is used and rCode is not checked. No result, a null result
                // or any other exception is swallowed, and the listener is then never called.
                try {
                    GeocodeAddress geocodeAddress = (GeocodeAddress) result.getGeocodeAddressList().get(0);
                    LatLonPoint point = geocodeAddress.getLatLonPoint();
                    listener.onGetLatLon(point.getLatitude(), point.getLongitude());
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {

            }
        });

        // The query searches cityName as the place name with an empty city filter. The result
        // arrives later on the listener set above.
        geocoderSearch.getFromLocationNameAsyn(new GeocodeQuery(cityName, ""));
    }

    /**
     * Receives the latitude and longitude of the first geocoding match.
     */
    public interface OnLatLonListener {
        void onGetLatLon(double latitude, double longitude);
    }
}
