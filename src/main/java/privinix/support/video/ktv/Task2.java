/*
 * Abstract chain step: execute may throw any Throwable; onComplete is an empty hook; setError
 * stores a failure.
 */
package privinix.support.video.ktv;

public abstract class Task2 {

    private Throwable error;
    public abstract void execute(KtvPlayRequestChain chain) throws Throwable;
    public void onComplete(KtvPlayRequestChain chain) {

    }

    void setError(Throwable error) {
        this.error = error;
    }

}
