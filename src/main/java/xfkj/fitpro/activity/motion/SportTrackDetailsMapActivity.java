/*
 * Map-backed version of the track details screen. initData builds an AMap MapView, styles the map
 * and the polyline, then runs the base setup and loads the track only when a record exists.
 * recoverLineTracks gets the record's points, passes them through mPathSmoothTool and
 * MapUtils.earthToHuoXin, and draws the line. It places a start marker at the first point, moves
 * the location marker to the last point and fits the camera to all points. Screenshots come from
 * the map itself, and the activity's resume, pause and destroy calls are forwarded to the MapView.
 */
package xfkj.fitpro.activity.motion;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;
import com.amap.api.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.R;
import xfkj.fitpro.model.motion.TrackModel;
import xfkj.fitpro.utils.MapUtils;

public class SportTrackDetailsMapActivity extends SportTrackDetailsActivity {
    /**
     * Created once in initData from mMapView. Every drawing call in this class goes through it.
     */
    private AMap mAMap;
    private PolylineOptions mPolylineOptions;

    private MapView mMapView;
    /**
     * Added in setUpMap with no position. recoverLineTracks moves it to the last track point.
     */
    private Marker mMarker;

    @Override
    public void initListener() {
        super.initListener();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The MapView must exist and receive onCreate before getMap is called. setUpMap and
        // initPolyline run before super.initData and loadTrack, so mMarker and mPolylineOptions
        // are ready whenever recoverLineTracks draws.
        mMapView = new MapView(mContext);
        mMapView.onCreate(savedInstanceState);

        if (mAMap == null) {
            mAMap = mMapView.getMap();
            setUpMap();
        }

        initPolyline();

        super.initData(savedInstanceState);

        // The base has finished the screen when no record was found; there is no track to load.
        if (getPathRecod() != null) {
            loadTrack();
        }
    }

    @Override
    protected void recoverLineTracks(List<TrackModel> trackModelList) {
        // The smoothed list replaces the input. If it is empty, no points are built and nothing is
        // drawn.
        trackModelList = mPathSmoothTool.pathOptimize(trackModelList);
        List<LatLng> points = new ArrayList<>();
        int pathRecordSize = trackModelList.size();
        for (int i = 0; i < pathRecordSize; i++) {
            TrackModel trackModel = trackModelList.get(i);
            LatLng latLng = new LatLng(trackModel.getLat(), trackModel.getLon());
            // Each smoothed point is converted by MapUtils.earthToHuoXin before drawing. The
            // polyline, both markers and the camera bounds therefore all use the converted
            // coordinates.
            LatLng gCoordEV = MapUtils.earthToHuoXin(latLng);
            points.add(gCoordEV);
        }

        // This guard keeps points.get(0) and the last-point lookup from throwing on an empty
        // track.
        if (points.size() > 0) {
            mPolylineOptions.setPoints(points);
            mAMap.addPolyline(mPolylineOptions);
            mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f).position(points.get(0)).icon(BitmapDescriptorFactory
                    .fromView(LayoutInflater.from(mContext).inflate(R.layout.marker_begin, null))));
            // The camera is fitted to the box around all converted points with 20 pixels of
            // padding. For a single point the box collapses to that point.
            mAMap.moveCamera(CameraUpdateFactory.newLatLngBounds(getBounds(points), 20));
            mMarker.setPosition(points.get(points.size() - 1));
        }
    }

    @Override
    protected void onMapScreenShot() {
        mAMap.getMapScreenShot(new AMap.OnMapScreenShotListener() {

            @Override
            public void onMapScreenShot(Bitmap bitmap) {

            }

            @Override
            public void onMapScreenShot(Bitmap bitmap, int status) {
                // With a null bitmap the preview stays hidden and share() is not called.
                if (bitmap == null) {
                    return;
                }

                mImgShortcut.setVisibility(View.VISIBLE);
                mImgShortcut.setImageBitmap(bitmap);
                share();
            }
        });
    }

    @Override
    protected View getMapView() {
        return mMapView;
    }

    /**
     * 设置一些amap的属性
     */
    private void setUpMap() {
        // 自定义定位蓝点样式
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.strokeColor(Color.TRANSPARENT);// 设置圆形的边框颜色
        // 自定义精度范围的圆形填充颜色
        myLocationStyle.radiusFillColor(Color
                .argb(0, 0, 0, 0));
        // 设置定位类型
        myLocationStyle.myLocationType(MyLocationStyle.LOCATION_TYPE_LOCATION_ROTATE);
        myLocationStyle.strokeWidth(1.0f);// 设置圆形的边框粗细
        mAMap.setMyLocationStyle(myLocationStyle);
        mAMap.getUiSettings().setZoomControlsEnabled(false);
        mAMap.getUiSettings().setCompassEnabled(false);
        mAMap.getUiSettings().setMyLocationButtonEnabled(true);
        mAMap.setMyLocationEnabled(false);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触
        // The anchor 0.5, 0.5 centres the icon on its coordinate, the same as the start marker.
        mMarker = mAMap.addMarker(new MarkerOptions().anchor(0.5f, 0.5f)
                .icon(BitmapDescriptorFactory
                        .fromResource(R.mipmap.movement_map_location)));
    }

    /**
     * 初始化轨迹
     */
    private void initPolyline() {
        mPolylineOptions = new PolylineOptions();
        mPolylineOptions.color(getResources().getColor(R.color.theme_color));
        mPolylineOptions.width(15f);
        mPolylineOptions.useGradient(true);
    }

    /**
     * 根据点获取图形范围
     */
    private LatLngBounds getBounds(List<LatLng> pointList) {
        LatLngBounds.Builder b = LatLngBounds.builder();
        // A null list skips the loop and builds from an empty builder.
        if (pointList == null) {
            return b.build();
        }
        for (LatLng latlng : pointList) {
            b.include(latlng);
        }
        return b.build();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onResume() {
        super.onResume();
        mMapView.onResume();
    }

    /**
     * 方法必须重写
     */
    @Override
    public void onPause() {
        super.onPause();
        mMapView.onPause();
    }

    /**
     * 方法必须重写
     */
    @Override
    protected void onDestroy() {
        // The map view is torn down before the base activity's own destroy runs.
        mMapView.onDestroy();
        super.onDestroy();
    }
}
