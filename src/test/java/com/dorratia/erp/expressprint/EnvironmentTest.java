/*
 * Tests the first-run registry setup, the state a later start sees, the repair of a changed
 * context-menu entry, and the parsing of a current Windows name.
 */
package com.dorratia.erp.expressprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RegistryValue;
import ca.beq.util.win32.registry.RootKey;
import ca.beq.util.win32.registry.ValueType;

import com.dorratia.core.file.ClassPathUtils;
import com.dorratia.core.os.OSType;

import java.io.File;

import org.junit.jupiter.api.Test;

class EnvironmentTest {

	/**
	 * The menu entry key is the menu extension path with the entry's display text appended.
	 */
	static final String MENU_ENTRY = Environment.MENU_EXT_KEY_PATH + "发送到示例快递单打印程序进行处理";

	/**
	 * fetch.html is resolved next to the Environment class on the class path. Setup is expected to
	 * write it there and point the menu entry at it.
	 */
	static final File FETCH_HTML = new File(ClassPathUtils.resolvePath(Environment.class, "/fetch.html"));

	static RegistryKey appKey() {
		return new RegistryKey(RootKey.HKEY_LOCAL_MACHINE, Environment.JAVASOFT_KEY_PATH + Environment.APP_KEY_NAME);
	}

	static RegistryKey menuEntry() {
		return new RegistryKey(RootKey.HKEY_CURRENT_USER, MENU_ENTRY);
	}

	@Test
	void firstRunInitialisesTheRegistryAndLaterRunsAreNoFirstRun() throws Exception {
		TestSupport.freshRegistry();
		FETCH_HTML.delete();

		Environment first = new Environment();
		first.refreshState();
		assertTrue(first.isLocalKeyMissing());
		assertFalse(first.isInstalled());
		assertFalse(first.isFetchFileReady());

		first.initRegistry();
		first.writeRandomValue();
		assertEquals("1.0.0", appKey().getValue(Environment.VERSION_KEY).getStringValue());
		assertEquals(FETCH_HTML.getPath(), menuEntry().getValue("").getStringValue());
		assertTrue(FETCH_HTML.isFile());
		String ran = Environment.getRandomValue();
		// The random value has eight digits, a hyphen and one to four digits, and the value itself
		// serves as the failure message.
		assertTrue(ran.matches("\\d{8}-\\d{1,4}"), ran);

		Environment next = new Environment();
		next.refreshState();
		assertFalse(next.isLocalKeyMissing());
		assertTrue(next.isInstalled());
		assertTrue(next.isFetchFileReady());
		assertNotNull(next.getLastUpdateTime());
		next.ensureRandomValue();
		// ensureRandomValue keeps a value that already exists instead of writing a new one.
		assertEquals(ran, Environment.getRandomValue());
	}

	@Test
	void aChangedMenuEntryIsRepaired() throws Exception {
		TestSupport.freshRegistry();
		new Environment().initRegistry();
		menuEntry().setValue(new RegistryValue("", ValueType.REG_SZ, "C:\\elsewhere\\fetch.html"));
		// An extra value under the entry shows which step clears values: ensureMenuEntry keeps it,
		// and resetMenuEntry removes it.
		menuEntry().setValue(new RegistryValue("stale", ValueType.REG_SZ, "x"));
		FETCH_HTML.delete();

		Environment environment = new Environment();
		environment.refreshState();
		// A default value pointing elsewhere, with fetch.html deleted, counts as not installed.
		assertFalse(environment.isInstalled());
		environment.ensureMenuEntry();
		assertEquals(FETCH_HTML.getPath(), menuEntry().getValue("").getStringValue());
		assertTrue(FETCH_HTML.isFile());
		assertTrue(menuEntry().hasValue("stale"));

		environment.resetMenuEntry();
		assertFalse(menuEntry().hasValue("stale"));
		assertTrue(environment.checkInstalled());
	}

	@Test
	void currentWindowsVersionsAreSupported() {
		assertEquals(OSType.WINDOWS_NT, OSType.parse("Windows 10"));
	}
}
