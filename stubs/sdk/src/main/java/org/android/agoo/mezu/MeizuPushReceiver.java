/*
 * Stand-in for Umeng push's Meizu channel (org.android.agoo.mezu.MeizuPushReceiver): the receiver of Meizu's push
 * service, which does not exist here, so it receives nothing to handle.
 */
package org.android.agoo.mezu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MeizuPushReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
    }
}
