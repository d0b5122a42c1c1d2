/*
 * Runs the action for one config. Type 1 passes the stored list to the manager's showConfigList;
 * type 2 shows the config's content and link as a notice, then dismisses the anti-addiction dialog
 * if the manager still holds one. A null config or any other type does nothing.
 */
package sdk.antiaddiction.dialog;

import android.app.DialogFragment;

import dorverex.model.DorveRexBean;

import java.util.List;

public class DialogActionTask  implements Runnable {
    public final FirstDialogManager host;
    public final DorveRexBean config;
    public final List configList;
    public DialogActionTask(FirstDialogManager host, DorveRexBean config, List configList) {
        this.host = host;
        this.config = config;
        this.configList = configList;
    }
    @Override
    public void run() {
        if (config != null && config.type == 1) {
            FirstDialogManager.showConfigList(host, configList);
        } else if (config != null && config.type == 2) {
            host.showNotice(config.content, config.link);
            DialogFragment anti = host.getAntiDialog();
            if (anti != null) {
                anti.dismiss();
            }
        }
    }
}
