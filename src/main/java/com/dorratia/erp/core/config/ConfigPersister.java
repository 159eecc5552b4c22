/*
 * Loads and saves the application's XML configuration with XStream and imports extra print
 * templates from jar packages. getInstance builds one shared instance whose constructor only
 * resolves config.xml on the classpath to a File; nothing is read until reload or load runs, so
 * getConfig returns null before that. load parses into the config field, save writes that same
 * object back to configFile, and setConfigFileAndSave changes the file used by later saves and
 * reloads. importTemplatePackages reads list.xml from each jar in the external templates directory
 * and appends its templates to the loaded config; installTemplatePackage puts checked jars into
 * that directory.
 */
package com.dorratia.erp.core.config;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.XStreamException;
import com.thoughtworks.xstream.io.xml.DomDriver;
import com.thoughtworks.xstream.security.NoTypePermission;
import com.thoughtworks.xstream.security.NullPermission;
import com.thoughtworks.xstream.security.PrimitiveTypePermission;
import com.dorratia.core.file.FileUtils;
import com.dorratia.core.file.XmlEncodingInputStream;
import com.dorratia.core.utils.ClassPathLoader;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipException;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

public class ConfigPersister {

	/**
	 * Used as the plugin identifier of every Status this class raises, so each error names this
	 * class as its source.
	 */
	private static final String STATUS_PLUGIN_ID = ConfigPersister.class.getName();
	
	/**
	 * The leading slash makes Class.getResource resolve the name from the classpath root rather
	 * than from this class's package.
	 */
	private static final String CONFIG_RESOURCE = "/config.xml";
	
	/**
	 * Created on the first getInstance call and reused afterwards.
	 */
	private static ConfigPersister instance = null;
	
	/**
	 * Shared by load and save, so aliases registered while loading also apply when saving; the
	 * wildcard permission lets it build any type under com.dorratia.erp.core and its subpackages.
	 */
	private final XStream xstream;
	
	private File configFile = null;
	
	/**
	 * Null until a load succeeds; getConfig returns it and save writes it.
	 */
	private ExpressConfig config = null;
	
	/**
	 * config.xml must be on the classpath. If the resource is missing or its URL is not a valid
	 * file URI, construction fails with a CoreException.
	 */
	private ConfigPersister() throws CoreException {
		xstream = new XStream(new DomDriver());
		xstream.allowTypesByWildcard(new String[] { "com.dorratia.erp.core.**" });
		final URL configResourceUrl = ConfigPersister.class.getResource(CONFIG_RESOURCE);
		if (configResourceUrl == null) {
			Status status = new Status(IStatus.ERROR, STATUS_PLUGIN_ID, IStatus.ERROR, 
					"配置文件config.xml不存在，请重新安装本软件后再次使用！", 
					null);
			throw new CoreException(status);
		}
		try {
			// File(URI) accepts only a hierarchical file: URI, so a config.xml packed inside a jar
			// raises IllegalArgumentException and is reported the same way as a malformed URI.
			configFile = new File(configResourceUrl.toURI());
		} catch (URISyntaxException | IllegalArgumentException e) {
			Status status = new Status(IStatus.ERROR, STATUS_PLUGIN_ID, IStatus.ERROR, 
					"未找到配置文件，请查看详细错误信息，建议重新安装本软件后再次使用！", 
					e);
			throw new CoreException(status);
		}
	}

	/**
	 * The constructor does not read the file, so callers must call reload before getConfig returns
	 * anything, as main does.
	 */
	public static ConfigPersister getInstance() throws CoreException {
		if (instance == null) {
			instance = new ConfigPersister();
		}
		return instance;
	}
	
	/**
	 * Rereads the current file, which is the classpath config.xml unless setConfigFileAndSave
	 * replaced it.
	 */
	public void reload() throws CoreException {
		load(configFile);
	}
	
	public void load(File file) throws CoreException {
		// A null file only prints a notice and leaves config unchanged, without raising an error.
		if (file == null) {
			System.out.print("No config file specified!");
			return;
		}
		
		try {
			// Registers the element aliases of every config class before parsing, so names such as
			// config and expressPrintConfig map to these types.
			xstream.processAnnotations(ExpressConfig.class);
			xstream.processAnnotations(ExpressPrintConfig.class);
			xstream.processAnnotations(ExpressPrintOptions.class);
			xstream.processAnnotations(PrinterSetup.class);
			xstream.processAnnotations(ExpressPrintTemplate.class);
			xstream.processAnnotations(TemplateField.class);
			xstream.processAnnotations(SenderAddressInfo.class);
			final String encoding = "UTF-8";
			final FileInputStream fis = new FileInputStream(file);
			final XmlEncodingInputStream xmlIn = new XmlEncodingInputStream(fis, encoding);
			final String xmlEncoding = xmlIn.getEncoding();
			final InputStreamReader isr;
			// When the wrapper reports no encoding, InputStreamReader falls back to the platform
			// default charset, not the UTF-8 given above.
			if (xmlEncoding == null) {
				isr = new InputStreamReader(xmlIn);
			} else {
				isr = new InputStreamReader(xmlIn, xmlEncoding);
			}
			try {
				// config is assigned only after fromXML returns, so a malformed file leaves the
				// previously loaded object in place.
				config = (ExpressConfig) xstream.fromXML(isr);
			} catch (XStreamException e) {
				Status status = new Status(IStatus.ERROR, STATUS_PLUGIN_ID, IStatus.ERROR, 
						"配置文件config.xml格式错误，请重新安装本软件后再次使用！", 
						e);
				throw new CoreException(status);
			} finally {
				// Runs whether or not parsing failed, so the reader is closed before any
				// CoreException leaves.
				isr.close();
			}
		} catch (FileNotFoundException e) {
			Status status = new Status(IStatus.ERROR, STATUS_PLUGIN_ID, IStatus.ERROR, 
					"配置文件config.xml不存在，请重新安装本软件后再次使用！", 
					e);
			throw new CoreException(status);
		} catch (IOException e) {
			Status status = new Status(IStatus.ERROR, STATUS_PLUGIN_ID, IStatus.ERROR, 
					"读取配置文件config.xml时发生错误，请检查并关闭其它打开该文件的程序，然后再使用本软件！", 
					e);
			throw new CoreException(status);
		}
	}
	
