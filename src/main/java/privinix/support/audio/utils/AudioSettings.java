/*
 * Plain holder pairing a label string with an enabled flag.
 */
package privinix.support.audio.utils;

public class AudioSettings {
	public String label;
	public boolean enabled;
}
