// Stand-in for the analytics service's install-referrer receiver (not served here): logs what it gets.
package com.google.android.gms.analytics;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class CampaignTrackingReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Log.d("CampaignTracking", intent.getAction() + " referrer=" + intent.getStringExtra("referrer"));
    }
}
