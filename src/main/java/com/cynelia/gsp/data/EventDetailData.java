/*
 * Response for one event: data holds a single DataBean with the event's descriptive strings,
 * coordinates, picked media lists, process steps, attachments and grid personnel. Each process
 * step carries its own attachment list, so attachments appear at two levels, each with its own
 * nested AttachmentListBean that adds setters and a classFiled getter to BaseShowPhotoData. Every
 * getter returns the stored reference itself, and every field stays null, 0 or 0.0 until its
 * setter runs.
 */
package com.cynelia.gsp.data;

import com.luck.picture.lib.entity.LocalMedia;
import com.cynelia.gsp.network.BaseResponse;
import java.util.List;

/**
 * 事件详情
 */
public class EventDetailData extends BaseResponse {
    /**
     * One event object, not a list; null until setData.
     */
    private DataBean data;

    /**
     * Returns the stored object itself, so changes made through it edit this response.
     */
    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Each field is a plain value set on its own; paired fields such as type and typeName never
     * update each other.
     */
    public static class DataBean {
        private String id;
        private String name;
        private String address;
        private String gridCode;
        private String gridName;
        private String type;
        private String typeName;
        private String status;
        private String statusName;
        private String industryCategoryName;
        private String pollutionSourceTypeName;
        private String eventContact;
        private String eventDescription;
        /**
         * Times and the time limit are kept as the strings received; nothing here parses them.
         */
        private String eventTime;
        private String level;
        private String timeLimit;
        private String industryCategory;
        private String pollutionSourceType;
        private String processDescription;
        /**
         * Primitive, so an unset coordinate reads 0.0, the same as a real zero.
         */
        private double latitude;
        private double longitude;
        /**
         * Holds the picker library's LocalMedia, the type GridImageAdapter shows, unlike
         * attachmentList, which holds AttachmentListBean.
         */
        private List<LocalMedia> selectList;
        /**
         * Same element type as selectList but kept as a separate list.
         */
        private List<LocalMedia> selectFinish;
        /**
         * Process steps in list order, each carrying its own attachments.
         */
        private List<AppGridProcessListBean> appGridProcessList;
        private List<AttachmentListBean> attachmentList;
        /**
         * Code and value entries; null until set.
         */
        private List<GridPersonnelListBean> gridPersonnelList;
        /**
         * Typed Object, so the stored value comes back uncast and callers must check its type.
         */
        private Object userId;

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getGridCode() {
            return gridCode;
        }

        public void setGridCode(String gridCode) {
            this.gridCode = gridCode;
        }

        public String getGridName() {
            return gridName;
        }

        public void setGridName(String gridName) {
            this.gridName = gridName;
        }

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getTypeName() {
            return typeName;
        }

