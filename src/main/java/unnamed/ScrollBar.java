package unnamed;

import javax.microedition.lcdui.Graphics;

final class ScrollBar {
    private static final int barWidth = 4;

    private int x;
    private int y;
    private int width;
    private int height;
    private int mode;
    private boolean listStyle;
    private int visible;
    private int total;
    private int index;
    private int subIndex;
    private int xSteps;

    ScrollBar(int x, int y, int width, int height, int step, int mode, boolean listStyle) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.mode = mode;
        this.listStyle = listStyle;
    }

    void setRange(int visible, int total) {
        this.visible = visible;
        this.total = total;
        setOffset(this.index);
    }

    void setRange(int xSteps, int ySteps, int contentW, int contentH) {
        this.xSteps = xSteps;
        this.visible = 0;
        this.total = ySteps;
        this.index = 0;
        this.subIndex = 0;
    }

    void setOffset(int first) {
        if (first > this.total - this.visible) {
            first = this.total - this.visible;
        }
        this.index = first < 0 ? 0 : first;
    }

    int getRange() {
        return this.visible;
    }

    int getIndex() {
        return this.index;
    }

    int getSubIndex() {
        return this.subIndex;
    }

    void scrollUp() {
        setOffset(this.index - 1);
    }

    void scrollDown() {
        setOffset(this.index + 1);
    }

    void pageUp() {
        if (this.listStyle) {
            setOffset(this.index - this.visible);
        } else if (this.mode == 2) {
            setOffset(this.index - 1);
        } else if (this.subIndex > 0) {
            this.subIndex--;
        }
    }

    void pageDown() {
        if (this.listStyle) {
            setOffset(this.index + this.visible);
        } else if (this.mode == 2) {
            setOffset(this.index + 1);
        } else if (this.subIndex < this.xSteps) {
            this.subIndex++;
        }
    }

    int onPointer(int px, int py) {
        int barX = this.listStyle ? this.x : this.x + this.width - barWidth;
        if (this.mode != 1 && px >= barX && px <= barX + barWidth && py >= this.y && py <= this.y + this.height) {
            return py < this.y + this.height / 2 ? -1 : -2;
        }
        int barY = this.y + this.height - barWidth;
        if (!this.listStyle && this.mode != 2 && py >= barY && py <= barY + barWidth && px >= this.x && px <= this.x + this.width) {
            return px < this.x + this.width / 2 ? -3 : -4;
        }
        return 0;
    }

    void release() {
    }

    void paint(Graphics g) {
        if (this.mode != 1) {
            int barX = this.listStyle ? this.x : this.x + this.width - barWidth;
            int range = this.total - this.visible;
            int thumb = this.visible > 0 && this.total > 0 ? this.height * this.visible / this.total : this.height / (this.total + 1);
            g.setColor(107, 116, 124);
            g.fillRect(barX, this.y, barWidth, this.height);
            g.setColor(255, 255, 255);
            g.fillRect(barX, this.y + (range > 0 ? (this.height - thumb) * this.index / range : 0), barWidth, thumb);
        }
        if (!this.listStyle && this.mode != 2) {
            int barY = this.y + this.height - barWidth;
            int thumb = this.width / (this.xSteps + 1);
            g.setColor(107, 116, 124);
            g.fillRect(this.x, barY, this.width, barWidth);
            g.setColor(255, 255, 255);
            g.fillRect(this.x + (this.xSteps > 0 ? (this.width - thumb) * this.subIndex / this.xSteps : 0), barY, thumb, barWidth);
        }
    }
}
