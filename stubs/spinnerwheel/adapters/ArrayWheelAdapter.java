// Stand-in for antistatic.spinnerwheel.adapters.ArrayWheelAdapter<T> (android-spinnerwheel): one text row per item.
package spinnerwheel.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class ArrayWheelAdapter<T> {
    private final Context context;
    private final T[] items;
    private int textSize = 24;
    private Typeface typeface = Typeface.SANS_SERIF;
    private final List<TextView> rows = new ArrayList<TextView>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /** In sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
        for (TextView row : rows) {
            row.setTextSize(textSize);
        }
    }

    public void setTextTypeface(Typeface typeface) {
        this.typeface = typeface;
        for (TextView row : rows) {
            row.setTypeface(typeface);
        }
    }

    public int getItemsCount() {
        return items.length;
    }

    /**
     * Builds and keeps a new row on every call; the library's getItem(index, convertView, parent)
     * reuses convertView when given.
     */
    public TextView getItem(int index) {
        TextView row = new TextView(context);
        row.setText(String.valueOf(items[index]));
        row.setGravity(Gravity.CENTER);
        row.setPadding(0, 12, 0, 12);
        row.setTextSize(textSize);
        row.setTypeface(typeface);
        rows.add(row);
        return row;
    }
}
