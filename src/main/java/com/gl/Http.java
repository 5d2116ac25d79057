/*
 * Abstract GET call taking a URL and the HttpCallback to report to.
 */
package com.gl;

public abstract class Http {

    public abstract void get(String url, HttpCallback callback);
}
