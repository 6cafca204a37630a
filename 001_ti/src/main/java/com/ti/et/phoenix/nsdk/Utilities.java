package com.ti.et.phoenix.nsdk;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.nio.CharBuffer;
import java.nio.ByteBuffer;
import java.util.EnumSet;

/**
 * Helpers of the script editor: little-endian byte conversions for the handheld's image strings,
 * enum sets as bit maps (bit n for the constant of ordinal n) for the engine, and the hash a
 * script password is kept as.
 */
public final class Utilities {

	private static final char[] HEX = "0123456789abcdef".toCharArray();

	private Utilities() {
	}

	/**
	 * Little-endian: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
	 */
	public static byte[] int32ToByteArray(int value) {
		return new byte[] { (byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24) };
	}

	/**
	 * Only the low 16 bits are kept: 0x1234 gives {0x34, 0x12}.
	 */
	public static byte[] int16ToByteArray(int value) {
		return new byte[] { (byte) value, (byte) (value >>> 8) };
	}

	public static <E extends Enum<E>> int EnumSetToBitMap(EnumSet<E> set) {
		int bits = 0;
		for (E e : set) {
			// Java masks an int shift to 5 bits, so only ordinals 0 to 31 get their own bit.
			bits |= 1 << e.ordinal();
		}
		return bits;
	}

	public static <E extends Enum<E>> EnumSet<E> bitMapToEnumSet(Class<E> type, int bits) {
		EnumSet<E> set = EnumSet.noneOf(type);
		for (E e : type.getEnumConstants()) {
			// Bits that match no constant are ignored.
			if ((bits & (1 << e.ordinal())) != 0) {
				set.add(e);
			}
		}
		return set;
	}

	/**
	 * The SHA-256 hash of a password's UTF-8 bytes, as 64 lower-case hex characters, so that the
	 * document keeps no password in plain text.
	 */
	public static char[] getCharArrayHash(char[] password) {
		try {
			ByteBuffer bytes = StandardCharsets.UTF_8.encode(CharBuffer.wrap(password));
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(bytes);
			byte[] hash = digest.digest();
			char[] result = new char[hash.length * 2];
			for (int i = 0; i < hash.length; i++) {
				// The & 0xF drops the sign bits of a negative byte: (byte) 0xA3 gives 'a', '3'.
				result[2 * i] = HEX[(hash[i] >> 4) & 0xF];
				result[2 * i + 1] = HEX[hash[i] & 0xF];
			}
			return result;
		} catch (NoSuchAlgorithmException e) {
			// Every Java platform must provide SHA-256, so this is not expected to happen.
			throw new IllegalStateException(e);
		}
	}
}
