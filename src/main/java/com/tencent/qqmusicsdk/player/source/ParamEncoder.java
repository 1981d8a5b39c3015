/*
 * Packs two signed ints into one digit string. The string is "1", the width field's length in two
 * digits, "1", the height field's length in two digits, and then each field, which is a sign digit
 * (1 for negative) followed by the absolute value. The result is cut to 19 characters. For
 * example, w=640 and h=-48 give fields "0640" and "148" and the result "1041030640148".
 */
package com.tencent.qqmusicsdk.player.source;

public class ParamEncoder {

	public static String encodePair(int w, int h) {
		// For Integer.MIN_VALUE, -1 * w overflows and stays negative, so the field becomes
		// "1-2147483648".
		String swh = "" + (w<0 ? "1" : "0") + (w<0 ? (-1 * w) : w);
		String shh = "" + (h<0 ? "1" : "0") + (h<0 ? (-1 * h) : h);

		String slw = "" + swh.length();
		String slh = "" + shh.length();

		StringBuffer sb = new StringBuffer();
		sb.append("1");
		if (slw.length() == 1) {
			sb.append("0").append(slw);
		} else if (slw.length() == 2) {
			sb.append(slw);
		} else {
			sb.append("00");
		}
		sb.append("1");
		if (slh.length() == 1) {
			sb.append("0").append(slh);
		} else if (slh.length() == 2) {
			sb.append(slh);
		} else {
			sb.append("00");
		}
		sb.append(swh).append(shh);

		String ret = sb.toString();
		try {
			// Truncation drops trailing characters, which come from the height field first. For
			// example, two 9-digit values give 26 characters before the cut.
			if (ret.length() > 19) {
				ret = ret.substring(0, 19);
			}
		} catch (Exception e) {
		} catch (Error e) {
			e.printStackTrace();
		}
		return ret;
	}

}
