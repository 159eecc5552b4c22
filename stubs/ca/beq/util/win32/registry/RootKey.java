/*
 * Stand-in for jRegistryKey (ca.beq.util.win32.registry), which no registry serves here.
 * The root keys of the Windows registry that this program names.
 */
package ca.beq.util.win32.registry;

public enum RootKey {
	HKEY_CURRENT_USER, HKEY_LOCAL_MACHINE
}
