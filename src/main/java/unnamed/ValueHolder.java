package unnamed;

/**
 * 数据命令类
 */
public final class ValueHolder {

  /** 内容数据 */
  public String value;
}
