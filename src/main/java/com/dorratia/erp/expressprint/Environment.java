/*
 * Checks and repairs this program's Windows registry setup. That setup is a browser context-menu
 * entry under the current user, pointing at a generated fetch.html, and an application key under
 * the local machine that holds an update date, a version and a random value. The check methods
 * read the registry and the file system into boolean flags, and the repair methods act on those
 * flags, so refreshState or checkInstalled should run before ensureMenuEntry. isInstalled caches
 * its answer until requestRecheck clears it.
 */
package com.dorratia.erp.expressprint;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;
import ca.beq.util.win32.registry.ValueType;

import com.dorratia.base.build.BuildProperties;
import com.dorratia.core.file.ClassPathUtils;

import java.io.File;
import java.util.Iterator;
import java.util.Random;

import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.DateTimeFormatterBuilder;

/**
 * 存储浏览器右键菜单项信息,加载module文件信息,系统注册表项信息,功能开启信息
 * 
 */
public class Environment {
	// Acrobat Reader 下载地址
	public static final String ADOBE_READER_URL = "http://www.adobe.com/go/gntray_dl_get_reader";
	public static final String NEED_ACROBAT_FLAG = "Env_Need_Acrord32";
    public static final String MENU_EXT_KEY_PATH = "SOFTWARE\\Microsoft\\Internet Explorer\\MenuExt\\";
	public static final String JAVASOFT_KEY_PATH = "SOFTWARE\\JAVASOFT\\";
	public static final String APP_KEY_NAME = "AcmeWaybillPrint";
	public static final String DASH = "-";
	public static final String LAST_UPDATE_TIME_KEY = "LastUpdateTime";
	public static final String VERSION_KEY = "Version";
	/**
	 * These flags hold the results of the last check; nothing here updates them when the registry
	 * changes outside this class.
	 */
	private boolean menuEntryExists = false;
	private boolean menuEntryMatches = false;
	private boolean installed = false;
	private boolean localKeyMissing = false;
	private boolean fetchFileReady;
	private DateTime lastUpdateTime = null;
	private boolean needsCheck;
	private static final String RAN_VALUE_NAME = "ran";
	private static final String MENU_ENTRY_NAME = "发送到示例快递单打印程序进行处理";
	private static final String FETCH_HTML_SUFFIX = "/fetch.html";
	/**
	 * Both paths are resolved once, when the class loads, relative to where this class is found.
	 */
	private static final String FETCH_HTML_PATH = ClassPathUtils.resolvePath(Environment.class,FETCH_HTML_SUFFIX);
	private static final String EPRINT_SUFFIX = "/eprint.exe";
	private static final String EPRINT_PATH = ClassPathUtils.resolvePath(Environment.class,EPRINT_SUFFIX);
	/**
	 * Reads and writes a four-digit year, a two-digit month and a two-digit day joined by dashes,
	 * which is the format of the stored last-update value.
	 */
	private static final DateTimeFormatter DATE_FORMATTER
			= (new DateTimeFormatterBuilder())
				.appendYear(4, 4)
				.appendLiteral(DASH)
				.appendMonthOfYear(2)
				.appendLiteral(DASH)
				.appendDayOfMonth(2)
				.toFormatter();

	public Environment() {
		fetchFileReady = false;
		needsCheck = true;
	}

	public boolean isInstalled() {
		if (needsCheck) {
			checkInstalled();
			needsCheck = false;
		}
		return installed;
	}

	/**
	 * Installed means the menu entry key exists and its default value equals FETCH_HTML_PATH,
	 * ignoring case. On an exception the stack trace is printed and installed keeps its previous
	 * value.
	 */
	public boolean checkInstalled() {
		try {
			RegistryKey menuEntryKey = new RegistryKey(RootKey.HKEY_CURRENT_USER,
					MENU_EXT_KEY_PATH + MENU_ENTRY_NAME);
			menuEntryExists = menuEntryKey.exists();
			// When the key is missing, menuEntryMatches keeps its old value, but installed still
			// becomes false because both flags must hold.
			if (menuEntryExists) {
				if(!menuEntryKey.hasValues()){
					menuEntryMatches = false;
				}else{
					String menuEntryPath = menuEntryKey.getValue("").getStringValue();
					menuEntryMatches = menuEntryPath.equalsIgnoreCase(FETCH_HTML_PATH);
				}
			}
			installed = menuEntryExists && menuEntryMatches;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return installed;
	}

	public boolean checkLocalKeyMissing() {
		RegistryKey appKey = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE,
				JAVASOFT_KEY_PATH + APP_KEY_NAME);
		localKeyMissing = !appKey.exists();
		return localKeyMissing;
	}

