/*
 * Maps screen points to command codes through two parallel lists of rectangles and codes, where
 * the region at index i yields codes[i].
 */
package unnamed;

import java.util.Vector;

public final class TouchRegionMap {
    /**
     * Rebuilds both lists from the arguments, so later changes to the caller's array or Vector do
     * not affect lookups, though the Bounds objects themselves are shared. Bounds are kept only
     * when codes are given; null codes clears both lists.
     */
    public final void setRegions(int[] pr_codes, Vector pr_bounds) {
        this.codes = null;

        if (this.regions != null) {
            this.regions.removeAllElements();
            this.regions = null;
        }

        if (pr_codes != null) {
            this.codes = new int[pr_codes.length];

            for (int i = 0; i < pr_codes.length; i++) {
                this.codes[i] = pr_codes[i];
            }

            if (pr_bounds != null) {
                this.regions = new Vector(pr_bounds.size());

                for (int i = 0; i < pr_bounds.size(); i++) {
                    this.regions.addElement(pr_bounds.elementAt(i));
                }
            }
        }
    }

    /**
     * Scans the regions in order, counting edges as inside, and returns the code of the first hit.
     * It returns -1 when that index has no code and 100 when nothing matches or no regions are
     * set. For example, regions (0,0)-(10,10) and (5,5)-(20,20) with codes 5 and 7 give 5 for
     * point (6,6).
     */
    public final int codeAt(int pr_x, int pr_y) {
        if (this.regions != null) {
            for (int i = 0; i < this.regions.size(); i++) {
                Bounds bd = (Bounds) this.regions.elementAt(i);
                if (pr_x >= bd.left && pr_x <= bd.right && pr_y >= bd.top && pr_y <= bd.bottom) {
                    if (this.codes == null || this.codes.length <= i) {
                        return -1;
                    }

                    return this.codes[i];
                }
            }

            return 100;
        }

        return 100;
    }

    private Vector regions;
    private int[] codes;
};
