/*
 * Drives the customer-service screens: rating or complaining about a staff member, sending a
 * suggestion, the 4162 request, and choosing and dialing a hotline. setParent records an action
 * code and mode from the list selection, then builds a form through showForm or queues execute on
 * the worker. onResult copies a confirmed form into fields and queues execute, which sends the
 * request for the stored action and mode and shows the reply.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

public final class ServiceMenu
    implements ScreenListener, ActionListener {

  /** 客服热线名称 */
  private String[] hotlineLabels;

  /** 客服热线号码 */
  private String[] hotlineNumbers;

  /** 模式：1 奖励，2 投诉，3 建议 */
  private int mode;

  /** 客服工号     */
  private String staffId = "";

  /** 评价/投诉详情*/
  private String content = "";

  /** 操作    */
  private int action;

  /** 奖惩       */
  private String category = "";

  /** 根据列表的选择处理 */
  public final void setParent(ListModel model) {

    //得到操作标志
    if (model.codes != null) {
      // With a codes array the action is its entry at firstIndex; otherwise the list's single
      // handler code is used.
      action = (model.codes)[model.firstIndex];
    } else {
      action = model.handlerCode;
    }

    //得到模式标志
    if (model.firstIndex == 1) {
      // firstIndex 1 selects reward mode and 2 complaint mode; any other index leaves mode as it
      // was.
      mode = 1;
    } else if (model.firstIndex == 2) {
      mode = 2;
    }

    //根据不用的操作标志
    switch (action) {
      case 4161:
      case 4163:

        //显示客服方式输入界面
        showForm();
        break;
      // Action 4162 needs status 0 before its request, while 4224 refetches the hotlines without
      // that check.
      case 4162:

        //联网请求
        if (SettingsStore.getStatus() != 0) {
          HBMain.instance.screen.showSetupPrompt();
        } else {
          HBMain.instance.worker.submit(this);
        }
        break;
      case 4224:

        //重新获取客服热线
        HBMain.instance.worker.submit(this);
        break;
    }
  }

  /**
   * 显示客服方式输入界面
   */
  public final void showForm() {
    // Only 4161 and 4163 build a form; any other action leaves the screen as it is.
    switch (action) {
      case 4161:

        //建立 DialogOption
        DialogMenu dialogMenu = new DialogMenu();

        //设置默与显示内容
        String commandLabel = "";
        String choiceLabel = "";
        String footer = "";

        //建立 contentForm
        FormPage form = new FormPage();
        // The form holds three items in this order: staff ID, the prize or penalty choice, and the
        // comment; onResult reads them by these positions.
        form.addTextItem(2, "0", "客服工号", "", 16);

        //更新显示
        String[] optionCodes = new String[3];
        String[] optionLabels = new String[3];
        boolean[] selected = new boolean[3];
        // Both modes offer three options with the first one preselected.
        if (this.mode == 1) {
          commandLabel = "奖励";
          choiceLabel = "奖品";
          footer = "确认奖励将从您的本金中扣除相应的话费。";
          optionCodes[0]="0";
          optionCodes[1]="1";
          optionCodes[2]="2";
          optionLabels[0]="鲜花[价值话费1元]";
          optionLabels[1]="奖状[价值话费2元]";
          optionLabels[2]="皇冠[价值话费5元]";
          selected[0]=true;
          selected[1]=false;
          selected[2]=false;
          
        } else if (this.mode == 2) {
          commandLabel = "投诉";
          choiceLabel = "惩罚";
          footer = "恶意投诉，您的服务将受到影响；投诉属实，客服将受到相应的处罚。";
          optionCodes[0]="0";
          optionCodes[1]="1";
          optionCodes[2]="2";
          optionLabels[0]="批评[罚金价值1元]";
          optionLabels[1]="警告[罚金价值2元]";
          optionLabels[2]="处分[罚金价值5元]";
          selected[0]=true;
          selected[1]=false;
          selected[2]=false;
        }
        form.footer=footer;
        form.addChoiceItem(1,"0",choiceLabel,optionCodes,optionLabels,selected);
        form.addTextItem(0, "1", "评价", "", 52);
        dialogMenu.addItem(100020, "", commandLabel, -1);
        dialogMenu.addItem( -201, "", "返回", 1);

        //显示 contentForm
        HBMain.instance.screen.showForm(form, dialogMenu, this);
        break;
      case 4163:

        // 1:奖励  2:投诉  3:建议
        this.mode = 3;

        //建立 DialogOption
        DialogMenu dialogMenu1 = new DialogMenu();
        dialogMenu1.addItem(100020, "", "提交", -1);
        dialogMenu1.addItem( -201, "", "返回", 1);

        //建立 contentForm
        FormPage form1 = new FormPage();
        form1.title = "投诉建议";
        form1.addTextItem(0, "0", "请输入建议内容", "", 52);

        //显示contentForm
        HBMain.instance.screen.showForm(form1, dialogMenu1, this);
        break;
      default:
        break;
    }//end

  }//end method

  public final void execute() {
    ServerApi api = new ServerApi();
    DataBundle bundle = new DataBundle();
    ResultMessage result = new ResultMessage();
    Vector vector = null; // 用于获取热线电话的中间向量
    int rc = -1; // 接收函数的返回编号

    // rc stays -1 when the action matches no case, and that value goes to showError below.
    switch (action) {
      case 4161:
      case 4163:
        rc = api.queryByKind(staffId, category, content,this.mode, bundle, result);
        break;
      case 4162:
        rc = api.queryVersion(bundle, result);
        break;
      case 4224:
        vector = new Vector();
        rc = ServerApi.fetchTable(vector, bundle, result);
        break;
    }//end switch

    //返回值为0
    if (rc == 0) {

      //获取热线电话
      if (action == 4224) {
        // Element 1 of the fetched table holds hotline names and element 2 their numbers; the
        // footer uses the first two of each, so both arrays need at least two entries.
        hotlineLabels = (String[]) vector.elementAt(1);
        hotlineNumbers = (String[]) vector.elementAt(2);

        //显示界面
        String[] optionCodes = new String[2];
        boolean[] selected = new boolean[2];
        optionCodes[0]="0";
        optionCodes[1]="1";
        selected[0]=true;
        selected[1]=false;
        //建立界面
        FormPage form = new FormPage();
        form.title = "客服热线";
        form.footer = "欢迎致电客服热线\n"+hotlineLabels[0]+"："
	    +hotlineNumbers[0]+"\n"+hotlineLabels[1]+"："
	    +hotlineNumbers[1];
        // The numbers serve as option labels, so onResult can dial the selected label directly.
        form.addChoiceItem(1,"0","服务热线",optionCodes,hotlineNumbers,selected);

        //建立DialogOption
        DialogMenu dialogMenu = new DialogMenu();
        dialogMenu.addItem(10048, "", "拨打", -1);
        dialogMenu.addItem( -201, "", "返回", 1);

        //显示contentForm
        HBMain.instance.screen.showForm(form, dialogMenu, this);

        HBMain.instance.screen.refresh();
        return;
      }
      //其他操作显示返回信息
      HBMain.instance.screen.showMessage(result.message);
      return;
    }
    CallHandler.showError(rc,result.message);
  }

  /**
   * FormPageListener 接口的实现
   *
   * @param form
   *            FormPage 用户操作的表格
   * @param commandId
   *            int 动作标识
   */
  public final void onResult(FormPage form, int commandId) {
    switch (commandId) {
      case 10048:

	      // Dialing requires status 0, like the network actions.
	      if (SettingsStore.getStatus() != 0) {
                HBMain.instance.screen.showSetupPrompt();
                  return;
	      }//end if

        //获取热线选择项
        FormPage item = form.getItem(0);
	// A selected number 12345 becomes "tel:12345"; when requestPlatform returns false,
	// onRequestFailed is called.
	StringBuffer dialUri = new StringBuffer();
	//获取指定热线电话
	dialUri.append("tel:"+item.getOptionLabels()[FormPage.getSelectedIndex(item)]);

        boolean result=HBMain.instance.requestPlatform(dialUri.toString());
        if(!result){
          HBMain.instance.onRequestFailed();
        }

        break;
      case 100020:

        //判断操作模式
        if (mode == 1 || mode == 2) {

          //获取表格中的内容
          FormPage formItemStaffId = form.getItem(0); //获取工号输入框
          // For reward and complaint forms, an empty staff ID or comment shows an alert and
          // returns without submitting.
          staffId = formItemStaffId.getText();
          FormPage formItemCategory = form.getItem(1);
	  int index=FormPage.getSelectedIndex(formItemCategory);
          category = formItemCategory.getOptionLabels()[index]; //奖品种类
          FormPage formItemContent = form.getItem(2); //获取内容输入框
          content = formItemContent.getText();

          //判断如果值为空，则提示
          if ("".equals(staffId)) {
            HBMain.instance.screen.showAlert("请输入客服工号！", this);
            return;
          }//end if

          //判断如果值为空，则提示
          if ("".equals(content)) {
            HBMain.instance.screen.showAlert("评价内容不能为空！", this);
            return;
          }//end if
        }//end if

        //判断操作模式
        if (mode == 3) {
          FormPage formItemContent = form.getItem(0); //获取内容输入框
          content = formItemContent.getText();

          //判断如果值为空，则提示
          if ("".equals(content)) {
         	HBMain.instance.screen.showAlert("投诉内容不能为空，请重新输入！",
                            this);
            return;
          }//end if
          // Suggestions send a fixed staff ID of four zeros because their form has no staff ID
          // field.
          staffId = "0000";

        }//end if

        // The values are stored in fields before this check, so the later execute sends them with
        // the current action and mode.
        if (SettingsStore.getStatus() != 0) {
          HBMain.instance.screen.showSetupPrompt();
          return;
        }

        //连接到服务器提交内容
        HBMain.instance.worker.submit(this);
        break;
      default:
        break;
    }//end switch

  }

}