	public boolean isLocalKeyMissing() {
		return localKeyMissing;
	}

	public void refreshState() {
		checkInstalled();
		checkLocalKeyMissing();
		checkFetchFileExists();
		// Clears the cache, so a later isInstalled returns these results without reading the
		// registry again.
		needsCheck = false;
	}

	private void checkFetchFileExists() {
		boolean result = true;
		File fetchHtmlFile = new File(FETCH_HTML_PATH);
		if (!fetchHtmlFile.exists()) {
			result = false;
		} else if (!fetchHtmlFile.isFile()) {
			result = false;
		}
		fetchFileReady = result;
	}

	public boolean isFetchFileReady() {
		return fetchFileReady;
	}

	public DateTime getLastUpdateTime() {
		// Until checkLocalKeyMissing runs, this flag is false, so the registry is read even if the
		// key is absent.
		if (localKeyMissing) {
			return null;
		}
		RegistryKey appKey = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE,
				JAVASOFT_KEY_PATH + APP_KEY_NAME);
		String timeValueString = appKey.getValue(LAST_UPDATE_TIME_KEY).getStringValue();
		lastUpdateTime = DATE_FORMATTER.parseDateTime(timeValueString);
		return lastUpdateTime;
	}

	/**
	 * Creates the key if needed, writes a default last-update value, rebuilds the menu entry
	 * (which also rewrites fetch.html), then stores the build version. After this the local key
	 * counts as present.
	 */
	public void initRegistry() {
		RegistryKey appKey = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE,
				JAVASOFT_KEY_PATH + APP_KEY_NAME);
		if (!appKey.exists()) {
			appKey.create();
		}
		appKey.setValue(new RegistryValue(LAST_UPDATE_TIME_KEY,
				ValueType.REG_SZ, "2010-01-01"));
		resetMenuEntry();
		appKey.setValue(new RegistryValue(VERSION_KEY,
				ValueType.REG_SZ,
				BuildProperties.getProperty("version")));
		localKeyMissing = false;
	}

	/**
	 * Being static, it changes no instance's flags; the value uses DATE_FORMATTER so that
	 * getLastUpdateTime can parse it back.
	 */
	public static void setLastUpdateTime(DateTime time) {
		RegistryKey appKey = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE,
				JAVASOFT_KEY_PATH + APP_KEY_NAME);
		appKey.setValue(new RegistryValue(Environment.LAST_UPDATE_TIME_KEY,
				ValueType.REG_SZ, time.toString(DATE_FORMATTER)));
	}

	public void requestRecheck() {
		needsCheck = true;
	}

	/**
	 * Sets the new entry's default value to the fetch.html path and marks all three flags true
	 * without reading the registry back.
	 */
	private void createMenuEntry() {
		RegistryKey menuExtKey = new RegistryKey(RootKey.HKEY_CURRENT_USER,
				MENU_EXT_KEY_PATH);
		RegistryKey menuEntryKey = menuExtKey.createSubkey(MENU_ENTRY_NAME);
		RegistryValue menuEntryValue = new RegistryValue("",
				ValueType.REG_SZ, FETCH_HTML_PATH);
		menuEntryKey.setValue(menuEntryValue);
		menuEntryExists = true;
		menuEntryMatches = true;
		installed = true;
	}

	/**
	 * Overwrites the default value of an entry that already exists.
	 */
	private void restoreMenuEntry() {
		RegistryKey menuEntryKey = new RegistryKey(RootKey.HKEY_CURRENT_USER,
				MENU_EXT_KEY_PATH + MENU_ENTRY_NAME);
		RegistryValue menuEntryValue = new RegistryValue("",
				ValueType.REG_SZ, FETCH_HTML_PATH);
		menuEntryKey.setValue(menuEntryValue);
		menuEntryMatches = true;
		installed = true;
	}
	/**
	 * Writes fetch.html before touching the entry, then chooses create or restore from the last
	 * check's flags. With no check yet, menuEntryExists is false and a new entry is created.
	 */
	public void ensureMenuEntry() {
		extractFetchHtml();
		if (!menuEntryExists) {
			createMenuEntry();
		} else if (!menuEntryMatches) {
			restoreMenuEntry();
		}
	}

	/**
	 * Unlike ensureMenuEntry, this ignores the cached flags: any existing entry is deleted and
	 * then created again.
	 */
	public void resetMenuEntry() {
		extractFetchHtml();
		RegistryKey menuEntryKey = new RegistryKey(RootKey.HKEY_CURRENT_USER,
				MENU_EXT_KEY_PATH + MENU_ENTRY_NAME);
		if (menuEntryKey.exists()) {
			menuEntryKey.delete();
		}
		createMenuEntry();
	}


	public void extractFetchHtml() {
		FetchHtml.writeFetchHtml(EPRINT_PATH,FETCH_HTML_PATH);
	}

	/**
	 * Delete ALL subkeys of MenuExt
	 */
	public void clearMenuExtSubkeys() {
		// Leaves the cached menu flags unchanged; call refreshState or requestRecheck afterwards
		// so they reflect the removal.
		RegistryKey menuExtKey = new RegistryKey(RootKey.HKEY_CURRENT_USER,
				MENU_EXT_KEY_PATH);
		if (menuExtKey.hasSubkeys()) {
			Iterator subkeys = menuExtKey.subkeys();
			while (subkeys.hasNext()) {
				RegistryKey subkey = (RegistryKey) subkeys.next();
				subkey.delete();
			}
		}
	}

	/**
	 * 写个随机值在注册表
	 */
	public void writeRandomValue() {
		RegistryKey appKey = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE,
				JAVASOFT_KEY_PATH + APP_KEY_NAME);
		writeRandomValue(appKey);
	}
	
	/**
	 * 写个随机值在注册表
	 */
	private void writeRandomValue(RegistryKey appKey) {
		// The value is the current date as yyyyMMdd, a dash, then a number from 0 to 9999 with no
		// padding; for example, rand 42 gives the suffix -42.
		DateTime curTime = new DateTime();
		String datePrefix = curTime.toString("yyyyMMdd");
		int rand = (new Random()).nextInt(10000);
		String datePrefixRand = datePrefix + DASH + String.valueOf(rand);
		appKey.setValue(new RegistryValue(RAN_VALUE_NAME,
				ValueType.REG_SZ, datePrefixRand));
		
	}
	
	/**
	 * 写个随机值在注册表，如果没有的话
	 */
	public void ensureRandomValue() {
		RegistryKey appKey = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE,
				JAVASOFT_KEY_PATH + APP_KEY_NAME);
		// The key is initialised first, so it exists before the random value is checked.
		if(!appKey.exists()){
			//程序尚未初始化注册表，则先初始化
			initRegistry();
		}
		// An existing value is kept, so the random value stays the same across runs.
		if(!appKey.hasValue(RAN_VALUE_NAME)){
			writeRandomValue(appKey);
		}
	}
	
	/**
	 * 获取用户key
	 */
	public static String getRandomValue() {
		RegistryKey appKey = new RegistryKey(RootKey.HKEY_LOCAL_MACHINE,
				JAVASOFT_KEY_PATH + APP_KEY_NAME);
		// A missing key and a missing value both give an empty string rather than null.
		if(!appKey.exists()){
			return "";
		}
		if(!appKey.hasValue(RAN_VALUE_NAME)){
			return "";
		}
		RegistryValue ranValue = appKey.getValue(RAN_VALUE_NAME);
		return ranValue.getStringValue();
	}
	
	public static void main(String[] args) {
        Environment environment = new Environment();
        System.out.println(ClassPathUtils.getRootPath(environment.getClass()));
	}

}
