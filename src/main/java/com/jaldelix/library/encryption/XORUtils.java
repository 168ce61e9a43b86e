/*
 * XOR byte scrambling: the static method XORs every string byte with the low byte of key, while
 * the instance methods chain bytes in place and return the same array.
 */
package com.jaldelix.library.encryption;

/**
 * 异或加密
 */
public class XORUtils {

    public static String encrypt(String s, int key) {
        byte[] byteData = s.getBytes();
        int size = byteData.length;
        for (int i = 0; i < size; i++) {
            // The compound assignment narrows to byte, so only the low 8 bits of key matter.
            byteData[i] ^= key;
        }
        return new String(byteData);
    }

    public byte[] encrypt(byte[] data) {
        int len = data.length;
        int key = 0x12;
        // each byte is XORed with the previous encrypted byte (chained)
        for (int i = 0; i < len; i++) {
            data[i] = (byte) (data[i] ^ key);
            key = data[i];
        }
        return data;
    }

    public byte[] decrypt(byte[] data) {
        int len = data.length;
        int key = 0x12;
        // Runs backwards so data[i - 1] is still the encrypted byte; e.g. [0x41,0x42] encrypts to
        // [0x53,0x11], and 0x11^0x53 gives 0x42 back.
        for (int i = len - 1; i > 0; i--) {
            data[i] = (byte) (data[i] ^ data[i - 1]);
        }
        // Index 0 was XORed with the seed, so 0x53^0x12 restores 0x41.
        data[0] = (byte) (data[0] ^ key);
        return data;
    }
}
