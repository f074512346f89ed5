// Stand-in for the AMap SDK class DistrictSearchQuery: the district name (or adcode) to look up and whether to return
// its boundary.
package com.amap.api.services.district;

public class DistrictSearchQuery {
    private String keywords;
    boolean showBoundary;

    public String getKeywords() {
        return keywords;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setShowBoundary(boolean showBoundary) {
        this.showBoundary = showBoundary;
    }
}
