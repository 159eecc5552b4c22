/*
 * Stand-in for jRegistryKey (ca.beq.util.win32.registry), which no registry serves here.
 * This machine has no Windows registry: keys and values are kept in a properties file, by
 * default ~/.registry-standin.properties, or the file named by the system property
 * registry.standin.file. Each operation reads the file again, so several processes share it.
 */
package ca.beq.util.win32.registry;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

/**
 * Keys and values are stored as string entries, so a value's type is dropped: setValue keeps only
 * the string form and getValue always answers REG_SZ, whereas the Windows registry keeps the type
 * each value was written with.
 */
public class RegistryKey {
	private static final String KEY_PREFIX = "K:";
	private static final String VALUE_PREFIX = "V:";
	private static final char VALUE_SEPARATOR = '|';

	private final RootKey root;
	private final String path;

	public RegistryKey(RootKey root, String path) {
		this.root = root;
		String p = path;
		while (p.endsWith("\\")) {
			p = p.substring(0, p.length() - 1);
		}
		this.path = p;
	}

	/**
	 * Entries are matched on this exact string, so names that differ only in letter case are
	 * different keys here, whereas Windows registry key names are case-insensitive.
	 */
	private String id() {
		return root.name() + "\\" + path;
	}

	private String valueId(String name) {
		return VALUE_PREFIX + id() + VALUE_SEPARATOR + name;
	}

	static File storeFile() {
		String name = System.getProperty("registry.standin.file");
		if (name == null) {
			name = System.getProperty("user.home") + File.separator + ".registry-standin.properties";
		}
		return new File(name);
	}

	private static synchronized Properties load() {
		Properties store = new Properties();
		File file = storeFile();
		if (file.isFile()) {
			try (InputStream in = new FileInputStream(file)) {
				store.load(in);
			} catch (IOException e) {
				throw new RegistryException("cannot read " + file, e);
			}
		}
		return store;
	}

	private static synchronized void save(Properties store) {
		File file = storeFile();
		try {
			if (file.getParentFile() != null) {
				file.getParentFile().mkdirs();
			}
			try (OutputStream out = new FileOutputStream(file)) {
				store.store(out, "registry stand-in");
			}
		} catch (IOException e) {
			throw new RegistryException("cannot write " + file, e);
		}
	}

	public boolean exists() {
		return load().containsKey(KEY_PREFIX + id());
	}

	public void create() {
		synchronized (RegistryKey.class) {
			Properties store = load();
			store.setProperty(KEY_PREFIX + id(), "");
			save(store);
		}
	}

	public RegistryKey createSubkey(String name) {
		RegistryKey subkey = new RegistryKey(root, path + "\\" + name);
		subkey.create();
		return subkey;
	}

	/**
	 * Removes the key with its values and all keys below it.
	 */
	public void delete() {
		synchronized (RegistryKey.class) {
			Properties store = load();
			String self = id();
			for (Object name : new ArrayList<Object>(store.keySet())) {
				String entry = ((String) name).substring(2);
				if (entry.equals(self) || entry.startsWith(self + "\\") || entry.startsWith(self + VALUE_SEPARATOR)) {
					store.remove(name);
				}
			}
			save(store);
		}
	}

	public boolean hasValue(String name) {
		return load().containsKey(valueId(name));
	}

	public boolean hasValues() {
		String prefix = VALUE_PREFIX + id() + VALUE_SEPARATOR;
		for (Object name : load().keySet()) {
			if (((String) name).startsWith(prefix)) {
				return true;
			}
		}
		return false;
	}

	public RegistryValue getValue(String name) {
		String data = load().getProperty(valueId(name));
		if (data == null) {
			throw new RegistryException("no value '" + name + "' under " + id(), null);
		}
		return new RegistryValue(name, ValueType.REG_SZ, data);
	}

	public void setValue(RegistryValue value) {
		synchronized (RegistryKey.class) {
			Properties store = load();
			if (!store.containsKey(KEY_PREFIX + id())) {
				throw new RegistryException("no key " + id(), null);
			}
			store.setProperty(valueId(value.getName()), value.getStringValue());
			save(store);
		}
	}

	public boolean hasSubkeys() {
		return subkeys().hasNext();
	}

	/**
	 * The keys directly below this one.
	 */
	public Iterator subkeys() {
		String prefix = KEY_PREFIX + id() + "\\";
		List<RegistryKey> result = new ArrayList<RegistryKey>();
		for (Object name : load().keySet()) {
			String entry = (String) name;
			if (entry.startsWith(prefix) && entry.indexOf('\\', prefix.length()) < 0) {
				result.add(new RegistryKey(root, path + "\\" + entry.substring(prefix.length())));
			}
		}
		return result.iterator();
	}
}
