package com.tornenex.tracker.utils;

import org.json.JSONObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Static helpers for checking phone numbers, reading optional JSON fields and hashing to MD5 hex.
 */
public class Util {

	/** A mainland mobile number: 11 digits starting with 1. */
	public static boolean isPhoneNumber(String number) {
		// "13912345678" passes; "23912345678" and ten-digit numbers fail.
		return number != null && number.matches("1\\d{10}");
	}

	/** The key's value, or null when the key is missing. */
	public static String getStringFromJson(JSONObject json, String key) {
		return json.optString(key, null);
	}

	/** The key's value, or -1 when the key is missing or no number. */
	public static int getIntegerFromJson(JSONObject json, String key) {
		// A string value such as "5" is converted; "x" gives -1.
		return json.optInt(key, -1);
	}

	/** The MD5 of the UTF-8 bytes, in lower-case hex. */
	public static String MD5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			// %032x adds back the leading zeros that BigInteger drops, so the result is always 32
			// characters.
			return String.format("%032x", new BigInteger(1, digest));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
