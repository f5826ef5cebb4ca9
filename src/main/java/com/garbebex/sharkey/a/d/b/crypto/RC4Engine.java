/*
 * Implements CipherEngine as an RC4-like stream cipher over a 32-byte swap table. Each call builds
 * a fresh table from the key, so calls share no state. A running index also takes in the previous
 * plaintext byte, so encrypt and decrypt differ only in which byte they feed back, and decrypt
 * reverses encrypt with the same key.
 */
package com.garbebex.sharkey.a.d.b.crypto;

public class RC4Engine implements CipherEngine {
    /**
     * Every table index is reduced modulo this size, so it stays within 0 to 31.
     */
    private final static int KEY_SIZE = 32;

    private static byte[] scheduleKey(byte[] key) {
        byte[] rc4Key = new byte[KEY_SIZE];
        for (int i = 0; i < rc4Key.length; i++) {
             // Starting entry i is (i*i+1)&0xff. For example, i=3 gives 10 and i=16 gives
             // 257&0xff=1, so values repeat across the table.
             rc4Key[i] = (byte)((i * i + 1) & 0xff);
        }

        // A null or empty key gives a null table. rc4Process then fails on the first data byte,
        // though empty data still returns an empty array.
        if (key == null || key.length == 0) {
            rc4Key = null;
        } else {
            int s = 0, k = 0;
            for (int i = 0; i < 32; i++) {
                // s adds the key byte (k cycles through the key) and the current entry, then
                // wraps. Starting from s=0, key byte 5 and entry 1 give 6, which modulo 32 stays a
                // valid index.
                s = (s + (key[k] & 0xff) + (rc4Key[i] & 0xff)) & 0xff;
                s %= KEY_SIZE;

                byte tmp = rc4Key[i];
                rc4Key[i] = rc4Key[s];
                rc4Key[s] = tmp;

                k++;
                k %= key.length;
            }
        }
        return rc4Key;
    }

    private static byte[] rc4Process(byte[] data, byte[] key, boolean bDecrypt) {
        byte[] rc4Key = scheduleKey(key);
        byte[] result = new byte[data.length];
        int x = 0, y = 0;
        int a = 0, b = 0;
        for (int i = 0; i < data.length; i++) {
            x++;
            x %= KEY_SIZE;

            // 上一字节的密文参与下标计算
            y = (a + y + (rc4Key[x] & 0xff)) % KEY_SIZE;

            byte tmp = rc4Key[x];
            rc4Key[x] = rc4Key[y];
            rc4Key[y] = tmp;

            // b picks the keystream byte from the sum of the two swapped entries modulo 32.
            b = ((rc4Key[x] & 0xff) + (rc4Key[y] & 0xff)) % KEY_SIZE;
            if (bDecrypt) {
                result[i] = (byte) ((data[i]) ^ rc4Key[b]);
                a = result[i] & 0xff;
            } else {
                a = data[i] & 0xff;
                result[i] = (byte) ((data[i]) ^ rc4Key[b]);
            }

        }
        return result;
    }

    /**
     * @see com.garbebex.sharkey.a.d.b.crypto.CipherEngine#encrypt(byte[], byte[])
     */
    @Override
    public byte[] encrypt(byte[] data, byte[] key) {
        return rc4Process(data, key, false);
    }

    /**
     * @see com.garbebex.sharkey.a.d.b.crypto.CipherEngine#decrypt(byte[], byte[])
     */
    @Override
    public byte[] decrypt(byte[] data, byte[] key) {
        return rc4Process(data, key, true);
    }
}
