/*
 * The player's sprite, holding a bomb count and a style byte; changeStyle shows one picture for
 * style 0 and the other for any other value.
 */
package hll.valritia.game;

import valritia.yk.YKImage;
import valritia.yk.node.YKSprite;

/**
 * 玩家的飞机
 */
public class Player extends YKSprite {
	/** 弹仓大小 */
	public int num_bomb = 3;
	/** 0 正常, 1 加速 */
	public byte style_plane = 0;

	public Player() {
		super(YKImage.getSImageForID(240));
	}

	/**
	 * 切换状态, 加速时换加速的图
	 */
	public void changeStyle(byte style) {
		style_plane = style;
		setImage(YKImage.getSImageForID(style == 0 ? 240 : 241));
	}
}
