/*
 * Checks that ConfigPersister.installTemplatePackage accepts only a jar holding list.xml and
 * compiled templates, and that it releases the file in every case. It also checks that an
 * installed package shows up in the template list of a newly started window. makePackage builds
 * jars under target/ from a shipped compiled template, and isOpen looks for a file among this
 * process's open descriptors. uninstall empties the external templates folder after each test so
 * one test's package does not reach the next.
 */
package com.dorratia.erp.expressprint;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorratia.erp.core.config.ConfigPersister;
import com.dorratia.erp.core.config.ExpressConfig;
import com.dorratia.erp.core.config.ExpressPrintTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class TemplatePackageTest {

	/**
	 * Declares one template with key PKG, whose file pkg.jasper is the entry makePackage writes,
	 * and whose page size is 652 by 360.
	 */
	static final String LIST_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<expressTemplateExtension><supportedExpressPrint>"
			+ "<expressPrintTemplate key=\"PKG\"><displayName>测试包模板</displayName><templateFile>pkg.jasper</templateFile>"
			+ "<pageWidth>652</pageWidth><pageHeight>360</pageHeight><templateFields/></expressPrintTemplate>"
			+ "</supportedExpressPrint></expressTemplateExtension>";

	/** A package as its maker ships it: list.xml and the compiled template under express_templates/. */
	static File makePackage(String name, boolean withList) throws Exception {
		File jar = new File("target", name);
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			if (withList) {
				out.putNextEntry(new JarEntry("list.xml"));
				out.write(LIST_XML.getBytes(StandardCharsets.UTF_8));
			}
			out.putNextEntry(new JarEntry("express_templates/"));
			out.putNextEntry(new JarEntry("express_templates/pkg.jasper"));
			// The bytes of a shipped compiled template are reused under the new name, so the
			// package holds a real report.
			out.write(Files.readAllBytes(Paths.get("target/classes/express_templates/ems.jasper")));
		}
		return jar;
	}

	/** Whether this process still holds the file open (Linux: a link under /proc/self/fd). */
	static boolean isOpen(File file) throws Exception {
		Path target = file.getCanonicalFile().toPath();
		try (DirectoryStream<Path> fds = Files.newDirectoryStream(Paths.get("/proc/self/fd"))) {
			for (Path fd : fds) {
				try {
					// The link is compared with the canonical path because descriptor links point
					// at resolved paths.
					if (Files.readSymbolicLink(fd).equals(target)) {
						return true;
					}
				} catch (IOException gone) {
					// the stream's own descriptor is closed by now
				}
			}
		}
		return false;
	}

	@AfterEach
	void uninstall() {
		// Only files directly in the folder are deleted, and a failed delete is ignored. listFiles
		// gives null when the folder does not exist, which the loop allows.
		File[] installed = ExpressConfig.getExternalTemplatesDir().listFiles();
		for (int i = 0; installed != null && i < installed.length; i++) {
			installed[i].delete();
		}
	}

	@Test
	void onlyAJarWithListAndTemplatesIsInstalled() throws Exception {
		ConfigPersister persister = ConfigPersister.getInstance();
		File noList = makePackage("no-list.jar", false);
		assertFalse(persister.installTemplatePackage(noList));
		// Even a refused jar must not stay open, or its file could not be deleted or replaced
		// later.
		assertFalse(isOpen(noList));
		File notAZip = new File("target/notes.zip");
		// A text file with a zip name is refused as well, and the call returns false instead of
		// raising an error.
		Files.write(notAZip.toPath(), "今日特价".getBytes(StandardCharsets.UTF_8));
		assertFalse(persister.installTemplatePackage(notAZip));
		assertFalse(new File(ExpressConfig.getExternalTemplatesDir(), "no-list.jar").exists());

		File pkg = makePackage("pkg.jar", true);
		assertTrue(persister.installTemplatePackage(pkg));
		assertFalse(isOpen(pkg));
		assertTrue(new File(ExpressConfig.getExternalTemplatesDir(), "pkg.jar").isFile());
	}

	@Test
	void anInstalledPackageIsListedFirstAtTheNextStartAndItsTemplateIsFound() throws Exception {
		TestSupport.useConfigCopy();
		ConfigPersister.getInstance().installTemplatePackage(makePackage("pkg.jar", true));

		MainWindow window = TestSupport.startWindow(false);
		// The installed package comes before the built-in templates in the combo.
		assertEquals("测试包模板", window.templateCombo.getItem(0));
		assertEquals("EMS国内特快专递", window.templateCombo.getItem(1));
		ExpressPrintTemplate template = window.printConfig.findTemplate("PKG");
		URL url = template.getTemplateUrl();
		// The template URL points inside a jar named pkg.jar, at the entry the package declared.
		assertTrue(url.toString().endsWith("pkg.jar!/express_templates/pkg.jasper"), url.toString());
	}
}
