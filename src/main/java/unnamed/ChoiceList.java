package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/** Scrollable multi-selection list used by both combo boxes and checkbox groups */
public class ChoiceList
{
  /** Bounding coordinates of the list area */
  private int left, top, right;

  /** Width of the scrollable area (excluding the scrollbar) */
  private int width;

  /** Height of the visible scrollable area */
  private int height;

  /** Number of items fitting in the visible area */
  private int visibleCount;

  /** Total number of items */
  private int itemCount;

  private int rowHeight;
  private int selected;
  private String[] items;
  private ScrollBar scrollBar;

  /** Font used for rendering items */
  private Font font;

  /** Index of the first visible item in the scroll window */
  private int scrollOffset;

  private String value;
  private boolean dirty;
  private Vector hitAreas;
  private TouchRegionMap hitTester;

  /** Set to true after layout has been computed */
  private boolean laidOut;

  /** Selection mode: 0 = single (combo), 1 = multiple (checkbox) */
  private int mode;

  /** Checked state for each item */
  private boolean[] checked;

  /** Y coordinate for OK/Cancel buttons */
  private int buttonY;

  /** Source form page providing options and labels */
  private FormPage source;

  /** Index of the "select all/none" item */
  private int exclusiveIndex;

  /** Whether this list has a select-all/none option */
  private boolean hasExclusive;

  public ChoiceList() {

  }

  /** Convert string to hex with null-padding */
  public static String toHex(String s)
  {
    int i;
    String s1 = "";
    for (i = 0; i < s.length(); i++)
    {
      s1 += '\0' + String.valueOf(s.charAt(i));
    }
    s = s1;
    s1 = "";
    for (i = 0; i < s.length(); i++)
    {
      char c = s.charAt(i);
      String s2 = c >= 15 ? "0" + Integer.toHexString(c) : Integer.toHexString(c);
      s1 = s1 + String.valueOf(s2);
    }
    return s1;
  }

  public ChoiceList(int left, int right, int rowHeight, int mode, int buttonY, Font font, FormPage source)
  {
    value = "";
    dirty = true;
    exclusiveIndex = 0;
    this.left = left;
    this.right = right;
    width = right - 12;
    this.rowHeight = rowHeight;
    this.mode = mode;
    this.font = font;
    this.buttonY = buttonY;
    if (source != null) {
      this.source = source;
      items = new String[source.getOptionLabels().length];
      checked = new boolean[items.length];
      for (int k = 0; k < items.length; k++) {
        items[k] = source.getOptionLabels()[k];
        checked[k] = source.getSelected()[k];
        if (this.source.getOptions()[k] == null || !this.source.getOptions()[k].equals("###")) {
          continue;
        }
        hasExclusive = true;
        exclusiveIndex = k;
      }
    }
  }

  /**
   * Compute the layout for this list based on available screen space.
   * If there is not enough room for all items, creates a scrollbar.
   */
  public void layout(int h, int labelHeight)
  {
    if (h < 2 * rowHeight) {
      top = labelHeight - items.length * rowHeight - rowHeight;
      height = items.length * rowHeight;
    } else {
      top = labelHeight - 1;
      height = h / rowHeight * rowHeight;
    }
    visibleCount = height / rowHeight;
    itemCount = items.length;

    int contentHeight = itemCount * rowHeight + 4;

    if (visibleCount < itemCount) {
      if (scrollBar != null) {
        selected = 0;
        scrollBar.release();
        scrollBar = null;
      }
      scrollBar = new ScrollBar(left, top, width + 6, height, rowHeight, 2, true);
      scrollBar.setRange(visibleCount, itemCount);
    } else {
      visibleCount = itemCount;
      height = contentHeight;
    }
    laidOut = true;
    rebuildHitAreas();
  }

