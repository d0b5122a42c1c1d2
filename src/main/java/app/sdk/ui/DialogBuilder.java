/*
 * Shows a view as a floating window added directly through the WindowManager, with optional
 * auto-dismiss. Setters change the LayoutParams and, while the window is up, push the change
 * through updateLayout. show adds the view and schedules a DialogTimeoutTask on a shared
 * main-thread handler keyed by this instance, and dismiss removes the view. setView must run
 * before findView, setText, setOnClickListener or show, which fail without a content view.
 */
package app.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import fcm.tip.DialogListener;

public class DialogBuilder {
    /**
     * Action codes passed to DialogListener.onAction; ACTION_TIMEOUT is sent by DialogTimeoutTask.
     */
    public static final int ACTION_CLICK_CLOSE = 1;
    public static final int ACTION_CLICK_INNER = 2;
    public static final int ACTION_TIMEOUT = 3;


    /**
     * Milliseconds before a shown window closes itself; 0 disables the timeout.
     */
    public int timeout;
    public Context context;
    public View contentView;
    public WindowManager windowManager;
    public WindowManager.LayoutParams params;
    /**
     * True between a successful addView and a successful removeView; setters check it before
     * calling updateLayout.
     */
    public boolean showing;
    public DialogListener listener;
    /**
     * Shared by all instances; each instance posts with itself as the token, so it removes only
     * its own callbacks.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public DialogBuilder(Activity context) {
        this.context = context;
        this.windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        this.params = new WindowManager.LayoutParams();
        this.params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        this.params.format = PixelFormat.TRANSLUCENT;
        this.params.windowAnimations = android.R.style.Animation_Toast;
        // setOnClickListener clears FLAG_NOT_TOUCHABLE so the view can receive clicks.
        this.params.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        this.params.packageName = context.getPackageName();
        // A full-screen activity makes the floating window full screen too.
        if((context.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0) {
            this.params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            if (this.showing) {
                this.updateLayout();
            }
        }

    }

    public DialogBuilder setGravity(int gravity) {
        this.params.gravity = gravity;
        if (this.showing) {
            this.updateLayout();
        }

        return this;
    }

    public <V extends View> V findView(int id) {
        if (this.contentView == null) {
            throw new IllegalStateException("Please setup view");
        } else {
            return this.contentView.findViewById(id);
        }
    }

    public DialogBuilder setView(int viewLayoutId) {
        // Inflating against a throwaway FrameLayout with attach set to false keeps the root's
        // layout_width and layout_height as layout params instead of leaving them null.
        this.contentView = LayoutInflater.from(context).inflate(viewLayoutId, new FrameLayout(context), false);
        ViewGroup.LayoutParams layoutParams = this.contentView.getLayoutParams();
        // The layout's size is adopted only while both dimensions are still WRAP_CONTENT, e.g. a
        // root with width MATCH_PARENT sets params.width to MATCH_PARENT.
        if (layoutParams != null && this.params.width == ViewGroup.LayoutParams.WRAP_CONTENT && this.params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            this.params.width = layoutParams.width;
            if (this.showing) {
                this.updateLayout();
            }

            this.params.height = layoutParams.height;
            if (this.showing) {
                this.updateLayout();
            }
        }

        // Gravity 0 means unset; it is taken from the layout root's params, or defaults to CENTER
        // when the type carries no gravity.
        if (this.params.gravity == 0) {
            if (layoutParams instanceof FrameLayout.LayoutParams) {
                this.setGravity(((FrameLayout.LayoutParams)layoutParams).gravity);
            } else if (layoutParams instanceof LinearLayout.LayoutParams) {
                this.setGravity(((LinearLayout.LayoutParams)layoutParams).gravity);
            } else {
                this.setGravity(Gravity.CENTER);
            }
        }

        if (this.showing) {
            this.updateLayout();
        }

        return this;
    }

    public DialogBuilder setText(int id, CharSequence text) {
        ((TextView)this.findView(id)).setText(text);
        return this;
    }

    public DialogBuilder show() {
        if (this.contentView != null && this.params != null) {
            if (this.showing) {
                // A window that is already showing is removed first, because adding the same view
                // twice throws.
                this.dismiss();
            }

            try {
                this.windowManager.addView(this.contentView, this.params);
                this.showing = true;
                // The timeout of an earlier show ends with it, so it cannot close this window.
                mainHandler.removeCallbacksAndMessages(this);
                if (this.timeout != 0) {
                    this.postDelayed(new DialogTimeoutTask(this, this.listener), this.timeout);
                }
            } catch (NullPointerException | IllegalStateException | WindowManager.BadTokenException ex) {
                ex.printStackTrace();
            }

            return this;
        } else {
            throw new IllegalArgumentException("WindowParams and view cannot be empty");
        }
    }

    public DialogBuilder setOnClickListener(int id, DialogListener listener) {
        // The ClickBinder instance is not kept here.
        new ClickBinder(this, this.findView(id), listener);
        boolean notTouchable = (this.params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0;
        if (notTouchable) {
            this.params.flags &= ~WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
            if (this.showing) {
                this.updateLayout();
            }

            if (this.showing) {
                this.updateLayout();
            }
        }

        return this;
    }

    /**
     * Negative delays are clamped to 0. Timing uses uptimeMillis, so deep sleep does not count
     * toward the delay. Returns whether the handler accepted the post.
     */
    public boolean postDelayed(Runnable runnable, long time) {
        if (time < 0L) {
            time = 0L;
        }

        long uptimeMillis = SystemClock.uptimeMillis() + time;
        return mainHandler.postAtTime(runnable, this, uptimeMillis);
    }

    public void updateLayout() {
        // Valid only while the view is attached; every caller checks showing first.
        this.windowManager.updateViewLayout(this.contentView, this.params);
    }

    public DialogBuilder dismiss() {
        // A second dismiss does nothing; if removeView throws, showing stays true.
        if (this.showing) {
            try {
                this.windowManager.removeView(this.contentView);
                this.showing = false;
            } catch (NullPointerException | IllegalArgumentException | IllegalStateException ex) {
                ex.printStackTrace();
            }
        }

        return this;
    }
}
