package unnamed;

/**
 * How the MIDlet was launched. GameMidlet.init switches the JAD reading off.
 */
public class LaunchOptions {
	private boolean useJad;

	public void setUseJad(boolean useJad) {
		this.useJad = useJad;
	}
}
