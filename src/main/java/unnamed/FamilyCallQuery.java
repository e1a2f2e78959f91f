package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

final class FamilyCallQuery
    implements ActionListener
{

    public FamilyCallQuery(FamilyNumberSettings context)
    {
        this.context = context;
    }

    public final void execute()
    {
        ServerApi api = new ServerApi();
        DataBundle bundle = new DataBundle();
        ResultMessage msgHolder = new ResultMessage();
        int status;

        if(FamilyNumberSettings.isEditing(context))
        {
            String numbers[] = FamilyNumberSettings.getNumbers(context);
            status = api.queryItemsByList(numbers, bundle, msgHolder);

            if(status == 0)
            {
                String saved[] = new String[5];

                // Empty slots are stored as "00000000000"
                for(int i = 0; i < 5; i++)
                {
                    saved[i] = numbers[i];

                    if("".equals(numbers[i]))
                    {
                        saved[i] = "00000000000";
                    }
                }

                FamilyNumberSettings.setRelativeNumbers(saved);
                HBMain.instance.screen.showMessage(msgHolder.message);
                return;
            }
        } else
        {
            Vector calls = FamilyNumberSettings.getSelectedCalls(context);
            String numbers[] = new String[calls.size()];
            calls.copyInto(numbers);
            calls.removeAllElements();
            status = ServerApi.sendBatchQuery(0, numbers, "0", bundle, new ContactInfo(), new Vector(), msgHolder);

            if(status == 0)
            {
                HBMain.instance.screen.showMessage(msgHolder.message);
                return;
            }
        }

        CallHandler.showErrorTo(status, msgHolder.message, context);
    }

    private FamilyNumberSettings context;
}
