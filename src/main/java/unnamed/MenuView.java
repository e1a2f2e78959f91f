package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Calendar;
import java.util.TimeZone;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class MenuView
{
    /**
     * Font used for every measurement and string drawn; its height sets lineHeight, the popup
     * rowHeight and the vertical centring of the soft-key labels.
     */
    private Font font;

    /** X offset of list text */
    private int textX;

    /** Y offset relative to screen top */
    private int top;

    /**
     * Size of the view area; the bottom edge used throughout is height + top, with the bottom bar
     * occupying the last bottomBarHeight pixels of it.
     */
    private int width;
    private int height;

    /**
     * Bar heights are subtracted from the list area and used to anchor the popup, the option list
     * and the soft-key label row just above or inside the bottom bar.
     */
    private int topBarHeight;
    private int bottomBarHeight;

    // ===== Data =====

    private ListModel rootMenu;

    /**
     * Menu currently shown; navigation writes firstIndex, lastIndex and scrollOffset straight into
     * this model, so the cursor survives when the same model is shown again.
     */
    private ListModel menu;

    // ===== Wheel mode =====

    private boolean scrollingLeft = false;
    /**
     * Set by handleKey when a wheel step starts, so that paint draws the extra incoming cell; the
     * flags are cleared only through the stopScrolling accessors, and paint snaps scrollX back to
     * centerX once both are false.
     */
    private boolean scrollingRight = false;

    private int leftOffset;   // For right-scrolling offset
    private int rightOffset;  // For left-scrolling offset
    private int scrollX;      // Current drawing X
    private int centerX;      // Center X
    private int rowY;         // Drawing Y
    /**
     * Number of list items that fit at once; showMenu recomputes it and caps it at menu.total, and
     * updateScroll shrinks it when the selected wrapped item needs extra lines.
     */
    private int visibleRows;
    /**
     * Line count that fits below the page title before any wrapping is taken into account;
     * updateScroll derives visibleRows from it, and paint uses it as the loop bound for paged
     * rows.
     */
    private int visibleRowsPrev;
    /**
     * Icon id of the cell drawn at leftOffset while the wheel scrolls right, taken from
     * names[prevIndex] in handleKey.
     */
    private int edgeIconId;

    /**
     * Wheel positions rightCount steps before and after the current one, computed with wrap-around
     * when a step starts.
     */
    private int prevIndex = 0;
    private int nextIndex = 0;

    // ===== List mode =====

    private int lineHeight;
    /**
     * Height of one single-line item: the selector banner plus gap above and below; for example, a
     * 30-pixel banner with gap 1 gives 32.
     */
    private int itemHeight;
    /**
     * Top of the single-line list, 2 pixels under the top bar.
     */
    private int listY;
    /**
     * Top of the first paged row, one lineHeight below listY, which leaves the line above free for
     * the page title bar.
     */
    private int detailY;
    /**
     * labelX, labelY and iconX are recomputed by paintItems from the widest option, so the touch
     * boxes that layout builds from iconX follow the last paint.
     */
    private int labelX;
    private int labelY;
    private int iconX;

    /**
     * Pixels added above and below the banner in itemHeight and used as the top inset of each
     * single-line touch box.
     */
    private int gap; // gap between list items

    /**
     * Horizontal strip of cellWidth-wide icons: icon k is shown by drawing the strip shifted left
     * by k * cellWidth and clipping to one cell.
     */
    private Image wheelImage;
    /**
     * Marker drawn before each paged row; its width sets how far the row text is indented.
     */
    private Image arrowImage;
    /**
     * Banner image whose size defines itemHeight, the centred iconX and the size of every
     * single-line touch box.
     */
    private Image selectorImage;

    /**
     * Input gate: keyPressed and pointerPressed return at once while it is false; startRedrawTask
     * clears it for the duration of a wheel animation.
     */
    public boolean enabled = true;

    /**
     * Runnable that animates a wheel step; it is created once and handed to a new Thread on every
     * step.
     */
    private AnimationRunner redrawTask;

    /**
     * One String[] per menu item in paged mode: up to two wrapped text lines followed by a final
     * element holding the item's value, or "" when it has none.
     */
    private Vector rows;

    /**
     * paint draws paged rows only while this is true; runCommand clears it before calling a
     * handler and restores it only if the handler throws.
     */
    private boolean hasPagedRows;
    /**
     * True while the popup submenu is open; keyPressed and pointerPressed then route every event
     * to the popup and return.
     */
    private boolean inSubmenu;
    /**
     * True while the option list built from menu.hints is open; keys go to handleOptionKey and
     * paintSoftKeys draws the list.
     */
    private boolean inOptionList;
    /**
     * Selected row of the option list; it wraps in handleOptionKey and returns to 0 whenever the
     * list closes.
     */
    private int optionIndex;

    // ===== Grid / Banner layout =====
    private int margin;

    // Background band geometry (for touch mapping)
    private int bandHeight;

    /**
     * Width of one cell in the two-by-two touch grid that layout builds for menus with flags -11.
     */
    private int halfWidth;

    private int ySpacing;

    // Row 1
    private int row1Y;

    // Row 2
    private int row2Y;

    // ===== Popup submenu =====
    private ListModel popupMenu;
    /**
     * Inner spacing added to font height for rowHeight and, multiplied by five, to text width for
     * the popup and option list widths.
     */
    private int padding = 4;
    /**
     * Widest popup option in pixels, kept as a running maximum: the constructor and paintPopup
     * raise it but never lower it.
     */
    private int popupTextWidth;
    private int popupX;
    private int popupY;
    private int popupWidth;
    /**
     * Popup height: rowHeight times the number of popup entries, recomputed in paintPopup.
     */
    private int popupTotalHeight;
    private int rowHeight;

    /**
     * True while the shortcut list beside the popup is shown; it is entered only from popup entry
     * 0 and closed by LEFT, cancel or a selection.
     */
    private boolean popupMode;
    /**
     * Absolute index into menuStore.visibleItems of the highlighted shortcut; it wraps at both
     * ends in moveUp and moveDown.
     */
    private int popupSelection;
    /**
     * Shortcut rows shown at once, capped at listSize; when it is smaller, the box scrolls so that
     * the selection stays in the last row.
     */
    private int visiblePopupRows;
    /**
     * Shortcut box geometry fixed in the constructor; layout uses the same values so that drawn
     * rows and touch rows line up.
     */
    private int popupBoxWidth;
    private int popupBoxHeight;
    private int popupBoxX;
    private int popupBoxY;

    /**
     * Number of shortcut entries, read once in the constructor; later changes to visibleItems are
     * not reflected in this value.
     */
    private int listSize;

    // ===== Soft key option list =====
    private int optionWidth;
    /**
     * Option list size and top edge, computed while painting; layout reads them, so option touch
     * boxes exist only after a paint in that mode.
     */
    private int optionHeight;
    private int optionY;

    // ===== Soft key labels =====
    private String leftLabel = "菜单";
    /**
     * Soft-key texts, rewritten by paintSoftKeys, setSoftLabels and handleOptionKey; layout
     * measures the current text to size the two label touch boxes.
     */
    private String rightLabel = "退出";
    private int leftLabelX;
    private int rightLabelX;
    /**
     * Baseline row for both labels, centring the font inside the bottom bar.
     */
    private int labelRowY;

    // ===== Scrollbar =====
    private ScrollBar scrollBar;
    /**
     * Width reserved for the scroll bar: the exit icon's width plus 2; selected paged rows are
     * narrowed by it when a bar exists.
     */
    private int scrollBarWidth;

    // ===== Touch events =====
    private TouchRegionMap touchHandler;
    /**
     * Bounds list rebuilt by layout in the same order as its ids array; TouchRegionMap pairs them
     * by position.
     */
    private Vector hitAreas;

    /**
     * Set on the last of a batch of synthetic wheel steps so that, under touch input, only that
     * final step starts the animation thread.
     */
    private boolean pendingRedraw;

    /**
     * Size of one wheel cell in pixels; every strip offset and clip rectangle is a multiple or
     * copy of these values.
     */
    private static int cellWidth = 37;
    private static int cellHeight = 35;

    /**
     * Cells drawn on each side of the centre icon. With 7 names, leftCount is 7/2 = 3 and
     * rightCount is 7 - 3 - 1 = 3; with 6 names they are 3 and 2.
     */
    public int leftCount;
    public int rightCount;
    /**
     * Horizontal distance between neighbouring wheel cells: the cell width plus a 6-pixel gap, 43
     * with the default width.
     */
    public int cellSpacing;

    // Edge decorations
    private Image leftEdgeImage;
    /**
     * Decorations drawn last over both ends of the wheel row, covering cells that slide past the
     * edges.
     */
    private Image rightEdgeImage;

    /**
     * Derives all layout geometry from the given area and font, sizes the popup and shortcut box
     * when a popup menu exists, and selects the menu linked to the initial wheel position.
     * HBMain.instance.menus must already hold names, the main menu and its extras; the x argument
     * is not read.
     */
    public MenuView(int x, int top, int width, int height, int topBarHeight, int bottomBarHeight, Font font)
    {
        this.textX = 2;
        this.top = top;
        this.width = width;
        this.height = height;
        this.topBarHeight = topBarHeight;
        this.bottomBarHeight = bottomBarHeight;
        this.font = font;

        // Scrollbar
        this.scrollBarWidth = MenuManager.getExitIcon().getWidth() + 2;

        // The wheel starts on position 2, and rootMenu.extras[2] is opened below, so there must be
        // at least three wheel names and root extras.
        ListModel.globalIndex = 2;

        int menuCount = HBMain.instance.menus.names.length;
        // Integer division gives the left side the larger half, and the centre cell is subtracted
        // from the right side.
        this.leftCount = menuCount / 2;
        this.rightCount = menuCount - menuCount / 2 - 1;
        // Spacing is computed once from the static cell width; changing cellWidth later would not
        // move the cells.
        this.cellSpacing = cellWidth + 6;
        // The wheel strip is the icon image of the menu set.
        this.wheelImage = HBMain.instance.menus.icon;

        this.arrowImage = MenuManager.getHelpIcon();
        this.selectorImage = MenuManager.getBannerIcon();

        this.leftEdgeImage = MenuManager.getRainbowIcon();
        this.rightEdgeImage = MenuManager.getCustomerIcon();

        // Left edge of the centred cell; for example, width 240 gives (240 - 37) / 2 = 101.
        this.centerX = (width - cellWidth) / 2;
        this.scrollX = this.centerX;
        this.rowY = this.top + 4;
        this.touchHandler = new TouchRegionMap();
        this.rows = new Vector();
        this.hitAreas = new Vector();

        this.iconX = (width - this.selectorImage.getWidth()) / 2;
        this.gap = 1;
        // gap << 1 is the gap counted twice, once above and once below the banner.
        this.itemHeight = this.selectorImage.getHeight() + (this.gap << 1);
        // Initial estimate of the fitting rows over the area ending at height + top, with the top
        // bar subtracted once and the bottom bar twice; showMenu replaces it before any list is
        // drawn.
        this.visibleRows = (this.height + this.top - this.bottomBarHeight - this.topBarHeight - this.bottomBarHeight) / this.itemHeight;
        // The list starts 2 pixels under the top bar.
        this.listY = this.top + this.topBarHeight + 2;

        // Two pixels of leading are added to every text line of paged rows and page titles.
        this.lineHeight = this.font.getHeight() + 2;
        this.detailY = this.top + this.topBarHeight + this.lineHeight + 2;

        Calendar now = Calendar.getInstance(TimeZone.getDefault());
        StringBuffer sb = new StringBuffer(String.valueOf(now.get(Calendar.YEAR)));
        sb.append("年").append(now.get(Calendar.MONTH) + 1).append("月").append(now.get(Calendar.DATE)).append("日");

        this.margin = 2;
        this.halfWidth = width / 2;
        // Half the area left after the bottom bar, one text line and two margins; it is the height
        // of each band of the two-by-two touch grid.
        this.bandHeight = (this.height - this.bottomBarHeight - this.lineHeight - (this.margin << 1)) / 2;
        this.ySpacing = 0;

        // The first band starts below two margins and one text line, and the second band directly
        // follows it.
        this.row1Y = this.top + (this.margin << 1) + this.lineHeight;
        this.row2Y = this.row1Y + this.bandHeight;

        // Soft key labels
        this.leftLabelX = 5;
        // Example: height 320, top 0, bottom bar 30, font 16 gives 320 - 30 + 7 = 297.
        this.labelRowY = this.height + this.top - this.bottomBarHeight + (this.bottomBarHeight - this.font.getHeight()) / 2;
        // Right-aligned with a 5-pixel margin using the initial label text; later label changes
        // move only the touch box, which layout measures from the current text.
        this.rightLabelX = width - this.font.stringWidth(this.rightLabel) - 5;

        // Prepare popup menu
        this.popupMenu = HBMain.instance.menus.findPopMenu();
        // Popup metrics are computed only when a popup menu with entries exists; otherwise the
        // popup fields keep their defaults until paintPopup finds one.
        if (this.popupMenu != null && this.popupMenu.total > 0)
        {
            for (int i = 0; i < this.popupMenu.total; i++)
            {
                int tw = this.font.stringWidth(this.popupMenu.options[i]);
                if (tw > this.popupTextWidth)
                {
                    this.popupTextWidth = tw;
                }
            }

            // One row is the font height plus padding, and the popup stacks one row per entry
            // directly above the bottom bar.
            this.rowHeight = this.font.getHeight() + this.padding;
            this.popupTotalHeight = this.rowHeight * this.popupMenu.total;
            // Five paddings plus 10 pixels leave room around the text and for the triangle drawn
            // after the first entry.
            this.popupWidth = this.popupTextWidth + this.padding * 5 + 10;
            this.popupX = 3;
            // The bottom of the popup sits one pixel above the bottom bar; paintPopup later
            // recomputes it with a two-pixel gap.
            this.popupY = this.height + this.top - this.bottomBarHeight - this.popupTotalHeight - 1;
            // Example: height 320, both bars 30, font 16 with padding 4 gives rowHeight 20 and
            // (320 - 60 - 10) / 20 = 12 rows.
            this.visiblePopupRows = (this.height - this.topBarHeight
                    - this.bottomBarHeight - 10) / this.rowHeight;

            // The shortcut entries come from menuStore.visibleItems; the box below is sized
            // against this count.
            this.listSize = HBMain.instance.menuStore.visibleItems.size();
            HBMain.instance.menuStore.visibleItems.size();

            // With fewer entries than rows, the box shrinks to fit them exactly; otherwise 10
            // extra pixels make room for the scroll arrow that paintPopup draws.
            if (this.visiblePopupRows > this.listSize)
            {
                this.visiblePopupRows = this.listSize;
                this.popupBoxHeight = this.visiblePopupRows * this.rowHeight;
            }
            else
            {
                this.popupBoxHeight = this.visiblePopupRows * this.rowHeight + 10;
            }

            // Room for three wide glyphs plus padding; longer shortcut names are centred and may
            // overflow the box.
            this.popupBoxWidth = this.font.stringWidth("一") * 3 + this.padding * 5;
            // The box starts two thirds of the way across the popup, so it overlaps the popup's
            // right side.
            this.popupBoxX = this.popupX + (this.popupWidth << 1) / 3;
            // Like the popup, the box is anchored to sit one pixel above the bottom bar.
            this.popupBoxY = this.height + this.top - this.bottomBarHeight - this.popupBoxHeight - 1;
        }

        this.rootMenu = HBMain.instance.menus.getMainMenu();
        // The first shown menu is the one named by the root menu's extra at the current wheel
        // position.
        this.menu = HBMain.instance.menus.getMenu(this.rootMenu.extras[ListModel.globalIndex]);

        // A single runner is kept for the life of the view and reused for every wheel step.
        if (this.redrawTask == null)
        {
            this.redrawTask = new AnimationRunner(this);
        }
    }

    /**
     * Opens a menu item: a null item is ignored; a handler is created when the item has a
     * handlerCode other than -1, and it is also dispatched unless the item's flags are -11; in
     * every case the item is then shown.
     */
    public final void open(ListModel item)
    {
        if (item == null)
        {
            return;
        }

        if (item.handlerCode != -1)
        {
            HBMain.instance.handlers.createHandler(item.handlerCode);
            if (item.flags != -11)
            {
                HBMain.instance.handlers.dispatch(item.handlerCode, item);
            }
        }

        // showMenu runs even after a dispatch, so the item becomes the current menu whatever the
        // handler did.
        showMenu(item);
    }

    /**
     * Makes item the current menu and prepares it for painting: it chooses single-line or paged
     * style, wraps paged rows, sizes visibleRows and the scroll bar, restores a saved scroll
     * offset and rebuilds touch regions. Menus with flags -11 are handed to the contact panel
     * instead.
     */
    public final void showMenu(ListModel item)
    {
        this.menu = item;
        // Contact menus return before layout, so their touch grid is built by the next layout call
        // made elsewhere.
        if (this.menu.flags == -11)
        {
            HBMain.instance.screen.contactPanel.show();
            return;
        }

        // An empty menu falls back to its parent without any rows or scroll bar being computed;
        // the rest of the method then runs on the parent.
        if (this.menu.total <= 0 && this.menu.flags != -11)
        {
            this.menu = HBMain.instance.menus.getMenu(this.menu.parentName);
        }
        else
        {
            // 初使化滚动条
            int step = 0;
            // The scroll bar's band start, length and step depend on the style: paged menus lose
            // one line to the page title and step by lineHeight instead of itemHeight.
            int bandY = this.listY;
            int len = this.height - this.topBarHeight - this.bottomBarHeight;
            int listBottom = this.height + this.top - this.bottomBarHeight;

            // A menu without values is drawn as single-line banner items.
            if (this.menu.values == null || this.menu.values.length <= 0)
            {
                this.hasPagedRows = false;
                step = this.itemHeight;
                // Example: list bottom 290, listY 32 and itemHeight 32 give (290 - 32) / 32 = 8
                // items.
                this.visibleRowsPrev = (listBottom - this.listY) / step;
                this.visibleRows = this.visibleRowsPrev;
            }
            else
            {
                this.hasPagedRows = true;
                step = this.lineHeight;
                bandY = this.detailY;
                len -= this.lineHeight;
                // Paged rows are counted in text lines below the title line.
                this.visibleRowsPrev = (listBottom - this.detailY) / this.lineHeight;
                this.visibleRows = this.visibleRowsPrev;

                // Rows are rebuilt from scratch for every paged menu shown, one entry per item.
                this.rows.removeAllElements();
                for (int w = 0; w < this.menu.total; w++)
                {
                    // The wrap width leaves room for the marker image and a 12-pixel right margin.
                    int itemWidth = this.width - this.arrowImage.getWidth() - 12;
                    String[] lines = MainCanvas.wrapText(this.font, this.menu.options[w], itemWidth);
                    int lineCount = lines.length;
                    // Only the first item's wrap count is subtracted here; for example, 13 fitting
                    // lines and a first item that wraps to 2 lines leave 11. updateScroll
                    // recomputes the value on each move.
                    if (w == 0)
                    {
                        this.visibleRows -= lineCount;  // 经过折行的显示可以行数
                    }

                    // At most two wrapped lines are kept per item, so a row array has two or three
                    // elements.
                    if (lineCount > 2)
                    {
                        lineCount = 2;
                    }

                    // The extra last slot always holds the value, so paint and updateScroll can
                    // find it at length - 1.
                    String[] row = new String[lineCount + 1];
                    for (int i = 0; i < lineCount; i++)
                    {
                        row[i] = lines[i];
                    }

                    // Null and empty values are both stored as "", and paint uses that to leave
                    // the value line out.
                    String value = "";
                    if (this.menu.values[w] != null
                            && !"".equals(this.menu.values[w]))
                    {
                        value = this.menu.values[w];
                    }
                    row[lineCount] = value;

                    this.rows.addElement(row);
                }

            }

            // visibleRows never exceeds the item count, which also keeps paintItems from looping
            // past short menus.
            if (this.visibleRows > this.menu.total)
            {
                this.visibleRows = this.menu.total;
            }

            // A bar exists only when items overflow the window; its range is the visible rows out
            // of the total.
            if (this.menu.total > this.visibleRows)
            {
                this.scrollBar = new ScrollBar(this.width - this.scrollBarWidth - 2, bandY, this.width, len,
                    step, 2, true);
                this.scrollBar.setRange(this.visibleRows, this.menu.total);
            }
            else if (this.scrollBar != null)
            {
                // A bar left from the previous menu is released when the new one fits.
                this.scrollBar.release();
                this.scrollBar = null;
            }
        }

        // Paged menus always start at the top: resetState zeroes the cursor and scroll offset.
        if (this.menu.values != null)
        {
            resetState(this.menu);
            // The flag is forced on even when the rows were not rebuilt, so paint attempts the
            // paged style for every menu with values.
            if (!this.hasPagedRows)
            {
                this.hasPagedRows = true;
            }
        }

        // Because paged menus were just reset to offset 0, only a single-line menu can bring a
        // saved scroll offset back into the bar here.
        if (this.scrollBar != null && this.menu.scrollOffset > 0)
        {
            this.scrollBar.setOffset(this.menu.scrollOffset);
        }

        // Recalculate touch regions
        layout();
    }

    /**
     * Draws, in order: the wheel (background, any animated edge cell, the cells, the edge
     * decorations), then the list for the current style, the scroll bar, the bottom bar, the popup
     * and the soft keys, so that later layers cover earlier ones. Nothing is drawn without a
     * current menu.
     */
    public final void paint(Graphics g)
    {
        g.setFont(this.font);
        // The font is set even when there is no menu, so later drawing on this Graphics uses it.
        if (this.menu == null)
        {
            return;
        }

        // The wheel is drawn while the screen is waiting, or for any menu whose flags are not -10.
        if (HBMain.instance.screen.isWaiting() || this.menu.flags != -10)
        {
            // Draw top menu bar background
            if (HBMain.instance.screen.menuImage != null)
            {
                // The top menu image is drawn at the screen's top bar height, behind the wheel.
                g.drawImage(HBMain.instance.screen.menuImage, 0,
                    HBMain.instance.screen.topBarHeight, 0);
            }

            // Draw wheel segments
            if (this.scrollingLeft)
            {
                // During a left scroll, the cell entering from the right is drawn at rightOffset
                // with edgeIconId, clipped to one cell, before the rest of the wheel.
                if (this.wheelImage != null)
                {
                    // The clip is reset to the full view afterwards so that the following drawing
                    // is not cut off.
                    g.setClip(this.rightOffset, this.rowY, cellWidth, cellHeight);
                    g.drawImage(this.wheelImage,
                        this.rightOffset - this.edgeIconId * cellWidth,
                        this.rowY, 0);
                    g.setClip(0, 0, this.width, this.height + this.top);
                }

                paintWheel(g);
            }
            else if (this.scrollingRight)
            {
                // The right-scroll counterpart draws the incoming cell at leftOffset.
                if (this.wheelImage != null)
                {
                    g.setClip(this.leftOffset, this.rowY, cellWidth, cellHeight);
                    g.drawImage(this.wheelImage,
                        this.leftOffset - this.edgeIconId * cellWidth,
                        this.rowY, 0);
                    g.setClip(0, 0, this.width, this.height + this.top);
                }

                paintWheel(g);
            }
            else
            {
                // When idle, the wheel is re-centred in case an animation ended off-centre, and
                // the admin icon is drawn over the centre cell.
                if (this.scrollX != this.centerX)
                {
                    this.scrollX = this.centerX;
                }

                paintWheel(g);
                // The admin icon is optional and is drawn 4 pixels left of the centre cell at the
                // very top.
                Image admin = MenuManager.getAdminIcon();
                if (admin != null)
                {
                    g.drawImage(admin, this.scrollX - 4, this.top + 1, 0);
                }
            }

            // Draw left/right edges
            g.drawImage(this.leftEdgeImage, 0, this.rowY, 0);
            // The right edge image is aligned to the view's right border.
            g.drawImage(this.rightEdgeImage,
                this.width - this.rightEdgeImage.getWidth(), this.rowY, 0);
        }

        // The list, bars and overlays are drawn only when the screen is not waiting.
        if (!HBMain.instance.screen.isWaiting())
        {
            // Route drawing based on menu flags
            if (this.menu.flags == -11)
            {
                // Contact menus draw themselves through the contact panel instead of the list
                // code.
                HBMain.instance.screen.contactPanel.paint(g);
            }
            else if (!this.menu.title.equals("HBPhoneCall") && this.menu.options != null && this.menu.options.length > 0)
            {
                // Menus without values use the centred banner list.
                if (this.menu.values == null)
                {
                    // Fall back to default item list drawing
                    paintItems(g);
                }
                else
                {
                    // Paged rows are drawn only after showMenu built them and while hasPagedRows
                    // is set.
                    if (this.hasPagedRows && this.rows != null && this.rows.size() > 0)
                    {
                        // y advances one lineHeight per drawn text line, so each row is placed
                        // directly below the previous one.
                        int y = this.detailY;

                        // Separator title bar
                        g.setColor(72, 87, 98);
                        // The title bar fills the line above detailY, matching the gap that
                        // detailY leaves under listY.
                        g.fillRect(0, y - this.lineHeight - 2, this.width, this.lineHeight);

                        g.setColor(0);
                        // The title shows the menu's page and pageCount after a fixed prefix.
                        StringBuffer pageTitle = new StringBuffer("数字4/6   上下翻页 [页码");
                        pageTitle.append(this.menu.page).append("/").append(this.menu.pageCount).append("]");
                        g.drawString(pageTitle.toString(), this.textX, y - this.lineHeight, 0);

                        // Starting indent; it is replaced by the marker width plus 2 as soon as a
                        // marker is drawn.
                        int textOffset = this.arrowImage.getWidth() + this.textX;

                        // The loop starts at scrollOffset and stops after visibleRowsPrev items or
                        // at the last row, whichever comes first.
                        int rowCount = this.rows.size();
                        // Because the selected item takes several lines, the rows drawn can extend
                        // lower than visibleRowsPrev lines.
                        for (int w = this.menu.scrollOffset; w < this.menu.scrollOffset + this.visibleRowsPrev && w <= rowCount - 1; w++)
                        {
                            String[] arr = (String[]) this.rows.elementAt(w);
                            int partCount = arr.length;
                            int lines = partCount;
                            // lines is the height of the highlight box: all parts, less one when
                            // the value is empty. Example: two wrapped lines plus value "x" give
                            // 3, and with an empty value 2.
                            if (arr[partCount - 1] == null || "".equals(arr[partCount - 1]))
                            {
                                lines--;
                            }

                            // 逐行绘制
                            if (this.menu.firstIndex == w)
                            {
                                // 选中项
                                for (int a = 0; a < partCount - 1; a++)
                                {
                                    // On the first line of the selected item, a rounded box
                                    // covering all its lines is drawn, narrowed when a scroll bar
                                    // exists, followed by the marker.
                                    if (a == 0)
                                    {
                                        // Without a scroll bar the box spans the width minus 4;
                                        // with one, it stops before the bar.
                                        int rectWidth = this.width - 4;
                                        if (this.scrollBar != null)
                                        {
                                            rectWidth = this.width - this.scrollBarWidth - 2;
                                        }

                                        g.setColor(72, 90, 109);
                                        // An outline is drawn, then a fill inset by one pixel,
                                        // both with corner radius 10.
                                        g.drawRoundRect(1, y, rectWidth, lines
                                            * this.lineHeight, 10, 10);
                                        g.setColor(51, 64, 78);
                                        g.fillRoundRect(2, y + 1, rectWidth - 1, lines
                                            * this.lineHeight - 1, 10, 10);

                                        // From here on the text is indented past the marker.
                                        textOffset = this.arrowImage.getWidth() + 2;
                                        g.drawImage(this.arrowImage, this.textX, y + 2, 0);
                                    }

                                    // Each wrapped line of the selected item is drawn in white,
                                    // one per lineHeight.
                                    g.setColor(16777215);
                                    // 名称
                                    g.drawString(arr[a], this.textX + textOffset, y, 0);

                                    // partCount - 1 is the number of text lines, because the last
                                    // part is the value.
                                    y += this.lineHeight;
                                }

                                // The value line is drawn in black under the wrapped text only
                                // when it is non-empty, which matches the lines count used for the
                                // box.
                                if (arr[partCount - 1] != null
                                        && !"".equals(arr[partCount - 1]))
                                {
                                    g.setColor(0);
                                    g.drawString(arr[partCount - 1], this.textX
                                            + textOffset, y, 0);

                                    y += this.lineHeight;
                                }
                            }
                            else
                            {
                                // An unselected item shows only its first wrapped line, one line
                                // tall, in grey; layout gives such items one line of touch height
                                // to match.
                                textOffset = this.arrowImage.getWidth() + 2;
                                g.drawImage(this.arrowImage, this.textX, y + 2, 0);
                                g.setColor(198, 198, 198);
                                // 名称
                                g.drawString(arr[0], this.textX + textOffset, y, 0);
                                y += this.lineHeight;
                            }
                        }
                    }
                }
            }

            // 滚动条
            if (this.scrollBar != null)
            {
                // The scroll bar is drawn after the rows so that it lies on top of them.
                this.scrollBar.paint(g);
            }

            // The bottom bar is drawn before the popup and labels so that both appear over it.
            HBMain.instance.screen.drawBottomBar(g);

            // The popup is drawn only while the submenu is open, and the soft-key labels are drawn
            // last of all.
            if (this.inSubmenu)
            {
                paintPopup(g);
            }

            paintSoftKeys(g);
        }
    }

    /** Draws the icon wheel. */
    private void paintWheel(Graphics g)
    {
        // Total icons count
        int totalIcons = HBMain.instance.menus.names.length;
        // Current index mapped to icon id
        int currentIconId = Integer.parseInt(HBMain.instance.menus.names[ListModel.globalIndex]);

        // Centered draw
        if (this.wheelImage != null)
        {
            // The centre icon: the strip is drawn shifted by the icon's id inside a one-cell clip
            // at scrollX.
            g.setClip(this.scrollX, this.rowY, cellWidth, cellHeight);
            g.drawImage(this.wheelImage,
                this.scrollX - currentIconId * cellWidth,
                this.rowY, 0);
            // Reset clip
            g.setClip(0, 0, this.width, this.height + this.top);
        }

        // Draw to the left
        int leftIndex = ListModel.globalIndex - 1;
        // Wrap-around: left of position 0 is the last wheel name.
        if (leftIndex < 0)
        {
            leftIndex = totalIcons - 1;
        }
        Integer.parseInt(HBMain.instance.menus.names[leftIndex]);

        // Cells step outward one cellSpacing at a time with wrapping indices; for example, with 7
        // names and globalIndex 0, the left cells show positions 6, 5 and 4.
        for (int i = 0; i < this.leftCount; i++)
        {
            if (leftIndex < 0)
            {
                leftIndex = totalIcons - 1;
            }

            int id = Integer.parseInt(HBMain.instance.menus.names[leftIndex]);
            // Cell i sits (i + 1) spacings left of scrollX, so the whole wheel moves with scrollX
            // during an animation.
            int x = this.scrollX - (i + 1) * this.cellSpacing;

            if (this.wheelImage != null)
            {
                g.setClip(x, this.rowY, cellWidth, cellHeight);
                g.drawImage(this.wheelImage, x - id * cellWidth, this.rowY, 0);
            }

            leftIndex--;
        }

        // Draw to the right
        int rightIndex = ListModel.globalIndex + 1;
        // Wrap-around on the right: past the last name comes position 0.
        if (rightIndex > totalIcons - 1)
        {
            rightIndex = 0;
        }
        Integer.parseInt(HBMain.instance.menus.names[rightIndex]);

        // Mirror of the left loop; with 7 names and globalIndex 0, the right cells show positions
        // 1, 2 and 3.
        for (int i = 0; i < this.rightCount; i++)
        {
            if (rightIndex > totalIcons - 1)
            {
                rightIndex = 0;
            }

            int id = Integer.parseInt(HBMain.instance.menus.names[rightIndex]);
            // Right cells step (i + 1) spacings to the right of scrollX.
            int x = this.scrollX + (i + 1) * this.cellSpacing;

            // This branch tests the menu set's icon, which is the image the constructor stored in
            // wheelImage.
            if (HBMain.instance.menus.icon != null)
            {
                g.setClip(x, this.rowY, cellWidth, cellHeight);
                g.drawImage(this.wheelImage, x - id * cellWidth, this.rowY, 0);
                // Reset clip
                g.setClip(0, 0, this.width, this.height + this.top);
            }

            rightIndex++;
        }
    }

    /** Draw generic items list (with optional banner icon). */
    private void paintItems(Graphics g)
    {
        // The selection banner doubles as the highlight and as the source of row geometry.
        Image banner = MenuManager.getBannerIcon();
        // Positions are recomputed on every paint from the widest non-null option, so that items
        // of varying length share one banner column.
        if (this.menu.options != null && this.menu.options.length > 0)
        {
            // Compute max width
            int textWidth = 0;
            for (int i = 0; i < this.menu.options.length; i++)
            {
                String line = this.menu.options[i];
                if (line != null)
                {
                    int w = this.font.stringWidth(line);
                    if (w > textWidth)
                    {
                        textWidth = w;
                    }
                }
            }

            // Center horizontally
            this.labelX = (this.width - textWidth) / 2;
            // labelY vertically centres the text inside the banner, one pixel lower.
            this.labelY = (banner.getHeight() - this.font.getHeight()) / 2 + 1;
            // The banner is centred on the text block; for example, width 240 and text width 100
            // give labelX 70, and a 200-pixel banner gives iconX 70 - 50 = 20, which equals (240 -
            // 200) / 2.
            this.iconX = this.labelX - (banner.getWidth() - textWidth) / 2;
        }

        // The text baseline starts labelY below the top bar and moves down one itemHeight per
        // drawn item.
        int lineY = this.labelY + this.topBarHeight + this.top;
        // Rows are numbered within the window; row i shows option scrollOffset + i, and the
        // highlight is placed on row lastIndex.
        for (int i = 0; i < this.visibleRows; i++)
        {
            // Highlight current item if banner exists
            if (i == this.menu.lastIndex)
            {
                // The banner is drawn at the selected row's slot, computed from i, and the text on
                // it is drawn in black; other rows use grey.
                if (banner != null)
                {
                    // The banner top is the row's slot plus half of labelY, less 2, so that the
                    // text sits inside the banner.
                    int iconY = i * this.itemHeight + this.labelY / 2 + this.topBarHeight + this.top - 2;
                    g.drawImage(banner, this.iconX, iconY, 0);
                }
                g.setColor(0);
            }
            else
            {
                g.setColor(198, 198, 198);
            }

            // The bounds check stops at the end of the options array when the window runs past it.
            if (this.menu.options.length > this.menu.scrollOffset + i)
            {
                String line = this.menu.options[i + this.menu.scrollOffset];
                if (line != null && !"".equals(line))
                {
                    g.drawString(line, (this.width - this.font.stringWidth(line)) / 2, lineY, 0);
                    // lineY advances only for non-empty options, while the banner slot uses i, so
                    // an empty option shifts later text one row up relative to its banner.
                    lineY += this.itemHeight;
                }
            }
        }
    }

    /** Paint soft-key labels and the option list. */
    private void paintSoftKeys(Graphics g)
    {
        // Labels are derived from the menu only outside the submenu; inside it, setSoftLabels has
        // already set them.
        if (!this.inSubmenu)
        {
            if (this.menu.hints != null)
            {
                // With several hints, the left key either opens or draws the option list; with
                // exactly one, that hint becomes the left label.
                if (this.menu.hints.length > 1)
                {
                    // While the option list is open, it is sized and drawn here, and the touch
                    // regions are rebuilt from the new size.
                    if (this.inOptionList)
                    {
                        // One rowHeight per hint plus 2, anchored so that its bottom meets the
                        // bottom bar.
                        this.optionHeight = this.rowHeight * this.menu.hints.length + 2;
                        this.optionWidth = this.font.stringWidth(this.menu.hints[0]);
                        this.optionY = this.height + this.top - this.bottomBarHeight - this.optionHeight;
                        for (int i = 0; i < this.menu.hints.length; i++)
                        {
                            int w = this.font.stringWidth(this.menu.hints[i]);
                            if (w > this.optionWidth)
                            {
                                this.optionWidth = w;
                            }
                        }
                        // Five paddings of horizontal room around the widest hint.
                        this.optionWidth += this.padding * 5;
                        // layout runs during painting so that the option touch boxes match the
                        // list just sized.
                        layout();
                        g.setColor(137, 145, 154);
                        g.fillRect(this.popupX, this.optionY, this.optionWidth, this.optionHeight);
                        g.setColor(0);
                        g.drawRect(this.popupX, this.optionY, this.optionWidth, this.optionHeight);
                        for (int k = 0; k < this.menu.hints.length; k++)
                        {
                            // The selected hint row gets a highlight inset by one pixel on each
                            // side.
                            if (this.optionIndex == k)
                            {
                                g.setColor(188, 141, 62);
                                g.fillRect(this.popupX + 1, this.optionY + this.rowHeight * k + 1, this.optionWidth - 2, this.rowHeight - 2);
                            }
                            g.setColor(0);
                            String hint = this.menu.hints[k];
                            // Text from the first '*' onward is not shown; for example, "Open*2"
                            // is drawn as "Open".
                            if (hint.indexOf("*") != -1)
                            {
                                hint = hint.substring(0, hint.indexOf("*"));
                            }
                            // Each hint is centred in the list and placed 2 pixels into its row.
                            g.drawString(hint, this.popupX
                                    + (this.optionWidth - this.font.stringWidth(hint)) / 2, this.optionY
                                    + this.rowHeight * k + 2, 0);
                        }
                    }
                    else
                    {
                        // 多项
                        leftLabel = "选项 ";
                    }
                }
                else
                {
                    // A single hint replaces the left label directly.
                    leftLabel = this.menu.hints[0];
                }
            }
            else
            {
                // Without hints, the left label goes back to its default text.
                leftLabel = "菜单";
            }

            // The right label follows the selected item: labels[firstIndex] when that entry
            // exists, otherwise labels[0] when it is non-empty, otherwise the default text.
            if (this.menu.labels != null)
            {
                // firstIndex can exceed the labels array, in which case the fallback is used.
                if (this.menu.labels.length > this.menu.firstIndex)
                {
                    rightLabel = this.menu.labels[this.menu.firstIndex];
                }
                else if (this.menu.labels[0] != null && !"".equals(this.menu.labels[0]))
                {
                    rightLabel = this.menu.labels[0];
                }
                else
                {
                    rightLabel = "退出";
                }
            }
            else
            {
                rightLabel = "退出";
            }
        }

        // Any overlay (popup or option list) turns the right key into a cancel label, overriding
        // the value chosen above.
        if (this.inSubmenu || this.inOptionList)
        {
            rightLabel = "取消";
        }

        // Both labels are drawn in white at fixed positions on the label row.
        g.setColor(255, 255, 255);
        g.drawString(leftLabel, this.leftLabelX, this.labelRowY, 0);
        g.drawString(rightLabel, this.rightLabelX, this.labelRowY, 0);
    }

    /** Paint the popup submenu and the soft-key labels. */
    public final void paintBars(Graphics g)
    {
        // Draws the popup layers and soft keys without the wheel or the list, for callers that
        // repaint only the bars.
        paintPopup(g);
        paintSoftKeys(g);
    }

    /** Draw the popup submenu that is triggered by the left soft-key. */
    private void paintPopup(Graphics g)
    {
        // The popup menu is fetched again on every paint, and its geometry is recomputed, so the
        // popup follows changes to the menu set.
        this.popupMenu = HBMain.instance.menus.findPopMenu();
        if (this.popupMenu != null && this.popupMenu.total > 0)
        {
            for (int i = 0; i < this.popupMenu.total; i++)
            {
                int w = this.font.stringWidth(this.popupMenu.options[i]);
                if (w > this.popupTextWidth)
                {
                    this.popupTextWidth = w;
                }
            }

            // The same row and width formulas as in the constructor, but popupY leaves a two-pixel
            // gap above the bottom bar.
            this.rowHeight = this.font.getHeight() + this.padding;
            this.popupTotalHeight = this.rowHeight * this.popupMenu.total;
            this.popupWidth = this.popupTextWidth + this.padding * 5 + 10;
            // With 3 entries of rowHeight 20 above a bar at y 290, popupY is 290 - 60 - 2 = 228.
            this.popupY = this.height + this.top - this.bottomBarHeight - this.popupTotalHeight - 2;

            // Touch regions are rebuilt from the geometry just computed, before drawing.
            layout();
            g.setColor(137, 145, 154);
            g.fillRect(this.popupX, this.popupY, this.popupWidth, this.popupTotalHeight);
            g.setColor(0);
            g.drawRect(this.popupX, this.popupY, this.popupWidth, this.popupTotalHeight);

            // One row per entry; the row at lastIndex gets the highlight fill.
            for (int i = 0; i < this.popupMenu.total; i++)
            {
                // Highlight current selection
                if (i == this.popupMenu.lastIndex)
                {
                    g.setColor(188, 141, 62);
                    g.fillRect(this.popupX + 1, this.popupY + i * this.rowHeight + 1, this.popupWidth - 2, this.rowHeight);
                }

                g.setFont(this.font);
                g.setColor(0);
                // Entries are read from scrollOffset + i; moveDown can raise scrollOffset only
                // once lastIndex is on the last row.
                String text = this.popupMenu.options[this.popupMenu.scrollOffset + i];
                // Text is centred within the popup width minus the 10 pixels kept for the arrow.
                int x = this.popupX + (this.popupWidth - 10 - this.font.stringWidth(text)) / 2;
                // Half the padding is used as top inset inside each row.
                int y = this.popupY + this.padding / 2 + i * this.rowHeight;
                g.drawString(text, x, y, 0);

                // Draw sub-menu arrow on first item
                if (i == 0)
                {
                    g.setColor(0);
                    // The triangle sits after the first entry's text, at the same distance from
                    // the text as the text is from the popup's left edge.
                    int arrowX = x + this.font.stringWidth(text) + (x - this.popupX);
                    // The triangle is 6 pixels tall, vertically centred in the first row.
                    int arrowY = this.popupY + (this.padding + this.rowHeight - 8) / 2;
                    g.fillTriangle(arrowX, arrowY, arrowX, arrowY + 6, arrowX + 4, arrowY + 3);
                }
            }
        }

        // The shortcut list is drawn as a separate box beside the popup while popupMode is on.
        if (this.popupMode)
        {
            // List variant of popup (shortcut list)
            g.setColor(137, 145, 154);
            g.fillRect(this.popupBoxX, this.popupBoxY, this.popupBoxWidth, this.popupBoxHeight);
            g.setColor(0);
            g.drawRect(this.popupBoxX, this.popupBoxY, this.popupBoxWidth, this.popupBoxHeight);

            // topY is where row 0 starts; it moves 10 pixels down when the up arrow is shown.
            int topY = this.popupBoxY;
            int startIndex = 0;

            // Scrolling applies only when there are more shortcut entries than rows.
            if (this.visiblePopupRows < this.listSize)
            {
                // Once the selection passes the visible rows, the window ends at the selection and
                // an up arrow marks the hidden rows above.
                if (this.popupSelection >= this.visiblePopupRows)
                {
                    // Example: 12 visible rows and selection 15 give startIndex 4, showing entries
                    // 4 to 15.
                    startIndex = this.popupSelection - this.visiblePopupRows + 1;
                    // The 10 pixels match the extra height added to the box in the constructor,
                    // and the same shift in layout.
                    topY = this.popupBoxY + 10;
                    // Up arrow
                    g.setColor(110, 110, 110);
                    int cx = this.popupBoxX + (this.popupBoxWidth - 8) / 2;
                    int cy = this.popupBoxY + 4;
                    g.fillTriangle(cx, cy + 4, cx + 6, cy + 4, cx + 3, cy);
                }
                else
                {
                    // Bottom arrow
                    g.setColor(0);
                    // Otherwise a down arrow near the box bottom shows that more entries follow.
                    int cx = this.popupBoxX + (this.popupBoxWidth - 8) / 2;
                    int cy = this.popupBoxY + this.popupBoxHeight - 3;
                    g.fillTriangle(cx, cy - 4, cx + 6, cy - 4, cx + 3, cy);
                }

            }

            // Rows are drawn relative to startIndex, and the row whose absolute index equals
            // popupSelection is highlighted.
            for (int row = 0; row < this.visiblePopupRows; row++)
            {
                // Rows start padding - 2 pixels below topY, one rowHeight apart.
                int y = topY + this.padding + this.rowHeight * row - 2;
                // Highlight selection
                if (row + startIndex == this.popupSelection)
                {
                    g.setColor(188, 141, 62);
                    g.fillRect(this.popupBoxX + 1, y, this.popupBoxWidth - 2, this.rowHeight - 2);
                }
                g.setColor(0);
                // The guard skips rows past the end of the list, so an empty slot is left blank.
                if (row + startIndex < this.listSize)
                {
                    String name = ((ListEntry) HBMain.instance.menuStore.visibleItems.elementAt(row + startIndex)).name;
                    int x = this.popupBoxX + (this.popupBoxWidth - this.font.stringWidth(name)) / 2;
                    g.drawString(name, x, y, 0);
                }
            }
        }
    }

    /** Handle key presses, activating current state. */
    public final void keyPressed(int key)
    {
        // The game action is computed before any checks, from the screen's key mapping.
        int gameAction = keyToAction(key);

        // Keys are ignored with no current menu, or while a wheel animation has input disabled.
        if (this.menu == null)
        {
            return;
        }

        // enabled stays false from startRedrawTask until it is set again outside this method.
        if (!this.enabled)
        {
            return;
        }

        // In the submenu, UP/DOWN move the popup or shortcut cursor, LEFT/RIGHT close or open the
        // shortcut list when popup entry 0 is selected, FIRE or key -6 selects, and key -7
        // cancels.
        if (this.inSubmenu)
        {
            if (Canvas.UP == gameAction)
            {
                moveUp();
            }
            else if (Canvas.DOWN == gameAction)
            {
                moveDown();
            }
            else if (Canvas.LEFT == gameAction) // leave shortcut popup
            {
                // LEFT leaves the shortcut list only while the first popup entry is selected,
                // starting over at selection 0 next time.
                if (this.popupMenu.firstIndex == 0 && this.popupMode)
                {
                    this.popupMode = false;
                    this.popupSelection = 0;
                }
            }
            else if (Canvas.RIGHT == gameAction)  // open shortcut popup
            {
                if (this.popupMenu.firstIndex == 0 && !this.popupMode)
                {
                    this.popupMode = true;
                    this.popupSelection = 0;
                }
            }
            else if (Canvas.FIRE == gameAction || key == -6)
            {
                // Left softkey (select)
                onSoftLeft();
            }
            else if (-7 == key)
            {
                // Right softkey (cancel)
                onSoftRight();
            }
            // Submenu keys never reach the list or wheel handling below.
            return;
        }

        // Option list overlay
        if (this.inOptionList)
        {
            // The option list consumes every key while it is open.
            handleOptionKey(key);
            return;
        }

        // Soft keys
        if (key == -7)
        {
            // Key -7 outside overlays leaves the current menu through activate.
            activate();
            return;
        }
        if (key == -6)
        {
            // Key -6 outside overlays opens the popup or option list, or activates the item,
            // through onMenuKey.
            onMenuKey();
            return;
        }

        // Fire / enter
        if (Canvas.FIRE == gameAction)
        {
            // FIRE activates the selected item; any other key goes on to navigation.
            activateCurrent();
            return;
        }

        // Wheel and list navigation
        handleKey(key);
    }

    /** Handle navigation keys, manipulating wheel or list. */
    private void handleKey(int key)
    {
        // Also reached from pointerPressed and repeatKey with synthetic key codes, which are
        // mapped here the same way as real keys.
        int gameAction = keyToAction(key);

        // Horizontal keys turn the wheel only on single-line menus that are loaded, or on menus
        // with an empty title; otherwise they fall through to the contact panel or list code
        // below.
        if ((Canvas.LEFT == gameAction || Canvas.RIGHT == gameAction)
                && (this.menu.values == null && this.menu.loaded || "".equals(this.menu.title)))
        {
            // Horizontal wheel scrolling
            int totalIcons = HBMain.instance.menus.names.length;

            // Turning right: prevIndex is the position rightCount steps back, whose icon enters at
            // the left edge during the animation.
            if (Canvas.RIGHT == gameAction)
            {
                // Scroll right
                this.prevIndex = ListModel.globalIndex;
                // Example: 7 names, globalIndex 1, rightCount 3: the loop steps 0, then 6, then 5,
                // so prevIndex is 5.
                if (this.prevIndex - this.rightCount < 0)
                {
                    for (int i = 0; i < this.rightCount; i++)
                    {
                        this.prevIndex--;
                        if (this.prevIndex < 0)
                        {
                            this.prevIndex = totalIcons - 1;
                        }
                    }
                }
                else
                {
                    this.prevIndex -= this.rightCount;
                }

                // These clamps keep prevIndex inside the names array before it is used as an
                // index.
                if (this.prevIndex < 0)
                {
                    this.prevIndex = totalIcons - 1;
                }

                if (this.prevIndex > totalIcons - 1)
                {
                    this.prevIndex = 0;
                }

                // The entering icon's id is parsed from the wheel name at prevIndex.
                this.edgeIconId = Integer.parseInt(HBMain.instance.menus.names[this.prevIndex]);
                // The wheel is drawn one spacing right of centre, so the newly centred icon starts
                // where its left neighbour was.
                this.scrollX = this.centerX + this.cellSpacing;
                // The entering cell starts rightCount spacings left of centre.
                this.leftOffset = this.centerX - this.rightCount * this.cellSpacing;
                // The shared wheel position advances with wrap-around, so the next showMenu or
                // activation uses the new icon.
                ListModel.globalIndex++;
                if (ListModel.globalIndex > totalIcons - 1)
                {
                    ListModel.globalIndex = 0;
                }

                // Setting the flag makes paint draw the entering cell until the flag is cleared.
                this.scrollingRight = true;
            }
            else if (Canvas.LEFT == gameAction)
            {
                // Scroll left
                this.nextIndex = ListModel.globalIndex;
                // Turning left: nextIndex is the position rightCount steps ahead with wrap-around;
                // for example, 7 names and globalIndex 5 give 6, 0, 1, so 1.
                if (ListModel.globalIndex + this.rightCount >= totalIcons)
                {
                    for (int i = 0; i < this.rightCount; i++)
                    {
                        this.nextIndex++;
                        if (this.nextIndex > totalIcons - 1)
                        {
                            this.nextIndex = 0;
                        }
                    }
                }
                else
                {
                    this.nextIndex += this.rightCount;
                }

                if (this.nextIndex < 0)
                {
                    this.nextIndex = totalIcons - 1;
                }

                if (this.nextIndex > totalIcons - 1)
                {
                    this.nextIndex = 0;
                }

                Integer.parseInt(HBMain.instance.menus.names[ListModel.globalIndex]);
                // The mirror of the right turn: the wheel starts one spacing left of centre.
                this.scrollX = this.centerX - this.cellSpacing;
                // The entering cell starts rightCount spacings right of centre, at rightOffset.
                this.rightOffset = this.centerX + this.rightCount * this.cellSpacing;
                // The shared position steps back with wrap-around to the last name.
                ListModel.globalIndex--;
                if (ListModel.globalIndex < 0)
                {
                    ListModel.globalIndex = totalIcons - 1;
                }

                this.scrollingLeft = true;
            }

            // An animation thread starts for every key-driven step; under touch input only the
            // step flagged by pendingRedraw starts one, so a multi-cell jump animates once.
            if (this.enabled)
            {
                // touched is read from the screen to tell touch-driven steps apart from key
                // presses.
                if (HBMain.instance.screen.touched)
                {
                    if (this.pendingRedraw)
                    {
                        startRedrawTask();
                        this.pendingRedraw = false;
                    }
                }
                else
                {
                    startRedrawTask();
                }
            }

        }

        // After any wheel step, contact menus receive the key as well, because the wheel branch
        // does not return.
        if (this.menu.flags == -11)
        {
            // The contact panel gets both the game action and the raw key code.
            HBMain.instance.screen.contactPanel.keyPressed(gameAction, key);

        }
        else
        {
            // Vertical list scrolling; keys 4 and 6 page
            if (Canvas.UP == gameAction || Canvas.DOWN == gameAction || Canvas.KEY_NUM4 == key || Canvas.KEY_NUM6 == key)
            {
                // Paged menus move firstIndex and let updateScroll place the window; moving past
                // either end asks the menu's handler for another page with 100001 or 100000, the
                // same codes the 4 and 6 keys send.
                if (this.menu.values != null)
                {
                    // Multi-line items scrolling
                    if (Canvas.UP == gameAction)
                    {
                        // At the top of a non-empty list, the move is undone and the previous page
                        // is requested instead.
                        this.menu.firstIndex--;
                        if (this.menu.firstIndex < 0)
                        {
                            if (this.menu.total > 0)
                            {
                                // An empty list is held at index 0 without a page request.
                                this.menu.firstIndex++;
                                runCommand(this.menu, 100001);
                            }
                            else
                            {
                                this.menu.firstIndex = 0;
                            }
                        }
                        // updateScroll reads rows at firstIndex, so the index must be in range at
                        // this point.
                        updateScroll(gameAction);
                    }
                    else if (Canvas.DOWN == gameAction)
                    {
                        // Moving down within the list just updates the window; past the last item
                        // the move is undone and the next page is requested.
                        this.menu.firstIndex++;
                        // With total 0 or less, the window is updated without a bounds check.
                        if (this.menu.total <= 0 || this.menu.firstIndex < this.menu.total)
                        {
                            updateScroll(gameAction);
                        }
                        else
                        {
                            // The index returns to the last item before the page request, so
                            // updateScroll still finds a row.
                            this.menu.firstIndex--;
                            runCommand(this.menu, 100000);
                            updateScroll(gameAction);
                        }
                    }
                    else if (Canvas.KEY_NUM4 == key)
                    {
                        // Keys 4 and 6 page without moving the cursor.
                        runCommand(this.menu, 100001);
                    }
                    else if (Canvas.KEY_NUM6 == key)
                    {
                        runCommand(this.menu, 100000);
                    }

                    // With key input and an existing bar, the bar follows the scroll offset, and
                    // its range is reset or the bar dropped when updateScroll changed visibleRows.
                    if (!HBMain.instance.screen.touched && this.scrollBar != null)
                    {
                        this.scrollBar.setOffset(this.menu.scrollOffset);

                        // When the visible count changed, the bar is either re-ranged (items still
                        // overflow) or released (all fit), and both paths return.
                        if (this.scrollBar.getRange() != this.visibleRows)
                        {
                            if (this.menu.total > this.visibleRows)
                            {
                                this.scrollBar.setRange(this.visibleRows, this.menu.total);
                                this.scrollBar.setOffset(this.menu.scrollOffset);
                                return;
                            }

                            this.scrollBar.release();
                            this.scrollBar = null;
                            return;
                        }
                    }
                    else
                    {
                        // Otherwise, under touch input or with no bar, a bar starting one line
                        // below listY is built whenever items overflow.
                        if (this.menu.total > this.visibleRows)
                        {
                            this.scrollBar = new ScrollBar(this.width - this.scrollBarWidth
                                - 2, this.listY + this.lineHeight, this.width,
                                this.height - this.topBarHeight - this.bottomBarHeight
                                    - 2 - this.lineHeight,
                                this.lineHeight, 2, true);

                            this.scrollBar.setRange(this.visibleRows, this.menu.total);
                            this.scrollBar.setOffset(this.menu.scrollOffset);
                        }
                    }
                }
                else
                {
                    // Single-line items
                    if (Canvas.UP == gameAction)
                    {
                        // Single-line UP: moving above the first item wraps to the last,
                        // preferring count over total as the list length.
                        this.menu.firstIndex--;
                        if (this.menu.firstIndex < 0)
                        {
                            // Example: length 10 and visibleRows 6 give firstIndex 9, scrollOffset
                            // 4 and lastIndex 5, so the last item is the bottom row.
                            if (this.menu.count > 0)
                            {
                                this.menu.firstIndex = this.menu.count - 1;
                                // The window is placed so that it ends at the last item.
                                this.menu.scrollOffset = this.menu.count - this.visibleRows;
                            }
                            else if (this.menu.total > 0)
                            {
                                this.menu.firstIndex = this.menu.total - 1;
                                this.menu.scrollOffset = this.menu.total - this.visibleRows;
                            }
                            else
                            {
                                this.menu.firstIndex = 0;
                            }
                            // The highlight goes to the bottom row of the window.
                            this.menu.lastIndex = this.visibleRows - 1;
                        }
                        else
                        {
                            // At the top row, the window scrolls up one item and the highlight
                            // stays on row 0; otherwise the highlight moves up.
                            if (this.menu.lastIndex == 0)
                            {
                                this.menu.scrollOffset--;
                            }

                            if (this.menu.lastIndex > 0)
                            {
                                this.menu.lastIndex--;
                            }
                        }
                    }
                    else if (Canvas.DOWN == gameAction)
                    {
                        // Single-line DOWN: advanceCursor moves the highlight or the window, and
                        // wraps to the top past the end.
                        this.menu.firstIndex++;
                        // count takes precedence over total as the list length, and nothing moves
                        // when both are 0.
                        if (this.menu.count > 0)
                        {
                            advanceCursor(this.menu.count);
                        }
                        else if (this.menu.total > 0)
                        {
                            advanceCursor(this.menu.total);
                        }
                    }

                    // Touch boxes are rebuilt because layout numbers rows from scrollOffset.
                    layout();

                    // Under key input, the bar is synchronised with the new scroll offset.
                    if (!HBMain.instance.screen.touched && this.scrollBar != null)
                    {
                        this.scrollBar.setOffset(this.menu.scrollOffset);
                    }
                }
            }
        }
    }

    // ===== Command actions =====

    /** Leave the current menu, going back to its parent or to the exit screen. */
    private void activate()
    {
        // Contact menus handle going back themselves.
        if (this.menu.flags == -11)
        {
            HBMain.instance.screen.contactPanel.back();
        }
        else if (this.menu.title.equals("HBParkContact")
                || this.menu.title.equals("HBParkAdd")
                || this.menu.title.equals("100"))
        {
            // For these titled menus, every submenu named in extras is removed before going back;
            // extras must be non-null here.
            for (int i = 0; i < this.menu.extras.length; i++)
            {
                HBMain.instance.menus.removeMenu(this.menu.extras[i]);
            }

            // The two park menus also drop all their items and arrays, so they have to be filled
            // again before they show anything.
            if (this.menu.title.equals("HBParkContact")
                    || this.menu.title.equals("HBParkAdd"))
            {
                this.menu.total = 0;
                this.menu.pageIndex = 0;

                this.menu.options = null;
                this.menu.names = null;
                this.menu.codes = null;
                this.menu.extras = null;
                this.menu.values = null;
                this.menu.hints = null;
                this.menu.ids = null;
            }

            // The parent is looked up by name with findMenuByName and shown through the screen.
            ListModel item = HBMain.instance.menus.findMenuByName(this.menu.parentName);
            HBMain.instance.screen.showItems(item);
        }
        else if (!this.menu.parentName.equals(""))
        {
            // Other child menus return to the parent found with getMenu.
            ListModel item = HBMain.instance.menus.getMenu(this.menu.parentName);
            // Child menus are removed only when the selected item's extra starts with the marker
            // "^~~^".
            if (this.menu.extras != null && this.menu.extras[this.menu.firstIndex] != null && this.menu.extras[this.menu.firstIndex].startsWith("^~~^"))
            {
                for (int i = 0; i < this.menu.extras.length; i++)
                {
                    HBMain.instance.menus.removeMenu(this.menu.extras[i]);
                }
            }
            HBMain.instance.screen.showItems(item);
        }
        else
        {
            // A menu without a parent name is the root, so leaving it asks for exit confirmation.
            HBMain.instance.screen.showExitConfirm();
        }
    }

    /** Advance list cursor; past max the menu state is reset. */
    private void advanceCursor(int max)
    {
        // Within the list, the highlight moves down until the bottom row, and then the window
        // scrolls instead.
        if (this.menu.firstIndex < max)
        {
            // Example: visibleRows 6, lastIndex 5, firstIndex now 6 of 10: scrollOffset goes up by
            // one and lastIndex stays 5.
            if (this.menu.lastIndex == this.visibleRows - 1)
            {
                this.menu.scrollOffset++;
            }

            if (this.menu.lastIndex < this.visibleRows - 1)
            {
                this.menu.lastIndex++;
            }
        }
        else
        {
            // Past the end, the cursor wraps to the top of the list.
            resetState(this.menu);
        }
    }

    /** Directly execute the menu's command via its ScreenListener. */
    private void runCommand(ListModel item, int key)
    {
        // A command runs only when the menu has codes and a handlerCode other than -1; the
        // handler's result receives the page code rather than a selection.
        if (item.codes != null)
        {
            // The menu's handlerCode is used here, not its per-item codes.
            int code = item.handlerCode;
            if (code != -1)
            {
                try
                {
                    // Paged drawing is switched off before the handler runs; it stays off after a
                    // successful call until showMenu or setDirty turns it back on.
                    this.hasPagedRows = false;
                    ScreenListener handler = HBMain.instance.handlers.createHandler(code);
                    // onResult gets no source and the code 100000 or 100001 passed by the caller.
                    handler.onResult(null, key);
                }
                catch (Exception e)
                {
                    // On failure, paged drawing is restored so that the current rows stay visible.
                    this.hasPagedRows = true;
                    e.printStackTrace();
                }
            }
        }
    }

    /** Update visible rows and scroll offset after vertical up/down in a paged list. */
    private void updateScroll(int gameAction)
    {
        // The old visible count is kept to detect a change in the window size when moving down.
        int oldValue = this.visibleRows;
        // Rows must already be built by showMenu for this menu, with firstIndex inside them.
        String[] s = (String[]) this.rows.elementAt(this.menu.firstIndex);
        if (s[s.length - 1] == null)
        {
            this.visibleRows = this.visibleRowsPrev;
        }
        else
        {
            // The selected item takes one line per part where other items take one, so for example
            // visibleRowsPrev 12 and a 3-part row give 10 items.
            this.visibleRows = this.visibleRowsPrev - s.length + 1;
        }

        if (Canvas.UP == gameAction)
        {
            // Moving up scrolls the window only when the selection rises above its first item.
            if (this.menu.firstIndex < this.menu.scrollOffset)
            {
                this.menu.scrollOffset--;
            }

            // When the selection is the last item, the window is placed so that it ends at it.
            if (this.menu.firstIndex == this.menu.total - 1)
            {
                this.menu.scrollOffset = this.menu.firstIndex - this.visibleRows + 1;
            }

            // lastIndex is the selection's row within the window.
            this.menu.lastIndex = this.menu.firstIndex - this.menu.scrollOffset;
        }
        else if (Canvas.DOWN == gameAction)
        {
            // Near the top, the window stays at offset 0.
            if (this.menu.firstIndex < this.visibleRows)
            {
                this.menu.scrollOffset = 0;
            }
            else if (oldValue > this.visibleRows)
            {
                // When the window shrank, the offset jumps by the shrink plus one, but never past
                // the point where the selection is the last row.
                if (this.menu.scrollOffset < this.menu.firstIndex - this.visibleRows
                        + (oldValue - this.visibleRows + 1))
                {
                    this.menu.scrollOffset += oldValue - this.visibleRows + 1;
                }
                else
                {
                    // The window ends exactly at the selection.
                    this.menu.scrollOffset = this.menu.firstIndex - this.visibleRows + 1;
                }
            }
            else if (this.menu.scrollOffset < this.menu.firstIndex - this.visibleRows + 1)
            {
                // With an unchanged window, the offset moves by one when the selection passes the
                // bottom; for example, visibleRows 10, offset 0 and firstIndex 10 give offset 1.
                this.menu.scrollOffset++;
            }

            this.menu.lastIndex = this.menu.firstIndex - this.menu.scrollOffset;
        }
    }

    // ===== Popup menu logic =====

    private void moveUp()
    {
        // In the popup, UP above the first entry wraps to the last with the whole popup shown; in
        // the shortcut list the selection wraps from 0 to listSize - 1.
        if (!this.popupMode)
        {
            this.popupMenu.firstIndex--;
            if (this.popupMenu.firstIndex < 0)
            {
                if (this.popupMenu.total > 0)
                {
                    // The wrap resets scrollOffset, so all popup entries are drawn from the first.
                    this.popupMenu.firstIndex = this.popupMenu.total - 1;
                    this.popupMenu.scrollOffset = 0;
                }
                else
                {
                    this.popupMenu.firstIndex = 0;
                }
                // lastIndex becomes total - 1 even when the popup is empty.
                this.popupMenu.lastIndex = this.popupMenu.total - 1;
            }
            else
            {
                // At row 0 the popup scrolls up; otherwise the highlight moves up.
                if (this.popupMenu.lastIndex == 0)
                {
                    this.popupMenu.scrollOffset--;
                }

                if (this.popupMenu.lastIndex > 0)
                {
                    this.popupMenu.lastIndex--;
                }
            }
        }
        else
        {
            // The shortcut selection is an absolute index, and paintPopup derives the window from
            // it.
            if (this.popupSelection > 0)
            {
                this.popupSelection--;
            }
            else
            {
                this.popupSelection = this.listSize - 1;
            }
        }
    }

    private void moveDown()
    {
        // In the popup, DOWN past the last entry wraps to the top via resetState; in the shortcut
        // list the selection wraps to 0.
        if (!this.popupMode)
        {
            this.popupMenu.firstIndex++;
            if (this.popupMenu.total > 0)
            {
                // An empty popup advances firstIndex without any bounds handling.
                if (this.popupMenu.firstIndex >= this.popupMenu.total)
                {
                    resetState(this.popupMenu);
                }
                else
                {
                    // The window scrolls only when the highlight is already on the last row.
                    if (this.popupMenu.lastIndex == this.popupMenu.total - 1)
                    {
                        this.popupMenu.scrollOffset++;
                    }

                    if (this.popupMenu.lastIndex < this.popupMenu.total - 1)
                    {
                        this.popupMenu.lastIndex++;
                    }
                }
            }
        }
        else
        {
            // The shortcut selection wraps from the last entry to the first.
            if (this.popupSelection < this.listSize - 1)
            {
                this.popupSelection++;
            }
            else
            {
                this.popupSelection = 0;
            }
        }
    }

    /** Handle key inside option list overlay. */
    private void handleOptionKey(int key)
    {
        // UP and DOWN wrap through the hints, FIRE or -6 runs the selected entry, and -7 closes
        // the list.
        int gameAction = keyToAction(key);

        if (Canvas.UP == gameAction)
        {
            // The selection wraps from the first hint to the last and back.
            if (this.optionIndex > 0)
            {
                this.optionIndex--;
            }
            else
            {
                this.optionIndex = this.menu.hints.length - 1;
            }
        }
        else if (Canvas.DOWN == gameAction)
        {
            if (this.optionIndex < this.menu.hints.length - 1)
            {
                this.optionIndex++;
            }
            else
            {
                this.optionIndex = 0;
            }
        }
        else if (Canvas.FIRE == gameAction || -6 == key)
        {
            // Execute selected option
            if (this.menu.ids[this.optionIndex] == 200)
            {
                // An entry whose id is 200 activates the selected list item, as FIRE does.
                activateCurrent();
            }
            else
            {
                // Any other entry's id is passed as the result to the menu's handler.
                HBMain.instance.handlers.createHandler(this.menu.handlerCode).onResult(null, this.menu.ids[this.optionIndex]);
            }

            // The list closes after running an entry and starts again at its first row.
            this.inOptionList = false;
            this.optionIndex = 0;
        }
        else if (-7 == key)
        {
            // Cancel option list
            this.optionIndex = 0;
            // Cancelling sets fixed label texts and rebuilds the touch regions without the option
            // boxes.
            this.inOptionList = false;
            leftLabel = "选项";
            rightLabel = "返回";
            layout();
        }
    }

    private void startRedrawTask()
    {
        // Input is disabled before the thread starts, so no further step can begin until enabled
        // is set again.
        this.enabled = false;
        // A new thread is started for each step while the same runner object is reused.
        Thread thread = new Thread(this.redrawTask);
        thread.start();
    }

    // ===== Pointer events =====

    /** Pointer pressed entry point, dispatching to scrollbar/popup/list logic. */
    public final void pointerPressed(int x, int y)
    {
        // Taps are ignored while a wheel animation has input disabled.
        if (!this.enabled)
        {
            return;
        }

        // Holds the scroll bar's reply; 0 means the tap missed the bar's scroll areas.
        int sbRegion;

        // Scrollbar first
        if (!this.inSubmenu && this.scrollBar != null
                && (sbRegion = this.scrollBar.onPointer(x, y)) != 0)
        {
            // Region -1 pages up: the selection moves back one window, stopping at 0, and becomes
            // the top row; for example, firstIndex 15 and visibleRows 6 give firstIndex,
            // scrollOffset 9 and lastIndex 0.
            if (sbRegion == -1)
            {
                // Scroll up by one page
                if (this.menu.scrollOffset > 0)
                {
                    // Paging up happens only when the window is not already at the top.
                    this.menu.firstIndex -= this.visibleRows;
                    if (this.menu.firstIndex < 0)
                    {
                        this.menu.firstIndex = 0;
                    }
                    this.menu.lastIndex = 0;
                    this.menu.scrollOffset = this.menu.firstIndex;
                }
            }
            else if (sbRegion == -2)
            {
                // Scroll down by one page
                if (this.menu.firstIndex < this.menu.total - 1)
                {
                    // Region -2 pages down, clamped so that a full window still fits; for example,
                    // total 20, firstIndex 12 and visibleRows 6 give 18, clamped to 14.
                    this.menu.firstIndex += this.visibleRows;
                    // After the clamp, the window starts at the new selection with the highlight
                    // on row 0.
                    if (this.menu.firstIndex + this.visibleRows > this.menu.total)
                    {
                        this.menu.firstIndex = this.menu.total - this.visibleRows;
                    }
                    this.menu.lastIndex = 0;
                    this.menu.scrollOffset = this.menu.firstIndex;
                }
            }

            // The bar is moved to the new offset even when no page move happened.
            this.scrollBar.setOffset(this.menu.scrollOffset);
            return;
        }

        // ===== Submenu mode =====
        if (this.inSubmenu)
        {
            // In the submenu, a tap on a label runs that soft key, a tap on the selected popup or
            // shortcut row activates it, and other rows are reached by repeated moves.
            if (this.touchHandler == null)
            {
                return;
            }

            // Codes come from the regions that layout built for the submenu state.
            int index = this.touchHandler.codeAt(x, y);

            // 200 and 201 are the codes layout gives the left and right label boxes.
            if (index == 200)
            {
                onSoftLeft();
                return;
            }
            if (index == 201)
            {
                onSoftRight();
                return;
            }

            // Main popup items
            if (!this.popupMode)
            {
                // Popup rows are numbered from 0 in layout, and they are compared with lastIndex,
                // the highlighted row.
                if (index >= 0 && index < this.popupMenu.total)
                {
                    // A tap on the highlighted entry activates it; other taps step the highlight,
                    // so the same wrap and scroll rules apply as for keys.
                    if (index == this.popupMenu.lastIndex)
                    {
                        activatePopupItem();
                    }
                    else if (index > this.popupMenu.lastIndex)
                    {
                        // One moveDown call per row between the highlight and the tapped row.
                        int move = index - this.popupMenu.lastIndex;
                        for (int i = 0; i < move; i++)
                        {
                            moveDown();
                        }
                    }
                    else
                    {
                        int move = this.popupMenu.lastIndex - index;
                        for (int i = 0; i < move; i++)
                        {
                            moveUp();
                        }
                    }
                }
            }
            else
            {
                // Shortcut popup list
                if (index >= 0 && index < this.visiblePopupRows)
                {
                    // The tapped row is turned into an absolute entry index by adding the same
                    // window start that paintPopup uses.
                    if (this.popupSelection >= this.visiblePopupRows)
                    {
                        index += this.popupSelection - this.visiblePopupRows + 1;
                    }

                    // A tap on the selected shortcut picks it; other taps move the selection one
                    // step at a time.
                    if (index == this.popupSelection)
                    {
                        selectFromList();
                    }
                    else if (index > this.popupSelection)
                    {
                        int move = index - this.popupSelection;
                        for (int i = 0; i < move; i++)
                        {
                            moveDown();
                        }
                    }
                    else
                    {
                        int move = this.popupSelection - index;
                        for (int i = 0; i < move; i++)
                        {
                            moveUp();
                        }
                    }
                }
            }

            return;
        }

        // ===== Option list mode =====
        if (this.inOptionList)
        {
            if (this.touchHandler == null)
            {
                return;
            }

            // In the option list, a tap on a label acts like that key, a tap on the selected hint
            // runs it, and a tap on another hint selects it.
            int index = this.touchHandler.codeAt(x, y);
            if (index == 200)
            {
                handleOptionKey(-6);
                return;
            }
            if (index == 201)
            {
                handleOptionKey(-7);
                return;
            }
            // Taps outside the hint rows are ignored.
            if (index < 0 || index >= this.menu.hints.length)
            {
                return;
            }
            // The first tap selects a hint and a second tap on it runs it.
            if (index == this.optionIndex)
            {
                handleOptionKey(-6);
            }
            else
            {
                this.optionIndex = index;
            }

            return;
        }

        // ===== Main wheel / list =====
        if (this.touchHandler == null)
        {
            return;
        }

        // Main-mode codes from layout: 0 to leftCount - 1 for left cells, then the right cells,
        // then the list rows, then 200 and 201 for the labels.
        int index = this.touchHandler.codeAt(x, y);
        // A negative code means the tap hit no region; code 100 is ignored too.
        if (index < 0 || index == 100)
        {
            return;
        }

        // Right wheel cells
        if (index > this.leftCount - 1 && index < this.leftCount + this.rightCount)
        {
            // A tap on the k-th right cell (index - leftCount) takes k + 1 synthetic -4 steps; for
            // example, leftCount 3 and index 4 give 2 steps.
            for (int i = 0; i < index - this.leftCount + 1; i++)
            {
                // Only the last step is flagged, so a single animation runs under touch input.
                if (i == index - this.leftCount)
                {
                    this.pendingRedraw = true;
                }
                handleKey(-4);
            }
            return;
        }

        if (index < this.leftCount)
        {
            // Left wheel cells
            for (int i = 0; i < this.leftCount - index; i++)
            {
                // Left cell i is leftCount - i steps away, so with leftCount 3 a tap on cell 0
                // takes 3 steps of -3, and only the last is flagged.
                if (i == this.leftCount - index - 1)
                {
                    this.pendingRedraw = true;
                }
                handleKey(-3);
            }
            return;
        }

        // A tap on the left label acts like key -6.
        if (index == 200)
        {
            onMenuKey();
            return;
        }

        // A tap on the right label closes the option list if it is open, and otherwise leaves the
        // menu.
        if (index == 201)
        {
            // The submenu branch below resets the popup just as onSoftRight does.
            if (!this.inSubmenu)
            {
                if (this.inOptionList)
                {
                    this.inOptionList = false;
                }
                else
                {
                    activate();
                }
            }
            else
            {
                this.inSubmenu = false;
                setSoftLabels(false);
                resetState(this.popupMenu);
                this.popupMode = false;
                this.popupSelection = 0;
                layout();
            }
            return;
        }

        // The rest are list rows, renumbered from 0 by removing the wheel cell codes.
        index -= this.leftCount + this.rightCount;

        // Contact menus handle their own taps with the raw coordinates.
        if (this.menu.flags == -11)
        {
            HBMain.instance.screen.contactPanel.pointerPressed(x, y);
            return;
        }

        // Rows past the window are ignored.
        if (index > this.visibleRows)
        {
            return;
        }

        // A tap on the highlighted row activates it, as FIRE does.
        if (index == this.menu.lastIndex)
        {
            activateCurrent();
            return;
        }

        // The row becomes an item index by adding the window start, so it can be compared with
        // firstIndex.
        index += this.menu.scrollOffset;
        if (index > this.menu.firstIndex)
        {
            // One handleKey(-2) call per item that the tap lies below the selection, so scrolling
            // and wrapping follow the key rules.
            int move = index - this.menu.firstIndex;
            for (int i = 0; i < move; i++)
            {
                handleKey(-2);
            }
        }
        else
        {
            // One handleKey(-1) call per item that the tap lies above the selection.
            int move = this.menu.firstIndex - index;
            for (int i = 0; i < move; i++)
            {
                handleKey(-1);
            }
        }
    }

    /** Activation based on left soft-key in submenu mode. */
    private void onSoftLeft()
    {
        // With popup entry 0 selected, the left soft key opens the shortcut list; any other entry
        // is run and the popup closes with its cursor reset.
        if (!this.popupMode)
        {
            // The first popup entry is the one marked with an arrow in paintPopup.
            if (this.popupMenu.firstIndex == 0)
            {
                this.popupMode = true;
            }
            else
            {
                // Labels are restored before the entry runs, so that a screen the entry opens
                // shows the normal labels.
                setSoftLabels(false);
                activatePopupItem();
                this.inSubmenu = false;
                layout();
                resetState(this.popupMenu);
            }
        }
        else
        {
            selectFromList();
        }
    }

    /**
     * Closes the popup and any shortcut list, resets both cursors, passes the current wheel
     * position to the handlers' setLevel, and rebuilds touch regions.
     */
    private void onSoftRight()
    {
        this.inSubmenu = false;
        setSoftLabels(false);
        resetState(this.popupMenu);
        if (this.popupMode)
        {
            this.popupMode = false;
            this.popupSelection = 0;
        }

        // The handlers receive the wheel position when the popup is dismissed.
        HBMain.instance.handlers.setLevel(ListModel.globalIndex);
        layout();
    }

    // ===== Popup item activation =====

    /** Activate current popup item according to model. */
    private void activatePopupItem()
    {
        // The handler level is reset before any popup entry acts.
        HandlerFactory.resetLevel();
        // Entry 0 opens the shortcut list instead of running, and a repaint is requested to show
        // it.
        if (this.popupMenu.firstIndex == 0 && !this.popupMode)
        {
            this.popupMode = true;
            HBMain.instance.screen.repaint();
            return;
        }

        // Other entries close the popup and restore the labels and touch regions before acting.
        this.inSubmenu = false;
        this.popupMode = false;
        setSoftLabels(false);
        layout();

        // Nothing runs for an empty popup.
        if (this.popupMenu.count != 0 || this.popupMenu.total != 0)
        {
            // An entry with an extra opens that submenu from its first item.
            if (this.popupMenu.extras != null
                    && this.popupMenu.extras[this.popupMenu.firstIndex] != null)
            {
                ListModel item = HBMain.instance.menus
                    .getMenu(this.popupMenu.extras[this.popupMenu.firstIndex]);
                // The submenu's cursor is reset before showItems, so it opens at the top.
                resetState(item);
                HBMain.instance.screen.showItems(item);
            }
            else if (this.popupMenu.firstIndex == this.popupMenu.total - 1
                    && this.menu.flags != -10 && this.menu.loaded)
            {
                HBMain.instance.screen.showExitConfirm();
                HBMain.instance.screen.hideWaiting();
                HBMain.instance.screen.refresh();
            }
            else if (this.popupMenu.codes != null)
            {
                // Otherwise the entry's code, unless -1, creates a handler whose parent is the
                // popup menu.
                int code = this.popupMenu.codes[this.popupMenu.firstIndex];
                if (code != -1)
                {
                    try
                    {
                        ScreenListener handler = HBMain.instance.handlers.createHandler(code);
                        // Creation errors are printed and the popup still resets.
                        handler.setParent(this.popupMenu);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }

            // The popup cursor returns to the top after any action.
            resetState(this.popupMenu);
        }
    }

    /**
     * Handles key -6 and the left-label tap outside overlays, choosing the popup for loaded or
     * untitled menus and the option list or activation for the rest.
     */
    private void onMenuKey()
    {
        // Loaded or untitled menus use the popup: the first press opens it, and further presses
        // act on the shortcut list or the selected entry.
        if (this.menu.loaded || "".equals(this.menu.title))
        {
            // Opening the popup switches the labels to their submenu texts and resets the handler
            // level.
            if (!this.inSubmenu)
            {
                this.inSubmenu = true;
                setSoftLabels(true);
                HandlerFactory.resetLevel();
            }
            else if (this.popupMode)
            {
                selectFromList();
            }
            else
            {
                activatePopupItem();
            }
            return;
        }

        // With several soft-label options show the option list, otherwise activate
        if (this.menu.hints != null && this.menu.hints.length > 1)
        {
            // The option list opens only with two or more hints; its regions are built when
            // paintSoftKeys sizes it.
            this.inOptionList = true;
        }
        else
        {
            activateCurrent();
        }
    }

    /** Activate current item based on flags. */
    private void activateCurrent()
    {
        // Contact menus receive FIRE with raw key -1.
        if (this.menu.flags == -11)
        {
            HBMain.instance.screen.contactPanel.keyPressed(Canvas.FIRE, -1);
            return;
        }

        // Activation needs a non-empty menu other than the one titled HBParkAdd, and a parent
        // other than HBParkContact.
        if ((this.menu.total != 0 || this.menu.count != 0)
                && !this.menu.title.equals("HBParkAdd"))
        {
            // The handler level is set to the wheel position before anything opens.
            if (!this.menu.parentName.equals("HBParkContact"))
            {
                // setLevel receives the same wheel position as in onSoftRight.
                HBMain.instance.handlers.setLevel(ListModel.globalIndex);

                ListModel item;
                // An item whose extra names a submenu opens it, provided the index is inside
                // extras and the entry is set.
                if (this.menu.extras != null
                        && this.menu.firstIndex < this.menu.extras.length
                        && this.menu.extras[this.menu.firstIndex] != null)
                {
                    item = HBMain.instance.menus
                        .getMenu(this.menu.extras[this.menu.firstIndex]);
                    // For paged menus, the submenu's own handler is created with the submenu as
                    // parent; a NullPointerException there falls back to showing the submenu
                    // directly.
                    if (this.menu.values != null)
                    {
                        try
                        {
                            ScreenListener handler = HBMain.instance.handlers
                                .createHandler(item.handlerCode);
                            handler.setParent(item);
                        }
                        catch (NullPointerException e)
                        {
                            // The fallback opens the submenu before printing the trace.
                            openItem(item);
                            e.printStackTrace();
                        }
                    }
                    else
                    {
                        openItem(item);
                    }
                }
                else if (this.menu.codes != null)
                {
                    // Without an extra, the item's code, unless -1, creates a handler with the
                    // current menu as parent.
                    int code = this.menu.codes[this.menu.firstIndex];
                    if (code != -1)
                    {
                        try
                        {
                            ScreenListener handler = HBMain.instance.handlers.createHandler(code);
                            handler.setParent(this.menu);
                        }
                        catch (NullPointerException e)
                        {
                            // If that fails, the current menu is shown again from its top.
                            openItem(this.menu);
                            e.printStackTrace();
                        }
                        catch (Exception e)
                        {
                            openItem(this.menu);
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets the menu's cursor and asks the screen to show it, so a reopened menu starts at its
     * first item.
     */
    private void openItem(ListModel item)
    {
        resetState(item);
        HBMain.instance.screen.showItems(item);
    }

    /** Choose item from popup list, turning the wheel to it. */
    private void selectFromList()
    {
        // Picking a shortcut first clears the screen's command mode.
        if (HBMain.instance.screen.inCommandMode)
        {
            HBMain.instance.screen.inCommandMode = false;
        }

        // The popup and shortcut list close and the labels return to their defaults before the
        // wheel turns.
        this.inSubmenu = false;
        this.popupMode = false;
        setSoftLabels(false);
        Vector v = HBMain.instance.menuStore.visibleItems;
        // The chosen entry's index field is parsed as an int and looked up again to find its first
        // position in the list.
        int code = Integer.parseInt(((ListEntry) v.elementAt(this.popupSelection)).index);
        int index = 0;
        int size = v.size();
        // The loop stops at the first entry with the same code; when no earlier entry shares the
        // code, this is popupSelection itself.
        for (int i = 0; i < size; i++)
        {
            int iconCode = Integer.parseInt(((ListEntry) v.elementAt(i)).index);
            if (iconCode == code)
            {
                index = i;
                break;
            }
        }

        // The wheel turns one step per position between globalIndex and the found position; for
        // example, globalIndex 5 and position 2 give 3 steps of -3.
        int current = ListModel.globalIndex;
        // Turn the wheel left or right until the chosen entry is centered
        if (current > index)
        {
            repeatKey(current - index, -3);
        }
        else
        {
            repeatKey(index - current, -4);
        }
        // The popup cursor and the shortcut selection return to the top.
        resetState(this.popupMenu);

        this.popupSelection = 0;
    }

    /** Repeat calling handleKey(key) n times. */
    private void repeatKey(int n, int key)
    {
        // Calls handleKey n times; n of 0 or less does nothing.
        for (int i = 0; i < n; i++)
        {
            // Only the last call is flagged, so touch-driven batches animate once.
            if (i == n - 1)
            {
                this.pendingRedraw = true;
            }
            handleKey(key);
        }
    }

    // ===== Layout / helpers =====

    /** Rebuild touch regions for current mode. */
    public final void layout()
    {
        // Regions are rebuilt from scratch in one of four modes (popup, shortcut list, option
        // list, or wheel plus list), and the two label boxes are always added last. The ids and
        // Bounds are added in the same order so that TouchRegionMap matches them by position.
        if (this.hitAreas.size() > 0)
        {
            this.hitAreas.removeAllElements();
        }

        // The ids array always holds two spare slots at the end for the label codes 200 and 201.
        int[] ids = null;
        int index = 0;

        // Popup mode: one full-width box per popup entry, stacked from popupY.
        if (this.inSubmenu && !this.popupMode && !this.inOptionList)
        {
            // index records how many entry boxes come before the label codes.
            ids = new int[this.popupMenu.total + 2];
            index = this.popupMenu.total;

            for (int i = 0; i < index; i++)
            {
                Bounds bounds = new Bounds();
                bounds.left = this.popupX;
                bounds.top = this.popupY + i * this.rowHeight;
                bounds.right = bounds.left + this.popupWidth;
                bounds.bottom = bounds.top + this.rowHeight;
                ids[i] = i;
                this.hitAreas.addElement(bounds);
            }
        }
        else if (this.inSubmenu && this.popupMode && !this.inOptionList)
        {
            // Shortcut popup
            ids = new int[this.visiblePopupRows + 2];
            // Shortcut mode: one box per visible shortcut row.
            index = this.visiblePopupRows;

            int startY = this.popupBoxY;
            // When the list is scrolled, the rows move down 10 pixels, as they do in paintPopup.
            if (this.popupSelection >= index)
            {
                startY += 10;
            }

            for (int i = 0; i < index; i++)
            {
                Bounds bounds = new Bounds();
                bounds.left = this.popupBoxX;
                bounds.top = startY + i * this.rowHeight;
                bounds.right = bounds.left + this.popupBoxWidth;
                bounds.bottom = bounds.top + this.rowHeight;
                ids[i] = i;
                this.hitAreas.addElement(bounds);
            }
        }
        else if (this.inOptionList && !this.inSubmenu && !this.popupMode)
        {
            // Option list
            // Only layout touch region when label is present
            if (this.menu.hints != null && this.menu.hints.length > 0)
            {
                // Option list mode: one box per hint, 2 pixels below each drawn row top, from the
                // optionY and optionWidth set during paint.
                ids = new int[this.menu.hints.length + 2];
                index = this.menu.hints.length;

                for (int i = 0; i < index; i++)
                {
                    Bounds bounds = new Bounds();
                    bounds.left = this.popupX;
                    bounds.top = this.optionY + i * this.rowHeight + 2;
                    bounds.right = bounds.left + this.optionWidth;
                    bounds.bottom = bounds.top + this.rowHeight;
                    ids[i] = i;
                    this.hitAreas.addElement(bounds);
                }
            }
        }
        else
        {
            // Main wheel + list
            ids = new int[this.leftCount + this.rightCount + this.visibleRows + 2];

            // Left side
            for (int i = 0; i < this.leftCount; i++)
            {
                Bounds bounds = new Bounds();
                // Left cells are numbered from the outermost; for example, centerX 101, spacing 43
                // and leftCount 3 give left edges -28, 15 and 58.
                bounds.left = this.centerX - (this.leftCount - i) * this.cellSpacing;
                bounds.top = this.rowY;
                bounds.right = bounds.left + cellWidth;
                bounds.bottom = bounds.top + cellHeight;
                ids[i] = i;
                this.hitAreas.addElement(bounds);
            }

            // Right side
            for (int i = 0; i < this.rightCount; i++)
            {
                Bounds bounds = new Bounds();
                // Right cells start cellWidth + 8 past centerX, so with the same numbers they
                // begin at 146, 189 and 232.
                bounds.left = this.centerX + cellWidth + 8 + i * this.cellSpacing;
                bounds.top = this.rowY;
                bounds.right = bounds.left + cellWidth;
                bounds.bottom = bounds.top + cellHeight;
                // Right cell codes continue after the left cell codes.
                ids[i + this.leftCount] = i + this.leftCount;
                this.hitAreas.addElement(bounds);
            }

            // Contact menus get a two-by-two grid of half-width cells, with the first two on row1Y
            // and the next on row2Y.
            if (this.menu.flags == -11)
            {
                // Two rows of two cells
                for (int i = 0; i < this.visibleRows; i++)
                {
                    Bounds bounds = new Bounds();
                    // Items 2 and 3 are placed on the second band.
                    if (i < 2)
                    {
                        bounds.left = 0 + i * this.halfWidth;
                        bounds.top = this.row1Y;
                    }
                    else
                    {
                        bounds.left = 0 + (i - 2) * this.halfWidth;
                        bounds.top = this.row2Y;
                    }
                    bounds.right = bounds.left + this.halfWidth;
                    bounds.bottom = bounds.top + this.bandHeight;
                    this.hitAreas.addElement(bounds);
                    ids[this.leftCount + this.rightCount + i] = i
                            + this.leftCount + this.rightCount;
                }
            }
            else if (this.menu.values == null)
            {
                // Single-line items
                for (int i = 0; i < this.visibleRows; i++)
                {
                    Bounds bounds = new Bounds();
                    // Single-line boxes cover the banner column at iconX, one per visible row.
                    bounds.left = this.iconX;
                    // Each box starts gap pixels into its row below the top bar, itemHeight apart.
                    bounds.top = i * this.itemHeight + this.gap + this.top + this.topBarHeight;
                    bounds.right = bounds.left + this.selectorImage.getWidth();
                    bounds.bottom = bounds.top + this.selectorImage.getHeight();
                    ids[i + this.leftCount + this.rightCount] = i
                            + this.leftCount + this.rightCount;
                    this.hitAreas.addElement(bounds);
                }
            }
            else
            {
                // Multi-line (wrapped) items; the selected item spans several lines
                int i = 0;
                // Paged boxes follow the drawn rows: n walks the items from scrollOffset, and each
                // box starts where the previous one ended.
                int n = this.menu.scrollOffset;
                while (i < this.visibleRows)
                {
                    Bounds bounds = new Bounds();
                    // The first box begins at detailY with zero height, so the chaining below
                    // starts there.
                    if (i == 0)
                    {
                        bounds.top = this.top + this.topBarHeight + 2 + this.lineHeight;
                        bounds.bottom = bounds.top;
                    }
                    // i is incremented early, so the id slots below use i - 1.
                    i++;
                    bounds.left = 2;
                    bounds.right = this.width - this.font.stringWidth("一") - 12;

                    // The selected item spans its wrapped lines, at most 2, plus one line when it
                    // has a value, as in paint.
                    if (n == this.menu.firstIndex)
                    {
                        int textWidth = this.arrowImage.getWidth() + 2;
                        // The wrap width here is measured from the marker width.
                        int currItemLines = MainCanvas.wrapText(this.font,
                            this.menu.options[this.menu.firstIndex], this.width - textWidth - 10).length;

                        if (currItemLines > 2)
                        {
                            currItemLines = 2;
                        }

                        if (this.menu.values[this.menu.firstIndex] != null
                                && !"".equals(this.menu.values[this.menu.firstIndex]))
                        {
                            currItemLines++;
                        }
                        // Boxes after the first start at the bottom of the previous region in
                        // hitAreas.
                        if (n > this.menu.scrollOffset)
                        {
                            bounds.top = ((Bounds) this.hitAreas
                                .elementAt(this.hitAreas.size() - 1)).bottom;
                            bounds.bottom = bounds.top
                                + currItemLines * this.lineHeight;
                        }
                        else
                        {
                            // The first box in the window starts at the detailY set above.
                            bounds.top = bounds.bottom;
                            bounds.bottom += currItemLines * this.lineHeight;
                        }
                        // The id equals the slot position, so pointerPressed can subtract the
                        // wheel cell count to get the row.
                        ids[i + this.leftCount + this.rightCount - 1] = i
                                + this.leftCount + this.rightCount - 1;
                        this.hitAreas.addElement(bounds);
                    }
                    else
                    {
                        // Unselected items get one line of height, matching their single drawn
                        // line.
                        if (n > this.menu.scrollOffset)
                        {
                            bounds.top = ((Bounds) this.hitAreas
                                .elementAt(this.hitAreas.size() - 1)).bottom;
                            bounds.bottom = bounds.top + this.lineHeight;
                        }
                        else
                        {
                            bounds.top = bounds.bottom;
                            bounds.bottom += this.lineHeight;
                        }
                        ids[i + this.leftCount + this.rightCount - 1] = i
                                + this.leftCount + this.rightCount - 1;
                        this.hitAreas.addElement(bounds);
                    }

                    n++;
                }
            }
        }

        // Soft-label touch regions
        Bounds leftBounds = new Bounds();
        // The left label box starts at the label's x and is as wide as the current left label
        // text.
        leftBounds.left = this.leftLabelX;
        leftBounds.top = this.labelRowY;
        // The box's width follows the current text, so layout must run again after the labels
        // change.
        leftBounds.right = leftBounds.left
            + this.font.stringWidth(this.leftLabel);
        leftBounds.bottom = leftBounds.top + this.font.getHeight();

        // In the main mode, the label codes follow the wheel cells and visibleRows list slots; in
        // the overlay modes, they follow the index entry boxes.
        if (!this.inSubmenu && !this.popupMode && !this.inOptionList)
        {
            ids[this.visibleRows + this.leftCount + this.rightCount] = 200;
        }
        else
        {
            // index is 0 in the option list mode without hints, so the codes go in the first two
            // slots.
            ids[index] = 200;
        }
        this.hitAreas.addElement(leftBounds);

        Bounds rightBounds = new Bounds();
        // The right label box is right-aligned with a textX margin and extends to the view edge.
        rightBounds.left = this.width - this.font.stringWidth(this.rightLabel)
            - this.textX;
        rightBounds.top = this.labelRowY;
        rightBounds.right = this.width;
        rightBounds.bottom = rightBounds.top + this.font.getHeight();

        if (!this.inSubmenu && !this.popupMode && !this.inOptionList)
        {
            ids[this.visibleRows + this.leftCount + this.rightCount + 1] = 201;
        }
        else
        {
            ids[index + 1] = 201;
        }
        this.hitAreas.addElement(rightBounds);

        // The new ids and boxes replace the previous regions in the touch map.
        this.touchHandler.setRegions(ids, this.hitAreas);
    }

    /**
     * Puts a model's cursor at its first item with the window at the top.
     */
    public static void resetState(ListModel item)
    {
        item.firstIndex = 0;
        item.lastIndex = 0;
        item.scrollOffset = 0;
    }

    /**
     * Maps raw key codes through the screen's game-action table.
     */
    private static int keyToAction(int key)
    {
        return HBMain.instance.screen.getGameAction(key);
    }

    /** Update label strings for soft keys. */
    private void setSoftLabels(boolean isSubmenu)
    {
        // The submenu texts are used while the popup is open, and the defaults at all other times.
        if (isSubmenu)
        {
            rightLabel = "取消";
            leftLabel = "选择";
        }
        else
        {
            rightLabel = "退出";
            leftLabel = "菜单";
        }
    }

    /** Whether currently in submenu. */
    public final boolean isSelecting()
    {
        // True while the popup submenu is open.
        return this.inSubmenu;
    }

    /** Marks the list as paged. */
    public final void setDirty(boolean v)
    {
        // Sets hasPagedRows so that paint draws the wrapped rows again after runCommand cleared
        // it; the argument is not read.
        this.hasPagedRows = true;
    }

    public final ListModel getMenu()
    {
        return this.menu;
    }

    /**
     * Replaces the current menu without rebuilding rows, the scroll bar or touch regions; showMenu
     * does that.
     */
    public final void setMenu(ListModel menu)
    {
        this.menu = menu;
    }

    /**
     * The main menu read once in the constructor.
     */
    public final ListModel getRoot()
    {
        return this.rootMenu;
    }

    // ===== Accessors used by AnimationRunner =====

    static int widthOf(MenuView view)
    {
        // Static accessors give package code read and write access to the private wheel animation
        // state.
        return view.width;
    }

    static int scrollXOf(MenuView view)
    {
        return view.scrollX;
    }

    static boolean isScrollingLeft(MenuView view)
    {
        return view.scrollingLeft;
    }

    static int centerXOf(MenuView view)
    {
        return view.centerX;
    }

    /**
     * Writing scrollX moves the whole wheel at the next paint, because every cell is placed
     * relative to it.
     */
    static void setScrollX(MenuView view, int scrollX)
    {
        view.scrollX = scrollX;
    }

    static int rightOffsetOf(MenuView view)
    {
        return view.rightOffset;
    }

    static void setRightOffset(MenuView view, int rightOffset)
    {
        view.rightOffset = rightOffset;
    }

    static boolean isScrollingRight(MenuView view)
    {
        return view.scrollingRight;
    }

    static int leftOffsetOf(MenuView view)
    {
        return view.leftOffset;
    }

    static void setLeftOffset(MenuView view, int leftOffset)
    {
        view.leftOffset = leftOffset;
    }

    /**
     * Clears the left-scroll flag whatever z is, and the right-scroll counterpart below does the
     * same; once both are clear, paint re-centres the wheel.
     */
    static void stopScrollingLeft(MenuView view, boolean z)
    {
        view.scrollingLeft = false;
    }

    static void stopScrollingRight(MenuView view, boolean z)
    {
        view.scrollingRight = false;
    }

    static ListModel rootMenuOf(MenuView view)
    {
        return view.rootMenu;
    }

    /**
     * Replaces the current menu without the preparation that showMenu performs.
     */
    static void assignMenu(MenuView view, ListModel menu)
    {
        view.menu = menu;
    }

    static ListModel menuOf(MenuView view)
    {
        return view.menu;
    }
}
