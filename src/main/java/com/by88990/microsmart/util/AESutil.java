/*
 * Declares native encode and decode routines for strings and byte arrays; the static block loads
 * their library when the class is first used.
 */
package com.by88990.microsmart.util;

public class AESutil {

	static {
		System.loadLibrary("Secret"); // 加载 libSecret.so
	}

	public static native byte[] Encode2by(byte[] name, byte[] key); // 标识java本地函数,由cpp来实现

	public static native String Encode2str(String name, String key);

	public static native byte[] Decode2by(byte[] name, byte[] key);

	public static native String Decode2str(String name, String key);
}
