/*
 * Lets a user register a new grid event or edit an existing case: it fills a form from a server
 * record or from a locally cached draft, collects photos and videos, uploads them one at a time
 * and posts the form as a map to the submit endpoint. onCreate picks the mode from the btnStatus
 * extra, builds the views, the two media grids and the two dialogs, and requests four enum lists
 * that feed one shared selection dialog. dataBean is the shared state: handleData copies it into
 * the views, and the dialogs, the location callback and submitEvent write back into it. picList
 * holds attachment records with server URLs, and uploadPic drains selectAllList into it before
 * submitEvent sends it. Leaving the screen goes through a dialog that either discards the draft or
 * caches it under a per-operator key.
 */
package com.cynelia.gsp.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.adapter.DialogAdapter2;
import com.cynelia.gsp.adapter.NewGridImageAdapter;
import com.cynelia.gsp.application.GSPApplication;
import com.cynelia.gsp.data.EventDetailData;
import com.cynelia.gsp.data.FilterTypeData;
import com.cynelia.gsp.data.NavigationData;
import com.cynelia.gsp.data.TipsData;
import com.cynelia.gsp.data.TreeNode;
import com.cynelia.gsp.data.request.UploadFileRequest;
import com.cynelia.gsp.dialog.PollutantGridTreeDialog;
import com.cynelia.gsp.dialog.ShowTipDialog;
import com.cynelia.gsp.inter.GlideEngine;
import com.cynelia.gsp.network.NetworkManager;
import com.cynelia.gsp.network.ResponseTransformer;
import com.cynelia.gsp.network.api.CoordinationAPI;
import com.cynelia.gsp.network.api.FileUploadAPI;
import com.cynelia.gsp.network.api.NewCoordinationAPI;
import com.cynelia.gsp.network.api.SubmitEventApi;
import com.cynelia.gsp.network.exception.ApiException;
import com.cynelia.gsp.network.scheduler.SchedulerProvider;
import com.cynelia.gsp.utils.ACache;
import com.cynelia.gsp.utils.AppUtil;
import com.cynelia.gsp.utils.ToastUtil;
import com.cynelia.gsp.widget.FullyGridLayoutManager;
import com.cynelia.gsp.widget.PhotoPopupWindow;
import com.alibaba.fastjson.JSON;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.services.core.PoiItem;
import com.google.gson.Gson;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.DialogPlusBuilder;
import com.orhanobut.dialogplus.ViewHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.RuntimePermissions;
import retrofit2.Retrofit;

/**
 * 案件编辑
 */
@RuntimePermissions
public class EditEventActivity extends BaseActivity implements AMapLocationListener {
    /**
     * 录制回调
     */
    public static final int RECORD_BACK = 0x55;
    private RecyclerView                     recycler;
    private AMapLocationClientOption         mLocationOption;
    //声明AMapLocationClient类对象
    private AMapLocationClient               mLocationClient;
    /**
     * Which field the shared selection dialog fills when an entry is picked: 0 the event type, 1
     * the pollutant source, 2 the industry category.
     */
    private int                              mType    = 0;
    private TextView                         tvSubmit;
    private AppCompatImageView               ivHomePersonal;
    private TextView wangge;
    private TextView                         tvFinish;
    private TextView                         tvTypeContent;
    private ConstraintLayout                 cltPhoto;
    private TextView                         tvEventName;
    private PollutantGridTreeDialog          gridCenterTreeDialog;

    private NewGridImageAdapter              adapter;
    private NewGridImageAdapter              adapterFinish;

    /**
     * Media shown in the main grid; in edit mode it also holds the server attachments wrapped as
     * LocalMedia.
     */
    private List<LocalMedia>                 selectList      = new ArrayList<>();
    /**
     * Upload queue rebuilt by startToOperate and drained from the front by uploadPic.
     */
    private List<LocalMedia>                 selectAllList      = new ArrayList<>();
    /**
     * Media shown in the grid inside the completion dialog.
     */
    private List<LocalMedia>                 selectListFinish= new ArrayList<>();

    /**
     * Shared selection dialog whose entries come from radarAdapter; built by initDialog.
     */
    private DialogPlus                       dialog;

    private DialogPlus                       dialogFinish;
    /**
     * Enum lists fetched in onCreate and filled in place; the first three back the shared
     * selection dialog.
     */
    private List<FilterTypeData.DataBean>    allTypes           = new ArrayList<>();
    private List<FilterTypeData.DataBean>    industryTypes      = new ArrayList<>();
    private List<FilterTypeData.DataBean>    pollutantTypes     = new ArrayList<>();
    private List<FilterTypeData.DataBean>    eventSourceData    = new ArrayList<>();

    private DialogAdapter2                   radarAdapter;

    /**
     * Grid code picked in this session; an empty string means submitEvent keeps the code already
     * held in dataBean.
     */
    private String gridPersonCode           ="";
    private AMapLocation                     currentLocation;
    private EditText edtFinish;
    private RecyclerView                     recyclerFinish;
    private TextView                         tvCancel;

