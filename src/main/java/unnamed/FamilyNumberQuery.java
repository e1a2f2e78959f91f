package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

/**
 * Worker task. It loads the five family numbers, or the setup notice when the settings object is
 * flagged as needing setup.
 */
final class FamilyNumberQuery
    implements ActionListener
{

    public FamilyNumberQuery(FamilyNumberSettings context)
    {
        this.context = context;
    }

    public final void execute()
    {
        ServerApi api = new ServerApi();
        DataBundle bundle = new DataBundle();
        Vector contacts = new Vector();
        ResultMessage msgHolder = new ResultMessage();
        int status;

        if(!FamilyNumberSettings.isNeedsSetup(context))
        {
            status = api.queryAccountList(bundle, contacts, msgHolder);

            if(status == 0)
            {
                FamilyNumberSettings.setMode(0);
                int count = contacts.size();

                // The server must return exactly five entries, one per slot. Any other count shows
                // an alert and leaves the stored numbers unchanged.
                if(count != 5)
                {
                    HBMain.instance.screen.showAlert("\u83B7\u53D6\u4EB2\u60C5\u53F7\u7801\u5931\u8D25\uFF01", context);
                    return;
                }

                // "00000000000" marks an empty slot on the server
                for(int i = 0; i < count; i++)
                {
                    if(!"00000000000".equals(contacts.elementAt(i)))
                    {
                        FamilyNumberSettings.getRelativeNumbers()[i] = (String)contacts.elementAt(i);
                    } else
                    {
                        FamilyNumberSettings.getRelativeNumbers()[i] = "00000000000";
                    }
                }

                // The first selected entry name decides the next step. The call name opens the
                // call form. The set name flags setup and fetches again, and that second fetch
                // takes the setup branch below.
                if(FamilyNumberSettings.getSettingsContext(context).names[FamilyNumberSettings.getSettingsContext(context).firstIndex].equals("HBFamilyCall"))
                {
                    FamilyNumberSettings.invokeCallSelected(context);
                    return;
                }

                if(FamilyNumberSettings.getSettingsContext(context).names[FamilyNumberSettings.getSettingsContext(context).firstIndex].equals("HBFamilySet"))
                {
                    HBMain.instance.worker.notified = true;
                    FamilyNumberSettings.markSetupAndFetch(context);
                    return;
                }

                return;
            }
        } else
        {
            status = api.queryAccountState(bundle, msgHolder);

            if(status == 0)
            {
                FamilyNumberSettings.setMode(0);
                // The notice is non-empty from here on. After this, setParent for the set entry
                // goes straight to edit mode.
                FamilyNumberSettings.setSetupNotice(new StringBuffer("\u8BBE\u7F6E\u987B\u77E5\uFF1A ").append(msgHolder.message).toString());
                DialogMenu menu = new DialogMenu();
                // This item carries the edit action code, which onResult maps to edit mode.
                menu.addItem(FamilyNumberSettings.getActionEdit(), "", "\u786E\u5B9A", 1);
                HBMain.instance.screen.showDialog(msgHolder.message, menu, context);
                return;
            }
        }

        // Reached only for a non-zero status from either query.
        CallHandler.showError(status, msgHolder.message);
    }

    private FamilyNumberSettings context;
}
