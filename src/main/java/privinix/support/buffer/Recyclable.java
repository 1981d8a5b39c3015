/*
 * Base class for objects pooled by ComponentPool, which reads and clears the pooled flag and calls
 * reset when recycling.
 */
package privinix.support.buffer;

public abstract class Recyclable {
    public volatile boolean pooled = false;
    public abstract void reset();
}
