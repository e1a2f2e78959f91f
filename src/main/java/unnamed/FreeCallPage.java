/*
 * Drives a phone-number form that requests free call credit. The constructor fills in the stored
 * local number and shows the form at once; onResult checks the input and queues this object on the
 * shared worker; execute then sends the server request and shows the outcome. A successful reply
 * leaves a call target in callTarget, and the later confirm command passes it to a new
 * CallHandler, so execute must finish before that command arrives.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

public final class FreeCallPage implements ActionListener, ScreenListener {

    public FreeCallPage() {
        super();
        this.phoneNumber = SettingsStore.getLocalNumber();

        this.showForm();
    }

    public final void setParent(ListModel pr_parent) {
    }

    public final void showForm() {
        FormPage pf;
        (pf = new FormPage()).title = "获取免费话费";
        pf.footer = "郑重声明：填写的手机号码将用来获取赠送话费，不会产生其他任何费用。如果您已经是蛙聊用户，请选择“已有账号”填写账号。";
        pf.addTextItem(3, "0", "您的手机号码", this.phoneNumber, 16);
        DialogMenu menu;
        (menu = new DialogMenu()).addItem(200, "", "确认", -1);
        menu.addItem(100053, "", "已有账号", 1);

        HBMain.instance.screen.showForm(pf, menu, this);
    }

    /**
     * Command 200 is the form's confirm item and 100027 the confirm button of the success dialog
     * built in execute. 100053 is the existing-account item, shared by the form and by the back
     * button of the prefixed error dialog.
     */
    public final void onResult(FormPage pf, int command) {
        switch (command) {
            case 200:
                this.phoneNumber = pf.getItem(0).getText();
                // Accepts 7 to 16 characters that are all digits: 1234567 passes, 12345 is
                // rejected as too short, and 12345a7 is rejected for its non-digit.
                if (!"".equals(this.phoneNumber) && this.phoneNumber.length() <= 16 && this.phoneNumber.length() >= 7) {
                    if (StringUtil.isDigits(this.phoneNumber)) {
                        HBMain.instance.screen.showProgress("申请赠送话费中...");

                        // The number is stored before the request is queued, so it is kept even
                        // when the request later fails.
                        SettingsStore.setLocalNumber(this.phoneNumber);
                        HBMain.instance.worker.submit(this);
                    } else {
                        HBMain.instance.screen.showAlert("您的输入信息中存在非法字符，请重新输入！", this);
                    }
                } else {
                    HBMain.instance.screen.showAlert("您输入的手机号码不规范，请重新输入！", this);
                }
                break;

            case 100027:
                new CallHandler(this.callTarget);
                break;

            case 100053:
                (new ContactPage()).setParent(null);
                break;
        }
    }

    public final void execute() {
        try {
            new ServerApi();
            DataBundle bundle = new DataBundle();
            ContactInfo info = new ContactInfo();

            ResultMessage errorText = new ResultMessage();
            ResultMessage extraText = new ResultMessage();
            ResultMessage valueText = new ResultMessage();
            ResultMessage replyText = new ResultMessage();

            String certID = SettingsStore.getCallNumber();

            int status;
            status = ServerApi
                .fetchInfo(this.phoneNumber, "", certID, bundle, info, errorText, extraText, replyText, valueText);

            DialogMenu menu = new DialogMenu();
            String s;

            // Status 0 means success and -1 an error whose text the server supplies. Any other
            // status, and any exception, shows the busy notice unless the server sent non-empty
            // text, in which case that text is shown as an alert.
            if (status == 0) {
                SettingsStore2.setLastMessage("1");
                this.callTarget = valueText.message;

                menu.addItem(100027, "", "确定", 1);
                HBMain.instance.screen.showDialog(replyText.message, menu, this);
            } else if (status == -1) {
                // a "####" prefix marks a message that offers a way back
                if ((s = replyText.message).startsWith("####")) {
                    s = s.substring("####".length());

                    menu.addItem(100053, "", "返回", 1);
                    HBMain.instance.screen.showDialog(s, menu, this);
                } else {
                    HBMain.instance.screen.showAlert(s, this);
                }
            } else if ((s = replyText.message) == null || "".equals(s)) {
                HBMain.instance.screen.showMessage(FreeCallPage.busyMessage);
            } else {
                HBMain.instance.screen.showAlert(s, this);
            }
        } catch (Exception e) {
            HBMain.instance.screen.showMessage(FreeCallPage.busyMessage);
        }
    }

    private String phoneNumber;
    private String callTarget = "";
    private static String busyMessage = "现在申请免费话费的人数过多，不妨先看看精彩的新闻、小说，和欣赏一下美图，稍后再试一试申请免费话费。";

};
