/*
 * Appends bytes to an array that grows as needed; array returns a copy trimmed to the bytes
 * written.
 */
package com.tornenex.tracker.datamanager;

import java.util.Arrays;

/**
 * A growing byte buffer.
 */
public class ByteStream {

	private byte[] mBuffer = new byte[16];
	private int mSize;

	public void push(byte value) {
		ensure(1);
		mBuffer[mSize++] = value;
	}

	public void push(byte[] values, int len) {
		ensure(len);
		System.arraycopy(values, 0, mBuffer, mSize, len);
		mSize += len;
	}

	public byte[] array() {
		return Arrays.copyOf(mBuffer, mSize);
	}

	public int size() {
		return mSize;
	}

	private void ensure(int len) {
		if (mSize + len > mBuffer.length) {
			// Grows to twice the capacity or to just enough, whichever is larger: with 10 of 16
			// used, adding 40 bytes gives 50.
			mBuffer = Arrays.copyOf(mBuffer, Math.max(mBuffer.length * 2, mSize + len));
		}
	}
}
