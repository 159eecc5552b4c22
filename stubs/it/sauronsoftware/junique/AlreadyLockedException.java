/*
 * Stand-in for JUnique (it.sauronsoftware.junique), which no registry serves here.
 * Thrown by JUnique.acquireLock when another process holds the lock.
 */
package it.sauronsoftware.junique;

public class AlreadyLockedException extends Exception {
	private static final long serialVersionUID = 1L;

	public AlreadyLockedException(String id) {
		super("lock '" + id + "' is held by another process");
	}
}