    private TextView                         tvConfirm;
    private boolean isNew; //便于表明是否为新增案件
    /**
     * Case id, read from the intent in edit mode and otherwise assigned by handleData.
     */
    private String id;

    /**
     * Form state shared by every step; it is what gets cached as a draft and what submitEvent
     * reads to build the request body.
     */
    private EventDetailData.DataBean         dataBean;

    /**
     * Attachment records sent with the submission, holding server URLs both loaded with the case
     * and added by uploadPic.
     */
    private List<EventDetailData.DataBean.AttachmentListBean> picList;

    private PhotoPopupWindow                 ppw             = null;
    /**
     * Which grid media was last added to: 0 the main grid, 1 the completion dialog. startToOperate
     * reads it.
     */
    private int                              type;

    /**
     * Code of the current event type, which drives the visibility rules and the required fields in
     * check().
     */
    private String        mEventType;
    /**
     * Launch mode from the intent; "4" and "6" open an existing case, any other value starts a new
     * event.
     */
    private String              btnStatus;
    private AppCompatEditText tvDescription;
    private TextView                         tvTradeType;

    private TextView tvType;

    private AppCompatEditText tvContact;

    /**
     * Passed to the detail request and to the withdraw request.
     */
    private String gridType;

    private TextView                         tvPollutantAddErrorTitle;

