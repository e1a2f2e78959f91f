/*
 * Full-screen loading canvas shown until the menus report ready. The constructor loads the
 * background image and scales it to the screen, computes the text and bar positions, makes itself
 * current and starts its own thread. run advances an animated bar every frameDelay ms and starts a
 * StartRunnable at tick 10 of each 50-tick cycle while loading continues. Afterwards it hands off
 * to FreeCallScreen or to the main menu, depending on whether a user id is stored. paint draws the
 * background, the message lines and the bar.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public final class SplashCanvas extends Canvas implements Runnable {

    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    private long frameDelay = 100L;
    /**
     * The bar has 50 cells, and barProgress wraps back to 0 after 49.
     */
    private int barSlots = 50;
    private int barProgress = 0;
    private int barCellWidth;
    private int barY = 0;
    private String[] messages = {"\u6b22\u8fce\u4f7f\u7528\u86d9\u804a,\u8bf7\u7a0d\u7b49...", "http://www.voicecall.example", "http://wap.voicecall.example"};
    private String[] tips = {"\u8bf7\u8010\u5fc3\u7b49\u5f85\u5341\u79d2\uff0c\u7cbe\u5f69\u5373\u523b\u5448\u73b0\u3002"};
    private int textX = 0;
    private int textY;
    private int lineHeight;
    private Image background;

    public SplashCanvas() {
        this.setFullScreenMode(true);
        try {
            ImageScaler loader = new ImageScaler();
            this.background = loader.loadImageAt(32626);
            if (this.background.getWidth() != this.getWidth() || this.background.getHeight() != this.getHeight()) {
                // Scaled only when the loaded image's size differs from the canvas.
                this.background = loader.resizeImage(this.background, this.getWidth(), this.getHeight(), 0);
            }
        } catch (Exception e1) {}
        
        // Example: a width of 240 gives (240-20)/50 = 4 px cells, so the bar spans x 10 to 210.
        this.barCellWidth = (this.getWidth() - 20) / this.barSlots;
        this.textX = 0;
        // Each text line gets the font height plus 6 px of spacing.
        this.lineHeight = this.font.getHeight() + 6;
        
        // Centers the widest message; if it is as wide as the screen or wider, textX stays 0.
        // Example: width 240 and widest 180 gives 30.
        int maxMsgWidth = this.font.stringWidth(this.messages[0]);
        int messageCount = this.messages.length;
        for (int i = 0; i < messageCount; i++) {
            if (maxMsgWidth < this.font.stringWidth(this.messages[i])) {
                maxMsgWidth = this.font.stringWidth(this.messages[i]);
            }
        }
        if (maxMsgWidth < this.getWidth()) {
            this.textX = (this.getWidth() - maxMsgWidth) / 2;
        }

        // Records the canvas size on the shared screen object.
        HBMain.instance.screen.screenHeight = this.getHeight();
        HBMain.instance.screen.screenWidth = this.getWidth();
        // Example: a 320 px image and screen give a 29 px top offset and baseY = 320 - 29 - 24 =
        // 267. With 4 lines of 18 px, textY = 29 + (267 - 72 - 20) / 2 = 116 and barY = 188.
        int baseY = this.getHeight() - this.background.getHeight() * 29 / 320 - 24;
        this.textY = this.background.getHeight() * 29 / 320;
        this.textY += (baseY - (messageCount + this.tips.length) * this.lineHeight - 20) / 2;
        
        this.barY = this.textY + (messageCount + this.tips.length) * this.lineHeight;
        Display.getDisplay(HBMain.instance).setCurrent(this);
        // The animation thread starts only after the canvas is current.
        new Thread(this).start();
    }

    public final void paint(Graphics graphics) {
        graphics.setFont(this.font);
        graphics.setColor(0xFFFFFF);
        graphics.fillRect(0, 0, this.getWidth(), this.getHeight());

        if (this.background != null) {
            graphics.drawImage(this.background, 0, 0, 0);
        }

        int messageCount = this.messages.length;
        for (int i = 0; i < messageCount; i++) {
            String msg = this.messages[i];
            // The first line is replaced by a greeting chosen from HBMain.instance.status.
            if (i == 0) {
                String greeting = "\u5c0a\u656c\u7684";
                // Parsed on every paint; levels 0 to 4 each have their own text, 5 and above share
                // one, and negative values use the last branch.
                int userLevel = Integer.parseInt(HBMain.instance.status);
                if (userLevel == 0) {
                    greeting = greeting + "\u4f53\u9a8c\u7528\u6237,\u6b22\u8fce\u60a8...";
                } else if (userLevel == 1) {
                    greeting = greeting + "\u666e\u901a\u7528\u6237,\u6b22\u8fce\u60a8...";
                } else if (userLevel == 2) {
                    greeting = greeting + "\u9ec4\u91d1\u7528\u6237,\u6b22\u8fce\u60a8...";
                } else if (userLevel == 3) {
                    greeting = greeting + "\u767d\u91d1\u7528\u6237,\u6b22\u8fce\u60a8...";
                } else if (userLevel == 4) {
                    greeting = greeting + "\u94bb\u77f3\u7528\u6237,\u6b22\u8fce\u60a8...";
                } else if (userLevel >= 5) {
                    greeting = greeting + "\u7687\u51a0\u8d35\u5bbe\uff0c\u6b22\u8fce\u60a8...";
                } else {
                    greeting = greeting + "\u86d9\u804a\u7528\u6237,\u6b22\u8fce\u60a8...";
                }
                msg = greeting;
            }
            graphics.drawString(msg, this.textX, this.textY + i * this.lineHeight, 0);
        }

        this.drawProgressBar(graphics);
    }

    private void drawProgressBar(Graphics graphics) {
        graphics.setColor(22, 201, 227);
        for (int i = 0; i < this.barProgress; i++) {
            // Cell i is drawn at x = 10 + i * barCellWidth, one pixel narrower than the cell to
            // leave a gap, 20 px tall.
            graphics.fillRect(10 + i * this.barCellWidth, this.barY, this.barCellWidth - 1, 20);
        }
    }

    public final void run() {
        while (!HBMain.instance.menus.isReady()) {
            try {
                Thread.sleep(this.frameDelay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            this.barProgress += 1;
            // Fires on every pass through 10, so after each wrap a new StartRunnable is started
            // while loading continues.
            if (this.barProgress == 10) {
                if (!HBMain.instance.menus.isReady()) {
                    new Thread(new StartRunnable(this)).start();
                }
            }
            // Wraps so the bar refills from empty.
            if (this.barProgress > 49) {
                this.barProgress = 0;
            }
            this.repaint();
        }

        HBMain.instance.screen.finishLoading();
        this.repaint();
        // An empty user id leads to FreeCallScreen; otherwise the notice text is shown, then the
        // main menu.
        if ("".equals(SettingsStore.getUserId())) {
            new FreeCallScreen();
        } else {
            HBMain.instance.screen.showMessage(HBMain.instance.screen.notice.getText());
            this.repaint();
            HBMain.instance.screen.showMainMenu();
        }

        // Releases the image once the splash has finished.
        this.background = null;
    }
}
