// Stand-in for the tag manager's install-referrer receiver (not served here): logs what it gets.
package com.google.android.gms.tagmanager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("InstallReferrer", intent.getAction() + " referrer=" + intent.getStringExtra("referrer"));
    }
}
