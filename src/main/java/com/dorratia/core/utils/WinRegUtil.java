/*
 * Reads a string value from the Windows registry through the registry library, returning null when
 * the key or the value is absent.
 */
package com.dorratia.core.utils;

import ca.beq.util.win32.registry.RegistryKey;
import ca.beq.util.win32.registry.RootKey;

/**
 * 读取Windows注册表的工具方法。
 */
public class WinRegUtil {

	/** HKEY_CURRENT_USER的句柄值。 */
	public static final int HKEY_CURRENT_USER = 0x80000001;

	/** HKEY_LOCAL_MACHINE的句柄值。 */
	public static final int HKEY_LOCAL_MACHINE = 0x80000002;

	/**
	 * 读取字符串值；值名为空串时读取键的默认值。键或值不存在时返回null。
	 */
	public static String readString(int hkey, String key, String valueName) {
		// Any hkey other than HKEY_LOCAL_MACHINE, including an unknown one, selects
		// HKEY_CURRENT_USER.
		RootKey root = (hkey == HKEY_LOCAL_MACHINE) ? RootKey.HKEY_LOCAL_MACHINE : RootKey.HKEY_CURRENT_USER;
		RegistryKey registryKey = new RegistryKey(root, key);
		if (!registryKey.exists() || !registryKey.hasValue(valueName)) {
			return null;
		}
		return registryKey.getValue(valueName).getStringValue();
	}
}
