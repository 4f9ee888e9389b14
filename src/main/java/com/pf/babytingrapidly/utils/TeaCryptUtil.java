package com.pf.babytingrapidly.utils;

import java.security.SecureRandom;
import java.util.Random;

/**
 * TEA加解密（16轮），http请求、上传与JCE请求的数据都经它加密。
 * <p>
 * 格式：明文前加 1 字节头（高5位随机，低3位为填充长度 pad）、pad 个随机字节、2 个随机盐字节，
 * 末尾加 7 个 0 字节，使总长为8的倍数；按 8 字节分组，每组明文先与上一组密文异或后加密，
 * 加密结果再与上一组（异或后的）明文异或，第一组两者都为0。
 */
public class TeaCryptUtil {

    private static final int DELTA = 0x9E3779B9;
    private static final int ROUNDS = 16;

    /** http/上传数据的密钥 */
    private static final byte[] KEY = {
            0x3E, 0x5F, 0x46, 0x24, 0x4E, 0x20, 0x16, 0x3B,
            0x25, 0x76, 0x48, 0x08, 0x0C, 0x50, 0x10, 0x1F};
    /** JCE数据的密钥 */
    private static final byte[] JCE_KEY = {
            0x63, 0x58, 0x36, 0x78, 0x19, 0x26, 0x0b, 0x43,
            0x56, 0x6c, 0x4C, 0x5C, 0x27, 0x28, 0x62, 0x2F};

    /**
     * Shared by all callers; nextBytes is called while holding this instance's lock.
     */
    private static final Random RANDOM = new SecureRandom();

    public static byte[] getKey() {
        return KEY.clone();
    }

    public static byte[] getJceKey() {
        return JCE_KEY.clone();
    }

    /**
     * 加密
     *
     * @param key  16字节密钥
     * @param data 明文
     * @return 密文，参数无效时为null
     */
    public static byte[] doTeaEncrypt2(byte[] key, byte[] data) {
        if (key == null || key.length < 16 || data == null) {
            return null;
        }
        int[] k = toKey(key);
        int len = data.length;
        // Pads so that header (1) + pad + salt (2) + data + zeros (7) is a multiple of 8. Example:
        // len 5 gives 15 % 8 = 7, so pad is 1 and the total is 16. Pad is always 0 to 7, which
        // fits in 3 bits.
        int pad = (8 - (len + 10) % 8) % 8;
        byte[] plain = new byte[len + pad + 10];
        // One byte supplies the header's random high bits, then pad padding bytes and 2 salt
        // bytes.
        byte[] rnd = new byte[pad + 3];
        synchronized (RANDOM) {
            RANDOM.nextBytes(rnd);
        }
        // The low 3 bits carry pad, which decryption reads to find where the data starts.
        plain[0] = (byte) ((rnd[0] & 0xF8) | pad);
        // The last 7 bytes stay 0; decryption checks that they are.
        System.arraycopy(rnd, 1, plain, 1, pad + 2);
        System.arraycopy(data, 0, plain, pad + 3, len);

        byte[] out = new byte[plain.length];
        byte[] prevX = new byte[8];
        byte[] prevC = new byte[8];
        byte[] x = new byte[8];
        // The first block uses zero for both chaining values, so equal inputs differ only through
        // the random header, padding and salt.
        for (int off = 0; off < plain.length; off += 8) {
            for (int i = 0; i < 8; i++) {
                x[i] = (byte) (plain[off + i] ^ prevC[i]);
            }
            byte[] c = encipher(x, k);
            for (int i = 0; i < 8; i++) {
                c[i] ^= prevX[i];
            }
            System.arraycopy(c, 0, out, off, 8);
            // prevX holds the XORed plaintext, not the raw plaintext; decryption mirrors this.
            System.arraycopy(x, 0, prevX, 0, 8);
            System.arraycopy(c, 0, prevC, 0, 8);
        }
        return out;
    }

