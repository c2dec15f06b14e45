// Stand-in for Google Play services maps (not available here): keeps camera, polylines and markers, draws them flat.
package com.google.android.gms.maps;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MapStyleOptions;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONException;

public final class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_HYBRID = 4;

    public interface OnMapLoadedCallback { void onMapLoaded(); }

    public interface SnapshotReadyCallback { void onSnapshotReady(Bitmap snapshot); }

    View view;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final UiSettings uiSettings = new UiSettings();
    private final List<Polyline> polylines = new ArrayList<>();
    private final List<Marker> markers = new ArrayList<>();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), 2, 0, 0);
    private int mapType = MAP_TYPE_NORMAL;

    GoogleMap() {}

    public boolean setMapStyle(MapStyleOptions style) {
        try {
            if (style != null) new JSONArray(style.getJson());
        } catch (JSONException e) {
            return false;
        }
        return true;
    }

    public int getMapType() { return mapType; }

    public void setMapType(int type) { mapType = type; redraw(); }

    public UiSettings getUiSettings() { return uiSettings; }

    public CameraPosition getCameraPosition() { return camera; }

    /**
     * Before the view has a size, width and height fall back to 256, so a bounds move still
     * applies here, where the real map throws IllegalStateException for newLatLngBounds before
     * layout.
     */
    public void moveCamera(CameraUpdate update) {
        camera = update.apply(camera, width(), height());
        redraw();
    }

    /**
     * The camera jumps at once here, with no animation, unlike the real map, which animates the
     * move.
     */
    public void animateCamera(CameraUpdate update) { moveCamera(update); }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options);
        polylines.add(polyline);
        redraw();
        return polyline;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, this::redraw, options);
        markers.add(marker);
        redraw();
        return marker;
    }

    public void clear() {
        polylines.clear();
        markers.clear();
        redraw();
    }

    public List<Polyline> getPolylines() { return new ArrayList<>(polylines); }

    public List<Marker> getMarkers() { return new ArrayList<>(markers); }

    public void setOnMapLoadedCallback(OnMapLoadedCallback callback) {
        // The callback is posted straight away here, not after any rendering finishes as on the
        // real map.
        if (callback != null) main.post(callback::onMapLoaded);
    }

    public void snapshot(SnapshotReadyCallback callback) {
        main.post(() -> {
            Bitmap bitmap = Bitmap.createBitmap(width(), height(), Bitmap.Config.ARGB_8888);
            draw(new Canvas(bitmap), bitmap.getWidth(), bitmap.getHeight());
            callback.onSnapshotReady(bitmap);
        });
    }

    private void redraw() { if (view != null) view.postInvalidate(); }

    private int width() { return view != null && view.getWidth() > 0 ? view.getWidth() : 256; }

    private int height() { return view != null && view.getHeight() > 0 ? view.getHeight() : 256; }

    static double x(double longitude) { return (longitude + 180) / 360; }

    static double y(double latitude) {
        double sin = Math.sin(Math.toRadians(latitude));
        return 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
    }

    void draw(Canvas canvas, int w, int h) {
        canvas.drawColor(mapType == MAP_TYPE_HYBRID ? Color.rgb(60, 80, 60) : Color.rgb(150, 160, 170));
        // Tilt and bearing are ignored when drawing here; the projection is flat and north-up,
        // unlike the real map.
        double scale = 256 * Math.pow(2, camera.zoom);
        double cx = x(camera.target.longitude) * scale - w / 2.0, cy = y(camera.target.latitude) * scale - h / 2.0;
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(10);
        for (Polyline line : polylines) {
            paint.setColor(line.getColor());
            List<LatLng> points = line.getPoints();
            for (int i = 1; i < points.size(); i++) {
                LatLng a = points.get(i - 1), b = points.get(i);
                canvas.drawLine((float) (x(a.longitude) * scale - cx), (float) (y(a.latitude) * scale - cy),
                        (float) (x(b.longitude) * scale - cx), (float) (y(b.latitude) * scale - cy), paint);
            }
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.RED);
        for (Marker marker : markers) {
            float px = (float) (x(marker.getPosition().longitude) * scale - cx);
            float py = (float) (y(marker.getPosition().latitude) * scale - cy);
            Bitmap icon = marker.getIcon() == null ? null : marker.getIcon().getBitmap();
            // A marker with no icon is drawn as a red circle of radius 12 here, not the real map's
            // default pin.
            if (icon == null) canvas.drawCircle(px, py, 12, paint);
            // Only an icon wholly on the canvas is drawn, as the camera shows it.
            else if (px - icon.getWidth() / 2f >= 0 && px + icon.getWidth() / 2f <= w && py - icon.getHeight() >= 0 && py <= h)
                canvas.drawBitmap(icon, px - icon.getWidth() / 2f, py - icon.getHeight(), null);
        }
    }
}
