/*
 * Converts between raw bytes and standard padded Base64 text using two lookup tables that the
 * static initializer fills before any call. encodeTable maps 6-bit values to alphabet characters,
 * and decodeTable maps ASCII codes back to values, with -1 for anything outside the alphabet.
 * encode packs each 3 input bytes into 4 characters and pads a short final group with '='. decode
 * strips spaces, tabs, CR and LF and checks each 4-character group. It builds a String from the
 * decoded bytes with the platform default charset, and returns null on malformed input.
 */
package com.EldaLio.utils;

public final class Base64Codec {
	private static final char paddingChar = '=';
	private static final int bitsPerGroup = 24;
	private static final int bitsPerHalfGroup = 16;
	private static final int charsPerHalfGroup = 4;
	private static final int bitsPerByte = 8;
	private static final int signBitMask = -128;

	/**
	 * Indexed by a 6-bit value from 0 to 63; entries 62 and 63 depend on urlSafe.
	 */
	private static final char[] encodeTable = new char[64];
	/**
	 * Covers only 7-bit ASCII, so a character must be checked to be below 128 before it is used as
	 * an index.
	 */
	private static final byte[] decodeTable = new byte[128];

	private static final int asciiTableSize = 128;
	/**
	 * Fixed at false, so encoding emits '+' and '/'. decodeTable accepts only '+' and '/' for
	 * values 62 and 63 in either case.
	 */
	private static final boolean urlSafe = false;
	private static final int base64TableSize = 64;

	/** Compacts the array in place, dropping whitespace, and returns the new length. */
	private static int stripWhitespace(char chars[]) {
		if (chars == null)
			return 0;
		int i = 0;
		int size = 0;
		char ac[] = chars;
		int j = ac.length;
		for (int k = 0; k < j; k++) {
			char c = ac[k];
			if (!isWhitespace(c)) {
				// The write index i never passes the read index, so copying forward never
				// overwrites a character not yet read. Entries past the returned length keep their
				// old contents.
				chars[i] = chars[size];
				i++;
			}
			size++;
		}

		return i;
	}

