// Stand-in for LoadSir (com.kingja.loadsir, as the app calls it): no registry serves it.
// Callback: one state a LoadService can show over its target (loading, empty, error ...), with its view
// inflated from the layout id onCreateView returns. Clicking that view calls the OnReloadListener unless
// onReloadEvent returns true; onAttach/onDetach are told when the view is shown/hidden.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public abstract class Callback {

    private Context mContext;
    private ViewGroup mParent;
    private OnReloadListener mOnReloadListener;
    private View mRootView;

    public interface OnReloadListener {
        void onReload(View v);
    }

    /** The layout of this state's view. */
    protected abstract int onCreateView();

    /** Called when this state's view is clicked; true means handled, so the reload listener is not called. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    /** Called when this state's view is shown. */
    public void onAttach(Context context, View view) {
    }

    /** Called when this state's view is hidden. */
    public void onDetach() {
    }

    /** Binds this callback to the layout that shows it (LoadLayout calls this on its own copy). */
    public Callback prepare(Context context, ViewGroup parent, OnReloadListener onReloadListener) {
        mContext = context;
        mParent = parent;
        mOnReloadListener = onReloadListener;
        return this;
    }

    /** This state's view, inflated on first use. */
    public View getRootView() {
        if (mRootView == null) {
            mRootView = LayoutInflater.from(mContext).inflate(onCreateView(), mParent, false);
            mRootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onReloadEvent(mContext, mRootView)) {
                        return;
                    }
                    if (mOnReloadListener != null) {
                        mOnReloadListener.onReload(v);
                    }
                }
            });
        }
        return mRootView;
    }
}
