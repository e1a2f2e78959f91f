package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.Image;

/**
 * 表单界面类
 */
public final class FormPage {
  /**
   * 描述项目类
   */
  private int inputType;

  /**
   * 标签项目的值
   */
  private String label;

  /**
   * 文本项目的值
   */
  private String value;

  /**
   * 文本项目的文本和选择项目的描述
   */
  private String text;

  /**
   * 文本项目的最大长度
   */
  private int maxLength;

  /**
   * 图标项目的图片
   */
  private Image icon;

  /**
   * 选择项目的选择备选项
   */
  private String[] options;

  /**
   * 选择项目的备选项描述
   */
  private String[] optionLabels;

  /**
   * 选择项目的备选项是否被选中标志数组
   */
  private boolean[] selected;

  /**
   * 项目的表单类型
   */
  public int kind;

  /**
   * 表单的标题
   */
  public String title;

  /**
   * 表单脚注
   */
  public String footer;

  /**
   * 表单项目列表
   */
  public Vector items;

  /** 表单默认构造器 */
  public FormPage() {
    // Items are kept in add order, and callers read them back by that position.
    items = new Vector();
  }

  /**
   * 增加标签内容信息项目
   *
   * @param value
   *            String 标签项目的值
   */
  public final void addTipItem(String value) {
    // A tip item has kind 1 and keeps only the value; the other arguments are null.
    items.addElement(new FormPage(1, value,null, null,null));
  }

  /**
   * 增加文本输入项目
   *
   * @param label
   *            String 文本项目的描述
   * @param value
   *            String 文本项目的值
   * @param text
   *            String 文本项目的默认值
   * @param maxLength
   *            int 文本项目的最大长度
   */
  public final void addTextItem(int inputType, String label, String value,
                                String text,
                          int maxLength) {
    // Text items always get kind 3 and keep the input type separately.
    items.addElement(
        new FormPage( inputType, label, value, text,maxLength));
  }

  /**
   * 增加选择项目
   *
   * @param label
   *            String 选择项目的描述
   * @param value
   *            String 选择项目的值
   * @param options
   *            String[] 选择项目的备选项
   * @param optionLabels
   *            String[] 选择项目的备选项文本
   * @param selected
   *            boolean[] 选择项目对应选择项目备选项的标志值
   */
  public final void addChoiceItem(int type,String label, String value, String[] options,
                                String[] optionLabels, boolean[] selected) {
    // Only Choice.MULTIPLE gives kind 5. Any other type, including EXCLUSIVE and the literal 1
    // used by callers, gives kind 4, the only kind getSelectedIndex reads.
    if(type==Choice.MULTIPLE){//复选

      items.addElement(
        new FormPage(5, label, value, options, optionLabels, selected));
    }else{//单选

        items.addElement(
                new FormPage(4, label, value, options, optionLabels, selected));
    }
  }

  /**
   * 表单构造器
   */
  private FormPage(int inputType, String label, String value,
                   String text, int maxLength) {
    // Kinds used in this class: 1 tip, 3 text, 4 single choice, 5 multiple choice.
    kind = 3;
    this.inputType = inputType;
    this.label = label;
    this.value = value;
    this.text = text;
    this.maxLength = maxLength;
  }

  /**
   * 文本内容构造器
   */
  private FormPage(int type, String value, Image icon, String[] options, String[] optionLabels) {
    kind = 1;
    this.value = value;
    this.icon  =  null;
    this.options  =  null;
    this.optionLabels  =  null;

  }

  /**
   * 选择项目构造器
   */
  private FormPage(int kind, String label, String value, String[] options,
                   String[] optionLabels, boolean[] selected) {
    // The arrays are stored as given, not copied, so later changes by the caller show through the
    // getters.
    this.kind = kind;
    this.label = label;
    this.value = value;
    this.options = options;
    this.optionLabels = optionLabels;
    this.selected = selected;
  }

  /**
   * 得到标签项目的描述
   *
   * @return String 标签项目的描述
   */
  public final String getLabel() {
    return label;
  }

  /**
   * 得到标签项目的值或文本项目的值或选择项目的值
   *
   * @return String 标签项目的值或文本项目的值或选择项目的值
   */
  public final String getValue() {
    return value;
  }

