/*
 * Ordinals are INSERT 0, UPDATE 1 and DELETE 2.
 */
package com.gl;

/**
 * Kind of change a set request or its reply carries; receivers get it as an ordinal, so the order is fixed.
 */
public enum ActionFullType {
    INSERT,
    UPDATE,
    DELETE,
}
