package com.lc.ibps.base.core.encrypt;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

/**
 * Stand-in for the host platform's encryption helper.
 */
public class EncryptUtil {

	/**
	 * SHA-256 hex digest
	 */
	public static String encryptSha256(String s) {
		return Hashing.sha256().hashString(s, StandardCharsets.UTF_8).toString();
	}
}
