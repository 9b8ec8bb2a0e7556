/*
 * Holds the game's story strings as public static arrays and clears the screen for menu pages.
 * introLines has two entries, captiveLines and thanksLines five each, and spawnPoints five screen
 * points. MenuScreen.paintMenu calls drawStoryBackground before drawing its banner.
 */
package com.valroto.escape;

import javax.microedition.lcdui.Graphics;

import unnamed.Resources;

public class StoryText {
	public static final String[] introLines = new String[] { "国王最疼爱的五位女儿被恶魔掳走，为此国王降旨若有勇士能救出自己的女儿，便将其中一位许配给这位勇士。",
		"众人均不敢前往恶魔城堡，此时一名年轻的勇士出现，他只身前往城堡解救公主,让我们看看他能否成功……" };
	public static final String[] captiveLines = new String[] {
		"啊！我亲爱的勇士，您终于来将我解救于苦难之中了，不过您要要小心这里的守卫。",
		"尊敬的勇士，您一定是父王派来的吧，我就知道父王一定会想办法将我们救出去的。",
		"……您便是守卫口中的勇士吧，请务必要小心，恶魔又换了一批新的守卫。",
		"本公主受够这个黑暗、混乱、坑脏的地方了，本公主一刻也不想待在这里，真是哈利路亚也难以接受。",
		"呜呜呜……我好怕这个地方，谁来救救我……呜呜呜。" };
	public static final String[] thanksLines = new String[] { "真是万分感谢，不过我还有四位姐妹受困于城堡的更深处，希望您能一起救出。",
		"您真是英雄，回去后我定让父王重重的赏赐你",
		"您真是了不起，怕是我们的皇家骑士团也没有您的勇气。",
		"终于可以离开这个鬼地方了，本公主需要阳光、新鲜的空气，哦！对了，还有玫瑰花瓣沐浴露。",
		"嘻嘻，落英不知道该怎么谢谢勇士……（害羞）" };

	/**
	 * The x values mirror around 160, half the 320-pixel screen width: 80 and 240, 40 and 280.
	 */
	public static final int[][] spawnPoints = new int[][] { { 160, 65 }, { 80, 115 }, { 240, 115 }, { 40, 180 }, { 280, 180 } };

	static {
		int[][] mapPoints = new int[][] { { 66, 284 }, { 69, 262 }, { 89, 238 }, { 140, 205 }, { 172, 178 }, { 132, 148 },
			{ 102, 121 }, { 56, 99 }, { 25, 75 }, { 10, 44 }, { 34, 19 }, { 102, 9 }, { 149, 19 }, { 203, 44 }, { 220, 77 } };
		String[] escapeLines = new String[] { "哈哈，来抓我啊！~", "糟糕，好像迷路了，找不到出口！", "他追过来了，怎么办？", "千万别发出声音，被他听到就麻烦了。", "这个地方好大啊，走都走不完。" };
		int[][] labelPoints = new int[][] { { 66, 35 }, { 0, 70 }, { 65, 104 }, { 0, 142 }, { 131, 141 }, { 65, 179 } };
		int[] randomLevels = new int[] { 10000, 20000, 50000, 80000, 100000, 200000 };
		int[] dividedLevels = new int[] { 10000, 30000, 100000, 200000, 400000, 600000 };
	}

	public static void drawStoryBackground(Graphics graphics) {
		// Clears with 0, so a menu drawn afterwards starts on an empty screen.
		Resources.clearScreen(graphics, 0);
	}

}
