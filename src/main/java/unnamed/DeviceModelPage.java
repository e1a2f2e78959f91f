/*
 * Runs a multi-step, paged selection of device models against the server. setParent resets the
 * state to step "2" and submits this object to the worker. The worker's execute call fetches one
 * page into the shared models vector and shows it as an exclusive choice form. onResult then
 * advances the step with the chosen code, asks for the next page, or leaves to the main menu. The
 * step string, page number and selected code carry over between these calls, and execute lowers
 * the step by one when a fetch fails or finds nothing.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Choice;

public final class DeviceModelPage extends Action implements ActionListener {

    private ListModel parent;
    private String step;
    private String selectedCode;
    /**
     * Each element is read as a String array with the code at index 0 and the label at index 1.
     */
    private Vector models = new Vector();
    private int pageNumber = 1;
    private boolean hasMorePages;
    private String title = "";

    public final void showForm() {
        FormPage form = new FormPage();
        if (!this.title.equals("")) {
            form.title = this.title;
        }
        int length = this.models.size();
        String[] labels = new String[length];
        String[] codes = new String[length];
        boolean[] selections = new boolean[length];
        // Assumes at least one model; execute only calls showForm after checking that models is
        // non-empty.
        selections[0] = true;
        for (int i = 0; i < length; i++) {
            labels[i] = ((String[]) this.models.elementAt(i))[1];
            codes[i] = ((String[]) this.models.elementAt(i))[0];
        }

        form.addChoiceItem(Choice.EXCLUSIVE, "", "\u8bbe\u7f6e\u673a\u578b", codes, labels, selections);

        DialogMenu dialog = new DialogMenu();
        // Command 100000 is the paging command that onResult handles.
        if (this.hasMorePages) {
            dialog.addItem(100000, "", "\u66f4\u591a\u673a\u578b", -1);
        }
        dialog.addItem(200, "", "\u7ee7\u7eed", 1);
        dialog.addItem(-201, "", "\u8fd4\u56de", -1);

        HBMain.instance.screen.showForm(form, dialog, this);
    }

    public final void setParent(ListModel listModel) {
        this.parent = listModel;
        this.step = "2";
        this.selectedCode = "";
        HBMain.instance.worker.submit(this);
    }

    public final void execute() {
        new ServerApi();
        DataBundle settings = new DataBundle();
        ResultMessage result = new ResultMessage();
        IndexRange pageInfo = new IndexRange();
        int status = ServerApi.queryListInto(step, this.pageNumber, this.selectedCode, this.models, pageInfo, settings, result);
        if (status == 0) {
            if (this.step.equals("5")) {
                HBMain.instance.screen.showMessage(result.message);
            } else if (this.models.size() > 0) {
                this.parent.page = pageInfo.page;
                this.parent.pageCount = pageInfo.pageCount;
                // Example: page 2 of 3 offers more pages; page 3 of 3, or a pageCount of 1, does
                // not.
                if (this.parent.pageCount <= 1 || this.parent.page >= this.parent.pageCount) {
                    this.hasMorePages = false;
                } else {
                    this.hasMorePages = true;
                }
                this.showForm();
                HBMain.instance.screen.refresh();
            } else {
                // Steps back by one, e.g. "3" becomes "2", undoing the advance onResult made
                // before this fetch.
                this.step = String.valueOf(Integer.parseInt(this.step) - 1);
                HBMain.instance.screen.showMessage("\u6ca1\u6709\u627e\u5230\u5339\u914d\u7684\u673a\u578b\uff01");
            }
        } else {
            // Same step-back on a failed request, so a later continue starts again from the
            // previous step.
            this.step = String.valueOf(Integer.parseInt(this.step) - 1);
            CallHandler.showError(status, result.message);
        }
    }

    public final void onResult(FormPage form, int commandId) {
        switch (commandId) {
            case 200: {
                // The choice list is the form's only item, so it sits at index 0.
                int selectedIndex = FormPage.getSelectedIndex(form.getItem(0));
                this.selectedCode = ((String[]) this.models.elementAt(selectedIndex))[0];
                // Only the first selection step sets the title, and later steps' forms reuse it.
                if (this.step.equals("2")) {
                    this.title = ((String[]) this.models.elementAt(selectedIndex))[1];
                }
                this.step = String.valueOf(Integer.parseInt(this.step) + 1);
                // Each new step starts again at page 1.
                this.pageNumber = 1;
                HBMain.instance.worker.submit(this);
                break;
            }
            case 400: {
                HBMain.instance.screen.showMainMenu();
                break;
            }
            case 100000: {
                // Example: page 1 of 3 gives pageNumber 2; on the last page the same pageNumber is
                // fetched again.
                if (this.parent.page < this.parent.pageCount) {
                    this.pageNumber = this.parent.page + 1;
                }
                HBMain.instance.worker.submit(this);
                break;
            }
        }
    }
}