  /**
   * 得到标签项目的结束图标
   *
   * @return Image 标签项目的结束图标
   */
  public final Image getIcon() {
    return icon;
  }

  /**
   * 得到文本项目的描述类型
   *
   * @return int 文本项目的描述类型
   */
  public final int getInputType() {
    return inputType;
  }

  /**
   * 得到文本项目文本内容
   *
   * @return String 文本项目文本内容
   */
  public final String getText() {
    return text;
  }

  /**
   * 得到文本项目的最大长度
   *
   * @return int 文本项目的最大长度
   */
  public final int getMaxLength() {
    return maxLength;
  }

  /**
   * 得到选择项目的选择备选项
   *
   * @return String[] 选择项目的选择备选项
   */
  public final String[] getOptions() {
    return options;
  }

  /**
   * 得到选择项目的备选项描述
   *
   * @return String[] 选择项目的备选项描述
   */
  public final String[] getOptionLabels() {
    return optionLabels;
  }

  /**
   * 得到选择项目的备选项是否被选中标志数组
   *
   * @return boolean[] 选择项目的备选项是否被选中标志数组
   */
  public final boolean[] getSelected() {
    return selected;
  }

  /**
   * 设置选择项目的备选项是否被选中标志
   *
   * @param selected
   *            boolean[] 选择项目对应选择项目备选项的标志
   */
  public final void setSelected(boolean[] selected) {
    this.selected = selected;
  }

  /**
   * 设置文本项目的文本内容
   *
   * @param text
   *            String 文本项目的文本内容
   */
  public final void setText(String text) {
    this.text = text;
  }

  /**
   * 得到表格项目集合
   *
   * @return FormPage[] 表格项目集合，按照子成员索引号升序排列
   */
  public final FormPage[] getItemArray() {
    // Returns a snapshot: items added afterwards do not appear in it.
    FormPage[] items = new FormPage[this.items.size()];
    for (int i=0;i<items.length;i++) {
      items[i] = getItem(i);
    }//end 遍历表格项目向量

    return items;
  }

  /**
   * 得到表格项目集合中指定索引值的表格项目
   *
   * @param index
   *            int 子成员索引
   * @return FormPage 索引值的表格项目
   */
  public final FormPage getItem(int index) {
    return (FormPage) items.elementAt(index);
  }

  /**
   * 得到选择项目的选择备选项索引编号
   *
   * @param holder
   *            FormPage 选择项目的描述
   * @return int 选择项目的选择备选项索引编号
   */
  public static int getSelectedIndex(FormPage holder) {
    // Returns the first selected index. It returns -1 when holder is null, is not kind 4, or has
    // no flag set.
    if ((holder != null) && (holder.kind == 4)) {
      boolean[] flagArray = holder.getSelected();

      int index = -1;
      // A null selected array throws NullPointerException here.
      for (int i = 0; i < flagArray.length; i++) {
        if (flagArray[i]) {
          index = i;
          break;
        } //end 找到被选择的索引
      } //end 遍历标志数组

      return index;
    } //end 描述项目不为空并且为单选项目

    return -1;
  }

  /**
   * 得到选择项目的选择备选项索引编号集合
   *
   * @param holder
   *            FormPage 选择项目的描述
   * @return int[] 选择项目的选择备选项索引编号集合
   */
  public static int[] getSelectedIndices(FormPage holder) {
    // Returns null unless holder is a kind 5 item. A kind 5 item with nothing selected gives an
    // empty array instead.
    if ((holder != null) && (holder.kind == 5)) {
      boolean[] flagArray = holder.getSelected();

      Vector vIndex = new Vector();
      for (int i = 0, intLength = flagArray.length; i < intLength; i++) {
        if (flagArray[i]) {
          // Indices go into the Vector as strings, because it holds objects only, and are parsed
          // back below; e.g. flags {true,false,true} give {0,2}.
          vIndex.addElement(String.valueOf(i));
        } //end 找到被选择的索引
      } //end 遍历标志数组

      int[] indexs = new int[vIndex.size()];
      for (int i = 0, intLength = indexs.length; i < intLength; i++) {
        indexs[i] = Integer.parseInt(vIndex.elementAt(i).toString());
      } //end 复制索引编号

      return indexs;
    } //end 描述项目不为空并且为复选项目

    return null;
  }
}
