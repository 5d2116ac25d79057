package com.gl;

/**
 * Outcome of a device operation-authority check.
 */
public enum OperationAuthorityStatus {
}
