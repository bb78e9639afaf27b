/*
 * Gives hex digests and DES encryption of strings. md5Digest and digest share hexDigest, which
 * hashes the UTF-8 bytes and writes each byte as two lowercase hex digits. encrypt and decrypt
 * each build a fresh cipher in des from the key's UTF-8 bytes and pair UTF-8 text with Base64
 * ciphertext, so decrypt reads back what encrypt made with the same key. Every failure reaches the
 * caller as a checked exception.
 */
package com.yy.hiido.util;

import android.util.Base64;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 摘要与DES加解密；密文为Base64文本，密钥为8个字符
 */
public class CryptoHelper {

	/**
	 * ECB with PKCS5 padding pads the plaintext up to the next 8-byte block, adding a full block
	 * when it is already a multiple of 8. ECB needs no IV, so des takes only the mode and the key.
	 */
	private static final String DES = "DES/ECB/PKCS5Padding";

	public static String md5Digest(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		return hexDigest("MD5", text);
	}

	public static String digest(String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		return hexDigest("SHA-1", text);
	}

	public static String encrypt(String text, String key) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchPaddingException, InvalidKeySpecException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
		byte[] bytes = des(Cipher.ENCRYPT_MODE, key).doFinal(text.getBytes("UTF-8"));
		// NO_WRAP keeps the output on one line. Decoding with DEFAULT accepts it, and wrapped
		// input as well.
		return Base64.encodeToString(bytes, Base64.NO_WRAP);
	}

	public static String decrypt(String text, String key) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchPaddingException, InvalidKeySpecException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException {
		byte[] bytes = des(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(text, Base64.DEFAULT));
		return new String(bytes, "UTF-8");
	}

	private static Cipher des(int mode, String key) throws UnsupportedEncodingException, InvalidKeyException,
			NoSuchPaddingException, InvalidKeySpecException, NoSuchAlgorithmException {
		SecretKeyFactory factory = SecretKeyFactory.getInstance("DES");
		Cipher cipher = Cipher.getInstance(DES);
		// DESKeySpec uses the key's first 8 bytes and throws InvalidKeyException when there are
		// fewer, so keys need at least 8 UTF-8 bytes.
		cipher.init(mode, factory.generateSecret(new DESKeySpec(key.getBytes("UTF-8"))));
		return cipher;
	}

	private static String hexDigest(String algorithm, String text) throws UnsupportedEncodingException, NoSuchAlgorithmException {
		byte[] bytes = MessageDigest.getInstance(algorithm).digest(text.getBytes("UTF-8"));
		StringBuilder hex = new StringBuilder();
		for (byte b : bytes) {
			// b & 0xff turns the signed byte into 0..255, so -1 prints as ff rather than ffffffff.
			// The result has 32 hex digits for MD5 and 40 for SHA-1.
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}
}
