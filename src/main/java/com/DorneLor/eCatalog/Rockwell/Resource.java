/*
 * Holds three static lookup tables that map integer category codes to display names. Each is an
 * anonymous HashMap subclass whose instance initializer fills it when the class loads. Game and
 * software codes run from 1 to 15, and audio codes from 0 to 9. A lookup with any other code gets
 * null from get.
 */
package com.DorneLor.eCatalog.Rockwell;

import java.util.HashMap;

public class Resource {

	public static final HashMap<Integer, String> GAME_TYPE = new HashMap<Integer, String>() {
		// The anonymous subclass inherits HashMap's Serializable, so it declares its own version
		// id.
		private static final long serialVersionUID = 1L;
		{
			put(1, "角色扮演");
			put(2, "动作游戏");
			put(3, "冒险游戏");
			put(4, "体育运动");
			put(5, "益智休闲");
			put(6, "棋牌游戏");
			put(7, "模拟经营");
			put(8, "策略塔防");
			put(9, "养成游戏");
			put(10, "射击游戏");
			put(11, "格斗游戏");
			put(12, "飞行游戏");
			put(13, "竞速游戏");
			put(14, "音乐游戏");
			put(15, "其他游戏");
		}
	};
	public static final HashMap<Integer, String> SOFT_TYPE = new HashMap<Integer, String>() {
		private static final long serialVersionUID = 1L;
		{
			put(1, "影音媒体");
			put(2, "通信增强");
			put(3, "系统工具");
			put(4, "网络应用");
			put(5, "日常实用");
			put(6, "聊天交友");
			put(7, "电子阅读");
			put(8, "安全相关");
			put(9, "商务办公");
			put(10, "地图交通");
			put(11, "学习工具");
			put(12, "拍照摄录");
			put(13, "图形图像");
			put(14, "时间日程");
			put(15, "桌面美化");
		}
	};
	public static final HashMap<Integer, String> AUDIO_TYPE = new HashMap<Integer, String>() {
		private static final long serialVersionUID = 1L;
		{
			put(0, "公共");
			put(1, "搞笑");
			put(2, "华语");
			put(3, "古典");
			put(4, "影视");
			put(5, "舞曲");
			put(6, "欧美");
			put(7, "日韩");
			put(8, "动漫");
			put(9, "节日");
		}
	};
}
