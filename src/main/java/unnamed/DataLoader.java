package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

public final class DataLoader extends Action
    implements ActionListener
{

    public DataLoader()
    {
    }

    /**
     * Stores the list model. Loading starts only when the cache is null or empty. Otherwise the
     * method returns without showing anything.
     */
    public final void setParent(ListModel model)
    {
        context = model;

        // Items are loaded only once and then kept in the cache
        if(cachedItems == null || cachedItems.size() == 0)
        {
            // A non-zero setup status shows the setup prompt instead of queuing the load.
            if(SettingsStore.getStatus() != 0)
            {
                HBMain.instance.screen.showSetupPrompt();
            } else
            {
                HBMain.instance.worker.submit(this);
            }
            return;
        }

        return ;
    }

    /**
     * Runs on the worker. cachedItems is replaced before the query, so a non-zero status leaves it
     * empty and the next setParent loads again.
     */
    public final void execute()
    {
        new ServerApi();
        DataBundle bundle = new DataBundle();
        ResultMessage msgHolder = new ResultMessage();
        Vector contacts = new Vector();
        cachedItems = new Vector();

        try
        {
            int status = ServerApi.queryPagedItems(0, 0, bundle, contacts, msgHolder);

            if(status == 0)
            {
                // The four context arrays are sized to the contact count. Index i refers to the
                // same contact in each array and in cachedItems.
                int count = contacts.size();
                context.total = count;
                context.options = new String[count];
                context.names = new String[count];
                context.codes = new int[count];
                context.extras = new String[count];

                for(int i = 0; i < count; i++)
                {
                    Contact contact = (Contact)contacts.elementAt(i);
                    context.names[i] = contact.name;
                    context.options[i] = contact.number;
                    cachedItems.addElement(contact.items);
                    context.codes[i] = 24770;
                }

                HBMain.instance.screen.showItems(context);
                HBMain.instance.screen.refresh();
                return;
            }

            CallHandler.showError(status, msgHolder.message);
            return;
        }
        catch(Exception ex)
        {
            ex.printStackTrace();
        }
        // Reached only after an exception. A non-zero status has already returned after showError.
        HBMain.instance.screen.showMessage("\u597D\u50CF\u51FA\u9519\u4E86\u54E6\uFF0C\u8BF7\u7A0D\u540E\u91CD\u8BD5\u4E00\u4E0B\uFF0C\u6216\u8005\u4E0D\u59A8\u5148\u6D4F\u89C8\u5176\u5B83\u7684\u7CBE\u5F69\u5185\u5BB9\uFF01");
    }

    public static Vector cachedItems;
    private ListModel context;
}
