/*
 * Checks CryptoUtils against CryptoHelper. A password encrypted for a user and dynamic code must
 * come back unchanged through CryptoHelper.decrypt with the key that key() builds. verify must
 * accept a sign result only for the exact token, mac and device it was made from.
 */
package com.yy.hiido.parser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.yy.hiido.util.CryptoHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CryptoUtilsTest {

	/**
	 * The key is the first eight characters of the MD5 digest string of the user, the dynamic code
	 * and a fixed salt, joined in that order.
	 */
	private static String key(String user, String dynCode) throws Exception {
		return CryptoHelper.md5Digest(user + dynCode + "SIGN_SALT_PLACEHOLDER").substring(0, 8);
	}

	@Test
	public void passwordDecryptsWithTheLoginKeyOnly() throws Exception {
		String sent = CryptoUtils.encrypt("alice", "s3cret密码", "123456");
		assertNotEquals("s3cret密码", sent);
		assertEquals("s3cret密码", CryptoHelper.decrypt(sent, key("alice", "123456")));
	}

	@Test
	public void verifyAcceptsOnlyTheKeyThatSignMade() throws Exception {
		String key = CryptoUtils.sign("token", "mac", "device");
		assertTrue(CryptoUtils.verify(key, "token", "mac", "device"));
		assertFalse(CryptoUtils.verify(key, "token", "mac", "other-device"));
		assertFalse(CryptoUtils.verify(CryptoUtils.sign("other", "mac", "device"), "token", "mac", "device"));
	}
}
