/*
 * Picks one of two tel: URLs depending on whether the first selected option contains 客服. The
 * request is placed only when the stored status is 0; otherwise the setup prompt is shown.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

public final class CustomerServiceCall extends Action {
    public final void setParent(ListModel model) {
        String url;
        if (model.options[model.firstIndex].indexOf("客服") != -1) {
            url = "tel:01000000001";
        } else {
            url = "tel:01000000002";
        }
        switch (SettingsStore.getStatus()) {
            case 0:
                // If requestPlatform returns false, control falls through to onRequestFailed.
                if (HBMain.instance.requestPlatform(url)) {
                    return;
                }
                HBMain.instance.onRequestFailed();
                return;
            case 1:
            default:
                HBMain.instance.screen.showSetupPrompt();
                return;
        }
    }
}
