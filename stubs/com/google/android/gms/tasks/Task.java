// Stand-in for the Google Play services Tasks API (not the real one): only the members this project calls.
// Every task is already completed successfully.
package com.google.android.gms.tasks;

public class Task<TResult> {

    public boolean isSuccessful() {
        return true;
    }

    public Task<TResult> addOnCompleteListener(OnCompleteListener<TResult> listener) {
        listener.onComplete(this);
        return this;
    }
}
