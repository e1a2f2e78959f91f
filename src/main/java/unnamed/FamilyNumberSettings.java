package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

/**
 * Screen listener for family numbers. relativeNumbers, mode and setupNotice are static, so every
 * instance shares them, including new handlers made by HandlerFactory.
 */
public final class FamilyNumberSettings
    implements ScreenListener
{

    public FamilyNumberSettings()
    {
        selectedCalls = new Vector();
        needsSetup = false;
        phone1 = null;
        phone2 = null;
        phone3 = null;
        phone4 = null;
        phone5 = null;
    }

    /**
     * editing picks the form. True builds five editable text fields. False builds a choice list
     * for calling.
     */
    public final void showForm()
    {
        if(editing)
        {
            FormPage form = new FormPage();
            form.title = "\u4EB2\u60C5\u8BBE\u7F6E";
            // numbers is created only here. The save action writes into it, so it exists only
            // after the edit form was shown.
            numbers = new String[5];

            // Empty slots are shown as blank fields
            for(int i = 0; i < 5; i++)
            {
                numbers[i] = relativeNumbers[i];

                if("00000000000".equals(relativeNumbers[i]))
                {
                    numbers[i] = "";
                }
            }

            for(int i = 0; i < 5; i++)
            {
                // Keys run "0" to "4" and labels count from 1. Slot i is form item i, and onResult
                // reads the items back by that index.
                form.addTextItem(3, new StringBuffer().append(i).toString(), new StringBuffer("\u4EB2\u60C5\u53F7\u7801").append(i + 1).toString(), numbers[i], 16);
            }

            DialogMenu menu = new DialogMenu();
            menu.addItem(ACTION_SAVE, "", "\u4FDD\u5B58", -1);
            menu.addItem(-201, "", "\u8FD4\u56DE", 1);
            HBMain.instance.screen.showForm(form, menu, this);
            return;
        }

        if(!editing)
        {
            FormPage form = new FormPage();
            form.title = "\u4EB2\u60C5\u53F7\u7801\u547C\u53EB";
            // values[i] stays null for a slot holding the empty marker or an empty string.
            String keys[] = new String[5];
            String values[] = new String[5];

            for(int i = 0; i < 5; i++)
            {
                keys[i] = String.valueOf(i);

                if(!"00000000000".equals(relativeNumbers[i]) && !"".equals(relativeNumbers[i]))
                {
                    values[i] = relativeNumbers[i];
                }
            }

            boolean states[] = new boolean[5];
            // The first entry is preselected.
            states[0] = true;
            form.addChoiceItem(2, "", "\u4EB2\u60C5\u53F7\u7801", keys, values, states);
            DialogMenu menu = new DialogMenu();
            menu.addItem(ACTION_CALL, "", "\u4EB2\u60C5\u547C\u53EB", -1);
            menu.addItem(-201, "", "\u8FD4\u56DE", 1);
            HBMain.instance.screen.showForm(form, menu, this);
            return;
        } else
        {
            return;
        }
    }

    /**
     * Both fetch methods check the setup status first. They queue work only when it is zero.
     */
    private void fetchNumbers()
    {
        if(SettingsStore.getStatus() != 0)
        {
            HBMain.instance.screen.showSetupPrompt();
            return;
        } else
        {
            HBMain.instance.worker.submit(new FamilyNumberQuery(this));
            return;
        }
    }

    private void fetchCalls()
    {
        if(SettingsStore.getStatus() != 0)
        {
            HBMain.instance.screen.showSetupPrompt();
            return;
        } else
        {
            HBMain.instance.worker.submit(new FamilyCallQuery(this));
            return;
        }
    }

    private void enterEditMode()
    {
        editing = true;
        showForm();
    }

    /**
     * Shows the call form only when at least one slot holds a number. Otherwise an alert is shown.
     */
    private void callSelected()
    {
        editing = false;
        boolean hasNumbers = false;

        for(int i = 0; i < 5; i++)
        {
            if(!"00000000000".equals(relativeNumbers[i]) && !"".equals(relativeNumbers[i]))
            {
                hasNumbers = true;
            }
        }

        if(hasNumbers)
        {
            showForm();
            return;
        } else
        {
            HBMain.instance.screen.showAlert("\u5BF9\u4E0D\u8D77\uFF01\u60A8\u8FD8\u6CA1\u8BBE\u7F6E\u4EB2\u60C5\u53F7\u7801\uFF0C\u8BF7\u5230\u4EB2\u60C5\u8BBE\u7F6E\u4E2D\u8BBE\u7F6E\u60A8\u7684\u4EB2\u60C5\u53F7\u7801\uFF01", this);
            return;
        }
    }

    /**
     * mode starts at -1, so the first call for any entry only fetches numbers. Once a query
     * succeeds, mode is 0 and the entry name chooses the action.
     */
    public final void setParent(ListModel model)
    {
        context = model;

        if(mode == 0)
        {
            if("HBFamilyCall".equals(model.names[model.firstIndex]))
            {
                callSelected();
                return;
            }

            if("HBFamilySet".equals(model.names[model.firstIndex]))
            {
                // An empty notice means the setup query has not succeeded yet, so that query runs
                // first. Later calls open the edit form directly.
                if("".equals(setupNotice))
                {
                    needsSetup = true;
                    fetchNumbers();
                } else
                {
                    enterEditMode();
                }

                return;
            }
        } else
        {
            needsSetup = false;
            fetchNumbers();
        }

        return;
    }

    public final void onResult(FormPage form, int action)
    {
        // Collects the numbers of the chosen rows into selectedCalls and queues the call query.
        // With nothing chosen, an alert is shown and nothing is queued.
        if(action == ACTION_CALL)
        {
            int indices[] = FormPage.getSelectedIndices(form.getItem(0));
            int count = indices.length;

            if(count == 0)
            {
                HBMain.instance.screen.showAlert("\u8BF7\u9009\u62E9\u4EB2\u60C5\u547C\u53EB\u53F7\u7801\uFF01", this);
                return;
            }

            for(int i = 0; i < count; i++)
            {
                // an empty slot has no number and no row on the screen
                if(form.getItem(0).getOptionLabels()[indices[i]] != null)
                {
                    selectedCalls.addElement(form.getItem(0).getOptionLabels()[indices[i]]);
                }
            }

            fetchCalls();
            return;
        }

        // All five fields must pass before anything is stored. The first failing field shows the
        // message and returns, leaving numbers unchanged. For example, "12345678901" passes, while
        // "1234567" and "22345678901" fail. The length test is at least 11, so longer input up to
        // the field limit of 16 also passes.
        if(action == ACTION_SAVE)
        {
            phone1 = form.getItem(0).getText();
            phone2 = form.getItem(1).getText();
            phone3 = form.getItem(2).getText();
            phone4 = form.getItem(3).getText();
            phone5 = form.getItem(4).getText();

            // Each number is either empty or an 11-digit number starting with 1
            if("".equals(phone1) || phone1.startsWith("1") && phone1.length() >= 11)
            {
                if("".equals(phone2) || phone2.startsWith("1") && phone2.length() >= 11)
                {
                    if("".equals(phone3) || phone3.startsWith("1") && phone3.length() >= 11)
                    {
                        if("".equals(phone4) || phone4.startsWith("1") && phone4.length() >= 11)
                        {
                            if("".equals(phone5) || phone5.startsWith("1") && phone5.length() >= 11)
                            {
                                // Only numbers, exposed by getNumbers, receives the values.
                                // relativeNumbers is not changed here.
                                numbers[0] = phone1;
                                numbers[1] = phone2;
                                numbers[2] = phone3;
                                numbers[3] = phone4;
                                numbers[4] = phone5;
                                fetchCalls();
                                return;
                            } else
                            {
                                HBMain.instance.screen.showMessage("\u7535\u8BDD\u53F7\u7801\u8F93\u5165\u4E0D\u89C4\u8303,\u8BF7\u91CD\u65B0\u8F93\u5165\uFF01");
                                return;
                            }
                        } else
                        {
                            HBMain.instance.screen.showMessage("\u7535\u8BDD\u53F7\u7801\u8F93\u5165\u4E0D\u89C4\u8303,\u8BF7\u91CD\u65B0\u8F93\u5165\uFF01");
                            return;
                        }
                    } else
                    {
                        HBMain.instance.screen.showMessage("\u7535\u8BDD\u53F7\u7801\u8F93\u5165\u4E0D\u89C4\u8303,\u8BF7\u91CD\u65B0\u8F93\u5165\uFF01");
                        return;
                    }
                } else
                {
                    HBMain.instance.screen.showMessage("\u7535\u8BDD\u53F7\u7801\u8F93\u5165\u4E0D\u89C4\u8303,\u8BF7\u91CD\u65B0\u8F93\u5165\uFF01");
                    return;
                }
            } else
            {
                HBMain.instance.screen.showMessage("\u7535\u8BDD\u53F7\u7801\u8F93\u5165\u4E0D\u89C4\u8303,\u8BF7\u91CD\u65B0\u8F93\u5165\uFF01");
                return;
            }
        }

        // -201 is the back item added to both forms.
        if(action == -201)
        {
            HBMain.instance.screen.refresh();
            HBMain.instance.screen.back();
            return;
        }

        if(action == ACTION_EDIT)
        {
            enterEditMode();
        }
    }

    /**
     * These package-level accessors let tasks in this package read and change private state.
     */
    static boolean isNeedsSetup(FamilyNumberSettings that)
    {
        return that.needsSetup;
    }

    static void setMode(int nextMode)
    {
        mode = 0;
    }

    static String[] getRelativeNumbers()
    {
        return relativeNumbers;
    }

    static ListModel getSettingsContext(FamilyNumberSettings that)
    {
        return that.context;
    }

    static void invokeCallSelected(FamilyNumberSettings that)
    {
        that.callSelected();
    }

    static void markSetupAndFetch(FamilyNumberSettings that)
    {
        that.needsSetup = true;
        that.fetchNumbers();
    }

    static void setSetupNotice(String s)
    {
        setupNotice = s;
    }

    static int getActionEdit()
    {
        return ACTION_EDIT;
    }

    static boolean isEditing(FamilyNumberSettings that)
    {
        return that.editing;
    }

    static String[] getNumbers(FamilyNumberSettings that)
    {
        return that.numbers;
    }

    /**
     * Keeps the passed array itself. Later reads and writes go to that same array.
     */
    static void setRelativeNumbers(String s[])
    {
        relativeNumbers = s;
    }

    static Vector getSelectedCalls(FamilyNumberSettings that)
    {
        return that.selectedCalls;
    }

    private static int mode = -1;
    private ListModel context;
    private boolean editing;
    private String numbers[];
    /**
     * Every slot starts as the empty marker, so a call before any fetch finds no numbers.
     */
    private static String relativeNumbers[] = {"00000000000", "00000000000", "00000000000", "00000000000", "00000000000"};
    private Vector selectedCalls;
    private boolean needsSetup;
    private static String setupNotice = "";
    /**
     * Action codes travel through DialogMenu items back to onResult. They must differ from each
     * other and from -201.
     */
    private static int ACTION_SAVE = 1;
    private static int ACTION_CALL = 2;
    private static int ACTION_EDIT = 3;
    private String phone1;
    private String phone2;
    private String phone3;
    private String phone4;
    private String phone5;

}
