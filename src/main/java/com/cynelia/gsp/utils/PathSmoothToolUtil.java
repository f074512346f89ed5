/*
 * Cleans a list of map coordinates in two passes: removeDrift drops isolated points that jump away
 * and back, then smooth replaces each interior point with the mean of a symmetric window of
 * neighbours. The window half-width is mIntensity, which setIntensity changes for later calls on
 * the same instance. A null input yields an empty list.
 */
package com.cynelia.gsp.utils;

import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.model.LatLng;

import java.util.ArrayList;
import java.util.List;

/**
 * 轨迹平滑：先去掉定位漂移点，再做滑动平均
 */
public class PathSmoothToolUtil {

    //漂移判定距离（米）：与前后点都相距超过该距离、而前后点彼此相近的点视为漂移点
    private static final float DRIFT_DISTANCE = 100f;

    //平滑强度：滑动平均时当前点前后各取的点数
    private int mIntensity = 3;

    /**
     * Zero or a negative value turns smoothing off; drift removal still runs.
     */
    public void setIntensity(int intensity) {
        this.mIntensity = intensity;
    }

    /**
     * 轨迹优化
     */
    public List<LatLng> pathOptimize(List<LatLng> originList) {
        return smooth(removeDrift(originList));
    }

    /**
     * 去掉漂移点
     */
    private List<LatLng> removeDrift(List<LatLng> points) {
        List<LatLng> result = new ArrayList<>();
        if (points == null) {
            return result;
        }
        for (int i = 0; i < points.size(); i++) {
            LatLng point = points.get(i);
            // The first and last input points are always kept, since a point needs neighbours on
            // both sides to be judged.
            if (!result.isEmpty() && i < points.size() - 1) {
                // Distance is measured from the last kept point, not the previous input point, so
                // after a dropped point the next candidate is compared with the point before it.
                LatLng last = result.get(result.size() - 1);
                LatLng next = points.get(i + 1);
                // Example: kept point A, candidate B 150 m from A and 150 m from next point C,
                // with A and C 20 m apart, drops B; if A and C were 120 m apart, B would stay as
                // real movement.
                if (AMapUtils.calculateLineDistance(last, point) > DRIFT_DISTANCE
                        && AMapUtils.calculateLineDistance(point, next) > DRIFT_DISTANCE
                        && AMapUtils.calculateLineDistance(last, next) <= DRIFT_DISTANCE) {
                    continue;
                }
            }
            result.add(point);
        }
        return result;
    }

    /**
     * 滑动平均，首尾点保持不变
     */
    private List<LatLng> smooth(List<LatLng> points) {
        int size = points.size();
        if (mIntensity <= 0 || size < 3) {
            return points;
        }
        List<LatLng> result = new ArrayList<>(size);
        result.add(points.get(0));
        for (int i = 1; i < size - 1; i++) {
            // The window shrinks near the ends to stay inside the list and symmetric: with
            // intensity 3 and 10 points, index 1 averages indices 0 to 2 and index 4 averages 1 to
            // 7.
            int range = Math.min(mIntensity, Math.min(i, size - 1 - i));
            double latitude = 0;
            double longitude = 0;
            // Sums come from the input list, so each average uses unsmoothed neighbours, not
            // results already smoothed in this pass.
            for (int j = i - range; j <= i + range; j++) {
                latitude += points.get(j).latitude;
                longitude += points.get(j).longitude;
            }
            int count = 2 * range + 1;
            result.add(new LatLng(latitude / count, longitude / count));
        }
        result.add(points.get(size - 1));
        return result;
    }
}
