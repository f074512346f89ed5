/*
 * Shows one grid event fetched from the server and lets the user act on it, based on a button
 * status passed in the launching Intent. onCreate reads the extras and builds the detail lists,
 * the operation dialog, the date picker and the listeners. The detail request started at the end
 * of initview fills dataBean later, and several listeners read or change dataBean after that.
 * Confirming the dialog uploads picked media one file per request through uploadPic, then calls
 * handleEvent or shenHeEvent, while chexiao sends a status change directly. Each successful action
 * posts RefreshUIData on the EventBus, shows the server message and finishes the activity.
 */
package com.cynelia.gsp.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cynelia.gsp.R;
import com.cynelia.gsp.adapter.BaseInfosAdapter;
import com.cynelia.gsp.adapter.GridImageAdapter;
import com.cynelia.gsp.adapter.OperateInfoAdapter;
import com.cynelia.gsp.adapter.PhotoAdapter;
import com.cynelia.gsp.data.BaseInfoData;
import com.cynelia.gsp.data.EventDetailData;
import com.cynelia.gsp.data.PicData;
import com.cynelia.gsp.data.RefreshUIData;
import com.cynelia.gsp.data.TipsData;
import com.cynelia.gsp.data.request.UploadFileRequest;
import com.cynelia.gsp.event.ExpendChoosenEvent;
import com.cynelia.gsp.inter.GlideEngine;
import com.cynelia.gsp.network.NetworkManager;
import com.cynelia.gsp.network.ResponseTransformer;
import com.cynelia.gsp.network.api.CoordinationAPI;
import com.cynelia.gsp.network.api.FileUploadAPI;
import com.cynelia.gsp.network.api.NewCoordinationAPI;
import com.cynelia.gsp.network.exception.ApiException;
import com.cynelia.gsp.network.scheduler.SchedulerProvider;
import com.cynelia.gsp.utils.AppUtil;
import com.cynelia.gsp.utils.BitmapUtil;
import com.cynelia.gsp.utils.DateUtil;
import com.cynelia.gsp.utils.DownloadPicFromServer;
import com.cynelia.gsp.utils.NewGridCenterTreeDialog;
import com.cynelia.gsp.utils.ToastUtil;
import com.cynelia.gsp.widget.FullyGridLayoutManager;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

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

public class NewEventDetailActivity extends BaseActivity {
    /**
     * Centered DialogPlus built in initDialog around dialog_event_operator. tvHandle shows it only
     * for btnStatus "2" or "3", and it is dismissed by cancel or by a successful handle or audit
     * request.
     */
    private DialogPlus dialog;
    /**
     * Built in onCreate from the gridCode extra, or from an empty string when that extra is
     * absent. Its listener, set in initListener, writes the chosen people back into dataBean.
     */
    private NewGridCenterTreeDialog gridCenterTreeDialog;
    private ConstraintLayout constraintLayout;
    private RecyclerView baseInfos;
    private RecyclerView operateInfos;
    /**
     * Rows for baseInfosAdapter. handleData clears and refills this same list object, so the
     * adapter's reference stays valid.
     */
    private List<BaseInfoData> baseInfosList = new ArrayList<>();
    /**
     * Process history rows for operateInfoAdapter, also refilled in place by handleData.
     */
    private List<EventDetailData.DataBean.AppGridProcessListBean> operateInfoData = new ArrayList<>();
    private BaseInfosAdapter baseInfosAdapter;
    private OperateInfoAdapter operateInfoAdapter;
    /**
     * People last chosen in the tree dialog. It stays null until the first choice, and changeData2
     * turns a null value into an empty array.
     */
    private List<ExpendChoosenEvent> choosePersonCode;

    /**
     * Packs the five values into the extras that onCreate and initview read back. btnStatus and
     * subStatus pick the action button and the dialog options, so callers pass the codes this
     * class compares against ("1" to "6" for btnStatus).
     */
    public static void startActivity(Context context, String id, String gridType, String btnStatus, String subStatus, String gridCode) {
        Intent intent = new Intent(context, NewEventDetailActivity.class);
        intent.putExtra(EXTRA_ID, id);
        intent.putExtra(EXTRA_GRID_TYPE, gridType);
        intent.putExtra(EXTRA_GRID_CODE, gridCode);
        intent.putExtra(EXTRA_BTN_STATUS, btnStatus);
        intent.putExtra(EXTRA_SUB_STATUS, subStatus);
        context.startActivity(intent);
    }
    public void back(View view) {
        finish();
    }
    private static final String EXTRA_ID = "id";
    private static final String EXTRA_GRID_TYPE = "gridType";
    private static final String EXTRA_BTN_STATUS = "btnStatus";
    private static final String EXTRA_SUB_STATUS = "subStatus";
    private static final String EXTRA_GRID_CODE = "gridCode";
    /**
     * tvHandle is the main action button, labelled by btnStatus. tvPass is shown only for
     * btnStatus "4" and sends chexiao("FAILURE").
     */
    private TextView tvHandle, tvPass, tvEventState;
    private String id;
    private String gridType;
    private String btnStatus;
    private String subStatus;

