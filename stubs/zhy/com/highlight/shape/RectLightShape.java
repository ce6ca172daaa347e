// Stand-in for HighLight's RectLightShape: the highlighted area is the target view's rectangle.
package zhy.com.highlight.shape;

import android.graphics.Path;
import android.graphics.RectF;

public class RectLightShape {
    public void shape(Path path, RectF rect) {
        path.addRect(rect, Path.Direction.CW);
    }
}
