package com.gl;

/**
 * Async task executor.
 */
public abstract class EventLoop {
    /**
     * Implementations decide which thread runs the task and when.
     */
    public abstract void post(AsyncTask task);
}
