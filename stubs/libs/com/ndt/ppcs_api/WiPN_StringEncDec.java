// Stand-in for com.ndt.ppcs_api.WiPN_StringEncDec of the PPCS push (WiPN) SDK (not served by Maven
// Central): turns a command into printable text with a key and back. Each byte is XORed with the
// key and written as two letters 'A'..'P'; the output ends with a 0 byte when there is room.
package com.ndt.ppcs_api;

public class WiPN_StringEncDec {

    /** Returns 0, or -1 when dest cannot hold the encoded text. */
    public int iPN_StringEnc(byte[] key, byte[] src, byte[] dest, int destSize) {
        int len = length(src);
        if (destSize < len * 2 + 1 || dest.length < destSize) {
            return -1;
        }
        for (int i = 0; i < len; i++) {
            int b = (src[i] ^ keyByte(key, i)) & 0xff;
            dest[2 * i] = (byte) ('A' + (b >> 4));
            dest[2 * i + 1] = (byte) ('A' + (b & 0x0f));
        }
        dest[len * 2] = 0;
        return 0;
    }

    /** Returns 0, or -1 when src is not encoded text or dest is too small. */
    public int iPN_StringDnc(byte[] key, byte[] src, byte[] dest, int destSize) {
        int len = length(src);
        if (len % 2 != 0 || destSize < len / 2 + 1 || dest.length < destSize) {
            return -1;
        }
        for (int i = 0; i < len / 2; i++) {
            int hi = src[2 * i] - 'A', lo = src[2 * i + 1] - 'A';
            if (hi < 0 || hi > 15 || lo < 0 || lo > 15) {
                return -1;
            }
            dest[i] = (byte) (((hi << 4) | lo) ^ keyByte(key, i));
        }
        dest[len / 2] = 0;
        return 0;
    }

    private static int length(byte[] s) {
        int n = 0;
        while (n < s.length && s[n] != 0) {
            n++;
        }
        return n;
    }

    private static int keyByte(byte[] key, int i) {
        return key == null || key.length == 0 ? 0 : key[i % key.length];
    }
}
