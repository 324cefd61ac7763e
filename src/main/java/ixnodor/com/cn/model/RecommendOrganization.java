/*
 * Gson fills the private fields by their JSON names, so each field name must match its key in the
 * reply; only the coordinates have setters and can be changed after parsing.
 */
package ixnodor.com.cn.model;

import java.io.Serializable;

/**
 * A venue recommended near the user, with its treasure-hunt activity (read by Gson, kept as
 * Serializable in the prefs store).
 */
public class RecommendOrganization implements Serializable {

    private int id;
    private String name;
    private double latitude;
    private double longitude;
    /**
     * The activity window is kept as two raw long values exactly as the reply gives them; nothing
     * here converts or checks them.
     */
    private long activity_start_time;
    private long activity_end_time;
    private String activity_sid;
    private String click_url;
    private String location_image;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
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

    public long getActivity_start_time() {
        return activity_start_time;
    }

    public long getActivity_end_time() {
        return activity_end_time;
    }

    public String getActivity_sid() {
        return activity_sid;
    }

    public String getClick_url() {
        return click_url;
    }

    public String getLocation_image() {
        return location_image;
    }
}
