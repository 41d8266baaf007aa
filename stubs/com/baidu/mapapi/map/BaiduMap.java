// Stand-in for the Baidu map SDK: the map's state (status, markers, info window, location) and its listeners.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.graphics.Rect;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
    public interface OnMapClickListener {
        void onMapClick(LatLng latLng);
        boolean onMapPoiClick(MapPoi mapPoi);
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapStatusChangeListener {
        void onMapStatusChangeStart(MapStatus status);
        void onMapStatusChange(MapStatus status);
        void onMapStatusChangeFinish(MapStatus status);
    }

    final MapView view;
    MapStatus status = new MapStatus(new LatLng(39.915, 116.404), 12);
    /** The markers and the shown info window, public so tests can read what the map shows. */
    public final List<Marker> markers = new ArrayList<>();
    public InfoWindow infoWindow;
    MyLocationData location;
    boolean locationEnabled;
    OnMapClickListener mapClickListener;
    OnMarkerClickListener markerClickListener;
    OnMapStatusChangeListener statusListener;

    BaiduMap(MapView view) { this.view = view; }
    public MapStatus getMapStatus() { return status; }

    public void setMapStatus(MapStatusUpdate u) {
        status = new MapStatus(u.target != null ? u.target : status.target, Float.isNaN(u.zoom) ? status.zoom : u.zoom);
        view.invalidate();
        if (statusListener != null) {
            statusListener.onMapStatusChangeStart(status);
            statusListener.onMapStatusChange(status);
            statusListener.onMapStatusChangeFinish(status);
        }
    }

    /**
     * This stub applies the change at once with no animation, so all three status callbacks fire
     * synchronously; the Baidu SDK animates the move.
     */
    public void animateMapStatus(MapStatusUpdate u) { setMapStatus(u); }
    public Projection getProjection() { return new Projection(status, view.getWidth(), view.getHeight()); }
    public void setMyLocationEnabled(boolean enabled) { locationEnabled = enabled; view.invalidate(); }
    public void setMyLocationData(MyLocationData data) { location = data; view.invalidate(); }

    /**
     * Only marker options work here: any other overlay kind fails the cast, whereas the Baidu map
     * also draws polylines, circles and other overlays.
     */
    public Marker addOverlay(OverlayOptions o) {
        Marker m = new Marker((MarkerOptions) o);
        markers.add(m);
        view.invalidate();
        return m;
    }

    public void clear() { markers.clear(); hideInfoWindow(); }
    public void showInfoWindow(InfoWindow w) { infoWindow = w; view.invalidate(); }
    public void hideInfoWindow() { infoWindow = null; view.invalidate(); }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusListener = l; }

    Rect infoRect() {
        Point p = getProjection().toScreenLocation(infoWindow.position);
        int w = infoWindow.bitmap.bitmap.getWidth(), h = infoWindow.bitmap.bitmap.getHeight();
        int bottom = p.y + infoWindow.yOffset;
        return new Rect(p.x - w / 2, bottom - h, p.x - w / 2 + w, bottom);
    }

    /** A tap: the info window under it, else the nearest marker within 40 px, else the map. */
    void tap(int x, int y) {
        if (infoWindow != null && infoRect().contains(x, y)) {
            if (infoWindow.listener != null) infoWindow.listener.onInfoWindowClick();
            return;
        }
        Marker nearest = null;
        double best = 40;
        for (Marker m : markers) {
            Point p = getProjection().toScreenLocation(m.position);
            double d = Math.hypot(p.x - x, p.y - y);
            if (d <= best) { best = d; nearest = m; }
        }
        if (nearest != null) {
            if (markerClickListener != null) markerClickListener.onMarkerClick(nearest);
        } else if (mapClickListener != null) {
            mapClickListener.onMapClick(getProjection().fromScreenLocation(new Point(x, y)));
        }
    }

    /** A drag by (dx, dy) px: the point then at the centre becomes the new target. */
    void pan(int dx, int dy) {
        setMapStatus(MapStatusUpdateFactory.newLatLng(
                getProjection().fromScreenLocation(new Point(view.getWidth() / 2 - dx, view.getHeight() / 2 - dy))));
    }
}
