package sdk.antiaddiction.dialog;

import sdk.core.SdkConfig;

public class ShowTipTask  implements Runnable {
    public final FirstDialogManager host;
    public ShowTipTask(FirstDialogManager host) {
        this.host = host;
    }
    @Override
    public void run() {
        // connectTimeout 1 shows the tip dialog; any other value restarts the timer in retry mode
        // with the report interval.
        if (SdkConfig.connectTimeout == 1) {
            FirstDialogManager manager = host;
            // Reuses an existing tip dialog by tag so it is not added twice.
            manager.tipDialog = (AntiTipDialogFragment) manager.activity.getFragmentManager()
                    .findFragmentByTag("com.hykb.sdk:anti.tip");
            if (manager.tipDialog == null) {
                manager.tipDialog = AntiTipDialogFragment.newInstance();
                manager.tipDialog.show(manager.activity.getFragmentManager(), "com.hykb.sdk:anti.tip");
            } else {
                if (!manager.tipDialog.isVisible()) {
                    manager.tipDialog.show(manager.activity.getFragmentManager(), "com.hykb.sdk:anti.tip");
                }
            }
            host.onTipShown();
            // Refetches at most twice, stopping reporting and the timer before each retry.
            if (manager.antiConfig.retryCount > 0 && manager.retryTimes < 2) {
                manager.fetchConfig(manager.userId, manager.userToken, 0L);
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
