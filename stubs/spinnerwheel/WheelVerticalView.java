// Stand-in for antistatic.spinnerwheel.WheelVerticalView (android-spinnerwheel): the vertical wheel used in layouts.
package spinnerwheel;

import android.content.Context;
import android.util.AttributeSet;

public class WheelVerticalView extends AbstractWheel {
    public WheelVerticalView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
