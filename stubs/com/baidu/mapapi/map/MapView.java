// Stand-in for the Baidu map SDK: a plain view drawing markers, location dot and info window; takes taps and drags.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class MapView extends View {
    final BaiduMap map = new BaiduMap(this);
    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    float downX, downY;

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaiduMap getMap() { return map; }
    /**
     * showZoomControls does nothing in this stub, while the Baidu MapView shows or hides its zoom
     * buttons; the lifecycle calls below are empty too, where the SDK pauses, resumes and frees
     * its map.
     */
    public void showZoomControls(boolean show) {}
    public void onPause() {}
    public void onResume() {}
    public void onDestroy() {}

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(0xFFEFEBE3);
        Projection pr = map.getProjection();
        for (Marker m : map.markers) {
            Bitmap b = m.icon.getBitmap(getContext());
            Point p = pr.toScreenLocation(m.position);
            canvas.drawBitmap(b, p.x - b.getWidth() / 2f, p.y - b.getHeight(), null);
        }
        if (map.locationEnabled && map.location != null) {
            Point p = pr.toScreenLocation(new LatLng(map.location.latitude, map.location.longitude));
            paint.setColor(0xFF1E88E5);
            canvas.drawCircle(p.x, p.y, 6 * getResources().getDisplayMetrics().density, paint);
        }
        if (map.infoWindow != null) {
            Rect r = map.infoRect();
            canvas.drawBitmap(map.infoWindow.bitmap.bitmap, r.left, r.top, null);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_DOWN) {
            downX = e.getX();
            downY = e.getY();
        } else if (e.getAction() == MotionEvent.ACTION_UP) {
            int dx = Math.round(e.getX() - downX), dy = Math.round(e.getY() - downY);
            if (Math.hypot(dx, dy) < 10) map.tap(Math.round(e.getX()), Math.round(e.getY()));
            else map.pan(dx, dy);
        }
        return true;
    }
}
