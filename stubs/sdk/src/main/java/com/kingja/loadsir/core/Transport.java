// Stand-in for LoadSir (com.kingja.loadsir, as the app calls it): no registry serves it.
// Transport: lets the caller change a state's view (e.g. set an error text) through LoadService.setCallBack.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;

public interface Transport {
    void order(Context context, View view);
}
