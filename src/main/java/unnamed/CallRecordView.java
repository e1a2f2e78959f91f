package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;

final class CallRecordView {
    private int x;
    private int y;
    private int width;
    private int height;
    private Font font;
    private int rowHeight;
    private int selected;
    private Vector phones = new Vector();
    private Vector times = new Vector();

    CallRecordView(int x, int y, int width, int height, Font font) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.font = font;
        this.rowHeight = font.getHeight() + 4;
    }

    final void show() {
        refresh();
    }

    final void refresh() {
        phones.removeAllElements();
        times.removeAllElements();
        EntryStore.loadEntries(phones, times);
        if (selected > phones.size() - 1) {
            selected = phones.size() - 1;
        }
        if (selected < 0) {
            selected = 0;
        }
        HBMain.instance.screen.repaint();
    }

    private int firstRow() {
        int rows = height / rowHeight;
        return selected < rows ? 0 : selected - rows + 1;
    }

    final void paint(Graphics g) {
        g.setFont(font);
        if (phones.size() == 0) {
            g.setColor(198, 198, 198);
            g.drawString("按“呼叫”拨打电话", x + 4, y + 2, 0);
            return;
        }
        int rowY = y;
        for (int i = firstRow(); i < phones.size() && rowY + rowHeight <= y + height; i++) {
            if (i == selected) {
                g.setColor(204, 213, 228);
                g.fillRect(x + 2, rowY, width - 4, rowHeight);
                g.setColor(0);
            } else {
                g.setColor(198, 198, 198);
            }
            g.drawString(phones.elementAt(i) + " " + times.elementAt(i), x + 4, rowY + 2, 0);
            rowY += rowHeight;
        }
    }

    final void keyPressed(int gameAction, int key) {
        if (gameAction == Canvas.UP && selected > 0) {
            selected--;
        } else if (gameAction == Canvas.DOWN && selected < phones.size() - 1) {
            selected++;
        } else if (gameAction == Canvas.FIRE) {
            back();
        }
        HBMain.instance.screen.repaint();
    }

    final void pointerPressed(int px, int py) {
        int row = firstRow() + (py - y) / rowHeight;
        if (py >= y && row < phones.size()) {
            selected = row;
        }
        HBMain.instance.screen.repaint();
    }

    final void back() {
        new PhoneCallScreen().showForm();
    }
}
