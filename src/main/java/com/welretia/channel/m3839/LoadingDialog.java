/*
 * A loading dialog that shows a spinning image. Its theme, layout, image view and animation are
 * all looked up by name at runtime through getIdentifier, not through compiled resource constants.
 * onCreate builds the view and starts the spin, onStart restarts it each time the dialog is shown
 * again, and onStop clears it while hidden.
 */
package com.welretia.channel.m3839;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

public class LoadingDialog extends AlertDialog {
    private Context mContext;
    private ImageView imageView;
    private Animation animation;

    public LoadingDialog(Context context) {
        // The theme is resolved by name in the caller's package; if it is not found, the id is 0
        // and AlertDialog falls back to its default dialog theme.
        super(context, context.getResources().getIdentifier("loadingDialogStyle", "style", context.getPackageName()));
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getResourceId("layout", "loading_dialog"));
        imageView = findViewById(getResourceId("id", "loading_img"));
        animation = AnimationUtils.loadAnimation(mContext, getResourceId("anim", "img_spin"));
        // A linear interpolator keeps the rotation speed constant, so the spin has no easing at
        // the start or end of each cycle.
        animation.setInterpolator(new LinearInterpolator());
        imageView.startAnimation(animation);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Skips the restart if onCreate did not set up the view or the animation.
        if (imageView == null || animation == null) {
            return;
        }
        imageView.startAnimation(animation);
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (imageView == null) {
            return;
        }
        // Stops the spin while the dialog is hidden; onStart starts it again when the dialog is
        // shown.
        imageView.clearAnimation();
    }

    /**
     * getIdentifier returns 0 when no resource of that type and name exists.
     */
    private int getResourceId(String type, String name) {
        return mContext.getResources().getIdentifier(name, type, mContext.getPackageName());
    }
}
