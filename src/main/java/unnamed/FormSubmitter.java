package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

/**
 * Form submission handler. Fetches form fields from the server, presents them
 * to the user, and submits the completed form.
 */
public final class FormSubmitter implements ActionListener, ScreenListener {
	// Cached form data from the first fetch
	private static Contact pendingRequest;
	private boolean validated;
	// Validated selections from the form
	private Vector keys = null;
	private Vector values = null;

	public final void showForm() {
		// Without cached form data, return to the main view
		if (pendingRequest == null) {
			HBMain.instance.screen.showMainMenu();
			return;
		}

		FormPage form = new FormPage();
		form.title = pendingRequest.number;
		int count = pendingRequest.items.length;
		String footer = "";
		for (int i = 0; i < count; i++) {
			if (pendingRequest.items[i].type == 2) {

				int style = 0;
				if (pendingRequest.items[i].inputMode == 1)
					style = 2;
				form.addTextItem(style, pendingRequest.items[i].name,
						pendingRequest.items[i].caption, "",
						pendingRequest.items[i].maxLength);

			} else
				footer += pendingRequest.items[i].caption;
		}
		form.footer = footer;
		DialogMenu dm = new DialogMenu();
		dm.addItem(100028, "", "确定", -1);
		dm.addItem(-201, "", "返回", 1);
		HBMain.instance.screen.showForm(form, dm, this);
	}

	public final void setParent(ListModel r) {
		// If form is pre-cached, restore view; otherwise fetch form from server
		if (pendingRequest != null) {
			showForm();
			return;
		}
		validated = false;
		// Only fetch when the stored status is 0
		if (SettingsStore.getStatus() != 0) {
			HBMain.instance.screen.showSetupPrompt();
			return;
		}
		HBMain.instance.worker.submit(this);
	}

	// Submit the completed form to the server
	public final void execute() {
		new ServerApi();
		Contact r = new Contact();
		DataBundle dataBundle = new DataBundle();
		ResultMessage p = new ResultMessage();
		int result;
		// Two-phase: first fetch the form spec, then submit values
		if (validated == false) {
			result = ServerApi.fetchDetailList(0, r, dataBundle, p);
			if (result == 0) {
				pendingRequest = r;
				showForm();
				return;
			}
			CallHandler.showErrorTo(result, p.message, this);

		} else {
			result = ServerApi.fetchDetailListWithParams(0, pendingRequest.name, keys,
					values, r, dataBundle, p);
			if (result == 0) {
				HBMain.instance.screen.showMessage(p.message);
			} else {
				CallHandler.showError(result, p.message);
			}
		}
	}

	// Validate form inputs and dispatch actions
	public final void onResult(FormPage dialog, int action) {
		switch (action) {
		case 100028: {
			// Gather validated form values
			keys = new Vector();
			values = new Vector();
			int size = dialog.getItemArray().length;
			if (size > 0) {
				for (int i = 0; i < size; i++) {
					String str = dialog.getItem(i).getText();
					// Reject empty fields
					if (str.equals("")) {
						HBMain.instance.screen.showAlert("您输入的条件不能为空，请重新输入！",
								this);
						return;
					}
					if (str.length() > dialog.getItem(i).getMaxLength()) {
						HBMain.instance.screen
								.showAlert(
										("您输入的" + dialog.getItem(i).getValue() + "不对，请重新输入！"),
										this);
						return;
					}
					keys.addElement(dialog.getItem(i).getLabel());
					values.addElement(dialog.getItem(i).getText());
				}
			}
			validated = true;
			HBMain.instance.worker.submit(this);
		}
		}
	}
}
