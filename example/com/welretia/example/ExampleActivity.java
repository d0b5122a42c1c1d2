/*
 * Builds one full-screen text view as the game, then the four channel objects, and only then
 * forwards onCreate, so any callback those objects register while being built already receives it.
 * The activity keeps the objects in public fields so a driver can call them directly. Every
 * forwarded event goes through forward, which reads WelretiaSDK's callback list afresh each time.
 * Most overrides call super first and the callbacks afterwards. onBackPressed and
 * onRequestPermissionsResult skip super, so only the callbacks react to them.
 */
package com.welretia.example;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.welretia.channel.m3839.M3839Pay;
import com.welretia.channel.m3839.M3839User;
import com.welretia.sdk.IActivityCallback;
import com.welretia.sdk.WelretiaSDK;
import com.welretia.sdk.channel.csjMob.ad.MobAd;
import com.welretia.sdk.channel.csjMob.ad.MobExtraAd;

import java.util.function.Consumer;

/**
 * The host's part: creates the plug-ins and forwards the activity's lifecycle to the callbacks
 * they register.
 */
public class ExampleActivity extends Activity {
    /**
     * Public so a driver can call the channel objects by name; set in onCreate and null before it
     * runs.
     */
    public M3839User user;
    public M3839Pay pay;
    public MobAd ads;
    public MobExtraAd extraAds;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView game = new TextView(this);
        game.setText("Example game");
        game.setTextSize(24);
        game.setGravity(Gravity.CENTER);
        game.setBackgroundColor(Color.rgb(40, 60, 90));
        game.setTextColor(Color.WHITE);
        setContentView(game);
        // Created after setContentView and before the forwarded onCreate, so the window exists
        // when they are built and anything they register is in the list by the time forward runs.
        user = new M3839User(this);
        pay = new M3839Pay(this);
        ads = new MobAd(this);
        extraAds = new MobExtraAd(this);
        forward(callback -> callback.onCreate());
    }

    @Override
    protected void onStart() {
        super.onStart();
        forward(callback -> callback.onStart());
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        forward(callback -> callback.onRestart());
    }

    @Override
    protected void onResume() {
        super.onResume();
        forward(callback -> callback.onResume());
    }

    @Override
    protected void onPause() {
        super.onPause();
        forward(callback -> callback.onPause());
    }

    @Override
    protected void onStop() {
        super.onStop();
        forward(callback -> callback.onStop());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        forward(callback -> callback.onDestroy());
    }

    @Override
    public void onBackPressed() {
        // No super call, so Activity's default back handling, which would finish the activity,
        // does not run; only the registered callbacks react to the key.
        forward(callback -> callback.onBackPressed());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        forward(callback -> callback.onNewIntent(intent));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        forward(callback -> callback.onActivityResult(requestCode, resultCode, data));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarded without a super call; each callback receives the same arrays the system passed
        // in.
        forward(callback -> callback.onRequestPermissionResult(requestCode, permissions, grantResults));
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        forward(callback -> callback.onConfigurationChanged(newConfig));
    }

    private void forward(Consumer<IActivityCallback> call) {
        // The list is fetched on every event, so callbacks registered between two events receive
        // the later ones, in the order the SDK returns them.
        for (IActivityCallback callback : WelretiaSDK.getInstance().getActivityCallbacks()) {
            call.accept(callback);
        }
    }
}
