/*
 * Stand-in for JUnique (it.sauronsoftware.junique), which no registry serves here.
 * Receives the messages that later starts send to the process holding the lock.
 */
package it.sauronsoftware.junique;

public interface MessageHandler {
	String handle(String message);
}
