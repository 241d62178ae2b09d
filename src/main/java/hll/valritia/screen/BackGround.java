/*
 * HUD layer for the flight screen: it shows bomb-ammo icons, a boost energy bar, a water-release
 * menu button and two touch buttons, which it adds to GamePlay.meGP. The touch handlers turn
 * pointer positions into the shared istouch flag and into Bomb drops. Per-frame actions then act
 * on that state: touch_action_1 switches the player's style, touch_action_2 counts down the shared
 * bomb cooldown, and logic refills ammo, drains or recharges energy and lays out the icons. The
 * constructor needs GamePlay.meGP and its player to exist, and the actions start only in onEnter.
 */
package hll.valritia.screen;

import android.view.MotionEvent;

import hll.valritia.game.Bashui;
import hll.valritia.game.Bomb;

import valritia.tool.Tools;
import valritia.yk.YKImage;
import valritia.yk.action.Action;
import valritia.yk.action.RepeatForever;
import valritia.yk.layer.YKLayer;
import valritia.yk.menu.ChickNode;
import valritia.yk.menu.YKMenu;
import valritia.yk.menu.YKMenuItem;
import valritia.yk.node.YKSprite;

public class BackGround extends YKLayer
{
	//弹仓
	float num_弹仓;//爆炸弹数量
	/**
	 * Capacity read once from the player's num_bomb at construction; the refill in logic clamps
	 * num_弹仓 to it, and its int cast sizes the icon array.
	 */
	float num_弹仓_max;
	YKSprite[] ykSprites_弹仓;
	//加速
	float num_能量;		//能量
	Bashui bashui;
	public YKMenu menu;
	//加速能量槽
	YKSprite ySprite_加速能量槽;
	YKSprite anjian;	//按键按钮
	
	/**
	 * Three sprites stacked at one spot for the boost button, each driven by its own
	 * touch_action_1; bomb_s is the same for the bomb button.
	 */
	YKSprite[] speedup_s;
	YKSprite[] bomb_s;
	public BackGround()
	{
		this.setPosition(0, 0);
		this.addChild(YKSprite.getSSprite(222));
		YKSprite dancang_底 = YKSprite.getSSprite(125);
		// Adding half the width to scaled -427 puts the sprite's left edge, not its centre, at x
		// -427.
		dancang_底.setPosition(Tools.scaleSzieX(-427) + dancang_底.getWidth()/2, Tools.scaleSzieY(-240) + dancang_底.getHeight()/2);
		this.addChild(dancang_底, 5);
		
		this.num_弹仓 = GamePlay.meGP.player.num_bomb;
		this.num_弹仓_max = GamePlay.meGP.player.num_bomb;	
		// The cast truncates, so a num_bomb of 3.0 gives three icons, and one of 2.9 would give
		// two.
		this.ykSprites_弹仓 = new YKSprite[(int)num_弹仓_max];
		for(int i=0;i<(int)num_弹仓_max;i++)
		{
			this.ykSprites_弹仓[i] = YKSprite.getSSprite(126);
			this.addChild(this.ykSprites_弹仓[i], 6);
		}
		// Energy starts full; 1 is also the bar's full scale in logic.
		this.num_能量 = 1;
		//显示白火进度条
		bashui = new Bashui();
		this.addChild(bashui);
		//放水按钮
		YKMenuItem daba = new YKMenuItem(YKImage.getSImageForID(237),
				YKImage.getSImageForID(239));
		daba.setPosition(Tools.scaleSzieX(-350), Tools.scaleSzieY(-150));
		daba.setChickListener(new ChickNode.OnChickListener() {
			
			@Override
			public void onChick(ChickNode node) {

				// The button works only when all three shared values agree; resetting num_血量 to 0
				// blocks a second press until it climbs above 1119 again.
				if(Bashui.num_血量>1119 && !Game_static.is放水 && Game_static.time_放水<0)
				{
					Game_static.time_放水 = 10;
					Bashui.num_血量=0;
				}	
			}
		});
		menu = new YKMenu();
		menu.addChild(daba);
		this.addChild(menu, 4);
		YKSprite fadongji_底 = YKSprite.getSSprite(116);
		// Its centre is one ammo-base height above the ammo base's centre, stacking it on top when
		// the two sprites are the same height.
		fadongji_底.setPosition(Tools.scaleSzieX(-427) +fadongji_底.getWidth()/2, Tools.scaleSzieY(-240) + 3*dancang_底.getHeight()/2);
		this.addChild(fadongji_底, 5);
		this.ySprite_加速能量槽 = YKSprite.getSSprite(115);
		// With anchor (0, 1), the setScale(num_能量) in logic shrinks the bar toward that fixed
		// corner; energy 0.5 draws it at half size.
		ySprite_加速能量槽.setAnchorPoint(0, 1);
		ySprite_加速能量槽.setPosition(Tools.scaleSzieX(-423), Tools.scaleSzieY(-240) + 3*dancang_底.getHeight()/2 + ySprite_加速能量槽.getHeight()/2);
		this.addChild(ySprite_加速能量槽, 6);	
		anjian =  YKSprite.getSSprite(152);
		anjian.setPosition(Tools.scaleSzieX(-427)+Tools.scaleSzieX(100), Tools.scaleSzieY(240)-Tools.scaleSzieY(100));
		// Added to GamePlay.meGP rather than this layer, at z 99; logic hides it while
		// Game_static.is_重力感应 is set.
		GamePlay.meGP.addChild(anjian,99);
		speedup_s = new YKSprite[]{
				YKSprite.getSSprite(132),
				YKSprite.getSSprite(133),
				YKSprite.getSSprite(114),		
		};
		bomb_s = new YKSprite[]{
				YKSprite.getSSprite(132),
				YKSprite.getSSprite(133),
				YKSprite.getSSprite(134),		
		};
		for(int i=0;i<3;i++)
		{
			// Scaled x 377 matches the centre that onTouchDown and onTouchMove test against.
			speedup_s[i].setPosition(Tools.scaleSzieX(480-103), Tools.scaleSzieY(90));
		}
		for(int i=0;i<3;i++)
		{
			bomb_s[i].setPosition(Tools.scaleSzieX(480-103), Tools.scaleSzieY(190));

		}
		istouch = false;
		// The z values layer sprite [1] under [0] under [2] for both buttons.
		GamePlay.meGP.addChild(speedup_s[0],97);
		GamePlay.meGP.addChild(speedup_s[1],96);
		GamePlay.meGP.addChild(speedup_s[2],98);
		GamePlay.meGP.addChild(bomb_s[0],97);
		GamePlay.meGP.addChild(bomb_s[1],96);
		GamePlay.meGP.addChild(bomb_s[2],98);
        this.registerWithTouch();
	}
	
