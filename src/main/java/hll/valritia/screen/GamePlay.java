/*
 * The gameplay layer: builds the background, player and a music toggle menu. Each frame it runs
 * the shared countdown in Game_static, adding one numbered lang node per whole second elapsed and
 * resetting its counters once the countdown drops below zero.
 */
package hll.valritia.screen;

import hll.valritia.game.Player;
import hll.valritia.game.lang;
import hll.valritia.type.MusicItem;

import valritia.tool.Tools;
import valritia.yk.layer.YKLayer;
import valritia.yk.menu.YKMenu;

/**
 * 游戏界面: 玩家, 界面HUD, 音乐开关和放水
 */
public class GamePlay extends YKLayer {
	/**
	 * Set by the constructor, so it refers to the most recently built GamePlay.
	 */
	public static GamePlay meGP;
	public Player player;
	/** 放水已经过的时间 */
	float time_放水过;
	/** 已放出的浪 */
	int num_浪;

	public GamePlay() {
		meGP = this;
		player = new Player();
		this.addChild(new BackGround(), 0);
		this.addChild(player, 50);
		MusicItem musicItem = new MusicItem();
		musicItem.setPosition(Tools.scaleSzieX(370), Tools.scaleSzieY(-210));
		YKMenu menu = new YKMenu();
		menu.addChild(musicItem);
		this.addChild(menu, 99);
	}

	@Override
	public void update(float dt) {
		super.update(dt);
		// 放水: 倒计时期间每过一个整单位放出一道浪, 浪和倒计时一起结束
		if (Game_static.time_放水 >= 0) {
			Game_static.is放水 = true;
			Game_static.time_放水 -= dt;
			time_放水过 += dt;
			// With 2.3 s elapsed and num_浪 at 1, one node numbered 2 is added; a long frame can
			// add several at once.
			while (num_浪 < (int) time_放水过 && Game_static.time_放水 >= 0) {
				this.addChild(new lang(++num_浪), 60);
			}
		} else if (Game_static.is放水) {
			Game_static.is放水 = false;
			time_放水过 = 0;
			num_浪 = 0;
		}
	}
}
