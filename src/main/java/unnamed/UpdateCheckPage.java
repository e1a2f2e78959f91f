package unnamed;

import com.hb.talk.frame.HBMain;

import javax.microedition.rms.RecordStore;

/**
 * 检查系统默认回复是否需要更新
 */
public final class UpdateCheckPage extends Action {

	private ShortMessageTemplates cache = new ShortMessageTemplates();
	private ListModel info;

	/**
	 * Shows the ten cached default replies for the option selected in the parent menu, and asks
	 * about updating when five or more contain that option's text.
	 */
	public final void setParent(ListModel info) {
		this.info = info;
		ListModel source = HBMain.instance.menus.getMenu(this.info.parentName);

		// A load failure is only printed, and the list is still built from the cache.
		try {
			RecordStore rs = RecordStore.openRecordStore(cache.tag, true); /* open/create database */
			if (rs.getNumRecords() != 0) { /* only read when a record exists */
				byte[] b = rs.getRecord(1); /* id for first record is 1 */
				cache.fromBytes(b);
			}
			rs.closeRecordStore(); /* release the store */
		} catch (Exception error) {
			error.printStackTrace(); /* print caught Exception */
		}

		String category = source.options[source.firstIndex]; /* currently selected option */
		
		this.info.page = 1;
		this.info.pageCount = 1;
		this.info.names = new String[10];
		this.info.options = new String[10]; /* 存放系统默认回复的数组, 包含10个选项 */
		this.info.values = new String[10];
		
		int matchCount = 0; /* category如果存在于里面的item中时,将此标志+1. 到检测结束时, 此值大的话, 表明需要更新 */
		for (int i = 0; i < 10; i ++) { /* loop for all stored messages */
			String s = cache.getMessage(source.firstIndex, i);
			this.info.options[i] = s;
			this.info.values[i] = "";
			this.info.names[i] = s;
			// Counts each message once, however often the category appears in it. For example, 5
			// matches out of 10 is enough to prompt.
			if (s.indexOf(category) != -1) {
				matchCount ++;
			}
		}

		MenuView.resetState(this.info);
		/* if 5 or more messages contain the selected option, prompt user to update */
		if (matchCount >= 5) {
			String str = "您还没更新" + category +"的信息内容，是否马上更新？";
			
			DialogMenu page = new DialogMenu();
			page.addItem(100038, "", "确定", -1);
			page.addItem(-201, "", "取消", 1);
			
			HBMain.instance.screen.showDialog(str, page, this);
			return;
		}
	}

	/**
	 * 100000 and 100001 both mark the menu view dirty and go back. 100038 is the dialog's confirm
	 * and opens the update menu. Other ids, such as -201 from cancel, do nothing.
	 */
	public final void onResult(FormPage page, int commandId) {
		switch (commandId) {
			case 100000: {
				HBMain.instance.screen.menuView.setDirty(true);
				HBMain.instance.screen.back();
			}
			return;
			case 100001: {
				HBMain.instance.screen.menuView.setDirty(true);
				HBMain.instance.screen.back();
			}
			return;
			case 100038: {
				ListModel model = HBMain.instance.menus.getMenu("HBRainBowMsgUpdate");
				HBMain.instance.screen.showItems(model);
			}
			break;
			default: { }
		}
	}
}
