/*
 * Synchronized holder that returns the default whenever no value is set, so setValue(null) behaves
 * like clearValue.
 */
package quavolix.common.cache;

public class ValueHolder<T> {
    public T defaultValue;
    private T value;

    public ValueHolder(T defVal) {
        defaultValue = defVal;
    }

    public synchronized void setValue(T val) {
        value = val;
    }

    public synchronized T getValue() {
        if (value == null) {
            return defaultValue;
        }
        return value;
    }

    public synchronized void clearValue() {
        value = null;
    }
}