	@Override
	public void onEnter() {
		super.onEnter();
		for(int i=0;i<3;i++)
		{
			speedup_s[i].setOpacity(0);
			// Each sprite gets its own endless action; the second loop does the same with
			// touch_action_2.
			speedup_s[i].runAction(RepeatForever.action(new touch_action_1(speedup_s[i],Tools.scaleSzieY(90))));
		}
		for(int i=0;i<3;i++)
		{
			bomb_s[i].setOpacity(0);
			bomb_s[i].runAction(RepeatForever.action(new touch_action_2(bomb_s[i],Tools.scaleSzieY(190))));
		}
		
		// logic never reports done, so it runs for as long as the layer runs actions.
		this.runAction(new logic());
	}
	boolean istouch;
	@Override
	public boolean onTouchDown(MotionEvent event)
	{
        int pointerCount = event.getPointerCount();
        // Cleared first and rebuilt from every pointer, so sliding off the button releases boost
        // on the next event.
        istouch = false;
        for(int i = 0; i < pointerCount; i++)
        {
        	// Event coordinates are screen pixels, so the button centre is shifted by the
        	// half-screen size; a hit needs the pointer within half of sprite 132's width and
        	// height, e.g. 40 px for an 80 px wide sprite.
        	if(this.num_能量>0)
        		if(Math.abs(event.getX(i) - (Tools.SCREEN_WIDTH_H + Tools.scaleSzieX(480-103)))<YKSprite.getSSprite(132).getWidth()/2
        			&& Math.abs(event.getY(i) - (Tools.scaleSzieY(90)+ Tools.SCREEN_HEIGHT_H))<YKSprite.getSSprite(132).getHeight()/2)
            		{
        				istouch = true;
            		}
        	// Fractional ammo below one, such as 0.9, cannot fire.
        	if(this.num_弹仓<1)
        		continue;
        	if(Game_static.time_攻击间隔<0)
        		if(Math.abs(event.getX(i) - (Tools.SCREEN_WIDTH_H + Tools.scaleSzieX(480-103)))<YKSprite.getSSprite(132).getWidth()/2
        			&& Math.abs(event.getY(i) - (Tools.scaleSzieY(190)+Tools.SCREEN_HEIGHT_H))<YKSprite.getSSprite(132).getHeight()/2)
            		{
        					GamePlay.meGP.addChild(new Bomb(GamePlay.meGP.player.getPositionX(),GamePlay.meGP.player.getPositionY()),58);
        					Game_static.time_攻击间隔 = 3;
        					// Ammo drops by exactly one, so 2.4 becomes 1.4 and one more bomb is
        					// still allowed.
        					this.num_弹仓--;
            		}
        }
        
        return true;
	}
	
