/*
 * Lets the user place a call. showForm builds a form with a number field, an exclusive list of
 * past numbers from EntryStore, and call and back commands. onResult checks the typed number,
 * makes it the only element of phoneNumbers, and then shows a setup prompt or submits this object
 * to the worker. execute sends phoneNumbers to ServerApi.sendBatchQuery; on code 0 it updates
 * cached state and records the numbers in EntryStore.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Choice;

public final class PhoneCallScreen implements ActionListener, ScreenListener {

	private Vector phoneNumbers = new Vector();
	private Vector contactNames = new Vector();
	private int count;
	private String[] labels, indexes;
	private boolean[] selected;
	
	private FormPage screen = null;
	private DialogMenu popup = null;

	/**
	 * Only command 100039, the call item added in showForm, does anything. The text is trimmed,
	 * and empty input is rejected before the format check.
	 */
	public final void onResult(FormPage screen, int commandId) {
		switch (commandId) {
		case 100039:
			String text = screen.getItem(0).getText().trim();
			if ("".equals(text)) {
				HBMain.instance.screen.showAlert("电话号码不能为空,请重新输入！", this);
				return;
			}
			if (!StringUtil.isValidNumber(text)) {
				HBMain.instance.screen.showAlert("电话号码输入不规范,请重新输入！", this);
				return;
			}
			// Drops the history numbers that showForm loaded, so execute sends only the typed
			// number.
			this.phoneNumbers.removeAllElements();
			this.phoneNumbers.addElement(text);
			
			if (SettingsStore.getStatus() != 0) {
				HBMain.instance.screen.showSetupPrompt();
			} else {
				HBMain.instance.worker.submit(this);
			}
			break;
		default:
			break;
		}

	}
	
	/**
	 * The form is built only the first time, while screen is still null.
	 */
	public final void setParent(ListModel menu) {
		if (this.screen == null) {
			this.showForm();
		}
	}

	public final void showForm() {
		this.screen = new FormPage();
		this.popup = new DialogMenu();
		
		if (this.phoneNumbers == null) {
			this.phoneNumbers = new Vector();
			this.contactNames = new Vector();
		} else {
			this.phoneNumbers.removeAllElements();
			this.contactNames.removeAllElements();
		}
		// loadEntries must fill both vectors in parallel, because label i joins number i and name
		// i. For example, two entries give indexes "0","1" and labels like "n0 - c0", and selected
		// starts all false. When it returns false, the choice list is empty.
		if (EntryStore.loadEntries(this.phoneNumbers, this.contactNames)) {
			this.count = this.phoneNumbers.size();
			this.selected = new boolean[count];
			this.indexes = new String[count];
			this.labels = new String[count];
			for (int i = 0; i < count; i++) {
				this.labels[i] = this.phoneNumbers.elementAt(i).toString() + " - " + this.contactNames.elementAt(i).toString();
				this.indexes[i] = String.valueOf(i);
			}
		} else {
			this.selected = new boolean[0];
			this.indexes = new String[0];
			this.labels = new String[0];
		}
	
		screen.title = "我要通话";
		screen.addTextItem(3, "0", "对方号码", "", 16);
		screen.addChoiceItem(Choice.EXCLUSIVE, "0", "通话记录", this.indexes, this.labels, this.selected);
		
		popup.addItem(100039, "", "呼叫", 1);
		popup.addItem(-201, "", "返回", -1);
		HBMain.instance.screen.showForm(screen, popup, this);
		
		return;
	}

	public final void execute() {
		new ServerApi();
		DataBundle data = new DataBundle();
		ContactInfo contactWrap = new ContactInfo();
		Vector calls = new Vector();
		ResultMessage result = new ResultMessage();
		String[] phones = new String[this.phoneNumbers.size()];
		for (int i = 0, size = this.phoneNumbers.size(); i < size; i++) {
			phones[i] = ((String) phoneNumbers.elementAt(i)).trim();
		}
		// IsRing is "1" only in test mode, and a successful query turns test mode off.
		String IsRing = "0";
		if (HBMain.instance.testMode == true) {
			IsRing = "1";
		}
		int code = ServerApi.sendBatchQuery(0,
				phones, IsRing, data, contactWrap, calls, result);
		if (code == 0) {
			HBMain.instance.testMode = false;
			PageCache.update(calls, false);
			// The level from the response is stored as the status and then read back into HBMain's
			// status.
			SettingsStore2.setStatus(String.valueOf(contactWrap.getLevel()));
			HBMain.instance.status = SettingsStore2.getStatus();
			EntryStore.appendEntries(phones);

			HBMain.instance.screen.showAlert(result.message, this);
		} else {
			// Any nonzero code goes to CallHandler along with the server's message.
			CallHandler.showErrorTo(code, result.message, this);
		}
	}
	
	
}
