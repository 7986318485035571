// Stand-in for Play Core's OnCompleteListener: hears a finished task. Not the real library.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
