/*
 * Callback that receives the key code string produced for the current air-conditioner state.
 */
package com.sylarex.newthinker.action.fragment;

public interface CodeResultListener {

	public void onResult(String code);

}