        public void setTypeName(String typeName) {
            this.typeName = typeName;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getStatusName() {
            return statusName;
        }

        public void setStatusName(String statusName) {
            this.statusName = statusName;
        }

        public String getIndustryCategoryName() {
            return industryCategoryName;
        }

        public void setIndustryCategoryName(String industryCategoryName) {
            this.industryCategoryName = industryCategoryName;
        }

        public String getPollutionSourceTypeName() {
            return pollutionSourceTypeName;
        }

        public void setPollutionSourceTypeName(String pollutionSourceTypeName) {
            this.pollutionSourceTypeName = pollutionSourceTypeName;
        }

        public String getEventContact() {
            return eventContact;
        }

        public void setEventContact(String eventContact) {
            this.eventContact = eventContact;
        }

        public String getEventDescription() {
            return eventDescription;
        }

        public void setEventDescription(String eventDescription) {
            this.eventDescription = eventDescription;
        }

        public String getEventTime() {
            return eventTime;
        }

        public void setEventTime(String eventTime) {
            this.eventTime = eventTime;
        }

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getTimeLimit() {
            return timeLimit;
        }

        public void setTimeLimit(String timeLimit) {
            this.timeLimit = timeLimit;
        }

        public String getIndustryCategory() {
            return industryCategory;
        }

        public void setIndustryCategory(String industryCategory) {
            this.industryCategory = industryCategory;
        }

        public String getPollutionSourceType() {
            return pollutionSourceType;
        }

        public void setPollutionSourceType(String pollutionSourceType) {
            this.pollutionSourceType = pollutionSourceType;
        }

        public String getProcessDescription() {
            return processDescription;
        }

        public void setProcessDescription(String processDescription) {
            this.processDescription = processDescription;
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

        /**
         * Returns the stored list itself, so adding to it changes this bean.
         */
        public List<LocalMedia> getSelectList() {
            return selectList;
        }

        /**
         * Keeps the caller's reference, so later changes to that list show up here.
         */
        public void setSelectList(List<LocalMedia> selectList) {
            this.selectList = selectList;
        }

        public List<LocalMedia> getSelectFinish() {
            return selectFinish;
        }

        public void setSelectFinish(List<LocalMedia> selectFinish) {
            this.selectFinish = selectFinish;
        }

        public List<AppGridProcessListBean> getAppGridProcessList() {
            return appGridProcessList;
        }

        public void setAppGridProcessList(List<AppGridProcessListBean> appGridProcessList) {
            this.appGridProcessList = appGridProcessList;
        }

        public List<AttachmentListBean> getAttachmentList() {
            return attachmentList;
        }

        public void setAttachmentList(List<AttachmentListBean> attachmentList) {
            this.attachmentList = attachmentList;
        }

        public List<GridPersonnelListBean> getGridPersonnelList() {
            return gridPersonnelList;
        }

        public void setGridPersonnelList(List<GridPersonnelListBean> gridPersonnelList) {
            this.gridPersonnelList = gridPersonnelList;
        }

        /**
         * May return null or a value of any type.
         */
        public Object getUserId() {
            return userId;
        }

        public void setUserId(Object userId) {
            this.userId = userId;
        }

        /**
         * One processing step: personal, createTime, receiver and processDescription each have a
         * LabelName string stored beside them, set independently of the value.
         */
        public static class AppGridProcessListBean {
            private String status;
            private String personal;
            private String personalLabelName;
            private String createTime;
            private String createTimeLabelName;
            private String receiver;
            private String receiverLabelName;
            private String processDescription;
            private String processDescriptionLabelName;
            /**
             * Uses this class's own nested AttachmentListBean, not DataBean's.
             */
            private List<AttachmentListBean> attachmentList;

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getPersonal() {
                return personal;
            }

            public void setPersonal(String personal) {
                this.personal = personal;
            }

            public String getPersonalLabelName() {
                return personalLabelName;
            }

            public void setPersonalLabelName(String personalLabelName) {
                this.personalLabelName = personalLabelName;
            }

            public String getCreateTime() {
                return createTime;
            }

            public void setCreateTime(String createTime) {
                this.createTime = createTime;
            }

            public String getCreateTimeLabelName() {
                return createTimeLabelName;
            }

            public void setCreateTimeLabelName(String createTimeLabelName) {
                this.createTimeLabelName = createTimeLabelName;
            }

            public String getReceiver() {
                return receiver;
            }

            public void setReceiver(String receiver) {
                this.receiver = receiver;
            }

            public String getReceiverLabelName() {
                return receiverLabelName;
            }

            public void setReceiverLabelName(String receiverLabelName) {
                this.receiverLabelName = receiverLabelName;
            }

            public String getProcessDescription() {
                return processDescription;
            }

            public void setProcessDescription(String processDescription) {
                this.processDescription = processDescription;
            }

            public String getProcessDescriptionLabelName() {
                return processDescriptionLabelName;
            }

            public void setProcessDescriptionLabelName(String processDescriptionLabelName) {
                this.processDescriptionLabelName = processDescriptionLabelName;
            }

            public List<AttachmentListBean> getAttachmentList() {
                return attachmentList;
            }

            public void setAttachmentList(List<AttachmentListBean> attachmentList) {
                this.attachmentList = attachmentList;
            }

            /**
             * Same members as DataBean.AttachmentListBean but a distinct class, so a list of one
             * can't be assigned to a field typed with the other.
             */
            public static class AttachmentListBean extends BaseShowPhotoData {

                /**
                 * name, url and classFiled are fields inherited from BaseShowPhotoData; these
                 * setters write them directly.
                 */
                public void setName(String name) {
                    this.name = name;
                }

                public void setUrl(String url) {
                    this.url = url;
                }

                public void setClassFiled(String classFiled) {
                    this.classFiled = classFiled;
                }

                public String getClassFiled() {
                    return classFiled;
                }
            }
        }

        /**
         * Attachments of the event itself, with the same setters and getter as the step-level
         * class.
         */
        public static class AttachmentListBean extends BaseShowPhotoData {

            public void setName(String name) {
                this.name = name;
            }

            public void setUrl(String url) {
                this.url = url;
            }

            public void setClassFiled(String classFiled) {
                this.classFiled = classFiled;
            }

            public String getClassFiled() {
                return classFiled;
            }
        }

        /**
         * One personnel entry as a code and value pair.
         */
        public static class GridPersonnelListBean {
            /**
             * An int, unlike FilterTypeData's string code, so an unset code reads 0.
             */
            private int code;
            private String value;

            public int getCode() {
                return code;
            }

            public void setCode(int code) {
                this.code = code;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }
    }
}
