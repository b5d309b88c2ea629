/*
 * Picks the first screen after launch. Online, it starts DeviceToken, CheckVersion and
 * LoadQuotesAsync, and CheckVersion answers through onPostVersion. That callback shows the update
 * prompt, opens Register on first run, or starts GetImage. GetImage's OnPost opens LiveImage over
 * a blurred copy of this screen or goes straight to MainActivity. Offline, a two-second timer
 * opens Register on first run and MainActivity otherwise.
 */
package com.ralmevia;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

import com.ralmevia.Blur.BlurBehind;
import com.ralmevia.Blur.OnBlurCompleteListener;
import com.ralmevia.async.CheckVersion;
import com.ralmevia.async.DeviceToken;
import com.ralmevia.async.GetImage;
import com.ralmevia.async.LoadQuotesAsync;
import com.ralmevia.utils.Constatnts;
import com.ralmevia.utils.Functions;
import com.ralmevia.utils.PreferenceUtils;

public class SplashScreen extends AppCompatActivity
        implements GetImage.OnPostlistener, CheckVersion.OnPostVersionListener {
    Context context;
    PreferenceUtils utils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        context = this;
        utils = new PreferenceUtils(context);

        if (Functions.isOnline(context)) {
            // Runs on the shared thread pool, so it runs alongside the tasks started with execute
            // below rather than ahead of them on AsyncTask's serial executor.
            new DeviceToken(context).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }

        // Read once here for the offline path; onPostVersion reads the preference again when the
        // version check finishes.
        final boolean isfirst = utils.getPrefrence(Constatnts.KEY_ISFIRST, true);

        if (Functions.isOnline(context)) {
            new CheckVersion(context).execute();
            new LoadQuotesAsync(context).execute();
        } else {
            // The 4000 ms interval is longer than the 2000 ms total, so no tick falls between
            // start and finish and the timer only delays navigation by two seconds.
            new CountDownTimer(2000, 4000) {
                @Override
                public void onTick(long l) {
                    System.out.println("tick");
                }

                @Override
                public void onFinish() {
                    if (isfirst) {
                        startActivity(new Intent(SplashScreen.this, Register.class));
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        finish();
                    } else {
                        startActivity(new Intent(SplashScreen.this, MainActivity.class));
                        overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                        finish();
                    }
                }
            }.start();
        }
    }

    @Override
    public void OnPost() {
        // An empty saved image path, or one containing noimage, skips the live image screen.
        if (utils.getPrefrence(Constatnts.IMG, "").contains("noimage") || utils.getPrefrence(Constatnts.IMG, "").isEmpty()) {
            startActivity(new Intent(this, MainActivity.class));
            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
            finish();

        } else {
            // The (Activity) cast holds because context is this activity; LiveImage opens only
            // after the blur completes and receives the saved path as imgpath.
            BlurBehind.getInstance()
                    .execute((Activity) context, new OnBlurCompleteListener() {
                        @Override
                        public void onBlurComplete() {
                            Intent i = new Intent(context, LiveImage.class);
                            i.putExtra("imgpath", utils.getPrefrence(Constatnts.IMG, ""));
                            startActivity(i);
                            overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                            finish();
                        }
                    });
        }
    }

    @Override
    public void onPostVersion(boolean isUpdate) {
        if (isUpdate) {
            Functions.postVersion((Activity) context);
        } else {
            if (utils.getPrefrence(Constatnts.KEY_ISFIRST, true)) {
                startActivity(new Intent(SplashScreen.this, Register.class));
                overridePendingTransition(R.anim.fadein, R.anim.fadeout);
                finish();

            } else {
                new GetImage(context).execute();
            }
        }
    }
}
