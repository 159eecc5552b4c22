/*
 * Stand-in for jRegistryKey (ca.beq.util.win32.registry), which no registry serves here.
 * The value types that this program writes.
 */
package ca.beq.util.win32.registry;

public enum ValueType {
	REG_SZ
}