    /**
     * 解密
     *
     * @param key  16字节密钥
     * @param data 密文
     * @return 明文；密文长度不对、密钥不对或数据被改动时为null
     */
    public static byte[] doTeadecrypt2(byte[] key, byte[] data) {
        // The smallest valid ciphertext is 16 bytes, because 10 bytes of overhead round up to two
        // blocks. The length must be a whole number of 8-byte blocks.
        if (key == null || key.length < 16 || data == null || data.length < 16 || data.length % 8 != 0) {
            return null;
        }
        int[] k = toKey(key);
        byte[] plain = new byte[data.length];
        byte[] prevX = new byte[8];
        byte[] prevC = new byte[8];
        byte[] in = new byte[8];
        for (int off = 0; off < data.length; off += 8) {
            for (int i = 0; i < 8; i++) {
                in[i] = (byte) (data[off + i] ^ prevX[i]);
            }
            byte[] x = decipher(in, k);
            for (int i = 0; i < 8; i++) {
                plain[off + i] = (byte) (x[i] ^ prevC[i]);
            }
            System.arraycopy(x, 0, prevX, 0, 8);
            // prevC holds the raw ciphertext block, matching prevC on the encrypt side.
            System.arraycopy(data, off, prevC, 0, 8);
        }
        int pad = plain[0] & 0x07;
        // Data length is the total minus the header, pad, salt and trailing zeros. Example: 16
        // bytes with pad 1 gives 5.
        int count = data.length - pad - 10;
        // A wrong key or altered data decrypts to random bytes, which this check and the zero-tail
        // check usually reject.
        if (count < 0) {
            return null;
        }
        // The 7 trailing bytes must be 0, as encryption wrote them.
        for (int i = data.length - 7; i < data.length; i++) {
            if (plain[i] != 0) {
                return null;
            }
        }
        byte[] out = new byte[count];
        System.arraycopy(plain, pad + 3, out, 0, count);
        return out;
    }

    private static int[] toKey(byte[] key) {
        int[] k = new int[4];
        for (int i = 0; i < 4; i++) {
            k[i] = toInt(key, i * 4);
        }
        return k;
    }

    /**
     * Big-endian: the first byte is the high byte.
     */
    private static int toInt(byte[] b, int off) {
        return ((b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16) | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    private static void putInt(byte[] b, int off, int v) {
        b[off] = (byte) (v >>> 24);
        b[off + 1] = (byte) (v >>> 16);
        b[off + 2] = (byte) (v >>> 8);
        b[off + 3] = (byte) v;
    }

    private static byte[] encipher(byte[] in, int[] k) {
        int y = toInt(in, 0);
        int z = toInt(in, 4);
        int sum = 0;
        for (int i = 0; i < ROUNDS; i++) {
            // sum wraps in int, matching the cipher's 32-bit arithmetic.
            sum += DELTA;
            // >>> keeps the shift unsigned, since the cipher works on unsigned 32-bit words.
            y += ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]);
            z += ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]);
        }
        byte[] out = new byte[8];
        putInt(out, 0, y);
        putInt(out, 4, z);
        return out;
    }

    private static byte[] decipher(byte[] in, int[] k) {
        int y = toInt(in, 0);
        int z = toInt(in, 4);
        // Starts at the final encrypt sum (DELTA * 16, wrapped to int) and steps back each round.
        int sum = DELTA * ROUNDS;
        for (int i = 0; i < ROUNDS; i++) {
            // Undoes the rounds in reverse order: z before y.
            z -= ((y << 4) + k[2]) ^ (y + sum) ^ ((y >>> 5) + k[3]);
            y -= ((z << 4) + k[0]) ^ (z + sum) ^ ((z >>> 5) + k[1]);
            sum -= DELTA;
        }
        byte[] out = new byte[8];
        putInt(out, 0, y);
        putInt(out, 4, z);
        return out;
    }
}
