// Stand-in for the Baidu map SDK: the fix shown as the location dot (accuracy and direction are not drawn).
package com.baidu.mapapi.map;

public class MyLocationData {
    double latitude, longitude;

    public static class Builder {
        final MyLocationData data = new MyLocationData();

        public Builder latitude(double v) { data.latitude = v; return this; }
        public Builder longitude(double v) { data.longitude = v; return this; }
        public Builder accuracy(float v) { return this; }
        public Builder direction(float v) { return this; }
        public MyLocationData build() { return data; }
    }
}