	@Override
	public boolean onTouchMove(MotionEvent event)
	{
        // Same tests as onTouchDown, so dragging a finger onto the bomb button also fires; only
        // the bomb's z (50 vs 58) differs.
        int pointerCount = event.getPointerCount();
        istouch = false;
        for(int i = 0; i < pointerCount; i++)
        {
        	if(this.num_能量>0)
        		if(Math.abs(event.getX(i) - (Tools.SCREEN_WIDTH_H + Tools.scaleSzieX(480-103)))<YKSprite.getSSprite(132).getWidth()/2
        			&& Math.abs(event.getY(i) - (Tools.scaleSzieY(90)+Tools.SCREEN_HEIGHT_H))<YKSprite.getSSprite(132).getHeight()/2)
            		{
        				istouch = true;
            		}
        	if(this.num_弹仓<1)
        		continue ;
        	if(Game_static.time_攻击间隔<0)
        		if(Math.abs(event.getX(i) - (Tools.SCREEN_WIDTH_H + Tools.scaleSzieX(480-103)))<YKSprite.getSSprite(132).getWidth()/2
        			&& Math.abs(event.getY(i) - (Tools.scaleSzieY(190)+Tools.SCREEN_HEIGHT_H))<YKSprite.getSSprite(132).getHeight()/2)
            		{
        					GamePlay.meGP.addChild(new Bomb(GamePlay.meGP.player.getPositionX(),GamePlay.meGP.player.getPositionY()),50);
        					Game_static.time_攻击间隔 = 3;
        					 this.num_弹仓--;
            		}
        }
        
        return true;
	}
	@Override
	public boolean onTouchUp(MotionEvent event)
	{
		// Any up event clears the flag until the next down or move event rebuilds it.
		istouch = false;
		return true;
	}
	/**
	 * Each frame, while istouch holds, it nudges its sprite down by scaled 2 and moves the player
	 * from style 0 to 1. On release it resets only style 2 to 0; style 1 is ended by logic when
	 * energy runs out.
	 */
	class touch_action_1 extends Action
	{
		float y;
		YKSprite sprite;
		
		public touch_action_1(YKSprite s,float y)
		{
			this.y = y;
			this.sprite = s;
		}
		@Override
		public void step(float dt)
		{
			super.step(dt);
		    	if(istouch)
		    	{
		    		sprite.setPosition(Tools.scaleSzieX(480-103), y + Tools.scaleSzieY(2));
		    		if(istouch && GamePlay.meGP.player.style_plane==0)
		    		{
		    			GamePlay.meGP.player.changeStyle( (byte)1);
		    		}
		    	}
		    	else 
		    	{
		    		if(GamePlay.meGP.player.style_plane==2)
		    		{
		    			GamePlay.meGP.player.changeStyle((byte)0);
		    		}
		    		sprite.setPosition(Tools.scaleSzieX(480-103),y);
		    	}
		}
		
	}
	class touch_action_2 extends Action
	{
		float y;
		YKSprite sprite;
		
		public touch_action_2(YKSprite s,float y)
		{
			this.y = y;
			this.sprite = s;
		}

		@Override
		public void step(float dt)
		{
			super.step(dt);
			// Three of these actions run, so the cooldown drops by 3×dt per tick. A cooldown of
			// 3 is cleared once dt has summed to 1.
			Game_static.time_攻击间隔 -= dt;
		}
		
	}
	class logic extends Action
	{
		@Override
		public boolean isDone() {
			return false;
		}

		@Override
		public void step(float dt) {
			super.step(dt);
			// At 0.25 per unit of dt, one bomb takes 4 units to regain.
			num_弹仓+= dt*0.25f;
			if(num_弹仓>num_弹仓_max)
				num_弹仓 = num_弹仓_max;
			if(GamePlay.meGP.player.style_plane==1 || GamePlay.meGP.player.style_plane==2)
			{
				
				// A full bar lasts about 3.3 units at 0.3 drain, and refills from 0 in 10 units at
				// 0.1; the negated test also treats NaN as empty and forces style 0.
				num_能量-=dt*0.3;
				if(!(num_能量>0))
				{
					num_能量 = 0;
					GamePlay.meGP.player.changeStyle( (byte)0);
				}
			}
			else
			{
				num_能量+=dt*0.1;	
				if(num_能量>1)
					num_能量 = 1;
			}
			BackGround.this.ySprite_加速能量槽.setScale(num_能量);
			if(Game_static.is_重力感应)
				anjian.setVisible(false);
			else
				anjian.setVisible(true);

			// 弹仓不足一发时把所有弹药图标移出屏幕
			if(num_弹仓<1)
			{
				for(int i=0;i<(int)num_弹仓_max;i++)
				{
					BackGround.this.ykSprites_弹仓[i].setPosition(Tools.scaleSzieX(-350), Tools.scaleSzieY(-500));
				}
				return;
			}
			
			// All icons are first parked together at x -350, then the first (int)num_弹仓 are spread
			// 15 apart; with 2.7 ammo, icons 0 and 1 sit at -350 and -335 and the rest stay hidden
			// under icon 0.
			for(int i=0;i<(int)num_弹仓_max;i++)
			{
				BackGround.this.ykSprites_弹仓[i].setPosition(Tools.scaleSzieX(-350), Tools.scaleSzieY(-200));
			}
			
			for(int i=0;i<(int)num_弹仓;i++)
			{
				BackGround.this.ykSprites_弹仓[i].setPosition(Tools.scaleSzieX(-350) + Tools.scaleSzieX(15)*i, Tools.scaleSzieY(-200));
			}
		}
		
	}
}
