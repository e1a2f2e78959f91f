package unnamed;

import com.hb.talk.frame.HBMain;

public final class DetailScreen extends Action implements ActionListener {
	public final void setParent(ListModel m) {
		HBMain.instance.worker.submit(this);
	}

	public final void execute() {
		ResultMessage reply = new ResultMessage();
		int result = new ServerApi().queryFlagOne(new DataBundle(), reply);
		if (result == 0) {
			HBMain.instance.screen.showMessage(reply.message);
		} else {
			CallHandler.showError(result, reply.message);
		}
	}
}
