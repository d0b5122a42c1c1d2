/*
 * Handles the network-tip case using the manager's activity, its anti-addiction config and its
 * retry counter.
 */
package sdk.antiaddiction.dialog;

import sdk.core.SdkConfig;

public class ShowTipTask  implements Runnable {
    public final FirstDialogManager host;
    public ShowTipTask(FirstDialogManager host) {
        this.host = host;
    }
    @Override
    public void run() {
        // showNetworkTip 1 shows the tip dialog; any other value restarts the timer in retry mode
        // with the report interval.
        if (SdkConfig.showNetworkTip == 1) {
            // The fragment manager is searched by tag first, so an existing tip dialog is reused
            // and only shown again when it is not visible, instead of adding a second copy.
            host.tipDialog = (AntiTipDialogFragment) host.activity.getFragmentManager()
                    .findFragmentByTag("com.hykb.sdk:anti.tip");
            if (host.tipDialog == null) {
                host.tipDialog = AntiTipDialogFragment.newInstance();
                host.tipDialog.show(host.activity.getFragmentManager(), "com.hykb.sdk:anti.tip");
            } else {
                if (!host.tipDialog.isVisible()) {
                    host.tipDialog.show(host.activity.getFragmentManager(), "com.hykb.sdk:anti.tip");
                }
            }
            host.onTipShown();
            // Refetches only while retryTimes is below 2, so each manager gets at most two
            // refetches unless the counter is reset. Each refetch cancels reporting and stops the
            // timer before the counter rises.
            if (host.antiConfig.retryCount > 0 && host.retryTimes < 2) {
                host.fetchConfig(host.userId, host.userToken, 0L);
                ReportManager.Holder.INSTANCE.cancel();
                CountdownTimer.getInstance().stop();
                host.retryTimes++;
            }
        } else {
            CountdownTimer.getInstance().setInterval(200);
            CountdownTimer.getInstance().start(host.antiConfig.reportInterval);
        }
    }
}
