/*
 * Loads the user's profile from the server on a worker thread, shows it as an editable form, and
 * sends the edited values back. The confirmed flag decides which request execute makes: false
 * fetches the profile into the static pendingResult and shows the form, and true submits the
 * fields that onResult captured. setParent clears the flag and starts the fetch; confirming the
 * form sets it and, when SettingsStore reports status 0, queues the submit.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import javax.microedition.lcdui.Choice;

/**
 * 处理完善信息
 */
public final class ProfileEditor implements ScreenListener, ActionListener {
    /**
     * Held between the fetch in execute and showForm, which does nothing while it is null.
     */
    private static ContactInfo pendingResult;
    private String birthday;
    private String signature;
    private boolean confirmed;
    private String gender;
    private String city;
    private String nickname;

    public final void showForm() {
        if (pendingResult != null) {
            // Each getter's value is written back by execute through the setter in the same
            // pairing, so the fields round-trip unchanged.
            String nickname = pendingResult.getPhone();// n1
            String gender = pendingResult.getAvatar();// sex
            String birthday = pendingResult.getGender();// bir
            String city = pendingResult.getCity();// city
            String signature = pendingResult.getSign();// sign
            // Nickname and signature are cut to 64 characters to match their items' maximum
            // length; a birthday that is not exactly 10 characters long is replaced with a fixed
            // default.
            if (nickname.length() > 64) {
                nickname = nickname.substring(0, 64);
            }
            if (birthday.length() != 10) {
                birthday = "1970-01-31";
            }
            if (signature.length() > 64) {
                signature = signature.substring(0, 64);
            }
            boolean[] selected = new boolean[2];
            // Index 1 matches the "男" label and index 0 matches "女" in the option labels below;
            // any other value leaves both unselected.
            if ("男".equals(gender)) {
                selected[1] = true;
            } else if ("女".equals(gender)) {
                selected[0] = true;
            }

            FormPage page = new FormPage();
            page.title = "个人信息设置";
            // The argument order is input type, label, value, text, max length, so "0" is the
            // label and the prompt is the value.
            page.addTextItem(0, "0", "昵称：", nickname, 64);
            page.addChoiceItem(Choice.EXCLUSIVE, "0", "性别：", new String[] { "0","1" }, new String[] { "女",
                    "男" }, selected);
            page.addTextItem(4, "1", "生日：", birthday, 18);
            page.addTextItem(0, "2", "城市：", city, 64);
            page.addTextItem(0, "3", "签名：", signature, 64);

            DialogMenu menu = new DialogMenu();
            menu.addItem(100065, "", "确认", -1);
            menu.addItem(-201, "", "返回", 1);
            HBMain.instance.screen.showForm(page, menu, this);
        }
    }// end method

    public final void setParent(ListModel model) {
        confirmed = false;
        //调用请求
        requestRefresh();
    }

    private void requestRefresh() {
        HBMain.instance.worker.submit(this);
    }
    public final void execute() {
        ServerApi api = new ServerApi();
        DataBundle bundle = new DataBundle();
        ResultMessage result = new ResultMessage();
        int rc = 0;
        try {
            // A fetch result with no phone field counts as failure and only shows the message.
            if (!confirmed) {
                ContactInfo mobInfo = new ContactInfo();
                rc = api.submitMessage(bundle, result, SettingsStore.getUserId(), mobInfo);
                if (rc == 0) {
                    if (mobInfo.getPhone() == null) {
                        HBMain.instance.screen.showMessage("好像出错了哦，请稍后重试一下，或者不妨先浏览其它的精彩内容！");
                        return;
                    }
                    pendingResult = mobInfo;
                    showForm();

                    HBMain.instance.screen.refresh();
                    return;
                }
            } else {
                ContactInfo ci = new ContactInfo();
                ci.setNickname(SettingsStore.getUserId());
                ci.setPhone(nickname);
                ci.setAvatar(gender);
                ci.setGender(birthday);
                ci.setCity(city);
                ci.setSign(signature);
                rc = api.queryWithAccount(bundle, result, ci);
                if (rc == 0) {
                    HBMain.instance.screen.showMessage(result.message);
                    return;
                }
            }
            CallHandler.showError(rc,result.message);
        } catch (Exception exception) {
            HBMain.instance.screen.showMessage("好像出错了哦，请稍后重试一下，或者不妨先浏览其它的精彩内容！");
        }
    }

    public final void onResult(FormPage form, int commandId) {
        switch (commandId) {
            case 100065:
                confirmed = true;
                nickname = form.getItem(0).getText();
                // Items are read by the positions added in showForm: 0 nickname, 1 gender, 2
                // birthday, 3 city, 4 signature.
                int sex = FormPage.getSelectedIndex(form.getItem(1));
                gender = form.getItem(1).getOptionLabels()[sex];
                birthday = form.getItem(2).getText();
                city = form.getItem(3).getText();
                signature = form.getItem(4).getText();
                // A nonzero status shows the setup prompt instead of submitting; the captured
                // values and the confirmed flag are kept.
                if (SettingsStore.getStatus()!= 0) {
                    HBMain.instance.screen.showSetupPrompt();
                } else {
                    confirmed = true;
                    requestRefresh();
                }

                break;
        }
    }
}