  /** Paint all visible items with checkbox icons and selection highlight */
  public void paint(Graphics g)
  {
    if (laidOut) {
      dirty = true;
      int iconX = left + 2;
      int textY = (rowHeight - font.getHeight()) / 2;

      g.setColor(52, 64, 83);
      g.fillRect(left, top, width, height);

      g.setColor(107, 116, 124);
      g.fillRect(left, top, 2, height);
      g.fillRect(left, top, width, 2);
      g.fillRect(left + width, top, 2, height + 2);
      g.fillRect(left, top + height, width, 2);

      if (visibleCount >= itemCount && scrollBar != null) {
        scrollBar.release();
        scrollBar = null;
      }
      if (scrollBar != null) {
        scrollOffset = scrollBar.getIndex();
        scrollBar.paint(g);
      } else {
        scrollOffset = 0;
      }

      if (mode == 0) {
        drawItems(g, iconX, textY, 1, 0);
      }
      else if (mode == 1) {
        drawItems(g, iconX, textY, 3, 2);
      }
    }
  }

  /** Draw all items with highlight and checkbox state */
  private void drawItems(Graphics g, int iconX, int textY, int checkedFrame, int uncheckedFrame)
  {
    for (int i = scrollOffset; i < visibleCount + scrollOffset; i++)
    {
      if (items[i] != null)
      {
        int y = top + (i - scrollOffset) * rowHeight + 2;
        if (selected == i)
        {
          g.setColor(101, 182, 252);
          g.fillRoundRect(left, y, width - 3, rowHeight, 13, 13);
        }
        Image icon = MenuManager.getChargeIcon();
        int textColor;

        if (checked[i]) {
          g.setClip(iconX, y, icon.getWidth() / 4, icon.getHeight());
          g.drawImage(icon, iconX - icon.getWidth() / 4 * checkedFrame, y, 0);
          g.setClip(iconX, y, width, height);
          textColor = 0;
        }
        else
        {
          g.setClip(iconX, y, icon.getWidth() / 4, icon.getHeight());
          g.drawImage(icon, iconX - icon.getWidth() / 4 * uncheckedFrame, y, 0);
          g.setClip(iconX, y, width, height);
          g.setColor(124, 124, 124);
          textColor = g.getColor();
        }
        g.setColor(textColor);
        g.drawString(items[i], left + 20, top + 1 + (i - scrollOffset) * rowHeight + textY, 0);
      }
    }
  }

  /** Move selection up one item and scroll if needed */
  public void scrollUp()
  {
    if (selected > 0) {
      selected--;
      if (scrollBar != null && selected + 1 == scrollBar.getIndex()) {
        scrollBar.scrollUp();
      }
    }
    dirty = true;
  }

  /** Move selection down one item and scroll if needed */
  public void scrollDown()
  {
    if (selected < items.length - 1) {
      selected++;
      if (scrollBar != null && selected > scrollBar.getIndex() + visibleCount - 1) {
        scrollBar.scrollDown();
      }
    }
    dirty = true;
  }

  /** Toggle the checked state of the selected item */
  public void toggleItem()
  {
    if (mode == 0) {
      for (int i = 0; i < checked.length; i++) {
        checked[i] = false;
      }
      checked[selected] = !checked[selected];
    } else if (mode == 1) {
      checked[selected] = !checked[selected];
      if (hasExclusive) {
        if (checked[selected] && "###".equals(source.getOptions()[selected])) {
          exclusiveIndex = selected;
          for (int i = 0; i < items.length; i++) {
            checked[i] = true;
          }
        } else if (!checked[selected] && "###".equals(source.getOptions()[selected])) {
          exclusiveIndex = selected;
          for (int i = 0; i < items.length; i++) {
            checked[i] = false;
          }
        } else if (!"###".equals(source.getOptions()[selected])) {
          checked[exclusiveIndex] = false;
        }
      }
    }
    dirty = true;
  }

