// Stand-in for the Baidu map SDK: a marker on the map.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

/**
 * Unlike Baidu's Marker, this has no setPosition or setIcon.
 */
public class Marker {
    final LatLng position;
    final BitmapDescriptor icon;
    String title;
    Bundle extraInfo;

    Marker(MarkerOptions o) { position = o.position; icon = o.icon; }

    public LatLng getPosition() { return position; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public Bundle getExtraInfo() { return extraInfo; }
    public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }
}