	public static String decode(String base64String) {
		if (base64String == null)
			return null;
		char[] base64Chars = base64String.toCharArray();
		int base64CharsSize = stripWhitespace(base64Chars);
		// The length is counted after whitespace removal. Anything but a multiple of 4 returns
		// null, and empty or all-whitespace input decodes to the empty string.
		if (base64CharsSize % 4 != 0)
			return null;
		int numberQuadruple = base64CharsSize / 4;
		if (numberQuadruple == 0)
			return "";
		// Sized as if every group yields 3 bytes; the padded cases below copy into a shorter
		// array.
		byte decodedData[] = new byte[numberQuadruple * 3];
		int i;
		int encodedIndex = 0;
		int decodedIndex = 0;
		// Every group except the last must be four alphabet characters. '=' maps to -1 in
		// decodeTable, so padding anywhere before the final group returns null.
		for (i = 0; i < numberQuadruple - 1; i++) {
			int j = encodedIndex++;
			char c1 = base64Chars[j];
			if (!isBase64Char(c1))
				return null;
			j = encodedIndex++;
			char c2 = base64Chars[j];
			if (!isBase64Char(c2))
				return null;
			j = encodedIndex++;
			char c3 = base64Chars[j];
			if (!isBase64Char(c3))
				return null;
			j = encodedIndex++;
			char c4 = base64Chars[j];
			if (!isBase64Char(c4))
				return null;
			byte byte1 = decodeTable[c1];
			byte byte2 = decodeTable[c2];
			byte byte3 = decodeTable[c3];
			byte byte4 = decodeTable[c4];
			j = decodedIndex++;
			// Table values are 0..63 and never negative, so these shifts cannot sign-extend. Byte
			// one is c1's 6 bits plus c2's top 2, byte two is c2's low 4 plus c3's top 4, and byte
			// three is c3's low 2 plus c4.
			decodedData[j] = (byte) (byte1 << 2 | byte2 >> 4);
			j = decodedIndex++;
			decodedData[j] = (byte) ((byte2 & 0xf) << 4 | byte3 >> 2 & 0xf);
			j = decodedIndex++;
			decodedData[j] = (byte) (byte3 << 6 | byte4);
		}

		// The final group is handled on its own because its last two characters may be padding;
		// its first two must still be alphabet characters.
		int j = encodedIndex++;
		char c1 = base64Chars[j];
		if (!isBase64Char(c1))
			return null;
		j = encodedIndex++;
		char c2 = base64Chars[j];
		if (!isBase64Char(c2))
			return null;
		byte byte1 = decodeTable[c1];
		byte byte2 = decodeTable[c2];
		j = encodedIndex++;
		char c3 = base64Chars[j];
		j = encodedIndex++;
		char c4 = base64Chars[j];
		if (isBase64Char(c3) && isBase64Char(c4)) {
			byte byte3 = decodeTable[c3];
			byte byte4 = decodeTable[c4];
			decodedData[decodedIndex++] = (byte) (byte1 << 2 | byte2 >> 4);
			decodedData[decodedIndex++] = (byte) ((byte2 & 0xf) << 4
					| byte3 >> 2 & 0xf);
			decodedData[decodedIndex++] = (byte) (byte3 << 6 | byte4);
			return new String(decodedData);
		}
		// last quadruple ends with "=="
		if (isPadding(c3) && isPadding(c4)) {
			// With "==" only 8 bits are carried, so the low 4 bits of the second character must be
			// zero or null is returned.
			if ((byte2 & 0xf) != 0)
				return null;
			// Here i equals numberQuadruple - 1, so i * 3 full bytes are copied and decodedIndex
			// already points at the slot for the extra byte.
			byte decodedData2[] = new byte[i * 3 + 1];
			System.arraycopy(decodedData, 0, decodedData2, 0, i * 3);
			decodedData2[decodedIndex] = (byte) (byte1 << 2 | byte2 >> 4);
			return new String(decodedData2);
		}
		// last quadruple ends with a single "="
		if (!isPadding(c3) && isPadding(c4)) {
			// Example "TWE=": T=19, W=22, E=4 give 19<<2|22>>4 = 77 and (22&15)<<4|4>>2 = 97, i.e.
			// bytes 77,97 ("Ma"). The low 2 bits of E are 0, so the check passes.
			byte byte3 = decodeTable[c3];
			if ((byte3 & 3) != 0)
				return null;
			byte decodedData2[] = new byte[i * 3 + 2];
			System.arraycopy(decodedData, 0, decodedData2, 0, i * 3);
			decodedData2[decodedIndex++] = (byte) (byte1 << 2 | byte2 >> 4);
			decodedData2[decodedIndex] = (byte) ((byte2 & 0xf) << 4
					| byte3 >> 2 & 0xf);
			return new String(decodedData2);
		}
		// Any other ending, such as '=' followed by an alphabet character, is rejected.
		return null;
	}

