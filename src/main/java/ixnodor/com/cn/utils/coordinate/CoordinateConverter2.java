/*
 * Converts a latitude/longitude pair between two datums by inverting an offset function. wgsToGcj
 * computes a latitude and longitude offset from two trigonometric polynomials, evaluated relative
 * to longitude 105 and latitude 35. gcjToWgs subtracts that offset in two rounds. Points outside a
 * fixed bounding box get a zero offset, so they pass through unchanged.
 */
package ixnodor.com.cn.utils.coordinate;

import com.amap.api.services.core.LatLonPoint;

public class CoordinateConverter2 {

    /**
     * The offset at the input gives a first estimate, and the offset recomputed at that estimate
     * is then subtracted from the original input. Outside the box both offsets are zero, so (51.5,
     * -0.1) comes back as (51.5, -0.1). Any exception yields null, so callers must check for it.
     */
    public static LatLonPoint gcjToWgs(double x, double y) {
        try {
            LatLonPoint latLonPoint = wgsToGcj(x, y);
            // x and y are latitude and longitude, matching the (lat, lng) constructor order used
            // in wgsToGcj.
            LatLonPoint latLonPoint2 = wgsToGcj(x - latLonPoint.getLatitude(), y - latLonPoint.getLongitude());
            return new LatLonPoint(x - latLonPoint2.getLatitude(), y - latLonPoint2.getLongitude());
        } catch (Exception e) {
            return null;
        }
    }

    // Returns the latitude/longitude offset for the given point, not the shifted point itself.
    private static LatLonPoint wgsToGcj(double lat, double lng) {
        if (isOutOfChina(lat, lng)) {
            return new LatLonPoint(0.0D, 0.0D);
        }
        double transformLat = transformLat(lng - 105.0d, lat - 35.0d);
        double transformLng = transformLng(lng - 105.0d, lat - 35.0d);
        // Only latitude feeds the scale terms. The longitude offset also divides by cos(radLat),
        // so the same polynomial value gives a larger longitude shift farther north.
        double radLat = (lat / 180.0d) * 3.141592653589793d;
        double sin = Math.sin(radLat);
        double magic = 1.0d - ((0.006693421622965946d * sin) * sin);
        double sqrtMagic = Math.sqrt(magic);
        double dLat = (180.0d * transformLat) / ((6335552.717000426d / (magic * sqrtMagic)) * 3.141592653589793d);
        return new LatLonPoint(dLat, (transformLng * 180.0d) / ((6378245.0d / sqrtMagic) * Math.cos(radLat) * 3.141592653589793d));
    }

    /**
     * x and y are degrees of longitude and latitude relative to 105 and 35; Math.abs under the
     * square root stops a negative x from producing NaN.
     */
    private static double transformLat(double x, double y) {
        double result = -100.0d + (x * 2.0d) + (y * 3.0d);
        double scaledY = 0.2d * y;
        return result + (scaledY * y) + (0.1d * x * y) + (Math.sqrt(Math.abs(x)) * 0.2d) + (((Math.sin((6.0d * x) * 3.141592653589793d) * 20.0d) + (Math.sin((x * 2.0d) * 3.141592653589793d) * 20.0d)) * 2.0d) / 3.0d + (((Math.sin(3.141592653589793d * y) * 20.0d) + (Math.sin((y / 3.0d) * 3.141592653589793d) * 40.0d)) * 2.0d) / 3.0d + (((Math.sin((y / 12.0d) * 3.141592653589793d) * 160.0d) + (Math.sin((3.141592653589793d * y) / 30.0d) * 320.0d)) * 2.0d) / 3.0d;
    }

    private static double transformLng(double x, double y) {
        double result = 300.0d + x + (y * 2.0d);
        double scaledX = 0.1d * x;
        return result + (scaledX * x) + (scaledX * y) + (0.1d * Math.sqrt(Math.abs(x))) + (((Math.sin((6.0d * x) * 3.141592653589793d) * 20.0d) + (Math.sin((x * 2.0d) * 3.141592653589793d) * 20.0d)) * 2.0d) / 3.0d + (((Math.sin(3.141592653589793d * x) * 20.0d) + (Math.sin((x / 3.0d) * 3.141592653589793d) * 40.0d)) * 2.0d) / 3.0d + (((Math.sin((x / 12.0d) * 3.141592653589793d) * 150.0d) + (Math.sin((x / 30.0d) * 3.141592653589793d) * 300.0d)) * 2.0d) / 3.0d;
    }

    /**
     * The comparisons are strict, so the edges count as inside; a latitude of 0.5 or a longitude
     * of 140 falls outside and gets a zero offset.
     */
    private static boolean isOutOfChina(double lat, double lng) {
        return lng < 72.004d || lng > 137.8347d || lat < 0.8293d || lat > 55.8271d;
    }
}
