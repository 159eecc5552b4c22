/*
 * Stand-in for jRegistryKey (ca.beq.util.win32.registry), which no registry serves here.
 * Thrown when the stand-in store cannot be read or written, or a key or value is missing.
 */
package ca.beq.util.win32.registry;

public class RegistryException extends RuntimeException {
	private static final long serialVersionUID = 1L;

	public RegistryException(String message, Throwable cause) {
		super(message, cause);
	}
}
