/*
 * Holds one constant: a boxed Boolean named enabled, set to false.
 */
package privinix.support.video;

public final class VideoDefaults {

    public static final Boolean enabled = false;
}
