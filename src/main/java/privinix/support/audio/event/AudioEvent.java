/*
 * Copies an Android Message into a plain event that can be compared, hashed and printed.
 * fromMessage fills action, tag, data, arg1 and arg2, leaving arg3 at 0; equals and hashCode use
 * action, the three int arguments and tag but not data, while toString includes data.
 */
package privinix.support.audio.event;

import android.os.Bundle;
import android.os.Message;

import java.util.Arrays;

/**
 * Audio event built from a {@link Message}.
 */
public class AudioEvent {
    public int action;
    public Object tag;
    public int arg1;
    public int arg2;
    public int arg3;
    private Bundle data;

    public static AudioEvent fromMessage(Message msg) {
        AudioEvent event = new AudioEvent();
        event.action = msg.what;
        event.tag = msg.obj;
        // Message.getData creates an empty Bundle when the message has none, so data is not null
        // after fromMessage.
        event.data = msg.getData();
        event.arg1 = msg.arg1;
        event.arg2 = msg.arg2;
        return event;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof AudioEvent)) {
            return false;
        }
        AudioEvent audioEvent = (AudioEvent) o;
        return this.action == audioEvent.action && this.arg2 == audioEvent.arg2 && this.arg1 == audioEvent.arg1 && this.arg3 == audioEvent.arg3 && objectsEqual(this.tag, audioEvent.tag);
    }

    private static boolean objectsEqual(Object obj, Object obj2) {
        // Null-safe comparison: two nulls match, while a null and a non-null never do.
        return obj == obj2 || (obj != null && obj.equals(obj2));
    }

    @Override
    public int hashCode() {
        // Leaves data out, as equals does, so equal events get the same hash code.
        return Arrays.hashCode(new Object[]{Integer.valueOf(this.action), this.tag, Integer.valueOf(this.arg2), Integer.valueOf(this.arg1), Integer.valueOf(this.arg3)});
    }

    @Override
    public String toString() {
        return "AudioEvent{action=" + this.action + ", tag=" + this.tag + ", data=" + this.data + ", arg2=" + this.arg2 + ", arg1=" + this.arg1 + ", arg3=" + this.arg3 + '}';
    }
}
