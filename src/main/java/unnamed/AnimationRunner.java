package unnamed;

import com.hb.talk.frame.HBMain;

import javax.microedition.lcdui.Canvas;

final class AnimationRunner implements Runnable {
    private MenuView owner;

    AnimationRunner(MenuView owner) {
        this.owner = owner;
    }

    public final void run() {
        while(!this.owner.enabled) {
            try {
                int visibleCount = MenuManager.visibleCount;

                int scrollLeftDelta = this.owner.cellSpacing / visibleCount;
                int scrollRightDelta =
                        (MenuView.getWidth2(this.owner)
                                - (MenuView.getScrollX(this.owner) + (this.owner.rightCount + 1) * this.owner.cellSpacing))
                        / visibleCount;
                int cursorDelta =
                        (MenuView.getScrollX(this.owner) - this.owner.leftCount * this.owner.cellSpacing)
                        / visibleCount;

                for(int index = 1; index <= visibleCount; ++index) {
                    if(MenuView.isScrollingLeft(this.owner)) {
                        if(index == visibleCount) {
                            MenuView.setScrollX(this.owner,
                                    MenuView.getCenterX(this.owner));
                        } else {
                            MenuView.setScrollX(this.owner,
                                    MenuView.getScrollX(this.owner) + scrollLeftDelta);
                        }
                        MenuView.setCursor(this.owner,
                                MenuView.getCursor(this.owner) + scrollRightDelta);
                    } else if(MenuView.isScrollingRight(this.owner)) {
                        if(index == visibleCount) {
                            MenuView.setScrollX(this.owner,
                                    MenuView.getCenterX(this.owner));
                        } else {
                            MenuView.setScrollX(this.owner,
                                    MenuView.getScrollX(this.owner) - scrollLeftDelta);
                        }
                        MenuView.setLeftOffset(this.owner,
                                MenuView.getLeftOffset(this.owner) - cursorDelta);
                    }
                    ((Canvas)HBMain.a.e).repaint();
                }

                this.finishAnimation();
                ((Canvas)HBMain.a.e).repaint();
            } catch(Exception exception) {
                exception.printStackTrace();
                this.finishAnimation();
                break;
            }
        }

    }

    private void finishAnimation() {
        MenuView.stopScrollLeft(this.owner, false);
        MenuView.stopScrollRight(this.owner, false);
        HBMain.a.c.b(ListModel.globalIndex);
        MenuView.assignMenu(this.owner, HBMain.a.b.a(MenuView.getRootMenu(this.owner).extras[ListModel.globalIndex]));
        MenuView.resetState(MenuView.getCurrentMenu(this.owner));
        this.owner.open(MenuView.getCurrentMenu(this.owner));
        this.owner.enabled = true;
    }
}
