/*
 * Static helpers for the packet codec that build and slice byte arrays: concatenation, range
 * copies, suffix extraction, and big-endian reading and writing of unsigned fields. Only tail
 * checks lengths. Every other helper lets a bad offset or length raise an index exception.
 */
package com.zenvenia.live.codec;

public class ByteArrayUtils {

	public static final byte[] EMPTY = new byte[0];
	
	/**
	 * Concatenate two byte arrays into a single one
	 */
	public static byte[] concat(byte[] x, byte[] y) {
		return concatThree(x, y, EMPTY);
	}
	
	/**
	 * Concatenate three byte arrays into a single one
	 */
	public static byte[] concatThree(byte[] x, byte[] y, byte[] z) {
		byte[] result = new byte[x.length + y.length + z.length];
		System.arraycopy(x, 0, result, 0, x.length);
		System.arraycopy(y, 0, result, x.length, y.length);
		System.arraycopy(z, 0, result, x.length + y.length, z.length);
		return result;
	}
	
	/**
	 * Folds size bytes in big-endian order, so bytes 00 00 01 02 give 258. With size 4 and a first
	 * byte of 0x80 or more, the int result is negative.
	 */
	public static int readUnsigned(byte[] data, int offset, int size) {
		int total = 0;
		for (int i = 0; i < size; i++) {
			total = (total << 8) | (data[offset + i] & 0xff);
		}
		return total;
	}
	
	/**
	 * Stores the low size bytes of value high byte first and returns the offset just past them, so
	 * calls can be chained. Writing 258 with size 2 stores 01 02.
	 */
	public static int writeUnsigned(byte[] data, long value, int offset, int size) {
		for (int i = 0; i < size; i++) {
			data[offset++] = (byte)(value >> ((size - i - 1) * 8));
		}
		return offset;
	}

	public static byte[] copyRange(byte[] data, int start, int len) {
		byte[] copy = new byte[len];
		for (int i = start; i < start + len; i++) {
			copy[i - start] = data[i];
		}
		return copy;
	}

	public static byte[] tail(byte[] data, int len) {
		// Returns null instead of throwing when fewer than len bytes exist.
		if (data.length < len) {
			return null;
		}
		byte[] result = new byte[len];
		System.arraycopy(data, data.length - len, result, 0, len);
		return result;
	}
}
