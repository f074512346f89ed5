/*
 * Shows one grid task's details and runs the actions a user can take on it. onCreate builds the
 * page, the operate dialog and the photo grid first, then loads data and wires listeners, because
 * loading and listeners both use those widgets. The task comes either from preview JSON in the
 * intent or from CoordinationAPI.getTaskDetail. loadData copies it into field lists that the
 * adapters hold, so each notifyDataSetChanged redraws them. btnStatus, subStatus and gridType
 * choose the action button's label and effect: open the dialog, change status through chexiao,
 * submit the preview, or open the edit screen. From the dialog, picked media is uploaded one file
 * at a time before handleEvent or shenHeEvent sends the result; each success posts EventBus events
 * and finishes.
 */
package com.cynelia.gsp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.adapter.BaseInfosAdapter;
import com.cynelia.gsp.adapter.NewGridImageAdapter;
import com.cynelia.gsp.adapter.PhotoAdapter;
import com.cynelia.gsp.adapter.TaskDetailHandleRecordsAdapter;
import com.cynelia.gsp.adapter.TaskOperateInfoAdapter;
import com.cynelia.gsp.data.BaseInfoData;
import com.cynelia.gsp.data.EventData;
import com.cynelia.gsp.data.NavigationData;
import com.cynelia.gsp.data.NewTaskDetailData;
import com.cynelia.gsp.data.RefreshUIData;
import com.cynelia.gsp.data.TipsData;
import com.cynelia.gsp.data.request.UploadFileRequest;
import com.cynelia.gsp.inter.GlideEngine;
import com.cynelia.gsp.network.NetworkManager;
import com.cynelia.gsp.network.ResponseTransformer;
import com.cynelia.gsp.network.api.CoordinationAPI;
import com.cynelia.gsp.network.api.FileUploadAPI;
import com.cynelia.gsp.network.api.NewCoordinationAPI;
import com.cynelia.gsp.network.exception.ApiException;
import com.cynelia.gsp.network.scheduler.SchedulerProvider;
import com.cynelia.gsp.ui.patrol.activity.PatrolRecordListActivity;
import com.cynelia.gsp.utils.AppUtil;
import com.cynelia.gsp.utils.BitmapUtil;
import com.cynelia.gsp.utils.CheckInfoDialog;
import com.cynelia.gsp.utils.DateUtil;
import com.cynelia.gsp.utils.ToastUtil;
import com.cynelia.gsp.widget.FullyGridLayoutManager;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.jaaksi.pickerview.picker.TimePicker;

import retrofit2.Retrofit;

/**
 * Relies on BaseActivity for the loading indicator used around every request; every request
 * callback shows a toast and most success paths finish the screen.
 */
public class NewTaskDetailActivity extends BaseActivity {
    private static final String TAG = NewTaskDetailActivity.class.getSimpleName();
    /**
     * Process entries shown in rcvFenpei; the same list object is given to banliInfoAdapter, so it
     * is cleared and refilled in place, never reassigned.
     */
    private List<NewTaskDetailData.DataBean.AppGridProcessListBean> fenpeiList = new ArrayList<>();
    private ConstraintLayout constraintLayout;
    private ConstraintLayout cltBase;
    /**
     * Task currently shown, set by chooseData (preview) or by requestData's onNext; submitEvent
     * reads every submitted field from it.
     */
    private NewTaskDetailData.DataBean dataBean;
    private LinearLayout banliRecordsLayout;
    private TextView t1, t2;
    private TaskDetailHandleRecordsAdapter taskDetailHandleRecordsAdapter;
    /**
     * Handling records of the first process entry only, shared with taskDetailHandleRecordsAdapter
     * and indexed by adapter position in its click listener.
     */
    private List<NewTaskDetailData.DataBean.AppGridProcessListBean.HandlingRecordsBean> handlingRecordsBeanList = new ArrayList<>();
    private AppCompatImageView ivBack;
    private RecyclerView rcvSchedule, rcvBaseInfo;
    private TextView tvTitle;
    private TextView tvBaseInfo;
    private TextView tvPass, tvEventState, tvHandle;
    private BaseInfosAdapter baseInfosAdapter;
    /**
     * Label lines built by loadData, each a "label: value" string with a false flag, shared with
     * baseInfosAdapter.
     */
    private List<BaseInfoData> baseInfosList = new ArrayList<>();
    private RecyclerView rcvFenpei;
    private LinearLayout photosLayout;
    private RecyclerView rcvPhoto;
    /**
     * Attachments uploaded in this session (name plus returned URL); uploadPic appends to it and
     * sends its array with handleEvent.
     */
    List<NewTaskDetailData.DataBean.AttachmentListBeanX> attachmentList = new ArrayList<>();
    /**
     * 查看页面
     */
    private static final String EXTRA_WHICH_DETAIL = "which_detail";
    /**
     * Read from the which_detail extra with default -1; the static startActivity helper does not
     * set it, so screens opened through the helper get -1.
     */
    private int whichOne;
    /**
     * 网格类型，如 task
     */
    private static final String EXTRA_GRID_TYPE = "gridType";
    private String gridType;
    /**
     * 按钮状态，决定办理、审核等操作
     */
    private static final String EXTRA_BTN_STATUS = "btnStatus";
    /**
     * Compared as text against "1" to "6"; any other value hides the action button.
     */
    private String btnStatus;
    private static final String EXTRA_SUB_STATUS = "subStatus";
    /**
     * Only read when no preview JSON is present, so in preview mode it stays null and the dialog's
     * choice row follows the fallback branch.
     */
    private String subStatus;
    private TaskOperateInfoAdapter banliInfoAdapter;

