package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

public final class ContactPage implements ActionListener, ScreenListener {

    private String localNumber;
    private String account;
    private String password;

    public ContactPage() {
        this.showForm();
    }

    public final void setParent(ListModel listModel) {}

    public final void showForm() {
        FormPage form = new FormPage();
        form.title = "账号设置";

        form.addTextItem(3, "0", "本机号码", SettingsStore.getLocalNumber(), 16);
        form.addTextItem(2, "1", "账号", SettingsStore.getUserId(), 16);
        form.addTextItem(2, "2", "密码", "", 16);

        DialogMenu dialog = new DialogMenu();
        dialog.addItem(200, "", "确定", -1);
        dialog.addItem(-201, "", "返回", 1);

        HBMain.instance.screen.showForm(form, dialog, this);
    }

    public final void execute() {
        DataBundle settings = new DataBundle();
        ContactInfo info = new ContactInfo();
        ResultMessage result = new ResultMessage();
        int status = ServerApi.queryWithVector(this.localNumber, this.account, this.password, settings, info, new Vector(), result);
        if (status == 0) {
            SettingsStore2.setStatus(String.valueOf(info.getLevel()));
            HBMain.instance.status = SettingsStore2.getStatus();
            HBMain.instance.screen.showMessage(result.message);
        } else {
            CallHandler.showErrorTo(status, result.message, this);
        }
    }

    public final void onResult(FormPage form, int commandId) {
        if (commandId == 200) {
            this.localNumber = form.getItem(0).getText();
            this.account = form.getItem(1).getText();
            this.password = form.getItem(2).getText();
            if (this.account.equals("") || this.password.equals("")) {
                HBMain.instance.screen.showAlert("账号和密码不能为空，请重新输入！", this);
            } else {
                HBMain.instance.worker.submit(this);
            }
        }
    }
}
