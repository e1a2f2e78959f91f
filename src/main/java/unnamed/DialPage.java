package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

//用户拨出的方式总共有多呼，直呼两种方式
public final class DialPage implements ActionListener, ScreenListener
{

	//用于存储用户拨出电话号码的向量容器
	private Vector numbers = new Vector();

	private String defaultValue = "";

	//父类的表的模型
	private ListModel parent;

	//设置父类的模型
	public final void setParent(ListModel parent) {
		this.parent = parent;
		showForm();
	}

	//显示拨号界面的表单
	public final void showForm() {
		FormPage page;
		page = new FormPage();
		page.title = "我要通话";

		if (parent == null) {
			parent = HBMain.instance.screen.menuView.getMenu();//获取父类模型
		}

		if (parent.names != null) {
			if ("HBManyCall".equals(parent.names[parent.firstIndex])) {//父类是多呼
				for (int i = 0; i < 10; i++) {
					page.addTextItem(3, String.valueOf(i), "对方号码" + (i + 1), "", 16);
				}
			} else {//父类是直呼
				page.addTextItem(3,"0","对方号码",defaultValue,16);
			}
		} else {//父类为空
			page.addTextItem(3,"0","对方号码",defaultValue,16);
		}

		DialogMenu menu = new DialogMenu();
		menu.addItem(100039, "", "呼叫", -1);
		menu.addItem(-201, "", "返回", 1);

		HBMain.instance.screen.showForm(page,menu,this);
	}

	//设置要拨打的号码
	public final void addNumbers(Vector phones) {

		String item;
		int size = phones.size();
		numbers.removeAllElements();

		for (int i = 0; i < size; i++) {
			item = (String)phones.elementAt(i);
			if (!"".equals(item.trim())) {//去掉空格后,字符串不为空

				boolean valid;

				//验证电话号码是否合法
				valid = StringUtil.isValidNumber(item);

				if (!valid) {
					phones.removeAllElements();//不合法则清空该集合
					HBMain.instance.screen.showMessage("电话号码输入不规范,请重新输入！");
					return;
				}

				//把'#'号全部替换为','号
				numbers.addElement(item.replace('#',','));
			}
		}

		if (numbers.size() == 0) {
			HBMain.instance.screen.showMessage("电话号码不能为空,请重新输入！");
			return;
		}

		//如果未完成设置,则弹出设置窗口
		if (SettingsStore.getStatus() != 0) {
			HBMain.instance.screen.showSetupPrompt();
			return;
		}

		//进入拨打电话的步骤
		HBMain.instance.worker.submit(this);
	}

	//向服务器端发起拨号电话请求
	public final void execute() {

		ServerApi api = new ServerApi();
		DataBundle db = new DataBundle();
		ContactInfo ci = new ContactInfo();
		Vector cdrs = new Vector();
		ResultMessage rm = new ResultMessage();
		String[] numbers_local = new String[numbers.size()];
		int size = numbers.size();

		for (int i = 0; i < size; i++) {
			numbers_local[i] = (String)numbers.elementAt(i);
		}

		int err;
		String testing = "0";

		if (HBMain.instance.testMode == true) {
			testing = "1";
		}

		err = ServerApi.sendBatchQuery(0,numbers_local,testing,db,ci,cdrs,rm);

		if (err == 0) {//已经发起拨号电话请求
			HBMain.instance.testMode = false;
			PageCache.update(cdrs,false);
			SettingsStore2.setStatus(String.valueOf(ci.getLevel()));
			HBMain.instance.status = SettingsStore2.getStatus();//更新状态
			EntryStore.appendEntries(numbers_local);
			HBMain.instance.screen.contactPanel.refresh();//刷新表模型显示
			//显示服务器端返回的消息
			HBMain.instance.screen.showMessage(rm.message);
		} else {
			CallHandler.showErrorTo(err,rm.message,this);
		}
	}

	//响应多呼和直呼按钮的弹出菜单中项目的事件,此函数还负责处理多个电话号码之间的逗号问题.
	public final void onResult(FormPage page, int command) {

		int i = 0, size;
		switch (command) {
			case 100039:
				numbers.removeAllElements();
				for (i=0,size=page.items.size(); i < size; i++) {

					//获取输入的电话号码
					String item = page.getItem(i).getText();
					if (!"".equals(item.trim())) {//去掉空格后,字符串不为空

						//验证电话号码是否合法
						boolean valid = StringUtil.isValidNumber(item);

						if (!valid) {//电话号码格式不合格,重新输入
							numbers.removeAllElements();
							HBMain.instance.screen.showAlert("电话号码输入不规范,请重新输入！", this);
							return;
						}

						numbers.addElement(page.getItem(i).getText().replace('#',','));
					}
				}

				if ((i = numbers.size()) == 0) {
					HBMain.instance.screen.showAlert("电话号码不能为空,请重新输入！", this);
					return;
				}

				//如果未完成设置,则弹出设置窗口
				if (SettingsStore.getStatus() != 0) {
					HBMain.instance.screen.showSetupPrompt();
					return;
				}

				HBMain.instance.worker.submit(this);
				break;
			default:
				break;
		}
	}
}
