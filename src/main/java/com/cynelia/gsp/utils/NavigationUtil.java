/*
 * Opens app screens from push payloads and from list items, building an Intent for the chosen
 * Activity and starting it with FLAG_ACTIVITY_NEW_TASK, which lets a non-Activity Context start
 * it. handlePushMessage reads string fields from a push map and forwards them to goMonitorDetail
 * or to the string-based goCoordinationDetail. The other goCoordinationDetail takes a list item
 * and chooses between four detail screens.
 */
package com.cynelia.gsp.utils;

import android.content.Context;
import android.content.Intent;

import com.cynelia.gsp.data.NewCoordination;
import com.cynelia.gsp.ui.activity.MainActivity;
import com.cynelia.gsp.ui.activity.MonitoringDetailActivity;
import com.cynelia.gsp.ui.activity.NewEventDetailActivity;
import com.cynelia.gsp.ui.activity.NewTaskDetailActivity;
import com.cynelia.gsp.ui.event.detail.EventDetailActivity;
import com.cynelia.gsp.ui.task.taskdetail.TaskDetailActivity;

import java.util.Map;

public class NavigationUtil {

    // 处理推送消息
    public static void handlePushMessage(Context context, Map<String, String> pushData){
        // A null or empty payload is ignored. Absent keys default to an empty string, so the
        // extras built downstream are never missing. Only pushType electronicFenceWarn goes to the
        // monitoring screen; every other type, including empty, goes to coordination detail.
        if(pushData==null || pushData.size()==0)
            return;
        String type = pushData.containsKey("pushType") ? pushData.get("pushType") : "";
        String btnStatus = pushData.containsKey("btnStatus") ? pushData.get("btnStatus") : "";
        String subBtnStatus = pushData.containsKey("subStatus") ? pushData.get("subStatus") : "";
        String detailsPage = pushData.containsKey("detailsPage") ? pushData.get("detailsPage") : "";
        String id = pushData.containsKey("id") ? pushData.get("id") : "";
        // 电子围栏告警跳转监控详情
        if ("electronicFenceWarn".equals(type)) {
            goMonitorDetail(context, id);
        } else {
            goCoordinationDetail(context, id, type, btnStatus, subBtnStatus, detailsPage);
        }
    }
    /**
     * 跳转首页
     * @param open  需要打开的界面
     */
    public static void goMainAct(Context context, int open) {
        // open is passed through unchanged for MainActivity to read.
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("open", open);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * 跳转协调详情
     * @param isPlan   是否是 计划入口
     */
    public static void goCoordinationDetail(Context context, boolean isPlan, NewCoordination.DataBean.ListBean task) {
        // Plan entries open EventDetailActivity for grid type event, or TaskDetailActivity with
        // taskId otherwise. Other entries open NewTaskDetailActivity for task, or
        // NewEventDetailActivity otherwise, and both get id and gridType.
        Intent intent;
        if (isPlan) {
            if ("event".equals(task.getGridType())) {
                intent = new Intent(context, EventDetailActivity.class);
            } else {
                intent = new Intent(context, TaskDetailActivity.class);
                intent.putExtra("taskId", task.getId());
            }
        } else {
            if ("task".equals(task.getGridType())) {
                intent = new Intent(context, NewTaskDetailActivity.class);
                if(task.getDetailsPage()!=null){
                    // detailsPage must be decimal integer text; anything else makes parseInt throw
                    // NumberFormatException, and no screen opens.
                    intent.putExtra("which_detail", Integer.parseInt(task.getDetailsPage()));
                }
            } else {
                intent = new Intent(context, NewEventDetailActivity.class);
            }
            intent.putExtra("id", task.getId());
            intent.putExtra("gridType", task.getGridType());
        }
        String code = task.getGridCode();
        String gridType = task.getGridType();
        // Statuses are sent as text, e.g. a status of 2 becomes "2".
        String mBtnStatus = String.valueOf(task.getBtnStatus());
        String msubstatus = String.valueOf(task.getSubBtnStatus());
        // These extras are added on every branch; in this method the detailsPage key carries the
        // grid type.
        intent.putExtra("eventId", task.getId());
        intent.putExtra("gridCode", code);
        intent.putExtra("detailsPage", gridType);
        intent.putExtra("btnStatus", mBtnStatus);//当前协调事件的btn
        intent.putExtra("subStatus", msubstatus);//当前协调事件的subbtn
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * 跳转协调详情
     */
    public static void goCoordinationDetail(Context context, String id, String type, String btnStatus, String subStatus, String detailsPage) {
        Intent intent;
        // Type task opens TaskDetailActivity with the id as taskId; any other type opens
        // EventDetailActivity with the id as eventId.
        if ("task".equals(type)) {
            intent = new Intent(context, TaskDetailActivity.class);
            intent.putExtra("taskId", id);
        } else {
            intent = new Intent(context, EventDetailActivity.class);
            intent.putExtra("eventId", id);
        }
        // Here detailsPage is the push value itself. String.valueOf below turns a null status into
        // the text "null".
        intent.putExtra("detailsPage", detailsPage);
        intent.putExtra("gridType",type);
        //当前协调事件的btn
        intent.putExtra("btnStatus", String.valueOf(btnStatus));
       //当前协调事件的subbtn
        intent.putExtra("subStatus",String.valueOf(subStatus));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
    /**
     * 跳转监控详情
     */
    public static void goMonitorDetail(Context context, String id) {
        // The id is passed in the id extra for MonitoringDetailActivity.
        Intent intent = new Intent(context, MonitoringDetailActivity.class);
        intent.putExtra("id", id);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
