/*
 * Callback that hands one String result back through onResult.
 */
package com.sylarex.newthinker.update;

public interface StringCallback {

	public void onResult(String result);

}
