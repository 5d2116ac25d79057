/*
 * Filters a device list down to entries whose device type is exactly "M" or "F". A null or empty
 * input returns null, while a non-empty list with no match returns a new empty list.
 */
package com.garrafen.support.jdplay.internal;

import com.garrafen.support.jdplay.api.data.JdDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class JDDeviceUtils {

	private static final String TAG = "JDDeviceUtils";

	public static List<JdDeviceInfo> filterGroupedDatas(List<JdDeviceInfo> datas) {
		if (datas == null || datas.size() == 0)
			return null;

		List<JdDeviceInfo> result = new ArrayList<JdDeviceInfo>();
		for (JdDeviceInfo data : datas) {
			if (data.getDeviceType() != null && (data.getDeviceType().equals("M") || data.getDeviceType().equals("F"))) {
				result.add(data);
			}
		}

		return result;
	}
}
