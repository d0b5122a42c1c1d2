/*
 * Robolectric tests for the 3839 channel's pay and exit paths. One test calls pay and checks the
 * last line the SDK singleton recorded in its `received` list. The other sets the channel
 * parameters, builds the user object and calls exit. It then polls the shown dialogs until the
 * confirmation dialog appears, presses its negative button and polls again until the dialog is
 * gone.
 */
package com.welretia.channel.m3839;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;

import com.welretia.sdk.PayParams;
import com.welretia.sdk.SDKParams;
import com.welretia.sdk.WelretiaSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class ChannelTest {

    @Test
    public void payIsReportedAsFailed() {
        // An empty PayParams is enough here, because the test only checks how the failure is
        // reported to the host.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new M3839Pay(activity).pay(new PayParams());
        List<String> received = WelretiaSDK.getInstance().received;
        // Only the last entry is compared, so lines that earlier tests left in the shared
        // `received` list do not affect the result.
        assertEquals("host: onPayFailed WelretiaPay disabled", received.get(received.size() - 1));
    }

    /**
     * exit() builds the dialog on its own looper thread, so the test waits for it to show and,
     * after the cancel click, to go away. The exit button ends the process and is not pressed.
     */
    @Test
    public void exitAsksToConfirmAndCancelDismisses() throws InterruptedException {
        Properties properties = new Properties();
        properties.setProperty("M3839_GAME_ID", "1001");
        properties.setProperty("M3839_CONTACT", "contact");
        properties.setProperty("M3839_ORIENTATION", "portrait");
        // The SDK singleton gets these parameters before M3839User is constructed, and they stay
        // in place for later tests in the same process.
        WelretiaSDK.getInstance().setSDKParams(new SDKParams(properties));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        M3839User user = new M3839User(activity);
        // Runs the tasks that the construction queued on the main looper before exit() is called.
        shadowOf(Looper.getMainLooper()).idle();

        user.exit();
        AlertDialog dialog = null;
        // Polls at most 100 times with 50 ms sleeps, so it waits about five seconds, and stops as
        // soon as exitDialog() finds the dialog.
        for (int i = 0; i < 100 && dialog == null; i++) {
            Thread.sleep(50);
            dialog = exitDialog();
        }
        assertNotNull(dialog);
        // Presses the negative button, not the one that ends the process.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Uses the same bounded wait, because the dismissal also happens on the dialog's own
        // thread.
        for (int i = 0; i < 100 && dialog.isShowing(); i++) {
            Thread.sleep(50);
        }
        assertFalse(dialog.isShowing());
    }

    /**
     * Scans Robolectric's record of every dialog shown so far and returns the first AlertDialog
     * that is still showing and whose title equals the given text; it returns null when none
     * matches yet.
     */
    private static AlertDialog exitDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && dialog.isShowing()
                    && "温馨提示".equals(String.valueOf(shadowOf((AlertDialog) dialog).getTitle()))) {
                return (AlertDialog) dialog;
            }
        }
        return null;
    }
}
