/*
 * Runs a two-step request based on the phone number. The number form checks and stores a phone
 * number, and execute then runs on the worker in one of two modes chosen by askingConfirmation.
 * The first mode fetches a confirmation text and shows it with a confirm button. Confirming clears
 * the flag and queues execute again for the second request, whose reply is shown as a message.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

public final class PasswordRecovery implements ActionListener, ScreenListener {

    public final void setParent(ListModel pr_parent) {
        this.askingConfirmation = true;
        this.showNumberForm();
    }

    private void showNumberForm() {
        String s = "";

        // Fills the field with the stored number when one exists and otherwise leaves it empty.
        if (!SettingsStore.getLocalNumber().equals("")) {
            s = SettingsStore.getLocalNumber();
        }

        FormPage pf;
        (pf = new FormPage()).title = "设置号码";
        pf.footer = "账号密码信息会发送到您的注册手机上，请输入您的手机号码！";
        pf.addTextItem(3, "", "电话号码：", s, 16);

        DialogMenu menu;
        (menu = new DialogMenu()).addItem(0, "", "找回密码", -1);
        menu.addItem(-201, "", "返回", 1);

        HBMain.instance.screen.showForm(pf, menu, this);
    }

    public final void execute() {
        ServerApi api = new ServerApi();
        DataBundle bundle = new DataBundle();
        ResultMessage reply = new ResultMessage();

        int status;
        // A failure in either request falls through to showError with the status and the reply
        // text.
        if (askingConfirmation) {
            if ((status = api.queryRecord(bundle, reply)) == 0) {
                DialogMenu menu;
                (menu = new DialogMenu()).addItem(100031, "", "确认",
                    -1);
                menu.addItem(-201, "", "返回", 1);

                HBMain.instance.screen.showDialog(reply.message, menu, this);
                return;
            }
        } else if ((status = api.queryNamedRecord(bundle, reply)) == 0) {
            HBMain.instance.screen.showMessage(reply.message);
            return;
        }

        CallHandler.showError(status, reply.message);
    }

    public final void showForm() {
        this.showNumberForm();
    }

    public final void onResult(FormPage pf, int command) {
        switch (command) {
            case 0:
            case 100050:
                String s;
                // Accepts 8 to 16 characters without checking for digits: 12345678 passes and
                // 1234567 is rejected.
                if (!(s = pf.getItem(0).getText()).equals("") && s.length() >= 8 && s.length() <= 16) {
                    SettingsStore.setLocalNumber(s);
                    // Set back to true so that a new number always starts again at the first step,
                    // even after a confirmation.
                    askingConfirmation = true;
                    HBMain.instance.worker.submit(this);
                } else {
                    HBMain.instance.screen.showAlert("您输入的号码不符合规范，请重新输入！", this);
                }
                break;
            case 100031:
                this.askingConfirmation = false;
                HBMain.instance.worker.submit(this);
                break;
        }
    }

    private boolean askingConfirmation;
    private static int counter = 0;

};
