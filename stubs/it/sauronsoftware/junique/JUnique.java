/*
 * Stand-in for JUnique (it.sauronsoftware.junique), which no registry serves here.
 * A lock is a file lock on ~/.junique/<id>.lock held for the life of the process; its holder
 * listens on a loopback port written to ~/.junique/<id>.port and answers messages through its
 * MessageHandler.
 */
package it.sauronsoftware.junique;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Locks are held by file locks and answered over a loopback socket, and once acquired a lock stays
 * held until the process exits, because this stub offers no releaseLock, unlike JUnique, whose
 * releaseLock frees the lock for another process.
 */
public class JUnique {
	private static final Map<String, FileLock> locks = new HashMap<String, FileLock>();

	private static File file(String id, String suffix) {
		File dir = new File(System.getProperty("user.home"), ".junique");
		dir.mkdirs();
		return new File(dir, id + suffix);
	}

	public static synchronized void acquireLock(String id, final MessageHandler handler) throws AlreadyLockedException {
		FileLock lock;
		try {
			lock = new RandomAccessFile(file(id, ".lock"), "rw").getChannel().tryLock();
		} catch (OverlappingFileLockException e) {
			lock = null;
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		if (lock == null) {
			throw new AlreadyLockedException(id);
		}
		locks.put(id, lock);
		try {
			final ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
			Files.write(file(id, ".port").toPath(), String.valueOf(server.getLocalPort()).getBytes(StandardCharsets.UTF_8));
			Thread listener = new Thread("JUnique-" + id) {
				public void run() {
					while (true) {
						try (Socket socket = server.accept()) {
							String message = new DataInputStream(socket.getInputStream()).readUTF();
							String reply = handler == null ? null : handler.handle(message);
							DataOutputStream out = new DataOutputStream(socket.getOutputStream());
							out.writeBoolean(reply != null);
							out.writeUTF(reply == null ? "" : reply);
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			};
			listener.setDaemon(true);
			listener.start();
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Returns the holder's reply, or null when there is no holder or it gave none.
	 */
	public static String sendMessage(String id, String message) {
		try {
			int port = Integer.parseInt(new String(Files.readAllBytes(file(id, ".port").toPath()), StandardCharsets.UTF_8).trim());
			try (Socket socket = new Socket(InetAddress.getLoopbackAddress(), port)) {
				new DataOutputStream(socket.getOutputStream()).writeUTF(message);
				DataInputStream in = new DataInputStream(socket.getInputStream());
				boolean hasReply = in.readBoolean();
				String reply = in.readUTF();
				return hasReply ? reply : null;
			}
		} catch (IOException | NumberFormatException e) {
			return null;
		}
	}
}
