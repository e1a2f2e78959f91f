/*
 * Asks the server for account and update information, then guides the user through the resulting
 * dialogs. setParent checks the setup status and queues this object on the worker thread. execute
 * sends either a plain query (code 28737) or an order listing the stored menu pairs, then saves
 * the returned level and pages and either offers an application upgrade or shows the server's
 * text. onResult reacts to the dialog buttons, offering a menu update or starting UpdateChecker.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

public final class UpdateTask
  extends Action
  implements ActionListener
{
  private ListModel request;
  private int requestCode;
  private String updateText = null;
  private static int updateCommand = 1;
  private static int backCommand = 0;

  public final void setParent(ListModel model)
  {
    if (SettingsStore.getStatus() != 0) {
      HBMain.instance.screen.showSetupPrompt();
      return;
    }
    request = model;

    // The code comes from the menu's code list when present, otherwise from its handler code. With
    // neither, requestCode keeps its default of 0.
    if (request.codes != null) {
      requestCode = request.codes[model.firstIndex];
    }
    else if (request.handlerCode != -1) {
      requestCode = request.handlerCode;
    }

    HBMain.instance.worker.submit(this);
  }

  public final void execute()
  {
	String device;
	ServerApi webservice = new ServerApi();
    DataBundle info = new DataBundle();
    ContactInfo resultInfo = new ContactInfo();
    ResultMessage result = new ResultMessage();
    Vector pageInfos = new Vector();
    int retVal;

    device = "0";
    if (HBMain.instance.testMode) {
      device = "1";
    }

    if (requestCode == 28737) {
      retVal = webservice.queryCommandSixteen(info, result);
    }
    else {
      // Pairs are joined as first*second with commas, e.g. {{"3","7"},{"5","2"}} becomes
      // "3*7,5*2". With no pairs the string is empty.
      StringBuffer buffer = new StringBuffer();
      String[][] updates;
      if ((updates = HBMain.instance.menuStore.getMenuPairs()) != null) {
        int length = updates.length;
        for (int i = 0; i < length; i++) {
          if (i != 0) {
            buffer.append(",");
          }
          buffer.append(updates[i][0]).append("*").
            append(updates[i][1]);
        }
      }
      retVal = ServerApi.submitOrder(info, device, 0, 

      buffer.toString(), resultInfo, pageInfos, 
        result, "");
    }if (retVal == 0) {
      if (requestCode == 28737) {
        HBMain.instance.screen.showMessage(result.message);
        return;
      }

      HBMain.instance.testMode = false;

      SettingsStore2.setStatus(String.valueOf(resultInfo.getLevel()));

      HBMain.instance.status = SettingsStore2.getStatus();

      PageCache.update(pageInfos, true);

      Vector resultVector = new Vector();
      if (info.ids != null) {
        int length = info.ids.length;
        for (int i = 0; i < length; i++) {
          if (info.ids[i] == 4) {
            // Takes three characters from index 2 of the protocol version and shows them dotted,
            // e.g. "425" as 4.2.5. The server's three-digit version is dotted the same way, except
            // "431", which is shown as 4.3.0.1.
            String versionDigits = SettingsStore.getProtocolVersion().substring(2, 5);

            String version = (String)info.rows[i].elementAt(0);

            StringBuffer sb = new StringBuffer();

            sb.append(versionDigits.substring(0, 1));
            sb.append(".").append(versionDigits.substring(1, 2));
            sb.append(".").append(versionDigits.substring(2, 3));

            StringBuffer vStr = new StringBuffer();

            if (version.equals("431")) {
              vStr.append("4.3.0.1");
            }
            else {
              vStr.append(version.substring(0, 1));
              vStr.append(".").append(version.substring(1, 2));
              vStr.append(".").append(version.substring(2, 3));
            }

            // Versions are compared as integers. E.g. server 431 against local 425 shows the
            // upgrade dialog and ends execute, skipping the menu-update text below.
            if ((version != null) && 
              (Integer.parseInt(version) > Integer.parseInt(versionDigits))) {
              String msg = result.message + 
                "\n您的版本是" + sb.toString() + "，当前最新版本是" + vStr.toString() + "。是否更新到最新版本？";

              DialogMenu menu;
              (menu = new DialogMenu()).addItem(100024, "", "确定", -1);

              menu.addItem(-201, "", "取消", 1);

              HBMain.instance.screen.showDialog(msg, menu, this);

              return;
            }
          }
          else if (info.ids[i] == 3) {
            int sz = info.rows[i].size();
            for (int j = 0; j < sz; j++)
              resultVector.addElement(info.rows[i].elementAt(j).toString());
          }
        }
      }
      int resultSize = resultVector.size();
      String content = result.message;
      for (int i = 0; i < resultSize; i++) {
        content = content + resultVector.elementAt(i).toString();
      }

      Vector vAttributes;
      int vSize;
      if ((vSize = (vAttributes = HBMain.instance.menuStore.getItemRows()).size()) > 0) {
        // Joins the third column of each changed menu row with commas and adds a question asking
        // whether to update the menus. onResult shows this text after the first dialog is
        // dismissed.
        updateText = ((String[])vAttributes.elementAt(0))[2];
        for (int i = 1; i < vSize; i++) {
          String[] upText = (String[])vAttributes.elementAt(i);
          updateText = (updateText + "," + upText[2]);
        }

        updateText = (updateText + "有更新，是否确认更新菜单？");
      }

      DialogMenu menu;
      (menu = new DialogMenu()).addItem(backCommand, "", "返回", 1);
      HBMain.instance.screen.showDialog(content, menu, this);

      return;
    }
    else
    {
      CallHandler.showError(retVal, result.message);
    }
  }

  public final void onResult(FormPage form, int command)
  {
    if (request == null) {
      request = HBMain.instance.screen.menuView.getMenu();
    }
    // Back on the result dialog first offers the menu update when rows are pending and updateText
    // was built; otherwise it leaves the screen. The update command does nothing here. 100024 from
    // the upgrade dialog starts UpdateChecker without its own prompt.
    if (command == backCommand) {
      Vector updates;
      if (((updates = HBMain.instance.menuStore.getItemRows()).size() != 0) && (updateText != null)) {
        DialogMenu menu;
        (menu = new DialogMenu()).addItem(updateCommand, "", "更新", -1);
        menu.addItem(-201, "", "返回", 1);

        HBMain.instance.screen.showDialog(updateText, menu, this);

        return;
      }

      HBMain.instance.screen.back();
    }
    else
    {
      if (command == updateCommand) {
        return;
      }
      switch (command) {
      case 100024:
        UpdateChecker checker;
        (checker = new UpdateChecker()).setPromptEnabled(false);
        checker.setParent(null);
        return;
      }
    }
  }
}
