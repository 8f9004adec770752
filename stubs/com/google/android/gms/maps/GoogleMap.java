// Stand-in for Google Play services Maps' GoogleMap (com.google.android.gms:play-services-maps is
// not served for the support library). The map draws nothing. It keeps its camera, markers,
// polylines, map type, style, padding, settings and listeners: camera updates change the kept
// camera at once, then CancelableCallback.onFinish and the camera-idle listener run on the main
// looper; the projection's visible region is worked out from the camera and the view's size.
package com.google.android.gms.maps;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.util.DisplayMetrics;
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

public class GoogleMap {
    public static final int MAP_TYPE_NONE = 0;
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;
    public static final int MAP_TYPE_TERRAIN = 3;
    public static final int MAP_TYPE_HYBRID = 4;

    private static final float MIN_ZOOM = 2.0f;
    private static final float MAX_ZOOM = 21.0f;

    /** The MapView or the fragment's view: its size is the map's size. */
    View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<>();
    private final List<Polyline> polylines = new ArrayList<>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition camera = new CameraPosition(new LatLng(0, 0), MIN_ZOOM, 0, 0);
    private float minZoom = MIN_ZOOM;
    private float maxZoom = MAX_ZOOM;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean trafficEnabled;
    private boolean indoorEnabled = true;
    private boolean buildingsEnabled = true;
    private boolean myLocationEnabled;
    private MapStyleOptions mapStyle;
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;
    private InfoWindowAdapter infoWindowAdapter;
    private OnCameraIdleListener cameraIdleListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;
    private OnMapLongClickListener mapLongClickListener;
    /** What the markers ask for their info window: the adapter set now, if any. */
    private final InfoWindowAdapter infoWindow = new InfoWindowAdapter() {
        @Override
        public View getInfoWindow(Marker marker) {
            return infoWindowAdapter != null ? infoWindowAdapter.getInfoWindow(marker) : null;
        }

        @Override
        public View getInfoContents(Marker marker) {
            return infoWindowAdapter != null ? infoWindowAdapter.getInfoContents(marker) : null;
        }
    };

    GoogleMap(View view) {
        this.view = view;
    }

    public final CameraPosition getCameraPosition() {
        return camera;
    }

    public final void moveCamera(CameraUpdate update) {
        camera = clamp(update.apply(this));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
            }
        });
    }

    public final void animateCamera(CameraUpdate update) {
        animateCamera(update, null);
    }

    /**
     * The callback's onCancel is never called here, unlike the real map, where a later camera
     * change or a gesture that interrupts the animation cancels it.
     */
    public final void animateCamera(CameraUpdate update, final CancelableCallback callback) {
        camera = clamp(update.apply(this));
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onFinish();
                if (cameraIdleListener != null) cameraIdleListener.onCameraIdle();
            }
        });
    }

    public final Marker addMarker(MarkerOptions options) {
        if (options.getPosition() == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        Marker marker = new Marker(options, markers, infoWindow);
        markers.add(marker);
        return marker;
    }

    public final Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, polylines);
        polylines.add(polyline);
        return polyline;
    }

    public final void clear() {
        markers.clear();
        polylines.clear();
    }

    public final int getMapType() {
        return mapType;
    }

    public final void setMapType(int type) {
        mapType = type;
    }

    public final void setTrafficEnabled(boolean enabled) {
        trafficEnabled = enabled;
    }

    public final boolean setIndoorEnabled(boolean enabled) {
        indoorEnabled = enabled;
        return true;
    }

    public final void setBuildingsEnabled(boolean enabled) {
        buildingsEnabled = enabled;
    }

    /**
     * Only stores the flag and checks nothing. The real map throws a SecurityException when
     * neither location permission is granted, and it draws a location dot and button.
     */
    public final void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
    }

    public final UiSettings getUiSettings() {
        return uiSettings;
    }

    public final Projection getProjection() {
        float[] size = sizeDp();
        return new Projection(camera, size[0], size[1]);
    }

    /**
     * Always returns true. The real call returns false when the style JSON cannot be parsed.
     */
    public final boolean setMapStyle(MapStyleOptions style) {
        mapStyle = style;
        return true;
    }

    public final void setMinZoomPreference(float zoom) {
        minZoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        if (maxZoom < minZoom) maxZoom = minZoom;
        camera = clamp(camera);
    }

    public final void setPadding(int left, int top, int right, int bottom) {
        paddingLeft = left;
        paddingTop = top;
        paddingRight = right;
        paddingBottom = bottom;
    }

    public final void setInfoWindowAdapter(InfoWindowAdapter adapter) {
        infoWindowAdapter = adapter;
    }

    public final void setOnCameraIdleListener(OnCameraIdleListener listener) {
        cameraIdleListener = listener;
    }

    /**
     * The marker, map-click and long-click listeners are kept but never called, since this stub
     * has no touch handling; the real map calls them on taps.
     */
    public final void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    public final void setOnMapClickListener(OnMapClickListener listener) {
        mapClickListener = listener;
    }

    public final void setOnMapLongClickListener(OnMapLongClickListener listener) {
        mapLongClickListener = listener;
    }

    /** A blank bitmap of the map's size: nothing is drawn. */
    public final void snapshot(final SnapshotReadyCallback callback) {
        int[] size = sizePx();
        final Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size[0]), Math.max(1, size[1]), Bitmap.Config.ARGB_8888);
        handler.post(new Runnable() {
            @Override
            public void run() {
                callback.onSnapshotReady(bitmap);
            }
        });
    }

    private CameraPosition clamp(CameraPosition position) {
        float zoom = Math.max(minZoom, Math.min(maxZoom, position.zoom));
        return zoom == position.zoom ? position : new CameraPosition(position.target, zoom, position.tilt, position.bearing);
    }

    private DisplayMetrics metrics() {
        return (view != null ? view.getResources() : Resources.getSystem()).getDisplayMetrics();
    }

    /** The laid-out view's size in pixels, 0 before layout. */
    int[] laidOutSizePx() {
        return new int[]{view != null ? view.getWidth() : 0, view != null ? view.getHeight() : 0};
    }

    /** The view's size in pixels, or the screen's before layout. */
    private int[] sizePx() {
        int[] size = laidOutSizePx();
        if (size[0] <= 0 || size[1] <= 0) {
            DisplayMetrics metrics = metrics();
            size[0] = metrics.widthPixels;
            size[1] = metrics.heightPixels;
        }
        return size;
    }

    /** The map's size inside its padding, in density-independent pixels. */
    float[] sizeDp() {
        return paddedDp(sizePx(), 0);
    }

    /** The size, less the padding of the map and the given padding on each side, in dp. */
    float[] paddedDp(int[] sizePx, int padding) {
        float density = metrics().density;
        return new float[]{
                (sizePx[0] - paddingLeft - paddingRight - 2 * padding) / density,
                (sizePx[1] - paddingTop - paddingBottom - 2 * padding) / density};
    }

    public interface OnCameraIdleListener {
        void onCameraIdle();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
    }

    public interface OnMapLongClickListener {
        void onMapLongClick(LatLng point);
    }

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    public interface OnMarkerDragListener {
        void onMarkerDragStart(Marker marker);

        void onMarkerDrag(Marker marker);

        void onMarkerDragEnd(Marker marker);
    }

    public interface CancelableCallback {
        void onFinish();

        void onCancel();
    }

    public interface InfoWindowAdapter {
        View getInfoWindow(Marker marker);

        View getInfoContents(Marker marker);
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }
}
