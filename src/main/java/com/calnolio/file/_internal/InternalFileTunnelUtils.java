package com.calnolio.file._internal;

import com.calnolio.base.io.OpenTunnelFailedException;
import com.calnolio.base.io.sugar.IoFunction;
import com.calnolio.file.FilePath;
import com.calnolio.file.NotFileException;
import com.calnolio.file.ShallAppendFileCallback;
import com.calnolio.file.ShallCreateFileCallback;
import com.calnolio.file.ShallOverwriteFileCallback;

import java.io.IOException;
import java.nio.file.AccessDeniedException;
import java.nio.file.NoSuchFileException;
import java.nio.file.StandardOpenOption;
import java.util.function.BooleanSupplier;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InternalFileTunnelUtils
{
	/** Describes the mode in which a file is opened */
	private enum OpenMode
	{
		/** for {@link InternalFileTunnelUtils#create} */
		CREATE,
		/** for {@link InternalFileTunnelUtils#read} */
		READ,
		/** for {@link InternalFileTunnelUtils#update(FilePath, ShallCreateFileCallback, IoFunction)} */
		UPDATE_CREATE,
		/** for {@link InternalFileTunnelUtils#update(FilePath, ShallAppendFileCallback, IoFunction)} */
		UPDATE_APPEND
	}

	/**
	 * These arrays are shared by every call, so fn must not modify them.
	 */
	private static final StandardOpenOption[]
		READ_OPTIONS = new StandardOpenOption[] { StandardOpenOption.READ },
		READ_WRITE_OPTIONS = new StandardOpenOption[] { StandardOpenOption.READ, StandardOpenOption.WRITE },
		READ_WRITE_CREATE_NEW_OPTIONS = new StandardOpenOption[]
			{ StandardOpenOption.READ, StandardOpenOption.WRITE, StandardOpenOption.CREATE_NEW },
		READ_WRITE_TRUNCATE_OPTIONS = new StandardOpenOption[]
			{ StandardOpenOption.READ, StandardOpenOption.WRITE, StandardOpenOption.TRUNCATE_EXISTING };

	// private constructor for all-static class
	private InternalFileTunnelUtils()
	{
	}

	public static <T> T read(
			@NotNull FilePath path,
			IoFunction<StandardOpenOption[],T> fn)
		throws OpenTunnelFailedException
	{
		return open(path, null, null, null, OpenMode.READ, fn);
	}

	public static <T> T update(
			@NotNull FilePath path,
			@NotNull ShallCreateFileCallback callback,
			IoFunction<StandardOpenOption[],T> fn)
		throws OpenTunnelFailedException
	{
		return open(path, null, callback, null, OpenMode.UPDATE_CREATE, fn);
	}

	public static <T> T update(
			@NotNull FilePath path,
			@NotNull ShallAppendFileCallback callback,
			IoFunction<StandardOpenOption[],T> fn)
		throws OpenTunnelFailedException
	{
		return open(path, null, null, callback, OpenMode.UPDATE_APPEND, fn);
	}

	public static <T> T create(
			@NotNull FilePath path,
			@NotNull ShallOverwriteFileCallback callback,
			IoFunction<StandardOpenOption[],T> fn)
		throws OpenTunnelFailedException
	{
		return open(path, callback, null, null, OpenMode.CREATE, fn);
	}

	private static OpenTunnelFailedException failure(
			OpenTunnelFailedException.Reason reason,
			AbstractFileSystemPath path,
			boolean originallyAbsolutePath)
	{
		return new OpenTunnelFailedException(reason, path.toString(), originallyAbsolutePath);
	}

	/**
	 * Determines the open options for the file denoted by given {@code path} according to the given
	 * {@code openMode} and calls the given {@code fn} function with them.
	 *
	 * @param path the file to open.
	 * @param overwriteCallback overwriting callback for {@link OpenMode#CREATE}.
	 *        Must be {@code null} for all other modes.
	 * @param createCallback creating callback for {@link OpenMode#UPDATE_CREATE}.
	 *        Must be {@code null} for all other modes.
	 * @param appendCallback appending callback for {@link OpenMode#UPDATE_APPEND}.
	 *        Must be {@code null} for all other modes.
	 * @param openMode open mode.
	 * @param fn function opening the requested tunnel with the given open options.
	 *
	 * @throws OpenTunnelFailedException if an IO problem occurs when opening a new tunnel.
	 */
	private static <T> T open(
			@NotNull FilePath path,
			@Nullable ShallOverwriteFileCallback overwriteCallback,
			@Nullable ShallCreateFileCallback createCallback,
			@Nullable ShallAppendFileCallback appendCallback,
			@NotNull OpenMode openMode,
			@NotNull IoFunction<StandardOpenOption[],T> fn)
		throws OpenTunnelFailedException
	{
		// Existence is checked once before choosing options; CREATE_NEW then makes the open fail
		// if the file appears in between.
		boolean exists;
		try
		{
			exists = path.exists();
		}
		catch (IOException e)
		{
			throw wrapOpenFailure(e, path);
		}

		StandardOpenOption[] openOptions;
		switch (openMode)
		{
			case READ:
				if (!exists)
				{
					throw failure(OpenTunnelFailedException.Reason.FILE_NOT_EXISTS, path, false);
				}

				openOptions = READ_OPTIONS;
				break;
			case UPDATE_CREATE:
				// These asserts run only with assertions enabled; each public overload passes the
				// callback matching its mode.
				assert createCallback != null;
				if (exists)
				{
					openOptions = READ_WRITE_OPTIONS;
				}
				else if (!createCallback.shallCreateFile(path))
				{
					throw failure(OpenTunnelFailedException.Reason.FILE_NOT_EXISTS, path, true);
				}
				else
				{
					openOptions = READ_WRITE_CREATE_NEW_OPTIONS;
					// A file shall be created, but maybe in a nested folder.
					createParentWithRetry(path, createCallback::shallRetryAccess);
				}
				break;
			case UPDATE_APPEND:
				assert appendCallback != null;
				if (!exists)
				{
					throw failure(OpenTunnelFailedException.Reason.FILE_NOT_EXISTS, path, false);
				}
				else if (appendCallback.shallAppend(path))
				{
					openOptions = READ_WRITE_OPTIONS;
				}
				else
				{
					// Declining to append truncates the existing content.
					openOptions = READ_WRITE_TRUNCATE_OPTIONS;
				}
				break;
			case CREATE:
				assert overwriteCallback != null;
				if (exists && !overwriteCallback.shallOverwrite(path))
				{
					throw failure(OpenTunnelFailedException.Reason.FILE_ALREADY_EXITS, path, true);
				}
				else
				{
					if (exists)
					{
						openOptions = READ_WRITE_TRUNCATE_OPTIONS;
					}
					else
					{
						createParentWithRetry(path, overwriteCallback::shallRetryAccess);
						openOptions = READ_WRITE_CREATE_NEW_OPTIONS;
					}
				}
				break;
			default:
				throw new IllegalStateException("snh");
		}

		// Execute open function
		int retry = 0;
		// fn runs at most twice: the first access-denied failure retries, the second throws; READ
		// and UPDATE_APPEND have no retry callbacks, so they always retry once.
		while (true)
		{
			try
			{
				return fn.apply(openOptions);
			}
			catch (AccessDeniedException e)
			{
				// Retry in case of access denied failure.
				if ((overwriteCallback == null || overwriteCallback.shallRetryAccess())
					&& (createCallback == null || createCallback.shallRetryAccess()))
				{
					// retry is 0 on the first failure and 1 on the second.
					if (retry++ == 1)
					{
						throw failure(OpenTunnelFailedException.Reason.ACCESS_DENIED, path, false);
					}
					else
					{
						continue;
					}
				}
				throw failure(OpenTunnelFailedException.Reason.ACCESS_DENIED, path, true);
			}
			catch (NoSuchFileException e)
			{
				// A missing file is reported the same way whatever the open mode.
				throw failure(OpenTunnelFailedException.Reason.FILE_NOT_EXISTS, path, false);
			}
			catch (IOException e)
			{
				throw wrapOpenFailure(e, path);
			}
		}
	}

	private static void createParentWithRetry(
			@NotNull FilePath path,
			@NotNull BooleanSupplier retryOnAccessDenied)
		throws OpenTunnelFailedException
	{
		// As in open, there are at most two attempts; the callback is asked before every retry.
		int retry = 0;
		while (true)
		{
			try
			{
				path.parent().createIfNotExists();
				return;
			}
			catch (AccessDeniedException e)
			{
				// Retry on ACCESS_DENIED.
				if (!retryOnAccessDenied.getAsBoolean())
				{
					// A declined retry and an exhausted retry give different flags in the failure.
					throw failure(OpenTunnelFailedException.Reason.ACCESS_DENIED, path, true);
				}
				else if (retry++ == 1)
				{
					throw failure(OpenTunnelFailedException.Reason.ACCESS_DENIED, path, false);
				}
			}
			catch (IOException e)
			{
				throw wrapOpenFailure(e, path);
			}
		}
	}

	@NotNull
	private static OpenTunnelFailedException wrapOpenFailure(IOException e, FilePath path)
	{
		// Only NotFileException is mapped to a reason; other IO failures keep the original
		// exception as cause.
		if (e instanceof NotFileException)
		{
			return failure(OpenTunnelFailedException.Reason.DIRECTORY_IS_FILE, path, false);
		}

		return new OpenTunnelFailedException(e, path.toString());
	}
}
