/*
 * Holds a primary and a secondary Paint plus an active flag taken from the constructor; both
 * offsets start at zero.
 */
package creative.photo.video.tool.djsongmixer;

import android.graphics.Paint;

public class PaintPair extends BasePaintPair {

	private Paint primaryPaint;
	private Paint secondaryPaint;
	private boolean active;
	
	private float offsetX = 0f;
	private float offsetY = 0f;
	
	public PaintPair (Paint primary, Paint secondary, boolean active) {
		primaryPaint = primary;
		secondaryPaint = secondary;
		this.active = active;
	}
}
