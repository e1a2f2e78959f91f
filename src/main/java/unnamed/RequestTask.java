package unnamed;

import com.hb.talk.frame.HBMain;

/** Task that runs a server query and shows its result message */
public final class RequestTask extends Action implements ActionListener {
	public final void setParent(ListModel r) {
		HBMain.instance.worker.submit(this);
	}

	public final void execute() {
		ServerApi rs = new ServerApi();
		DataBundle dataBundle = new DataBundle();
		ResultMessage p = new ResultMessage();
		int result;
		if ((result = rs.queryFlagFour(dataBundle, p)) == 0) {
			HBMain.instance.screen.showMessage(p.message);
			return;
		} else {
			CallHandler.showError(result, p.message);
			return;
		}
	}
}
