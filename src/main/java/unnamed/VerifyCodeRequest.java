package unnamed;

final class VerifyCodeRequest implements ActionListener {
	private MasterNumberChange owner;

	public VerifyCodeRequest(MasterNumberChange owner) {
		this.owner = owner;
	}

	public final void execute() {
		DataBundle db = new DataBundle();
		ResultMessage rm = new ResultMessage();
		int err = ServerApi.queryNotice(db, rm);

		if (err == 0) {
			MasterNumberChange.setVerifyCode(rm.message);
			owner.showForm();
		} else {
			CallHandler.showError(err, rm.message);
		}
	}
}
