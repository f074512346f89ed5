/*
 * Shows a non-cancelable dialog that asks for a name and sends it to the server as a new
 * attachment type. Confirm trims the text and, if it is empty, only shows a tip. Otherwise
 * requestAddNewType shows a loading dialog and sends the name as a JSON body through
 * ManagerAPI.addAttachmentType. Success closes both dialogs and then hands the name to the
 * listener. Failure closes only the loading dialog and shows a toast, leaving the input open for
 * another try, while cancel closes the dialog without any request.
 */
package com.cynelia.gsp.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.cynelia.gsp.R;
import com.cynelia.gsp.data.request.AddAttachmentTypeRequest;
import com.cynelia.gsp.network.BaseResponse;
import com.cynelia.gsp.network.NetworkManager;
import com.cynelia.gsp.network.RequestBodyBuilder;
import com.cynelia.gsp.network.ResponseTransformer;
import com.cynelia.gsp.network.api.ManagerAPI;
import com.cynelia.gsp.network.exception.ApiException;
import com.cynelia.gsp.network.scheduler.SchedulerProvider;
import com.cynelia.gsp.utils.ToastUtil;
import com.google.gson.Gson;
import com.xiasuhuei321.loadingdialog.view.LoadingDialog;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.RequestBody;

public class AddAttachmentTypeDialog implements View.OnClickListener {

    private Context mContext;
    private AddAttachmentTypeDialogListener mListener;
    private EditText mEtName;
    private Dialog mDialog;
    /**
     * Created on the first confirm and reused on later attempts, so retries do not stack new
     * loading dialogs.
     */
    private LoadingDialog mLoadingDialog;

    public AddAttachmentTypeDialog(Context context, AddAttachmentTypeDialogListener listener) {
        mContext = context;
        mListener = listener;
        View contentView = LayoutInflater.from(context).inflate(R.layout.dialog_add_attachment_type_layout, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setInverseBackgroundForced(true);
        builder.setView(contentView);
        mDialog = builder.create();
        // Back presses and outside taps are ignored, so only the cancel button or a successful
        // request closes it.
        mDialog.setCancelable(false);
        mDialog.setCanceledOnTouchOutside(false);
        Window window = mDialog.getWindow();
        if (window != null) {
            // A transparent window background leaves the inflated layout to draw the dialog's
            // visible background.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setWindowAnimations(R.style.DialogAnimations);
        }

        mEtName = contentView.findViewById(R.id.et_name);
        View tvCancel = contentView.findViewById(R.id.tv_cancel);
        View tvConfirm = contentView.findViewById(R.id.tv_confirm);
        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_cancel) {
            dismissDialog();
        } else if (id == R.id.tv_confirm) {
            clickConfirm();
        }
    }

    public void showDialog() {
        // Skips show when the dialog is already visible.
        if (mDialog != null && !mDialog.isShowing()) {
            mDialog.show();
        }
    }

    private void dismissDialog() {
        if (mDialog != null) {
            mDialog.dismiss();
        }
    }

    private void clickConfirm() {
        String name = mEtName.getText().toString().trim();
        // Input of only spaces trims to empty and is rejected the same way, so "  " shows the tip
        // and sends nothing.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.showShort(mContext, mContext.getString(R.string.add_attachment_tip));
            return;
        }
        requestAddNewType(name);
    }

    private void requestAddNewType(final String name) {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(mContext).setLoadingText(mContext.getString(R.string.add_attachment_ing));
        }
        mLoadingDialog.show();
        AddAttachmentTypeRequest request = new AddAttachmentTypeRequest(name);
        String json = new Gson().toJson(request);
        RequestBody requestBody = RequestBodyBuilder.INSTANCE.build(json);
        // The response passes ResponseTransformer.handleResult2 first, then SchedulerProvider's
        // schedulers, and an error from any step reaches onError.
        NetworkManager.Companion.getRetrofit()
                .create(ManagerAPI.class)
                .addAttachmentType(requestBody)
                .compose(ResponseTransformer.handleResult2())
                .compose(SchedulerProvider.getInstance().applySchedulers())
                .subscribe(new Observer<BaseResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(BaseResponse baseResponse) {
                        // Closes the loading dialog before the main dialog, then reports the
                        // trimmed name rather than anything from the server response.
                        dismissLoadingDialog();
                        dismissDialog();
                        if (mListener != null) {
                            mListener.onConfirm(name);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Leaves the input dialog showing so the user can correct the name and
                        // confirm again.
                        showError(e, mContext.getString(R.string.add_attachment_fail));
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * Prefers the ApiException's display message and falls back to msg when the error is of
     * another type or the message is empty. For instance, an ApiException with an empty display
     * message shows msg.
     */
    private void showError(Throwable throwable, String msg) {
        dismissLoadingDialog();
        if (throwable instanceof ApiException) {
            String displayMessage = ((ApiException) throwable).getDisplayMessage();
            if (TextUtils.isEmpty(displayMessage)) {
                ToastUtil.showShort(mContext, msg);
            } else {
                ToastUtil.showShort(mContext, displayMessage);
            }
        } else {
            ToastUtil.showShort(mContext, msg);
        }
    }

    private void dismissLoadingDialog() {
        // Closes only while the context is an Activity that has not been destroyed, so a late
        // network reply does not touch a window of a finished Activity.
        if (mContext instanceof Activity && !((Activity) mContext).isDestroyed()) {
            mLoadingDialog.close();
        }
    }

    public interface AddAttachmentTypeDialogListener {
        void onConfirm(String name);
    }
}