    private NewGridImageAdapter photoAdapter;
    private PhotoAdapter photosAdatper;

    private static final String EXTRA_ID = "id";
    private String id;
    private TextView tvFile;

    //dialog
    private TextView tvCancel, tvConfirm;
    private EditText edtHandle;
    private RecyclerView recycler;
    private DialogPlus dialog;
    private LinearLayout mXiapaiLayout;
    private TextView rgbTitle;
    private LinearLayout chooseLl;
    private RadioButton rb1;
    private RadioButton rb2;
    private RadioButton rb3;
    /**
     * Index of the checked radio button in the dialog: 0 for rb_1, 1 for rb_2, 2 for rb_3; starts
     * at 0, so confirming with nothing checked acts as the first option.
     */
    private int checkedIndex;
    private TextView choosePerson, chooseTime;
    private String rgbType = "";
    private TimePicker mTimePicker;
    /**
     * Deadline picked in the time picker as year-month-day text; the empty string means none
     * picked and blocks confirming with option 2.
     */
    private String time = "";
    private RadioGroup rgb;
    /**
     * Media picked for upload, shared with photoAdapter; onActivityResult replaces the list and
     * re-registers it, and uploadPic removes each file once it is uploaded.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * URLs of the task's own attachments, shown horizontally by photosAdatper; changeData only
     * appends to it.
     */
    private List<String> photos = new ArrayList<>();
    private static final String EXTRA_YULAN_DATA = "yulan_data";
    /**
     * True when the task came from the yulan_data extra rather than the network; it changes the
     * action button's label and what it does.
     */
    private boolean isYulan;


