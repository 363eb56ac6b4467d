/*
 * Runs a live sport session on an AMap map view on top of SportActivity. It creates the map, keeps
 * a location marker and a growing track line, and extends the line on each location update
 * reported through onGpsLocation. When isExeceptExit is true, it first redraws the stored track
 * for the current record from the database, smoothed and converted, then restarts location
 * updates. The activity forwards its lifecycle calls to the MapView. moveMap is the only place
 * that recenters the camera, and it also moves the marker, so the marker must exist before moveMap
 * is first called.
 */
package xfkj.fitpro.activity.motion;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.db.DBHelper;
import xfkj.fitpro.model.Gps;
import xfkj.fitpro.model.motion.TrackModel;
import xfkj.fitpro.utils.MapUtils;

public class SportMapActivity extends SportActivity {

    MapView mMapView;
    private AMap mAMap;
    private Marker mMarker;
    private PolylineOptions mPolylineOptions;

    /**
     * Stores sportType under the "sport_type" extra for the launched activity.
     */
    public static void startSportMapActivity(Activity activity, int sportType) {
        Intent intent = new Intent(activity, SportMapActivity.class);
        intent.putExtra("sport_type", sportType);
        activity.startActivity(intent);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        super.initData(savedInstanceState);
        mMapView = new MapView(mContext);
        setMapview(mMapView);
        // The MapView has to receive lifecycle calls from the activity; this one and the overrides
        // below forward them.
        mMapView.onCreate(savedInstanceState);

        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }
        // Must run before the restore below, which fills and draws mPolylineOptions.
        initPolyline();

        if (isExeceptExit()) {
            //恢复数据
            List<TrackModel> tracksByRecodId = DBHelper.getTracksByRecodId(getPathRecod().getId());
            if (!tracksByRecodId.isEmpty()) {
                // Smoothing works on the raw stored points, before each one is passed through
                // MapUtils.earthToHuoXin for drawing.
                List<TrackModel> trackList = mPathSmoothTool.pathOptimize(tracksByRecodId);
                List<LatLng> latLngList = new ArrayList<>();
                for (TrackModel trackModel : trackList) {
                    latLngList.add(MapUtils.earthToHuoXin(new LatLng(trackModel.getLat(), trackModel.getLon())));
                }
                if (!latLngList.isEmpty()) {
                    mPolylineOptions.setPoints(latLngList);
                    mAMap.addPolyline(mPolylineOptions);
                    //添加起点图标
                    mAMap.addMarker(new MarkerOptions()
                            .anchor(0.5f, 0.5f)
                            .position(latLngList.get(0))
                            .icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(mContext).inflate(R.layout.marker_begin, null))));
                    // Centers on the last restored point, the newest position of the session; the
                    // first point gets the start marker above.
                    moveMap(latLngList.get(latLngList.size() - 1));
                }
            }
            startLocation();
        }
    }

    @Override
    protected void onGpsLocation(TrackModel trackModel, float mapDistance) {
        refreshUI(trackModel, mapDistance);
    }

    private void setUpMap() {
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.TRANSPARENT);
        myLocationStyle.radiusFillColor(Color.argb(0, 0, 0, 0));
        myLocationStyle.myLocationType(4);
        myLocationStyle.strokeWidth(1);
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        // The map's own location layer stays off; mMarker, added next, shows the position instead.
        mAMap.setMyLocationEnabled(false);

        //添加定位图层
        mMarker = mAMap.addMarker(new MarkerOptions()
                .anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory.fromResource(R.mipmap.movement_map_location)));

        //从上一次的位置开始显示
        Gps phonePosition = DBHelper.getPhonePosition();
        // The marker is created before this call because moveMap also moves mMarker; with no saved
        // phone position the camera stays where the map starts.
        if (null != phonePosition) {
            LatLng latLng = new LatLng(phonePosition.getLatitude(), phonePosition.getLongitude());
            moveMap(MapUtils.earthToHuoXin(latLng));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Releases the map before the superclass teardown runs.
        mMapView.onDestroy();
        super.onDestroy();
    }

    private void refreshUI(TrackModel trackModel, float mapDistance) {
        if (mAMap != null) {
            LatLng latLng = new LatLng(trackModel.getLat(), trackModel.getLon());
            // A track size of 1 means this is the session's first location update, so the start
            // marker is placed only then.
            if (getTrackSize() == 1) {
                //添加起点图标
                mAMap.addMarker(new MarkerOptions()
                        .anchor(0.5f, 0.5f)
                        .position(latLng)
                        .icon(BitmapDescriptorFactory.fromView(LayoutInflater.from(mContext).inflate(R.layout.marker_begin, null))));
            }
            moveMap(latLng);
            //动态增加
            mPolylineOptions.add(latLng);
            // mPolylineOptions keeps every point added so far, so each call adds a polyline
            // holding the whole track up to this update.
            mAMap.addPolyline(mPolylineOptions);
        }
    }

    private void moveMap(LatLng latLng) {
        /**设置可视化地图位置*/
        if (mAMap != null) {
            // Uses a fixed zoom of 17 on every move, and the marker follows to the same point.
            mAMap.animateCamera(CameraUpdateFactory
                    .newCameraPosition(new CameraPosition.Builder().target(latLng).zoom(17).build()));
            mMarker.setPosition(latLng);
        }
    }

    private void initPolyline() {
        // 初始化Polyline
        mPolylineOptions = new PolylineOptions();
        mPolylineOptions.color(getResources().getColor(R.color.theme_color));
        mPolylineOptions.width(15);
        mPolylineOptions.useGradient(true);

    }

    private void startLocation() {
        startUpLocation();
    }
}
