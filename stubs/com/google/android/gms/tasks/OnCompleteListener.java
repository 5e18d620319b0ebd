// Stand-in for the Google Play services Tasks API (not the real one): only the members this project calls.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {

    void onComplete(Task<TResult> task);
}
