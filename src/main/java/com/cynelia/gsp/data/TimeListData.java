/*
 * Response model whose data is a bare list of strings, null until set, with no wrapper object
 * around it.
 */
package com.cynelia.gsp.data;

import com.cynelia.gsp.network.BaseResponse;
import java.util.List;

/**
 * 任务分解时间段列表
 */
public class TimeListData extends BaseResponse {
    private List<String> data;

    public List<String> getData() {
        return data;
    }

    public void setData(List<String> data) {
        this.data = data;
    }
}
