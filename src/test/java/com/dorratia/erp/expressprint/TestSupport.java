package com.dorratia.erp.expressprint;

import com.dorratia.erp.core.config.ConfigPersister;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.eclipse.swt.SWT;
import org.eclipse.swt.dnd.Clipboard;
import org.eclipse.swt.dnd.TextTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;

/**
 * Shared steps of the tests: a fresh registry stand-in and config copy, starting the main window
 * the way main does, and answering the modal dialogs it opens.
 */
public final class TestSupport {

	private TestSupport() {
	}

	public static Display display() {
		return Display.getDefault();
	}

	/** An empty registry stand-in file, so the next start is a first run. */
	public static File freshRegistry() throws IOException {
		File file = File.createTempFile("registry", ".properties", new File("target"));
		file.delete();
		System.setProperty("registry.standin.file", file.getPath());
		return file;
	}

	/** Loads the shipped config.xml and points all later saves and reloads at a copy. */
	public static File useConfigCopy() throws Exception {
		ConfigPersister persister = ConfigPersister.getInstance();
		persister.load(new File(ConfigPersister.class.getResource("/config.xml").toURI()));
		File copy = File.createTempFile("config", ".xml", new File("target"));
		persister.setConfigFileAndSave(copy);
		return copy;
	}

	public static String sample(String name) throws IOException {
		return new String(Files.readAllBytes(Paths.get("src/test/resources/samples", name)), StandardCharsets.UTF_8);
	}

	public static void putOnClipboard(String text) {
		Clipboard clipboard = new Clipboard(display());
		clipboard.setContents(new Object[] { text }, new Transfer[] { TextTransfer.getInstance() });
		clipboard.dispose();
	}

	/** Starts the window as main does for the process that holds the lock, up to its first show. */
	public static MainWindow startWindow(boolean parseOnStart) {
		if (MainWindow.instance != null && !MainWindow.instance.getShell().isDisposed()) {
			MainWindow.instance.getShell().dispose();
		}
		MainWindow window = new MainWindow(null, parseOnStart, false);
		MainWindow.instance = window;
		window.create();
		window.getShell().open();
		runUntil(() -> !MainWindow.firstLaunchPending);
		return window;
	}

	public static void runUntil(BooleanSupplier done) {
		long end = System.currentTimeMillis() + 20000;
		while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
			if (!display().readAndDispatch()) {
				try {
					Thread.sleep(10);
				} catch (InterruptedException e) {
					return;
				}
			}
		}
	}

	/** Runs the events and async work already queued. */
	public static void flush() {
		while (display().readAndDispatch()) {
		}
	}

	/**
	 * Answers each modal dialog that opens from now on with the button of the next label (null
	 * closes the dialog), and records the dialogs' titles.
	 */
	public static List<String> answerDialogs(final String... labels) {
		final List<String> titles = new ArrayList<String>();
		display().timerExec(200, new Runnable() {
			public void run() {
				Shell dialog = topDialog();
				String label = labels[titles.size()];
				if (dialog != null && label == null) {
					titles.add(dialog.getText());
					dialog.close();
				}
				Button button = dialog == null || label == null ? null : findButton(dialog, label);
				if (button != null) {
					titles.add(dialog.getText());
					button.notifyListeners(SWT.Selection, null);
				}
				if (titles.size() < labels.length) {
					display().timerExec(200, this);
				}
			}
		});
		return titles;
	}

	private static Shell topDialog() {
		for (Shell shell : display().getShells()) {
			if (shell.isVisible() && (shell.getStyle() & SWT.APPLICATION_MODAL) != 0) {
				return shell;
			}
		}
		return null;
	}

	public static Button findButton(Composite parent, String label) {
		for (Control child : parent.getChildren()) {
			if (child instanceof Button && label.equals(((Button) child).getText())) {
				return (Button) child;
			}
			if (child instanceof Composite) {
				Button found = findButton((Composite) child, label);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Reads a private field, e.g. a control of the main window. */
	@SuppressWarnings("unchecked")
	public static <T> T field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return (T) field.get(owner);
	}
}
