package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

final class PageCache {

    static void update(Vector records, boolean fromMenuCheck) {
        for (int i = 0; i < records.size(); i++) {
            RechargeForm r = (RechargeForm) records.elementAt(i);
            HBMain.instance.menuStore.updateItem(r.getCardPassword(), r.getCardNumber(), r.getAmount());
        }
    }
}
