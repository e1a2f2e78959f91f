package unnamed;

import com.hb.talk.frame.HBMain;

public final class UpdateChecker extends Action implements ActionListener
{
	private String downloadUrl = "";
	private boolean promptEnabled = true;

	//重载处理事件,需要获取服务器上的软件版本信息
	public final void setParent(ListModel parent) {
		HBMain.instance.worker.submit(this);

		return;
	}

	//关闭版本提示
	public final void setPromptEnabled(boolean b) {
		promptEnabled = false;
	}

	//检查服务器上的软件版本信息
	public final void execute() {
		ServerApi api = new ServerApi();
		DataBundle db = new DataBundle();
		ResultMessage rm_latest = new ResultMessage();
		ResultMessage rm_host = new ResultMessage();
		ResultMessage rm_path = new ResultMessage();
		ResultMessage rm_content = new ResultMessage();

		int err;

		if ((err = ServerApi.queryLatestVersion(db,rm_latest,rm_host,rm_path,rm_content)) == 0) {
			downloadUrl = rm_host.message + rm_path.message;
			if (promptEnabled == false) {//如果不需要提示
				onResult(null,200);
			} else {//如果需要提示
				String currentVersion = SettingsStore.getProtocolVersion().substring(2,5);
				if (Integer.parseInt(rm_latest.message) > Integer.parseInt(currentVersion)) {

					DialogMenu menu = new DialogMenu();

					menu.addItem(200,"", "确定",-1);
					menu.addItem(-201, "", "取消", 1);

					String tip = "您的版本是" + currentVersion + "当前最新版本是" + rm_latest.message + "。是否更新到最新版本？";
					HBMain.instance.screen.showDialog(tip,menu,this);

				} else {
					HBMain.instance.screen.showMessage("您使用的软件是最新版本");
				}
			}
		} else {
			CallHandler.showError(err,rm_content.message);
		}
	}

	public final void onResult(FormPage form, int command) {
		switch (command) {
		case 200:
			HBMain.instance.screen.showLoading();//显示Loading.....
			HBMain.instance.startUpdate(downloadUrl);//执行自动更新
			HBMain.instance.exit();//退出程序
			break;
		default:
			break;
		}
	}
}
