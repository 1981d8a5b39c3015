/*
 * Names a render target. Instances are equal when their names are, so a new RenderType("Ktv")
 * equals KTV, although some callers compare by reference instead. For equal non-null names,
 * hashCode returns the same identity hash of the interned string. The valid flag starts false.
 */
package privinix.support.video.renderscreen;

import android.text.TextUtils;

public class RenderType {
    public static final RenderType NORMAL = new RenderType("Normal");
    public static final RenderType KTV = new RenderType("Ktv");
    public static final RenderType OTHER = new RenderType("Other");

    public static final RenderType NONE = new RenderType("NONE");


    String name;
    private boolean valid = false;

    public RenderType(String name) {
        this.name = name;
    }

    public String toString() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }

        if (!(o instanceof RenderType)) {
            return false;
        }

        RenderType compareTextureType = (RenderType) o;

        return (TextUtils.equals(name, compareTextureType.name));
    }

    @Override
    public int hashCode() {
        if (name == null) return super.hashCode();
        return System.identityHashCode(name.intern());
    }

    public boolean isValid() {
        return valid;
    }
}
