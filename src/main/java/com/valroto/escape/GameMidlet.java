/*
 * Configures the shared Engine and runs the game loop on its own thread. startApp does its setup
 * only on the first call, while gameLoop is still null. On that call, init fills in the Engine
 * settings, then a GameCanvas is built, given a GameScreen and started. Every call then unpauses
 * the canvas and makes it the current display. pauseApp only pauses the canvas, and quit reaches
 * the MIDlet through the static instance that init stores.
 */
package com.valroto.escape;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Engine;
import unnamed.GameCanvas;
import unnamed.Resources;

/**
 * Entry point. The static instance lets quit() and getInstance() reach the MIDlet, but only
 * init assigns it, so init must run before either is used.
 */
public class GameMidlet extends MIDlet {
	private static GameMidlet instance;
    /**
     * Static and null until the first startApp, so its null state marks a first launch and makes
     * pauseApp do nothing before then.
     */
    private static GameCanvas gameLoop;
    private Engine engine;

    public void init() {
    	
        instance = this;
        engine = Engine.getInstance();
        // Level sizes its off-screen buffer from these values and MenuScreen sizes its layout
        // fields from them, so they must be set before either object is created; startApp calls
        // init before building the canvas and screen.
        engine.setScreenWidth(320);
        engine.setScreenHeight(240);

        engine.setMidlet(this);
        engine.setFullScreen(false);
        engine.setShowAbout(false);
        engine.setAboutDelay(80);
        engine.setShowLoading(false);
        engine.setLoadingDelay(200);
        Engine.getLaunchOptions().setUseJad(false);

        // The digit keys listed here, 2, 8, 4 and 6, are the same shifts that Level.handleKey
        // combines with the arrow-key masks for up, down, left and right.
        engine.setHelpText("游戏规则："+ "\n" +
                        "游戏中勇士一次只能走一步，而恶魔可以走两步，需要巧妙的利用障碍物牵制住恶魔，顺利让勇士移动到指定地点即可进入下一关卡，若被恶魔抓到，游戏失败。"+ "\n" +
                        "游戏操作："+ "\n" +
                        "2键或上键：上移"+ "\n" +
                        "8键或下键：下移"+ "\n" +
                        "4键或左键：左移"+ "\n" +
                        "6键或右键：右移"+ "\n" +
                        "中键或5键：确认"+ "\n" +
                        "左 软 键 ：选择/菜单"+ "\n" +
                        "右 软 键 ：返回"+ "\n");
        engine.setAboutText("运营公司："+ "\n" +
                        "示例公司"+ "\n" +
                        "客服电话："+ "\n" +
                        "000-00000000");
        engine.setMoreGamesUrl("http://g.10086.cn/gamecms/go/jpgd?cpId=YOUR_CP_ID&contentID=YOUR_CONTENT_ID");

        engine.setRecordName("catdogsssss");
        engine.setRecordValue(0);

        engine.setResourceHandler(Resources.handler);


    }

    public void pauseApp() {

            if (gameLoop != null) {
                gameLoop.setPaused(true);
            }

    }

    public void startApp() {

		// 开启游戏循环
    	if (gameLoop == null) {
            // init runs only inside this first-launch branch, so later resumes leave the Engine
            // settings as they are.
            init();
            // Init gameLoop
            gameLoop = new GameCanvas(this);
            GameCanvas.setScreen(new GameScreen());
            // Create thread gameLoop
            new Thread(gameLoop).start(); //game thread start
            
        }
        // Runs on every start, so resuming after pauseApp clears the pause set there.
        gameLoop.setPaused(false);

		//set as current to display
        try {
            // A failure here is printed and swallowed; the game thread started above keeps
            // running.
            Display.getDisplay(this).setCurrent(gameLoop);//set as current to display
        } catch (Exception exception) {
            System.out.println(new StringBuffer("Exception ").append(exception).toString());
        }
	
	
    }

    public static void quit() {
    instance.destroyApp(true);
    	
        instance.notifyDestroyed();

    }

    /**
     * Empty, so quit amounts to notifyDestroyed.
     */
    public void destroyApp(boolean unconditional) {
    }

    public static GameMidlet getInstance() {
        return instance;
    }
}
