/*
 * Response model for a set of alerts: data carries a total count beside a list of entries, each
 * holding an id, a creation time, coordinates and a distance.
 */
package com.cynelia.gsp.data;

import com.cynelia.gsp.network.BaseResponse;
import java.util.List;

/**
 * 电子围栏预警列表
 */
public class MonitorListData extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * total is set separately from list, so it need not equal list.size(). For example, total
         * can read 30 while list holds 10 entries.
         */
        private int total;
        private List<ListBean> list;

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public List<ListBean> getList() {
            return list;
        }

        public void setList(List<ListBean> list) {
            this.list = list;
        }

        public static class ListBean {
            private String id;
            private String createTime;
            private double latitude;
            private double longitude;
            /**
             * The distance arrives as a string rather than a number, so it must be parsed before
             * any numeric sort or comparison. The coordinates beside it are primitives that
             * default to 0.0.
             */
            private String distance;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public double getLatitude() {
                return latitude;
            }

            public void setLatitude(double latitude) {
                this.latitude = latitude;
            }

            public double getLongitude() {
                return longitude;
            }

            public void setLongitude(double longitude) {
                this.longitude = longitude;
            }

            public String getDistance() {
                return distance;
            }

            public void setDistance(String distance) {
                this.distance = distance;
            }
        }
    }
}