	public static String encode(byte plain[]) {
		if (plain == null)
			return null;
		int plainLength = plain.length;
		// Measuring in bits lets the remainder modulo 24 show whether 0, 1 or 2 bytes (0, 8 or 16
		// bits) are left over after the full groups.
		int bits = plainLength * bitsPerByte;
		if (bits == 0)
			return "";
		int completeSets = bits / bitsPerGroup;
		int totalSets = completeSets;
		if (bits % bitsPerGroup != 0)
			totalSets++;
		// One 4-character group per started 3-byte block, so the output length is always a
		// multiple of 4.
		char encodedChars[] = new char[totalSets * charsPerHalfGroup];
		int encodedIndex = 0;
		int decodedIndex = 0;
		for (int i = 0; i < completeSets; i++) {
			int j = decodedIndex++;
			byte by1 = plain[j];
			j = decodedIndex++;
			byte by2 = plain[j];
			j = decodedIndex++;
			byte by3 = plain[j];
			byte b1 = (byte) (by2 & 0xf);
			byte b2 = (byte) (by1 & 3);
			// Java bytes are signed, so by1 >> 2 sign-extends for values of 128 and above, and XOR
			// with 0xc0 clears the copied bits. E.g. byte -1 gives -1 >> 2 = -1, and ^0xc0 then
			// cast leaves 0x3f = 63. b4 and b5 use matching masks for shifts of 4 and 6.
			byte b3 = (by1 & 0xffffff80) != 0 ? (byte) (by1 >> 2 ^ 0xc0)
					: (byte) (by1 >> 2);
			byte b4 = (by2 & 0xffffff80) != 0 ? (byte) (by2 >> 4 ^ 0xf0)
					: (byte) (by2 >> 4);
			byte b5 = (by3 & 0xffffff80) != 0 ? (byte) (by3 >> 6 ^ 0xfc)
					: (byte) (by3 >> 6);
			j = encodedIndex++;
			encodedChars[j] = encodeTable[b3];
			j = encodedIndex++;
			encodedChars[j] = encodeTable[b4 | b2 << 4];
			j = encodedIndex++;
			encodedChars[j] = encodeTable[b5 | b1 << 2];
			j = encodedIndex++;
			// Masking with 0x3f keeps the low 6 bits and is never negative, so no sign correction
			// is needed.
			encodedChars[j] = encodeTable[by3 & 0x3f];
		}

		// With one byte left, its 8 bits become two characters, the second holding the low 2 bits
		// shifted up over zeros, followed by two '=' characters.
		if (bits % bitsPerGroup == bitsPerByte) {
			int j = decodedIndex++;
			byte by = plain[j];
			byte b1 = (byte) (by & 3);
			byte b2 = (by & 0xffffff80) != 0 ? (byte) (by >> 2 ^ 0xc0)
					: (byte) (by >> 2);
			j = encodedIndex++;
			encodedChars[j] = encodeTable[b2];
			j = encodedIndex++;
			encodedChars[j] = encodeTable[b1 << 4];
			j = encodedIndex++;
			encodedChars[j] = paddingChar;
			j = encodedIndex++;
			encodedChars[j] = paddingChar;
		} else if (bits % bitsPerGroup == bitsPerHalfGroup) {
			int j = decodedIndex++;
			byte by1 = plain[j];
			j = decodedIndex++;
			byte by2 = plain[j];
			byte b1 = (byte) (by2 & 0xf);
			byte b2 = (byte) (by1 & 3);
			byte b3 = (by1 & 0xffffff80) != 0 ? (byte) (by1 >> 2 ^ 0xc0)
					: (byte) (by1 >> 2);
			byte b4 = (by2 & 0xffffff80) != 0 ? (byte) (by2 >> 4 ^ 0xf0)
					: (byte) (by2 >> 4);
			j = encodedIndex++;
			encodedChars[j] = encodeTable[b3];
			j = encodedIndex++;
			encodedChars[j] = encodeTable[b4 | b2 << 4];
			j = encodedIndex++;
			encodedChars[j] = encodeTable[b1 << 2];
			j = encodedIndex++;
			encodedChars[j] = paddingChar;
		}
		return new String(encodedChars);
	}

	private static boolean isWhitespace(char ch) {
		return ch == ' ' || ch == '\r' || ch == '\n' || ch == '\t';
	}

	private static boolean isPadding(char ch) {
		return ch == paddingChar;
	}

	private static boolean isBase64Char(char ch) {
		// The range check runs first so decodeTable is never indexed with a character of 128 or
		// above.
		return ch < '\200' && decodeTable[ch] != -1;
	}

	static {
		// Every entry starts at -1 so characters left unset fail isBase64Char.
		int i = 0;
		for (i = 0; i < asciiTableSize; i++)
			decodeTable[i] = -1;

		// Uses the standard order: A-Z get 0..25, a-z 26..51, 0-9 52..61, '+' 62 and '/' 63.
		// encodeTable below holds the inverse mapping.
		for (i = 'Z'; i >= 'A'; i--)
			decodeTable[i] = (byte) (i - 65);

		for (i = 'z'; i >= 'a'; i--)
			decodeTable[i] = (byte) (i - 97 + 26);

		for (i = '9'; i >= '0'; i--)
			decodeTable[i] = (byte) (i - 48 + 52);

		decodeTable['+'] = 62;
		decodeTable['/'] = 63;
		for (i = 0; i <= 25; i++)
			encodeTable[i] = (char) (65 + i);

		i = 26;
		for (int j = 0; i <= 51; j++) {
			encodeTable[i] = (char) (97 + j);
			i++;
		}

		i = 52;
		for (int j = 0; i <= 61; j++) {
			encodeTable[i] = (char) (48 + j);
			i++;
		}

		encodeTable[62] = urlSafe ? '-' : '+';
		encodeTable[63] = urlSafe ? '_' : '/';
	}
}
