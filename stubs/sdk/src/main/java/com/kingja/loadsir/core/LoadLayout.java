// Stand-in for LoadSir (com.kingja.loadsir, as the app calls it): no registry serves it.
// LoadLayout: the FrameLayout that takes the target's place. It holds the target and, over it, the view of
// the state shown; the target is hidden while another state shows. Each LoadLayout has its own copy of every
// registered state (a new instance of its class).
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.LinkedHashMap;
import java.util.Map;

public class LoadLayout extends FrameLayout {

    private final Map<Class<? extends Callback>, Callback> mCallbacks = new LinkedHashMap<>();
    private final Callback.OnReloadListener mOnReloadListener;
    private Class<? extends Callback> mCurrentCallback;

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        mOnReloadListener = onReloadListener;
    }

    void setupSuccessLayout(SuccessCallback callback) {
        mCallbacks.put(SuccessCallback.class, callback);
        addView(callback.getRootView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    void setupCallback(Callback callback) {
        Callback copy;
        try {
            copy = callback.getClass().getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("LoadSir callback needs a public no-argument constructor: "
                    + callback.getClass().getName(), e);
        }
        mCallbacks.put(callback.getClass(), copy.prepare(getContext(), this, mOnReloadListener));
    }

    public Class<? extends Callback> getCurrentCallback() {
        return mCurrentCallback;
    }

    void showCallback(Class<? extends Callback> status) {
        if (status == mCurrentCallback) {
            return;
        }
        Callback next = mCallbacks.get(status);
        if (mCurrentCallback != null && mCurrentCallback != SuccessCallback.class) {
            Callback previous = mCallbacks.get(mCurrentCallback);
            removeView(previous.getRootView());
            previous.onDetach();
        }
        View target = mCallbacks.get(SuccessCallback.class).getRootView();
        if (status == SuccessCallback.class) {
            target.setVisibility(View.VISIBLE);
        } else {
            target.setVisibility(View.INVISIBLE);
            View view = next.getRootView();
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            next.onAttach(getContext(), view);
        }
        mCurrentCallback = status;
    }

    void setCallBack(Class<? extends Callback> status, Transport transport) {
        transport.order(getContext(), mCallbacks.get(status).getRootView());
    }
}
