package com.syvavia.ekosdk.internal.api.hash;

import com.google.common.hash.HashCode;
import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

/**
 * A Bloom filter sent by the server with an object's flags: bits (bitSize of them, lowest bit of
 * the first byte first) set for the ids of the users who flagged it. An id may be in the set when
 * all its hashSize positions are set; position i of an id is (h1 + i * h2) mod bitSize, where h1
 * and h2 are the two little-endian longs of the id's 128-bit murmur3 hash (UTF-8, seed 0).
 */
public class EkoBloomFilter {

    private final byte[] bits;
    private final int bitSize;
    private final int hashSize;

    private EkoBloomFilter(byte[] bits, int bitSize, int hashSize) {
        this.bits = bits;
        this.bitSize = bitSize;
        this.hashSize = hashSize;
    }

    public boolean mightContains(String value) {
        if (value == null || bits == null || bitSize <= 0) {
            return false;
        }
        HashCode hash = Hashing.murmur3_128().hashString(value, StandardCharsets.UTF_8);
        byte[] bytes = hash.asBytes();
        long h1 = toLong(bytes, 0);
        long h2 = toLong(bytes, 8);
        for (int i = 0; i < hashSize; i++) {
            int index = (int) Math.floorMod(h1 + i * h2, (long) bitSize);
            int byteIndex = index / 8;
            if (byteIndex >= bits.length || (bits[byteIndex] & (1 << (index % 8))) == 0) {
                return false;
            }
        }
        return true;
    }

    private static long toLong(byte[] bytes, int offset) {
        long value = 0;
        for (int i = 7; i >= 0; i--) {
            value = (value << 8) | (bytes[offset + i] & 0xffL);
        }
        return value;
    }

    public static class Builder {

        private final byte[] bits;
        private final int bitSize;
        private final int hashSize;

        public Builder(byte[] bits, int bitSize, int hashSize) {
            this.bits = bits;
            this.bitSize = bitSize;
            this.hashSize = hashSize;
        }

        public EkoBloomFilter build() {
            return new EkoBloomFilter(bits, bitSize, hashSize);
        }
    }
}
