/*
 * Describes one print template: its key, display name, template file, output prefix, page size and
 * field list. The key is written as an attribute of the expressPrintTemplate element, and
 * getTemplateUrl finds the template file on the classpath under the express_templates directory.
 */
package com.dorratia.erp.core.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;
import com.thoughtworks.xstream.annotations.XStreamOmitField;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

@XStreamAlias("expressPrintTemplate")
public class ExpressPrintTemplate {
	
	/**
	 * Static fields are not serialized by XStream anyway; the constant forms the classpath prefix
	 * used by getTemplateUrl.
	 */
	@XStreamOmitField
	public static final String TEMPLATE_DIR = "/express_templates";

	@XStreamAlias("key")
	@XStreamAsAttribute
	private String templateKey;
	
	@XStreamAlias("displayName")
	private String displayName;
	
	@XStreamAlias("templateFile")
	private String templateFile;
	
	@XStreamAlias("outputFilePrefix")
	private String outputFilePrefix;
	
	@XStreamAlias("pageWidth")
	private int pageWidth;
	
	@XStreamAlias("pageHeight")
	private int pageHeight;
	
	@XStreamAlias("templateFields")
	private List templateFields;
	
	public ExpressPrintTemplate(String templateKey) {
		// Starts with an empty list of TemplateField entries; other fields stay null or zero until
		// set.
		this.templateKey = templateKey;
		this.templateFields = new ArrayList();
	}
	
	public String getTemplateKey() {
		return templateKey;
	}

	public void setTemplateKey(String templateKey) {
		this.templateKey = templateKey;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public URL getTemplateUrl() {
		// For example templateFile sf.jasper becomes /express_templates/sf.jasper, looked up from
		// the classpath root; the result is null when no such resource exists.
		final String path = TEMPLATE_DIR + "/" + templateFile;
		return ExpressPrintTemplate.class.getResource(path);
	}

	public String getTemplateFile() {
		return templateFile;
	}

	public void setTemplateFile(String templateFile) {
		this.templateFile = templateFile;
	}

	public int getPageWidth() {
		return pageWidth;
	}

	public void setPageWidth(int pageWidth) {
		this.pageWidth = pageWidth;
	}

	public int getPageHeight() {
		return pageHeight;
	}

	public void setPageHeight(int pageHeight) {
		this.pageHeight = pageHeight;
	}

	/**
	 * Returns the live list, so callers can add fields to it directly.
	 */
	public List getTemplateFields() {
		return templateFields;
	}

	public String getOutputFilePrefix() {
		return outputFilePrefix;
	}

	public void setOutputFilePrefix(String outputFilePrefix) {
		this.outputFilePrefix = outputFilePrefix;
	}
	
}
