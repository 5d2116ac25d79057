/*
 * Three levels ordered LOW, MEDIUM, HIGH, so compareTo follows that order.
 */
package com.sylarex.newthinker.enumdata;

public enum Rate {
  LOW,
  MEDIUM,
  HIGH
}
