/*
 * Shows recharge forms or fixed help texts based on a numeric command taken from the request,
 * checks what the user enters, and sends recharge calls to the server. setParent chooses the
 * command and either builds a form through showForm or shows a message. onResult stores the
 * entered values and the chosen action in fields and, if the checks pass, submits this object to
 * the worker. execute reads those same fields to pick and fill the server call, so onResult must
 * set them first.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

public final class RechargePage implements ActionListener, ScreenListener {
	private ListModel	request	= null;
	private String		cardNumber;
	private String		cardPassword;
	private String		amount;
	private int			command;
	private int			action;
	/**
	 * Field descriptions for the dynamic form. They are kept between calls, so command 24771
	 * reuses whatever 24770 last loaded.
	 */
	private EntryData[]	items;
	/**
	 * entries holds field labels and fieldValues holds the matching entered values, in the same
	 * order, for the 100019 call.
	 */
	private Vector		entries;
	private Vector		fieldValues;

	public final void setParent(ListModel request) {
		this.request = request;
		if (this.request.codes == null) {
			command = this.request.handlerCode;
		} else {
			command = this.request.codes[this.request.firstIndex];
		}
		// Commands 24640, 24770 and 24771 open forms; 24642 and 80104 only show fixed text; any
		// other command does nothing.
		switch (command) {
			case 24640:
			case 24770:
			case 24771:
				showForm();
				return;
			case 24642:
				HBMain.instance.screen.showMessage("****充值卡充值方式****\n一、我要充值\n1.充值卡号：序列号\n例如神州行面值100元充值示范:07325192294592005\n2.充值密码：神州行充值卡密码\n3.充值面额：神州行充值卡上面的金额，例如30,50,100等\n二、替人充值\n1.替人充值的卡号或手机号码：您要替他人充值的蛙聊账号或手机号码\n2.充值卡号、充值密码、充值面额（同上）\n注:充值成功后,请等待3—5分钟后查询余额");
				return;
			case 80104:
				HBMain.instance.screen.showMessage("1、国内不分长短途,统一资费, 每分钟0.15元，相比其它通讯费更便宜；蛙聊更好的是，它可以多方群聊，最多可10人同时进行通话，计费标准是按人数倍率计算，且仅对发起方收取通话费用，其它参与方不进行收费。\n2、使用本功能前，请先确认你的SIM卡是否已开通GPRS（无线上网功能）；呼叫发起时会产生少量的GPRS流量费（约1KB，1-3分钱左右，省份有差异），呼叫成功后就不再使用GPRS流量，建议使用当地的GPRS包月套餐，关于如何开通GPRS包月，请拨打当地的免费电话：移动—10086、联通—10010咨询。\n3、使用本功能前，需要先取得蛙聊账号：你可以在初次安装的【蛙聊】主菜单里操作：获取免费体验账号（仅限一次）,进行呼叫体验（1-10分钟）或者购买蛙聊开户卡；如果需要继续使用本业务，请购买中国移动神州行充值卡或【蛙聊】充值卡充值。\n4、进入蛙聊主菜单，在【账户】→【账号设置】里设置本机号码（为初次打开蛙聊填入的本手机号码，不需要填入）、账户、密码，以便进行拨打电话和查询账户余额等功能的操作；【系统】→【网络设置】：可以在cmwap和cmnet代理连接间选择，默认cmnet。\n5、此时可以操作【查询余额】核对开户卡里的话费余额。\n6、使用【蛙聊】拨打电话的操作方法：\n1）用户正确设置好账户和密码后，可以通过选择【双方通话】或【多方群聊】来操作发起电话呼叫。\n2）在进行多方群聊过程中，呼叫发起人可以操作＊对方电话号码＃来增加或减少参与通话方。\n3）注意：使用【蛙聊】拨打固定电话，号码前需要加区号。\n7、充值说明：\n1）【蛙聊】支持使用全国通用的中国移动充值卡充值。\n2）打开【蛙聊】，在主菜单【充值】里选择对应的充值卡，然后在对应栏里填入充值卡卡号、密码、面额，操作完成后请等待2—5分钟后查询余额，核对【蛙聊】账户卡里的话费余额即充值成功。\n最新优惠消息、本业务详细信息或有疑难问题，请访问业务主页：http://www.service.example/，客服电话: 0000-0000001，投诉热线: 0000-0000002，QQ:000000000。");
			default:
				return;
		}
	}

	public final void showForm() {
		if (command == 24640) {
			FormPage form;
			(form = new FormPage()).title = request.options[request.firstIndex];
			form.footer = "所填写充值金额必须与卡面金额一致,否则若由此带来的损失,本公司概不负责";
			// These titles add two account fields, with ids 3 and 4, ahead of the card fields.
			if (request.title.equals("HBGuestFill") || request.title.equals("202")) {
				form.addTextItem(2, "3", "请输入充值账号或手机号码", "", 16);
				form.addTextItem(2, "4", "确认充值账号或手机号码", "", 16);
			}
			form.addTextItem(2, "0", "充值卡号(序列号)", "", 30);
			form.addTextItem(2, "1", "充值卡密码", "", 30);
			form.addTextItem(2, "2", "充值卡面额", "", 4);
			DialogMenu menu;
			(menu = new DialogMenu()).addItem(100018, "", "充值", -1);
			menu.addItem(-201, "", "返回", 1);
			HBMain.instance.screen.showForm(form, menu, this);
			return;
		}
		// Any command other than the three form commands falls back to the main menu.
		if (command != 24770 && command != 24771) {
			HBMain.instance.screen.showMainMenu();
			return;
		}
		if (command == 24770) {
			items = (EntryData[]) DataLoader.cachedItems
					.elementAt(request.firstIndex);
		}
		int i;
		int length = items.length;
		FormPage form;
		(form = new FormPage()).title = request.options[request.firstIndex];
		for (i = 0; i < length; ++i) {
			// Type 2 entries become text fields whose id is their index. Any other entry becomes
			// the footer, so the last such entry wins.
			if (items[i].type == 2) {
				int inputType = 0;
				// inputMode 1 maps to input type 2, the same type the fixed form uses for all its
				// fields; every other mode maps to 0.
				if (items[i].inputMode == 1) {
					inputType = 2;
				}
				form.addTextItem(inputType, new StringBuffer().append(i).toString(),
						items[i].caption, "", items[i].maxLength);
			} else {
				form.footer = items[i].caption;
			}
		}
		DialogMenu menu;
		(menu = new DialogMenu()).addItem(100019, "", "充值", -1);
		menu.addItem(-201, "", "返回", 1);
		HBMain.instance.screen.showForm(form, menu, this);
	}

	public final void execute() {
		ServerApi pagedApi = new ServerApi();
		ServerApi infoApi = new ServerApi();
		DataBundle dataBundle = new DataBundle();
		ResultMessage resultMessage = new ResultMessage();
		int result = -1;
		int selectedIndex = 0;
		// Only the 100019 path needs this numeric id; a non-numeric name makes parseInt throw
		// NumberFormatException.
		if (action == 100019) {
			selectedIndex = Integer.parseInt(request.names[request.firstIndex]);
		}
		switch (action) {
			case 100018:
				// Sends the 1-based position of the chosen option, so firstIndex 0 sends 1.
				result = infoApi.callWithOffset(0, 0, "",
						request.firstIndex + 1, cardNumber, cardPassword, amount,
						dataBundle, resultMessage);
				break;
			case 100019:
				result = pagedApi.queryWithPairs(0, 0, selectedIndex, entries, fieldValues,
						dataBundle, resultMessage);
				break;
		}
		// result stays -1 when action matches neither case, and that is reported as an error.
		if (result == 0) {
			HBMain.instance.screen.showMessage(resultMessage.message);
		} else {
			CallHandler.showError(result, resultMessage.message);
		}
	}

	public final void onResult(FormPage form, int actionCode) {
		if (SettingsStore.getStatus() != 0) {
			HBMain.instance.screen.showSetupPrompt();
		} else {
			// The first three items are read by position, whatever the action is.
			cardNumber = form.getItem(0).getText();
			cardPassword = form.getItem(1).getText();
			amount = form.getItem(2).getText();
			int previousCommand = this.command;
			action = actionCode;
			switch (action) {
				case 100018:
					// On the fixed card form, the number and password must each be 8 to 30
					// characters, so a 7-character number is rejected.
					if (cardNumber.length() < 8 || cardNumber.length() > 30) {
						HBMain.instance.screen.showAlert("请输入正确的充值卡号！", this);
					} else if (cardPassword.length() < 8
							|| cardPassword.length() > 30) {
						HBMain.instance.screen.showAlert("请输入正确的充值卡密码！", this);
					} else {
						// The amount must equal one of these strings exactly. For example, "25" or
						// "050" shows an alert and nothing is submitted.
						if (!"10".equals(amount) && !"20".equals(amount)
								&& !"30".equals(amount) && !"50".equals(amount)
								&& !"100".equals(amount) && !"200".equals(amount)
								&& !"300".equals(amount) && !"500".equals(amount)
								&& !"1000".equals(amount)) {
							HBMain.instance.screen.showAlert("充值面额只能为:10、20、30、50、100、200、300、500、1000",
									this);
							return;
						}
						HBMain.instance.worker.submit(this);
					}
					break;
				case 100019:
					// The dynamic form uses other limits: number 1 to 19 characters, password 1 to
					// 18, amount 1 to 3.
					if (cardNumber.length() > 19 || cardNumber.length() <= 0) {
						HBMain.instance.screen.showAlert("请输入正确的充值卡号！", this);
					} else if (cardPassword.length() > 18 || cardPassword.length() <= 0) {
						HBMain.instance.screen.showAlert("请输入正确的充值卡密码！", this);
					} else if (amount.length() > 3 || amount.length() <= 0) {
						HBMain.instance.screen.showAlert("请输入正确的金额！", this);
					} else {
						// The vectors are created once and cleared on later submits, so each call
						// sends only the current three label/value pairs.
						if (entries != null) {
							entries.removeAllElements();
							fieldValues.removeAllElements();
						} else {
							entries = new Vector();
							fieldValues = new Vector();
						}
						entries.addElement(form.getItem(0).getLabel());
						entries.addElement(form.getItem(1).getLabel());
						entries.addElement(form.getItem(2).getLabel());
						fieldValues.addElement(cardNumber);
						fieldValues.addElement(cardPassword);
						fieldValues.addElement(amount);
						HBMain.instance.worker.submit(this);
					}
					return;
				default:
					// Unknown actions leave command at the value saved before the switch.
					this.command = previousCommand;
					break;
			}
		}
	}
}
