package com.beltetix.math.task;

/**
 * A piece of work for TaskRunner, on the pool or the main thread.
 */
public abstract class BaseTask implements Runnable {
    public abstract void work();

    @Override
    public void run() {
        work();
    }
}
