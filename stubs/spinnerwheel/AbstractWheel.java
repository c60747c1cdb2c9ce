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

import spinnerwheel.a.c_2;

public abstract class AbstractWheel extends ScrollView {
    private final LinearLayout rows;
    private final List<g> listeners = new ArrayList<g>();
    private c_2<?> adapter;
    private int currentItem = 0;

    public AbstractWheel(Context context, AttributeSet attrs) {
        super(context, attrs);
        rows = new LinearLayout(context);
        rows.setOrientation(LinearLayout.VERTICAL);
        addView(rows);
    }

    /** setViewAdapter */
    public void a(c_2<?> adapter) {
        this.adapter = adapter;
        rows.removeAllViews();
        for (int i = 0; i < adapter.getItemsCount(); i++) {
            final int index = i;
            TextView row = adapter.getItem(i);
            row.setOnClickListener(new OnClickListener() {
                public void onClick(View v) {
                    c(index);
                }
            });
            rows.addView(row);
        }
        showCurrent();
    }

    /** setVisibleItems: rows keep their text height and the view scrolls, so this changes nothing here. */
    public void a(int count) {
    }

    /** addChangingListener */
    public void a(g listener) {
        listeners.add(listener);
    }

    /** setCurrentItem: an index out of range or equal to the current one is ignored, as in the library. */
    public void c(int index) {
        if (adapter == null || index < 0 || index >= adapter.getItemsCount() || index == currentItem) {
            return;
        }
        int old = currentItem;
        currentItem = index;
        showCurrent();
        for (g listener : new ArrayList<g>(listeners)) {
            listener.a(this, old, index);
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
