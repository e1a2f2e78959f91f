/*
 * Runs a menu slide animation for a MenuView, moving its scroll position and side offsets step by
 * step and repainting the shared screen after each step. When the steps finish, or any exception
 * occurs, it clears both scroll flags, loads the menu picked by ListModel.globalIndex and sets the
 * owner's enabled flag, which ends the loop.
 */
package unnamed;

import com.hb.talk.frame.HBMain;

final class AnimationRunner implements Runnable {
    private MenuView owner;

    AnimationRunner(MenuView owner) {
        this.owner = owner;
    }

    public final void run() {
        // The loop ends once finishAnimation sets enabled to true, so a normal pass plays the
        // animation once.
        while(!this.owner.enabled) {
            try {
                int steps = MenuManager.animationSteps;

                // Integer division drops the remainder: for cellSpacing 50 and 4 steps each step
                // moves 12, so three steps cover 36 and the last step snaps to the center instead.
                int scrollXStep = this.owner.cellSpacing / steps;
                int rightOffsetStep =
                        (MenuView.widthOf(this.owner)
                                - (MenuView.scrollXOf(this.owner) + (this.owner.rightCount + 1) * this.owner.cellSpacing))
                        / steps;
                int leftOffsetStep =
                        (MenuView.scrollXOf(this.owner) - this.owner.leftCount * this.owner.cellSpacing)
                        / steps;

                for(int index = 1; index <= steps; ++index) {
                    if(MenuView.isScrollingLeft(this.owner)) {
                        // Snapping on the last step absorbs the rounding loss, so the scroll
                        // position ends exactly at the center.
                        if(index == steps) {
                            MenuView.setScrollX(this.owner,
                                    MenuView.centerXOf(this.owner));
                        } else {
                            MenuView.setScrollX(this.owner,
                                    MenuView.scrollXOf(this.owner) + scrollXStep);
                        }
                        MenuView.setRightOffset(this.owner,
                                MenuView.rightOffsetOf(this.owner) + rightOffsetStep);
                    } else if(MenuView.isScrollingRight(this.owner)) {
                        if(index == steps) {
                            MenuView.setScrollX(this.owner,
                                    MenuView.centerXOf(this.owner));
                        } else {
                            MenuView.setScrollX(this.owner,
                                    MenuView.scrollXOf(this.owner) - scrollXStep);
                        }
                        MenuView.setLeftOffset(this.owner,
                                MenuView.leftOffsetOf(this.owner) - leftOffsetStep);
                    }
                    HBMain.instance.screen.repaint();
                }

                // Reached after all steps; a step count of zero throws ArithmeticException in the
                // divisions above, and the catch finishes the animation instead.
                this.finishAnimation();
                HBMain.instance.screen.repaint();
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
        // The next menu comes from the root menu's extras entry at ListModel.globalIndex, so that
        // index must lie within extras.
        MenuView.assignMenu(this.owner, HBMain.instance.menus.getMenu(MenuView.rootMenuOf(this.owner).extras[ListModel.globalIndex]));
        MenuView.resetState(MenuView.menuOf(this.owner));
        this.owner.open(MenuView.menuOf(this.owner));
        this.owner.enabled = true;
    }
}