  /** Rebuild hit areas for all items and OK/Cancel buttons */
  public void rebuildHitAreas()
  {
    if (hitAreas == null) {
      hitAreas = new Vector();
    }
    if (hitTester == null) {
      hitTester = new TouchRegionMap();
    }
    hitAreas.removeAllElements();

    int scrollPos = 0;
    if (scrollBar != null) {
      scrollPos = scrollBar.getIndex();
    }
    int[] regionIndices = new int[visibleCount + 2];
    // Item hit areas
    for (int i = 0; i < visibleCount; i++) {
      Bounds region = new Bounds();
      region.left = left + 2;
      region.top = top + i * rowHeight;
      region.right = right - 30;
      region.bottom = region.top + rowHeight;
      regionIndices[i] = i + scrollPos;
      hitAreas.addElement(region);
    }
    // OK button hit area
    Bounds okRegion = new Bounds();
    okRegion.left = left;
    okRegion.top = buttonY;
    okRegion.right = okRegion.left + font.stringWidth("\u786e\u5b9a");
    okRegion.bottom = okRegion.top + font.getHeight();
    regionIndices[regionIndices.length - 2] = 202;
    hitAreas.addElement(okRegion);
    // Cancel button hit area
    Bounds cancelRegion = new Bounds();
    cancelRegion.left = right - (font.stringWidth("\u4e00") << 1);
    cancelRegion.top = buttonY;
    cancelRegion.right = right;
    cancelRegion.bottom = okRegion.top + font.getHeight();
    regionIndices[regionIndices.length - 1] = 203;
    hitAreas.addElement(cancelRegion);
    hitTester.setRegions(regionIndices, hitAreas);
  }

  /** Handle touch events */
  public void onTouch(int x, int y)
  {
    if (hitTester != null) {
      int hit = hitTester.codeAt(x, y);
      if (scrollBar != null && (x = scrollBar.onPointer(x, y)) < 0) {
        if (x == -1) {
          scrollUp();
        } else if (x == -2) {
          scrollDown();
        }
        rebuildHitAreas();
        return;
      }
      if (hit == 100) {
        return;
      }
      if (hit == 202) {
        commitValue();
        rebuildHitAreas();
        return;
      }
      if (hit == 203) {
        restoreSelection();
        rebuildHitAreas();
        return;
      }
      if (selected != hit) {
        selected = hit;
        dirty = true;
        return;
      }
      if (selected == hit) {
        toggleItem();
      }
    }
  }

  /** Handle key events: scroll, toggle, OK, Cancel */
  public void onKey(int key, int gameKey) {
    if (gameKey == Canvas.UP) {
      scrollUp();
      return;
    }
    if (gameKey == Canvas.DOWN) {
      scrollDown();
      return;
    }
    if (gameKey == Canvas.FIRE) {
      toggleItem();
      return;
    }
    if (key == -6) {
      commitValue();
    } else if (key == -7) {
      restoreSelection();
    }
  }

  /** Accept current selection as the value */
  private void commitValue()
  {
    String val;
    if (mode == 0) {
      value = "";
      for (int i = 0; i < items.length; i++) {
        if (checked[i]) {
          value = items[i];
          dirty = false;
          return;
        }
      }
    } else if (mode == 1) {
      val = "";
      for (int i = 0; i < items.length; i++) {
        if (checked[i]) {
          val = val + items[i] + ",";
        }
      }
      value = val;
    }
    dirty = false;
  }

  /** Restore checked states from current value string */
  private void restoreSelection()
  {
    for (int i = 0; i < checked.length; i++) {
      checked[i] = false;
    }
    String val;
    if (mode == 0) {
      val = value;
      for (int i = 0; i < items.length; i++) {
        if (items[i].equals(val)) {
          selected = i;
          checked[i] = true;
        }
      }
    } else if (mode == 1) {
      val = value;
      String delimiter = ",";
      Vector pieces = new Vector(0, 1);
      int pos;
      while ((pos = val.indexOf(delimiter)) != -1) {
        pieces.addElement(val.substring(0, pos));
        val = val.substring(pos + 1);
      }
      String[] result = new String[pieces.size()];
      for (int i = 0; i < pieces.size(); i++) {
        result[i] = pieces.elementAt(i).toString();
      }
      if (result.length != 0) {
        for (int i = 0; i < items.length; i++) {
          for (int j = 0; j < result.length; j++) {
            if (items[i].equals(result[j])) {
              checked[i] = true;
            }
          }
        }
      }
    }
    dirty = false;
  }

  // Getters / Setters
  public String getValue() { return value; }
  public boolean[] getChecked() { return checked; }
  public void setValue(String v) { value = v; }
  public boolean isDirty() { return dirty; }
}
