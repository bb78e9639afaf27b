/*
 * Derives keys and signatures from MD5 digests, through CryptoHelper, of request fields mixed with
 * a fixed salt string. encrypt and decrypt use an 8-character prefix of a digest as the cipher
 * key, while sign and verify compare whole digests.
 */
package com.yy.hiido.parser;

import com.yy.hiido.util.CryptoHelper;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class CryptoUtils {
	public static String decrypt(String value) throws UnsupportedEncodingException, InvalidKeyException, NoSuchPaddingException,
			InvalidKeySpecException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
		String key = CryptoHelper.md5Digest("SIGN_SALT_PLACEHOLDER");
		// The key here never changes: it is the first 8 characters of the digest of the salt
		// alone.
		String decrypted = CryptoHelper.decrypt(value, key.substring(0, 8));
		return decrypted;
	}

	public static String encrypt(String platId, String gid, String channel) {
		String cryptoKey = "";
		try {
			// The key depends on platId and channel and is lowercased before the cut to 8
			// characters; any failure is printed and returns an empty string.
			String key = CryptoHelper.md5Digest(new StringBuffer().append(platId).append(channel).append("SIGN_SALT_PLACEHOLDER").toString()).toLowerCase().substring(0, 8);
			cryptoKey = CryptoHelper.encrypt(gid, key);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return cryptoKey;
	}

	public static String sign(String platId, String versions, String channels) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		String str = platId + "SIGN_SALT_PLACEHOLDER" + versions + channels;
		String result = CryptoHelper.md5Digest(str);
		return result;
	}

	/**
	 * Recomputes the digest from the same fields and compares it with the given one; a null sign
	 * gives false, not an exception.
	 */
	public static boolean verify(String sign, String platId, String versionId, String channelId) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		String hex = sign(platId, versionId, channelId);
		return hex.equals(sign);
	}
}