    /**
     * Puts the id, grid type and both status strings into the intent; it sets neither the preview
     * JSON nor which_detail, so the opened screen fetches from the server with whichOne -1.
     */
    public static void startActivity(Context context, String id, String gridType, String btnStatus, String subStatus) {
        Intent intent = new Intent(context, NewTaskDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_GRID_TYPE, gridType);
        intent.putExtra(EXTRA_BTN_STATUS, btnStatus);
        intent.putExtra(EXTRA_SUB_STATUS, subStatus);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_detail_new);
        // Must be read before initviews, which passes whichOne into the handling-records adapter.
        whichOne = getIntent().getIntExtra(EXTRA_WHICH_DETAIL, -1);
        gridType = getIntent().getStringExtra(EXTRA_GRID_TYPE);
        btnStatus = getIntent().getStringExtra(EXTRA_BTN_STATUS);
        // Order matters: initviews and initDialog find the widgets, initRcv uses the dialog's
        // recycler, chooseData may call loadData, and initListener reads subStatus and isYulan
        // that chooseData sets.
        initviews();
        initDialog();
        initRcv();
        // Runs before initListener so that isYulan and subStatus are already known when the button
        // labels and dialog rows are chosen.
        chooseData();
        initListener();
        showPicker();
    }

    /**
     * Picks the data source: without the yulan_data extra it reads subStatus and requests the
     * task; with it, it parses the JSON locally, hides the status label and shows the task without
     * any request.
     */
    private void chooseData() {
        id = getIntent().getStringExtra(EXTRA_ID);
        String data = getIntent().getStringExtra(EXTRA_YULAN_DATA);
        if (data == null) {
            isYulan = false;
            subStatus = getIntent().getStringExtra(EXTRA_SUB_STATUS);
            requestData();
        } else {
            isYulan = true;
            // Gson yields null for null or empty input, which is why the result is checked before
            // loadData.
            dataBean = new Gson().fromJson(data, NewTaskDetailData.DataBean.class);
            tvEventState.setVisibility(View.GONE);
            if (dataBean != null) {
                loadData(dataBean);
            }
        }
    }


    private void initviews() {
        photosAdatper = new PhotoAdapter(photos, R.layout.item_photo);
        t1 = findViewById(R.id.t1);
        t2 = findViewById(R.id.t2);
        rcvPhoto = findViewById(R.id.rcv_photo);
        rcvSchedule = findViewById(R.id.rcv_schedule);
        tvEventState = findViewById(R.id.tv_event_state);
        tvHandle = findViewById(R.id.tv_handle);
        cltBase = findViewById(R.id.clt_base);
        tvTitle = findViewById(R.id.tv_title);
        ivBack = findViewById(R.id.iv_back);
        tvBaseInfo = findViewById(R.id.tv_base_info);
        rcvBaseInfo = findViewById(R.id.rcv_base);
        tvPass = findViewById(R.id.tv_pass);
        rcvFenpei = findViewById(R.id.rcv_fenpei);
        photosLayout = findViewById(R.id.llll);
        constraintLayout = findViewById(R.id.clayout);
        tvFile = findViewById(R.id.tv_file);
        banliRecordsLayout = findViewById(R.id.banliRecords);
        // Adapters are built on the field lists here, before any data arrives, so later loads only
        // fill those lists and notify.
        banliInfoAdapter = new TaskOperateInfoAdapter(fenpeiList);
        rcvFenpei.setLayoutManager(new LinearLayoutManager(this));
        rcvFenpei.setAdapter(banliInfoAdapter);

        rcvPhoto.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        rcvPhoto.setAdapter(photosAdatper);
        // Receives whichOne at construction, so a value changed later would not reach this
        // adapter.
        taskDetailHandleRecordsAdapter = new TaskDetailHandleRecordsAdapter(handlingRecordsBeanList, whichOne);
        rcvSchedule.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        baseInfosAdapter = new BaseInfosAdapter(baseInfosList);
        rcvBaseInfo.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        rcvBaseInfo.setAdapter(baseInfosAdapter);
        // Child clicks on a record: the fourLayout view opens a detail dialog for that record; any
        // other clickable child opens the uploaded patrol record list.
        taskDetailHandleRecordsAdapter.setOnItemChildClickListener((a, v, p) -> {
            if (v.getId() == R.id.fourLayout) {
                CheckInfoDialog dialogw = new CheckInfoDialog(this);
                NewTaskDetailData.DataBean.AppGridProcessListBean.HandlingRecordsBean dataBean = handlingRecordsBeanList.get(p);
                // Integer.parseInt below needs the task id as decimal text; with no id the click
                // is ignored.
                if (id == null) {
                    return;
                }
                // Only records with getComplete() above 0 open the dialog; the others do nothing.
                if (dataBean.getComplete() > 0) {
                    dialogw.setUserId(dataBean.getUserId(), Integer.parseInt(id), (String) dataBean.getProcessingTime());
                    dialogw.show();
                    Display display = getWindowManager().getDefaultDisplay();
                    WindowManager.LayoutParams p2 = dialogw.getWindow().getAttributes();
                    // The dialog is widened to 80% of the display after show(), because the
                    // window's attributes are set then; a 1080 px wide display gives 864 px.
                    p2.width = (int) (display.getWidth() * 0.8);
                    dialogw.getWindow().setAttributes(p2);
                }
            } else {
                PatrolRecordListActivity.Companion.launchInUploaded(this);
            }
        });
        // Listener is set before the adapter is attached, so the first rendered rows already
        // respond to clicks.
        rcvSchedule.setAdapter(taskDetailHandleRecordsAdapter);

    }

    /**
     * Loads the task by id and gridType; with no Retrofit instance it returns without showing the
     * loading indicator or any message.
     */
    private void requestData() {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        loading.show();

        CoordinationAPI participleAPI = retrofit.create(CoordinationAPI.class);
        // handleResult unwraps the server response into a DataBean, and applySchedulers sets the
        // threads for the request and for the callbacks that touch views.
        participleAPI.getTaskDetail(id, gridType)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<NewTaskDetailData.DataBean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(NewTaskDetailData.DataBean dataBean) {
                        // Stores the result in the field first, because loadData reads
                        // this.dataBean when it checks the task type.
                        NewTaskDetailActivity.this.dataBean = dataBean;
                        loadData(dataBean);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Closes the loading indicator here as well, because onComplete is not
                        // called after an error.
                        loading.close();
                        ToastUtil.showLong(NewTaskDetailActivity.this, ((ApiException) e).getDisplayMessage());
                    }

                    @Override
                    public void onComplete() {
                        // The indicator stays up until the stream completes, which is after
                        // loadData has filled the views.
                        loading.close();
                    }
                });
    }


    /**
     * Appends each attachment URL to photos, then redraws the strip, or hides the photo section
     * when no URL exists; a null list counts as empty.
     */
    private void changeData(List<NewTaskDetailData.DataBean.AttachmentListBeanX> attachmentList) {
        if (attachmentList != null) {
            for (NewTaskDetailData.DataBean.AttachmentListBeanX attachment : attachmentList) {
                photos.add(attachment.getUrl());
            }
        }
        // Checks photos rather than the argument, so URLs kept from an earlier call still keep the
        // section visible.
        if (photos.size() > 0) {
            photosAdatper.notifyDataSetChanged();
        } else {
            photosLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Fills the page from one task: the status label and badge, the handling-records section
     * chosen by whichOne, the base-info lines, the process list and the photos. A null task leaves
     * the page untouched.
     */
    private void loadData(NewTaskDetailData.DataBean dataBean) {
        if (dataBean == null) {
            return;
        }
        String statusName = dataBean.getStatusName();
        if (statusName == null) {
            statusName = "";
        }
        tvEventState.setText(statusName);
        // A status name containing 归档 gets the shape_home_stink badge and any other gets the red
        // one; a null name was turned into "" above, so it gets the red badge.
        Drawable drawable = getResources().getDrawable(statusName.contains("归档") ? R.drawable.shape_home_stink : R.drawable.shape_home_stink_red);
        // setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to
        // its minimum size first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        tvEventState.setCompoundDrawables(drawable, null, null, null);
        // 1 hides the records section, 2 and 3 fill it from the first process entry, with 2 also
        // relabelling the header; any other value, including the helper's default -1, hides it.
        if (whichOne == 1) {
            banliRecordsLayout.setVisibility(View.GONE);
        } else if (whichOne == 2) {
            // In mode 2 the first header column shows 时间 aligned right and the second column is
            // kept invisible, not gone, so the row layout keeps its width.
            t1.setText("时间");
            t1.setGravity(Gravity.RIGHT);
            t2.setVisibility(View.INVISIBLE);

            List<NewTaskDetailData.DataBean.AppGridProcessListBean> appGridProcessListBeans = dataBean.getAppGridProcessList();
            if (appGridProcessListBeans != null && appGridProcessListBeans.size() > 0) {
                // Only index 0 of the process list supplies records; records of later entries are
                // not shown.
                List<NewTaskDetailData.DataBean.AppGridProcessListBean.HandlingRecordsBean> handlingRecordsBeans = appGridProcessListBeans.get(0).getHandlingRecords();
                if (handlingRecordsBeans != null && handlingRecordsBeans.size() > 0) {
                    handlingRecordsBeanList.addAll(handlingRecordsBeans);
                    taskDetailHandleRecordsAdapter.notifyDataSetChanged();
                }
            }
        } else if (whichOne == 3) {
            List<NewTaskDetailData.DataBean.AppGridProcessListBean> appGridProcessListBeans = dataBean.getAppGridProcessList();
            if (appGridProcessListBeans != null && appGridProcessListBeans.size() > 0) {
                List<NewTaskDetailData.DataBean.AppGridProcessListBean.HandlingRecordsBean> handlingRecordsBeans = appGridProcessListBeans.get(0).getHandlingRecords();
                if (handlingRecordsBeans != null && handlingRecordsBeans.size() > 0) {
                    handlingRecordsBeanList.addAll(handlingRecordsBeans);
                    taskDetailHandleRecordsAdapter.notifyDataSetChanged();
                }
            }
        } else {
            // Covers whichOne -1, the value used when the which_detail extra is absent.
            banliRecordsLayout.setVisibility(View.GONE);
        }

        // Cleared before refilling so the process list shows only this task's entries.
        fenpeiList.clear();

        tvTitle.setText("任务详情");
        // AppUtil.handleNullData is applied to most values before they are joined to their labels;
        // the type name is joined unchanged.
        baseInfosList.add(new BaseInfoData("任务名称: " + AppUtil.handleNullData(dataBean.getName()), false));
        baseInfosList.add(new BaseInfoData("任务类型: " + dataBean.getTypeName(), false));
        baseInfosList.add(new BaseInfoData("任务期限: " + AppUtil.handleNullData(dataBean.getTimeLimit()), false));

        // Reads the field rather than the parameter; both callers assign the field before calling,
        // so they refer to the same task.
        if (!"CONVENTIONAL_TASK".equals(this.dataBean.getType())) {
            // isAudit "1" shows 否 and any other value, null included, shows 是; for example "0"
            // gives "是否办结审批: 是".
            baseInfosList.add(new BaseInfoData("是否办结审批: " + ("1".equals(dataBean.getIsAudit()) ? "否" : "是"), false));
        } else {
            baseInfosList.add(new BaseInfoData("任务间隔: " + AppUtil.handleNullData(dataBean.getTaskIntervalName()), false));
            baseInfosList.add(new BaseInfoData("任务频次: " + AppUtil.handleNullData(String.valueOf(dataBean.getFrequency())), false));
        }
        baseInfosList.add(new BaseInfoData("任务内容: " + AppUtil.handleNullData(dataBean.getContent()), false));

        baseInfosAdapter.notifyDataSetChanged();
        // A null process list hides the records section even when whichOne chose to show it.
        if (dataBean.getAppGridProcessList() != null)
            fenpeiList.addAll(dataBean.getAppGridProcessList());
        else
            banliRecordsLayout.setVisibility(View.GONE);
        // Runs before banliInfoAdapter is notified; changeData hides the photo section itself when
        // no URL is found.
        changeData(dataBean.getAttachmentList());
        banliInfoAdapter.notifyDataSetChanged();
    }

    /**
     * Wires the share button, the dialog controls, and the action button whose label and behaviour
     * come from btnStatus, subStatus and isYulan.
     */
    private void initListener() {
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Captures constraintLayout as a bitmap, then waits 3000 ms before sharing the
                // image file at a fixed path, with the loading text shown during the wait.
                loading.setLoadingText("正在生成图片。。。").show();
                BitmapUtil.getConstraintLayoutBitmap(constraintLayout);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        loading.close();
                        // The share sheet offers only the two targets listed, and each listener
                        // callback just shows a toast.
                        UMImage image = new UMImage(NewTaskDetailActivity.this, "/sdcard/screen_shot.png");
                        new ShareAction(NewTaskDetailActivity.this).withMedia(image)
                                .setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN)
                                .setCallback(new UMShareListener() {
                                    @Override
                                    public void onStart(SHARE_MEDIA share_media) {
                                        ToastUtil.showLong(NewTaskDetailActivity.this, "开始分享");
                                    }

                                    @Override
                                    public void onResult(SHARE_MEDIA share_media) {
                                        ToastUtil.showLong(NewTaskDetailActivity.this, "分享成功");
                                    }

                                    @Override
                                    public void onError(SHARE_MEDIA share_media, Throwable throwable) {
                                        ToastUtil.showLong(NewTaskDetailActivity.this, "分享出错");
                                    }

                                    @Override
                                    public void onCancel(SHARE_MEDIA share_media) {
                                        ToastUtil.showLong(NewTaskDetailActivity.this, "用户取消分享");
                                    }
                                }).open();
                    }
                }, 3000);
            }
        });
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        choosePerson.setOnClickListener(v -> {

        });
        // mTimePicker is created by showPicker after this line runs; the lambda reads it only on
        // click, by which time it exists.
        chooseTime.setOnClickListener(v -> mTimePicker.show());
        // Status 2 labels the dialog 办理: subStatus "1" shows the third option, "2" makes it
        // invisible so the row keeps its spacing, and any other value, null included, hides the
        // whole choice row. Status 3 relabels the first two options as pass and reject.
        if ("2".equals(btnStatus)) {
            rgbTitle.setText("办理");
            if ("1".equals(subStatus)) {
                rb3.setVisibility(View.VISIBLE);
            } else if ("2".equals(subStatus)) {
                rb3.setVisibility(View.INVISIBLE);
            } else {
                chooseLl.setVisibility(View.GONE);
            }
        } else if ("3".equals(btnStatus)) {
            rgbTitle.setText("审核");
            rb1.setText("通过");
            rb2.setText("驳回");
        }
        // Only the third option shows the layout holding the person and deadline pickers; the
        // other two hide it again.
        rgb.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.rb_1:
                    checkedIndex = 0;
                    mXiapaiLayout.setVisibility(View.GONE);
                    break;
                case R.id.rb_2:
                    checkedIndex = 1;
                    mXiapaiLayout.setVisibility(View.GONE);
                    break;
                case R.id.rb_3:
                    checkedIndex = 2;
                    mXiapaiLayout.setVisibility(View.VISIBLE);
                    break;
                default:
                    break;
            }
        });
        // Turns the dialog choice into a handlerWay. For gridType "task", status 2 always sends
        // HANDLER and other statuses send ARCHIVED for option 0, else REJECTED. For other grid
        // types, status 2 maps 0, 1, 2 to HANDLER, REPORT, DISPATCHING. Example: gridType "event",
        // btnStatus "2", checkedIndex 1 gives REPORT.
        tvConfirm.setOnClickListener(v -> {
            String handlerWay = "HANDLER";
            if ("task".equals(gridType)) {
                if (!"2".equals(btnStatus)) {
                    if (checkedIndex == 0) {
                        handlerWay = "ARCHIVED";
                    } else {
                        handlerWay = "REJECTED";
                    }
                }
            } else {
                if ("2".equals(btnStatus)) {
                    switch (checkedIndex) {
                        case 0:
                            handlerWay = "HANDLER";
                            break;
                        case 1:
                            handlerWay = "REPORT";
                            break;
                        default:
                            handlerWay = "DISPATCHING";
                            break;
                    }
                } else {
                    if (checkedIndex == 0) {
                        handlerWay = "ARCHIVED";
                    } else {
                        handlerWay = "REJECTED";
                    }
                }
            }
            // Option 2 needs a picked deadline; with time still "" the toast is shown and nothing
            // is sent.
            if (checkedIndex == 2 && "".equals(time)) {
                ToastUtil.showLong(NewTaskDetailActivity.this, "请选择办理期限");
                return;
            }
            // num 1 makes uploadPic finish with handleEvent and num 2 with shenHeEvent; any other
            // btnStatus sends nothing.
            if ("2".equals(btnStatus)) {
                uploadPic(handlerWay, 1);
            }
            if ("3".equals(btnStatus)) {
                uploadPic(handlerWay, 2);
            }
        });
        ivBack.setOnClickListener(v -> finish());

        // Sets the action label: 2 办理, 3 审核, 1 签收, 5 设为无效, 4 提交 in preview or 编辑 plus the tvPass
        // button otherwise, and 6 编辑; any other status hides the button.
        if ("2".equals(btnStatus)) {
            tvHandle.setText("办理");
        } else if ("3".equals(btnStatus)) {
            tvHandle.setText("审核");
        } else if ("1".equals(btnStatus)) {
            tvHandle.setText("签收");
        } else if ("5".equals(btnStatus)) {
            tvHandle.setText("设为无效");
        } else if ("4".equals(btnStatus)) {
            if (isYulan) {
                tvHandle.setText("提交");
            } else {
                tvHandle.setText("编辑");
                tvPass.setVisibility(View.VISIBLE);
            }
        } else if ("6".equals(btnStatus)) {
            tvHandle.setText("编辑");
        } else {
            tvHandle.setVisibility(View.GONE);
        }
        tvPass.setOnClickListener(v -> {
            chexiao("FAILURE");
        });
        // Statuses 2 and 3 open the operate dialog, 1 sends PENDING through chexiao, 5 sends
        // FAILURE, and 4 or 6 submit the preview or open the edit screen. Any other status hides
        // the button.
        tvHandle.setOnClickListener(v -> {
            if ("2".equals(btnStatus) || "3".equals(btnStatus)) {
                dialog.show();
            } else if ("1".equals(btnStatus)) {
                chexiao("PENDING");
            } else if ("5".equals(btnStatus)) {
                chexiao("FAILURE");
            } else if ("4".equals(btnStatus) || "6".equals(btnStatus)) {
                if (isYulan) {
                    submitEvent();
                } else {
                    // Passes the same four extras under the same keys that the static helper uses,
                    // then finishes, so going back does not return to this detail screen.
                    Intent intent = new Intent(NewTaskDetailActivity.this, EditTaskActivity.class);
                    intent.putExtra("id", id);
                    intent.putExtra("gridType", gridType);
                    intent.putExtra("btnStatus", btnStatus);
                    intent.putExtra("subStatus", subStatus);
                    startActivity(intent);
                    finish();
                }
            } else
                tvHandle.setVisibility(View.GONE);
        });
        tvPass.setOnClickListener(v ->
        {
            chexiao("FAILURE");
        });
    }

    /**
     * Opens the picture library's gallery for one to three items of any media type, with the
     * camera and compression on and cropping off. It passes selectList as the current selection,
     * and the result arrives in onActivityResult under request code 188.
     */
    private void choosePics() {
        // 进入相册
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofAll())// 全部类型
                .loadImageEngine(GlideEngine.createGlideEngine())// 图片加载引擎
                .theme(R.style.picture_default_style)// 主题样式设置
                .maxSelectNum(3)// 最大图片选择数量
                .minSelectNum(1)// 最小选择数量
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .previewVideo(true)// 是否可预览视频
                .enablePreviewAudio(true) // 是否可播放音频
                .isCamera(true)// 是否显示拍照按钮
                .enableCrop(false)// 是否裁剪
                .compress(true)// 是否压缩
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .withAspectRatio(1, 1)// int 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .hideBottomControls(false)// 是否隐藏uCrop工具栏
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽
                .circleDimmedLayer(false)// 是否圆形裁剪
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false
                .openClickSound(true)// 是否开启点击声音
                .selectionMedia(selectList)// 传入已选图片
                .forResult(188);
    }

    /**
     * Builds the 4-column grid inside the dialog that shows selectList with a limit of 3, and
     * wires its add, delete and preview clicks.
     */
    private void initRcv() {
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        photoAdapter = new NewGridImageAdapter(this, new NewGridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                choosePics();
            }

            @Override
            public void onDelPicClick(int k) {
                // Removes the item and notifies the removal and the shift of the following items;
                // when the count drops to 2, one below the limit of 3, an insertion is also
                // signalled at the end position.
                selectList.remove(k);
                photoAdapter.notifyItemRemoved(k);
                photoAdapter.notifyItemRangeChanged(k, selectList.size());
                if (selectList.size() == 3 - 1) photoAdapter.notifyItemInserted(selectList.size());
            }
        });
        // The adapter holds this very list object, so removals by delete clicks and by uploadPic
        // act on what the grid shows.
        photoAdapter.setList(selectList);
        photoAdapter.setSelectMax(3);
        // Images open in the library's full-screen preview at their position; any other media type
        // is passed by path to AppUtil.toPlayVideo.
        photoAdapter.setOnItemClickListener((position, view) -> {
            LocalMedia media = selectList.get(position);
            if (PictureMimeType.eqImage(media.getMimeType())) {
                PictureSelector.create(NewTaskDetailActivity.this).themeStyle(R.style.picture_default_style).loadImageEngine(GlideEngine.createGlideEngine()).openExternalPreview(position, selectList);
            } else AppUtil.toPlayVideo(NewTaskDetailActivity.this, media.getPath());
        });
        recycler.setLayoutManager(manager);
        recycler.setAdapter(photoAdapter);
    }

    /**
     * Inflates the operate dialog once and keeps references to its widgets in fields; the dialog
     * is only shown from the action button for statuses 2 and 3.
     */
    private void initDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_event_operator, null);
        recycler = view.findViewById(R.id.recycler);
        tvCancel = view.findViewById(R.id.tv_cancel);
        tvConfirm = view.findViewById(R.id.tv_confirm);
        edtHandle = view.findViewById(R.id.edt_dialog_desc);
        mXiapaiLayout = view.findViewById(R.id.llayout);
        rgbTitle = view.findViewById(R.id.rgb_title);
        chooseLl = view.findViewById(R.id.ll);
        rb1 = view.findViewById(R.id.rb_1);
        rb2 = view.findViewById(R.id.rb_2);
        rb3 = view.findViewById(R.id.rb_3);
        choosePerson = view.findViewById(R.id.choose_xiapai);
        chooseTime = view.findViewById(R.id.choose_time);
        rgb = view.findViewById(R.id.rgp_pollutant);

        // Centered DialogPlus built from the inflated view; tvCancel dismisses it and success
        // paths finish the screen.
        dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.CENTER)
                .create();
    }

    /**
     * Builds the deadline picker limited to the range from now to DateUtil.afterTenYears(). A pick
     * is written to time and chooseTime only when picker.canSelected() is true.
     */
    private void showPicker() {
        // The value 32 is passed to the builder and compared later with each wheel's tag in the
        // interceptor.
        mTimePicker = new TimePicker.Builder(this, 32, (picker, date) -> {
            if (picker.canSelected()) {
                // A new formatter is made for each pick; the pattern gives zero-padded
                // year-month-day text.
                time = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(date);
                chooseTime.setText(time);
            }
        })
                .setSelectedDate(System.currentTimeMillis())
                .setInterceptor((picker, unit) -> {
                    // 可以在这里动态的配置滚轮的属性
                    picker.setVisibleItemCount(5);
                    // 标签为 32 的滚轮不循环滚动
                    if ((Integer) picker.getTag() == 32) {
                        // Every wheel shows 5 rows, and only the wheel whose tag is 32 stops
                        // wrapping around.
                        picker.setIsCirculation(false);
                    }
                })
                .setRangDate(System.currentTimeMillis(), DateUtil.afterTenYears())
                .create();
    }

    /**
     * handlerWay
     * HANDLER 办理
     * REPORT 上报
     * DISPATCHING 下派
     * ARCHIVED 归档
     * REJECTED 退回
     * userId
     * timeLimit
     * 处理
     */
    private void handleEvent(String handlerWay, String processDescription, Object userId, String personnelGridId, Object[] attachmentList, String timeLimit) {
        // Sends the handling result with the task id, gridType, description and attachment array;
        // userId, personnelGridCode and timeLimit are added only for DISPATCHING. Success posts
        // RefreshUIData, shows the server message and finishes the screen.
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        loading.show();

        // Values go in as given, so null arguments become null map entries.
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("handlerWay", handlerWay);
        map.put("gridType", gridType);
        map.put("attachmentList", attachmentList);
        map.put("processDescription", processDescription);
        if ("DISPATCHING".equals(handlerWay)) {
            map.put("userId", userId);
            map.put("personnelGridCode", personnelGridId);
            map.put("timeLimit", timeLimit);
        }

        NewCoordinationAPI participleAPI = retrofit.create(NewCoordinationAPI.class);
        participleAPI.handleEvent(map)
                .compose(ResponseTransformer.handleResult2())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<TipsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TipsData tipsData) {
                        EventBus.getDefault().post(new RefreshUIData());
                        ToastUtil.showLong(NewTaskDetailActivity.this, tipsData.getMessage());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLong(NewTaskDetailActivity.this, ((ApiException) e).getDisplayMessage());
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }

    /**
     * handlerWay
     * ARCHIVED 通过
     * REJECTED 驳回
     * 处理
     */
    private void shenHeEvent(String handlerWay) {
        // Sends only id, handlerWay and gridType; the dialog description and any uploaded
        // attachments are not part of this request. Success posts RefreshUIData and finishes.
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        loading.show();

        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("handlerWay", handlerWay);
        map.put("gridType", gridType);

        NewCoordinationAPI participleAPI = retrofit.create(NewCoordinationAPI.class);
        participleAPI.shenHeEvent(map)
                .compose(ResponseTransformer.handleResult2())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<TipsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TipsData tipsData) {
                        EventBus.getDefault().post(new RefreshUIData());
                        ToastUtil.showLong(NewTaskDetailActivity.this, tipsData.getMessage());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLong(NewTaskDetailActivity.this, ((ApiException) e).getDisplayMessage());
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded to the share API first, then the picker result is handled only
        // when resultCode is RESULT_OK.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 188:
                    // Replaces the field with the picker's new list, so the adapter must receive
                    // it again with setList, or later deletes and uploads would act on a list the
                    // grid no longer shows.
                    selectList = PictureSelector.obtainMultipleResult(data);
                    photoAdapter.setList(selectList);
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }

    }

    /**
     * Posts the previewed task, built field by field from dataBean, to submitEvent; it is reached
     * only from the action button in preview mode, where dataBean was parsed from the intent JSON.
     */
    private void submitEvent() {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        loading.show();
        Map<String, Object> map = new HashMap<>();
        // id is added only when present, so a preview without an id is sent without that key.
        if (id != null) {
            map.put("id", id);
        }
        map.put("type", dataBean.getType());
        map.put("level", dataBean.getLevel());
        map.put("name", dataBean.getName());
        map.put("gridCode", dataBean.getGridCode());
        // Preview data sends getGridUserId as userId; other data sends getUserId.
        if (isYulan)
            map.put("userId", dataBean.getGridUserId());
        else map.put("userId", dataBean.getUserId());
        map.put("attachmentList", dataBean.getAttachmentList());
        map.put("description", dataBean.getDescription());
        map.put("content", dataBean.getContent());
        map.put("isAudit", dataBean.getIsAudit());
        map.put("frequency", dataBean.getFrequency());
        map.put("taskInterval", dataBean.getTaskInterval());
        map.put("breakDownTimeList", dataBean.getBreakDownTimeList());
        map.put("timeLimitList", dataBean.getTimeLimitList());
        NewCoordinationAPI participleAPI = retrofit.create(NewCoordinationAPI.class);
        participleAPI.submitEvent(map)
                .compose(ResponseTransformer.handleResult2())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<TipsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(TipsData tipsData) {
                        // On success posts NavigationData and EventData instead of RefreshUIData,
                        // shows the message and finishes.
                        EventBus.getDefault().post(new NavigationData());
                        EventBus.getDefault().post(new EventData());
                        ToastUtil.showLong(NewTaskDetailActivity.this, tipsData.getMessage());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLong(NewTaskDetailActivity.this, ((ApiException) e).getDisplayMessage());
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }

    /**
     * Sends id, gridType and a status string to cheHuiAndwuXiao; it is called with PENDING for
     * status 1 and with FAILURE for status 5 and the tvPass button.
     */
    private void chexiao(String status) {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        loading.show();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("gridType", gridType);
        map.put("status", status);

        NewCoordinationAPI participleAPI = retrofit.create(NewCoordinationAPI.class);
        participleAPI.cheHuiAndwuXiao(map)
                .compose(ResponseTransformer.handleResult2())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<TipsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(TipsData tipsData) {
                        EventBus.getDefault().post(new RefreshUIData());
                        ToastUtil.showLong(NewTaskDetailActivity.this, tipsData.getMessage());
                        finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLong(NewTaskDetailActivity.this, ((ApiException) e).getDisplayMessage());
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }

    /**
     * Uploads selectList one file at a time, always the head of the list, and calls itself after
     * each success until the attachments are complete, then sends the result. With nothing picked,
     * it sends at once: num 1 through handleEvent, anything else through shenHeEvent.
     */
    private void uploadPic(String way, int num) {
        // This branch also ends a chain of uploads if selectList becomes empty before the count
        // check below matches.
        if (selectList == null || selectList.size() == 0) {
            if (num == 1)
                handleEvent(way, edtHandle.getText().toString(), null, "", attachmentList.toArray(), "");
            else
                shenHeEvent(way);
            return;
        }
        loading.show();
        LocalMedia media = selectList.get(0);
        // Videos get their compress path from the real path or the plain path, chosen by
        // AppUtil.checkedAndroid_Q(), because the upload below always reads getCompressPath().
        if (media.getMimeType().contains("video")) {
            if (AppUtil.checkedAndroid_Q())
                media.setCompressPath(media.getRealPath());
            else
                media.setCompressPath(media.getPath());
        }
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        FileUploadAPI participleAPI = retrofit.create(FileUploadAPI.class);
        UploadFileRequest request = new UploadFileRequest(media.getCompressPath());
        // The upload always uses the category "task", whatever gridType holds; handleResult
        // unwraps the response to the returned file URL.
        participleAPI.uploadSingleFile("task", request.getAllFileBody(media.getMimeType()))
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(String responseData) {
                        loading.close();
                        // The attachment is named after the media object's hash code and keeps the
                        // URL the server returned.
                        NewTaskDetailData.DataBean.AttachmentListBeanX data = new NewTaskDetailData.DataBean.AttachmentListBeanX();
                        data.setName(String.valueOf(media.hashCode()));
                        data.setUrl(responseData);
                        attachmentList.add(data);
                        // Removing the uploaded item shrinks the list the grid shows. If a later
                        // upload fails, the finished ones stay in attachmentList, so confirming
                        // again uploads only the rest.
                        selectList.remove(media);
                        // Sends the result once the attachment count equals
                        // photoAdapter.getItemCount(); otherwise it recurses for the next head.
                        // With two picks, the first success leaves one attachment and one pick and
                        // recurses unless the counts match.
                        if (attachmentList.size() == photoAdapter.getItemCount()) {
                            if (num == 1)
                                handleEvent(way, edtHandle.getText().toString(), null, "", attachmentList.toArray(), "");
                            else
                                shenHeEvent(way);
                        } else {
                            // Each recursive call shows the loading indicator again, right after
                            // it was closed above.
                            uploadPic(way, num);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Stops the chain: nothing is sent and the dialog stays open for another
                        // try.
                        ToastUtil.showLong(NewTaskDetailActivity.this, ((ApiException) e).getDisplayMessage());
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }
}
