/*
 * Declares the app's Manifest class with an empty nested permission class.
 */
package com.sylarex.newthinker;

public final class Manifest {
  public static final class permission {
  }
}
