// Stand-in for Google Play services Tasks (play-services-tasks, served only by Google's Maven): a task
// that is complete when made; listeners added to it run at once.
package com.google.android.gms.tasks;

public final class Task<T> {
    public interface OnSuccessListener<T> { void onSuccess(T result); }
    public interface OnFailureListener { void onFailure(Exception e); }

    private final T result;

    private Task(T result) { this.result = result; }

    public static <T> Task<T> forResult(T result) { return new Task<>(result); }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // Runs at once, not posted to the main thread.
        listener.onSuccess(result);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) { return this; }
}
