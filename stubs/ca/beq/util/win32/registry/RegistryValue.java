/*
 * Stand-in for jRegistryKey (ca.beq.util.win32.registry), which no registry serves here.
 * A named value of a registry key; the empty name is the key's default value.
 */
package ca.beq.util.win32.registry;

public class RegistryValue {
	private final String name;
	private final ValueType type;
	private final Object data;

	public RegistryValue(String name, ValueType type, Object data) {
		this.name = name;
		this.type = type;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public ValueType getType() {
		return type;
	}

	public String getStringValue() {
		return data == null ? null : data.toString();
	}
}
