package com.cynelia.gsp;

import org.android.agoo.mezu.MeizuPushReceiver;

/**
 * PushReceiver
 *
 */
public class MeizuGspReceiver extends MeizuPushReceiver {
}
