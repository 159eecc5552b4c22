/*
 * Tests three things: the shipped configuration loads with its expected values, edited sender,
 * payment, print option, offset and notes values survive a save and reload, and unreadable or
 * absent files raise a CoreException with a matching message.
 */
package com.dorratia.erp.core.config;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorratia.erp.core.model.ExpressPaymentType;
import com.dorratia.erp.core.model.PaymentType;
import com.dorratia.erp.expressprint.TestSupport;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.eclipse.core.runtime.CoreException;
import org.junit.jupiter.api.Test;

class ConfigPersisterTest {

	@Test
	void shippedConfigLoadsSavesAndReloadsTheSameValues() throws Exception {
		TestSupport.useConfigCopy();
		ConfigPersister persister = ConfigPersister.getInstance();
		ExpressConfig config = persister.getConfig();
		assertEquals("1.0.0", config.getVersion());
		ExpressPrintTemplate template = config.getPrintConfig().getLastUsedTemplate();
		assertEquals("EMS", template.getTemplateKey());
		assertTrue(template.getTemplateUrl().getPath().endsWith("/express_templates/ems.jasper"));
		assertEquals("张三", config.getSenderAddress().getSenderName());
		assertEquals(ExpressPaymentType.CASH, config.getSenderAddress().getExpressPaymentType());

		config.getSenderAddress().setSenderName("李四");
		config.getSenderAddress().setExpressPaymentType(ExpressPaymentType.FREIGHT_COLLECT);
		config.getSenderAddress().setOrderPaymentType(PaymentType.COD);
		config.getPrintConfig().getPrintOptions().setPrintPreview(false);
		config.getPrintConfig().getPrinterSetup().setPrintXOffset(-2.5f);
		config.getPrintConfig().setDeliverNotes("轻拿轻放");
		persister.save();
		// The reloaded config is what gets checked, so each edited value must survive both the
		// write and the read.
		persister.reload();

		ExpressConfig reloaded = persister.getConfig();
		assertEquals("李四", reloaded.getSenderAddress().getSenderName());
		assertEquals(ExpressPaymentType.FREIGHT_COLLECT, reloaded.getSenderAddress().getExpressPaymentType());
		assertEquals(PaymentType.COD, reloaded.getSenderAddress().getOrderPaymentType());
		assertFalse(reloaded.getPrintConfig().getPrintOptions().isPrintPreview());
		// The negative fractional offset checks that a float keeps its sign and fraction through
		// the file.
		assertEquals(-2.5f, reloaded.getPrintConfig().getPrinterSetup().getPrintXOffset());
		assertEquals("轻拿轻放", reloaded.getPrintConfig().getDeliverNotes());
		// A template setting left untouched must also come back under its key.
		assertEquals("EMS", reloaded.getPrintConfig().getLastUsedTemplateKey());
	}

	@Test
	void brokenOrMissingConfigIsACoreException() throws Exception {
		// The temporary file goes into the target directory, so the test expects to run where that
		// directory exists.
		File broken = File.createTempFile("broken", ".xml", new File("target"));
		// The document stops after opening two elements, so parsing fails.
		Files.write(broken.toPath(), "<config><expressPrintConfig>".getBytes(StandardCharsets.UTF_8));
		CoreException parse = assertThrows(CoreException.class, () -> ConfigPersister.getInstance().load(broken));
		// The messages are checked for the Chinese words for a format error and for not existing,
		// which tell the two failures apart.
		assertTrue(parse.getStatus().getMessage().contains("格式错误"));

		CoreException missing = assertThrows(CoreException.class,
				() -> ConfigPersister.getInstance().load(new File("target/no-such-config.xml")));
		assertTrue(missing.getStatus().getMessage().contains("不存在"));
	}
}
