package com.galvirex.utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Resolves once, either by resolve() or when every Runnable handed out by defer() has run. The
 * Runnables given to onResolved() run on resolution, or at once when it is already resolved.
 */
public class Async {

    private int mDeferred;
    private boolean mResolved;
    private final List<Runnable> mOnResolved = new ArrayList<Runnable>();

    public Runnable defer() {
        mDeferred++;
        return new Runnable() {
            @Override
            public void run() {
                if (--mDeferred == 0) {
                    resolve();
                }
            }
        };
    }

    public void resolve() {
        if (!mResolved) {
            mResolved = true;
            for (Runnable runnable : mOnResolved) {
                runnable.run();
            }
            mOnResolved.clear();
        }
    }

    public void onResolved(Runnable runnable) {
        if (mResolved) {
            runnable.run();
        } else {
            mOnResolved.add(runnable);
        }
    }
}
