package hll.valritia.screen;

/**
 * 游戏全局状态
 */
public class Game_static {
	/** 是否正在放水 */
	public static boolean is放水 = false;
	/** 放水倒计时, 小于0表示没有在放水 */
	public static float time_放水 = -1;
	/** 炸弹攻击间隔, 小于0才能再投 */
	public static float time_攻击间隔 = -1;
	/** 是否用重力感应操作(隐藏摇杆) */
	public static boolean is_重力感应 = false;
}
