package unnamed;

import com.hb.talk.frame.HBMain;

//该类负责更换主叫号码的全过程:
//包括从服务器收取验证码,显示新的主叫号码,显示验证码
public final class MasterNumberChange implements ActionListener, ScreenListener
{
/*
 * 主叫号码更换分为2步,
 * 步骤1:输入新的主叫号码
 * 步骤2:输入从服务器端获得的验证码
 * 该界面被步骤1和步骤2共用,用step保存标记当前在哪一步
 */
	private int step = 0;
	
	//新的主叫号码
	private String newNumber = "";
	
	//从服务器得到的验证码
	private static String verifyCode = "";
	
	//用户手动输入的验证码
	private String inputCode;
	
	//显示输入新的主叫号码窗口
	private void showNumberForm() {
		FormPage page = new FormPage();
		page.title = "获取验证码";
		page.addTextItem(3, "", "请输入新的主叫号码", "", 16);
		page.footer = MasterNumberChange.verifyCode;
		
		DialogMenu menu = new DialogMenu();

		menu.addItem(100022, "", "提交", -1);
		menu.addItem(-201, "", "返回", 1);

		HBMain.instance.screen.showForm(page,menu,this);
	}
	
	//显示输入验证码和主叫号码窗口
	private void showChangeForm() {
		FormPage page = new FormPage();
		page.title = "更改主叫";
		page.addTextItem(3,"","请输入新的主叫号码", newNumber, 16);
		page.addTextItem(2,"","请输入验证码","",16);

		DialogMenu menu = new DialogMenu();

		menu.addItem(100022,"", "提交",-1);
		menu.addItem(100021, "", "获取验证码", 1);

		HBMain.instance.screen.showForm(page,menu,this);
	}
	
	public final void showForm() {
		if ("".equals(SettingsStore2.getDraft())) {
			step = 1;
			showNumberForm();//显示输入新的主叫号码的窗口
		} else {
			step = 0;
			showChangeForm();//显示输入新的主叫号码和验证码的窗口
		}
	}
	
	public final void setParent(ListModel parent) {
		if (parent.codes[parent.firstIndex] == 28742) {//设置主叫
			if (!verifyCode.equals("")) {
				showForm();
			} else {
				HBMain.instance.worker.submit(new VerifyCodeRequest(this));
			}
		}
	}

	//向服务器提交请求
	public  final void execute() {
		ServerApi api = new ServerApi();
		DataBundle db = new DataBundle();
		ResultMessage rm = new ResultMessage();
		int err;

		if (step == 1) {//收取验证码
			err = ServerApi.queryByCode(newNumber, db, rm);
		} else {//更改主叫
			err = ServerApi.queryByPair(newNumber,inputCode,db, rm);
		}

		if (err == 0) {//获取验证码成功
			if (step == 1) {
				SettingsStore2.setDraft(newNumber);

				DialogMenu menu = new DialogMenu();
				menu.addItem(200, "1", "确定", 1);
				HBMain.instance.screen.showDialog(rm.message, menu, this);
			} else {//更改主叫成功
				SettingsStore.setLocalNumber(newNumber);
				SettingsStore2.setDraft("");//清空信息,以免下次进入此界面使用.
				newNumber = "";
				HBMain.instance.screen.showMessage(rm.message);
			}
		} else {
			CallHandler.showErrorTo(err, rm.message, this);
		}
	}

	public final void onResult(FormPage page, int command) {
		int i = 0;
		switch (command) {
			case 100021:
				SettingsStore2.setDraft("");//设置临时信息为空,进入到收取验证码界面
				newNumber = "";
				step = 1;//当前正在收取验证码界面
				showNumberForm();
				break;
			
			case 100022:
				if (SettingsStore.getStatus() != 0) {
					HBMain.instance.screen.showSetupPrompt();
					return;
				}
				
				if (step == 1) {//收取验证码为1
					newNumber = page.getItem(i).getText();
					if (!"".equals(newNumber)) {
						HBMain.instance.worker.submit(this);
					}
				} else {
					newNumber = page.getItem(i).getText();
					i++;
					inputCode = page.getItem(i).getText();
					if (!"".equals(newNumber) && !"".equals(inputCode)) {//执行提交动作
						HBMain.instance.worker.submit(this);
					}
				}

				break;

			case 200: //进入输入验证码界面
				step = 0;
				showChangeForm();
				break;
			default:
				break;
		}
	}
	
	static void setVerifyCode(String s) {
		verifyCode = s;
	}
}
