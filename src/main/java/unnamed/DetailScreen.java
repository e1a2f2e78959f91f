package unnamed;

import com.hb.talk.frame.HBMain;

public final class DetailScreen extends Action implements ActionListener {
	public final void setParent(ListModel m) {
		HBMain.instance.worker.submit(this);
	}

	public final void execute() {
		ServerApi rs = new ServerApi();
		DataBundle dataBundle = new DataBundle();
		ResultMessage p = new ResultMessage();
		int result;
		if ((result = rs.queryFlagOne(dataBundle, p)) == 0) {
			HBMain.instance.screen.showMessage(p.message);
			return;
		} else {
			CallHandler.showError(result, p.message);
			return;
		}
	}
}
