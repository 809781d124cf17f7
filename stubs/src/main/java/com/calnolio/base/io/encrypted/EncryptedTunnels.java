// Stand-in for the maker's base library com.calnolio.base, which no registry serves.
package com.calnolio.base.io.encrypted;

import com.calnolio.base.crypto.CryptoFactory;
import com.calnolio.base.crypto.CryptoHint;
import com.calnolio.base.io.bytes.RRandomAccessByteTunnel;
import com.calnolio.base.io.bytes.WRandomAccessByteTunnel;

import java.util.function.LongFunction;

/**
 * Factory for tunnels whose inner tunnel holds the ciphertext of the plain bytes, at the same positions. Purely static.
 */
public final class EncryptedTunnels
{
    private EncryptedTunnels()
    {
    }

    /**
     * @param factories Factory for the byte offset where a read starts.
     */
    public static RRandomAccessByteTunnel read(LongFunction<CryptoFactory> factories, RRandomAccessByteTunnel inner)
    {
        return new EncryptedTunnel(factories, inner);
    }

    /**
     * @param hint      The cipher of the factories; a counter-mode cipher, the only one there is, writes at any position.
     * @param factories Factory for the byte offset where a read or write starts.
     */
    public static WRandomAccessByteTunnel update(CryptoHint hint, LongFunction<CryptoFactory> factories, WRandomAccessByteTunnel inner)
    {
        return new EncryptedTunnel(factories, inner);
    }
}
