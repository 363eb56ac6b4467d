package xfkj.fitpro.utils;

import java.util.ArrayList;
import java.util.List;

import xfkj.fitpro.model.motion.TrackModel;

/**
 * 轨迹平滑：卡尔曼滤波，intensity 为滤波的次数
 */
public class PathSmoothTool {
    private int mIntensity = 3;
    // 过程噪声与测量噪声
    private static final double Q = 1e-6;
    private static final double R = 1e-5;

    public void setIntensity(int intensity) {
        this.mIntensity = intensity;
    }

    public List<TrackModel> pathOptimize(List<TrackModel> originList) {
        List<TrackModel> list = new ArrayList<>();
        if (originList == null) {
            return list;
        }
        list.addAll(originList);
        for (int i = 0; i < mIntensity && list.size() > 2; i++) {
            list = kalmanFilter(list);
        }
        return list;
    }

    private List<TrackModel> kalmanFilter(List<TrackModel> list) {
        List<TrackModel> result = new ArrayList<>();
        TrackModel first = list.get(0);
        double lat = first.getLat();
        double lon = first.getLon();
        double p = 1;
        result.add(copy(first, lat, lon));
        for (int i = 1; i < list.size(); i++) {
            TrackModel m = list.get(i);
            p = p + Q;
            double k = p / (p + R);
            lat = lat + k * (m.getLat() - lat);
            lon = lon + k * (m.getLon() - lon);
            p = (1 - k) * p;
            result.add(copy(m, lat, lon));
        }
        return result;
    }

    private TrackModel copy(TrackModel m, double lat, double lon) {
        TrackModel model = new TrackModel(m.getDate(), lat, lon);
        model.setKeyId(m.getKeyId());
        return model;
    }
}
