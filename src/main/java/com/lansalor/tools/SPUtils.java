/*
 * Reads and writes string values in one private SharedPreferences file. Every write uses commit,
 * which blocks until the file is saved; its boolean result is ignored.
 */
package com.lansalor.tools;

import android.content.Context;
import android.content.SharedPreferences;

import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Map;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

/**
 * SharedPreferences保存用户信息
 */
public class SPUtils {

	private static final String FILE_NAME = "lansalor_data";

	private static SharedPreferences sp(Context context) {
		return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	public static void put(Context context, String key, String value) {
		sp(context).edit().putString(key, value).commit();
	}

	/**
	 * Keeps a password only as a salted PBKDF2 digest ("salt:digest" in hex), never the password itself.
	 */
	public static void putPassword(Context context, String key, String password) {
		try {
			byte[] salt = new byte[16];
			// A new random salt on each call gives the same password a different stored value each
			// time, so checking a password needs the stored salt.
			new SecureRandom().nextBytes(salt);
			byte[] digest = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
					.generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
			// %032x and %064x restore the leading zeros that BigInteger drops. This keeps the salt
			// at 32 hex digits and the digest at 64, so splitting at ':' recovers both exactly.
			put(context, key, String.format("%032x:%064x", new BigInteger(1, salt), new BigInteger(1, digest)));
		} catch (GeneralSecurityException e) {
			// A missing algorithm or a rejected key spec surfaces as an unchecked exception, and
			// nothing is stored.
			throw new IllegalStateException(e);
		}
	}

	public static void put(Context context, Map<String, String> map) {
		SharedPreferences.Editor editor = sp(context).edit();
		for (Map.Entry<String, String> entry : map.entrySet()) {
			editor.putString(entry.getKey(), entry.getValue());
		}
		editor.commit();
	}

	public static Object get(Context context, String key) {
		// Values are stored only as strings; a missing key gives null.
		return sp(context).getString(key, null);
	}

	public static boolean contains(Context context, String key) {
		return sp(context).contains(key);
	}

	public static void clear(Context context) {
		sp(context).edit().clear().commit();
	}
}
