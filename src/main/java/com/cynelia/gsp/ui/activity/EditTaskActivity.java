/*
 * Runs a three-step Android form that either assigns a new grid task or edits an existing one,
 * collecting type, due range, frequency, evaluation interval, assignees and photos or videos.
 * onCreate picks the mode from the "btnStatus" extra: edit mode loads the task through
 * getDataFromServer and handleData, while new mode restores a Gson draft from ACache or builds a
 * fresh bean. Every listener writes into the shared dataBean field. The time-slot list, selectList
 * and attachmentList are kept alongside it. Conventional tasks move through steps 1, 2 and 3
 * before a preview, and other types submit at once; both paths first run uploadPic, which uploads
 * pending media one by one. The back key and the back icon offer to save the form as a draft or
 * discard it.
 */
package com.cynelia.gsp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.adapter.DialogAdapter2;
import com.cynelia.gsp.adapter.NewGridImageAdapter;
import com.cynelia.gsp.adapter.TimeListAdapter;
import com.cynelia.gsp.application.GSPApplication;
import com.cynelia.gsp.data.EventData;
import com.cynelia.gsp.data.FilterTypeData;
import com.cynelia.gsp.data.NavigationData;
import com.cynelia.gsp.data.NewTaskDetailData;
import com.cynelia.gsp.data.TimeListData;
import com.cynelia.gsp.data.TipsData;
import com.cynelia.gsp.data.request.UploadFileRequest;
import com.cynelia.gsp.dialog.ShowTipDialog;
import com.cynelia.gsp.event.ExpendChoosenEvent;
import com.cynelia.gsp.inter.GlideEngine;
import com.cynelia.gsp.network.NetworkManager;
import com.cynelia.gsp.network.ResponseTransformer;
import com.cynelia.gsp.network.api.CoordinationAPI;
import com.cynelia.gsp.network.api.FileUploadAPI;
import com.cynelia.gsp.network.api.NewCoordinationAPI;
import com.cynelia.gsp.network.exception.ApiException;
import com.cynelia.gsp.network.scheduler.SchedulerProvider;
import com.cynelia.gsp.ui.views.NumberPickerDialog;
import com.cynelia.gsp.utils.ACache;
import com.cynelia.gsp.utils.AppUtil;
import com.cynelia.gsp.utils.DateUtil;
import com.cynelia.gsp.utils.NewGridCenterTreeDialog;
import com.cynelia.gsp.utils.ToastUtil;
import com.cynelia.gsp.widget.FullyGridLayoutManager;
import com.cynelia.gsp.widget.PhotoPopupWindow;
import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.dialogplus.DialogPlus;
import com.squareup.timessquare.CalendarPickerView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnPermissionDenied;
import retrofit2.Retrofit;

public class EditTaskActivity extends BaseActivity {
    /**
     * Uploaded attachments, each a name and a server URL. They are taken from dataBean in onCreate
     * or handleData, appended by uploadPic, matched by isContainUrl to skip re-uploads, and
     * written back to dataBean in buildParams.
     */
    List<NewTaskDetailData.DataBean.AttachmentListBeanX> attachmentList;
    private CalendarChooseDialog calendarChooseDialog;
    /**
     * The task being assigned or edited. Every listener, picker and dialog writes into it, and it
     * is serialized with Gson both for the saved draft and for the preview screen.
     */
    private NewTaskDetailData.DataBean dataBean;
    private TextView tvTitle;
    private NewGridImageAdapter photoAdapter;
    /**
     * Task id from the intent. handleData overwrites it with the loaded task's id, and submitEvent
     * sends it only when it is non-null.
     */
    private String id;
    private String gridType;
    private String btnStatus;
    private String subStatus;
    /**
     * The task type last picked in the type dialog; its code is copied into taskDataCode.
     */
    private FilterTypeData.DataBean selectedTaskData;
    /**
     * Task types fetched by getChooseData; the type dialog shows this list and looks up clicks by
     * position in it.
     */
    private List<FilterTypeData.DataBean> taskTypeDatas = new ArrayList<>();
    /**
     * Initial, empty data for the dialog adapter; it is replaced by taskTypeDatas each time the
     * type view is tapped.
     */
    private List<FilterTypeData.DataBean> allTypes = new ArrayList<>();
    private TimeListAdapter timeListAdapter;
    /**
     * Time slots shown in rcvFinished, rebuilt by getTimeList, edited through the adapter, summed
     * by getAllData and copied into dataBean by handleEditData.
     */
    private List<NewTaskDetailData.DataBean.BreakDownTimeListBean> list = new ArrayList<>();
    private RadioGroup radioGroup, radioGroup2; //是否进行任务评估
    private LinearLayout jiangeLayout, pingciLayout;//任务评估间隔 //任务评估频次
    private AppCompatEditText taskName;
    private LinearLayout firstStep, secondStep, secondStep2, secondStep21, thirdStep;
    private LinearLayout oneStep, twoStep, threeStep, mStepLayout;
    private TextView one, two, three, nextBtn;
    /**
     * Current step of the conventional-task flow, 1 to 3; the back icon and the next button branch
     * on it.
     */
    private int which = 1;
    private TextView tvTaskType, tvTaskDue,   tvTaskPingci, tvTaskContent,   tvTaskFenpei2;

