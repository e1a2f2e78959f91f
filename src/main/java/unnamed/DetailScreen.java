package unnamed;

import com.hb.talk.frame.HBMain;

public final class DetailScreen extends Action implements ActionListener {
	public final void setParent(ListModel m) {
		HBMain.instance.worker.submit(this);
	}

	public final void execute() {
		ResultMessage p = new ResultMessage();
		int result = new ServerApi().queryFlagOne(new DataBundle(), p);
		if (result == 0) {
			HBMain.instance.screen.showMessage(p.message);
		} else {
			CallHandler.showError(result, p.message);
		}
	}
}
