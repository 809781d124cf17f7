// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.crypto;

import java.nio.ByteBuffer;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Makes ciphers for one key.
 */
public final class CryptoFactory
{
    private static final int BLOCK_SIZE = 16;

    private final SecretKeySpec key;

    private CryptoFactory(SecretKeySpec key)
    {
        this.key = key;
    }

    public static CryptoFactory ofAes128(Key128 key)
    {
        return new CryptoFactory(new SecretKeySpec(key.bytes, "AES"));
    }

    public CryptoHint cryptoHint()
    {
        return CryptoHint.AES_128_CTR;
    }

    /**
     * Cipher whose next byte is the one at the given position of the data; the same call encrypts and decrypts.
     */
    public Cipher cipherAt(long position)
    {
        try
        {
            var cipher = Cipher.getInstance("AES/CTR/NoPadding");
            // The counter block is the number of the block that holds the position.
            var counter = ByteBuffer.allocate(BLOCK_SIZE).putLong(8, position / BLOCK_SIZE).array();
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(counter));
            cipher.update(new byte[(int) (position % BLOCK_SIZE)]);
            return cipher;
        }
        catch (GeneralSecurityException e)
        {
            throw new IllegalStateException(e);
        }
    }
}
