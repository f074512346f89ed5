// Stand-in for the AMap SDK class DistrictSearch (the real one asks AMap's servers): answers the query from the
// stand-in's DistrictTable and delivers the result to the listener asynchronously on the main looper.
package com.amap.api.services.district;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;

import java.util.ArrayList;

public class DistrictSearch {
    public interface OnDistrictSearchListener {
        void onDistrictSearched(DistrictResult result);
    }

    private DistrictSearchQuery query;
    private OnDistrictSearchListener listener;

    public DistrictSearch(Context context) {
    }

    public DistrictSearchQuery getQuery() {
        return query;
    }

    public void setQuery(DistrictSearchQuery query) {
        this.query = query;
    }

    public void setOnDistrictSearchListener(OnDistrictSearchListener listener) {
        this.listener = listener;
    }

    public void searchDistrictAsyn() {
        ArrayList<DistrictItem> found = new ArrayList<DistrictItem>();
        DistrictTable.District district = query == null ? null : DistrictTable.find(query.getKeywords());
        if (district != null) {
            String[] boundary = query.showBoundary && district.boundary != null
                    ? new String[]{DistrictTable.boundaryString(district.boundary)} : new String[0];
            // At most one item comes back, the table's match for the keywords, and no
            // sub-districts are filled in; the AMap service can return several matches and their
            // sub-districts as the query asks.
            found.add(new DistrictItem(district.name, district.adcode,
                    new LatLonPoint(district.centreLat, district.centreLng), boundary));
        }
        final DistrictResult result = new DistrictResult(found, new AMapException());
        final OnDistrictSearchListener target = listener;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (target != null) {
                    target.onDistrictSearched(result);
                }
            }
        });
    }
}
