/*
 * A SeekBar laid on its side: measuring, sizing and drawing swap width and height, and touches set
 * progress from the vertical position.
 */
package creative.photo.video.tool.djsongmixer;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.SeekBar;

public class VerticalSeekBar extends SeekBar {
	
	public VerticalSeekBar(Context context) {
		super(context);
	}
 
	public VerticalSeekBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
 
	public VerticalSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
 
	protected void onDraw(Canvas canvas) {
		// The -90 degree rotation alone puts the bar outside the view; translating by -height
		// brings it back inside.
		canvas.rotate(-90);
		// Call this to place canvas to proper location
		canvas.translate(-getHeight(), 0);
		super.onDraw(canvas);
	}
 
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// Specs go in swapped and the result is swapped back, so the superclass measures a
		// horizontal bar as long as this view is tall.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}
 
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(h, w, oldh, oldw);
	}
 
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled())
			return false;
 
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_UP:
			// The top maps to max and the bottom to 0; e.g. with max 100 and height 200, a touch
			// at y 50 gives 100 - 25 = 75. setProgress clamps touches beyond either end.
			setProgress(getMax()
					- (int) (getMax() * event.getY() / getHeight()));
			Log.i("Progress", ""+getProgress());
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
 
		}
		return true;
	}
}
