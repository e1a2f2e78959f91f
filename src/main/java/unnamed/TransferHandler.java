package unnamed;

import com.hb.talk.frame.HBMain;

import javax.microedition.lcdui.Choice;

/**
 * Transfer notice form. bankList is static, so a list fetched once serves later instances.
 */
public final class TransferHandler implements ScreenListener {
    private static String bankList = "";
    private ListModel context;
    private boolean submitting;
    private String amount;
    private String account;
    private String bank;

    public final void showForm() {
        // bankList is comma-separated. Each label becomes one choice whose value is its index:
        // "A,B" gives values "0" and "1".
        String labels[] = StringUtil.split(TransferHandler.bankList, ",");
        int itemCount = labels.length;

        String values[] = new String[itemCount];
        String banks[] = new String[itemCount];
        boolean states[] = new boolean[itemCount];

        // Needs at least one label, otherwise this throws ArrayIndexOutOfBoundsException.
        states[0] = true;

        for (int i = 0; i < itemCount; i++) {
            values[i] = String.valueOf(i);
            banks[i] = labels[i];
        }

        FormPage form = new FormPage();

        form.title = "转账通知";
        // Items are read back by position: 0 is the account, 1 the amount, 2 the bank choice.
        form.addTextItem(2,
                "0",
                "你所要充值的账号",
                SettingsStore.getUserId(),
                10);
        form.addTextItem(2, "1", "转账金额", "", 10);
        form.addChoiceItem(Choice.EXCLUSIVE,
                "0",
                "转入我司以下银行",
                values,
                banks,
                states);
        DialogMenu menu = new DialogMenu();

        menu.addItem(200, "", "确定", -1);
        menu.addItem(-201, "", "返回", 1);
        HBMain.instance.screen.showForm(form, menu, this);
    }

    /**
     * Any other entry name, or an empty bankList, queues LoginTask with submitting false.
     */
    public final void setParent(ListModel parentList) {
        this.context = parentList;

        // The bank list is only fetched when it is not known yet
        if ("1".equals(context.names[context.firstIndex])
                && (!"".equals(TransferHandler.bankList))) {
            showForm();
        } else {
            submitting = false;
            HBMain.instance.worker.submit(new LoginTask(this));
        }
    }

    public final void onResult(FormPage form, int commandId) {
        switch (commandId) {
        case 200:
            account = form.getItem(0).getText();
            amount = form.getItem(1).getText();
            int selectedIndex = FormPage.getSelectedIndex(form.getItem(2));

            // The stored bank is the shown label at the selected index, not its index value.
            bank = form.getItem(2).getOptionLabels()[selectedIndex];
            // Only empty strings are rejected here. The amount is not parsed.
            if ("".equals(account)) {
                HBMain.instance.screen.showAlert("请输入您要充值的账号！", this);

                return;
            }
            if ("".equals(amount)) {
                HBMain.instance.screen.showAlert("请输入您要充值的金额！", this);

                return;
            }

            // True marks this run as a submission rather than the list load. isSubmitting exposes
            // the flag to the queued task.
            submitting = true;
            HBMain.instance.worker.submit(new LoginTask(this));
            break;
        default:
            break;
        }
    }

    static boolean isSubmitting(TransferHandler that) {
        return that.submitting;
    }

    static ListModel getContext(TransferHandler that) {
        return that.context;
    }

    static void setBankList(String list) {
        TransferHandler.bankList = list;
    }

    static String getBank(TransferHandler that) {
        return that.bank;
    }

    static String getAccount(TransferHandler that) {
        return that.account;
    }

    static String getAmount(TransferHandler that) {
        return that.amount;
    }
}
