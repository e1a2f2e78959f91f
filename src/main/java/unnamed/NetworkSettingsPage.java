/*
 * Shows one exclusive choice between cmwap (index 0) and cmnet (index 1), with the stored setting
 * preselected, and writes the choice back when the save command arrives.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import javax.microedition.lcdui.Choice;

public final class NetworkSettingsPage implements ScreenListener {

    public NetworkSettingsPage() {
        super();

        FormPage pf;
        (pf = new FormPage()).title = "网络设置";
        pf.footer = "一般情况下选择\"cmnet\"，如果出现网络繁忙或者连接不上网络等情况，请选择\"cmwap\"连接。";

        String[] codes = {"0", "1"};
        String[] labels = {" cmwap ", " cmnet "};

        boolean[] selected = new boolean[2];

        // Exactly one option starts selected, matching the stored flag.
        if (SettingsStore.isCmwap()) {
            selected[0] = true;
            selected[1] = false;
        } else {
            selected[0] = false;
            selected[1] = true;
        }

        pf.addChoiceItem(Choice.EXCLUSIVE, "0", "请选择网络", codes, labels, selected);

        DialogMenu menu;

        (menu = new DialogMenu()).addItem(100030, "", "保存", -1);
        menu.addItem(-201, "", "返回", 1);

        HBMain.instance.screen.showForm(pf, menu, this);
    }

    public final void setParent(ListModel pr_parent) {
    }

    public final void showForm() {
    }

    public final void onResult(FormPage pf, int command) {
        switch (command) {
            case 100030:
                // Index 0 maps to cmwap true and index 1 to false. If neither is reported as
                // selected, the stored setting stays as it was, yet the success message below is
                // still shown.
                if (pf.getItem(0).getSelected()[0]) {
                    SettingsStore.setCmwap(true);
                } else if (pf.getItem(0).getSelected()[1]) {
                    SettingsStore.setCmwap(false);
                }

                HBMain.instance.screen.showMessage("网络设置成功！");
                break;
        }
    }

};
