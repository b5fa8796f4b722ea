/*
 * Empty abstract base type that PaintPair extends; it carries no state or behavior.
 */
package creative.photo.video.tool.djsongmixer;

public abstract class BasePaintPair {
	public BasePaintPair () {}
}
