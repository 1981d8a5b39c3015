/*
 * An immutable pair of values with one mutable, volatile boolean flag per element, where equality
 * covers both values and both flags. copyOf makes a new pair that holds the same two element
 * references and copies the current flags.
 */
package privinix.support.audio.devices;

import com.tencent.karaoketv.audiochannel.AudioOutputInstaller;
import com.tencent.karaoketv.audiochannel.AudioReceiverInstaller;

import java.util.Objects;

/**
 * 带标记的键值对
 */
public class FlaggedPair<F, S> {
    private final F first;
    private final S second;

    /**
     * Volatile so a flag set on one thread is seen by reads on another; both flags start false.
     */
    private volatile boolean firstFlag = false;
    private volatile boolean secondFlag = false;

    public FlaggedPair(F first, S second) {
        this.first = first;
        this.second = second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FlaggedPair)) {
            return false;
        }

        FlaggedPair<?, ?> other = (FlaggedPair<?, ?>) o;
        // Equal only when both elements match by Objects.equals and both flags match, so changing
        // a flag changes the result.
        return other.firstFlag == firstFlag
                && other.secondFlag == secondFlag
                && Objects.equals(other.first, first)
                && Objects.equals(other.second, second);

    }

    @Override
    public int hashCode() {
        // Hashes only the elements, using 0 for null, so equal pairs share a hash and flipping a
        // flag leaves the hash unchanged; because XOR is symmetric, (a, b) and (b, a) hash alike.
        return (first == null ? 0 : first.hashCode())
                ^ (second == null ? 0 : second.hashCode());
    }

    @Override
    public String toString() {
        // Shows each element next to its flag, e.g. "@{x=true, y=false}".
        return "@{" + first + "=" + firstFlag + ", " + second + "=" + secondFlag +"}";
    }

    public static <A, B> privinix.support.audio.devices.FlaggedPair<A, B> of(A a, B b) {
        return new privinix.support.audio.devices.FlaggedPair<A, B>(a, b);
    }

    public F getFirst() {
        return first;
    }

    public S getSecond() {
        return second;
    }

    public boolean isFirstFlag() {
        return firstFlag;
    }

    public boolean isSecondFlag() {
        return secondFlag;
    }

    public void setFirstFlag(boolean firstFlag) {
        this.firstFlag = firstFlag;
    }

    public void setSecondFlag(boolean secondFlag) {
        this.secondFlag = secondFlag;
    }


    /**
     * 拷贝一个新的标记对象
     */
    public static FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> copyOf(
            FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> orig) {

        // A null pair copies to null.
        if (orig == null) {
            return null;
        }

        FlaggedPair<? extends AudioReceiverInstaller, ? extends AudioOutputInstaller> ret =
                of(orig.first, orig.second);

        ret.setFirstFlag(orig.firstFlag);
        ret.setSecondFlag(orig.secondFlag);

        return ret;
    }

}
