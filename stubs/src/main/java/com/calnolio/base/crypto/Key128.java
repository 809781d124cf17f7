// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.crypto;

import java.security.SecureRandom;

/**
 * Secret key of 128 bits.
 */
public final class Key128
{
    private static final SecureRandom RANDOM = new SecureRandom();

    final byte[] bytes;

    private Key128(byte[] bytes)
    {
        this.bytes = bytes;
    }

    public static Key128 ofRandom()
    {
        var bytes = new byte[16];
        RANDOM.nextBytes(bytes);
        return new Key128(bytes);
    }
}
