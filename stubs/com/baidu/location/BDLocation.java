// Stand-in for the Baidu location SDK (not served; a location device): a location fix.
package com.baidu.location;

/**
 * Only coordinates, radius and city code; the Baidu class also holds address data.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private float radius;
    private String cityCode;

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

    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }
}
