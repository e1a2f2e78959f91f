package unnamed;

import com.hb.talk.frame.HBMain;

import javax.microedition.lcdui.Canvas;

final class BlinkThread extends Thread {

    //~ Constructors ...............................................................................

    BlinkThread(StringUtil u, int i) {
        this.owner = u;
        this.frame = i;
    }

    //~ Methods ....................................................................................

    public final void run() {
        while (StringUtil.isRunning(this.owner)) {
            this.owner.drawFrame(this.frame);
            try {
                sleep(300L);
                StringUtil.setCounter(this.owner, StringUtil.getCounter(this.owner) + 1);

                ((Canvas) HBMain.instance.screen).repaint(StringUtil.getX(this.owner), StringUtil.getY(this.owner), StringUtil.getWidth(this.owner), StringUtil.getHeight(this.owner));

                if (StringUtil.getCounter(this.owner) == 25) {
                    if (StringUtil.getText(this.owner).equals(SettingsStore.getPrimaryNumber())) {
                        StringUtil.setText(this.owner, StringUtil.getAltText(this.owner));
                    } else {
                        StringUtil.setText(this.owner, SettingsStore.getPrimaryNumber());
                    }
                    StringUtil.setCounter(this.owner, 0);

                    ((Canvas) HBMain.instance.screen).repaint(0, 0, StringUtil.getTextWidth(this.owner), HBMain.instance.screen.headerHeight + 2);
                }
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    //~ Instance/static variables ..................................................................

    private StringUtil owner;
    private final int frame;

};
