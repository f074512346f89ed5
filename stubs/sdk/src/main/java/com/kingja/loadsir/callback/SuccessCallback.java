// Stand-in for LoadSir (com.kingja.loadsir, as the app calls it): no registry serves it.
// SuccessCallback: the state in which the registered target itself is shown.
package com.kingja.loadsir.callback;

import android.view.View;

public class SuccessCallback extends Callback {

    private final View mTarget;

    public SuccessCallback(View target) {
        mTarget = target;
    }

    @Override
    protected int onCreateView() {
        return 0;
    }

    @Override
    public View getRootView() {
        return mTarget;
    }
}
