/*
 * Places every view the adapter supplies into a single LinearLayout that is the scroll view's only
 * child, without recycling any views; the tests reach the items as that row's children.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.horizontalgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListAdapter;

/**
 * A horizontally scrolling row of the adapter's views; a tap on one calls the listener with its
 * position.
 */
public class TwoWayGridView extends TwoWayAdapterView<ListAdapter> {

    private final LinearLayout row;

    public TwoWayGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // HorizontalScrollView accepts only one direct child, so all items go into this row, and
        // LinearLayout's default horizontal orientation lays them side by side.
        row = new LinearLayout(context);
        addView(row);
    }

    public void setAdapter(final ListAdapter adapter) {
        // Each call rebuilds the row from scratch, so a new adapter replaces all the old items.
        row.removeAllViews();
        for (int i = 0; i < adapter.getCount(); i++) {
            final int position = i;
            // The convertView is null, so the adapter creates a fresh view for every item.
            View view = adapter.getView(position, null, row);
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so a listener set after setAdapter still
                    // applies.
                    if (itemClickListener != null) {
                        itemClickListener.onGridItemClick(TwoWayGridView.this, v, position, adapter.getItemId(position));
                    }
                }
            });
            row.addView(view);
        }
    }
}
