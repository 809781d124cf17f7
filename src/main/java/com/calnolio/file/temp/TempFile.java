/*
 * A temporary file whose contents are encrypted with AES-128 under a per-file key. read and update
 * wrap the plain file tunnels in encrypted ones built from the same CryptoFactory, so both
 * directions use the same key. Closing deletes the file and unlinks it from its parent directory.
 */
package com.calnolio.file.temp;

import com.calnolio.base.crypto.CryptoFactory;
import com.calnolio.base.crypto.Key128;
import com.calnolio.base.io.OpenTunnelFailedException;
import com.calnolio.base.io.bytes.RRandomAccessByteTunnel;
import com.calnolio.base.io.bytes.WRandomAccessByteTunnel;
import com.calnolio.base.io.encrypted.EncryptedTunnels;
import com.calnolio.file.FilePath;
import com.calnolio.file.FileTunnels;
import com.calnolio.file.ShallAppendFileCallback;

import java.io.IOException;

import org.jetbrains.annotations.NotNull;

public final class TempFile extends TempEntry
{

    // INTERN
    TempFile(@NotNull FilePath path, @NotNull Key128 key)
    {
        super(false);
        this.path = path;
        this.cryptoFactory = CryptoFactory.ofAes128(key);
    }

    // IMPL
    private final @NotNull CryptoFactory cryptoFactory;

    // PUBLIC
    public final @NotNull FilePath path;

    // ACCESS
    public @NotNull RRandomAccessByteTunnel read()
        throws OpenTunnelFailedException
    {
        // The same factory serves every offset, so the whole file is handled with one key.
        return EncryptedTunnels.read(
                offset -> cryptoFactory,
                FileTunnels.read(path)
        );
    }

    @NotNull
    public WRandomAccessByteTunnel update(@NotNull ShallAppendFileCallback shallAppendFileCallback)
            throws OpenTunnelFailedException
    {
        // Whether to append is left to the callback passed to FileTunnels.update; the crypto hint
        // comes from the same factory used for reading.
        return EncryptedTunnels.update(
                cryptoFactory.cryptoHint(),
                offset -> cryptoFactory,
                FileTunnels.update(path, shallAppendFileCallback)
        );
    }

    // CLOSE
    @Override
    public void close()
    {
        // DELETE FILE
        try {
            // A delete failure is ignored so the entry is still detached from its parent.
            path.deleteIfExists();
        } catch (IOException e) {
            // IGNORE
        }

        // REMOVE FROM PARENT
        super.detachFromParent();
    }

    @Override
    public String toString()
    {
        return "TempFile{" + path + "}";
    }
}
