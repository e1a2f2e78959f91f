package unnamed;

import com.hb.talk.frame.HBMain;

/** Task that runs a server query and shows its result message */
public final class RequestTask extends Action implements ActionListener {
	public final void setParent(ListModel r) {
		HBMain.instance.worker.submit(this);
	}

	public final void execute() {
		ServerApi api = new ServerApi();
		DataBundle dataBundle = new DataBundle();
		ResultMessage reply = new ResultMessage();
		int result;
		if ((result = api.queryFlagFour(dataBundle, reply)) == 0) {
			HBMain.instance.screen.showMessage(reply.message);
			return;
		} else {
			CallHandler.showError(result, reply.message);
			return;
		}
	}
}
