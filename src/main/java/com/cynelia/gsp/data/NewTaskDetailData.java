/*
 * Response model for the full detail of one task, held inside the data field of a BaseResponse
 * subclass. DataBean holds the task's scalar attributes beside several nested structures: process
 * steps, each with its own attachments and per-user handling records; task-level attachments;
 * time-range breakdowns; assigned personnel; and a single start and end window. Every member is a
 * plain field with a getter and a setter, so any holder of the object can change it in place. The
 * lists stay null until set, so readers must check each one before iterating.
 */
package com.cynelia.gsp.data;

import com.luck.picture.lib.entity.LocalMedia;
import com.cynelia.gsp.network.BaseResponse;
import java.util.List;

/**
 * 任务详情
 */
public class NewTaskDetailData extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String id;
        private String name;
        private String gridCode;
        private String gridName;
        private String type;
        private String typeName;
        private String status;
        private String statusName;
        private String level;
        private String content;
        private String description;
        /**
         * timeLimit is a single string that sits beside the separate start and end strings in
         * timeLimitList, and nothing here keeps the two consistent.
         */
        private String timeLimit;
        /**
         * isAudit is a string, not a boolean, so any check on it needs the exact text value.
         */
        private String isAudit;
        /**
         * frequency is a primitive int that reads 0 when unset, so an absent value cannot be told
         * apart from an explicit zero.
         */
        private int frequency;
        private String taskInterval;
        /**
         * taskInterval holds a code and taskIntervalName holds its text. The same code-and-name
         * pairing applies to type and typeName and to status and statusName. Nothing keeps a pair
         * in step when only one side is set.
         */
        private String taskIntervalName;
        /**
         * Both id lists use boxed Long, so their elements may be null. GridPersonnelListBean.code
         * is a primitive long, so copying personnel codes into these lists boxes each value.
         */
        private List<Long> gridUserId;
        private List<Long> userId;
        /**
         * selectList holds LocalMedia items from the PictureSelector library. That type differs
         * from the BaseShowPhotoData subclasses used for attachments, so the two kinds of list
         * cannot be merged without a conversion.
         */
        private List<LocalMedia> selectList;
        /**
         * The process list keeps the order in which it was set, and nothing here sorts it by
         * createTime.
         */
        private List<AppGridProcessListBean> appGridProcessList;
        private List<AttachmentListBeanX> attachmentList;
        private List<BreakDownTimeListBean> breakDownTimeList;
        private List<GridPersonnelListBean> gridPersonnelList;
        /**
         * Despite its name, timeLimitList is a single object, not a list, holding one start time
         * and one end time.
         */
        private TimeLimitListBean timeLimitList;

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

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getDescription() {
            return description;
        }

        public void setDescription(String description) {
            this.description = description;
        }

        public String getTimeLimit() {
            return timeLimit;
        }

        public void setTimeLimit(String timeLimit) {
            this.timeLimit = timeLimit;
        }

        public String getIsAudit() {
            return isAudit;
        }

        public void setIsAudit(String isAudit) {
            this.isAudit = isAudit;
        }

        public int getFrequency() {
            return frequency;
        }

        public void setFrequency(int frequency) {
            this.frequency = frequency;
        }

        public String getTaskInterval() {
            return taskInterval;
        }

        public void setTaskInterval(String taskInterval) {
            this.taskInterval = taskInterval;
        }

        public String getTaskIntervalName() {
            return taskIntervalName;
        }

        public void setTaskIntervalName(String taskIntervalName) {
            this.taskIntervalName = taskIntervalName;
        }

        public List<Long> getGridUserId() {
            return gridUserId;
        }

        public void setGridUserId(List<Long> gridUserId) {
            this.gridUserId = gridUserId;
        }

        public List<Long> getUserId() {
            return userId;
        }

        public void setUserId(List<Long> userId) {
            this.userId = userId;
        }

        public List<LocalMedia> getSelectList() {
            return selectList;
        }

        public void setSelectList(List<LocalMedia> selectList) {
            this.selectList = selectList;
        }

        public List<AppGridProcessListBean> getAppGridProcessList() {
            return appGridProcessList;
        }

        public void setAppGridProcessList(List<AppGridProcessListBean> appGridProcessList) {
            this.appGridProcessList = appGridProcessList;
        }

        public List<AttachmentListBeanX> getAttachmentList() {
            return attachmentList;
        }

        public void setAttachmentList(List<AttachmentListBeanX> attachmentList) {
            this.attachmentList = attachmentList;
        }

        public List<BreakDownTimeListBean> getBreakDownTimeList() {
            return breakDownTimeList;
        }

        public void setBreakDownTimeList(List<BreakDownTimeListBean> breakDownTimeList) {
            this.breakDownTimeList = breakDownTimeList;
        }

        public List<GridPersonnelListBean> getGridPersonnelList() {
            return gridPersonnelList;
        }

        public void setGridPersonnelList(List<GridPersonnelListBean> gridPersonnelList) {
            this.gridPersonnelList = gridPersonnelList;
        }

        public TimeLimitListBean getTimeLimitList() {
            return timeLimitList;
        }

        public void setTimeLimitList(TimeLimitListBean timeLimitList) {
            this.timeLimitList = timeLimitList;
        }

        /**
         * One step in the task's processing history. Each value field is paired with a separate
         * LabelName string: personal, createTime, receiver and processDescription each have one.
         * The pairs are set independently of each other.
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
             * This list uses the nested AttachmentListBean, a different class from the task-level
             * AttachmentListBeanX. The two lists are not assignable to each other, even though
             * both classes have the same members.
             */
            private List<AttachmentListBean> attachmentList;
            private List<HandlingRecordsBean> handlingRecords;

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

            public List<HandlingRecordsBean> getHandlingRecords() {
                return handlingRecords;
            }

            public void setHandlingRecords(List<HandlingRecordsBean> handlingRecords) {
                this.handlingRecords = handlingRecords;
            }

            /**
             * Adds setters for the inherited name, url and classFiled fields and a getter for
             * classFiled. Those fields are declared in BaseShowPhotoData and must stay visible to
             * this subclass for these methods to compile.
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
             * Record of one user's handling of a step: the user's id and name, the processing time
             * as a string, a status, and three counters.
             */
            public static class HandlingRecordsBean {
                /**
                 * userId is an int here, while the task-level user ids are Long, so moving an id
                 * between them needs an explicit conversion.
                 */
                private int userId;
                private String processingTime;
                private String userName;
                private String status;
                /**
                 * all, complete and relatePatrol default to 0 when unset. Any ratio built from
                 * complete and all must handle all being 0, and integer division such as 3 / 4
                 * gives 0 unless one operand is first cast to double.
                 */
                private int all;
                private int complete;
                private int relatePatrol;

                public int getUserId() {
                    return userId;
                }

                public void setUserId(int userId) {
                    this.userId = userId;
                }

                public String getProcessingTime() {
                    return processingTime;
                }

                public void setProcessingTime(String processingTime) {
                    this.processingTime = processingTime;
                }

                public String getUserName() {
                    return userName;
                }

                public void setUserName(String userName) {
                    this.userName = userName;
                }

                public String getStatus() {
                    return status;
                }

                public void setStatus(String status) {
                    this.status = status;
                }

                public int getAll() {
                    return all;
                }

                public void setAll(int all) {
                    this.all = all;
                }

                public int getComplete() {
                    return complete;
                }

                public void setComplete(int complete) {
                    this.complete = complete;
                }

                public int getRelatePatrol() {
                    return relatePatrol;
                }

                public void setRelatePatrol(int relatePatrol) {
                    this.relatePatrol = relatePatrol;
                }
            }
        }

        /**
         * This class has the same members as the nested AttachmentListBean but is separate and
         * holds the task's own attachments. A change made to one class is not picked up by the
         * other.
         */
        public static class AttachmentListBeanX extends BaseShowPhotoData {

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
         * One slice of a time breakdown. Its frequency is separate from DataBean.frequency, and
         * nothing here checks the slices against that value or ties newValue to timeRange.
         */
        public static class BreakDownTimeListBean {
            private String timeRange;
            private int frequency;
            private String newValue;

            public String getTimeRange() {
                return timeRange;
            }

            public void setTimeRange(String timeRange) {
                this.timeRange = timeRange;
            }

            public int getFrequency() {
                return frequency;
            }

            public void setFrequency(int frequency) {
                this.frequency = frequency;
            }

            public String getNewValue() {
                return newValue;
            }

            public void setNewValue(String newValue) {
                this.newValue = newValue;
            }
        }

        /**
         * A code-and-value pair like Grids, except that code is a primitive long instead of a
         * string. Converting between them needs String.valueOf or Long.parseLong, and
         * Long.parseLong throws NumberFormatException on a non-numeric code.
         */
        public static class GridPersonnelListBean {
            private long code;
            private String value;

            public long getCode() {
                return code;
            }

            public void setCode(long code) {
                this.code = code;
            }

            public String getValue() {
                return value;
            }

            public void setValue(String value) {
                this.value = value;
            }
        }

        /**
         * The start and end of the task window, kept as raw strings. Nothing here parses them or
         * checks that the start comes before the end.
         */
        public static class TimeLimitListBean {
            private String timeLimitStartTime;
            private String timeLimitEndTime;

            public String getTimeLimitStartTime() {
                return timeLimitStartTime;
            }

            public void setTimeLimitStartTime(String timeLimitStartTime) {
                this.timeLimitStartTime = timeLimitStartTime;
            }

            public String getTimeLimitEndTime() {
                return timeLimitEndTime;
            }

            public void setTimeLimitEndTime(String timeLimitEndTime) {
                this.timeLimitEndTime = timeLimitEndTime;
            }
        }
    }
}
