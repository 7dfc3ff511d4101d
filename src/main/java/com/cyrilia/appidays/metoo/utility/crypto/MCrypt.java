/*
 * Encrypts UTF-8 text with AES under the token's bytes and formats bytes as hex.
 */
package com.cyrilia.appidays.metoo.utility.crypto;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the token the server hands out as key, so the server can decrypt what is sent.
 */
public class MCrypt {

	private final SecretKeySpec chiave;

	public MCrypt(String token) {
		// getBytes uses the platform charset; AES takes a key of 16, 24 or 32 bytes, otherwise
		// init throws.
		chiave = new SecretKeySpec(token.getBytes(), "AES");
	}

	public byte[] encrypt(String testo) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.ENCRYPT_MODE, chiave);
		// Padding rounds up to whole 16-byte blocks: 5 bytes give 16, 16 bytes give 32.
		return cipher.doFinal(testo.getBytes("UTF-8"));
	}

	/** Two lowercase hex digits a byte. */
	public static String bytesToHex(byte[] dati) {
		StringBuilder hex = new StringBuilder();
		for (byte b : dati)
			hex.append(String.format("%02x", b & 0xFF));
		return hex.toString();
	}
}
