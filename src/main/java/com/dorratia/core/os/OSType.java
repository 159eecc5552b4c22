package com.dorratia.core.os;

public enum OSType
{

	WINDOWS_NT("Windows NT"),
	WINDOWS_9X("Windows 9x"),
	WINDOWS_2000("Windows 2000"),
	WINDOWS_2003("Windows 2003"),
	WINDOWS_XP("Windows XP"),
	WINDOWS_VISTA("Windows Vista"),
	MAC("Mac"), 
	LINUX("Linux"), 
	UNKNOW("未知操作系统");

	private String value;

	private OSType(String value)
	{
		this.value = value;
	}

	/**
	 * Returns the display label, not the constant name.
	 */
	public String toString()
	{
		return this.value;
	}
	
	/**
	 * Matches case-insensitive substrings. Checks run in order and the first match wins, so
	 * reordering changes results for names that match several patterns. Later Windows versions,
	 * such as Windows 10, map to WINDOWS_NT, and unmatched names to UNKNOW. A null argument
	 * throws NullPointerException.
	 */
	public static OSType parse(String os)
	{
		OSType ost = null;
		String lcaseOs = os.toLowerCase(); 
        if (lcaseOs.indexOf("windows 9") > -1)
        {
            ost = WINDOWS_9X;
        }
        else if (lcaseOs.indexOf("nt") > -1)
        {
        	ost = WINDOWS_NT;
        }
        else if (lcaseOs.indexOf( "windows 2000" ) > -1)
        {
        	ost = WINDOWS_2000;
        }
        else if (lcaseOs.indexOf( "windows xp" ) > -1)
        {
        	ost = WINDOWS_XP;
        }
        else if (lcaseOs.indexOf( "windows vista" ) > -1)
        {
        	ost = WINDOWS_VISTA;
        }
        else if (lcaseOs.indexOf( "windows 2003" ) > -1)
        {
        	ost = WINDOWS_2003;
        }
        else if (lcaseOs.indexOf( "windows" ) > -1)
        {
        	ost = WINDOWS_NT;
        }
        else if( lcaseOs.indexOf( "mac" ) > -1)
        {
        	ost = MAC;
        }
        else if( lcaseOs.indexOf( "linux" ) > -1)
        {
        	ost = LINUX;
        }
        else
        {
        	ost = UNKNOW;
        } 
        return ost;
	}
	
	public static void main(String[] args)
	{
		String osname = System.getProperty("os.name").toLowerCase();
		System.out.println(osname);
	}
}
