package com.calnolio.file;

import com.calnolio.base.io.OpenTunnelFailedException;
import com.calnolio.base.io.bytes.RRandomAccessByteTunnel;
import com.calnolio.base.io.bytes.WRandomAccessByteTunnel;
import com.calnolio.file._internal.FileTunnel;
import com.calnolio.file._internal.InternalFileTunnelUtils;

import java.nio.channels.FileChannel;

import org.jetbrains.annotations.NotNull;

/**
 * Factory for tunnels on files. Purely static.
 */
public final class FileTunnels
{
    private FileTunnels()
    {
    }

    /**
     * Opens a tunnel for writing to a new file.
     * If the file already exists, the callback is asked whether it shall be overwritten.
     *
     * @param in       File to be opened, not {@code null}.
     * @param callback Callback that decides on overwriting an existing file, not {@code null}.
     * @throws OpenTunnelFailedException If the tunnel can not be opened.
     */
    public static WRandomAccessByteTunnel create(@NotNull FilePath in, @NotNull ShallOverwriteFileCallback callback) throws OpenTunnelFailedException
    {
        // The channel is opened inside the lambda with the options that InternalFileTunnelUtils
        // supplies, so the open mode and the use of the callback are decided there, not here. The
        // tunnel keeps the FilePath together with its channel.
        return InternalFileTunnelUtils.create(in, callback,
                _opts -> new FileTunnel(FileChannel.open(JdkFileBridge.toJdkPath(in), _opts), in));
    }

    /**
     * Opens the file for reading only.
     *
     * @param in File to be opened, not {@code null}.
     * @throws OpenTunnelFailedException If the tunnel can not be opened.
     */
    public static RRandomAccessByteTunnel read(@NotNull FilePath in) throws OpenTunnelFailedException
    {
        // Same pattern as create; the options come from InternalFileTunnelUtils.read.
        return InternalFileTunnelUtils.read(in,
                _opts -> new FileTunnel(FileChannel.open(JdkFileBridge.toJdkPath(in), _opts), in));
    }

    /**
     * Opens this file for updating by writing.<br>
     * This class does not do validation or automatically does change ACLs in the file system.
     * It is at the caller discretion to do this.<br>
     * In the process, the given callback is invoked.
     *
     * @param in       File to be opened, not {@code null}.
     * @param callback Callback that decides on creating a missing file, not {@code null}.
     * @throws OpenTunnelFailedException If the tunnel can not be opened.
     */
    public static WRandomAccessByteTunnel update(@NotNull FilePath in, @NotNull ShallCreateFileCallback callback) throws OpenTunnelFailedException
    {
        // This overload and the next differ only in the callback type; the compiler picks one from
        // the static type of the callback argument.
        return InternalFileTunnelUtils.update(in, callback,
                _opts -> new FileTunnel(FileChannel.open(JdkFileBridge.toJdkPath(in), _opts), in));
    }

    /**
     * Opens this file for updating by writing.<br>
     * This class does not do validation or automatically does change ACLs in the file system.
     * It is at the caller discretion to do this.<br>
     * In the process, the given callback is invoked.
     *
     * @param in       File to be opened, not {@code null}.
     * @param callback Callback that decides on appending to the file, not {@code null}.
     * @throws OpenTunnelFailedException If the tunnel can not be opened.
     */
    public static WRandomAccessByteTunnel update(@NotNull FilePath in, @NotNull ShallAppendFileCallback callback) throws OpenTunnelFailedException
    {
        // The channel is opened the same way as in the overload taking a ShallCreateFileCallback;
        // only the callback passed on differs.
        return InternalFileTunnelUtils.update(in, callback,
                _opts -> new FileTunnel(FileChannel.open(JdkFileBridge.toJdkPath(in), _opts), in));
    }
}
