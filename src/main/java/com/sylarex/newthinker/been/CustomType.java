/*
 * Pairs a name with a KeyType; both start null.
 */
package com.sylarex.newthinker.been;

import com.gl.KeyType;

public class CustomType {
    public String name;
    public KeyType keyType;
}
