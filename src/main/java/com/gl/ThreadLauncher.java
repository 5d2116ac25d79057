/*
 * Abstract hook that receives a thread name and an AsyncTask to start. Implementations decide how
 * the thread is created.
 */
package com.gl;

public abstract class ThreadLauncher
{
  public abstract void startThread(String name, AsyncTask task);
}
