/*
 * A response whose data is a list of options, each a code and a display value, both strings; the
 * list is null until setData.
 */
package com.cynelia.gsp.data;

import com.cynelia.gsp.network.BaseResponse;
import java.util.List;

/**
 * 筛选项（工单状态、事件类型、时间枚举等）列表
 */
public class FilterTypeData extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One option; code and value are separate strings set independently.
     */
    public static class DataBean {
        private String code;
        private String value;

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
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
