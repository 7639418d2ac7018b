package com.pritalio.socialnetwork.bean;

import java.util.HashMap;
import java.util.Map;

public enum SNWActivityType {
	fb_share, fb_invite, line_invite;

	private static Map<SNWActivityType, Integer> valueMap = new HashMap<SNWActivityType, Integer>();

	private SNWActivityType() {
	}

	static {
		valueMap.put(fb_share, 1);
		valueMap.put(fb_invite, 2);
		valueMap.put(line_invite, 3);
	}

	/**
	 * Returns the number stored in valueMap: fb_share 1, fb_invite 2, line_invite 3. A new
	 * constant needs an entry there, or unboxing null throws.
	 */
	public int getValue() {
		return valueMap.get(this);
	}
}
