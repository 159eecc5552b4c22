/*
 * Defines a base for programs that open or print documents, with an operating-system probe that
 * all subclasses share. detectOs reads the os.name property and stores the parsed type in the
 * static currentOs. isSupportedOs calls detectOs and reports whether that type is one of the
 * Windows variants, so callers read currentOs only after one of these has run.
 */
package com.dorratia.core.os;

import java.io.File;
import java.io.IOException;

public abstract class DocumentViewer 
{ 
	/**
	 * When non-null, AcrobatViewer runs this program directly, ahead of any operating-system
	 * check.
	 */
	protected String shellPath = null; 
	
	/**
	 * Static and shared by every viewer instance; stays null until detectOs or isSupportedOs first
	 * runs.
	 */
	public static OSType currentOs = null;
	
	public DocumentViewer()
	{
	}
	
	public void setShellPath(String shellPath) 
	{
		this.shellPath = shellPath;
	}  
	
	public static final boolean isSupportedOs()
	{
		boolean supported = false;
		currentOs = detectOs();
		switch (currentOs) 
		{
			case WINDOWS_2000:
			case WINDOWS_2003:
			case WINDOWS_9X:	
			case WINDOWS_NT:
			case WINDOWS_VISTA:
			case WINDOWS_XP:{supported = true;} break;
			default: supported = false; break;
		} 
		return supported;
	}
	
	public static final OSType detectOs()
	{
		String osName = System.getProperty( "os.name" ).toLowerCase();
		currentOs = OSType.parse(osName);
		return currentOs;
	}
	
	public abstract boolean isAvailable();
	 
	public abstract Process open(File file) throws IOException;
	public abstract Process open(String documentPath) throws IOException;
	public abstract Process open(File file, boolean block) throws IOException;
	public abstract Process open(String documentPath, boolean block) throws IOException;
	
	public abstract Process print(File file) throws IOException;
	public abstract Process print(String documentPath) throws IOException;
	public abstract Process print(File file, boolean block) throws IOException;
	public abstract Process print(String documentPath, boolean block) throws IOException;
	 
	public abstract Process printHidden(File file) throws IOException;
	public abstract Process printHidden(String documentPath) throws IOException;
	public abstract Process printHidden(File file, boolean block) throws IOException;
	public abstract Process printHidden(String documentPath, boolean block) throws IOException;
	
}
