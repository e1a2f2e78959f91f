package unnamed;

import com.hb.talk.frame.HBMain;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.StringItem;
import javax.microedition.lcdui.game.Sprite;

public class MainCanvas extends Canvas implements ScreenListener {
    public int screenWidth;
    public int screenHeight;
    public int topBarHeight;
    public Image menuImage;
    public Image titleImage;
    public boolean touched;
    public boolean inCommandMode;
    public boolean cancelled;
    public CallRecordView contactPanel;
    public MenuView menuView;
    public Sprite overlay;
    public StringItem notice = new StringItem(null, "欢迎使用蛙聊");

    private ContentView contentView;
    private boolean contentMode;
    private boolean waiting;
    private boolean spinnerRunning;
    private boolean blinkRunning;
    private boolean opened;
    private int spinFrame;
    private int counter;
    private int bottomBarHeight;
    private String progressText;
    private String headerText;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);

    public MainCanvas() {
        setFullScreenMode(true);
        screenWidth = getWidth();
        screenHeight = getHeight();
        topBarHeight = font.getHeight() + 6;
        bottomBarHeight = font.getHeight() + 8;
        overlay = new Sprite(Image.createImage(1, 1));
        overlay.setVisible(false);
    }

    static String[] wrapText(Font f, String text, int maxWidth) {
        if (text == null) {
            return new String[] {""};
        }
        Vector lines = new Vector();
        StringBuffer line = new StringBuffer();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\n') {
                lines.addElement(line.toString());
                line.setLength(0);
                continue;
            }
            if (line.length() > 0 && f.stringWidth(line.toString()) + f.charWidth(c) > maxWidth) {
                lines.addElement(line.toString());
                line.setLength(0);
            }
            line.append(c);
        }
        lines.addElement(line.toString());
        String[] result = new String[lines.size()];
        lines.copyInto(result);
        return result;
    }

    static void showRegisterTip() {
        DialogMenu menu = new DialogMenu();
        menu.addItem(-201, "", "返回", -1);
        menu.addItem(100091, "", "登录", 1);
        HBMain.instance.screen.showDialog("您已经是蛙聊用户，请登录您的账号。", menu, null);
    }

    static boolean getWaiting(MainCanvas c) {
        return c.waiting;
    }

    static int getSpinFrame(MainCanvas c) {
        return c.spinFrame;
    }

    static void setSpinFrame(MainCanvas c, int frame) {
        c.spinFrame = frame;
    }

    static void setSpinnerRunning(MainCanvas c, boolean running) {
        c.spinnerRunning = running;
    }

    static boolean isBlinkRunning(MainCanvas c) {
        return c.blinkRunning;
    }

    static int getCounter(MainCanvas c) {
        return c.counter;
    }

    static void setCounter(MainCanvas c, int n) {
        c.counter = n;
    }

    static int getX(MainCanvas c) {
        return 0;
    }

    static int getY(MainCanvas c) {
        return 0;
    }

    static int getWidth(MainCanvas c) {
        return c.screenWidth;
    }

    static int getTopBarHeight(MainCanvas c) {
        return c.topBarHeight;
    }

    static String getHeaderText(MainCanvas c) {
        return c.headerText;
    }

    static void setHeaderText(MainCanvas c, String text) {
        c.headerText = text;
    }

    static String getAltText(MainCanvas c) {
        return c.notice.getText();
    }

    static int getTextWidth(MainCanvas c) {
        return c.font.stringWidth(c.headerText);
    }

    final void finishLoading() {
        if (menuView == null) {
            menuImage = MenuManager.getMenuBarImage();
            titleImage = MenuManager.getTitleImage();
            if (titleImage == null) {
                titleImage = Image.createImage(screenWidth, topBarHeight);
            }
            menuView = new MenuView(0, topBarHeight, screenWidth, screenHeight - topBarHeight, 43, bottomBarHeight, font);
            contentView = new ContentView(0, topBarHeight, screenWidth, screenHeight - topBarHeight, bottomBarHeight, font);
            contactPanel = new CallRecordView(0, topBarHeight + 45, screenWidth, screenHeight - topBarHeight - 45 - bottomBarHeight, font);
            headerText = SettingsStore.getUserId();
            blinkRunning = true;
            new BlinkThread(this, 0).start();
        }
        show();
    }

    final void show() {
        Display.getDisplay(HBMain.instance).setCurrent(this);
        repaint();
    }

    final void showForm(FormPage p, DialogMenu m, ScreenListener l) {
        endWaiting();
        contentView.show(p, m, l == null ? this : l);
        contentMode = true;
        show();
    }

    final void showDialog(String text, DialogMenu m, ScreenListener l) {
        FormPage p = new FormPage();
        p.addTipItem(text);
        showForm(p, m, l);
    }

    final void showAlert(String text, ScreenListener l) {
        DialogMenu menu = new DialogMenu();
        menu.addItem(400, "", "返回", 1);
        showDialog(text, menu, l);
    }

    public final void showMessage(String text) {
        showDialog(text, null, null);
    }

    final void showSetupPrompt() {
        DialogMenu menu = new DialogMenu();
        menu.addItem(100057, "", "设置账号", -1);
        menu.addItem(100058, "", "免费获取", 1);
        showDialog("您还没有设置账号和密码。", menu, null);
    }

    final void showExitConfirm() {
        DialogMenu menu = new DialogMenu();
        menu.addItem(-200, "", "确定", -1);
        menu.addItem(-201, "", "取消", 1);
        showDialog("确定要退出蛙聊吗？", menu, null);
    }

    final void showProgress(String msg) {
        waiting = true;
        cancelled = false;
        progressText = msg;
        overlay.setVisible(true);
        if (!spinnerRunning) {
            spinnerRunning = true;
            new Thread(new SpinnerThread(this)).start();
        }
        repaint();
    }

    final void showLoading() {
        showProgress("Loading...");
    }

    final void hideWaiting() {
        endWaiting();
        repaint();
    }

    final boolean isWaiting() {
        return waiting;
    }

    final void refresh() {
        repaint();
    }

    final void back() {
        contentMode = false;
        hideWaiting();
    }

    final void showMainMenu() {
        endWaiting();
        if (!opened) {
            opened = true;
            HBMain.instance.handlers.setLevel(ListModel.globalIndex);
            menuView.open(menuView.getMenu());
        }
        contentMode = false;
        show();
    }

    final void showItems(ListModel item) {
        endWaiting();
        contentMode = false;
        menuView.open(item);
        repaint();
    }

    final void paintOverlay(Graphics g) {
        if (overlay.isVisible()) {
            overlay.paint(g);
        }
    }

    final void drawBottomBar(Graphics g) {
        g.setColor(16, 32, 48);
        g.fillRect(0, screenHeight - bottomBarHeight, screenWidth, bottomBarHeight);
    }

    final void drawFrame(int frame) {
    }

    public void setParent(ListModel listModel) {
    }

    public void onResult(FormPage form, int commandId) {
        back();
    }

    public void showForm() {
        back();
    }

    private void endWaiting() {
        waiting = false;
        overlay.setVisible(false);
    }

    protected void paint(Graphics g) {
        g.setColor(40, 50, 63);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setFont(font);
        g.setColor(16, 32, 48);
        g.fillRect(0, 0, screenWidth, topBarHeight);
        g.setColor(255, 255, 255);
        g.drawString(headerText, 2, 3, 0);
        if (menuView == null) {
            return;
        }
        if (contentMode) {
            drawBottomBar(g);
            contentView.paint(g);
        } else {
            menuView.paint(g);
        }
        if (waiting) {
            int x = screenWidth / 2 - 15;
            int y = (screenHeight - 30) / 2;
            for (int i = 0; i < 12; i++) {
                if (i == spinFrame) {
                    g.setColor(255, 255, 255);
                } else {
                    g.setColor(90, 100, 112);
                }
                g.fillArc(x, y, 30, 30, 90 - i * 30, 20);
            }
            g.setColor(255, 255, 255);
            g.drawString(progressText, (screenWidth - font.stringWidth(progressText)) / 2, y + 36, 0);
            drawBottomBar(g);
            g.setColor(255, 255, 255);
            g.drawString("取消", screenWidth - font.stringWidth("取消") - 4, screenHeight - bottomBarHeight + 4, 0);
        }
    }

    protected void keyPressed(int k) {
        touched = false;
        if (waiting) {
            if (k == -7) {
                cancelled = true;
                hideWaiting();
            }
            return;
        }
        if (contentMode) {
            contentView.onKey(k);
        } else {
            menuView.keyPressed(k);
        }
        repaint();
    }

    protected void pointerPressed(int x, int y) {
        touched = true;
        if (waiting) {
            return;
        }
        if (contentMode) {
            contentView.onPointer(x, y);
        } else {
            menuView.pointerPressed(x, y);
        }
        repaint();
    }
}
