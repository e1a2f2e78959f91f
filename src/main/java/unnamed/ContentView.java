/*
 * Lays out, paints and drives input for one form page on a J2ME canvas. The kind of the page's
 * first item picks the layout: wrapped text, a zoomable image under a tab toolbar, a question and
 * answer list, or a column of labelled fields with single- and multi-choice editors. show() must
 * run first: it resets state, builds the soft-key option lists from a DialogMenu, sets top and
 * remainingHeight, and creates a ScrollBar when content exceeds the visible lines. paint() reads
 * the scroll index each frame, and onKey and onPointer move the cursor, open editors or the option
 * menu, then call refreshHotspots so the TouchRegionMap matches the drawing. Zooming runs on a
 * separate thread through run(), and results leave through ScreenListener.onResult with the chosen
 * menu code.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class ContentView
  implements Runnable
{
  /**
   * Left inset for text, fields and the left soft key, and right inset for the right soft-key
   * label.
   */
  private int margin = 4;
  /**
   * Y where scrollable content begins; show() pushes it down by the title image and toolbar
   * heights, and reset() restores it to baseY.
   */
  private int top;
  private int width;
  private int height;
  /**
   * Height left for content after the bottom bar, title strip and toolbar are taken off;
   * visibleLines is this divided by lineHeight.
   */
  private int remainingHeight;
  private Font font;
  /**
   * Top of the soft-key labels, centred in the bottom bar. Example: height 300, bottom bar 30, top
   * 0, font height 16 gives 300 - 30 + 0 + 7 = 277.
   */
  private int buttonY;
  private int rightButtonX;
  /**
   * Menu entries whose flag is -1 (left soft key or option popup); rightOptions holds those with
   * flag 1, and only its first entry is ever shown or used.
   */
  private DialogMenu[] options;
  private DialogMenu[] rightOptions;
  private int lineHeight;
  private String title;
  private Image titleIcon;
  private String bodyText;
  private DialogMenu menu;
  private int textWidth = 0;
  /**
   * Odd row number of the focused field: field i sits at row 2i+1, so cursor / 2 gives the field
   * index (cursor 5 is field 2).
   */
  private int cursor = 1;
  private String[] footerLines = null;
  /**
   * In field layouts every field counts as two lines, its label row and its box row, in both
   * visibleLines and totalLines.
   */
  private int visibleLines;
  private int totalLines;
  private ScrollBar scrollBar;
  /**
   * Copied from scrollBar.getIndex(); in field layouts it is the index of the first field drawn,
   * and it passes children.length once the footer text is scrolled into view.
   */
  private int scrollOffset = 0;
  /**
   * Bounds list whose order must match the codes array handed to hitMap.setRegions.
   */
  private Vector hotspots;
  private TouchRegionMap hitMap;
  /**
   * Row of the last field, 2 * fieldCount - 1; with 3 fields it is 5. Rows past it belong to the
   * footer text.
   */
  private int lastIndex;
  private int optionCount = 0;
  private int rightOptionCount = 0;
  private boolean menuOpen;
  private int maxOptionWidth;
  private int optionMenuHeight;
  private int optionMenuWidth;
  private int optionMenuX;
  private int optionMenuY;
  private int selectedOption;
  private int optionRowHeight;
  private int bottomBarHeight;
  private FormPage item;
  private FormPage[] children;
  private FormPage[] inputItems;
  private FormPage[] choiceItems;
  private FormPage[] multiChoiceItems;
  /**
   * For each choice editor, the position of its field in children; indexOf(cursor / 2,
   * choiceIndexes) maps the focused field to its editor.
   */
  private int[] choiceIndexes;
  private int[] multiChoiceIndexes;
  /**
   * The scrollOffset at which the footer was first reached, used to work out how many footer lines
   * to skip.
   */
  private int scrollMark = 0;
  private int inputCount = 0;
  private int choiceCount = 0;
  private int multiChoiceCount = 0;
  /**
   * Display text per field, parallel to children; filled by layoutItems and updated by the
   * single-choice editor.
   */
  private String[] values;
  /**
   * Bottom of the focused field's box, recorded during paint(); selectItem() relies on a prior
   * paint to place an editor under the field.
   */
  private int cursorY;
  /**
   * While either flag is true, keys and pointer presses go to the open editor through
   * dispatchKey().
   */
  private boolean inChoice;
  private boolean inMultiChoice;
  private ChoiceList[] choiceEditors;
  private ChoiceList[] multiChoiceEditors;
  private ScreenListener listener;
  private String[] lines;
  private String[] answerLines;
  private String[] questionLines;
  private int toolbarHeight;
  private boolean hasToolbar;
  /**
   * Highlighted toolbar tab: 0 or 1 from the tab keys and taps, and 2 when DOWN is pressed on an
   * image scrolled to the top.
   */
  private int tabMode = 0;
  private ImageScaler scaler = null;
  private Image image;
  private Image originalImage = null;
  private int originalWidth;
  private int originalHeight;
  /**
   * 0 zooms in, 1 zooms out, 2 restores the original size; read by run().
   */
  private int zoomMode;
  private int imageX;
  private int imageY;
  /**
   * Pixel size of one image scroll step on both axes; the scroll bar indices are multiplied by it
   * when drawing.
   */
  private static int ZOOM_STEP = 10;
  private boolean zooming = false;
  private int pad;
  private int answerCount;
  /**
   * Static, so shared by every instance: 0 the image fits, 1 it scrolls horizontally, 2
   * vertically, 3 both ways.
   */
  private static int scrollState = 0;
  /**
   * True for kind 6 pages, where the toolbar sits above wrapped text instead of an image.
   */
  private boolean imageMode = false;
  private int baseY = 0;
  private Vector expandedLines = null;
  private boolean singleItem = false;

  /**
   * lineHeight adds 4 pixels to the font height, textWidth takes margin and pad off the width, and
   * optionRowHeight uses the width of one wide glyph plus 6. The title image is read from the
   * screen, so that screen must exist before construction.
   */
  public ContentView(int x, int y, int width, int height, int bottomBarHeight, Font f)
  {
    this.baseY = y;
    this.top = y; this.width = width; this.height = height;
    this.bottomBarHeight = bottomBarHeight; this.font = f;
    this.lineHeight = (this.font.getHeight() + 4);
    this.pad = 6;
    this.textWidth = (this.width - this.margin - this.pad);
    this.buttonY = (height - bottomBarHeight + this.top + (bottomBarHeight - this.font.getHeight()) / 2);
    this.scaler = new ImageScaler();
    this.optionRowHeight = (this.font.stringWidth("一") + 6);
    this.toolbarHeight = this.lineHeight;
    this.titleIcon = HBMain.instance.screen.titleImage;
  }

  public final void show(FormPage page, DialogMenu dialogMenu, ScreenListener screenListener)
  {
    // reset() must come first: setOptions and layoutItems add to optionCount, choiceCount and the
    // other counters, which would otherwise carry over from the previous page.
    reset();
    // reset() nulled both, so fresh ones are needed before refreshHotspots runs.
    this.hotspots = new Vector();
    this.hitMap = new TouchRegionMap();
    this.item = page;
    this.listener = screenListener;
    this.title = page.title;
    if (page.title == null)
    {
      this.title = "";
    }
    this.bodyText = page.footer;
    if (page.footer == null)
    {
      this.bodyText = "";
    }
    this.lines = null;
    setOptions(dialogMenu);
    this.remainingHeight = (this.height - this.bottomBarHeight);
    // Precondition: the page has at least one item. Kind 1 is plain text, 2 an image, 6 text under
    // a toolbar, 7 question and answer pairs, and any other kind a field form.
    switch (this.item.getItem(0).kind)
    {
    case 1:
    {
      FormPage firstItem = page.getItem(0);
      this.lines = MainCanvas.wrapText(this.font, firstItem.getValue(), this.textWidth);
      break;
    }
    case 2:
    {
      FormPage firstItem = page.getItem(0);
      this.hasToolbar = true;
      this.imageMode = false;
      this.image = firstItem.getIcon();
      // The toolbar row is reserved above the image area.
      this.top += this.toolbarHeight;
      this.remainingHeight -= this.toolbarHeight;
      if (this.image != null)
      {
        this.originalImage = this.image;
        this.originalWidth = this.image.getWidth();
        this.originalHeight = this.image.getHeight();

        int xTiles = 0;
        int yTiles = 0;

        // wider than the view: scroll horizontally in ZOOM_STEP pixel steps
        if (this.image.getWidth() > this.width - this.pad)
        {
          scrollState = 1;

          // Ceiling of the overflow in ZOOM_STEP units. Example: image 250 wide, view 240, pad 6
          // leaves an overflow of 16, so 1 full step plus a remainder of 6 gives 2 steps.
          xTiles = (this.image.getWidth() - (this.width - this.pad)) / ZOOM_STEP;
          if ((this.image.getWidth() - (this.width - this.pad)) % ZOOM_STEP != 0)
          {
            xTiles++;
          }
        }

        // When the image also scrolls horizontally, pad pixels come off the usable height.
        int availableHeight = this.remainingHeight;
        if (scrollState == 1) {
          availableHeight -= this.pad;
        }
        // Vertical overflow turns state 0 into 2 and state 1 into 3, so both directions combine
        // into one value.
        if (this.image.getHeight() > availableHeight)
        {
          if (scrollState == 0)
          {
            scrollState = 2;
          }
          else if (scrollState == 1)
          {
            scrollState = 3;
          }

          int yRemainder = (this.image.getHeight() - availableHeight) % ZOOM_STEP;
          yTiles = (this.image.getHeight() - availableHeight) / ZOOM_STEP;
          if (yRemainder != 0)
          {
            yTiles++;
          }
        }

        // The image position must be set before the scroll bar is built, since paint() offsets
        // from imageX and imageY.
        layoutImage(scrollState);

        if (scrollState != 0)
        {
          // An earlier scroll bar is released before it is replaced.
          if (this.scrollBar != null)
          {
            this.scrollBar.release();
            this.scrollBar = null;
          }
          this.scrollBar = new ScrollBar(0, this.top + 2, this.width, availableHeight, this.lineHeight, scrollState, false);

          this.scrollBar.setRange(xTiles, yTiles, this.image.getWidth(), this.image.getHeight());
        }
      }

      refreshHotspots();
      break;
    }
    case 6:
    {
      FormPage firstItem = page.getItem(0);
      this.hasToolbar = true;
      this.imageMode = true;
      this.lines = MainCanvas.wrapText(this.font, firstItem.getValue(), this.textWidth);
      break;
    }
    case 7:
    {
      FormPage firstItem = page.getItem(0);
      this.hasToolbar = true;
      this.tabMode = 1;
      this.questionLines = firstItem.getOptions();
      this.answerLines = firstItem.getOptionLabels();
      // Fills expandedLines and answerCount, which becomes totalLines further down.
      expandAnswers();
      break;
    }
    default:
      layoutItems(page);
      break;
    }

    // This block runs only when the first item's getIcon() is null, so an image page with an image
    // keeps its line counts and vertical list scroll bar unset here.
    if (page.getItem(0).getIcon() == null)
    {
      if (!"".equals(this.title))
      {
        // The title strip is drawn above top, so its height comes off the content area.
        this.remainingHeight -= this.titleIcon.getHeight();
        this.top += this.titleIcon.getHeight();
      }
      if (this.hasToolbar)
      {
        this.remainingHeight -= this.lineHeight;
        this.top += this.lineHeight;
      }
      if (this.children != null)
      {
        if (!"".equals(this.bodyText))
        {
          this.footerLines = MainCanvas.wrapText(this.font, this.bodyText, this.textWidth);
          // Two lines per field plus the wrapped footer. Example: 3 fields and 4 footer lines give
          // 10, with lastIndex 5.
          this.totalLines = ((this.children.length << 1) + this.footerLines.length);
        }
        else
        {
          this.totalLines = (this.children.length << 1);
        }
        this.lastIndex = ((this.children.length << 1) - 1);
      }
      else if (this.hasToolbar)
      {
        // Question pages count their expanded lines; other toolbar pages count wrapped text lines.
        if (this.answerCount != 0) this.totalLines = this.answerCount;
        else
          this.totalLines = this.lines.length;
      }
      else
      {
        this.totalLines = this.lines.length;
      }

      this.visibleLines = (this.remainingHeight / this.lineHeight);
      if (this.visibleLines < this.totalLines)
      {
        // With a footer under fields, both counts are made even so a scroll step moves a whole
        // label and box pair. Example: 7 visible lines become 6.
        if ((this.children != null) && (!"".equals(this.bodyText)))
        {
          if (this.visibleLines % 2 != 0) this.visibleLines -= 1;
          if (this.totalLines % 2 != 0) this.totalLines += 1;
        }
        this.scrollBar = new ScrollBar(this.width - 4, this.top, this.width, this.remainingHeight, this.lineHeight, 2, true);

        if (this.children != null)
          this.scrollBar.setRange(this.visibleLines, this.totalLines - (this.totalLines - this.visibleLines) / 2);
        else
          this.scrollBar.setRange(this.visibleLines, this.totalLines);
      }
      else
      {
        // Everything fits, so no scroll bar is created and every line is drawn.
        this.visibleLines = this.totalLines;
      }

      refreshHotspots();
    }
  }

  // wraps questions and answers into one line list; question lines carry a marker suffix
  private void expandAnswers()
  {
    this.expandedLines = new Vector();
    for (int i = 0; i < this.questionLines.length; i++)
    {
      // Precondition: answerLines has at least as many entries as questionLines, since both are
      // indexed by i.
      String[] questionParts = MainCanvas.wrapText(this.font, this.questionLines[i], this.textWidth);
      for (int i1 = 0; i1 < questionParts.length; i1++)
      {
        String part = questionParts[i1];
        // Every wrapped question piece carries the marker string so paint() can tell question
        // lines from answer lines.
        questionParts[i1] = (part + "^^eval~Persion^^");
        this.expandedLines.addElement(questionParts[i1]);
      }

      // answerCount counts question and answer pieces alike, giving the length of expandedLines.
      this.answerCount += questionParts.length;

      String[] answerParts = MainCanvas.wrapText(this.font, this.answerLines[i], this.textWidth);
      for (int i4 = 0; i4 < answerParts.length; i4++) {
        this.expandedLines.addElement(answerParts[i4]);
      }
      this.answerCount += answerParts.length;
    }
  }

  private void layoutItems(FormPage item)
  {
    // singleItem is exposed through isSingle() for other classes.
    if (item.items.size() == 1)
      this.singleItem = true;
    this.values = new String[item.items.size()];
    this.children = new FormPage[item.items.size()];
    this.children = item.getItemArray();
    // First pass counts choice (kind 4), multi-choice (kind 5) and input (kind 3) fields so the
    // per-kind arrays can be sized exactly.
    for (int i = 0; i < this.children.length; i++)
    {
      this.values[i] = "";
      if (item.getItem(i).kind == 4)
        this.choiceCount += 1;
      else if (item.getItem(i).kind == 5)
        this.multiChoiceCount += 1;
      else if (item.getItem(i).kind == 3) {
        this.inputCount += 1;
      }
    }
    if (this.inputCount != 0)
      this.inputItems = new FormPage[this.inputCount];
    if (this.choiceCount != 0)
    {
      this.choiceItems = new FormPage[this.choiceCount];
      this.choiceEditors = new ChoiceList[this.choiceCount];
      this.choiceIndexes = new int[this.choiceCount];
    }
    if (this.multiChoiceCount != 0)
    {
      this.multiChoiceItems = new FormPage[this.multiChoiceCount];
      this.multiChoiceEditors = new ChoiceList[this.multiChoiceCount];
      this.multiChoiceIndexes = new int[this.multiChoiceCount];
    }
    int nextInput = 0;
    int nextMultiChoice = 0;
    int nextChoice = 0;
    for (int i = 0; i < this.children.length; i++)
      if (item.getItem(i).kind == 4)
      {
        this.choiceItems[nextChoice] = item.getItem(i);
        this.choiceIndexes[nextChoice] = i;
        // The label of the first selected option becomes the field's shown value.
        for (int i4 = 0; i4 < this.choiceItems[nextChoice].getSelected().length; i4++)
          if (this.choiceItems[nextChoice].getSelected()[i4])
          {
            this.values[i] = this.choiceItems[nextChoice].getOptionLabels()[i4];
            break;
          }
        // nothing selected yet: default to the first option
        if ((this.choiceItems[nextChoice].getSelected().length > 0) && (this.values[i].equals("")))
        {
          this.choiceItems[nextChoice].getSelected()[0] = true;
          this.values[i] = this.choiceItems[nextChoice].getOptionLabels()[0];
        }
        // Mode 0 builds a single-choice editor; the multi-choice editor below uses mode 1.
        this.choiceEditors[nextChoice] = new ChoiceList(this.margin, this.width, this.lineHeight, 0, this.buttonY, this.font, this.choiceItems[nextChoice]);
        this.choiceEditors[nextChoice].setValue(this.values[i]);
        nextChoice++;
      }
      else if (item.getItem(i).kind == 5)
      {
        this.multiChoiceItems[nextMultiChoice] = item.getItem(i);
        this.multiChoiceIndexes[nextMultiChoice] = i;
        this.multiChoiceEditors[nextMultiChoice] = new ChoiceList(this.margin, this.width, this.lineHeight, 1, this.buttonY, this.font, this.multiChoiceItems[nextMultiChoice]);
        for (int i4 = 0; i4 < this.multiChoiceItems[nextMultiChoice].getSelected().length; i4++)
          if (this.multiChoiceItems[nextMultiChoice].getSelected()[i4])
          {
            // Every selected label is appended with a trailing comma, so selections A and B show
            // as "A,B,".
            this.values[i] = (this.values[i] + this.multiChoiceItems[nextMultiChoice].getOptionLabels()[i4] + ",");
          }
        this.multiChoiceEditors[nextMultiChoice].setValue(this.values[i]);
        nextMultiChoice++;
      }
      else if (item.getItem(i).kind == 3)
      {
        this.inputItems[nextInput] = item.getItem(i);
        // Input fields show their current text.
        this.values[i] = item.getItem(i).getText();
        nextInput++;
      }
  }

  private void setOptions(DialogMenu dialogMenu)
  {
    this.options = null;
    this.rightOptions = null;
    // Without a menu a default one is built holding a single -201 entry, which the soft-key
    // handlers treat as going back.
    if (dialogMenu == null) {
      this.menu = new DialogMenu();
      this.menu.addItem(-201, "0", "返回", 1);
    } else {
      this.menu = dialogMenu;
    }
    this.menu.getItemCount();
    DialogMenu[] entries = this.menu.getItems();
    for (int i = 0; i < entries.length; i++) {
      // Two passes: the first counts flag -1 and flag 1 entries to size the arrays, the second
      // fills them in menu order.
      if (entries[i].getFlag() == -1)
        this.optionCount += 1;
      if (entries[i].getFlag() == 1) {
        this.rightOptionCount += 1;
      }
    }
    if (this.optionCount != 0)
      this.options = new DialogMenu[this.optionCount];
    if (this.rightOptionCount != 0)
      this.rightOptions = new DialogMenu[this.rightOptionCount];
    int nextOption = 0;
    int nextRightOption = 0;
    for (int i = 0; i < entries.length; i++)
      if (entries[i].getFlag() == -1)
      {
        this.options[nextOption] = entries[i];
        // The widest left-option label sets the popup width.
        if (this.font.stringWidth(this.options[nextOption].getLabel()) > this.maxOptionWidth)
          this.maxOptionWidth = this.font.stringWidth(this.options[nextOption].getLabel());
        nextOption++;
      }
      else if (entries[i].getFlag() == 1)
      {
        this.rightOptions[nextRightOption] = entries[i];
        nextRightOption++;
      }
    // The popup is the widest label plus 16 pixels and one row per left option.
    this.optionMenuWidth = (this.maxOptionWidth + 16);
    this.optionMenuHeight = (this.optionCount * this.optionRowHeight);
    this.optionMenuX = this.margin;
    // buttonY minus half the bar's spare height is the top of the bottom bar, so the popup sits
    // right on it. Example: 277 - 7 = 270, minus 3 rows of 22 gives 204.
    this.optionMenuY = (this.buttonY - (this.bottomBarHeight - this.font.getHeight()) / 2 - this.optionMenuHeight);
  }

  public final void paint(Graphics g)
  {
    // Nothing is drawn while the screen reports it is waiting.
    if (!HBMain.instance.screen.isWaiting()) {
      g.setFont(this.font);

      int y = this.top;
      if (this.scrollBar != null) {
        // scrollOffset follows the scroll bar on every frame, so drawing always matches the bar's
        // position.
        this.scrollOffset = this.scrollBar.getIndex();
      }
      if ((this.title != null) && (!this.title.equals("")))
      {
        // The title is centred horizontally and drawn in the strip just above top, over the title
        // image.
        int titleX = (this.width - this.font.stringWidth(this.title)) / 2;
        int titleY = this.top - this.titleIcon.getHeight();
        g.setFont(this.font);
        g.drawImage(this.titleIcon, 0, titleY, 0);
        g.setFont(this.font);
        g.setColor(16777215);

        g.drawString(this.title, titleX, titleY + (this.titleIcon.getHeight() - this.font.getHeight()) / 2, 0);
      }
      if (this.hasToolbar) {
        int charWidth = this.font.stringWidth("一");
        int fontHeight = this.font.getHeight();
        // The toolbar fills the row reserved above the content.
        int barY = y - this.lineHeight;

        g.setColor(39, 50, 65);
        g.fillRect(0, barY, this.width, this.toolbarHeight);
        g.setColor(0);

        // Two arrowheads, one at the left margin pointing left and one about 8 glyph widths in
        // pointing right, enclosing the two tabs.
        g.fillTriangle(this.margin, barY + this.toolbarHeight / 2, this.margin + charWidth / 2, barY + (this.toolbarHeight - fontHeight) / 2, this.margin + charWidth / 2, barY + (this.toolbarHeight + fontHeight) / 2);
        g.fillTriangle(this.margin + charWidth * 7 + charWidth / 2, barY + (this.toolbarHeight - fontHeight) / 2, this.margin + charWidth * 7 + charWidth / 2, barY + (this.toolbarHeight + fontHeight) / 2, this.margin + (charWidth << 3), barY + this.toolbarHeight / 2);

        int tabX = this.margin + charWidth;
        int tabWidth = charWidth * 3;

        g.setFont(this.font);
        g.setColor(62, 72, 85);
        g.drawLine(0, barY + this.toolbarHeight, this.width, barY + this.toolbarHeight);
        g.setColor(0);
        g.drawString("正文", tabX + charWidth / 2, barY + (this.toolbarHeight - fontHeight) / 2, 0);
        g.drawString("旁白", tabX + tabWidth + charWidth / 2, barY + (this.toolbarHeight - fontHeight) / 2, 0);

        // Only the tab whose number equals tabMode is painted again, on a rounded highlight in
        // white.
        for (int tab = 0; tab < 2; tab++) {
          String label = "正文";
          if (this.tabMode == 1) {
            label = "旁白";
          }

          if (tab == this.tabMode)
          {
            g.setColor(49, 154, 228);
            g.fillRoundRect(tab * tabWidth + tabX, barY + 2, tabWidth, fontHeight, charWidth / 2, charWidth / 2);
            g.setColor(16777215);
            g.drawString(label, tabX + charWidth / 2 + tabWidth * tab, barY + (this.toolbarHeight - fontHeight) / 2, 0);
          }
        }

        int contentY = y + 2;
        // tabMode 1 shows the question and answer list; 0 and 2 fall through to text or image
        // drawing.
        if ((this.tabMode != 0) && (this.tabMode != 2))
        {
          if (this.questionLines != null)
          {
            int lineY = contentY;
            int drawn = 0;

            for (int index = this.scrollOffset; index < this.totalLines; index++)
            {
              String line = this.expandedLines.elementAt(index).toString();
              // Question pieces get a shaded background and are drawn with the marker cut off.
              if (line.indexOf("^^eval~Persion^^") != -1)
              {
                // question line: shaded background, marker stripped
                g.setColor(19, 26, 31);
                g.fillRect(this.margin, lineY, this.margin + this.textWidth - 3, this.lineHeight);
                g.setColor(110, 110, 110);
                g.drawString(line.substring(0, line.indexOf("^^eval~Persion^^")), this.margin, lineY + 2, 0);
                lineY += this.lineHeight;
              }
              else
              {
                g.setColor(16777215);
                g.drawString(line, this.margin, lineY + 2, 0);
                lineY += this.lineHeight;
              }

              // Drawing stops once visibleLines rows are out.
              drawn++; if (drawn >= this.visibleLines) break;
            }
          }
        }
        else if ((this.imageMode) && (this.lines != null))
          drawBody(g, contentY);
        else if ((!this.imageMode) && (this.image != null))
        {
          if (this.image != null) {
            if (this.scrollBar != null) {
              // The sub-index is the column step and the index is the row step; each step shifts
              // the image by ZOOM_STEP pixels, so column 2 draws it 20 pixels further left. The
              // clip keeps it inside its area and is then widened again.
              int column = this.scrollBar.getSubIndex();
              int row = this.scrollBar.getIndex();
              g.setClip(this.imageX, this.imageY, this.image.getWidth(), this.image.getHeight());
              g.drawImage(this.image, this.imageX - column * ZOOM_STEP, this.imageY - row * ZOOM_STEP, 0);
              g.setClip(0, 0, this.width, this.height + 7);
            }
            else {
              g.drawImage(this.image, this.imageX, this.imageY, 0);
            }
          }
        }
      }
      else {
        drawBody(g, y);
      }

      // Each field takes two rows: a grey label, then a filled box holding the value.
      if (this.children != null) {
        int rowY = y;

        int drawn = 0;
        for (int index = this.scrollOffset; index < this.children.length; index++) {
          // Same numbering as cursor, so the focused field is the one whose row equals cursor.
          int row = (index << 1) + 1;

          g.setColor(198, 198, 198);
          g.drawString(this.item.getItem(index).getValue(), this.margin, rowY, 0);
          int fieldY = rowY + this.lineHeight;
          drawn++;

          g.setColor(204, 213, 228);

          g.fillRect(this.margin, fieldY - 4, this.textWidth, this.lineHeight - 2);

          // drop-down arrow for choice fields
          if ((this.children[index].kind == 4) || (this.children[index].kind == 5))
          {
            g.setColor(145, 145, 145);
            int arrowX = this.width - (this.margin << 1) - 2;
            int arrowY = fieldY + 1;

            g.fillTriangle(arrowX, arrowY, arrowX - 8, arrowY, arrowX - 4, arrowY + 8);
          }

          int borderColor;
          // The focused field gets a blue border, and its box bottom is stored in cursorY for
          // placing an editor.
          if (this.cursor == row) {
            this.cursorY = (fieldY + this.lineHeight);
            g.setColor(36, 184, 254);
            borderColor = g.getColor();
          } else {
            borderColor = 0;
          }

          g.setColor(borderColor);
          g.fillRect(this.margin, fieldY - 4, 2, this.lineHeight - 2);

          g.fillRect(this.margin, fieldY - 4, this.textWidth, 2);

          g.fillRect(this.margin + this.textWidth - 1, fieldY - 2, 1, this.lineHeight - 4);

          g.fillRect(this.margin, fieldY + this.lineHeight - 7, this.textWidth, 1);

          g.setColor(0);

          // Choice values keep 18 pixels clear for the arrow and inputs 10; multi-choice fields
          // show a fixed prompt instead of their values.
          if (this.children[index].kind == 4)
            drawValue(g, index, fieldY - 2, 18);
          else if (this.children[index].kind == 3)
            drawValue(g, index, fieldY - 2, 10);
          else
            g.drawString("请点击查看所选的内容", this.margin + 4, fieldY - 2, 0);
          rowY = fieldY + this.lineHeight;

          drawn++; if (drawn >= this.visibleLines) {
            break;
          }
        }
        // Footer text fills the rows left over once the fields run out.
        if ((drawn < this.visibleLines) && (!"".equals(this.bodyText))) {
          int lineY = rowY;
          int skip = 0;
          if (this.scrollOffset == this.children.length) {
            this.scrollMark = this.scrollOffset;
          }
          if ((this.scrollOffset >= this.children.length) && (this.scrollOffset > this.scrollMark)) {
            skip = this.scrollOffset - this.scrollMark;
          }
          // The footer is wrapped again on every paint.
          this.footerLines = MainCanvas.wrapText(this.font, this.bodyText, this.textWidth);
          int count = this.footerLines.length;

          for (int index = skip << 1; index < count; index++) {
            g.setColor(124, 124, 124);
            g.drawString(this.footerLines[index], this.margin, lineY + 2, 0);
            lineY += this.lineHeight;
          }
        }
      }
      if (this.scrollBar != null) {
        this.scrollBar.paint(g);
      }
      // An open editor is drawn over the form content.
      if ((this.inChoice) || (this.inMultiChoice)) {
        if (this.inChoice) {
          this.choiceEditors[indexOf(this.cursor / 2, this.choiceIndexes)].paint(g);
        }
        if (this.inMultiChoice) {
          this.multiChoiceEditors[indexOf(this.cursor / 2, this.multiChoiceIndexes)].paint(g);
        }
      }
      HBMain.instance.screen.paintOverlay(g);

      if (!HBMain.instance.screen.overlay.isVisible()) {
        g.setFont(this.font);

        g.setColor(16777215);
        // While an editor is open only its two confirm and cancel labels are drawn, and paint
        // returns before the option labels.
        if ((this.inMultiChoice) || (this.inChoice))
        {
          this.rightButtonX = (this.width - this.font.stringWidth("取消") - this.margin);
          g.drawString("确定", this.margin, this.buttonY, 0);
          g.drawString("取消", this.rightButtonX, this.buttonY, 0);
          return;
        }
        g.setColor(16777215);
        if ((this.optionCount != 0) && (this.options != null)) {
          // Two or more left options show a menu label and the popup; a single option shows its
          // own label.
          if (this.optionCount >= 2)
          {
            g.drawString("选项", this.margin, this.buttonY, 0);
            if (this.menuOpen)
            {
              g.setColor(137, 145, 154);
              g.fillRect(this.optionMenuX, this.optionMenuY, this.optionMenuWidth, this.optionMenuHeight);

              g.setColor(0);
              g.drawRect(this.optionMenuX, this.optionMenuY, this.optionMenuWidth, this.optionMenuHeight);
              for (int index = 0; index < this.optionCount; index++) {
                if (this.selectedOption == index)
                {
                  g.setColor(188, 141, 62);
                  g.fillRect(this.optionMenuX + 1, this.optionMenuY + index * this.optionRowHeight + 1, this.optionMenuWidth - 2, this.optionRowHeight - 2);
                }

                g.setColor(0);
                int labelX = this.optionMenuX + 8;
                int labelY = this.optionMenuY + index * this.optionRowHeight + 2;

                g.drawString(this.options[index].getLabel(), labelX, labelY, 0);
              }
            }
          }
          else
          {
            g.drawString(this.options[0].getLabel(), this.margin, this.buttonY, 0);
          }
        }

        if ((this.rightOptionCount != 0) && (this.rightOptions != null))
        {
          // While the popup is open the right key shows a cancel label instead of the first right
          // option.
          if (this.menuOpen)
          {
            this.rightButtonX = (this.width - this.font.stringWidth("取消") - this.margin);
            g.setColor(16777215);
            g.drawString("取消", this.rightButtonX, this.buttonY, 0);
            return;
          }
          this.rightButtonX = (this.width - this.font.stringWidth(this.rightOptions[0].getLabel()) - this.margin);
          g.drawString(this.rightOptions[0].getLabel(), this.rightButtonX, this.buttonY, 0);
        }
      }
    }
  }

  private void drawBody(Graphics g, int startY)
  {
    // Draws wrapped lines from scrollOffset on, stopping after visibleLines rows.
    if (this.lines != null) {
      int lineY = startY;
      int drawn = 0;
      g.setColor(198, 198, 198);
      for (int index = this.scrollOffset; index < this.lines.length; index++) {
        g.drawString(this.lines[index], this.margin, lineY + 2, 0);
        lineY += this.lineHeight;
        drawn++; if (drawn >= this.visibleLines)
          return;
      }
    }
  }

  // positions the image according to which directions it scrolls in
  private void layoutImage(int state)
  {
    int startY = this.top + 2;
    // State 1 puts the image at x 2 and centres it vertically, 2 centres it horizontally at the
    // top, 3 pins it to the top-left corner, and 0 centres it both ways. Example: width 240 and an
    // image 100 wide give x 70.
    if (state == 1) {
      this.imageX = 2;
      this.imageY = (startY + (this.remainingHeight - this.image.getHeight()) / 2);
    } else if (state == 2) {
      this.imageX = ((this.width - this.image.getWidth()) / 2);
      this.imageY = startY;
    } else if (state == 3) {
      this.imageX = 2;
      this.imageY = startY;
    } else {
      this.imageX = ((this.width - this.image.getWidth()) / 2);
      this.imageY = (startY + (this.remainingHeight - this.image.getHeight()) / 2);
    }
  }

  private void drawValue(Graphics g, int index, int y, int reserved)
  {
    String value;
    // Null and empty values draw nothing.
    if (((value = this.values[index]) != null) && (!value.equals("")))
    {
      // A value wider than textWidth - 10 is cut to its first wrapped line, and reserved narrows
      // the wrap width to leave room for an arrow or border.
      if (this.font.stringWidth(value) > this.textWidth - 10) {
        value = MainCanvas.wrapText(this.font, value, this.textWidth - reserved)[0];
      }
      g.drawString(value, this.margin + 4, y, 0);
    }
  }

  private static int indexOf(int value, int[] array) {
    // Linear search returning the first match or -1. paint() and dispatchKey() index editor arrays
    // with the result directly, so the focused field must be in the array.
    for (int i1 = 0; i1 < array.length; i1++)
      if (array[i1] == value)
        return i1;
    return -1;
  }

  public final void onKey(int keyCode)
  {
    int gameAction = HBMain.instance.screen.getGameAction(keyCode);

    // With the popup open, UP and DOWN wrap around the options, FIRE or the -6 key activates the
    // highlighted entry, and -7 closes the popup.
    if (this.menuOpen) {
      if (gameAction == Canvas.UP) {
        this.selectedOption -= 1;
        if (this.selectedOption < 0) {
          this.selectedOption = (this.optionCount - 1);
          return;
        }
      }
      else if (gameAction == Canvas.DOWN) {
        this.selectedOption += 1;
        if (this.selectedOption > this.optionCount - 1)
        {
          this.selectedOption = 0;
          return;
        }
      }
      else {
        if ((gameAction == Canvas.FIRE) || (keyCode == -6))
        {
          // A -201 entry goes back instead of reporting a result.
          if (this.options[this.selectedOption].getCode() == -201) {
            goBack();
            return;
          }
          this.listener.onResult(this.item, this.options[this.selectedOption].getCode());
          return;
        }
        if (keyCode == -7) {
          this.menuOpen = false;
          refreshHotspots();
        }
      }
      return;
    }

    // Normal navigation runs only while no choice editor is open.
    if ((!this.inMultiChoice) && (!this.inChoice))
    {
      if (keyCode == -6)
      {
        onLeftSoftKey();
        return;
      }
      if (keyCode == -7) {
        onRightSoftKey();
        return;
      }
      // The labelled block lets a scroll inside the footer break out early while still reaching
      // tab switching and the hotspot refresh below.
      navigation: {
        if (gameAction == Canvas.UP)
        {
          // On an image at the top of its scroll range, UP selects tab 0 and DOWN tab 2.
          if ((this.image != null) && (this.scrollBar != null) && (this.scrollBar.getIndex() == 0)) {
            this.tabMode = 0;
          }

          if ((this.children != null) && (this.cursor > 1))
          {
            // Once the footer is in view, UP scrolls the text instead of moving the cursor.
            if (this.scrollOffset >= this.children.length)
            {
              this.scrollBar.scrollUp();
              break navigation;
            }
            this.cursor -= 2;
          }
          // Scrolls when the cursor lands on the field just above the first visible one. Example:
          // offset 2 and cursor moved to 3 give 3 + 1 == 4.
          if ((this.children != null) && (this.scrollBar != null) && (this.cursor + 1 == this.scrollOffset << 1)) {
            this.scrollBar.scrollUp();
          }
          else if ((this.children == null) && (this.scrollBar != null)) {
            this.scrollBar.scrollUp();
          }
        }
        else if (gameAction == Canvas.DOWN) {
          if ((this.image != null) && (this.scrollBar != null) && (this.scrollBar.getIndex() == 0)) {
            this.tabMode = 2;
          }
          int total = this.totalLines;
          int last = this.lastIndex;
          if (this.children != null) {
            if (this.scrollBar != null) {
              // On the last field, DOWN scrolls into the footer instead of moving the cursor.
              if (this.cursor == last) {
                this.scrollBar.scrollDown();
              } else {
                if (this.cursor + 1 < total - 1) {
                  this.cursor += 2;
                }
                // Scrolls once the cursor leaves the visible window. Example: visibleLines 6,
                // offset 0 and cursor 7 give 7 > 5.
                if (this.cursor > this.visibleLines - 1 + (this.scrollOffset << 1)) {
                  this.scrollBar.scrollDown();
                }
              }
            }
            else if ((this.cursor != last) && (this.cursor + 1 < total - 1))
              this.cursor += 2;
          }
          else if (this.scrollBar != null) {
            this.scrollBar.scrollDown();
          }
        }
        else if (gameAction == Canvas.FIRE) {
          if (this.item != null) {
            selectItem(this.cursor);
          }
        }
        else if (Canvas.GAME_A == gameAction) {
          // zoom in, up to one and a half times the original size
          if ((this.image != null) &&
            ((this.image.getWidth() < this.originalWidth * 3 / 2) || (this.image.getHeight() < this.originalHeight * 3 / 2)))
          {
            this.zoomMode = 0;
            startZoom();
          }
        }
        else if (Canvas.GAME_B == gameAction) {
          // zoom out, down to half the original size
          if ((this.image != null) && ((this.image.getWidth() > this.originalWidth / 2) || (this.image.getHeight() > this.originalHeight / 2)))
          {
            this.zoomMode = 1;
            startZoom();
          }
        }
        else if (Canvas.GAME_C == gameAction) {
          // restore the original size
          if ((this.image != null) && ((this.image.getWidth() != this.originalWidth) || (this.image.getHeight() != this.originalHeight)))
          {
            this.zoomMode = 2;
            startZoom();
          }
        }
      }

      // On toolbar pages LEFT and RIGHT switch between tabs 0 and 1 and report code 100007 or 6;
      // in tab 2 they page the scroll bar instead.
      if ((this.hasToolbar) && ((Canvas.LEFT == gameAction) || (Canvas.RIGHT == gameAction))) {
        if (this.tabMode == 0) {
          this.tabMode = 1;
          this.listener.onResult(this.item, 100007);
        }
        else if (this.tabMode == 1) {
          this.tabMode = 0;
          this.listener.onResult(this.item, 6);
        } else if ((Canvas.LEFT == gameAction) && (this.scrollBar != null)) {
          this.scrollBar.pageUp();
        } else if ((Canvas.RIGHT == gameAction) && (this.scrollBar != null)) {
          this.scrollBar.pageDown();
        }
      }

      // Keeps scrollOffset in step with any scroll done above before the touch regions are
      // rebuilt.
      if (this.scrollBar != null) {
        this.scrollOffset = this.scrollBar.getIndex();
      }
      refreshHotspots();
      return;
    }
    // With an editor open, the key goes to it.
    dispatchKey(keyCode, gameAction, true);
  }

  // forwards a key (keyCode, gameAction) or a pointer press (x, y) to the open choice editor
  private void dispatchKey(int first, int second, boolean isKey)
  {
    int editor;
    // The editor is found from the focused field index, cursor / 2.
    if (this.inMultiChoice)
      editor = indexOf(this.cursor / 2, this.multiChoiceIndexes);
    else {
      editor = indexOf(this.cursor / 2, this.choiceIndexes);
    }
    if (this.inMultiChoice) {
      if (isKey)
        this.multiChoiceEditors[editor].onKey(first, second);
      else
        this.multiChoiceEditors[editor].onTouch(first, second);
    }
    else if (this.inChoice) {
      if (isKey)
        this.choiceEditors[editor].onKey(first, second);
      else
        this.choiceEditors[editor].onTouch(first, second);
    }
    if (this.inMultiChoice) {
      // The editor stays open while isDirty() returns true, and its checked states are copied back
      // to the field's item after every event.
      this.inMultiChoice = this.multiChoiceEditors[editor].isDirty();
      this.children[this.cursor / 2].setSelected(this.multiChoiceEditors[editor].getChecked());
      return;
    }
    if (this.inChoice) {
      int i = this.cursor / 2;
      this.inChoice = this.choiceEditors[editor].isDirty();
      // Single-choice fields also take the editor's value for display.
      this.values[i] = this.choiceEditors[editor].getValue();
      this.children[i].setSelected(this.choiceEditors[editor].getChecked());
    }
  }

  private void selectItem(int row)
  {
    // Room between the focused field's bottom and the bottom bar, which the editor uses for its
    // layout.
    int spaceBelow = this.height + this.baseY - this.cursorY - this.bottomBarHeight;
    // Rows past lastIndex are footer text and do nothing when selected.
    if (row <= this.lastIndex) {
      int index = row / 2;
      // Input fields open an EditFieldForm for this view instead of an inline editor.
      if (this.children[index].kind == 3)
      {
        new EditFieldForm(this, this.children[index]);
        return;
      }
      // A field with no options gets a fixed placeholder value and opens no editor.
      if (this.children[index].getSelected().length == 0)
      {
        this.values[index] = "记录为空";
        return;
      }
      if (this.children[index].kind == 4)
      {
        this.inChoice = true;
        int editor;
        if ((editor = indexOf(index, this.choiceIndexes)) != -1) {
          this.choiceEditors[editor].layout(spaceBelow, this.cursorY);
          refreshHotspots();
          return;
        }
      } else if (this.children[index].kind == 5) {
        this.inMultiChoice = true;
        int editor;
        if ((editor = indexOf(index, this.multiChoiceIndexes)) != -1)
        {
          this.multiChoiceEditors[editor].layout(spaceBelow, this.cursorY);
          refreshHotspots();
        }
      }
    }
  }

  public final void onPointer(int x, int y)
  {
    if ((!this.inMultiChoice) && (!this.inChoice))
    {
      // The scroll bar sees the press first; its negative codes -1 to -4 page the content up or
      // down.
      if (this.scrollBar != null) {
        int k = this.scrollBar.onPointer(x, y);
        if (k < 0) {
          if (k == -1)
            this.scrollBar.pageUp();
          else if (k == -2)
            this.scrollBar.pageDown();
          else if (k == -3)
            this.scrollBar.pageUp();
          else if (k == -4) {
            this.scrollBar.pageDown();
          }

          this.scrollOffset = this.scrollBar.getIndex();
          refreshHotspots();
          return;
        }
      }
      // In the popup, code 200 activates the highlighted entry, 201 closes it, and an option row
      // selects on the first tap and activates on a second tap on the same row.
      if (this.menuOpen) {
        if (this.hitMap != null) {
          int code;
          if ((code = this.hitMap.codeAt(x, y)) == 200)
          {
            if (this.options[this.selectedOption].getCode() == -201) {
              goBack();
              return;
            }
            this.listener.onResult(this.item, this.options[this.selectedOption].getCode());
            refreshHotspots();
            return;
          }
          if (code == 201) {
            this.menuOpen = false;
            this.selectedOption = 0;
            refreshHotspots();
            return;
          }
          for (int index = 0; index < this.optionCount; index++) {
            if (code == index) {
              if (this.selectedOption != code) {
                this.selectedOption = code;
                return;
              }
              if (this.options[this.selectedOption].getCode() == -201) {
                goBack();
                return;
              }
              this.listener.onResult(this.item, this.options[this.selectedOption].getCode());
            }
          }
        }
        return;
      }
      if (this.hitMap != null) {
        int code;
        if ((code = this.hitMap.codeAt(x, y)) == 200)
        {
          onLeftSoftKey();
          return;
        }
        if (code == 201) {
          onRightSoftKey();
          return;
        }
        // Toolbar tab regions carry codes 0 and 1.
        if (this.hasToolbar) {
          if (code == 0) {
            this.tabMode = 0;
            this.listener.onResult(this.item, 6);
          }
          else if (code == 1) {
            this.tabMode = 1;
            this.listener.onResult(this.item, 100007);
          }
        }

        if (this.children != null) {
          int count = this.children.length;

          // Field regions carry the absolute field index, so cur is that field's row number.
          int cur = (code << 1) + 1;

          for (int index = 0; index < count; index++) {
            if (code == index) {
              // a second tap on the focused field opens it
              if (this.cursor == cur) {
                selectItem(this.cursor);
                return;
              }
              this.cursor = cur;
              return;
            }
          }
        }
      }
      return;
    }
    dispatchKey(x, y, false);
  }

  private void goBack()
  {
    // Going back also resets the view, so show() must run again before it is used.
    HBMain.instance.screen.back();
    reset();
  }

  // rebuilds the touch regions; code 200 is the left soft key, 201 the right one
  public final void refreshHotspots()
  {
    // hotspots and codes are filled in the same order; the codes array holds the content regions
    // plus two soft-key slots. Requires show() to have created hotspots and hitMap.
    if (this.hotspots != null) {
      this.hotspots.removeAllElements();
    }
    int count = 0;
    if (this.children != null) {
      count = this.children.length;
    }
    int[] codes;
    Bounds bounds;
    if (this.menuOpen) {
      // One region per popup row, with codes 0 to optionCount - 1.
      codes = new int[this.optionCount + 2];
      for (int i = 0; i < this.optionCount; i++) {
        bounds = new Bounds();

        bounds.left = this.optionMenuX;
        bounds.top = (this.optionMenuY + i * this.optionRowHeight);
        bounds.right = (bounds.left + this.optionMenuWidth);
        bounds.bottom = (bounds.top + this.optionRowHeight);
        codes[i] = i;
        this.hotspots.addElement(bounds);
      }
    } else if (this.children != null) {
      // When not every field fits, only visibleLines / 2 fields get regions.
      if (this.visibleLines < this.children.length << 1) {
        count = this.visibleLines / 2;
      }
      // Once scrolled past the last field into the footer, only the two soft-key regions remain.
      if (this.lastIndex >= this.scrollOffset << 1) {
        codes = new int[count + 2];
        for (int i = 0; i < count; i++) {
          bounds = new Bounds();

          bounds.left = this.margin;
          // Regions cover each box row. Example: lineHeight 20, top 40 and i 1 give 40 + 3 * 20 =
          // 100.
          bounds.top = (this.top + ((i << 1) + 1) * this.lineHeight);
          bounds.right = (bounds.left + this.textWidth);
          bounds.bottom = (bounds.top + this.lineHeight);

          codes[i] = (i + this.scrollOffset);
          this.hotspots.addElement(bounds);
        }
      } else {
        codes = new int[2];
      }
    } else if (this.hasToolbar) {
      // Two tab regions with codes 0 and 1, then the soft keys in slots 2 and 3.
      codes = new int[4];
      for (int i = 0; i < 2; i++) {
        bounds = new Bounds();

        // Tab i begins 1.5 glyphs plus 3i glyphs past the margin and is 2 glyphs wide.
        bounds.left = (this.margin + this.font.stringWidth("一") * 3 / 2 + i * 3 * this.font.stringWidth("一"));
        bounds.top = (this.top - this.lineHeight);
        bounds.right = (bounds.left + (this.font.stringWidth("一") << 1));
        bounds.bottom = (bounds.top + this.lineHeight);

        codes[i] = i;
        this.hotspots.addElement(bounds);
      }
    } else {
      codes = new int[2];
    }
    bounds = new Bounds();

    bounds.left = this.margin;
    bounds.top = this.buttonY;
    // The left soft-key region is as wide as a two-glyph label.
    bounds.right = (bounds.left + this.font.stringWidth("输入"));
    bounds.bottom = (bounds.top + this.font.getHeight());

    // Code 200 goes to the slot right after the content regions, matching how codes was sized
    // above.
    if (this.menuOpen) {
      codes[this.optionCount] = 200;
    } else if ((this.children != null) && (this.lastIndex < this.scrollOffset << 1)) {
      codes[0] = 200;
    } else if (this.hasToolbar) {
      codes[2] = 200;
    } else {
      codes[count] = 200;
    }
    this.hotspots.addElement(bounds);

    bounds = new Bounds();

    // The right region runs from the start of the first right label to the screen edge, or is
    // empty width when there are no right options.
    bounds.left = (this.width - (this.rightOptions == null ? 0 : this.font.stringWidth(this.rightOptions[0].getLabel().toString())) - this.margin);
    bounds.top = this.buttonY;
    bounds.right = this.width;
    bounds.bottom = (bounds.top + this.font.getHeight());

    if (this.menuOpen) {
      codes[(this.optionCount + 1)] = 201;
    } else if ((this.children != null) && (this.lastIndex < this.scrollOffset << 1)) {
      codes[1] = 201;
    } else if (this.hasToolbar) {
      codes[3] = 201;
    } else {
      codes[(count + 1)] = 201;
    }
    this.hotspots.addElement(bounds);
    this.hitMap.setRegions(codes, this.hotspots);
  }

  private void onLeftSoftKey()
  {
    // Nothing happens without left options; two or more open the popup; a single option is handled
    // by its code: -200 exits, -201 goes back, 100057 opens a ContactPage, and anything else goes
    // to the listener.
    if (this.options == null) {
      return;
    }
    if (this.optionCount >= 2) {
      this.menuOpen = true;
      refreshHotspots();
      return;
    }
    if (this.options[0].getCode() == -200) {
      HBMain.instance.exit();
      return;
    }
    if (this.options[0].getCode() == -201) {
      goBack();
      return;
    }
    if (this.options[0].getCode() == 100057) {
      new ContactPage().showForm();
      return;
    }
    this.listener.onResult(this.item, this.options[0].getCode());
  }

  private void onRightSoftKey() {
    // Only the first right option counts. Code 400 shows the listener's form again, or goes back
    // when there is no listener.
    if (this.rightOptions == null) {
      return;
    }
    if (this.rightOptions[0].getCode() == -201) {
      goBack();
      return;
    }
    if (this.rightOptions[0].getCode() == 100058) {
      new FreeCallPage();
      return;
    }
    if (this.rightOptions[0].getCode() == 400)
    {
      if (this.listener == null) {
        goBack();
        return;
      }
      this.listener.showForm();
      return;
    }
    if (this.rightOptions[0].getCode() == 100091) {
      new ContactPage();
      return;
    }
    this.listener.onResult(this.item, this.rightOptions[0].getCode());
  }

  private void startZoom() {
    // Each zoom starts a new thread running run(); zooming is set first because the loop checks
    // it.
    this.zooming = true;
    new Thread(this).start();
  }

  public final void run()
  {
    try {
      // The loop body runs once per start, since zooming is cleared at its end.
      while (this.zooming) {
        int newWidth = 0;
        int newHeight = 0;

        if (this.zoomMode == 0) {
          // Zoom steps are half the original size: an original 100 wide grows 100 to 150, or
          // shrinks 150 to 100 to 50.
          newWidth = this.image.getWidth() + this.originalWidth / 2;
          newHeight = this.image.getHeight() + this.originalHeight / 2;
        }
        else if (this.zoomMode == 1) {
          newWidth = this.image.getWidth() - this.originalWidth / 2;
          newHeight = this.image.getHeight() - this.originalHeight / 2;
        }
        else if (this.zoomMode == 2) {
          newWidth = this.originalWidth;
          newHeight = this.originalHeight;
        }

        if ((this.zoomMode == 0) || (this.zoomMode == 1))
        {
          // nearest-neighbour scaling with 16.16 fixed point: columns first, then rows
          Image source = this.originalImage;
          int sourceWidth = source.getWidth();
          int sourceHeight = source.getHeight();
          // The intermediate image has the new width but the source height; the row pass then
          // stretches it vertically.
          Image stretched = Image.createImage(newWidth, sourceHeight);
          Graphics columnGraphics = stretched.getGraphics();
          // Source pixels per target column in 16.16 form, starting half a step in. Example: 100
          // to 150 gives 6553600 / 150 = 43690, about 0.667.
          int stepX = (sourceWidth << 16) / newWidth;
          int posX = stepX / 2;
          for (int column = 0; column < newWidth; column++) {
            columnGraphics.setClip(column, 0, 1, sourceHeight);
            // Clipped to one column, the source is shifted so source column posX >> 16 lands on
            // the target column.
            columnGraphics.drawImage(source, column - (posX >> 16), 0, Graphics.TOP | Graphics.LEFT);
            posX += stepX;
          }

          Image scaled = Image.createImage(newWidth, newHeight);
          Graphics rowGraphics = scaled.getGraphics();
          int stepY = (sourceHeight << 16) / newHeight;
          int posY = stepY / 2;
          for (int row = 0; row < newHeight; row++) {
            rowGraphics.setClip(0, row, newWidth, 1);
            rowGraphics.drawImage(stretched, 0, row - (posY >> 16), Graphics.TOP | Graphics.LEFT);
            posY += stepY;
          }

          this.image = scaled;
        }
        else {
          this.image = this.originalImage;
        }
        if (this.image != null) {
          int xTiles = 0;
          int yTiles = 0;
          // The scroll state is worked out again for the new size, the same way show() does it.
          scrollState = 0;

          if (this.image.getWidth() > this.width - this.pad) {
            scrollState = 1;
            int xRemainder = (this.image.getWidth() - (this.width - this.pad)) % ZOOM_STEP;
            xTiles = (this.image.getWidth() - (this.width - this.pad)) / ZOOM_STEP;
            if (xRemainder != 0) {
              xTiles++;
            }
          }

          int availableHeight = this.remainingHeight;
          if (scrollState == 1) {
            availableHeight = this.remainingHeight - this.pad;
          }
          if (this.image.getHeight() > availableHeight) {
            if (scrollState == 0) {
              scrollState = 2;
            }
            else if (scrollState == 1) {
              scrollState = 3;
            }

            int yRemainder = (this.image.getHeight() - availableHeight) % ZOOM_STEP;
            yTiles = (this.image.getHeight() - availableHeight) / ZOOM_STEP;
            if (yRemainder != 0) {
              yTiles++;
            }
          }

          layoutImage(scrollState);

          // A new scroll bar is built only when the image still overflows; otherwise it is dropped
          // and the image is drawn without offsets.
          if ((scrollState != 0) && ((this.image.getWidth() > this.width) || (this.image.getHeight() > availableHeight)))
          {
            if (this.scrollBar != null) {
              this.scrollBar.release();
              this.scrollBar = null;
            }

            this.scrollBar = new ScrollBar(0, this.top + 2, this.width, availableHeight, this.lineHeight, scrollState, false);

            this.scrollBar.setRange(xTiles, yTiles, this.image.getWidth(), this.image.getHeight());
          }
          else
          {
            this.scrollBar = null;
          }
        }
        // Asks for garbage collection before the repaint so the replaced images can be collected.
        System.gc();
        HBMain.instance.screen.refresh();

        this.zooming = false;
      }
    }
    catch (Exception e) {
      // Any failure surfaces as a RuntimeException carrying only the message.
      throw new RuntimeException(e.getMessage());
    }
  }

  /**
   * Clears all per-page state, including the static scrollState shared by every instance.
   */
  private void reset() {
    this.hotspots = null;
    this.hitMap = null;
    this.scrollBar = null;
    this.menu = null;
    this.item = null;
    this.children = null;
    this.inputItems = null;
    this.choiceItems = null;
    this.multiChoiceItems = null;
    this.lines = null;
    this.values = null;
    this.footerLines = null;
    this.answerLines = null;
    this.questionLines = null;
    this.choiceEditors = null;
    this.multiChoiceEditors = null;
    this.image = null;
    this.title = "";
    this.bodyText = "";
    this.top = this.baseY;
    this.menuOpen = false;
    this.hasToolbar = false;
    this.inMultiChoice = false;
    this.inChoice = false;
    this.cursor = 1;
    this.lastIndex = 0;
    this.rightButtonX = 0;
    this.scrollOffset = 0;
    this.answerCount = 0;
    this.selectedOption = 0;
    this.totalLines = 0;
    this.visibleLines = 0;
    this.optionCount = 0;
    this.rightOptionCount = 0;
    this.inputCount = 0;
    this.choiceCount = 0;
    this.multiChoiceCount = 0;
    this.tabMode = 0;
    this.singleItem = false;
    scrollState = 0;
  }

  /**
   * Package-level accessors that read another view's cursor, fields, values and single-item flag.
   */
  static int getCursor(ContentView view)
  {
    return view.cursor;
  }

  static FormPage[] getChildren(ContentView view)
  {
    return view.children;
  }

  static String[] getValues(ContentView view)
  {
    return view.values;
  }

  static boolean isSingle(ContentView view) {
    return view.singleItem;
  }

  /**
   * Lets other classes fire the left soft key on a view.
   */
  static void triggerLeft(ContentView view) {
    view.onLeftSoftKey();
  }
}
