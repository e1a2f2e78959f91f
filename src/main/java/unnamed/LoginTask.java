/*
 * Runs one of two server calls for a TransferHandler, chosen by the handler's submitting flag, and
 * reports the result on the shared screen.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

final class LoginTask implements ActionListener {

    public LoginTask(TransferHandler owner) {
        this.owner = owner;
    }

    public final void execute() {
        new ServerApi();
        DataBundle bundle = new DataBundle();
        ResultMessage errorText = new ResultMessage();
        ResultMessage extraText = new ResultMessage();
        ResultMessage valueText = new ResultMessage();
        ResultMessage replyText = new ResultMessage();
        // When not submitting, it fetches data for the context's selected name. Only the name 1
        // stores the reply as the bank list and redraws the owner's form; any other name just
        // shows the reply text.
        if (!TransferHandler.isSubmitting(this.owner)) {
            int status;
            if ((status = ServerApi.queryTriplets(0, "2", 1, TransferHandler.getContext(this.owner).names[TransferHandler.getContext(this.owner).firstIndex], bundle, errorText, extraText, valueText, replyText)) == 0) {
                if ("1".equals(TransferHandler.getContext(this.owner).names[TransferHandler.getContext(this.owner).firstIndex])) {
                    TransferHandler.setBankList(replyText.message);
                    this.owner.showForm();
                    HBMain.instance.screen.refresh();
                } else HBMain.instance.screen.showMessage(replyText.message);
            } else CallHandler.showError(status, errorText.message);
        } else {
            int status;
            // Submitting sends the bank, account and amount. On success the text to show arrives
            // in errorText, and a failure goes to showErrorTo together with the owner.
            if ((status = ServerApi.submitFeedback(0, TransferHandler.getBank(this.owner), TransferHandler.getAccount(this.owner), TransferHandler.getAmount(this.owner), bundle, errorText)) == 0) {
                HBMain.instance.screen.showMessage(errorText.message);
            } else CallHandler.showErrorTo(status, errorText.message, this.owner);
        }
    }

    private TransferHandler owner;
}