    /**
     * chooseLl holds the radio choices and is hidden when subStatus matches none of "1" to "4".
     * mXiapaiLayout holds the person and deadline fields and is shown only while rb_3 is checked.
     */
    private LinearLayout chooseLl, mXiapaiLayout;
    private String gridCode;

    private RecyclerView recycler;
    private RadioGroup rgb;
    private TextView tvCancel;
    private TextView tvConfirm;
    private EditText edtHandle;
    /**
     * detailPicAdapter shows the server attachment URLs from photos on the detail page.
     * photoAdapter shows the user's local picks inside the dialog grid and starts the picker
     * through onAddPicClickListener.
     */
    private PhotoAdapter detailPicAdapter;
    private GridImageAdapter photoAdapter;
    private RecyclerView photosRecycler;
    private TextView rgbTitle, choosePerson, chooseTime;
    private RadioButton rb1, rb2, rb3;

    private TimePicker mTimePicker;
    /**
     * Index of the checked radio button, from 0 to 2. As an int field it starts at 0, so
     * confirming without touching the radio group acts as if rb_1 were checked.
     */
    private int checkedIndex;
    /**
     * Local media waiting for upload. onActivityResult replaces the whole list, and uploadPic
     * removes each item once its upload succeeds.
     */
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * The lambda reads the selectList field at click time, so the list set by the last
     * onActivityResult is passed back as the preselection. The limit of 3 matches
     * photoAdapter.setSelectMax(3), and the result comes back with PictureConfig.CHOOSE_REQUEST.
     */
    private GridImageAdapter.onAddPicClickListener onAddPicClickListener = () -> PictureSelector.create(this)
            .openGallery(PictureMimeType.ofAll())
            .loadImageEngine(GlideEngine.createGlideEngine())
            .theme(R.style.picture_default_style)
            .maxSelectNum(3)
            .minSelectNum(1)
            .selectionMode(2)
            .previewImage(true)
            .previewVideo(true)
            .enablePreviewAudio(true)
            .isCamera(true)
            .enableCrop(false)
            .compress(true)
            .glideOverride(160, 160)
            .previewEggs(true)
            .withAspectRatio(1, 1)
            .hideBottomControls(false)
            .isGif(false)
            .freeStyleCropEnabled(true)
            .circleDimmedLayer(false)
            .showCropFrame(false)
            .showCropGrid(false)
            .openClickSound(true)
            .selectionMedia(selectList)
            .forResult(PictureConfig.CHOOSE_REQUEST);
    /**
     * Event detail from the server, null until getDataFromServer's onNext runs. The tree dialog
     * listener overwrites its personnel list, user id and grid code, and handleEvent later reads
     * these for a dispatch.
     */
    private EventDetailData.DataBean dataBean;
    /**
     * Last date picked in showPicker. The submit reads chooseTime's text instead, which may also
     * hold dataBean's time limit.
     */
    private String time = "";
    /**
     * URLs of the event's attachments, appended by handleData for detailPicAdapter.
     */
    private List<String> photos = new ArrayList<>();

