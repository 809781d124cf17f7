/*
 * Adapts an open FileChannel to the random-access byte tunnel interface, passing reads, writes,
 * sizing, positioning, flushing and closing straight to that channel. Transfers use the channel's
 * transferTo, going directly into another FileTunnel's channel or otherwise through a JDK channel
 * adapter over the target tunnel. The path is kept only for debugInfo.
 */
package com.calnolio.file._internal;

import com.calnolio.base.io.JdkIoBridge;
import com.calnolio.base.io.bytes.WByteTunnel;
import com.calnolio.base.io.bytes.WRandomAccessByteTunnel;
import com.calnolio.file.FilePath;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

import org.jetbrains.annotations.NotNull;

public final class FileTunnel implements WRandomAccessByteTunnel
{
	private final FileChannel channel;

	@NotNull
	private final FilePath path;

	public FileTunnel(FileChannel channel, @NotNull FilePath path)
	{
		super();

		this.channel = channel;
		this.path = path;
	}

	/** @inheritDoc */
	@NotNull
	@Override
	public WRandomAccessByteTunnel write(@NotNull ByteBuffer buffer) throws IOException
	{
		channel.write(buffer);

		// One channel write may consume fewer bytes than remain; there is no retry loop, so a
		// short write surfaces as an IOException.
		if (buffer.hasRemaining())
		{
			throw new IOException("could not write all bytes");
		}

		return this;
	}

	/** @inheritDoc */
	@Override
	public long size() throws IOException
	{
		return channel.size();
	}

	/** @inheritDoc */
	@Override
	public long position() throws IOException
	{
		return channel.position();
	}

	/** @inheritDoc */
	@NotNull
	@Override
	public WRandomAccessByteTunnel position(long newPosition) throws IOException
	{
		// A position equal to the current size is allowed, so 10 passes for a 10-byte file while
		// 11 is rejected.
		if (newPosition < 0 || newPosition > size())
		{
			throw new IllegalArgumentException();
		}

		channel.position(newPosition);

		return this;
	}

	/** @inheritDoc */
	@NotNull
	@Override
	public ByteBuffer read(ByteBuffer buffer) throws IOException
	{
		channel.read(buffer);

		return buffer;
	}

	public void transfer(
		long position,
		long count,
		@NotNull WByteTunnel target) throws IOException
	{
		if (position < 0 || position > size() || count < 0 || position + count > size())
		{
			throw new IllegalArgumentException();
		}

		// optimization for file to file case
		long transferredBytes;
		if (target instanceof FileTunnel fileTunnel)
		{
			transferredBytes = channel.transferTo(position, count, fileTunnel.channel);
		}
		else
		{
			transferredBytes = channel.transferTo(position, count, JdkIoBridge.asJdkWritableByteChannel(target));
		}

		// transferTo is called once and may move fewer bytes; asking for 50 and getting 30 throws
		// with remaining 20.
		if (transferredBytes != count)
		{
			throw new IOException("not all bytes transferred, remaining: " + (count - transferredBytes));
		}
	}

	public boolean isOpen()
	{
		return channel.isOpen();
	}

	/** @inheritDoc */
	@Override
	public void close() throws IOException
	{
		channel.close();
	}

	public void flush() throws IOException
	{
		// Passing true also forces file metadata to storage, not only content.
		channel.force(true);
	}

	public boolean isFlushable()
	{
		return true;
	}

	@NotNull
	public String debugInfo()
	{
		return "file:" + path;
	}
}
