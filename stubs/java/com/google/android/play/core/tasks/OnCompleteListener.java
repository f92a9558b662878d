// Stand-in for Play Core 1.x (com.google.android.play.core), which no registry serves here.
package com.google.android.play.core.tasks;

public interface OnCompleteListener<ResultT> {
    void onComplete(Task<ResultT> task);
}
