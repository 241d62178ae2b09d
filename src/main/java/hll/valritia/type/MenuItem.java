/*
 * Menu button that calls the base activation, then plays the shared GameActivity click sound.
 */
package hll.valritia.type;

import hll.valritia.game.dhx2.GameActivity;

import valritia.yk.menu.YKMenuItem;
import valritia.yk.sound.YKSoundManage;
import valritia.yk.type.Image;

public class MenuItem extends YKMenuItem
{

	public MenuItem( Image normal, Image selected)
	{
		super(normal,  selected);
	}

	@Override
	public void activate() {
		super.activate();
		YKSoundManage.sharedScheduler().play(GameActivity.SOUND_CLICK);
	}

}
