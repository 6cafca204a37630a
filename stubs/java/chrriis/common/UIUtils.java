/*
 * Stands in for chrriis.common.UIUtils of DJ Native Swing, an outside library that no registry
 * serves: the rectangle arithmetic its callers use for masks.
 */
package chrriis.common;

import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

public class UIUtils {

    private UIUtils() {
    }

    /**
     * The area of the rectangles less the given one, as rectangles that do not overlap it.
     */
    public static Rectangle[] subtract(Rectangle[] rectangles, Rectangle cut) {
        List<Rectangle> result = new ArrayList<Rectangle>();
        for (Rectangle r : rectangles) {
            Rectangle common = r.intersection(cut);
            if (common.isEmpty()) {
                result.add(r);
                continue;
            }
            // The bands above and below the cut, then the parts left and right of it.
            add(result, r.x, r.y, r.width, common.y - r.y);
            add(result, r.x, common.y + common.height, r.width, r.y + r.height - common.y - common.height);
            add(result, r.x, common.y, common.x - r.x, common.height);
            add(result, common.x + common.width, common.y, r.x + r.width - common.x - common.width, common.height);
        }
        return result.toArray(new Rectangle[result.size()]);
    }

    private static void add(List<Rectangle> result, int x, int y, int width, int height) {
        if (width > 0 && height > 0) {
            result.add(new Rectangle(x, y, width, height));
        }
    }
}
