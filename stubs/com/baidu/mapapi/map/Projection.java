// Stand-in for the Baidu map SDK: a linear projection, the target at the view's centre, 256 * 2^zoom px per 360 degrees.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

public class Projection {
    final MapStatus status;
    final int width, height;
    final double scale;

    Projection(MapStatus status, int width, int height) {
        this.status = status;
        this.width = width;
        this.height = height;
        scale = 256 * Math.pow(2, status.zoom) / 360;
    }

    public Point toScreenLocation(LatLng ll) {
        return new Point((int) Math.round(width / 2.0 + (ll.longitude - status.target.longitude) * scale),
                (int) Math.round(height / 2.0 - (ll.latitude - status.target.latitude) * scale));
    }

    public LatLng fromScreenLocation(Point p) {
        return new LatLng(status.target.latitude - (p.y - height / 2.0) / scale,
                status.target.longitude + (p.x - width / 2.0) / scale);
    }
}
