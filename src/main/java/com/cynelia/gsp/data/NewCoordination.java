/*
 * Response model for a list of dispatch items: data holds a total beside a list of ListBean rows.
 * Each row carries identifiers, a grid reference, classification strings, a label, button status
 * flags and timing values, all set through setters. Type, status and level are plain strings, so
 * any comparison must match the exact text received.
 */
package com.cynelia.gsp.data;

import com.cynelia.gsp.network.BaseResponse;
import java.util.List;

/**
 * 调度与12345（事件/任务）列表
 */
public class NewCoordination extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * total is independent of list, so it need not match list.size().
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
            private String name;
            private String gridType;
            /**
             * gridCode is a string, like Grids.code, so the two compare without conversion.
             */
            private String gridCode;
            private String type;
            private String status;
            private String level;
            private String registrar;
            private String labelName;
            /**
             * btnStatus and subBtnStatus are boxed and can be null, so unboxing either into an int
             * without a check throws NullPointerException.
             */
            private Integer btnStatus;
            private Integer subBtnStatus;
            /**
             * updateTime is kept as raw text, so sorting on it is textual unless the caller parses
             * it first.
             */
            private String updateTime;
            /**
             * The field is named isNew, but under bean naming its accessors isNew and setNew
             * describe a property called new. A mapper that binds by field and one that binds by
             * accessor therefore see different names.
             */
            private boolean isNew;
            /**
             * isTimeOut is a primitive int that reads 0 when unset, unlike the nullable button
             * status fields above it.
             */
            private int isTimeOut;
            /**
             * detailsPage is kept as an opaque string, and nothing here checks its form.
             */
            private String detailsPage;

            public String getId() {
                return id;
            }

            public void setId(String id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getGridType() {
                return gridType;
            }

            public void setGridType(String gridType) {
                this.gridType = gridType;
            }

            public String getGridCode() {
                return gridCode;
            }

            public void setGridCode(String gridCode) {
                this.gridCode = gridCode;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getLevel() {
                return level;
            }

            public void setLevel(String level) {
                this.level = level;
            }

            public String getRegistrar() {
                return registrar;
            }

            public void setRegistrar(String registrar) {
                this.registrar = registrar;
            }

            public String getLabelName() {
                return labelName;
            }

            public void setLabelName(String labelName) {
                this.labelName = labelName;
            }

            public Integer getBtnStatus() {
                return btnStatus;
            }

            public void setBtnStatus(Integer btnStatus) {
                this.btnStatus = btnStatus;
            }

            public Integer getSubBtnStatus() {
                return subBtnStatus;
            }

            public void setSubBtnStatus(Integer subBtnStatus) {
                this.subBtnStatus = subBtnStatus;
            }

            public String getUpdateTime() {
                return updateTime;
            }

            public void setUpdateTime(String updateTime) {
                this.updateTime = updateTime;
            }

            public boolean isNew() {
                return isNew;
            }

            public void setNew(boolean isNew) {
                this.isNew = isNew;
            }

            public int getIsTimeOut() {
                return isTimeOut;
            }

            public void setIsTimeOut(int isTimeOut) {
                this.isTimeOut = isTimeOut;
            }

            public String getDetailsPage() {
                return detailsPage;
            }

            public void setDetailsPage(String detailsPage) {
                this.detailsPage = detailsPage;
            }
        }
    }
}
