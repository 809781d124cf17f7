// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.crypto;

import com.calnolio.base.io.bytes.RByteTunnel;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;

/**
 * SHA-256 digest.
 */
public final class Sha256
{
    private final byte[] digest;

    private Sha256(byte[] digest)
    {
        this.digest = digest;
    }

    /**
     * Digest of all bytes left in the tunnel, which is closed afterwards.
     */
    public static Sha256 of(RByteTunnel tunnel) throws IOException
    {
        try (tunnel)
        {
            var digest = MessageDigest.getInstance("SHA-256");
            var buffer = ByteBuffer.allocate(16 * 1024);
            while (tunnel.available())
            {
                tunnel.read(buffer.clear()).flip();
                digest.update(buffer);
            }
            return new Sha256(digest.digest());
        }
        catch (NoSuchAlgorithmException e)
        {
            throw new IllegalStateException(e);
        }
    }

    /**
     * @return The digest in lowercase hex.
     */
    @Override
    public String toString()
    {
        return HexFormat.of().formatHex(digest);
    }
}
