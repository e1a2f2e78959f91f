/*
 * Lets the user send the recommendation text supplied by the server as an SMS to a friend's
 * number. setParent shows the form at once when the static recommendText is already filled, and
 * otherwise queues execute on the worker to fetch it, after which execute shows the form.
 * Confirming the form stores the number, sets confirmed and queues execute again, which then sends
 * the text over a wireless messaging connection.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import java.io.IOException;

import javax.microedition.io.Connector;
import javax.wireless.messaging.MessageConnection;
import javax.wireless.messaging.TextMessage;

public final class SmsRecommender implements ScreenListener, ActionListener {

    /** true 时发送短信，false 时获取推荐内容 */
    private boolean confirmed;

    /** 推荐内容 */
    private static String recommendText = "";

    /** 要发送的 phoneNumber */
    private String phoneNumber;

    public final void showForm() {

        // 建立DialogMenu
        DialogMenu dialogMenu = new DialogMenu();
        dialogMenu.addItem(200, "", "确认", -1);
        dialogMenu.addItem(-201, "", "返回", 1);

        // 建立FormPage
        FormPage form = new FormPage();
        form.title = "推荐好友";
        form.footer = recommendText;
        form.addTextItem(3, "0", "好友电话", "",
                16);

        // 显示FormPage
        HBMain.instance.screen.showForm(form, dialogMenu, this);

    }

    public final void setParent(ListModel listModel) {
        // A non-empty cached text skips both the status check and the server request.
        if (!"".equals(recommendText)) {
            showForm();
            return;
        }
        confirmed = false;
        if (SettingsStore.getStatus() != 0) {
            HBMain.instance.screen.showSetupPrompt();
        } else {
            HBMain.instance.worker.submit(this);
        }
    }

    /**
     * 获取推荐内容或发送短信
     */
    public final void execute() {
        ServerApi api = new ServerApi();
        DataBundle bundle = new DataBundle();
        ResultMessage result = new ResultMessage();
        int rc = 0;
        // A fetch with a nonzero return code falls through to showError.
        if (!confirmed) {
            rc = api.queryRecommendation(bundle, result);
            if (rc == 0) {
                recommendText = result.message;
                HBMain.instance.screen.refresh();

                showForm();
                return;
            }
        } else {
            MessageConnection conn = null;
            try {
                conn = (MessageConnection) Connector
					.open("sms://" + phoneNumber);
			TextMessage txt = (TextMessage) conn.newMessage(MessageConnection.TEXT_MESSAGE);
			txt.setPayloadText(recommendText);
			conn.send(txt);
			// Returning here skips showError, and the finally block still closes the connection.
			return;
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The connection is closed whether the send succeeded or threw.
                try {
                    if (conn != null) conn.close();
                } catch (IOException e) {
                }
            }// end try
        }
        CallHandler.showError(rc,result.message);
    }

    /**
     * ScreenListener 接口的实现
     */
    public final void onResult(FormPage form, int commandId) {

        switch (commandId) {
            case 200:
                phoneNumber = form.getItem(0).getText();
                if ("".equals(phoneNumber)) {
                    HBMain.instance.screen.showAlert("好友电话号码,请重新输入", this);
                    return;
                }
                //待联网发送短信
                confirmed = true;
                HBMain.instance.screen.back();
                // The worker's progress display is switched off for this send before it is queued.
                HBMain.instance.worker.showProgress=false;
                HBMain.instance.worker.submit(this);
                break;
            default:
                break;
        }
    }// end method
}
