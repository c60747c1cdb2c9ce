// Stand-in for antistatic.spinnerwheel.AbstractWheel (android-spinnerwheel): a scrolling column of the adapter's rows;
// tapping a row makes it the current item and tells the changed listeners (old, new index).
package spinnerwheel;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import spinnerwheel.adapters.ArrayWheelAdapter;

public abstract class AbstractWheel extends ScrollView {
    private final LinearLayout rows;
    private final List<OnWheelChangedListener> listeners = new ArrayList<OnWheelChangedListener>();
    private ArrayWheelAdapter<?> adapter;
    private int currentItem = 0;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        rows.removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            final int index = i;
            TextView row = adapter.getItem(i);
            row.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    setCurrentItem(index);
                }
            });
            rows.addView(row);
        }
        showCurrent();
    }

    /** Rows keep their text height and the view scrolls, so this changes nothing here. */
    public void setVisibleItems(int count) {
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        listeners.add(listener);
    }

    /** An index out of range or equal to the current one is ignored, as in the library. */
    public void setCurrentItem(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showCurrent();
        for (OnWheelChangedListener listener : new ArrayList<OnWheelChangedListener>(listeners)) {
            listener.onChanged(this, old, index);
        }
    }

    private void showCurrent() {
        for (int i = 0; i < rows.getChildCount(); i++) {
            ((TextView) rows.getChildAt(i)).setTextColor(i == currentItem ? Color.BLACK : Color.LTGRAY);
        }
        final View current = rows.getChildAt(currentItem);
        if (current != null) {
            post(new Runnable() {
                public void run() {
                    scrollTo(0, current.getTop() - (getHeight() - current.getHeight()) / 2);
                }
            });
        }
    }
}
