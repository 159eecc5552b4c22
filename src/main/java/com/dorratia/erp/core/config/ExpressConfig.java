/*
 * Root of the configuration tree, written as a config element with a version attribute and holding
 * the print configuration and sender address. It also keeps application-wide constants and locates
 * the external template directory next to the classpath root.
 */
package com.dorratia.erp.core.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.dorratia.base.build.BuildProperties;
import com.dorratia.core.file.FileUtils;

import java.io.File;
import java.net.URISyntaxException;
import java.net.URL;

@XStreamAlias("config")
public class ExpressConfig {

	public static boolean debugEnabled = false; //$NON-NLS-1$
	
	/**
	 * Read once at class initialization; APP_TITLE uses it, which works because it is declared
	 * earlier.
	 */
	public static final String VERSION = BuildProperties.getProperty("version"); //$NON-NLS-1$

	public static final String WEBSITE_URL = "http://www.vendor.example"; //$NON-NLS-1$
	
	public static final String HELP_URL = "http://www.vendor.example/help_eprint"; //$NON-NLS-1$
	
	public static final String DONATE_URL = "http://www.vendor.example/donate_eprint"; //$NON-NLS-1$
	
	public static final String FORUM_URL = "http://bbs.vendor.example/forumdisplay.php?fid=5"; //$NON-NLS-1$
	
	public static final String APP_TITLE = "飞鹰快递单打印软件 v" + VERSION + " -- 示例工作室"; //$NON-NLS-1$ //$NON-NLS-2$
	
	/**
	 * Directory name resolved against the classpath root by getExternalTemplatesDir.
	 */
	public static final String EXT_TEMPLATE_DIR = "ext_templates"; //$NON-NLS-1$
	
	@XStreamAlias("version")
	@XStreamAsAttribute
	private String version;
	
	@XStreamAlias("expressPrintConfig")
	private ExpressPrintConfig printConfig;
	
	@XStreamAlias("senderAddressInfo")
	private SenderAddressInfo senderAddress;
	
	/**
	 * Starts with an empty print config; the sender address stays null until set.
	 */
	public ExpressConfig(String version) {
		this.version = version;
		this.printConfig = new ExpressPrintConfig();
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	
	public void setPrintConfig(ExpressPrintConfig config) {
		this.printConfig = config;
	}
	
	public ExpressPrintConfig getPrintConfig() {
		return printConfig;
	}

	public SenderAddressInfo getSenderAddress() {
		return senderAddress;
	}

	public void setSenderAddress(SenderAddressInfo senderAddress) {
		this.senderAddress = senderAddress;
	}
	
	/**
	 * Returns null if the classpath root URL cannot be turned into a URI; importTemplatePackages
	 * and installTemplatePackage both rely on this value.
	 */
	public static File getExternalTemplatesDir() {
		final URL url = ExpressConfig.class.getResource("/");
		try {
			return FileUtils.resolveFile(url, EXT_TEMPLATE_DIR);
		} catch (URISyntaxException e) {
			return null;
		}
	}
		
}
