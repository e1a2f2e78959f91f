/*
 * Shows a three-field password form as soon as it is constructed and checks the entries in
 * onResult. When every check passes it submits itself to the worker, whose execute call sends the
 * old and confirmation passwords to the server. The fields are stored in onResult before execute
 * reads them, so that call order is required.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

public final class PasswordChangePage implements ActionListener, ScreenListener {

    private String oldPassword;
    private String newPassword;
    private String confirmPassword;
    /**
     * Command id of the confirm item, matched again in onResult.
     */
    private static int submitCode = 1;

    public PasswordChangePage() {
        this.showForm();
    }

    public final void showForm() {
        FormPage form = new FormPage();
        form.title = "\u4fee\u6539\u5bc6\u7801";

        // onResult reads these fields back by position 0, 1 and 2, so their order must match.
        form.addTextItem(2, "0", "\u65e7\u5bc6\u7801", "", 8);
        form.addTextItem(2, "1", "\u65b0\u5bc6\u7801", "", 8);
        form.addTextItem(2, "2", "\u786e\u8ba4\u65b0\u5bc6\u7801", "", 8);

        DialogMenu dialog = new DialogMenu();
        dialog.addItem(submitCode, "", "\u786e\u5b9a", -1);
        dialog.addItem(-201, "", "\u8fd4\u56de", 1);

        HBMain.instance.screen.showForm(form, dialog, this);
    }

    /**
     * Intentionally does nothing; this page has no list parent.
     */
    public final void setParent(ListModel listModel) {}

    public final void execute() {
        ServerApi serverApi = new ServerApi();
        DataBundle settings = new DataBundle();
        ResultMessage result = new ResultMessage();
        // Validation has already ensured confirmPassword equals newPassword, so this sends the new
        // password.
        int status = serverApi.updateProfile(this.oldPassword, this.confirmPassword, settings, result);
        if (status == 0) {
            HBMain.instance.screen.showMessage(result.message);
        } else {
            // Errors are reported with this page as the listener, so the user returns to the form.
            CallHandler.showErrorTo(status, result.message, this);
        }
    }

    public final void onResult(FormPage form, int commandId) {
        if (commandId == submitCode) {
            this.oldPassword = form.getItem(0).getText();
            this.newPassword = form.getItem(1).getText();
            this.confirmPassword = form.getItem(2).getText();
            // Checks run in order and the first failure alerts and stops, e.g. an empty old
            // password is reported before it is compared with the stored one.
            if (SettingsStore.getStatus() != 0) {
                HBMain.instance.screen.showSetupPrompt();
            } else if (this.oldPassword.equals("")) {
                HBMain.instance.screen.showAlert("\u65e7\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", this);
            } else if (!this.oldPassword.equals(SettingsStore.getPassword())) {
                HBMain.instance.screen.showAlert("\u65e7\u5bc6\u7801\u9519\u8bef\uff01", this);
            } else if (this.newPassword.equals("")) {
                HBMain.instance.screen.showAlert("\u65b0\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a\uff01", this);
            } else if (!StringUtil.isDigits(this.newPassword)) {
                HBMain.instance.screen.showAlert("\u60a8\u7684\u8f93\u5165\u4fe1\u606f\u4e2d\u5b58\u5728\u975e\u6cd5\u5b57\u7b26\uff0c\u8f93\u5165\u5185\u5bb9\u53ea\u80fd\u4e3a\u6570\u5b57\uff0c\u8bf7\u91cd\u65b0\u8f93\u5165\u3002", this);
            } else if (!this.newPassword.equals(this.confirmPassword)) {
                HBMain.instance.screen.showAlert("\u4e24\u6b21\u8f93\u5165\u65b0\u5bc6\u7801\u4e0d\u4e00\u81f4\uff01", this);
            } else {
                HBMain.instance.worker.submit(this);
            }
        }
    }
}
