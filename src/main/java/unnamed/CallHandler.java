/*
 * Shows a form for entering a peer number, runs a batch query for that number on the shared
 * worker, and reports the result on the main screen. showForm registers this object as the form's
 * listener. onResult copies the entered number into numbers and submits this object to
 * HBMain.instance.worker, which is expected to call execute. execute calls
 * ServerApi.sendBatchQuery; a zero return updates the stored status and the page cache, and any
 * other return goes to showErrorTo. showError and showErrorTo share one mapping from result codes
 * to messages and differ only in whether a plain message or a listener-bound alert is shown.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

public class CallHandler implements ActionListener, ScreenListener {
    private String[] numbers;
    private String inputNumber;

    /**
     * Maps a result code to a plain message on the main screen. If the screen's cancelled flag is
     * set, the code is forced to 501. Case 501 clears the flag, shows the generic message only
     * when errorMsg is null or empty, and then repaints. For -1, a message starting with "@#@#"
     * has that prefix stripped and is shown as a dialog with a single item; otherwise errorMsg is
     * shown as it is. Codes -200 and -201 share the generic message, and any unlisted code also
     * falls through to it.
     */
    public static void showError(int code, String errorMsg) {
        if (HBMain.instance.screen.cancelled) {
            code = 501;
        }
        switch (code) {
            case -200:
            case -201:
                HBMain.instance.screen.showMessage("好像出错了哦，请稍后重试一下，或者不妨先浏览其它的精彩内容！");
                return;
            case -202:
                HBMain.instance.screen.showMessage("由于安全设置无法访问网络！");
                return;
            case -100:
                HBMain.instance.screen.showMessage("输入参数错误！");
                return;
            case -1:
                String prefix = "@#@#";

                if (errorMsg.startsWith(prefix)) {
                    String dialogText = errorMsg.substring(prefix.length());

                    DialogMenu dm = new DialogMenu();
                    dm.addItem(100089, "", "返回", 1);
                    HBMain.instance.screen.showDialog(dialogText, dm, null);

                } else {
                    HBMain.instance.screen.showMessage(errorMsg);
                }
                return;
            case 501:
                HBMain.instance.screen.cancelled = false;
                if ((errorMsg == null) || ("".equals(errorMsg))) {
                    HBMain.instance.screen.showMessage("好像出错了哦，请稍后重试一下，或者不妨先浏览其它的精彩内容！");
                }
                HBMain.instance.screen.repaint();
                return;
        }
        HBMain.instance.screen.showMessage("好像出错了哦，请稍后重试一下，或者不妨先浏览其它的精彩内容！");
    }

    /**
     * Uses the same code mapping as showError, but every message goes through showAlert or
     * showDialog with the given listener, so that listener is tied to the message the user sees.
     */
    public static void showErrorTo(int code, String errorMsg, ScreenListener listener) {
        if (HBMain.instance.screen.cancelled) {
            code = 501;
        }
        switch (code) {
            case -200:
            case -201:
                HBMain.instance.screen.showAlert("好像出错了哦，请稍后重试一下，或者不妨先浏览其它的精彩内容！", listener);
                return;
            case -202:
                HBMain.instance.screen.showAlert("由于安全设置无法访问网络！", listener);
                return;
            case -100:
                HBMain.instance.screen.showAlert("输入参数错误！", listener);
                return;
            case -1:
                String prefix = "@#@#";

                if (errorMsg.startsWith(prefix)) {
                    String dialogText = errorMsg.substring(prefix.length());

                    DialogMenu dm = new DialogMenu();
                    dm.addItem(100089, "", "返回", 1);
                    HBMain.instance.screen.showDialog(dialogText, dm, listener);

                } else {
                    HBMain.instance.screen.showAlert(errorMsg, listener);
                }
                return;
            case 501:
                HBMain.instance.screen.cancelled = false;
                if ((errorMsg == null) || ("".equals(errorMsg))) {
                    HBMain.instance.screen.showAlert("好像出错了哦，请稍后重试一下，或者不妨先浏览其它的精彩内容！", listener);
                }
                HBMain.instance.screen.repaint();
                return;
        }
        HBMain.instance.screen.showAlert("好像出错了哦，请稍后重试一下，或者不妨先浏览其它的精彩内容！", listener);
    }

    /**
     * Shown as the form footer.
     */
    private String phoneNumber;

    /**
     * Allocates a one-slot numbers array before showing the form, because onResult writes the
     * entered number into slot 0.
     */
    public CallHandler(String phoneNumber) {
        numbers = new String[1];
        this.phoneNumber = phoneNumber;
        // phoneNumber must be assigned before this call, because showForm reads it into the
        // footer.
        showForm();
    }

    public CallHandler() {
    }

    public void showForm() {
        FormPage form = new FormPage();
        form.title = "蛙聊试用";
        form.addTextItem(3, "0", "对方号码", "", 16);
        form.footer = phoneNumber;
        DialogMenu dialog = new DialogMenu();
        dialog.addItem(100039, "", "呼叫", -1);
        dialog.addItem(-201, "", "返回", 1);
        HBMain.instance.screen.showForm(form, dialog, this);
    }

    public void setParent(ListModel ps) {
    }

    /**
     * Queries numbers[0] and is reached through the worker after onResult submits this object. The
     * type is "1" while HBMain.instance.testMode is set and "0" otherwise. sendBatchQuery fills in
     * d, contact, records and result.
     */
    public void execute() {
        new ServerApi();
        DataBundle d = new DataBundle();
        ContactInfo contact = new ContactInfo();
        Vector records = new Vector();
        ResultMessage result = new ResultMessage();

        String type = "0";
        if (HBMain.instance.testMode)
            type = "1";

        int ret = ServerApi.sendBatchQuery(0, numbers, type, d, contact, records, result);
        // On success, test mode is turned off and the contact level is stored as the status and
        // read back into HBMain.instance.status. The returned records then refresh the page cache
        // before result.message is shown.
        if (ret == 0) {// success
            HBMain.instance.testMode = false;
            SettingsStore2.setStatus(String.valueOf(contact.getLevel()));
            HBMain.instance.status = SettingsStore2.getStatus();
            PageCache.update(records, false);
            HBMain.instance.screen.showMessage(result.message);
            return;
        }
        // Errors are shown with this object as the alert listener.
        showErrorTo(ret, result.message, this);
    }

    public void onResult(FormPage form, int action) {
        switch (action) {
            case 100039: {
                // Item 0 is the number field that showForm adds.
                inputNumber = form.getItem(0).getText();

                if ("".equals(inputNumber)) {
                    HBMain.instance.screen.showAlert("对方号码不能为空，请输入！", this);
                    break;
                }

                // Each '#' becomes ',', so "123#45" is sent as "123,45".
                numbers[0] = inputNumber.replace('#', ',');
                HBMain.instance.worker.submit(this);
            }
            default:
                break;
        }
    }
}
