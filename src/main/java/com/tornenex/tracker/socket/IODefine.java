package com.tornenex.tracker.socket;

import java.util.Arrays;

/**
 * Writes a phone number's decimal digits packed into a fixed-size byte array.
 */
public class IODefine {

	/**
	 * Packs the number's digits two to a byte, first digit in the high half; unused halves are 0xF.
	 */
	public static void PhoneString2BCD(String phone, byte[] bcd) {
		Arrays.fill(bcd, (byte) 0xFF);
		// "139" in two bytes gives 0x1F, then 0x13, then 0x9F in the second byte; digits beyond
		// twice the array length are dropped.
		for (int i = 0; i < phone.length() && i / 2 < bcd.length; i++) {
			int digit = phone.charAt(i) - '0';
			if (i % 2 == 0) {
				bcd[i / 2] = (byte) ((digit << 4) | 0x0F);
			} else {
				bcd[i / 2] = (byte) ((bcd[i / 2] & 0xF0) | digit);
			}
		}
	}
}
