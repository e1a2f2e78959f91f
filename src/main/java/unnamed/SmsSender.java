/*
 * Drives the text-message compose screen. setParent reads the selected menu code and either opens
 * a form or shows help text. showForm builds a one-recipient or ten-recipient form, onResult
 * validates the fields and hands this object to the shared worker thread, and execute then sends
 * through ServerApi. sendMode, recipients and messageBody carry state between these steps, so
 * showForm must size recipients before onResult fills it.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

public final class SmsSender implements ActionListener, ScreenListener {
	private boolean rainbowMode = false;

	private int sendMode;

	private String[] recipients;

	private String messageBody;

	private String messageText = "";

	private ListModel request;

	public final void setParent(ListModel req) {
		request = req;

		// Codes 20608 and 20672 open the compose form. Code 20609 shows a help caption chosen by
		// the menu title, and any other title leaves the caption null.
		switch (request.codes[request.firstIndex]) {
		case 20608:
		case 20672:
			if (request.title.equals("SendRainBowMsgApp")) {
				messageText = request.names[request.firstIndex];
				if (messageText.length() > 128) {
					messageText = messageText.substring(0, 128);
				}
				rainbowMode = true;
			}
			sendMode = 1;

			// In rainbow mode the single-or-group choice comes from the menu two levels up, the
			// parent of the request's parent. Index 0 there gives single send (1) and index 1
			// gives group send (4).
			if (rainbowMode) {
				ListModel sub = HBMain.instance.menus.getMenu(request.parentName);

				ListModel res = HBMain.instance.menus.getMenu(sub.parentName);
				if (res.firstIndex == 0)
					sendMode = 1;
				else if (res.firstIndex == 1)
					sendMode = 4;
			} else if (req.title.equals("HBParkContact"))
				sendMode = 1;
			else if (request.firstIndex == 0)
				sendMode = 1;
			else if (request.firstIndex == 1)
				sendMode = 4;
			showForm();
			break;
		case 20609:
			String caption = null;
			if (req.title.equals("HBSendMsg"))
				caption = "普通短信：您可以书写您想要发送的短信内容，然后可以选择："
						+ "1)发送到手机" + "  2)群发到手机" + "\n"
						+ "其中，群发到手机，您可以一次性选择发送到不超过十个的手机号码";

			else if (req.title.equals("HBSendRainBowMsg"))
				caption = "流行短信：您可以在流行短信模板的基础上进行个性化更改，然后进行短信发送"
						+ "\n"
						+ "其中，更新流行短信" + ",您可以从我们的数据中心更新最新的流行短信模板到您的手机，"
						+ "您可以选择全部更新和分类更新，全部更新可以一次性更新所有的流行短信；"
						+ "分类更新选择某种类型七彩短信进行更新。" + "\n"
						+ "*注:您必须有充值成功的记录以后才能进行信息的发送和流行短信更新功能";
			HBMain.instance.screen.showMessage(caption);
			break;
		}
	}

	public final void showForm() {
		if (recipients == null) {
			recipients = new String[1];
			recipients[0] = "";
		}

		FormPage form = new FormPage();
		DialogMenu menu;
		(menu = new DialogMenu()).addItem(100069, "", "发送", -1);
		menu.addItem(-201, "", "返回", 1);

		if (sendMode == 1) {
			form.addTextItem(3, "0", "收件人", recipients[0], 16);
			form.addTextItem(0, "1", "短信内容", messageText, 128);
		} else if (sendMode == 4) {
			form.addTextItem(0, "1", "短信内容", messageText, 128);
			for (int cnt = 0; cnt < 10; cnt++) {
				form.addTextItem(3, "" + cnt, "收件人" + (cnt + 1) + ":", "", 16);
			}

		}

		// Sized to the form minus its body field: one slot for single send (two items), ten for
		// group send (eleven items). recipients[0] was read above as the default, so a re-shown
		// single form keeps the last number.
		recipients = new String[form.items.size() - 1];
		messageBody = new String();
		HBMain.instance.screen.showForm(form, menu, this);
	}

	public final void execute() {
		ServerApi webservice = new ServerApi();
		DataBundle info = new DataBundle();
		ResultMessage result = new ResultMessage();
		int retVal;
		if ((retVal = webservice.submitArray(sendMode, recipients, messageBody,
				info, result)) == 0) {
			HBMain.instance.screen.showMessage(result.message);
		} else
			CallHandler.showError(retVal, result.message);
	}

	public final void onResult(FormPage form, int action) {
		switch (action) {
		case 100040:
			sendMode = 1;
			showForm();
			return;
		case 100069:
			if (sendMode == 1) {
				recipients[0] = form.getItem(0).getText();
				messageBody = form.getItem(1).getText();
				if ("".equals(recipients[0])) {
					HBMain.instance.screen.showAlert("请输入收信人手机号码！", this);
					return;
				}

				if ("".equals(messageBody)) {
					HBMain.instance.screen.showAlert("请输入短信内容！", this);
					return;
				}
			} else if (sendMode == 4) {
				messageBody = form.getItem(0).getText();
				if (messageBody.equals("")) {
					HBMain.instance.screen.showAlert("请输入短信内容！", this);
					return;
				}
				// Blank recipient fields stay as empty strings in the array. An alert appears only
				// when all ten are blank.
				int emptyCount = 0;
				for (int cnt = 1; cnt < 11; cnt++) {
					recipients[cnt - 1] = form.getItem(cnt).getText();
					if ("".equals(recipients[cnt - 1])) {
						emptyCount++;
						continue;
					}

				}

				if (emptyCount == 10) {
					HBMain.instance.screen.showAlert("请输入收信人手机号码！", this);
					return;
				}
			}
			// A nonzero status shows the setup prompt instead of sending. Otherwise execute runs
			// later on the worker thread.
			if (SettingsStore.getStatus() != 0)
				HBMain.instance.screen.showSetupPrompt();
			else {

				HBMain.instance.worker.submit(this);
				break;
			}
			break;
		}
	}
}
