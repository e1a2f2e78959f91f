package unnamed;

/**
 * Maps a level code and an item code to the ScreenListener for that item, then hands that listener
 * the list model.
 */
public final class HandlerFactory
{

    public HandlerFactory()
    {
        handler = null;
        levelCodes = (new int[] {
            4096, 12288, 16384, 20480, 24576, 28672, 80000, 500000
        });
    }

    /**
     * Does nothing unless createHandler produced a handler. Item code 0 passes the code to
     * onResult and keeps the handler. Every other code calls setParent and clears the handler, so
     * each handler receives setParent once.
     */
    public final void dispatch(int itemCode, ListModel model)
    {
        if(handler == null)
        {
            return;
        }

        switch(itemCode)
        {
        case 0:
            handler.onResult(null, itemCode);
            break;

        case 4096:
        case 12288:
        case 16384:
        case 20480:
        case 24576:
        case 28672:
        case 80000:
        case 90000:
        case 210000:
        case 500000:
        case 510000:
            handler.setParent(model);
            handler = null;
            break;

        default:
            handler.setParent(model);
            handler = null;
            break;
        }
        return;
    }

    // The handler is chosen by the current level code and the item code
    public final ScreenListener createHandler(int itemCode)
    {
        // levelCode is static, so a level set through any instance applies to all. It starts at
        // 16384, where every item code gets a PhoneCallScreen.
        switch(levelCode)
        {
        // A level code not listed here leaves handler as it was and returns it.
        default:
            break;

        case 4096:
            if(itemCode == 4161 || itemCode == 4162 || itemCode == 4163 || itemCode == 4224)
            {
                handler = new ServiceMenu();
            } else
            {
                handler = null;
            }
            break;

        case 12288:
            switch(itemCode)
            {
            case 12354: 
                handler = new RequestTask();
                break;

            case 12356: 
                handler = new DialPage();
                break;

            case 12355: 
                handler = new SmsRecommender();
                break;

            case 12357: 
                // Both 12357 and 12358 open FamilyNumberSettings. The action is decided later from
                // the list entry name.
                handler = new FamilyNumberSettings();
                break;

            case 12358: 
                handler = new FamilyNumberSettings();
                break;

            default:
                handler = null;
                break;
            }
            break;

        case 16384:
            handler = new PhoneCallScreen();
            break;

        case 20480:
            switch(itemCode)
            {
            case 20608: 
            case 20609: 
                handler = new SmsSender();
                break;

            case 20673: 
                handler = new RainbowUpdate();
                break;

            case 20544: 
                handler = new ProfileEditor();
                break;

            case 20737: 
                handler = new UpdateCheckPage();
                break;

            case 20672: 
                handler = new SmsSender();
                break;

            case 20736: 
                handler = new RainbowUpdate();
                break;

            default:
                handler = null;
                break;
            }
            break;

        case 24576:
            // Levels 24576, 28672 and 80000 share one item table.
            handler = createByCode(itemCode);
            break;

        case 28672:
            handler = createByCode(itemCode);
            break;

        case 80000:
            handler = createByCode(itemCode);
            break;

        // 500000 is the level that resetLevel selects. Items 12354 and 12355 open the same
        // handlers as at level 12288.
        case 500000:
            switch(itemCode)
            {
            case 12354: 
                handler = new RequestTask();
                break;

            case 500102: 
                handler = new DetailScreen();
                break;

            case 500101: 
                handler = new CustomerServiceCall();
                break;

            case 500100: 
                handler = new UpdateChecker();
                break;

            case 12355: 
                handler = new SmsRecommender();
                break;

            default:
                handler = null;
                break;
            }
            break;
        }
        return handler;
    }

    /**
     * Returns null for an unlisted item code. DataLoader gives every contact entry code 24770, so
     * those entries open RechargePage.
     */
    private static ScreenListener createByCode(int itemCode)
    {
        ScreenListener handler = null;
        switch(itemCode)
        {
        case 24640: 
        case 24642: 
        case 24770: 
        case 24771: 
        case 80104: 
            handler = new RechargePage();
            break;

        case 24641: 
            handler = new FormSubmitter();
            break;

        case 24705: 
            handler = new ListLoader();
            break;

        case 24707: 
        case 24706: 
            handler = new DataLoader();
            break;

        case 24769: 
            handler = new TransferHandler();
            break;

        case 28736: 
        case 28737: 
            handler = new UpdateTask();
            break;

        case 28738: 
            handler = new ContactPage();
            break;

        case 28739: 
            handler = new PasswordChangePage();
            break;

        case 28740: 
            handler = new PasswordRecovery();
            break;

        case 28741: 
            handler = new InfoScreen();
            break;

        case 28742: 
            handler = new MasterNumberChange();
            break;

        case 80101: 
            handler = new UpdateChecker();
            break;

        case 80103: 
            handler = new NetworkSettingsPage();
            break;

        case 80105: 
            handler = new DeviceModelPage();
            break;
        }
        return handler;
    }

    /**
     * i indexes levelCodes and must be 0 to 7, or ArrayIndexOutOfBoundsException is thrown. For
     * example, setLevel(1) selects 12288.
     */
    public final void setLevel(int i)
    {
        levelCode = levelCodes[i];
    }

    /**
     * Sets 500000 directly, without the table.
     */
    public static void resetLevel()
    {
        levelCode = 500000;
    }

    private ScreenListener handler;
    private int levelCodes[];
    private static int levelCode = 16384;

}
