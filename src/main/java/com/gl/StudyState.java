/*
 * Enumerates four end results: one success and three ways of not completing.
 */
package com.gl;

public enum StudyState {
    SUCCESS,
    FAILED,
    TIMEOUT,
    CANCEL,
}
