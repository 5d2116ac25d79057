/*
 * Empty abstract base for the observer passed to ConditionHandle.init.
 */
package com.gl;

public abstract class ConditionHandleObserver {}