    private RecyclerView rcvPhotos, rcvFinished;
    /**
     * Media shown in the photo grid. uploadPic also consumes it, removing each item once it is
     * handled, and onActivityResult may replace the whole list, so the adapter is given the new
     * list again.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    private PhotoPopupWindow ppw = null;
    /**
     * Grid callbacks: the add cell opens a popup choosing gallery or camera, and the delete cell
     * removes one media item.
     */
    private NewGridImageAdapter.onAddPicClickListener onAddPicClickListener =
            new NewGridImageAdapter.onAddPicClickListener() {
                @Override
                public void onAddPicClick() {
                    // The popup is built once on first use and reused, so its item listener is
                    // attached only once.
                    if (ppw == null) {
                        ppw = new PhotoPopupWindow(EditTaskActivity.this);
                        ppw.setOnItemClickListener(new PhotoPopupWindow.OnItemClickListener() {
                            @Override
                            public void onItemClick(int index) {
                                // Index 0 opens the gallery picker. Any other index goes through
                                // the generated PermissionsDispatcher helper, which calls
                                // startVideo only after the CAMERA permission is granted.
                                if (index == 0) {
                                    choosePics();
                                } else {
                                    EditTaskActivityPermissionsDispatcher.startVideoWithPermissionCheck(EditTaskActivity.this);
                                }
                            }
                        });
                    }
                    ppw.showAtLocation(rcvFinished, Gravity.BOTTOM, 0, 0);
                }

                @Override
                public void onDelPicClick(int position) {
                    // An item that was already uploaded also has an attachment whose URL equals
                    // its path. Only the first such match is dropped, so a deleted item is not
                    // submitted.
                    LocalMedia removed = selectList.remove(position);
                    if (attachmentList != null && removed != null) {
                        for (int i = 0; i < attachmentList.size(); i++) {
                            String url = attachmentList.get(i).getUrl();
                            if (url != null && url.equals(removed.getPath())) {
                                attachmentList.remove(i);
                                break;
                            }
                        }
                    }
                    photoAdapter.notifyDataSetChanged();
                }
            };
    /**
     * Adapter behind the type dialog; its data is swapped in just before the dialog is shown.
     */
    private DialogAdapter2 radarAdapter;
    private DialogPlus dialog;
    private AppCompatImageView ivBack;
    /**
     * Frequency picker, created lazily by choosePingci and reused afterwards, so the picker keeps
     * its last state.
     */
    private NumberPickerDialog numberPickerDialog = null;
    /**
     * Interval code sent to the time-slot request and stored on dataBean: "DAY" by default, "WEEK"
     * or "MONTH" from the radio group, or empty for the fourth option.
     */
    private String jianGe = "DAY";
    /**
     * True when assigning a new task rather than editing. It chooses the dialog text and how
     * getSelectList rebuilds media.
     */
    private boolean isNew;
    /**
     * Type code of the task. "CONVENTIONAL_TASK" enables the three-step flow and frequency fields;
     * "OTHER" holds only until a type is picked or loaded.
     */
    private String taskDataCode = "OTHER";
    private NewGridCenterTreeDialog treeDialog;
    /**
     * Only 0 is ever assigned, and the dialog click handler acts only for 0, meaning a task-type
     * pick.
     */
    private int whichDialog;
    private TextView tvTaskFenpei;
    /**
     * Last assignee selection returned by the tree dialog.
     */
    List<ExpendChoosenEvent> choosePersonCode = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_edt_layout);
        // Registered so that any posted EventData closes this screen through setText; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        id = getIntent().getStringExtra("id");
        gridType = getIntent().getStringExtra("gridType");
        btnStatus = getIntent().getStringExtra("btnStatus");
        // Views must be bound before the pickers, the dialog and handleData use them. handleData
        // may run later in this method for a restored draft.
        initview();
        showPicker();
        initDialog();
        // Status "4" or "6" opens an existing task for editing; any other value starts a new
        // assignment.
        if ("4".equals(btnStatus) || "6".equals(btnStatus)) {
            tvTitle.setText("任务编辑");
            subStatus = getIntent().getStringExtra("subStatus");
            getDataFromServer();
            isNew = false;
        } else {
            isNew = true;
            tvTitle.setText("分配任务");
            // The draft key is the operator id followed by "task", the same key that
            // showTipsDialog saves to and removes.
            String datas = ACache.get(GSPApplication.applicationCtx)
                    .getAsString(mUserCache.getLoginData().getOperatorId() + "task");
            if (datas != null) {
                Gson gson = new Gson();
                // This local bean shadows the field; handleData stores it into the field.
                NewTaskDetailData.DataBean dataBean = gson.fromJson(datas,
                        NewTaskDetailData.DataBean.class);
                handleData(dataBean);
            } else {
                // A fresh task defaults to needing evaluation and to a daily interval. The "2"
                // matches the mapping in initListener, where the yes button gives 2 and the other
                // gives 1.
                dataBean = new NewTaskDetailData.DataBean();
                attachmentList = dataBean.getAttachmentList();
                dataBean.setStatusName("待签收");
                dataBean.setIsAudit(String.valueOf(2));//默认选是任务需要评估
                dataBean.setTaskIntervalName("每日");
                dataBean.setTaskInterval(jianGe);//默认任务评估间隔是每日
            }
        }

        initListener();

        // Type 0 makes getChooseData put the fetched types into taskTypeDatas for the type dialog.
        getChooseData("GridTaskTypeEnum", 0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The calendar works in range mode. Its listener receives the chosen range as text and puts it
     * both on the due view and into timeLimit; other methods split that text on "~" into start and
     * end.
     */
    private void showPicker() {
        calendarChooseDialog = new CalendarChooseDialog(EditTaskActivity.this);
        calendarChooseDialog.init(CalendarPickerView.SelectionMode.RANGE);
        calendarChooseDialog.setListener(s -> {
            tvTaskDue.setText(s);
            dataBean.setTimeLimit(s);
        });
    }

    private void initview() {
        firstStep = findViewById(R.id.first_layout);
        secondStep = findViewById(R.id.second_layout);
        secondStep2 = findViewById(R.id.second_layout2);
        secondStep21 = findViewById(R.id.second_layout21);

        tvTaskFenpei2 = findViewById(R.id.edt_task_fenpei2);
        tvTaskFenpei = findViewById(R.id.edt_task_fenpei);
        thirdStep = findViewById(R.id.third_layout);
        oneStep = findViewById(R.id.first_step);
        twoStep = findViewById(R.id.second_step);
        threeStep = findViewById(R.id.third_step);
        mStepLayout = findViewById(R.id.ll);
        one = findViewById(R.id.tv_task_01);
        two = findViewById(R.id.tv_task_02);
        three = findViewById(R.id.tv_task_03);
        ivBack = findViewById(R.id.iv_back);
        nextBtn = findViewById(R.id.next);
        tvTaskType = findViewById(R.id.edt_task_type);
        tvTaskDue = findViewById(R.id.edt_task_due);
        radioGroup = findViewById(R.id.rgp);
        radioGroup2 = findViewById(R.id.banjie_rgb);
        tvTaskPingci = findViewById(R.id.edt_task_pingci);
        tvTaskContent = findViewById(R.id.edt_task_content);
        rcvPhotos = findViewById(R.id.rcv_photo);
        rcvFinished = findViewById(R.id.rcv_finished);
        taskName = findViewById(R.id.edt_task_name);
        pingciLayout = findViewById(R.id.pciLayout);
        jiangeLayout = findViewById(R.id.jiangeLayout);
        treeDialog = new NewGridCenterTreeDialog(this);
        tvTitle = findViewById(R.id.tv_pollutant_add_error_title);

        // Four columns per row. The limit of 3 matches maxSelectNum(3) in choosePics.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4,
                GridLayoutManager.VERTICAL, false);
        photoAdapter = new NewGridImageAdapter(EditTaskActivity.this, onAddPicClickListener);
        photoAdapter.setList(selectList);
        photoAdapter.setSelectMax(3);
        // Tapping a cell previews images in PictureSelector's external viewer, starting at the
        // tapped position. Anything whose mime type is not an image is played with
        // AppUtil.toPlayVideo from its path.
        photoAdapter.setOnItemClickListener((position, v) -> {
            LocalMedia media = selectList.get(position);
            if (PictureMimeType.eqImage(media.getMimeType())) {
                PictureSelector.create(EditTaskActivity.this)
                        .themeStyle(R.style.picture_default_style) // xml设置主题
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList);
            } else {
                AppUtil.toPlayVideo(this, media.getPath());
            }
        });
        rcvPhotos.setLayoutManager(manager);
        rcvPhotos.setAdapter(photoAdapter);

        timeListAdapter = new TimeListAdapter(list);
        rcvFinished.setLayoutManager(new LinearLayoutManager(this));
        rcvFinished.setAdapter(timeListAdapter);
    }
    /**
     * Sends this task's id and gridType with status "FAILURE". On success it posts NavigationData,
     * shows the server message and closes the screen; on error it shows the API message and hides
     * the loading view.
     */
    private void chexiao() {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) return;
        loading.show();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("gridType", gridType);
        map.put("status", "FAILURE");
        NewCoordinationAPI api =
                retrofit.create(NewCoordinationAPI.class);
        api.cheHuiAndwuXiao(map)
                .compose(ResponseTransformer.handleResult2())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<TipsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TipsData tipsData) {
                        EventBus.getDefault().post(new NavigationData());
                        ToastUtil.showLong(EditTaskActivity.this, tipsData.getMessage());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLong(EditTaskActivity.this,
                                ((ApiException) e).getDisplayMessage());
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }

    /**
     * Refreshes the time slots from the server, but only for a conventional task with a due range.
     * The frequency is the frequency text, or 1 when that is empty; for example a text of "3"
     * gives every returned slot frequency 3. The step layouts and button label are then switched
     * by type.
     */
    private void changeViews() {
        if (tvTaskDue.getText().toString().length() != 0) {
            if ("CONVENTIONAL_TASK".equals(taskDataCode)) {
                String pci = tvTaskPingci.getText().toString();
                int pc = 1;
                if (pci.length() > 0) {
                    pc = Integer.valueOf(pci);
                }
                getTimeList(tvTaskDue.getText().toString(), pc);
            }
        }
        // Non-conventional tasks show the alternate second-step layouts instead of the slot list.
        if (!"CONVENTIONAL_TASK".equals(taskDataCode)) {
            secondStep2.setVisibility(View.VISIBLE);
            secondStep21.setVisibility(View.VISIBLE);
            secondStep.setVisibility(View.GONE);
            nextBtn.setText("下一步");
        } else {
            secondStep.setVisibility(View.VISIBLE);
            nextBtn.setText("提交");
        }
    }

    /**
     * Loads the task by id and gridType and passes it to handleData. On error the screen closes,
     * since there is nothing to edit.
     */
    private void getDataFromServer() {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) return;
        loading.show();
        CoordinationAPI api = retrofit.create(CoordinationAPI.class);
        api.getTaskDetail(id, gridType)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<NewTaskDetailData.DataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NewTaskDetailData.DataBean dataBean) {
                        handleData(dataBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.close();
                        if (e instanceof ApiException) {
                            ToastUtil.showLong(EditTaskActivity.this,
                                    ((ApiException) e).getDisplayMessage());
                        }
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }

    /**
     * Copies each slot's newValue string into its integer frequency, so a value of "4" becomes
     * frequency 4. This happens only while the slot list is on screen, and the list is then stored
     * on dataBean. The due text is always copied into timeLimit.
     */
    private void handleEditData() {
        if (list.size() > 0 && secondStep.getVisibility() == View.VISIBLE) {
            for (NewTaskDetailData.DataBean.BreakDownTimeListBean breakDownTimeListBean1 : list) {
                if (breakDownTimeListBean1.getNewValue() != null) {
                    breakDownTimeListBean1.setFrequency(Integer.parseInt(breakDownTimeListBean1.getNewValue()));
                }
            }
            dataBean.setBreakDownTimeList(list);
        }
        dataBean.setTimeLimit(tvTaskDue.getText().toString());
    }

    /**
     * The dialog is built once with the empty allTypes list; the type view swaps in taskTypeDatas
     * before each show.
     */
    private void initDialog() {
        radarAdapter = new DialogAdapter2(allTypes,
                EditTaskActivity.this);
        dialog = DialogPlus.newDialog(EditTaskActivity.this)
                .setAdapter(radarAdapter)
                .setGravity(Gravity.CENTER)
                .setOnItemClickListener((dialog, item, view, position) -> {
                    // A type pick sets the code and name on dataBean and shows the frequency,
                    // interval and step views only for "CONVENTIONAL_TASK". The button label reads
                    // next step there and submit otherwise.
                    if (whichDialog == 0) {
                        selectedTaskData = taskTypeDatas.get(position);
                        taskDataCode = selectedTaskData.getCode();
                        String type = selectedTaskData.getValue();
                        tvTaskType.setText(type);
                        if ("CONVENTIONAL_TASK".equals(taskDataCode)) {
                            pingciLayout.setVisibility(View.VISIBLE);
                            jiangeLayout.setVisibility(View.VISIBLE);
                            mStepLayout.setVisibility(View.VISIBLE);
                            secondStep2.setVisibility(View.GONE);
                            secondStep21.setVisibility(View.GONE);
                            nextBtn.setText("下一步");

                        } else {
                            pingciLayout.setVisibility(View.GONE);
                            jiangeLayout.setVisibility(View.GONE);
                            mStepLayout.setVisibility(View.GONE);
                            secondStep2.setVisibility(View.VISIBLE);
                            secondStep21.setVisibility(View.VISIBLE);
                            nextBtn.setText("提交");
                        }
                        dataBean.setType(taskDataCode);
                        dataBean.setTypeName(type);
                    }
                    dialog.dismiss();
                })
                .create();
    }

    /**
     * Checks the radio button that matches the stored interval code. Any code other than WEEK,
     * MONTH or DAY, including the empty one, checks the fourth button.
     */
    private void initRgp() {
        String typeName = dataBean.getTaskInterval();
        switch (typeName) {
            case "WEEK":
                radioGroup.check(R.id.rb_2);
                break;
            case "MONTH":
                radioGroup.check(R.id.rb_3);
                break;
            case "DAY":
                radioGroup.check(R.id.rb_1);
                break;
            default:
                radioGroup.check(R.id.rb_4);
                break;
        }
    }

    /**
     * Fills the form from a task bean, whether it came from the server or from a cached draft. A
     * null bean is ignored. The type decides which assignee view and which step layouts are used.
     */
    private void handleData(NewTaskDetailData.DataBean dataBean) {
        if (dataBean == null) return;
        this.dataBean = dataBean;
        id = String.valueOf(dataBean.getId());
        taskName.setText(dataBean.getName());
        taskDataCode = dataBean.getType();
        if ("CONVENTIONAL_TASK".equals(taskDataCode)) {
            pingciLayout.setVisibility(View.VISIBLE);
            jiangeLayout.setVisibility(View.VISIBLE);
            mStepLayout.setVisibility(View.VISIBLE);
            secondStep2.setVisibility(View.GONE);
            secondStep21.setVisibility(View.GONE);
            nextBtn.setText("下一步");
            tvTaskFenpei.setText(getGridName());
            tvTaskPingci.setText(this.dataBean.getFrequency() + "");
            // Appends the saved slots; list is cleared only when getTimeList gets a response.
            list.addAll(dataBean.getBreakDownTimeList());
            initRgp();
        } else {
            pingciLayout.setVisibility(View.GONE);
            jiangeLayout.setVisibility(View.GONE);
            mStepLayout.setVisibility(View.GONE);
            secondStep2.setVisibility(View.VISIBLE);
            secondStep21.setVisibility(View.VISIBLE);
            tvTaskFenpei2.setText(getGridName());
            nextBtn.setText("提交");
        }
        // Rebuilds the numeric assignee ids from the personnel codes, so a loaded task can be
        // submitted without choosing assignees again.
        this.dataBean.setGridUserId(changeData3(this.dataBean.getGridPersonnelList()));//设置网格人员编码

        attachmentList = this.dataBean.getAttachmentList();
        // Must follow the attachmentList assignment, because getSelectList reads it.
        getSelectList();
        tvTaskContent.setText(this.dataBean.getContent());
        tvTaskType.setText(dataBean.getTypeName());
        tvTaskDue.setText(dataBean.getTimeLimit());
    }


    /**
     * Joins the personnel values with commas and drops the trailing comma. For example, values A
     * and B build "A,B," and return "A,B".
     */
    private String getGridName() {
        StringBuilder code = new StringBuilder();
        for (NewTaskDetailData.DataBean.GridPersonnelListBean dataBean : dataBean.getGridPersonnelList()) {
            code.append(dataBean.getValue()).append(",");
        }
        return code.substring(0, code.length() - 1);
    }

    /**
     * Fetches an enum list by name. Only type 0 is stored, and it is appended to taskTypeDatas,
     * not replacing it. The loading view closes on both completion and error.
     */
    private void getChooseData(String gridTypeEnum, int type) {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) return;
        loading.show();
        NewCoordinationAPI api =
                retrofit.create(NewCoordinationAPI.class);
        api.getAppGridTimeSearchEnumList(gridTypeEnum)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<ArrayList<FilterTypeData.DataBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ArrayList<FilterTypeData.DataBean> list) {
                        if (type == 0) {
                            taskTypeDatas.addAll(list);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }


    /**
     * Each picked value goes both to the frequency text and to dataBean. The dialog is kept in the
     * field so later taps reuse it.
     */
    private void choosePingci() {
        numberPickerDialog = new NumberPickerDialog(this,
                (picker, oldVal, newVal) -> {
                            tvTaskPingci.setText(String.valueOf(newVal));
                            dataBean.setFrequency(newVal);
                        },
                99, 1, 1);
        numberPickerDialog.setCurrentValue(1);
        numberPickerDialog.show();
    }

    /**
     * Nothing is added when attachmentList is null or empty, in either mode. New drafts restore
     * the LocalMedia list saved by showTipsDialog. Edits build one item per non-empty attachment
     * URL.
     */
    private void getSelectList() {
        if (null != attachmentList && attachmentList.size() != 0) {
            if (isNew) {
                selectList.addAll(dataBean.getSelectList());
                photoAdapter.notifyDataSetChanged();
            } else {
                for (NewTaskDetailData.DataBean.AttachmentListBeanX path : attachmentList) {//获取所有图
                    if (path.getUrl() != null && path.getUrl().length() > 0) {
                        LocalMedia localMedia = new LocalMedia();
                        // Path and compress path are set to the server URL, so isContainUrl
                        // recognises the item and uploadPic skips re-uploading it.
                        localMedia.setPath(path.getUrl());
                        localMedia.setCompressPath(path.getUrl());
                        localMedia.setCut(false);
                        localMedia.setCompressed(false);
                        // An item is marked video when its file-type field appears inside this
                        // extension list: "mp4" gives video, "jpg" gives image.
                        localMedia.setMimeType("mp4,3gp,avi,rmvb,rm,asf,divx,mpg,mpeg,mpe,wmv,mkv,vob".contains(path.getClassFiled()) ?
                                "video" : "image");
                        selectList.add(localMedia);
                    }
                }
                photoAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Fills dataBean via buildParams, then opens the detail screen in preview form, passing the
     * whole bean as JSON under "yulan_data" along with which_detail 3.
     */
    private void navigation() {
        buildParams();
        Intent intent = new Intent(this, NewTaskDetailActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("gridType", "task");
        intent.putExtra("btnStatus", "4");
        intent.putExtra("subStatus", "");
        intent.putExtra("which_detail", 3);
        intent.putExtra("yulan_data", new Gson().toJson(dataBean));
        startActivity(intent);
    }

    /**
     * The right button saves the current name, content and media into the draft cache; the left
     * button deletes the draft. Both then close the screen.
     */
    private void showTipsDialog(String str) {
        new ShowTipDialog(EditTaskActivity.this, str, "舍弃", "保存", new ShowTipDialog.ShowTipDialogListener() {
            @Override
            public void onRightClick() {
                dataBean.setName(taskName.getText().toString());
                dataBean.setContent(tvTaskContent.getText().toString());
                dataBean.setStatusName("待签收");
                // The media list goes into the draft so that getSelectList can restore it when a
                // new assignment is opened again.
                dataBean.setSelectList(selectList);
                ACache.get(GSPApplication.applicationCtx).put(mUserCache.getLoginData().getOperatorId() + "task", new Gson().toJson(dataBean));
                finish();
            }

            @Override
            public void onLeftClick() {
                ACache.get(GSPApplication.applicationCtx).remove(mUserCache.getLoginData().getOperatorId() + "task");
                finish();
            }
        }).showDialog();
    }


    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key always shows the save-or-discard dialog and returns false without calling
        // the superclass, so the screen closes only through the dialog buttons.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNew) {
                showTipsDialog("是否放弃分配任务？");
            } else {
                showTipsDialog("是否放弃编辑任务？");
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Wires every input to dataBean and drives the step navigation. The lambdas read dataBean when
     * they fire, not when they are registered.
     */
    private void initListener() {
        radioGroup2.setOnCheckedChangeListener((radioGroup, i) -> {
            // The yes button stores "2"; any other checked id stores "1".
            dataBean.setIsAudit(String.valueOf(i == R.id.yes ? 2 : 1));
        });
        tvTaskPingci.setOnClickListener(view -> {
            if (null != numberPickerDialog) {
                numberPickerDialog.show();
            } else {
                choosePingci();
            }
        });
        // The back icon quits from step 1 through the dialog, and otherwise moves back one step.
        // Returning to step 2 re-runs changeViews, which may fetch the time slots again.
        ivBack.setOnClickListener(view -> {
            if (which == 1) {
                if (isNew) {
                    showTipsDialog("是否放弃分配任务");
                } else {
                    showTipsDialog("是否放弃编辑任务");
                }
            } else if (which == 2) {
                which = 1;
                nextBtn.setText("下一步");
                one.setBackgroundResource(R.drawable.green_round_point);
                two.setBackgroundResource(R.drawable.grey_round_point);
                three.setBackgroundResource(R.drawable.grey_round_point);
                firstStep.setVisibility(View.VISIBLE);
                secondStep.setVisibility(View.GONE);
                thirdStep.setVisibility(View.GONE);
            } else {
                changeViews();
                one.setBackgroundResource(R.drawable.grey_round_point);
                two.setBackgroundResource(R.drawable.green_round_point);
                three.setBackgroundResource(R.drawable.grey_round_point);
                which = 2;
                nextBtn.setText("下一步");
                firstStep.setVisibility(View.GONE);
                secondStep.setVisibility(View.VISIBLE);
                thirdStep.setVisibility(View.GONE);
            }
        });

        // Step headers jump straight to a step, without the checks or ordering of the next button.
        oneStep.setOnClickListener(view -> {
            which = 1;
            nextBtn.setText("下一步");

            one.setBackgroundResource(R.drawable.green_round_point);
            two.setBackgroundResource(R.drawable.grey_round_point);
            three.setBackgroundResource(R.drawable.grey_round_point);
            firstStep.setVisibility(View.VISIBLE);
            secondStep.setVisibility(View.GONE);
            thirdStep.setVisibility(View.GONE);
        });

        twoStep.setOnClickListener(view -> {
            changeViews();
            which = 2;
            nextBtn.setText("下一步");
            one.setBackgroundResource(R.drawable.grey_round_point);
            two.setBackgroundResource(R.drawable.green_round_point);
            three.setBackgroundResource(R.drawable.grey_round_point);
            firstStep.setVisibility(View.GONE);
            secondStep.setVisibility(View.VISIBLE);
            thirdStep.setVisibility(View.GONE);
        });

        threeStep.setOnClickListener(view -> {
            // The slot edits are flushed into dataBean before step three is shown.
            handleEditData();
            one.setBackgroundResource(R.drawable.grey_round_point);
            two.setBackgroundResource(R.drawable.grey_round_point);
            three.setBackgroundResource(R.drawable.green_round_point);
            which = 3;
            nextBtn.setText("预览");
            firstStep.setVisibility(View.GONE);
            secondStep.setVisibility(View.GONE);
            thirdStep.setVisibility(View.VISIBLE);
        });
        // Before any step change, a due text such as "A~B" is split into start A and end B in
        // timeLimitList. Text without "~" leaves the existing timeLimitList unchanged.
        nextBtn.setOnClickListener(view -> {
            NewTaskDetailData.DataBean.TimeLimitListBean time = dataBean.getTimeLimitList();
            String str = tvTaskDue.getText().toString();
            if (time == null) {
                time = new NewTaskDetailData.DataBean.TimeLimitListBean();
            }
            if (!"".equals(str) && str.split("~").length > 1) {
                time.setTimeLimitStartTime(tvTaskDue.getText().toString().split("~")[0]);
                time.setTimeLimitEndTime(tvTaskDue.getText().toString().split("~")[1]);
                dataBean.setTimeLimitList(time);
            }
            // For conventional tasks: step 1 goes to step 2 and fetches slots, step 2 goes to step
            // 3 and flushes edits, and step 3 uploads media then previews. Other types upload
            // media then submit.
            if ("CONVENTIONAL_TASK".equals(taskDataCode)) {
                if (which == 1) {
                    which = 2;
                    changeViews();
                    nextBtn.setText("下一步");
                    one.setBackgroundResource(R.drawable.grey_round_point);
                    two.setBackgroundResource(R.drawable.green_round_point);
                    three.setBackgroundResource(R.drawable.grey_round_point);
                    firstStep.setVisibility(View.GONE);
                    secondStep.setVisibility(View.VISIBLE);
                } else if (which == 2) {
                    handleEditData();
                    one.setBackgroundResource(R.drawable.grey_round_point);
                    two.setBackgroundResource(R.drawable.grey_round_point);
                    three.setBackgroundResource(R.drawable.green_round_point);
                    which = 3;
                    nextBtn.setText("预览");
                    firstStep.setVisibility(View.GONE);
                    secondStep.setVisibility(View.GONE);
                    thirdStep.setVisibility(View.VISIBLE);
                } else {
                    uploadPic(2);
                }
            } else {
                uploadPic(1);
            }
        });
        tvTaskDue.setOnClickListener(view -> calendarChooseDialog.show());
        // Loads the fetched types into the shared dialog just before showing it; whichDialog 0
        // tells the click handler to treat the pick as a task type.
        tvTaskType.setOnClickListener(view -> {
            whichDialog = 0;
            radarAdapter.setData(taskTypeDatas);
            radarAdapter.notifyDataSetChanged();
            dialog.show();
        });
        // Stores the chosen people both as personnel beans and as numeric ids, then shows their
        // names joined by commas in the assignee view for the current type.
        treeDialog.setOnTreeDialogListener(choosePersonCode1 -> {
            choosePersonCode = choosePersonCode1;
            dataBean.setGridPersonnelList(changeData(choosePersonCode1));//任务负责人
            dataBean.setGridUserId(changeData2(choosePersonCode1));//设置网格人员编码
            StringBuilder code = new StringBuilder();
            String parentCode = "";
            // parentCode keeps only the last chosen item's parent.
            for (ExpendChoosenEvent dataBean : choosePersonCode1) {
                code.append(dataBean.getName()).append(",");
                parentCode = dataBean.getParent();
            }
            // Needs at least one character plus the trailing comma; an empty selection leaves the
            // text and gridCode unchanged.
            if (code.length() > 1) {
                if (secondStep21.getVisibility() == View.GONE) {
                    tvTaskFenpei.setText(code.substring(0, code.length() - 1));
                } else {
                    tvTaskFenpei2.setText(code.substring(0, code.length() - 1));
                }
                // Only the segment after the last "/" is kept, so a parent of "x/y/z" gives the
                // grid code "z".
                if (parentCode.contains("/")) {
                    String[] strings = parentCode.split("/");
                    parentCode = strings[strings.length - 1];
                }
                dataBean.setGridCode(parentCode);
            }
        });
        // Maps each button to an interval code and label. The fourth button sets an empty code and
        // an empty label.
        radioGroup.setOnCheckedChangeListener((radioGroup, id) -> {
            String typeName = "";
            switch (id) {
                case R.id.rb_1:
                    jianGe = "DAY";
                    typeName = "每日";
                    break;
                case R.id.rb_2:
                    jianGe = "WEEK";
                    typeName = "每周";
                    break;
                case R.id.rb_3:
                    jianGe = "MONTH";
                    typeName = "每月";
                    break;
                case R.id.rb_4:
                    jianGe = "";
                    break;
                default:
                    typeName = "日";
                    break;
            }
            dataBean.setTaskInterval(jianGe);
            dataBean.setTaskIntervalName(typeName);
        });
        tvTaskFenpei.setOnClickListener(view -> treeDialog.showDialog());
        tvTaskFenpei2.setOnClickListener(view -> treeDialog.showDialog());
    }

    /**
     * Prepares dataBean for preview. It adds one assignment process record whose attachments
     * mirror attachmentList, with one handling record per receiver.
     */
    private void buildParams() {
        dataBean.setName(taskName.getText().toString());
        dataBean.setDescription(tvTaskContent.getText().toString());
        dataBean.setStatusName("待签收");
        List<NewTaskDetailData.DataBean.AppGridProcessListBean> appGridProcessList = new ArrayList<>();
        List<NewTaskDetailData.DataBean.AppGridProcessListBean.HandlingRecordsBean> handlingRecordsBeanList = new ArrayList<>();
        NewTaskDetailData.DataBean.AppGridProcessListBean appGridProcessListBean =
                new NewTaskDetailData.DataBean.AppGridProcessListBean();
        appGridProcessListBean.setCreateTime(DateUtil.formatDate2(new Date()));
        appGridProcessListBean.setCreateTimeLabelName("分配任务时间：");
        appGridProcessListBean.setPersonal(mUserCache.getLoginData().getOperatorName() + "/" + mUserCache.getLoginData().getPhone());
        appGridProcessListBean.setPersonalLabelName("分配人：");
        // Receivers are shown separated by ";" instead of ",".
        appGridProcessListBean.setReceiver(tvTaskFenpei.getText().toString().replace(",", ";"));
        appGridProcessListBean.setReceiverLabelName("分配给：");
        appGridProcessListBean.setProcessDescription(dataBean.getDescription());
        appGridProcessListBean.setProcessDescriptionLabelName("情况描述：");
        appGridProcessListBean.setStatus("分配任务");
        appGridProcessListBean.setAttachmentList(getData());
        // Every handling record gets the same total, the sum of all slot frequencies, and a
        // completed count of 0.
        int allData = getAllData();
        // Each comma-separated entry becomes one receiver whose name is the part before "/". For
        // example "A/1,B/2" yields users A and B.
        String[] reces = tvTaskFenpei.getText().toString().split(",");
        if (reces.length == 1) {
            NewTaskDetailData.DataBean.AppGridProcessListBean.HandlingRecordsBean handlingRecordsBean =
                    new NewTaskDetailData.DataBean.AppGridProcessListBean.HandlingRecordsBean();
            handlingRecordsBean.setAll(allData);
            handlingRecordsBean.setComplete(0);
            handlingRecordsBean.setUserName(reces[0].split("/")[0]);
            handlingRecordsBean.setStatus("待签收");
            handlingRecordsBeanList.add(handlingRecordsBean);
        } else {
            for (String rece : reces) {
                NewTaskDetailData.DataBean.AppGridProcessListBean.HandlingRecordsBean handlingRecordsBean =
                        new NewTaskDetailData.DataBean.AppGridProcessListBean.HandlingRecordsBean();
                handlingRecordsBean.setAll(allData);
                handlingRecordsBean.setComplete(0);
                handlingRecordsBean.setUserName(rece.split("/")[0]);
                handlingRecordsBean.setStatus("待签收");
                handlingRecordsBeanList.add(handlingRecordsBean);
            }
        }
        appGridProcessListBean.setHandlingRecords(handlingRecordsBeanList);
        appGridProcessList.add(appGridProcessListBean);
        dataBean.setAppGridProcessList(appGridProcessList);
        dataBean.setAttachmentList(attachmentList);
    }

    /**
     * Copies the name and URL of each uploaded attachment into the process-record attachment type,
     * giving an empty list when there are none.
     */
    private List<NewTaskDetailData.DataBean.AppGridProcessListBean.AttachmentListBean> getData() {
        List<NewTaskDetailData.DataBean.AppGridProcessListBean.AttachmentListBean> list = new ArrayList<>();
        if (attachmentList != null && attachmentList.size() > 0) {
            for (NewTaskDetailData.DataBean.AttachmentListBeanX attachmentListBeanX :
                    attachmentList) {
                NewTaskDetailData.DataBean.AppGridProcessListBean.AttachmentListBean attachmentListBean =
                        new NewTaskDetailData.DataBean.AppGridProcessListBean.AttachmentListBean();
                attachmentListBean.setName(attachmentListBeanX.getName());
                attachmentListBean.setUrl(attachmentListBeanX.getUrl());
                list.add(attachmentListBean);
            }
        }
        return list;
    }

    /**
     * Parses each chosen code as a long; the result order follows the selection order.
     */
    private List<Long> changeData2(List<ExpendChoosenEvent> choosePersonCode) {
        List<Long> list = new ArrayList<>();
        for (ExpendChoosenEvent dataBean : choosePersonCode) {
            list.add(Long.parseLong(dataBean.getCode()));
        }
        return list;
    }

    /**
     * Total of all slot frequencies; for example slots of 2 and 3 give 5, and an empty list gives
     * 0.
     */
    private int getAllData() {
        int sum = 0;
        for (NewTaskDetailData.DataBean.BreakDownTimeListBean breakDownTimeListBean1 : list) {
            sum = sum + breakDownTimeListBean1.getFrequency();
        }
        return sum;
    }

    /**
     * Turns each chosen person into a personnel bean that holds the display name and the parsed
     * numeric code.
     */
    private List<NewTaskDetailData.DataBean.GridPersonnelListBean> changeData(List<ExpendChoosenEvent> choosePersonCode) {
        List<NewTaskDetailData.DataBean.GridPersonnelListBean> list = new ArrayList<>();
        for (ExpendChoosenEvent dataBean : choosePersonCode) {
            NewTaskDetailData.DataBean.GridPersonnelListBean bean = new NewTaskDetailData.DataBean.GridPersonnelListBean();
            bean.setValue(dataBean.getName());
            bean.setCode(Long.parseLong(dataBean.getCode()));
            list.add(bean);
        }
        return list;
    }

    /**
     * Any EventData posted on the bus closes this screen on the main thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setText(EventData str) {
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:
                    // 图片选择结果回调
                    selectList = PictureSelector.obtainMultipleResult(data);
                    photoAdapter.setList(selectList);
                    photoAdapter.notifyDataSetChanged();
                    break;
                // Request 85 is the camera screen started by startVideo. Its media item arrives
                // under the "6666" extra and is put first.
                case 85:
                    LocalMedia media = (LocalMedia) data.getParcelableExtra("6666");
                    selectList.add(0, media);
                    Log.v("media66", "" + JSON.toJSONString(selectList));
                    photoAdapter.setList(selectList);
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Collects the numeric code of each personnel bean, keeping the same order.
     */
    private List<Long> changeData3(List<NewTaskDetailData.DataBean.GridPersonnelListBean> gridPersonnelList) {
        List<Long> list = new ArrayList<>();
        for (NewTaskDetailData.DataBean.GridPersonnelListBean dataBean : gridPersonnelList) {
            list.add(dataBean.getCode());
        }
        return list;
    }

    /**
     * Asks the server for the time ranges between start and end under the current interval, with
     * no loading view shown. Each returned range becomes a slot with frequency pCi, replacing the
     * old list. The adapter is refreshed only while step two is visible.
     */
    private void getTimeList(String str, int pCi) {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) return;
        Map<String, Object> map = new HashMap<>();
        map.put("startTime", str.split("~")[0]);
        map.put("endTime", str.split("~")[1]);
        map.put("taskInterval", jianGe);
        NewCoordinationAPI api =
                retrofit.create(NewCoordinationAPI.class);
        api.timeList(map)
                .compose(ResponseTransformer.handleResult2())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<TimeListData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TimeListData data) {
                        list.clear();
                        if (data != null && data.getData() != null && data.getData().size() > 0) {
                            for (String str : data.getData()) {
                                NewTaskDetailData.DataBean.BreakDownTimeListBean breakDownTimeList =
                                        new NewTaskDetailData.DataBean.BreakDownTimeListBean();
                                breakDownTimeList.setTimeRange(str);
                                breakDownTimeList.setFrequency(pCi);
                                list.add(breakDownTimeList);
                            }
                            if (list.size() > 0 && secondStep.getVisibility() == View.VISIBLE) {
                                timeListAdapter.notifyDataSetChanged();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLong(EditTaskActivity.this,
                                ((ApiException) e).getDisplayMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    /**
     * Sends the task after check passes. Attachments and time slots are sent as arrays, and the
     * content text fills both description and content. On success it posts NavigationData, shows
     * the message and closes the screen.
     */
    private void submitEvent() {
        if (!check()) {
            ToastUtil.showShort(this, "请填写数据");
            return;
        }
        loading.show();
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) return;
        String content = tvTaskContent.getText().toString();
        Map<String, Object> map = new HashMap<>();
        map.put("type", dataBean.getType());
        map.put("level", dataBean.getLevel());
        if (id != null) {
            map.put("id", id);
        }
        map.put("name", taskName.getText().toString());
        map.put("attachmentList", attachmentList.toArray());
        map.put("breakDownTimeList", dataBean.getBreakDownTimeList().toArray());
        map.put("timeLimitList", dataBean.getTimeLimitList());
        map.put("description", content);
        map.put("content", content);
        map.put("userId", dataBean.getGridUserId());
        map.put("gridCode", dataBean.getGridCode());
        map.put("isAudit", dataBean.getIsAudit());
        map.put("frequency", dataBean.getFrequency());
        map.put("taskInterval", dataBean.getTaskInterval());
        NewCoordinationAPI api =
                retrofit.create(NewCoordinationAPI.class);
        api.submitEvent(map)
                .compose(ResponseTransformer.handleResult2())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<TipsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TipsData tipsData) {
                        EventBus.getDefault().post(new NavigationData());
                        ToastUtil.showLong(EditTaskActivity.this, tipsData.getMessage());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLong(EditTaskActivity.this,
                                ((ApiException) e).getDisplayMessage());
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }

    /**
     * Name, due range, type and the second assignee view are required for every task. Conventional
     * tasks also need the frequency and the first assignee view.
     */
    private boolean check() {
        if (taskName.getText().toString().length() == 0) return false;
        if (tvTaskDue.getText().toString().length() == 0) return false;
        if (tvTaskType.getText().toString().length() == 0) return false;
        if (tvTaskFenpei2.getText().toString().length() == 0) return false;
        if ("CONVENTIONAL_TASK".equals(taskDataCode)) {
            if (tvTaskPingci.getText().toString().length() == 0) return false;
            if (tvTaskFenpei.getText().toString().length() == 0) return false;
        }
        return true;
    }

    //批量上传图片
    private void uploadPic(int type) {//type 1:提交 2.预览
        // Handles one media item per call and recurses through selectList, which shrinks as items
        // are handled. When the list is empty the submit or preview step runs.
        if (null != selectList && selectList.size() != 0) {
            LocalMedia localMedia = selectList.get(0);
            // For a video the file sent is its real path when AppUtil.checkedAndroid_Q() is true,
            // and its plain path otherwise.
            if (localMedia.getMimeType().contains("video")) {
                if (AppUtil.checkedAndroid_Q()) {
                    localMedia.setCompressPath(localMedia.getRealPath());
                } else {
                    localMedia.setCompressPath(localMedia.getPath());
                }
            }
            // Only items whose path is not yet an attachment URL and that have a compress path are
            // uploaded; the rest are dropped and recursion continues.
            if (!isContainUrl(localMedia.getPath()) && localMedia.getCompressPath() != null) {
                loading.show();
                Retrofit retrofit = NetworkManager.Companion.getRetrofit();
                if (retrofit == null) return;
                FileUploadAPI fileUploadAPI = retrofit.create(FileUploadAPI.class);
                fileUploadAPI.uploadSingleFile("task", new UploadFileRequest(localMedia.getCompressPath()).getAllFileBody(localMedia.getMimeType()))
                        .compose(ResponseTransformer.handleResult())
                        .compose(SchedulerProvider.getInstance().applySchedulers())
                        .subscribe(new Observer<String>() {
                            @Override
                            public void onSubscribe(Disposable d) {

                            }

                            @Override
                            public void onNext(String s) {
                                loading.close();
                                NewTaskDetailData.DataBean.AttachmentListBeanX photo = new NewTaskDetailData.DataBean.AttachmentListBeanX();
                                // Uses the media object's hash code as the attachment name.
                                photo.setName(String.valueOf(localMedia.hashCode()));
                                photo.setUrl(s);
                                attachmentList.add(photo);

                                selectList.remove(localMedia);
                                // Moves on to submit or preview once the attachment count equals
                                // the grid adapter's item count; otherwise uploads the next item.
                                if (attachmentList.size() == photoAdapter.getItemCount()) {
                                    if (type == 1) {
                                        submitEvent();
                                    } else {
                                        navigation();
                                    }
                                } else {
                                    uploadPic(type);
                                }
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showLong(EditTaskActivity.this,
                                        ((ApiException) e).getDisplayMessage());
                                loading.close();
                            }

                            @Override
                            public void onComplete() {
                                loading.close();
                            }
                        });
            } else {
                selectList.remove(localMedia);
                uploadPic(type);
            }
        } else {
            // Type 1 submits; any other type opens the preview.
            if (type == 1) {
                submitEvent();
            } else {
                navigation();
            }
        }
    }

    /**
     * Linear scan of attachmentList for an attachment whose URL equals the given path.
     */
    private boolean isContainUrl(String path) {
        boolean isExist = false;
        for (NewTaskDetailData.DataBean.AttachmentListBeanX bean : attachmentList) {
            if (path.equals(bean.getUrl())) {
                isExist = true;
                break;
            }
        }
        return isExist;
    }

    /**
     * Runs only through the generated dispatcher once CAMERA is granted; its result returns under
     * request code 85.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void startVideo() {
        Intent intent = new Intent(this, TakePhotoActivity.class);
        startActivityForResult(intent, 85);
    }

    @OnPermissionDenied(Manifest.permission.CAMERA)
    public void getRecordPermissionRefused() {
        // A denied CAMERA request shows a hint toast and does not open the camera screen.
        ToastUtil.showShort(this, getString(R.string.record_permission_open_tip));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // Forwards the result to the generated dispatcher, which then calls startVideo or the
        // denial handler.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // NOTE: delegate the permission handling to generated method
        EditTaskActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }

    /**
     * Opens the gallery for images and videos together, up to 3 items with compression. The
     * current selectList is preselected, so onActivityResult can replace it with the returned
     * list.
     */
    private void choosePics() {
        PictureSelector.create(EditTaskActivity.this)
                .openGallery(PictureMimeType.ofAll())// 全部.PictureMimeType.ofAll()、图片.ofImage()、视频.ofVideo()、音频.ofAudio()
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.picture_default_style)// xml设置主题
                .maxSelectNum(3)
                .minSelectNum(1)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isWithVideoImage(true)// 图片和视频是否可以同选,只在状态为 PictureConfig.MULTIPLE 使用
                .maxVideoSelectNum(5) // 视频最大选择数量
                .videoMaxSecond(16)// 选择视频最大时长
                .videoMinSecond(1)// 选择视频最小时长
                .recordVideoSecond(15)//视频秒数录制 默认60s
                .videoQuality(1)// 视频录制质量 0 or 1
                .isCamera(false)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// 头像的话最好压缩一下，不然的话庸俗的多图影响界面与流畅度
                .previewEggs(true)// 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(1, 1)// 裁剪比例
                .hideBottomControls(false)// 是否显示uCrop工具栏，默认不显示
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(false)// 是否开启点击声音
                .selectionMedia(selectList)// 是否传入已选图片
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }
}
