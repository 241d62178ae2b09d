package valritia.yk.menu;

import valritia.yk.type.Image;

/**
 * 菜单按钮(XY)
 */
public class YKXYMenuItem extends YKMenuItem {

	/**
	 * @param normal 正常按钮
	 * @param selected 被选中按钮
	 */
	public YKXYMenuItem(Image normal, Image selected) {
		super(normal, selected);
	}
}
