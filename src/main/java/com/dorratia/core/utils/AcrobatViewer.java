/*
 * Launches a PDF reader to open a document, print it, or print it without showing a window, and
 * returns the started Process. Every public overload funnels into launch. File forms pass the
 * absolute path, forms without block pass false, and each action supplies its option string: none,
 * "/p", or "/p /h". launch chooses the command from shellPath first, then Windows through the
 * shell's start command, then macOS through /usr/bin/open. isAvailable looks for the reader by
 * reading its install path from the Windows registry.
 */
package com.dorratia.core.utils;

import com.dorratia.core.os.DocumentViewer;
import com.dorratia.core.os.OSType;
import com.dorratia.core.string.StringUtil;

import java.io.File;
import java.io.IOException;

public class AcrobatViewer extends DocumentViewer
{
	private static final String EXE_NAME = "acrord32";
	private static final String REG_PATH_KEY = "SOFTWARE\\Microsoft\\Windows\\CurrentVersion\\App Paths\\AcroRd32.exe";

	public AcrobatViewer()
	{
		super();
	}

	/**
	 * Returns null when shellPath is unset and the system is neither Windows nor Mac, because no
	 * branch starts a process then.
	 */
	private Process launch(String documentPath, String winOptions, boolean block) throws IOException
	{
		Process prc = null;
		String command[] = new String[2];
		command[0] = "";
		command[1] = "";
		String options = "";
		if (winOptions.trim().length() > 0)
		{
			options = " " + winOptions.trim();
		}
		// A set shellPath wins over OS detection; the options and the quoted path go to it
		// together as a single argument.
		if (shellPath != null)
		{
			command[0] = shellPath;
			command[1] = options + " " + quoteForCommandLine(documentPath);
			prc = Runtime.getRuntime().exec(command);
		}
		else if (isSupportedOs())
		{
			// currentOs was just refreshed by isSupportedOs in the condition above, and the Mac
			// test below relies on that same refresh.
			if (currentOs == OSType.WINDOWS_9X)
			{
				command[0] = "command.com";
				command[1] = " /C start " + EXE_NAME + options + " " + quoteForCommandLine(documentPath);
				prc = Runtime.getRuntime().exec(command);
			}
			else
			{
				command[0] = "cmd";
				command[1] = " /c start " + EXE_NAME + options + " " + quoteForCommandLine(documentPath);
				prc = Runtime.getRuntime().exec(command);
			}
		}
		else if (currentOs == OSType.MAC)
		{
			if (options.trim().length() == 0)
			{
				prc = Runtime.getRuntime().exec(new String[] { "/usr/bin/open", documentPath });
			}
			else
			{
				prc = Runtime.getRuntime().exec(new String[] { "/usr/bin/open", options.trim(), documentPath });
			}
		}
		try
		{
			// With block true the caller waits for the process to exit; an interrupt ends the wait
			// early, and the process is still returned.
			if (prc != null && block)
			{
				prc.waitFor();
			}
		} catch (InterruptedException e)
		{
		}
		return prc;

	}

	/**
	 * Rejects a path that contains a double quote or a control character below 0x20, then wraps it
	 * in double quotes, so C:\docs\a b.pdf becomes "C:\docs\a b.pdf".
	 */
	private static String quoteForCommandLine(String documentPath) throws IOException
	{
		for (int i = 0; i < documentPath.length(); i++)
		{
			char c = documentPath.charAt(i);
			if (c == '"' || c < 0x20)
			{
				throw new IOException("Invalid document path: " + documentPath);
			}
		}
		return "\"" + documentPath + "\"";
	}

	@Override
	public boolean isAvailable()
	{
		boolean isAvail = false;
		String acrobatPath = findAcrobatPath();
		// A blank registry value, or a path that no longer exists on disk, both count as
		// unavailable.
		if (!StringUtil.isBlank(acrobatPath))
		{
			File f = new File(acrobatPath);
			isAvail = f.exists();
		}
		return isAvail;
	}

	public Process open(File file) throws IOException
	{
		return open(file, false);
	}

	public Process open(String documentPath) throws IOException
	{
		return open(documentPath, false);
	}

	public Process open(File file, boolean block) throws IOException
	{
		return open(file.getAbsolutePath(), block);
	}

	public Process open(String documentPath, boolean block) throws IOException
	{
		return launch(documentPath, "", block);
	}

	public Process print(File file) throws IOException
	{
		return print(file, false);
	}

	public Process print(String documentPath) throws IOException
	{
		return print(documentPath, false);
	}

	public Process print(File file, boolean block) throws IOException
	{
		return print(file.getAbsolutePath(), block);
	}

	public Process print(String documentPath, boolean block) throws IOException
	{
		return launch(documentPath, "/p", block);
	}

	public Process printHidden(File file) throws IOException
	{
		return printHidden(file, false);
	}

	public Process printHidden(String documentPath) throws IOException
	{
		return printHidden(documentPath, false);
	}

	public Process printHidden(File file, boolean block) throws IOException
	{
		return printHidden(file.getAbsolutePath(), block);
	}

	public Process printHidden(String documentPath, boolean block) throws IOException
	{
		return launch(documentPath, "/p /h", block);
	}

	private String findAcrobatPath()
	{
		String path = null;
		if (isSupportedOs())
		{
			try
			{
				// Any exception from the registry read leaves the result null; on non-Windows
				// systems no read happens and null is returned.
				path = WinRegUtil.readString(WinRegUtil.HKEY_LOCAL_MACHINE, REG_PATH_KEY, "");
			} catch (Exception e)
			{
				path = null;
			}
		}
		else if (detectOs() == OSType.LINUX)
		{

		}
		return path;
	}
}
