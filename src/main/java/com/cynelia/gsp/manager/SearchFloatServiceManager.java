/*
 * Lazily creates one shared manager that forwards start, stop and resume requests to static
 * methods of SearchFloatService. It also relays hide requests to whichever callback was registered
 * last.
 */
package com.cynelia.gsp.manager;

import android.content.Context;

import com.cynelia.gsp.callback.SearchFloatDialogCallBack;
import com.cynelia.gsp.service.SearchFloatService;
import com.cynelia.gsp.ui.patrol.event.SavePatrolTempDataEvent;

public class SearchFloatServiceManager {
    private static SearchFloatServiceManager mEventManager;
    private SearchFloatDialogCallBack mCallBack;

    /**
     * The null check runs twice, so only the first caller to take the class lock creates the
     * instance, and later calls return without locking.
     */
    public static SearchFloatServiceManager getInstance() {
        if (mEventManager == null) {
            synchronized (SearchFloatServiceManager.class) {
                if (mEventManager == null) {
                    mEventManager = new SearchFloatServiceManager();
                }
            }
        }
        return mEventManager;
    }

    public void setCallBack(SearchFloatDialogCallBack callBack) {
        // This replaces any earlier callback, and passing null turns hideSearchFloatDialog into a
        // no-op.
        this.mCallBack = callBack;
    }

    /* *
     * @Description: 开启SearchFloatService
     * @param context
     * @return void
     **/

    public void startSearchService(Context context) {
        SearchFloatService.startService(context);

    }


    public void destroySearchService(Context context) {
        SearchFloatService.stopService(context);
    }

    public void resumeFloatDialog(Context context, SavePatrolTempDataEvent savePatrolTempDataEvent) {
        SearchFloatService.resumeFloatDialog(context,savePatrolTempDataEvent);
    }


    public void hideSearchFloatDialog(){
        // With no callback registered, the hide request is silently dropped.
        if (mCallBack!=null){
            mCallBack.hideFloatDialog();
        }

    }
}
