/*
 * Runs compute() through call() and returns its result, unless release() has already been called,
 * in which case consumeResult disposes of the result and null is returned. A result that call()
 * did return also stays held, so a later release() passes it to consumeResult too. The lock orders
 * these two paths.
 */
package privinix.support.audio;

import java.util.concurrent.Callable;

public abstract class ReleasableCallable<V> implements Callable<V> {

    private boolean released = false;
    private Object lock = new Object();
    V result = null;

    protected abstract void consumeResult(final V value);

    protected abstract V compute();

    public final void release() {
        synchronized (lock) {
            released = true;
            if (result != null) {
                consumeResult(result);
                result = null;
            }
        }
    }

    @Override
    public final V call() throws Exception {
        final V computed = compute();
        synchronized (lock) {
            result = computed;
            if (released) {
                if (result != null) {
                    consumeResult(result);
                }
                result = null;
            }
            return result;
        }
    }
}
