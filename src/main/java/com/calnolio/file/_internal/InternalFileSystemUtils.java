/*
 * String helpers for slash-separated file system paths. normalize cleans raw input,
 * enhanceRelativePath trims relative paths, and the check methods return a problem message, or
 * null when a path is acceptable. A leading "//" is treated as a UNC prefix throughout and is kept
 * out of slash collapsing and segment lookup.
 */
package com.calnolio.file._internal;

import java.util.Locale;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class InternalFileSystemUtils
{
	// private constructor for all-static class
	private InternalFileSystemUtils()
	{
	}

	/*package-private*/
	static boolean endsAfterFirstSegment(@NotNull String path)
	{
		// firstSegmentEnd gives the index after the first slash, so "C:/" yields 3 and is true,
		// while "C:/a" also yields 3 and is false.
		return path.length() == firstSegmentEnd(path);
	}

	/*package-private*/
	static int firstSegmentEnd(@NotNull String path)
	{
		if (path.startsWith("//"))
		{
			// For "//srv/share" the search starts past the prefix, finds the slash at 5 and
			// returns 6; with no slash it returns 0.
			return path.indexOf('/', 2) + 1;
		}
		else
		{
			return path.indexOf('/') + 1;
		}
	}

	@NotNull
	/*package-private*/
	static String normalize(@NotNull String path)
	{
		// Separators are unified first so a backslash long-path prefix becomes "//?/" before it is
		// stripped.
		path = unifySeparators(path);
		path = stripLongPathPrefix(path);
		path = removeTrailingSlash(path);
		path = capitalizeDriveLetter(path);

		return path;
	}

	@NotNull
	public static String enhanceRelativePath(@NotNull String path)
	{
		path = unifySeparators(path);

		while (path.startsWith("/"))
		{
			path = path.substring(1);
		}

		while (path.endsWith("/"))
		{
			path = path.substring(0, path.length() - 1);
		}

		return path;
	}

	@Nullable
	public static String checkAbsolutePath(
		@NotNull String path,
		boolean isFile)
	{
		boolean invalidRoot;

		String problem = findPathProblem(path);
		if (problem != null)
		{
			return problem;
		}

		// A UNC path needs a server name followed by a slash; "//srv" has none and is rejected.
		if (path.startsWith("//"))
		{
			int firstSlash = path.indexOf('/', 2);

			if (path.length() <= 2 || firstSlash <= 2)
			{
				return "path is not a valid UNC path: " + path;
			}

			// For files, "//srv/" is a root and is rejected; "//srv/share" is not.
			invalidRoot = isFile && firstSlash == path.length() - 1;
		}
		else if (path.startsWith("/"))
		{
			invalidRoot = isFile && path.length() == 1;
		}
		else if (path.length() < 3
			|| path.charAt(0) < 'A' || path.charAt(0) > 'Z'
			|| path.charAt(1) != ':'
			|| path.charAt(2) != '/')
		{
			// Drive paths need an uppercase letter, a colon and a slash, so "c:/x" and "C:x" fail
			// here.
			return "path is not a valid absolute Windows file system path: " + path;
		}
		else
		{
			invalidRoot = isFile && (path.length() == 3);
		}

		if (invalidRoot)
		{
			return "file path must not point to the root directory: " + path;
		}

		return null;
	}

	@Nullable
	public static String checkRelativePath(@NotNull String path)
	{
		return findPathProblem(path);
	}

	@NotNull
	private static String unifySeparators(@NotNull String path)
	{
		path = path.strip();

		path = path.replace('\\', '/');

		// special substring operation associated with UNC paths correctness
		int offset = path.startsWith("//") ? 2 : 0;

		// The UNC prefix is set aside so collapsing keeps it: "//srv//share" becomes
		// "//srv/share".
		String prefix = path.substring(0, offset);

		path = path.substring(offset);

		while (path.contains("//"))
		{
			path = path.replace("//", "/");
		}

		path = prefix + path;

		return path;
	}

	@NotNull
	private static String capitalizeDriveLetter(@NotNull String path)
	{
		// Any first character other than a slash is uppercased, not just drive letters, so "c:/x"
		// becomes "C:/x".
		if (!(path.startsWith("/") || path.isEmpty()) && !Character.isUpperCase(path.charAt(0)))
		{
			return path.substring(0, 1).toUpperCase(Locale.ENGLISH) + path.substring(1);
		}

		return path;
	}

	@NotNull
	private static String removeTrailingSlash(@NotNull String path)
	{
		int offset = path.startsWith("//") ? 2 : 0;

		// The trailing slash is removed only when it is not the first slash after the prefix, so
		// "C:/a/" becomes "C:/a" while "C:/", "/" and "//srv/" are kept.
		if (path.endsWith("/") && path.indexOf('/', offset) >= 0
			&& path.indexOf('/', offset) != path.length() - 1)
		{
			path = path.substring(0, path.length() - 1);
		}
		return path;
	}

	@NotNull
	private static String stripLongPathPrefix(@NotNull String path)
	{
		// strip long path prefix
		return path.substring(path.startsWith("//?/") ? 4 : 0);
	}

	/** @return problem or null if no problem found */
	@Nullable
	private static String findPathProblem(@NotNull String path)
	{
		if (path.isEmpty())
		{
			return "path is empty";
		}

		// The first character is skipped so a UNC "//" prefix is allowed.
		if (path.contains("\\")
			|| (path.length() >= 2 && path.substring(1).contains("//"))
			|| Character.isWhitespace(path.charAt(0))
			|| Character.isWhitespace(path.charAt(path.length() - 1)))
		{
			return "path is invalid: " + path;
		}

		// Check whether path has segments only containing dots.
		boolean firstDotAfterSlash = true;
		boolean segmentOnlyContainsDots = false;
		// A segment counts as dots-only when it starts with a dot and nothing but dots follows, so
		// "a/../b" stops at the second slash, while in "a/.x" the x clears the flag.
		for (int i = 0; i < path.length(); i++)
		{
			char ch = path.charAt(i);

			if (ch == '/')
			{
				if (segmentOnlyContainsDots)
				{
					break;
				}
				firstDotAfterSlash = true;
			}
			else if (ch == '.')
			{
				if (firstDotAfterSlash)
				{
					segmentOnlyContainsDots = true;
				}
			}
			else
			{
				firstDotAfterSlash = false;
				segmentOnlyContainsDots = false;
			}
		}

		if (segmentOnlyContainsDots)
		{
			return "path has segments only containing dots: " + path;
		}
		else
		{
			return null;
		}
	}
}
