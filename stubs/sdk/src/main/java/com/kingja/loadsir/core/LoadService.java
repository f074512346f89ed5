// Stand-in for LoadSir (com.kingja.loadsir, as the app calls it): no registry serves it.
// LoadService: the handle register gives back; shows a state (showCallback) or the target (showSuccess) in
// its LoadLayout, and lets the caller change a state's view (setCallBack). T is unused by the stand-in.
package com.kingja.loadsir.core;

import android.view.View;
import android.view.ViewGroup;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.List;

public class LoadService<T> {

    private final LoadLayout mLoadLayout;

    LoadService(View target, Callback.OnReloadListener onReloadListener, List<Callback> callbacks,
                Class<? extends Callback> defaultCallback) {
        mLoadLayout = new LoadLayout(target.getContext(), onReloadListener);
        ViewGroup parent = (ViewGroup) target.getParent();
        ViewGroup.LayoutParams lp = target.getLayoutParams();
        int index = parent == null ? -1 : parent.indexOfChild(target);
        if (parent != null) {
            parent.removeView(target);
        }
        mLoadLayout.setupSuccessLayout(new SuccessCallback(target));
        for (Callback callback : callbacks) {
            mLoadLayout.setupCallback(callback);
        }
        if (parent != null) {
            parent.addView(mLoadLayout, index, lp);
        }
        if (defaultCallback != null) {
            mLoadLayout.showCallback(defaultCallback);
        } else {
            mLoadLayout.showCallback(SuccessCallback.class);
        }
    }

    public void showSuccess() {
        mLoadLayout.showCallback(SuccessCallback.class);
    }

    public void showCallback(Class<? extends Callback> callback) {
        mLoadLayout.showCallback(callback);
    }

    public Class<? extends Callback> getCurrentCallback() {
        return mLoadLayout.getCurrentCallback();
    }

    public LoadLayout getLoadLayout() {
        return mLoadLayout;
    }

    /** Lets transport change the view of a state (inflating it if needed). */
    public LoadService<T> setCallBack(Class<? extends Callback> callback, Transport transport) {
        mLoadLayout.setCallBack(callback, transport);
        return this;
    }
}
