// Stand-in for Play Core's OnFailureListener: hears a failed task. Not the real library.
package com.google.android.play.core.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
