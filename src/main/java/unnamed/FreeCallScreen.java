package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

/** Free call promotion page - lets users dial numbers at no cost */
public final class FreeCallScreen implements ActionListener, ScreenListener {
  // Command identifiers for UI action routing
  private static int LATER_CMD = 1;
  private static int TRY_CMD = 2;
  private static int MANUAL_CMD = 3;
  private static int LOCAL_BIND_CMD = 4;
  private static int LOGIN_CMD = 5;
  private static int ADD_CMD = 6;
  // Transient data for the current free-call flow
  private static Vector calleeNumbers = new Vector();
  private static String localNumber = "";

  public FreeCallScreen() {
    showForm();
  }

  // Show the free-call promotion dialog with usage rules and instructions
  public final void showForm() {
    String msg = "蛙聊电话最低1分钱/分钟\n"
        + "七彩短信精彩最快最便宜\n"
        + "新用户充值充多少送多少\n\n"
        + "最高立即免费体验60分钟\n"
        + "马上来免费体验吧！\n\n"
        + "小贴士：\n选择移动梦网（CMWAP）连接方法可快速获取话费。";
    DialogMenu cmds = new DialogMenu();
    cmds.addItem(LATER_CMD, "", "以后再说", -1);
    cmds.addItem(TRY_CMD, "", "马上体验", 1);
    HBMain.instance.screen.showDialog(msg, cmds, this);
  }

  // Dispatch dialog button actions and route to appropriate flow steps
  public final void onResult(FormPage dialog, int action) {
    if (action == LATER_CMD) {
      HBMain.instance.screen.showMessage(HBMain.instance.screen.notice.getText());
      HBMain.instance.screen.showMainMenu();
      return;
    }
    if (action == TRY_CMD || action == MANUAL_CMD) {
      // Collect callee number to call
      FormPage f = new FormPage();
      f.title = "免费话费申请成功";
      f.footer = "10分钟免费话费送达!\n免费话费为新用户专享";

      f.addTextItem(3, "0", "请输入您想呼叫的号码", "", 16);
      DialogMenu dm = new DialogMenu();
      dm.addItem(100039, "", "马上免费呼叫", -1);
      dm.addItem(100053, "", "老用户登录", 1);
      HBMain.instance.screen.showForm(f, dm, this);
      return;
    }
    if (action == 100053) {
      MainCanvas.showRegisterTip();
      return;
    }
    if (action == ADD_CMD) {
      showBindPrompt();
      return;
    }
    if (action == 100039) {
      calleeNumbers.removeAllElements();
      for (int i = 0; i < dialog.items.size(); i++) {
        String num = dialog.getItem(i).getText();
        if ("".equals(num)) {
          showError(MANUAL_CMD, "请输入被叫号码!");
          return;
        }
        if (!StringUtil.isValidNumber(num)) {
          calleeNumbers.removeAllElements();
          showError(MANUAL_CMD, "您输入的被叫号码不规范,请重新输入!");
          return;
        }
        calleeNumbers.addElement(num);
      }
      // Status 0 dials directly; otherwise ask for a bound number or show the login tip
      if (SettingsStore.getStatus() == 0) {
        new DialPage().addNumbers(calleeNumbers);
      } else if ("".equals(SettingsStore.getLocalNumber())) {
        showBindPrompt();
      } else if ("".equals(SettingsStore.getUserId())
          && "".equals(SettingsStore.getPassword())) {
        showBindPrompt();
      } else {
        MainCanvas.showRegisterTip();
      }
      return;
    }
    if (action == 100022) {
      localNumber = dialog.getItem(0).getText();
      if ("".equals(localNumber)) {
        showError(LOCAL_BIND_CMD, "请输入本机号码!");
        return;
      }
      if (!StringUtil.isValidNumber(localNumber)) {
        showError(LOCAL_BIND_CMD, "您输入的本机号码不规范,请重新输入!");
        return;
      }
      HBMain.instance.worker.submit(this);
      return;
    }
    if (action == LOCAL_BIND_CMD) {
      showBindPrompt();
      return;
    }
    if (action == LOGIN_CMD) {
      if ("".equals(SettingsStore.getLocalNumber()) && !"".equals(localNumber)) {
        SettingsStore.setLocalNumber(localNumber);
      }
      // Navigate to contact list
      new ContactPage();
      return;
    }
  }

  public final void setParent(ListModel r) {

  }

  // Show local bind prompt with text input for primary phone number
  private void showBindPrompt() {
    FormPage form = new FormPage();
    form.title = "提示";
    form.addTextItem(3, "0", "请输入本机号码绑定赠送话费", "", 16);
    DialogMenu dm = new DialogMenu();
    dm.addItem(100022, "", "确定", -1);
    dm.addItem(100053, "", "已有账号", 1);
    HBMain.instance.screen.showForm(form, dm, this);
  }

  // Show error dialog with a "back" command
  private void showError(int code, String s) {
    DialogMenu dm = new DialogMenu();
    dm.addItem(code, "0", "返回", 1);
    HBMain.instance.screen.showDialog(s, dm, this);
  }

  // Submit the number list query to the server
  public final void execute() {
    new ServerApi();
    new DataBundle();
    new ContactInfo();
    new Vector();
    ResultMessage p = new ResultMessage();
    String[] callees = new String[calleeNumbers.size()];
    for (int i = 0; i < callees.length; i++) {
      callees[i] = (String) calleeNumbers.elementAt(i);
    }
    int result;
    // Submit number list to server for free-call processing
    if ((result = ServerApi.sendListQuery(localNumber, callees, p)) == 0) {
      // Without a secondary number, show the result with a back command leading to login;
      // otherwise just show the result message
      if ("".equals(SettingsStore.getPassword())) {
        DialogMenu dm = new DialogMenu();
        dm.addItem(LOGIN_CMD, "0", "返回", 1);
        HBMain.instance.screen.showDialog(p.message, dm, this);
        return;
      }
      HBMain.instance.screen.showMessage(p.message);
    } else {
      CallHandler.showError(result, p.message);
    }
  }

}