    /**
     * Builds the date picker once, with a selectable range from the current moment to
     * DateUtil.afterTenYears(). The value 32 passed to the builder is compared with each wheel's
     * tag in the interceptor, and the matching wheel is set not to wrap around.
     */
    private void showPicker() {
        mTimePicker = new TimePicker.Builder(this, 32, (picker, date) -> {
            // Only a selectable date is formatted, as a four-digit year, two-digit month and
            // two-digit day joined by hyphens. The result goes into both the time field and
            // chooseTime.
            if (picker.canSelected()) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                time = sdf.format(date);

                chooseTime.setText(time);
            }
        })
                .setSelectedDate(System.currentTimeMillis())
                .setInterceptor((view, params) -> {
                    view.setVisibleItemCount(5);
                    if ((int) view.getTag() == 32) {
                        view.setIsCirculation(false);
                    }
                }).setRangDate(System.currentTimeMillis(), DateUtil.afterTenYears()).create();
    }

    /**
     * Order matters here. gridCode is read before the tree dialog is built, and initview creates
     * photoAdapter before initDialog attaches it to the dialog grid. initListener needs the dialog
     * views and mTimePicker, so it runs after initDialog and showPicker.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coordination_detail);
        gridCode = getIntent().getStringExtra(EXTRA_GRID_CODE);
        gridCenterTreeDialog = new NewGridCenterTreeDialog(this, gridCode == null ? "" : gridCode, 1);
        initview();
        initDialog();
        showPicker();
        initListener();
    }

    /**
     * Reads the remaining extras, wires the detail lists and the dialog's photo adapter, and sets
     * up tvHandle. The detail request started last returns later, so dataBean may still be null
     * when the first clicks arrive.
     */
    private void initview() {
        id = getIntent().getStringExtra(EXTRA_ID);
        gridType = getIntent().getStringExtra(EXTRA_GRID_TYPE);
        btnStatus = getIntent().getStringExtra(EXTRA_BTN_STATUS);
        subStatus = getIntent().getStringExtra(EXTRA_SUB_STATUS);
        constraintLayout = findViewById(R.id.clayout);
        baseInfos = findViewById(R.id.base_info);
        operateInfos = findViewById(R.id.rcv_schedule);
        tvHandle = findViewById(R.id.tv_handle);
        tvPass = findViewById(R.id.tv_pass);
        photosRecycler = findViewById(R.id.rcv_photo);
        baseInfosAdapter = new BaseInfosAdapter(baseInfosList);
        operateInfoAdapter = new OperateInfoAdapter(operateInfoData);
        tvEventState = findViewById(R.id.tv_event_state);
        operateInfos.setLayoutManager(new LinearLayoutManager(this));
        baseInfos.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        baseInfos.setAdapter(baseInfosAdapter);
        operateInfos.setAdapter(operateInfoAdapter);
        detailPicAdapter = new PhotoAdapter(photos, R.layout.item_photo);

        photoAdapter = new GridImageAdapter(this, onAddPicClickListener);
        photoAdapter.setList(selectList);
        photoAdapter.setSelectMax(3);
        // Tapping an image opens the library's preview at that position. Anything else is treated
        // as a video and opened in VideoPlayActivity with its path.
        photoAdapter.setOnItemClickListener((position, v) -> {
            LocalMedia media = selectList.get(position);
            if (PictureMimeType.eqImage(media.getMimeType())) {
                PictureSelector.create(NewEventDetailActivity.this)
                        .themeStyle(R.style.picture_default_style)
                        .loadImageEngine(GlideEngine.createGlideEngine())
                        .openExternalPreview(position, selectList);
            } else {
                Intent intent = new Intent(this, VideoPlayActivity.class);
                intent.putExtra("videoPath", media.getPath());
                intent.putExtra("isExternalPreviewVideo", true);
                startActivity(intent);
            }

        });
        photosRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        photosRecycler.setAdapter(detailPicAdapter);
        // Each known btnStatus gets its own label, and "4" and "6" share the same text. Only "4"
        // also reveals tvPass. Any other value hides the button, so its click listener is never
        // reached for such values.
        if ("2".equals(btnStatus)) {
            tvHandle.setText("办理");
        } else if ("3".equals(btnStatus)) {
            tvHandle.setText("审核");
        } else if ("1".equals(btnStatus)) {
            tvHandle.setText("签收");
        } else if ("5".equals(btnStatus)) {
            tvHandle.setText("设为无效");
        } else if ("4".equals(btnStatus)) {
            tvHandle.setText("编辑");
            tvPass.setVisibility(View.VISIBLE);
        } else if ("6".equals(btnStatus)) {
            tvHandle.setText("编辑");
        } else {
            tvHandle.setVisibility(View.GONE);
        }
        tvHandle.setOnClickListener(v -> {
            // For "2" and "3" the dialog views from initDialog are adjusted before the dialog is
            // shown. These visibility changes are not undone between showings, and btnStatus and
            // subStatus do not change after initview.
            if ("2".equals(btnStatus) || "3".equals(btnStatus)) {
                if ("2".equals(btnStatus)) {
                    rgbTitle.setText("办理");
                    // subStatus "1" offers all three options and "2" hides rb_3 but keeps its
                    // space. "3" hides rb_2 and rb_3, "4" removes rb_2 from the layout, and any
                    // other value hides the whole choice row.
                    if ("1".equals(subStatus)) {
                        rb3.setVisibility(View.VISIBLE);
                    } else if ("2".equals(subStatus)) {
                        rb3.setVisibility(View.INVISIBLE);
                    } else if ("3".equals(subStatus)) {
                        rb2.setVisibility(View.INVISIBLE);
                        rb3.setVisibility(View.INVISIBLE);
                    } else if ("4".equals(subStatus)) {
                        rb2.setVisibility(View.GONE);
                    } else {
                        chooseLl.setVisibility(View.GONE);
                    }
                } else {
                    // The audit case reuses the first two radio buttons with new texts. tvConfirm
                    // maps index 0 to ARCHIVED and any other index to REJECTED.
                    rgbTitle.setText("审核");
                    rb1.setText("通过");
                    rb2.setText("驳回");
                    rb3.setVisibility(View.INVISIBLE);
                }

                dialog.show();
            } else if ("1".equals(btnStatus)) {
                chexiao("PENDING");
            } else if ("5".equals(btnStatus)) {
                chexiao("FAILURE");

            } else {
                Intent intent = new Intent(NewEventDetailActivity.this, EditEventActivity.class);
                intent.putExtra(EXTRA_ID, id);
                intent.putExtra(EXTRA_GRID_TYPE, gridType);
                intent.putExtra(EXTRA_BTN_STATUS, btnStatus);
                intent.putExtra(EXTRA_SUB_STATUS, subStatus);
                startActivity(intent);
                finish();
            }
        });

        // Started after the adapters are attached, so the notify calls in handleData reach bound
        // views.
        getDataFromServer();
    }


    /**
     * Inflates the operation dialog once and keeps its views in fields. photoAdapter must already
     * exist because the dialog's four-column grid shows it.
     */
    private void initDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_event_operator, null);

        recycler = view.findViewById(R.id.rcv_dialog_pic);
        tvCancel = view.findViewById(R.id.tv_dialog_cancle);
        tvConfirm = view.findViewById(R.id.tv_dialog_confirm);
        edtHandle = view.findViewById(R.id.edt_dialog_desc);
        mXiapaiLayout = view.findViewById(R.id.llayout);
        rgbTitle = view.findViewById(R.id.tv_dialog_title2);
        choosePerson = view.findViewById(R.id.choose_xiapai);
        chooseTime = view.findViewById(R.id.choose_time);
        chooseLl = view.findViewById(R.id.ll);
        rb1 = view.findViewById(R.id.rb_1);
        rb2 = view.findViewById(R.id.rb_2);
        rb3 = view.findViewById(R.id.rb_3);
        rgb = view.findViewById(R.id.rgp_pollutant);
        FullyGridLayoutManager layoutmanager = new FullyGridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutmanager);
        recycler.setAdapter(photoAdapter);
        dialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(view))
                .setGravity(Gravity.CENTER)
                .create();
    }

    /**
     * Wires the share button, the tree dialog result and the dialog's controls. It must run after
     * initDialog and showPicker because it uses their views and mTimePicker.
     */
    private void initListener() {
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The layout bitmap is requested first, and the share panel opens only after a
                // fixed 5000 ms delay on a Handler created on the main thread. The panel offers QQ
                // and WeChat, shares the text "hello", and its callbacks do nothing.
                loading.setLoadingText("正在生成图片。。。").show();
                BitmapUtil.getConstraintLayoutBitmap(constraintLayout);


                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        loading.close();
                        ShareAction shareA = new ShareAction(NewEventDetailActivity.this).
                                withText("hello");

                        shareA.setDisplayList(SHARE_MEDIA.QQ, SHARE_MEDIA.WEIXIN).setCallback(new UMShareListener() {
                            /**
                             * @descrption 分享开始的回调
                             * @param platform 平台类型
                             */
                            @Override
                            public void onStart(SHARE_MEDIA platform) {

                            }

                            /**
                             * @descrption 分享成功的回调
                             * @param platform 平台类型
                             */
                            @Override
                            public void onResult(SHARE_MEDIA platform) {

                            }

                            /**
                             * @descrption 分享失败的回调
                             * @param platform 平台类型
                             * @param t 错误原因
                             */
                            @Override
                            public void onError(SHARE_MEDIA platform, Throwable t) {

                            }

                            /**
                             * @descrption 分享取消的回调
                             * @param platform 平台类型
                             */
                            @Override
                            public void onCancel(SHARE_MEDIA platform) {

                            }
                        }).open();
                    }
                }, 5000);


            }
        });
        // Runs when people are chosen in the tree dialog and writes them into dataBean. The
        // choosePerson click guard opens the dialog only after dataBean has loaded.
        gridCenterTreeDialog.setOnTreeDialogListener(chooseList -> {
            choosePersonCode = chooseList;

            dataBean.setGridPersonnelList(changeData(chooseList));

            dataBean.setUserId(changeData2(chooseList));
            // Names are joined with commas, and the parent of the last chosen entry becomes the
            // grid code. For parent "a/b/c" the code becomes "c", and an empty parent leaves
            // dataBean's grid code unchanged.
            StringBuilder s = new StringBuilder();
            String code = "";
            for (ExpendChoosenEvent event : chooseList) {
                s.append(event.getName()).append(",");
                code = event.getParent();
            }
            // With one name "A" the builder holds "A," (length 2), which trims to "A". An empty
            // choice leaves the previous text in place.
            if (s.length() > 1) {
                // drop the trailing comma
                choosePerson.setText(s.substring(0, s.length() - 1));
            }
            if (code.contains("/")) {
                String[] splits = code.split("/");
                code = splits[splits.length - 1];
            }
            if (!"".equals(code)) {
                dataBean.setGridCode(code);
            }
        });
        tvCancel.setOnClickListener(v -> dialog.dismiss());
        choosePerson.setOnClickListener(v -> {
            // The tree dialog opens on dataBean's grid code, so taps before the detail arrives are
            // ignored.
            if (dataBean == null) return;
            gridCenterTreeDialog.showDialog(dataBean.getGridCode());
        });
        chooseTime.setOnClickListener(v -> mTimePicker.show());

        // Only rb_3 shows the dispatch fields, and it prefills them with dataBean's grid name and
        // time limit. The other choices hide the fields without clearing what was picked.
        rgb.setOnCheckedChangeListener((group1, checkedId) -> {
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
                    if (dataBean != null) {
                        choosePerson.setText(dataBean.getGridName());
                        chooseTime.setText(dataBean.getTimeLimit());
                    }
                    break;
                default:
                    break;
            }
        });
        // status[1] is derived from gridType, btnStatus and checkedIndex. For a "task" event,
        // btnStatus "2" always gives HANDLER. For other events, "2" maps index 0, 1 and 2 to
        // HANDLER, REPORT and DISPATCHING. Any btnStatus other than "2" maps index 0 to ARCHIVED
        // and the rest to REJECTED.
        tvConfirm.setOnClickListener(v -> {
            String[] status = new String[]{"", ""};
            if ("task".equals(gridType)) {
                if ("2".equals(btnStatus)) {
                    //办理
                    status[1] = "HANDLER";
                } else {
                    if (checkedIndex == 0) {
                        //审核通过
                        status[1] = "ARCHIVED";
                    } else {
                        //审核不通过
                        status[1] = "REJECTED";
                    }
                }
            } else {
                if ("2".equals(btnStatus)) {
                    if (checkedIndex == 0) {
                        //办理
                        status[1] = "HANDLER";
                    } else if (checkedIndex == 1) {
                        //上报
                        status[1] = "REPORT";
                    } else {
                        //下派
                        status[1] = "DISPATCHING";
                    }
                } else {
                    if (checkedIndex == 0) {
                        //审核通过
                        status[1] = "ARCHIVED";
                    } else {
                        //审核不通过
                        status[1] = "REJECTED";
                    }
                }

            }
            // Only btnStatus "2" and "3" submit, and the dialog is shown only for these two
            // values. Mode 1 ends in handleEvent with the description and chosen users, and mode 2
            // ends in shenHeEvent.
            if ("2".equals(btnStatus)) {
                uploadPic(status[1], 1);
            }
            if ("3".equals(btnStatus)) {
                uploadPic(status[1], 2);
            }
        });
        tvPass.setOnClickListener(v -> {
            chexiao("FAILURE");
        });
    }

    /**
     * Sends id, gridType and the given status to cheHuiAndwuXiao. It returns without any feedback
     * when NetworkManager has no Retrofit yet.
     */
    private void chexiao(String btnSatus) {
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        loading.show();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);
        map.put("gridType", gridType);
        map.put("status", btnSatus);
        retrofit.create(NewCoordinationAPI.class)
                .cheHuiAndwuXiao(map)
                .compose(ResponseTransformer.handleResult2())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<TipsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(TipsData tipsData) {


                        // On success the refresh event is posted before the toast and finish, so
                        // subscribers can reload their lists. The loading view is closed in
                        // onComplete.
                        EventBus.getDefault().post(new RefreshUIData());

                        ToastUtil.showLong(NewEventDetailActivity.this, tipsData.getMessage());

                        NewEventDetailActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The error is read as ApiException for its display message, and the
                        // activity stays open.
                        loading.close();
                        ToastUtil.showLong(NewEventDetailActivity.this, ((ApiException) e).getDisplayMessage());
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }

    /**
     * Only a confirmed pick with CHOOSE_REQUEST is handled. The picker's list replaces selectList
     * and is handed to photoAdapter again, because the field no longer points at the old list
     * object.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {

            switch (requestCode) {
                case PictureConfig.CHOOSE_REQUEST:

                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);

                    selectList = result;
                    photoAdapter.setList(selectList);
                    photoAdapter.notifyDataSetChanged();
                    break;
            }
        }
    }

    /**
     * Sends the handle request. id, handlerWay, gridType, the description and the uploaded
     * attachments always go into the map, and only DISPATCHING adds the chosen users, the grid
     * code and the deadline.
     */
    private void handleEvent(String handlerWay, String desc, Object userId, Object[] attachmentList) {
        //userId:用户ID

        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        loading.show();


        //handlerWay:处理方式
        //processDescription:处理意见
        //userId:用户ID
        //personnelGridCode:用户已选择的 网格编码
        //timeLimit:时限<年月日>
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);//事件Id
        map.put("handlerWay", handlerWay);
        map.put("gridType", gridType);//事件类型
        map.put("processDescription", desc);
        map.put("attachmentList", attachmentList);
        if ("DISPATCHING".equals(handlerWay)) {
            map.put("userId", userId);

            // The grid code comes from dataBean, which the tree dialog listener may have replaced
            // with the last path segment of the chosen parent. The deadline is whatever chooseTime
            // shows: either the picked date or dataBean's time limit filled in when rb_3 was
            // checked.
            map.put("personnelGridCode", dataBean == null ? null : dataBean.getGridCode());
            map.put("timeLimit", chooseTime.getText().toString());
        }
        retrofit.create(NewCoordinationAPI.class)
                .handleEvent(map)
                .compose(ResponseTransformer.handleResult2())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<TipsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(TipsData tipsData) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        EventBus.getDefault().post(new RefreshUIData());

                        ToastUtil.showLong(NewEventDetailActivity.this, tipsData.getMessage());

                        NewEventDetailActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        loading.close();
                        ToastUtil.showLong(NewEventDetailActivity.this, ((ApiException) e).getDisplayMessage());
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });

    }

    /**
     * Sends only id, handlerWay and gridType for an audit. Attachments uploaded by uploadPic are
     * not part of this map.
     */
    private void shenHeEvent(String handlerWay) {

        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        loading.show();
        Map<String, Object> map = new HashMap<>();
        map.put("id", id);//事件Id
        map.put("handlerWay", handlerWay);
        map.put("gridType", gridType);//事件类型
        retrofit.create(NewCoordinationAPI.class)
                .shenHeEvent(map)
                .compose(ResponseTransformer.handleResult2())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<TipsData>() {
                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(TipsData tipsData) {
                        if (dialog != null && dialog.isShowing()) {
                            dialog.dismiss();
                        }

                        EventBus.getDefault().post(new RefreshUIData());

                        ToastUtil.showLong(NewEventDetailActivity.this, tipsData.getMessage());

                        NewEventDetailActivity.this.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLong(NewEventDetailActivity.this, ((ApiException) e).getDisplayMessage());
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });

    }

    /**
     * Rebuilds the detail screen from one response. Both lists are cleared before the null check,
     * so a null body leaves them empty.
     */
    private void handleData(EventDetailData.DataBean data) {
        baseInfosList.clear();
        operateInfoData.clear();
        if (data == null) return;

        // A null status name becomes "" so the contains check has a string to search. An empty
        // name selects the red badge.
        String stateStr = data.getStatusName() == null ? "" : data.getStatusName();

        tvEventState.setText(data.getStatusName());
        //设置drawable边框,根据drawable的宽高
        Drawable drawableTop = getResources().getDrawable(stateStr.contains("归档") ? R.drawable.shape_home_stink : R.drawable.shape_home_stink_red);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set to its
        // minimum size first.
        drawableTop.setBounds(0, 0, drawableTop.getMinimumWidth(), drawableTop.getMinimumHeight());
        tvEventState.setCompoundDrawables(drawableTop, null, null, null);

        // The first row is flagged true and the rest false. The two type-specific rows appear only
        // for POLLUTANT_DISCHARGE and COMPLAINT_REPORTING events.
        baseInfosList.add(new BaseInfoData("位置: " + data.getAddress(), true));
        baseInfosList.add(new BaseInfoData("事件名称: " + data.getName(), false));
        baseInfosList.add(new BaseInfoData("所属网格: " + data.getGridName(), false));
        baseInfosList.add(new BaseInfoData("事件类型: " + data.getTypeName(), false));
        if ("POLLUTANT_DISCHARGE".equals(data.getType())) {
            baseInfosList.add(new BaseInfoData("行业类型: " + data.getIndustryCategoryName(), false));
            baseInfosList.add(new BaseInfoData("污染源类型: " + data.getPollutionSourceTypeName(), false));
        }
        if ("COMPLAINT_REPORTING".equals(data.getType())) {
            baseInfosList.add(new BaseInfoData("事件联系人: " + data.getEventContact(), false));
        }


        // Only the description passes through AppUtil.handleNullData; the other fields are
        // concatenated directly.
        baseInfosList.add(new BaseInfoData("问题描述: " + AppUtil.handleNullData(data.getEventDescription()), false));
        baseInfosAdapter.notifyDataSetChanged();
        List<EventDetailData.DataBean.AppGridProcessListBean> appGridProcessList = data.getAppGridProcessList();
        if (appGridProcessList != null && appGridProcessList.size() > 0) {
            operateInfoData.addAll(appGridProcessList);
            operateInfoAdapter.notifyDataSetChanged();
        }
        // Attachment URLs are appended to photos for the horizontal strip. With no attachments the
        // strip is hidden.
        if (data.getAttachmentList() != null && data.getAttachmentList().size() != 0) {
            for (EventDetailData.DataBean.AttachmentListBean bean : data.getAttachmentList()) {
                photos.add(bean.getUrl());
            }
            if (photos.size() > 0) {
                detailPicAdapter.notifyDataSetChanged();
            } else {
                photosRecycler.setVisibility(View.GONE);
            }

        } else {
            photosRecycler.setVisibility(View.GONE);
        }
    }

    private void handlePicData(List<EventDetailData.DataBean.AppGridProcessListBean> appGridProcessList) {
        List<EventDetailData.DataBean.AppGridProcessListBean> processListBeans = new ArrayList<>(appGridProcessList);
        if (processListBeans.size() == 0) {
            return;
        }
        processListBeans.get(0).getAttachmentList();

    }

    /**
     * Server attachments gathered by uploadPic across calls. Entries from earlier submits stay, so
     * a new confirm after a failed upload continues with the items still in selectList.
     */
    List<EventDetailData.DataBean.AttachmentListBean> attachmentList;

    /**
     * Downloads only the first attachment of the given list. On success that entry is removed from
     * the list, and the local file is appended to selectList as an uncompressed, uncut LocalMedia.
     */
    private void displayPic(List<EventDetailData.DataBean.AttachmentListBean> attachmentList1) {
        if (attachmentList1 == null || attachmentList1.size() == 0) return;
        loading.setLoadingText("正在加载图片...").show();

        final EventDetailData.DataBean.AttachmentListBean attachmentListBean = attachmentList1.get(0);
        downloadPic(attachmentListBean.getUrl(), attachmentListBean.getName(), new DownloadPicFromServer.OnDownloadListener() {
            @Override
            public void onSuccess(PicData data) {
                loading.close();
                attachmentList1.remove(attachmentListBean);
                LocalMedia media = new LocalMedia();
                media.setPath(data.getLocalPath());
                media.setCompressPath(data.getLocalPath());
                media.setCut(false);
                media.setCompressed(false);
                selectList.add(media);
                photoAdapter.notifyDataSetChanged();

            }

            @Override
            public void onError(String error) {
                loading.close();
                ToastUtil.showLong(NewEventDetailActivity.this, error);
            }

            @Override
            public void onComplete() {
                loading.close();

            }
        });
    }

    /**
     * Creates a new DownloadPicFromServer for each call and sets the listener before getPicture
     * starts.
     */
    private void downloadPic(String url, String name, DownloadPicFromServer.OnDownloadListener onDownloadListener) {
        DownloadPicFromServer picFromServer = new DownloadPicFromServer();
        picFromServer.setListener(onDownloadListener);
        picFromServer.getPicture(url, name);
    }

    /**
     * Loads the event by id and gridType. onNext stores the body in dataBean before handleData
     * draws it, and a missing Retrofit leaves the screen empty with no request sent.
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
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(EventDetailData.DataBean data) {
                        dataBean = data;
                        handleData(data);
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLong(NewEventDetailActivity.this, ((ApiException) e).getDisplayMessage());
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }

    /**
     * Uploads selectList one file per request, starting with the first item. With nothing left to
     * upload it submits at once: mode 1 through handleEvent with any attachments from earlier
     * uploads, otherwise through shenHeEvent.
     */
    private void uploadPic(final String status, final int i) {
        if (selectList == null || selectList.size() == 0) {
            if (i == 1) {
                handleEvent(status, edtHandle.getText().toString(), changeData2(choosePersonCode), attachmentList == null ? null : attachmentList.toArray());
            } else {
                shenHeEvent(status);
            }
            return;
        }
        loading.show();
        final LocalMedia f = selectList.get(0);
        // For a video the compress path is set to the real path when AppUtil.checkedAndroid_Q() is
        // true and to the plain path otherwise. This matters because the upload body is built from
        // getCompressPath.
        if (f.getMimeType().contains("video")) {
            if (AppUtil.checkedAndroid_Q()) {
                f.setCompressPath(f.getRealPath());
            } else {
                f.setCompressPath(f.getPath());
            }
        }
        Retrofit retrofit = NetworkManager.Companion.getRetrofit();
        if (retrofit == null) {
            return;
        }
        retrofit.create(FileUploadAPI.class)
                .uploadSingleFile(gridType, new UploadFileRequest(f.getCompressPath()).getAllFileBody(f.getMimeType()))


                .compose(ResponseTransformer.handleResult())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(String url) {

                        loading.close();
                        if (attachmentList == null) {
                            attachmentList = new ArrayList<>();
                        }
                        EventDetailData.DataBean.AttachmentListBean attachmentListBean = new EventDetailData.DataBean.AttachmentListBean();
                        // Each uploaded file is recorded with its returned URL and named by the
                        // LocalMedia's hash code. It is then removed from selectList so the next
                        // call uploads the new first item.
                        attachmentListBean.setName(String.valueOf(f.hashCode()));
                        attachmentListBean.setUrl(url);
                        attachmentList.add(attachmentListBean);
                        selectList.remove(f);
                        // When the number of recorded attachments equals photoAdapter's item
                        // count, the request is submitted. Otherwise the method calls itself for
                        // the next file, so a failed upload stops the chain and leaves the
                        // remaining items in selectList.
                        if (attachmentList.size() == photoAdapter.getItemCount()) {
                            if (i == 1) {
                                handleEvent(status, edtHandle.getText().toString(), changeData2(choosePersonCode), attachmentList.toArray());
                            } else {
                                shenHeEvent(status);
                            }
                        } else {
                            uploadPic(status, i);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLong(NewEventDetailActivity.this, ((ApiException) e).getDisplayMessage());
                        loading.close();
                    }

                    @Override
                    public void onComplete() {
                        loading.close();
                    }
                });
    }

    /**
     * Turns the chosen codes into an Integer array for the userId field. A null or empty list
     * gives an empty array, and a code that is not a decimal integer throws NumberFormatException.
     */
    private Object changeData2(List<ExpendChoosenEvent> chooseList) {
        List<Integer> userIds = new ArrayList<>();
        if (chooseList == null || chooseList.size() == 0) return userIds.toArray();
        for (ExpendChoosenEvent gridPersonnel : chooseList) {
            userIds.add(Integer.parseInt(gridPersonnel.getCode()));
        }
        return userIds.toArray();
    }

    /**
     * Builds the personnel beans stored in dataBean, with the name as value and the code parsed as
     * an int. Like changeData2 it throws on a non-numeric code, and it expects a non-null list.
     */
    private List<EventDetailData.DataBean.GridPersonnelListBean> changeData(List<ExpendChoosenEvent> chooseList) {
        List<EventDetailData.DataBean.GridPersonnelListBean> beanList = new ArrayList<>();
        for (ExpendChoosenEvent event : chooseList) {
            EventDetailData.DataBean.GridPersonnelListBean personnelBean = new EventDetailData.DataBean.GridPersonnelListBean();
            personnelBean.setValue(event.getName());
            personnelBean.setCode(Integer.parseInt(event.getCode()));
            beanList.add(personnelBean);
        }
        return beanList;
    }
}
