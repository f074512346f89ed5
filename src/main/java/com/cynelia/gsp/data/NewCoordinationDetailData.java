/*
 * Response model for the detail of one item, carrying only its id and status strings inside data.
 * Both stay null until set.
 */
package com.cynelia.gsp.data;

import com.cynelia.gsp.network.BaseResponse;

/**
 * 协调（事件/任务）详情
 */
public class NewCoordinationDetailData extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        /**
         * The status is a plain string, so callers must compare it by exact text.
         */
        private String status;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }
    }
}
