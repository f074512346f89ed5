/*
 * A response whose data is a list of processing entries, each with its time, process text and
 * handling records. The records reuse AttachmentData's HandlingRecordsBean, attachments included.
 */
package com.cynelia.gsp.data;

import com.cynelia.gsp.network.BaseResponse;
import java.util.List;

/**
 * 点击次数查看的办理记录明细
 */
public class DetailDialogData extends BaseResponse {
    /**
     * A list of entries, unlike EventDetailData's single object; null until set.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {
        private String processingTime;
        private String process;
        /**
         * Typed by AttachmentData's nested record class, so any change there reshapes these
         * records too.
         */
        private List<AttachmentData.DataBean.HandlingRecordsBean> handlingRecords;

        public String getProcessingTime() {
            return processingTime;
        }

        public void setProcessingTime(String processingTime) {
            this.processingTime = processingTime;
        }

        public String getProcess() {
            return process;
        }

        public void setProcess(String process) {
            this.process = process;
        }

        public List<AttachmentData.DataBean.HandlingRecordsBean> getHandlingRecords() {
            return handlingRecords;
        }

        public void setHandlingRecords(List<AttachmentData.DataBean.HandlingRecordsBean> handlingRecords) {
            this.handlingRecords = handlingRecords;
        }
    }
}
