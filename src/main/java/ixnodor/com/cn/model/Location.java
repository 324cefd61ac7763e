/*
 * Holds the last located place as plain fields filled through setters, and is Serializable so a
 * whole snapshot can be written out and read back by Java serialization.
 */
package ixnodor.com.cn.model;

import java.io.Serializable;

/**
 * A snapshot of the last located place: the address parts and the coordinates.
 */
public class Location implements Serializable {

    /**
     * The address parts stay null until set; each setter only stores its value.
     */
    private String country;
    private String province;
    private String city;
    private String district;
    private String street;
    private String aoiName;
    /**
     * Coordinates are primitive doubles, so a location whose coordinates were never set reads 0.0
     * for both rather than null.
     */
    private double latitude;
    private double longitude;

    public Location() {
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getAoiName() {
        return aoiName;
    }

    public void setAoiName(String aoiName) {
        this.aoiName = aoiName;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
