/*
 * Base for the horizontal grid: a HorizontalScrollView that keeps one item-click listener, which
 * subclasses in this package read from the package-private field when an item is tapped.
 */
package creative.photo.video.tool.djsongmixer.SplashExit.horizontalgridview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;

public abstract class TwoWayAdapterView<T extends Adapter> extends HorizontalScrollView {

    public interface OnGridItemClickListener {
        void onGridItemClick(TwoWayAdapterView<?> gridView, View view, int position, long id);
    }

    /**
     * This is null until it is set; TwoWayGridView checks it on every click.
     */
    OnGridItemClickListener itemClickListener;

    public TwoWayAdapterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(OnGridItemClickListener listener) {
        this.itemClickListener = listener;
    }
}
