/*
 * Eleven direction, zoom and stop values; ordinals run from up at 0 to stop at 10.
 */
package com.sylarex.newthinker.data;

public enum Cloud {
	up, down, left, right, leftUp, rightUp, leftDown, RightDown, zoomin, zoomout, stop
}
