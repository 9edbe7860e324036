package com.dorvetra.support;

/*
 * Converts between the commands as written ("3A 00 00") and their bytes.
 */
public class HexUtils {

	// Reads hex pairs; the spaces between them are skipped.
	public static byte[] hexToBytes(String hex) {
		String digits = hex.replaceAll("\\s", "");
		byte[] bytes = new byte[digits.length() / 2];
		for (int x = 0; x < bytes.length; x++) {
			bytes[x] = (byte) Integer.parseInt(digits.substring(2 * x, 2 * x + 2), 16);
		}
		return bytes;
	}

	// Writes uppercase hex pairs with a space between them.
	public static String bytesToHex(byte[] bytes) {
		StringBuilder hex = new StringBuilder();
		for (int x = 0; x < bytes.length; x++) {
			if (x != 0) {
				hex.append(' ');
			}
			hex.append(String.format("%02X", bytes[x]));
		}
		return hex.toString();
	}
}
