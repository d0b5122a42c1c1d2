/*
 * Calls the manager's showConfigList with the stored list when run, so that call can be posted to
 * run later.
 */
package sdk.antiaddiction.dialog;

import java.util.List;

public class ShowListTask  implements Runnable {
    public final FirstDialogManager host;
    public final List configList;
    public ShowListTask(FirstDialogManager host, List configList) {
        this.host = host;
        this.configList = configList;
    }
    @Override
    public void run() {
        FirstDialogManager.showConfigList(host, this.configList);
    }
}
