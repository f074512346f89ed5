/*
 * Response model for one alert, with its position and the fence outlines around it held in the
 * data field of a BaseResponse subclass. DataBean keeps the alert's id, its creation time as an
 * unparsed string and its coordinates, and the nested beans are plain latitude and longitude
 * points. The coordinates are primitive doubles that stay 0.0 until set, so an absent position
 * looks the same as the point 0,0.
 */
package com.cynelia.gsp.data;

import com.cynelia.gsp.network.BaseResponse;
import java.util.List;

/**
 * 电子围栏预警详情：预警位置与所属电子围栏
 */
public class MonitorDetailData extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String createTime;
        private double latitude;
        private double longitude;
        /**
         * The outer list groups runs of points, and each inner list is one ordered run. Two
         * outlines of four points each therefore arrive as two inner lists of four beans. Either
         * level may be null or empty.
         */
        private List<List<ElectronicFenceListBean>> electronicFenceList;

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

        public List<List<ElectronicFenceListBean>> getElectronicFenceList() {
            return electronicFenceList;
        }

        public void setElectronicFenceList(List<List<ElectronicFenceListBean>> electronicFenceList) {
            this.electronicFenceList = electronicFenceList;
        }

        public static class ElectronicFenceListBean {
            private double latitude;
            private double longitude;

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
        }
    }
}