	public void setConfigFileAndSave(File file) {
		if (file == null) {
			return;
		}
		// The new file stays in use for later save and reload calls even if this save fails.
		this.configFile = file;
		save();
	}
	
	public void save() {
		if (configFile == null) {
			return;
		}
		try {
			xstream.processAnnotations(ExpressConfig.class);
			
			// FileOutputStream truncates the existing file before XStream writes the new content.
			final FileOutputStream fos = new FileOutputStream(configFile);
			final BufferedWriter writer = new BufferedWriter( new OutputStreamWriter(fos, "UTF-8") );
			xstream.toXML(config, writer);
			writer.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	public ExpressConfig getConfig() {
		return config;
	}
	
	/**
	 * Requires a loaded config, because templates are added to config.getPrintConfig(). A jar
	 * that cannot be opened, has no list.xml, or has one that does not parse, is skipped.
	 */
	public void importTemplatePackages() {
		final String entryName = "list.xml";
		// A separate XStream with its own permissions, so parsing package files does not use the
		// wildcard permission of the shared instance.
		final XStream stream = new XStream(new DomDriver());

		stream.processAnnotations(ExpressTemplateExtension.class);
		stream.processAnnotations(ExpressPrintTemplate.class);
		stream.processAnnotations(TemplateField.class);
		// NONE clears all permissions first; afterwards only null values, primitives and the
		// listed classes may be created from list.xml.
		stream.addPermission(NoTypePermission.NONE);
		stream.addPermission(NullPermission.NULL);
		stream.addPermission(PrimitiveTypePermission.PRIMITIVES);
		stream.allowTypes(new Class[] {
				ExpressTemplateExtension.class,
				ExpressPrintTemplate.class,
				TemplateField.class,
				String.class,
				ArrayList.class
		});
		
		try {
			final List jars = ClassPathLoader.listJarFiles(ExpressConfig.getExternalTemplatesDir());
			if (jars == null) {
				return;
			}
			for (Iterator iter = jars.iterator(); iter.hasNext();) {
				final File jarFile = (File) iter.next();
				final JarFile jar;
				try {
					jar = new JarFile(jarFile);
				} catch (IOException e) {
					// a jar that cannot be opened is skipped, and the next one is read
					continue;
				}
				// Jars without list.xml are passed over but still closed below.
				final JarEntry entry = jar.getJarEntry(entryName);
				if (entry != null) {
					final InputStream input = jar.getInputStream(entry);
					// Same encoding handling as load: utf-8 is handed to the wrapper, and the
					// platform charset is used when it reports none.
					final XmlEncodingInputStream xmlIn = new XmlEncodingInputStream(input, "utf-8");
					final String xmlEncoding = xmlIn.getEncoding();
					final InputStreamReader isr;
					if (xmlEncoding == null) {
						isr = new InputStreamReader(xmlIn);
					} else {
						isr = new InputStreamReader(xmlIn, xmlEncoding);
					}
					ExpressTemplateExtension te = null;
					try {
						// Any parse failure leaves te null, so that jar adds no templates and is
						// not added to the classpath.
						te = (ExpressTemplateExtension) stream.fromXML(isr);
					} catch (Exception e) {
						// packages with an unreadable list.xml are skipped
					} finally {
						isr.close();
					}
					if (te != null) {
						// Templates are appended without checks, so calling this method twice adds
						// each package's templates again; findTemplate then returns the first
						// match.
						this.config.getPrintConfig().addTemplateExtensions(te.getTemplates());
						ClassPathLoader.addToClasspath(jarFile);
					}
				}
				jar.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Returns false for files lacking either entry or not readable as zip archives; other I/O
	 * errors propagate to the caller.
	 */
	public boolean installTemplatePackage(File src) throws IOException {
		// try-with-resources closes the jar before it is copied.
		try (JarFile packaged = new JarFile(src)) {
			if (packaged.getJarEntry("list.xml") == null) {
				return false;
			}
			// Only the presence of both entries is checked; list.xml is not parsed here.
			if (packaged.getJarEntry("express_templates") == null) {
				return false;
			}
		} catch (ZipException e) {
			// a file that is no jar or zip at all is no template package either
			return false;
		}
		// Only copies the jar; its templates become available after a later importTemplatePackages
		// call.
		FileUtils.copyFileToDirectory(src, ExpressConfig.getExternalTemplatesDir());
		return true;
	}
	
	/* ******************************************************************** */
	/*                           MAIN                                       */
	/* ******************************************************************** */
	
	public static void main(String[] args) {
		// Prints where config.xml was found, loads it through the singleton, and dumps the loaded
		// config as XML.
		final URL url = ConfigPersister.class.getResource(CONFIG_RESOURCE);
		System.out.println(url.getPath());
		
		// A fresh XStream with only the ExpressConfig annotations processed, used just for
		// printing.
		final XStream xstream = new XStream(new DomDriver());
		ConfigPersister cp = null;
		
		try {
			cp = getInstance();
			cp.reload();
		} catch (CoreException e) {
			e.printStackTrace();
			return;
		}
		
		xstream.processAnnotations(ExpressConfig.class);
		System.out.println(xstream.toXML(cp.getConfig()));
	}
	
}
