package com.pritalio.googlepay.efuntask;

/** Whether the current payment has ended (set by the purchase tasks). */
public class EndFlag {
	private static boolean endFlag = true;

	public static void setEndFlag(boolean end) {
		endFlag = end;
	}

	public static boolean isEndFlag() {
		return endFlag;
	}
}
