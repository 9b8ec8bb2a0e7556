/*
 * Engine is created on first use and shared by all callers. It holds the game's size, texts, link
 * and font, and it keeps the one saved number in a record store. setRecordName must be called
 * before setRecordValue or saveRecordValue, because record opens the store by that name.
 * setRecordValue loads the number at start, and saveRecordValue overwrites it after each cleared
 * level.
 */
package unnamed;

import javax.microedition.lcdui.Font;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

/**
 * The settings GameMidlet.init gives the game, and the one saved value: the record store named
 * by setRecordName keeps it as its first record.
 */
public class Engine {
	private static Engine instance;
	private static LaunchOptions launchOptions = new LaunchOptions();
	private int screenWidth;
	private int screenHeight;
	private MIDlet midlet;
	private boolean fullScreen;
	private boolean showAbout;
	private int aboutDelay;
	private boolean showLoading;
	private int loadingDelay;
	private String helpText;
	private String aboutText;
	private String moreGamesUrl;
	private String recordName;
	private int recordValue;
	private Resources resourceHandler;
	/**
	 * When true, GameCanvas.keyPressed reads key code -6 as the right soft key and -7 as the left
	 * one.
	 */
	private boolean softKeysSwapped;

	public static Engine getInstance() {
		if (instance == null) {
			instance = new Engine();
		}
		return instance;
	}

	public static LaunchOptions getLaunchOptions() {
		return launchOptions;
	}

	public int getScreenWidth() {
		return this.screenWidth;
	}

	public void setScreenWidth(int screenWidth) {
		this.screenWidth = screenWidth;
	}

	public int getScreenHeight() {
		return this.screenHeight;
	}

	public void setScreenHeight(int screenHeight) {
		this.screenHeight = screenHeight;
	}

	public void setMidlet(MIDlet midlet) {
		this.midlet = midlet;
	}

	public boolean isFullScreen() {
		return this.fullScreen;
	}

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

	public void setShowAbout(boolean showAbout) {
		this.showAbout = showAbout;
	}

	public void setAboutDelay(int aboutDelay) {
		this.aboutDelay = aboutDelay;
	}

	public void setShowLoading(boolean showLoading) {
		this.showLoading = showLoading;
	}

	public void setLoadingDelay(int loadingDelay) {
		this.loadingDelay = loadingDelay;
	}

	public String getHelpText() {
		return this.helpText;
	}

	public void setHelpText(String helpText) {
		this.helpText = helpText;
	}

	public String getAboutText() {
		return this.aboutText;
	}

	public void setAboutText(String aboutText) {
		this.aboutText = aboutText;
	}

	public String getMoreGamesUrl() {
		return this.moreGamesUrl;
	}

	public void setMoreGamesUrl(String moreGamesUrl) {
		this.moreGamesUrl = moreGamesUrl;
	}

	public void setRecordName(String recordName) {
		this.recordName = recordName;
	}

	/**
	 * The value is only the default: a value already saved in the record store wins.
	 */
	public void setRecordValue(int value) {
		this.recordValue = record(value, false);
	}

	public int getRecordValue() {
		return this.recordValue;
	}

	public void saveRecordValue(int value) {
		this.recordValue = record(value, true);
	}

	/**
	 * Reads the saved value, or writes the given one when asked to or when nothing is saved yet.
	 */
	private int record(int value, boolean write) {
		try {
			// Opening with create true makes an empty store the first time, so a missing store is
			// not an error.
			RecordStore store = RecordStore.openRecordStore(this.recordName, true);
			// Only one byte is kept, so values from -128 to 127 come back as given, while 200
			// would be read back as -56.
			byte[] data = new byte[] { (byte) value };
			// An empty store takes the given value even on a read, so the default becomes the
			// saved value. The new record gets id 1, which the two branches below address.
			if (store.getNumRecords() == 0) {
				store.addRecord(data, 0, 1);
			} else if (write) {
				store.setRecord(1, data, 0, 1);
			} else {
				// A read replaces the argument with the stored byte, sign-extended to an int.
				value = store.getRecord(1)[0];
			}
			store.closeRecordStore();
		} catch (RecordStoreException e) {
			// On a store failure the argument is returned unchanged. setRecordValue then keeps its
			// default, and saveRecordValue keeps the new value in memory only.
			System.out.println(new StringBuffer("Record ").append(e).toString());
		}
		return value;
	}

	public void setResourceHandler(Resources resourceHandler) {
		this.resourceHandler = resourceHandler;
	}

	public Font getFont() {
		// The device's default font, which GameScreen draws with and TextBox wraps by.
		return Font.getDefaultFont();
	}

	public boolean isSoftKeysSwapped() {
		return this.softKeysSwapped;
	}
}