    private TextView                         tvLocation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_event);
        // The guard matters because EventBus throws when the same subscriber registers twice;
        // refreshAddress is the subscriber method this enables.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        gridType = getIntent().getStringExtra("gridType");
        btnStatus = getIntent().getStringExtra("btnStatus");

        // Order matters: initview finds the views and creates gridCenterTreeDialog, which
        // initListener then wires up; initRcv and initDialogFinish must create both grid adapters
        // before a restored draft reaches getSelectList.
        initview(); //初始化控件
        initRcv();
        initListener();
        initDialog();
        initDialogFinish();
        // Each call appends one enum list to the field chosen by the second argument: 1 pollutant
        // sources, 2 industries, 0 event types, 4 event sources. The requests are independent and
        // may finish in any order.
        getChooseData("PollutionSourceTypeEnum", 1);
        getChooseData("IndustryCategoryEnum", 2);
        getChooseData("GridEventTypeEnum", 0);
        getChooseData("GridEventSourceEnum", 4);
        // Status "4" or "6" means an existing case: the id extra is read before getDataFromServer
        // uses it, and the form is filled when the detail arrives.
        if ("4".equals(btnStatus) || "6".equals(btnStatus)) {
            id = getIntent().getStringExtra("id");
            tvPollutantAddErrorTitle.setText("案件编辑");
            getDataFromServer();
            isNew = false;
        } else {
            // isNew is set before handleData runs so that getSelectList restores the draft's media
            // lists instead of converting attachment URLs.
            isNew = true;
            tvPollutantAddErrorTitle.setText("事件登记");
            tvFinish.setVisibility(View.VISIBLE);
            // Runs location() right away when coarse location is already granted, otherwise asks
            // first; the fix arrives in onLocationChanged.
            EditEventActivityPermissionsDispatcher.locationWithPermissionCheck(this);
            // A draft saved by showTipsDialog is stored as JSON under the operator id followed by
            // "event", so each logged-in operator has a single draft slot.
            String eventDataStr = ACache.get(GSPApplication.applicationCtx)
                    .getAsString(mUserCache.getLoginData().getOperatorId() + "event");
            if (eventDataStr != null) {
                Gson          gson  = new Gson();
                EventDetailData.DataBean bean = gson.fromJson(eventDataStr, EventDetailData.DataBean.class);
                dataBean = bean;
                handleData(bean);
            } else {
                // With no draft, picList starts as whatever the fresh bean returns for its
                // attachment list, which startToOperate and uploadPic read later.
                dataBean = new EventDetailData.DataBean();
                picList = dataBean.getAttachmentList();
            }

        }
    }

    /**
     * Asks whether to abandon the form. The left button deletes the operator's cached draft and
     * closes; the right button copies the text fields and both media lists into dataBean, stores
     * it as JSON under the same key and closes. Both modes write that key, and the next new-event
     * screen reloads it in onCreate.
     */
    private void showTipsDialog(String title) {
        new ShowTipDialog(EditEventActivity.this, title, "舍弃", "保存", new ShowTipDialog.ShowTipDialogListener() {
            @Override
            public void onLeftClick() {
                ACache.get(GSPApplication.applicationCtx)
                        .remove(mUserCache.getLoginData().getOperatorId() + "event");
                finish();
            }

            @Override
            public void onRightClick() {
                dataBean.setName(tvEventName.getText().toString());
                dataBean.setAddress(tvLocation.getText().toString());
                dataBean.setEventContact(tvContact.getText().toString());
                dataBean.setEventDescription(tvDescription.getText().toString());
                dataBean.setProcessDescription(edtFinish.getText().toString());
                // Media lists are kept as LocalMedia so getSelectList can put them straight back
                // into the grids.
                dataBean.setSelectFinish(selectListFinish);
                dataBean.setSelectList(selectList);
                ACache.get(GSPApplication.applicationCtx)
                        .put(mUserCache.getLoginData().getOperatorId() + "event",
                                        new Gson().toJson(dataBean));
                finish();
            }
        }).showDialog();
    }

    /**
     * Starts a one-shot, battery-saving location request; the loading view stays open until
     * onLocationChanged closes it.
     */
    @NeedsPermission(Manifest.permission.ACCESS_COARSE_LOCATION)
    public void location() {
        loading.setLoadingText("正在获取定位...").show();
        //初始化定位
        mLocationClient = new AMapLocationClient(this);
        //初始化AMapLocationClientOption对象
        mLocationOption = new AMapLocationClientOption();
        //设置定位回调监听
        mLocationClient.setLocationListener(this);
        //设置定位场景，目前支持三种场景（签到、出行、运动，默认无场景）
        mLocationOption.setLocationPurpose(AMapLocationClientOption.AMapLocationPurpose.SignIn);
        mLocationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
        //设置是否只定位一次,默认为false
        mLocationOption.setOnceLocation(true);
        //给定位客户端对象设置定位参数
        if (null != mLocationClient) {
            mLocationClient.setLocationOption(mLocationOption);
            //启动定位
            mLocationClient.startLocation();
        }
    }

    /**
     * Opens the in-app recorder. Its result comes back to onActivityResult under RECORD_BACK, with
     * the recorded media in the "6666" extra.
     */
    @NeedsPermission(Manifest.permission.CAMERA)
    public void startVideo() {
        Intent intent = new Intent(this, TakePhotoActivity.class);
        startActivityForResult(intent, RECORD_BACK);
    }

    /**
     * 照相授权返回
     */
    public void getRecordPermissionRefused() {
        ToastUtil.showShort(this, getString(R.string.record_permission_open_tip));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
            @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Handing the result to the dispatcher is what lets location() or startVideo() run once
        // the user grants the permission.
        EditEventActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * super.onKeyDown is not called for the back key, so the default back handling does not run;
     * the dialog's buttons decide whether the activity finishes.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isNew) {
                showTipsDialog("是否放弃上报异常事件？");
            } else {
                showTipsDialog("是否放弃案件编辑？");
            }
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Opens the gallery for up to 6 images or videos, preselecting the list that the code targets.
     * The code doubles as the request code: 0 returns into selectList in onActivityResult, and any
     * other value returns into selectListFinish.
     */
    private void choosePics(int code) {
        PictureSelector.create(this).openGallery(PictureMimeType.ofAll())
                .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                .theme(R.style.picture_default_style)
                .maxSelectNum(6)// 最大图片选择数量 int
                .minSelectNum(1)// 最小选择数量 int
                .selectionMode(PictureConfig.MULTIPLE)// 多选 or 单选 PictureConfig.MULTIPLE or PictureConfig.SINGLE
                .previewImage(true)// 是否可预览图片 true or false
                .previewVideo(true)// 是否可预览视频 true or false
                .enablePreviewAudio(true)
                .isCamera(false)// 是否显示拍照按钮 true or false
                .enableCrop(false)// 是否裁剪 true or false
                .maxVideoSelectNum(5)
                .videoMaxSecond(16)
                .videoMinSecond(1)
                .recordVideoSecond(15)
                .videoQuality(1)//视频录制质量 0 or 1
                .compress(true)// 是否压缩 true or false
                .glideOverride(160, 160)// int glide 加载宽高，越小图片列表越流畅，但会影响列表图片浏览的清晰度
                .previewEggs(true) // 预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中) true or false
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .isWithVideoImage(true)// 图片和视频是否可以同选
                .hideBottomControls(false)// 是否显示uCrop工具栏 true or false
                .isGif(false)// 是否显示gif图片
                .freeStyleCropEnabled(true)// 裁剪框是否可拖拽 true or false
                .circleDimmedLayer(false) // 是否圆形裁剪 true or false
                .showCropFrame(false)// 是否显示裁剪矩形边框 圆形裁剪时建议设为false   true or false
                .showCropGrid(false)// 是否显示裁剪矩形网格 圆形裁剪时建议设为false    true or false
                .openClickSound(false)// 是否开启点击声音 true or false
                .selectionMedia(code == 0 ? selectList : selectListFinish)// 是否传入已选图片 List<LocalMedia> list
                .forResult(code);
    }

    /**
     * Receives a PoiItem posted on the default EventBus and shows its snippet, falling back to the
     * title when the snippet is null or empty. Only the label changes; dataBean's latitude and
     * longitude keep the values from onLocationChanged, while submitEvent takes the address from
     * this label.
     */
    @Subscribe
    public void refreshAddress(PoiItem item) {
        String s = item.getSnippet();
        if (s == null || "".equals(s)) {
            s = item.getTitle();
        }
        tvLocation.setText(s);
    }

    private void initview() {
        tvLocation = findViewById(R.id.tv_location);
        tvPollutantAddErrorTitle = findViewById(R.id.tv_pollutant_add_error_title);
        tvTypeContent = findViewById(R.id.tv_type_content);
        tvType = findViewById(R.id.tv_type);
        tvSubmit = findViewById(R.id.tv_submit);
        tvTradeType = findViewById(R.id.tv_trade_type);
        tvFinish = findViewById(R.id.tv_finish);
        ivHomePersonal = findViewById(R.id.iv_home_personal);
        tvDescription = findViewById(R.id.tv_description);
        tvContact = findViewById(R.id.tv_event_person);
        recycler = findViewById(R.id.recycler12);
        wangge = findViewById(R.id.tv_wangge);
        cltPhoto = findViewById(R.id.clt_photo);
        tvEventName = findViewById(R.id.tv_event_name);
        // Created here because initListener attaches its selection listener right afterwards.
        gridCenterTreeDialog = new PollutantGridTreeDialog(this);
    }

    /**
     * Copies a detail or draft bean into the form; a null bean leaves the form untouched. The
     * industry and pollutant-source selectors show only for POLLUTANT_DISCHARGE and the contact
     * field only for COMPLAINT_REPORTING, the same cases in which check() requires them.
     */
    private void handleData(EventDetailData.DataBean data) {
        if (data == null) {
            return;
        }
        // String.valueOf never returns null, so once this runs submitEvent always includes an id,
        // restored drafts included.
        id = String.valueOf(data.getId());
        mEventType = data.getType();

        tvTradeType.setVisibility("POLLUTANT_DISCHARGE".equals(mEventType)?View.VISIBLE:View.GONE);
        tvType.setVisibility("POLLUTANT_DISCHARGE".equals(mEventType)?View.VISIBLE:View.GONE);
        tvContact.setVisibility("COMPLAINT_REPORTING".equals (mEventType)?View.VISIBLE: View.GONE);

        tvLocation.setText(data.getAddress());
        wangge.setText(data.getGridName());
        tvEventName.setText(data.getName());

        tvTypeContent.setText(data.getTypeName());

        tvDescription.setText(data.getEventDescription());

        tvType.setText((CharSequence) data.getPollutionSourceTypeName());

        tvTradeType.setText(data.getIndustryCategoryName());

        // picList must be set before getSelectList, which reads it in edit mode to build the
        // preview list.
        picList = data.getAttachmentList();

        getSelectList();

        tvContact.setText((CharSequence) data.getEventContact());
    }

    /**
     * Loads the case named by id and gridType. A failure closes the screen, since there is nothing
     * to edit.
     */
    private void getDataFromServer() {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        loading.show();
        retrofit.create(CoordinationAPI.class)
                .getEventDetail(id, gridType)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<EventDetailData.DataBean>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull EventDetailData.DataBean data) {
                        // dataBean is replaced before handleData so later writes from the dialogs
                        // and from submitEvent go into the server copy.
                        dataBean = data;
                        handleData(data);
                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        loading.close();
                        if (e instanceof ApiException) {
                            ToastUtil.showLong(EditEventActivity.this,
                                    ((ApiException) e).getDisplayMessage());
                        }
                        // Errors that are not ApiException close the screen without a message.
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });

    }

    /**
     * Wires the form's clicks. The three type selectors share one dialog: each sets mType and
     * swaps radarAdapter's data, and initDialog's item handler uses mType to decide which field
     * the pick fills.
     */
    private void initListener() {

        tvLocation.setOnClickListener(v -> {
            Intent beforeIntent = new Intent(this, AmapActivity.class);
            startActivity(beforeIntent);
        });

        // The header icon asks the same question as the back key.
        ivHomePersonal.setOnClickListener(view -> {
            if (isNew) {
                showTipsDialog("是否放弃上报异常事件？");
            } else {
                showTipsDialog("是否放弃案件编辑？");
            }
        });
        tvTypeContent.setOnClickListener(view12 -> {
            mType = 0;
            radarAdapter.setData(allTypes);
            radarAdapter.notifyDataSetChanged();
            dialog.show();
        });
        tvTradeType.setOnClickListener(view13 -> {
            mType = 2;
            radarAdapter.setData(industryTypes);
            radarAdapter.notifyDataSetChanged();
            dialog.show();
        });
        tvType.setOnClickListener(view1 -> {
            mType = 1;
            radarAdapter.setData(pollutantTypes);
            radarAdapter.notifyDataSetChanged();
            dialog.show();
        });
        // onCreate makes tvFinish visible only in the new-event branch, so the completion dialog
        // is reached from new events.
        tvFinish.setOnClickListener(view14 -> {
            dialogFinish.show();
        });

        wangge.setOnClickListener(v -> {
            gridCenterTreeDialog.show();
        });

        // Submitting the form uses handler 2; the completion dialog's confirm button uses handler
        // 1.
        tvSubmit.setOnClickListener(v -> {
            startToOperate(2);
        });

        // The chosen node's code is kept in gridPersonCode so submitEvent can tell a fresh pick
        // from the grid already held in dataBean.
        gridCenterTreeDialog.setOnTreeDialogListener(new PollutantGridTreeDialog.OnTreeDialogListener() {
            @Override
            public void onSure(TreeNode data) {
                gridPersonCode = data.getCode();
                wangge.setText(data.getName());
                dataBean.setGridName(data.getName());
                dataBean.setGridCode(gridPersonCode);
            }

        });
    }

    /**
     * @param handler    提交类型
     */
    private void submitEvent(int handler) {
        // Validation runs first, so an incomplete form never reaches the network.
        if (!check()) {
            ToastUtil.showShort(this, "请填写数据");
            return;
        }
        loading.show();
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        // Handler 1 comes from the completion dialog and takes the process description from its
        // text box; any other handler takes the event description from the main form. The other
        // description keeps whatever dataBean already holds.
        if (handler == 1) {
            String processDescription = edtFinish.getText().toString();
            dataBean.setProcessDescription(processDescription);
        } else {
            String eventDescription = tvDescription.getText().toString();
            dataBean.setEventDescription(eventDescription);
        }
        // An empty gridPersonCode means no grid was picked in this session, so the code loaded
        // from the server or the draft is kept.
        if(!"".equals(gridPersonCode)){
            dataBean.setGridCode(gridPersonCode);
        }
        dataBean.setName(tvEventName.getText().toString());
        dataBean.setAddress(tvLocation.getText().toString());
        dataBean.setEventContact(tvContact.getText().toString());
        // The body is a plain map; id is added only when known, so a new event without a restored
        // draft is sent without one.
        Map<String, Object> map = new HashMap<>();
        map.put("type", dataBean.getType());
        map.put("level", dataBean.getLevel());
        if (id != null) {
            map.put("id", id);
        }
        map.put("eventTime", dataBean.getEventTime());
        map.put("eventContact", dataBean.getEventContact());
        map.put("eventDescription", dataBean.getEventDescription());
        map.put("processDescription", dataBean.getProcessDescription());
        map.put("address", dataBean.getAddress());
        // Both attachment fields receive the same picList entries, which by now include every URL
        // that uploadPic added.
        map.put("attachmentList", picList.toArray());
        map.put("handlerAttachmentList", picList.toArray());
        map.put("pollutionSourceType", dataBean.getPollutionSourceType());
        map.put("industryCategory", dataBean.getIndustryCategory());
        map.put("handler", handler);
        map.put("gridCode", dataBean.getGridCode());
        map.put("name", dataBean.getName());
        map.put("latitude", dataBean.getLatitude());
        map.put("longitude", dataBean.getLongitude());
        retrofit.create(SubmitEventApi.class)
                .submit(map)
                .compose(ResponseTransformer.handleResult2())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<TipsData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull TipsData data) {
                        // On success the screen posts NavigationData for any EventBus subscriber,
                        // shows the server message and closes.
                        EventBus.getDefault().post(new NavigationData());
                        ToastUtil.showLong(EditEventActivity.this, data.getMessage());
                        finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        ToastUtil.showLong(EditEventActivity.this, ((ApiException) throwable).getDisplayMessage());
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });

    }

    /**
     * Returns true only when the name, location and grid labels are non-empty and the type rules
     * hold. Because && binds tighter than ||, s is true for any type other than
     * POLLUTANT_DISCHARGE, and for that type only when both industry and pollutant source are
     * filled. For example, a discharge event with an industry but no source gives s false and the
     * check fails.
     */
    private boolean check() {
        // 排污必填行业和污染源类型
        boolean s = !"POLLUTANT_DISCHARGE".equals(mEventType)
                || !tvTradeType.getText().toString().isEmpty() && !tvType.getText().toString().isEmpty();
        // 投诉举报必填联系人
        if("COMPLAINT_REPORTING".equals (mEventType) && tvContact.getText().toString().isEmpty()){
            s = false;
        }
        if(!tvEventName.getText().toString().isEmpty()&&!tvLocation.getText().toString().isEmpty()
                &&!wangge.getText().toString().isEmpty()&&s){
            return true;
        }
        return false;
    }

    /**
     * Fills the main preview grid. For a new event it appends the draft's saved media lists; for
     * an edit it wraps each attachment URL in a LocalMedia whose path and compress path are that
     * URL. This is how uploadPic later recognises the item as already uploaded and how
     * onDelPicClick can drop it from picList.
     */
    private void getSelectList() {
        if (isNew) {
            if (dataBean.getSelectList() != null && dataBean.getSelectList().size() > 0) {
                selectList.addAll(dataBean.getSelectList());
                adapter.notifyDataSetChanged();
            }
            if (dataBean.getSelectFinish() != null && dataBean.getSelectFinish().size() > 0) {
                selectListFinish.addAll(dataBean.getSelectFinish());
                adapterFinish.notifyDataSetChanged();
            }

        } else {
            for (int i = 0; i < picList.size(); i++) {
                EventDetailData.DataBean.AttachmentListBean newdataBean = picList.get(i);
                LocalMedia localmedia = new LocalMedia();
                localmedia.setPath(newdataBean.getUrl());
                localmedia.setCompressPath(newdataBean.getUrl());
                localmedia.setCut(false);
                localmedia.setCompressed(false);
                // An attachment counts as video when its classFiled text occurs in this extension
                // list; for example "mp4" gives video and "jpg" gives image. The mime type decides
                // between preview and playback on click.
                localmedia.setMimeType("mp4,3gp,avi,rmvb,rm,asf,divx,mpg,mpeg,mpe,wmv,mkv,vob"
                        .contains(newdataBean.getClassFiled())
                        ? "video" : "image");
                selectList.add(localmedia);
            }

            adapter.notifyDataSetChanged();
        }
    }

    private void initRcv() {
        // Main media grid with 4 columns, capped at 6 items by setSelectMax below.
        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        adapter = new NewGridImageAdapter(this, new NewGridImageAdapter.onAddPicClickListener() {

            @Override
            public void onAddPicClick() {
                // type 0 records that the main grid was used last; startToOperate reads it when
                // picList is empty.
                type = 0;
                // The popup is built once and reused. Option 0 opens the gallery; any other option
                // checks the camera permission and opens the recorder.
                if (ppw == null) {
                    ppw = new PhotoPopupWindow(EditEventActivity.this);
                    ppw.setOnItemClickListener(which -> {
                        //执行具体操作
                        if (which == 0) {
                            choosePics(0);
                        } else {
                            //视频和图片选择
                            EditEventActivityPermissionsDispatcher.startVideoWithPermissionCheck(EditEventActivity.this);
                        }

                    });
                }
                ppw.showAtLocation(cltPhoto, Gravity.BOTTOM, 0, 0);
            }

            @Override
            public void onDelPicClick(int position) {
                // Removing a server attachment must also drop it from picList, or submitEvent
                // would still send it. The loop runs backward so a removal does not shift entries
                // that have not been checked yet.
                LocalMedia removed = selectList.remove(position);
                for (int i = picList.size() - 1; i >= 0; i--) {
                    if (picList.get(i).getUrl() != null && picList.get(i).getUrl().equals(removed.getPath())) {
                        picList.remove(i);
                    }
                }
                adapter.notifyItemRemoved(position);
                adapter.notifyItemRangeChanged(position, selectList.size());
                // When the list drops from the cap of 6 to 5, an insertion is signalled at the end
                // position to match the limit set by setSelectMax(6).
                if (selectList.size() == 6 - 1) adapter.notifyItemInserted(selectList.size());
            }
        });
        adapter.setList(selectList);
        adapter.setSelectMax(6);
        adapter.setOnItemClickListener((position, v) -> {
            // Reads the field at click time, so the handler follows the current list even after
            // onActivityResult reassigns selectList.
            LocalMedia media = selectList.get(position);
            if (PictureMimeType.eqImage(media.getMimeType())) {
                PictureSelector.create(EditEventActivity.this)
                        .themeStyle(R.style.picture_default_style) // xml设置主题
                        .loadImageEngine(GlideEngine.createGlideEngine())// 外部传入图片加载引擎，必传项
                        .openExternalPreview(position, selectList);
            } else {
                //视频播放
                AppUtil.toPlayVideo(this, media.getPath());
            }
        });
        recycler.setLayoutManager(manager);
        recycler.setAdapter(adapter);
    }

    /**
     * Builds the upload queue and passes the handler through to submitEvent. If picList already
     * has entries or the main grid was used last, the main list is queued; otherwise the
     * completion list is. For example, a new event with no attachments whose last add came from
     * the completion dialog (type 1) uploads selectListFinish.
     */
    private void startToOperate(int handler) {
        selectAllList.clear();
        if(picList.size()>0||type==0) {
            selectAllList.addAll(selectList);
        } else{
            if(selectListFinish!=null&&selectListFinish.size()>0) selectAllList.addAll(selectListFinish);
        }
        uploadPic(handler);

    }

    /**
     * Builds the completion dialog with its own description box and media grid; confirm starts the
     * upload with handler 1. setContentBackgroundResource(0) leaves the dialog without a
     * background of its own.
     */
    private void initDialogFinish() {
        View inflate = LayoutInflater.from(this).inflate(R.layout.dialog_event_finish, null);
        ViewHolder holder = new ViewHolder(inflate);
        DialogPlusBuilder builder = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setGravity(Gravity.CENTER);
        builder.setContentBackgroundResource(0);
        dialogFinish = builder.create();
        recyclerFinish = inflate.findViewById(R.id.recycler_dialog);
        edtFinish = inflate.findViewById(R.id.edt_dialog_desc);
        tvCancel = inflate.findViewById(R.id.tv_dialog_cancel);
        tvConfirm = inflate.findViewById(R.id.tv_dialog_confirm);
        tvConfirm.setOnClickListener(view -> {

            startToOperate(1);
        });
        tvCancel.setOnClickListener(view -> {
            dialogFinish.dismiss();

        });

        FullyGridLayoutManager manager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        adapterFinish = new NewGridImageAdapter(this, new NewGridImageAdapter.onAddPicClickListener() {
            @Override
            public void onAddPicClick() {
                // type 1 makes startToOperate queue the completion list while picList is still
                // empty.
                type = 1;
                choosePics(1);
            }

            @Override
            public void onDelPicClick(int position) {
                // Unlike the main grid, deleting here does not touch picList.
                selectListFinish.remove(position);
                adapterFinish.notifyItemRemoved(position);
                adapterFinish.notifyItemRangeChanged(position, selectListFinish.size());
                if (selectListFinish.size() == 6 - 1) adapterFinish.notifyItemInserted(selectListFinish.size());
            }
        });
        adapterFinish.setList(selectListFinish);
        adapterFinish.setSelectMax(6);
        adapterFinish.setOnItemClickListener((position, v) -> {
            LocalMedia media = selectListFinish.get(position);
            if (PictureMimeType.eqImage(media.getMimeType())) {
                PictureSelector.create(EditEventActivity.this)
                        .themeStyle(R.style.picture_default_style) // xml设置主题
                        .openExternalPreview(position, selectListFinish);
            } else {
                //视频播放
                AppUtil.toPlayVideo(this, media.getPath());

            }
        });
        recyclerFinish.setLayoutManager(manager);
        recyclerFinish.setAdapter(adapterFinish);
    }

    /**
     * Routes picker and recorder results by request code: 0 replaces selectList with the picker's
     * full selection, RECORD_BACK puts the recorded item at the front, and any other code, which
     * is 1 from choosePics, replaces selectListFinish. Results that are not RESULT_OK change
     * nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            // 图片选择
            if (requestCode == 0) {
                selectList = PictureSelector.obtainMultipleResult(data);

                Log.v("mediatag66", "" + JSON.toJSONString(selectList));

                // The field now points to a new list, so the adapter has to be given it again;
                // without setList the grid would keep showing the old list.
                adapter.setList(selectList);
                adapter.notifyDataSetChanged();

            } else if (requestCode == RECORD_BACK) {//录制返回
                LocalMedia medias = data.getParcelableExtra("6666");
                selectList.add(0, medias);
                Log.v("mediatag66", "" + JSON.toJSONString(selectList));

                adapter.setList(selectList);
                adapter.notifyDataSetChanged();
            } else {
                // 图片选择
                selectListFinish = PictureSelector.obtainMultipleResult(data);
                adapterFinish.setList(selectListFinish);
                adapterFinish.notifyDataSetChanged();
            }

        }
    }

    /**
     * Linear search of picList by URL; the local variable shadows the dataBean field only inside
     * the loop.
     */
    private boolean isContainUrl(String url) {
        for (int i = 0; i < picList.size(); i++) {
            EventDetailData.DataBean.AttachmentListBean dataBean = picList.get(i);
            if (url.equals(dataBean.getUrl())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 图片上传(需要传递数据类型)
     * @param handler 操作类型
     */
    private void uploadPic(int handler) {
        // Uploads selectAllList one file per call and recurses: each success or skip removes the
        // head and calls again, and an empty queue hands over to submitEvent.
        if (selectAllList == null || selectAllList.size() == 0) {
            submitEvent(handler);
            return;
        }
        LocalMedia f = selectAllList.get(0);
        // Videos are uploaded from an uncompressed path: the real path when
        // AppUtil.checkedAndroid_Q() is true, otherwise the plain path. This is needed because the
        // request below reads getCompressPath.
        if (f.getMimeType().contains("video")) {
            if (AppUtil.checkedAndroid_Q()) {
                f.setCompressPath(f.getRealPath());
            } else {
                f.setCompressPath(f.getPath());
            }
        }
        // Items whose path is already an attachment URL, such as those built by getSelectList in
        // edit mode, leave the queue without being uploaded.
        if (isContainUrl(f.getPath())) {
            selectAllList.remove(f);
            uploadPic(handler);
            return;
        }

        // An item with no compress path cannot be sent, so it is skipped instead of ending the
        // chain.
        if (f.getCompressPath() == null) {
            selectAllList.remove(f);
            uploadPic(handler);
            return;
        }

        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null)
            return;

        // The loading text is set each time; every successful upload closes the view and the next
        // call shows it again.
        UploadFileRequest request = new UploadFileRequest(f.getCompressPath());
        loading.setLoadingText("正在请求中...").show();
        retrofit.create(FileUploadAPI.class)
                .uploadSingleFile("event", request.getAllFileBody(f.getMimeType()))
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull String s) {
                        loading.close();

                        EventDetailData.DataBean.AttachmentListBean newinfo = new EventDetailData.DataBean.AttachmentListBean();
                        // The record's name is the decimal hash code of the returned URL string.
                        newinfo.setName(String.valueOf(s.hashCode()));
                        newinfo.setUrl(s);

                        picList.add(newinfo);
                        selectAllList.remove(f);
                        // Submits once the grid's item count equals the number of attachment
                        // records; otherwise it moves on to the next queued item. For example,
                        // with 3 items in the grid and 2 records, the third upload brings picList
                        // to 3 and triggers submitEvent.
                        if (adapter.getItemCount() == picList.size()) {
                            submitEvent(handler);
                        } else {
                            uploadPic(handler);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // A failed upload ends the chain without submitting; startToOperate clears
                        // and rebuilds the queue on the next attempt.
                        ToastUtil.showLong(EditEventActivity.this, ((ApiException) throwable).getDisplayMessage());
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }

    /**
     * Builds the shared selection dialog. The picked entry's code goes into mEventType, then mType
     * decides where code and label are stored: 0 the event type, which also toggles the
     * conditional fields as handleData does; 1 the pollutant source; 2 the industry category.
     */
    private void initDialog() {
        radarAdapter = new DialogAdapter2(allTypes, this);
        dialog = DialogPlus.newDialog(this)
                .setAdapter(radarAdapter)
                .setGravity(Gravity.CENTER)
                .setOnItemClickListener((dialog, item, view, position) -> {

                    mEventType = ((FilterTypeData.DataBean) radarAdapter.getData().get(position)).getCode();
                    String value = ((FilterTypeData.DataBean) radarAdapter.getData().get(position)).getValue();
                    if (mType == 0) {

                        tvTradeType.setVisibility("POLLUTANT_DISCHARGE".equals(mEventType)?View.VISIBLE:View.GONE);
                        tvType.setVisibility("POLLUTANT_DISCHARGE".equals(mEventType)?View.VISIBLE:View.GONE);
                        tvContact.setVisibility("COMPLAINT_REPORTING".equals(mEventType)?View.VISIBLE:View.GONE);
                        tvTypeContent.setText(value);

                        dataBean.setType(mEventType);
                        dataBean.setTypeName(value);
                    } else if (mType == 1) {

                        tvType.setText(value);
                        dataBean.setPollutionSourceType(mEventType);
                        dataBean.setPollutionSourceTypeName(value);
                    } else if (mType == 2) {

                        tvTradeType.setText(value);
                        dataBean.setIndustryCategory(mEventType);
                        dataBean.setIndustryCategoryName(value);
                    }
                    dialog.dismiss();
                })
                .create();

    }

    /**
     * Fetches one enum list and appends it to the list chosen by which: 0 event types, 1 pollutant
     * sources, 2 industries, anything else event sources. The lists are filled in place, so the
     * references handed to radarAdapter stay current, but a repeated call would add duplicates.
     */
    private void getChooseData(String networkType, int which) {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        retrofit.create(NewCoordinationAPI.class)
                .getAppGridTimeSearchEnumList(networkType)
                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<ArrayList<FilterTypeData.DataBean>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull ArrayList<FilterTypeData.DataBean> list) {
                        if (which == 0) {
                            allTypes.addAll(list);
                        } else if (which == 1) {
                            pollutantTypes.addAll(list);
                        } else if (which == 2) {
                            industryTypes.addAll(list);
                        } else {
                            eventSourceData.addAll(list);
                        }
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        // A failure only shows a toast, and the matching selector then offers no
                        // entries.
                        ToastUtil.showLong(EditEventActivity.this, ((ApiException) throwable).getDisplayMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * 撤回和无效
     */
    private void chexiao() {
        // Marks the case identified by id and gridType with status FAILURE; on success it posts
        // NavigationData and closes, as submitEvent does.
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        loading.show();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("gridType", gridType);
        map.put("status", "FAILURE");

        retrofit.create(NewCoordinationAPI.class)
                .cheHuiAndwuXiao(map)
                .compose(ResponseTransformer.handleResult2())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<TipsData>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull TipsData data) {
                        EventBus.getDefault().post(new NavigationData());
                        ToastUtil.showLong(EditEventActivity.this, data.getMessage());
                        finish();
                    }

                    @Override
                    public void onError(@NonNull Throwable throwable) {
                        ToastUtil.showLong(EditEventActivity.this, ((ApiException) throwable).getDisplayMessage());
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }

    /**
     * Handles the one-shot fix requested in location(). The loading view closes whatever the
     * outcome; only error code 0 counts as success, filling the address label and the coordinates
     * that submitEvent sends.
     */
    @Override
    public void onLocationChanged(AMapLocation aMapLocation) {
        loading.close();
        if (aMapLocation.getErrorCode() == 0) {
            tvLocation.setText(aMapLocation.getAddress());
            currentLocation = aMapLocation;

            dataBean.setLatitude(aMapLocation.getLatitude());
            dataBean.setLongitude(aMapLocation.getLongitude());
        }
    }

    /**
     * Matches the registration in onCreate, so no PoiItem is delivered to this screen after it is
     * destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
}
