// Stand-in for org.amity.types.ObjectId (the social SDK's id type), which no reachable registry
// serves: a 12-byte id made of a 4-byte timestamp in seconds, 5 random bytes chosen once per
// process, and a 3-byte counter starting at a random value; toHexString() gives its 24 hex digits.
package org.amity.types;

import java.security.SecureRandom;
import java.util.concurrent.atomic.AtomicInteger;

public class ObjectId {
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final byte[] PROCESS_RANDOM = new byte[5];
    private static final AtomicInteger COUNTER = new AtomicInteger(RANDOM.nextInt());
    private static final char[] HEX = "0123456789abcdef".toCharArray();

    static {
        RANDOM.nextBytes(PROCESS_RANDOM);
    }

    private final byte[] bytes = new byte[12];

    public ObjectId() {
        int seconds = (int) (System.currentTimeMillis() / 1000);
        int count = COUNTER.getAndIncrement() & 0xffffff;
        bytes[0] = (byte) (seconds >> 24);
        bytes[1] = (byte) (seconds >> 16);
        bytes[2] = (byte) (seconds >> 8);
        bytes[3] = (byte) seconds;
        System.arraycopy(PROCESS_RANDOM, 0, bytes, 4, 5);
        bytes[9] = (byte) (count >> 16);
        bytes[10] = (byte) (count >> 8);
        bytes[11] = (byte) count;
    }

    public static ObjectId get() {
        return new ObjectId();
    }

    public String toHexString() {
        char[] chars = new char[24];
        for (int i = 0; i < 12; i++) {
            chars[2 * i] = HEX[(bytes[i] >> 4) & 0xf];
            chars[2 * i + 1] = HEX[bytes[i] & 0xf];
        }
        return new String(chars);
    }
}
