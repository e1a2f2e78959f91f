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
                        (MenuView.widthOf(this.owner)
                                - (MenuView.scrollXOf(this.owner) + (this.owner.rightCount + 1) * this.owner.cellSpacing))
                        / visibleCount;
                int cursorDelta =
                        (MenuView.scrollXOf(this.owner) - this.owner.leftCount * this.owner.cellSpacing)
                        / visibleCount;

                for(int index = 1; index <= visibleCount; ++index) {
                    if(MenuView.isScrollingLeft(this.owner)) {
                        if(index == visibleCount) {
                            MenuView.setScrollX(this.owner,
                                    MenuView.centerXOf(this.owner));
                        } else {
                            MenuView.setScrollX(this.owner,
                                    MenuView.scrollXOf(this.owner) + scrollLeftDelta);
                        }
                        MenuView.setRightOffset(this.owner,
                                MenuView.rightOffsetOf(this.owner) + scrollRightDelta);
                    } else if(MenuView.isScrollingRight(this.owner)) {
                        if(index == visibleCount) {
                            MenuView.setScrollX(this.owner,
                                    MenuView.centerXOf(this.owner));
                        } else {
                            MenuView.setScrollX(this.owner,
                                    MenuView.scrollXOf(this.owner) - scrollLeftDelta);
                        }
                        MenuView.setLeftOffset(this.owner,
                                MenuView.leftOffsetOf(this.owner) - cursorDelta);
                    }
                    ((Canvas)HBMain.instance.screen).repaint();
                }

                this.finishAnimation();
                ((Canvas)HBMain.instance.screen).repaint();
            } catch(Exception exception) {
                exception.printStackTrace();
                this.finishAnimation();
                break;
            }
        }

    }

    private void finishAnimation() {
        MenuView.stopScrollingLeft(this.owner, false);
        MenuView.stopScrollingRight(this.owner, false);
        HBMain.instance.handlers.setLevel(ListModel.globalIndex);
        MenuView.assignMenu(this.owner, HBMain.instance.menus.getMenu(MenuView.rootMenuOf(this.owner).extras[ListModel.globalIndex]));
        MenuView.resetState(MenuView.menuOf(this.owner));
        this.owner.open(MenuView.menuOf(this.owner));
        this.owner.enabled = true;
    }
}
