package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

public final class ListLoader extends Action
    implements ActionListener
{

    public final void setParent(ListModel model)
    {
        context = model;

        // The list is loaded once; opening it again calls setParent again
        if(model.total > 0)
        {
            return;
        }

        HBMain.instance.worker.submit(this);
    }

    public final void execute()
    {
        DataBundle bundle = new DataBundle();
        ResultMessage msgHolder = new ResultMessage();
        ResultMessage first = new ResultMessage();
        ResultMessage second = new ResultMessage();
        ResultMessage countHolder = new ResultMessage();
        Vector labels = new Vector();
        Vector ids = new Vector();

        int status = ServerApi.queryPairsInto(0, "2", 1, bundle, msgHolder, first, second, countHolder, labels, ids);

        if(status == 0)
        {
            int count = labels.size();
            context.total = count;
            context.options = new String[count];
            context.names = new String[count];
            context.codes = new int[count];
            context.extras = new String[count];

            for(int i = 0; i < count; i++)
            {
                context.options[i] = (String)labels.elementAt(i);
                context.names[i] = (String)ids.elementAt(i);
                context.codes[i] = 24769;
            }

            HBMain.instance.screen.showItems(context);
            HBMain.instance.screen.refresh();
            return;
        }

        CallHandler.showError(status, msgHolder.message);
    }

    private ListModel context;
}
