/*
 * Holder types only: HandlingRecordsBean is one handling entry with its time, text and
 * attachments, and DetailDialogData reuses it as its record type. The outer classes declare no
 * fields and only scope the nested ones.
 */
package com.cynelia.gsp.data;

import java.util.List;

/**
 * 办理记录及其附件
 */
public class AttachmentData {

    public static class DataBean {

        public static class HandlingRecordsBean {
            private String createTime;
            private String content;
            /**
             * Null until set; the getter returns this same list, not a copy.
             */
            private List<AttachmentListBean> attachmentList;

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getContent() {
                return content;
            }

            public void setContent(String content) {
                this.content = content;
            }

            public List<AttachmentListBean> getAttachmentList() {
                return attachmentList;
            }

            public void setAttachmentList(List<AttachmentListBean> attachmentList) {
                this.attachmentList = attachmentList;
            }

            /**
             * Declares nothing beyond BaseShowPhotoData.
             */
            public static class AttachmentListBean extends BaseShowPhotoData {
            }
        }
    }
}
