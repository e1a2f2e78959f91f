/*
 * Opens a native form to edit one field of a ContentView and writes the result back into that
 * view. The constructor uses a DateField when the input type is 4 and otherwise a TextField whose
 * constraint follows the type, then makes the form current. On OK, commandAction formats or copies
 * the value into the view's child and value arrays at the cursor-derived index and returns to the
 * main screen. Back returns without any change.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Calendar;
import java.util.TimeZone;

import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.DateField;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Form;
import javax.microedition.lcdui.TextField;

final class EditFieldForm implements CommandListener {
    private Form form;//输入表单
    private TextField textField;//编辑框，显示内容的
    private DateField dateField;//日期编辑框
    private Command okCommand;//确定命令
    private Command backCommand;//返回命令
    private FormPage item;
    private Calendar calendar;//日期类
    private ContentView list;

    public EditFieldForm(ContentView list, FormPage item) {
        this.list = list;
        form = new Form("请输入内容");//提示语
        okCommand = new Command("确定", Command.OK, 1);//确定
        backCommand = new Command("返回",Command.BACK,2);//返回
        calendar=Calendar.getInstance(TimeZone.getDefault());//获得日历对象
        this.item=item;
        // 处理日期
        if(item.getInputType()==4){//日期
            dateField=new DateField("生日",DateField.DATE);//日期编辑字段
            boolean isHave=true;
            // 处理日期
            String txt=item.getText().trim();//生日时间
            String[]st=null;
            // The text counts as a date only when splitting on "-" gives exactly three parts. The
            // fixed substrings below then assume a yyyy-MM-dd layout, so "1990-05-07" gives year
            // 1990, month 5 and day 7.
            if ((st = StringUtil.split(txt, "-")) == null || st.length != 3) {
                isHave=false;//不存在
            }
            if (isHave){
                String str1=txt.substring(0, 4);
                String str2=txt.substring(5, 7);
                String str3=txt.substring(8, 10);
                int year=Integer.parseInt(str1);
                int month=Integer.parseInt(str2);
                int day=Integer.parseInt(str3);
                calendar.set(Calendar.YEAR,year);//设置年份
                // Calendar months start at 0, so month 5 is stored as 4.
                calendar.set(Calendar.MONTH, month-1);
                calendar.set(Calendar.DAY_OF_MONTH, day);//设置日
                dateField.setDate(calendar.getTime());//设置时间
            } else{
                // Without a parsable date, the field keeps whatever date it already holds.
                dateField.setDate(dateField.getDate());
            }
            form.append(dateField);//添加时间
        }else{
            int type=item.getInputType();
            // Any type other than 1, 2 or 3 gets TextField.ANY.
            int constraints=TextField.ANY;
             if(type==1){//只允许输入邮箱地址
                 constraints=TextField.EMAILADDR;
             }else if(type==2){//只允许输入数字
                 constraints=TextField.NUMERIC;
             }else if(type==3){//只允许输入电话号码
                 constraints=TextField.PHONENUMBER;
             }
            // The label comes from item.getValue(), the initial text from the trimmed item text,
            // and the maximum size from item.getMaxLength().
            textField = new TextField(item.getValue(), item.getText().trim(), item.getMaxLength(), constraints);
            form.append(textField);
        }
        form.addCommand(okCommand);
        form.addCommand(backCommand);
        form.setCommandListener(this);//注册命令监听器
        Display.getDisplay(HBMain.instance).setCurrent(form);//显示内容
    }

    public final void commandAction(Command command, Displayable displayable) {
        if (command == okCommand) {
            // The view's cursor is halved to get the entry index, so cursor 6 updates entry 3.
            int index = ContentView.getCursor(list) / 2;
            if(item.getInputType()==4){
                if (dateField.getDate() == null) {//未选择日期
                    HBMain.instance.screen.show();
                    return;
                }
                calendar.setTime(dateField.getDate());
                int month=calendar.get(Calendar.MONTH)+1;//一月为0
                int day=calendar.get(Calendar.DAY_OF_MONTH);
                String strM=null;String strD=null;
                // Month and day are padded to two digits, so 7 March 2001 becomes "2001-03-07",
                // the same layout the constructor parses.
                if(month<10){
                    strM="0"+month;
                }else strM=String.valueOf(month);//强制转变数据类型
                if(day<10){
                    strD="0"+day;
                }else strD=String.valueOf(day);
                String s=calendar.get(Calendar.YEAR)+"-"+strM+"-"+strD;
                // The displayed child and the stored value are both set to the same text.
                ContentView.getChildren(list)[index].setText(s);
                ContentView.getValues(list)[index]=s;
                HBMain.instance.screen.show();
            }
            else{
                if (textField.getString() == null) {
                }else {
                    ContentView.getChildren(list)[index].setText(textField.getString());
                    ContentView.getValues(list)[index] = textField.getString();
                    HBMain.instance.screen.show();
                }
            }
            // Reached after either kind of field unless the date was empty; a single-mode view
            // then gets triggerLeft.
            if(ContentView.isSingle(list))
                ContentView.triggerLeft(list);
        }else if(command==backCommand){
            HBMain.instance.screen.show();
        }
    }

}
