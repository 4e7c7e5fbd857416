/*
 * Start screen: checks the Play install referrer once per install, sets up ads, and sends the
 * player on to pack selection or to the more-apps dialog. checkInstallReferrer returns early once
 * a saved flag is set; otherwise it connects on a background thread. The connection callback reads
 * the referrer, hands it to a tracking receiver on the main thread and sets the flag. onResume
 * loads the banner, and back closes the app's task.
 */
package com.rennonor.ToddlersCursiveWriting;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.android.gms.analytics.CampaignTrackingReceiver;
import com.google.android.gms.tagmanager.InstallReferrerReceiver;
import com.google.firebase.analytics.FirebaseAnalytics;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class MainScreen extends AppCompatActivity {
    Intent StartBackMusic;
    /**
     * Key in this activity's own preferences; it becomes true only after a referrer has been read
     * and forwarded.
     */
    private final String prefKey = "checkedInstallReferrer";
    int no2, no1, ans;
    InstallReferrerClient referrerClient;
    /**
     * A single worker thread starts the referrer connection off the main thread.
     */
    private final Executor backgroundExecutor = Executors.newSingleThreadExecutor();
    ImageView btnplay, btnmore;
    private static AppOpenManager appOpenManager = null;
    private MediaPlayer mediaPlayer;
    private Dialog dialog;
    Dialog parentdialog;
    LinearLayout layAd;
    private EditText edans;
    GADMaster app;
    EditText edage;


    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    void checkInstallReferrer() {
        //check if this is first launch
        SharedPreferences node = getPreferences(MODE_PRIVATE);
        // Returns here once any earlier read succeeded; failures never set the flag, so they are
        // retried on the next launch.
        if (node.getBoolean(prefKey, false) == true) {
            return;
        }

        // first launch, so let's create the Install Referrer Client and start the connection
        referrerClient = InstallReferrerClient.newBuilder(this).build();
        backgroundExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Exceptions from starting the connection are dropped silently, leaving the flag
                // unset.
                try {
                    getInstallReferrerFromClient(referrerClient);
                } catch (Exception e) {
                }
            }
        });
    }

    /**
     * The listener gets the setup result, and each handled code ends the connection so the service
     * binding is not left open.
     */
    void getInstallReferrerFromClient(InstallReferrerClient referrerClient) {
        referrerClient.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                switch (responseCode) {
                    case InstallReferrerClient.InstallReferrerResponse.OK:
                        // Connection established, get Install Referrer details
                        ReferrerDetails response;
                        // If reading the details throws RemoteException, the connection is closed
                        // and the method returns before the flag is saved.
                        try {
                            response = referrerClient.getInstallReferrer();
                        } catch (RemoteException e) {
                            e.printStackTrace();
                            referrerClient.endConnection();
                            return;
                        }
                        String referrer = response.getInstallReferrer();
                        trackInstallReferrer(referrer);
                        //update the flag for later
                        getPreferences(MODE_PRIVATE).edit().putBoolean(prefKey, true).apply();

                        referrerClient.endConnection();
                        break;
                    // When the service is unsupported or unreachable, the connection is closed and
                    // the flag stays false, so the next launch tries again.
                    case InstallReferrerClient.InstallReferrerResponse.FEATURE_NOT_SUPPORTED:
                        // API not available on the current Play Store app
                        referrerClient.endConnection();
                        break;
                    case InstallReferrerClient.InstallReferrerResponse.SERVICE_UNAVAILABLE:
                        // Connection could not be established
                        referrerClient.endConnection();
                        break;
                }

            }

            public void onInstallReferrerServiceDisconnected() {

            }
        });
    }

    /**
     * Wraps the referrer string in an INSTALL_REFERRER intent under the "referrer" extra and calls
     * the receiver's onReceive directly. The call is posted to the main looper, so the receiver
     * runs on the main thread whichever thread the callback came on.
     */
    private void trackInstallReferrer(final String referrerUrl) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                CampaignTrackingReceiver campaignTrackingReceiver = new CampaignTrackingReceiver();
                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referrerUrl);
                campaignTrackingReceiver.onReceive(getApplicationContext(), intent);
            }
        });
    }

    /**
     * Same forwarding as trackInstallReferrer, but to the Tag Manager receiver.
     */
    private void trackInstallReferrerforGTM(final String referrerUrl) {
        new Handler(getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                InstallReferrerReceiver campaignTrackingReceiver = new InstallReferrerReceiver();

                Intent intent = new Intent("com.android.vending.INSTALL_REFERRER");
                intent.putExtra("referrer", referrerUrl);
                campaignTrackingReceiver.onReceive(getApplicationContext(), intent);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        checkInstallReferrer();

        app = (GADMaster) getApplication();
        btnplay = findViewById(R.id.btnplay);
        btnmore = findViewById(R.id.btnmore);

        layAd = findViewById(R.id.imageView3);
        final FirebaseAnalytics firebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // createAd runs on the application object at start; onResume later asks it to load the
        // banner into layAd.
        app.createAd();

        btnmore.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View view) {

                // Disabling the button for 3000 ms keeps repeated taps from logging extra events
                // and opening the dialog again.
                btnmore.setEnabled(false);
                final Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        btnmore.setEnabled(true);
                    }
                }, 3000);

                //report more apps click
                Bundle params = new Bundle();
                params.putString("MoreApps_Method", "onClick");
                firebaseAnalytics.logEvent("MoreAppsEvent__onCLick", params);

                new MoreAppsDialogBox().showMoreAppDialog(MainScreen.this);

            }
        });
        btnplay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // isAdSeen is reset to false in the "isPackUnlock" file on every play tap; commit
                // writes it synchronously, so SelectPack reads the reset value when it starts.
                SharedPreferences pref1 = getSharedPreferences("isPackUnlock", MODE_PRIVATE);
                SharedPreferences.Editor editor1 = pref1.edit();
                editor1.putBoolean("isAdSeen", false);
                editor1.commit();
                startActivity(new Intent(MainScreen.this, SelectPack.class));
            }

        });

    }

    /**
     * Reads the whole data.json asset into one buffer sized from available() and decodes it as
     * UTF-8; returns null if opening or reading throws IOException.
     */
    public String loadJSONFromAsset() {
        String json = null;
        try {
            InputStream is = getAssets().open("data.json");
            int size = is.available();
            byte[] buffer = new byte[size];
            is.read(buffer);
            is.close();
            json = new String(buffer, "UTF-8");
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        return json;
    }

    @Override
    protected void onResume() {

        app.loadAd(layAd);


        super.onResume();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // After the default back handling, finishAffinity also finishes the activities below this
        // one in the task that share its affinity, so back here exits the app's screens.
        ActivityCompat.finishAffinity(this);
    }
}
