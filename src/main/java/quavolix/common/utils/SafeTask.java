/*
 * Runnable template that runs onPreExecute, onExecute and onPostExecute in order and passes any
 * Throwable, Errors included, to onError; a failure in one step skips the steps after it.
 */
package quavolix.common.utils;

public abstract class SafeTask implements Runnable {

    @Override
    public final void run() {
        try {
            onPreExecute();
            onExecute();
            onPostExecute();
        } catch (Throwable e) {
            onError(e);
        }
    }

    protected void onPreExecute() throws Throwable {
        // do nothing
    }

    protected abstract void onExecute() throws Throwable;

    protected void onPostExecute() throws Throwable {
        // do nothing
    }

    protected void onError(Throwable e) {
        // do nothing
    }

}
