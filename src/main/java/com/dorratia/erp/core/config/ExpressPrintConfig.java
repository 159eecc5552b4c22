/*
 * Holds the print settings under the expressPrintConfig element: built-in templates, print
 * options, printer offsets and delivery notes. Templates imported from packages are kept in a
 * separate list that is never serialized, and findTemplate searches that list before the built-in
 * one, so a package template can shadow a built-in template with the same key.
 */
package com.dorratia.erp.core.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamOmitField;
import com.dorratia.core.string.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@XStreamAlias("expressPrintConfig")
public class ExpressPrintConfig {
	
	@XStreamAlias("supportedExpressPrint")
	private List supportedTemplates; // ExpressPrintTemplate
	
	@XStreamAlias("expressPrintOptions")
	private ExpressPrintOptions printOptions;
	
	@XStreamAlias("printerSetup")
	private PrinterSetup printerSetup;
	
	@XStreamAlias("deliverNotes")
	private String deliverNotes; 
	
	/**
	 * Omitted from XML, so save never writes imported templates; it stays null until the first
	 * extension is added.
	 */
	@XStreamOmitField
	private List templateExtensions = null;
	
	public ExpressPrintConfig() {
		supportedTemplates = new ArrayList();
	}
	
	public void addTemplate(ExpressPrintTemplate template) {
		supportedTemplates.add(template);
	}
	
	public List getTemplates() {
		return supportedTemplates;
	}
	
	public void addTemplateExtensions(List extensions) {
		if (templateExtensions == null) {
			templateExtensions = new ArrayList();
		}
		templateExtensions.addAll(extensions);
	}
	
	public ExpressPrintTemplate findTemplate(String key) {
		ExpressPrintTemplate result = null;
		
		// extension templates take precedence over the built-in ones
		if (templateExtensions != null) {
			for (Iterator iter = templateExtensions.iterator(); iter.hasNext();) {
				final ExpressPrintTemplate et = (ExpressPrintTemplate) iter.next();
				// Keys compare ignoring case; for example with extension key SF and built-in key
				// sf, findTemplate("Sf") returns the extension.
				if (StringUtil.equalsIgnoreCaseNullSafe(et.getTemplateKey(), key)) {
					return et;
				}
			}
		}
		// First match wins here as well; the result stays null when neither list holds the key.
		for (Iterator iter = supportedTemplates.iterator(); iter.hasNext();) {
			final ExpressPrintTemplate t = (ExpressPrintTemplate) iter.next();
			if (StringUtil.equalsIgnoreCaseNullSafe(t.getTemplateKey(), key)) {
				result = t;
				break;
			}
		}
		
		return result;
	}

	public ExpressPrintOptions getPrintOptions() {
		return printOptions;
	}

	public void setPrintOptions(ExpressPrintOptions printOptions) {
		this.printOptions = printOptions;
	}

	public ExpressPrintTemplate getLastUsedTemplate() {
		// Needs printOptions to be set, which the constructor does not do.
		final String key = printOptions.getLastUsedTemplate();
		return findTemplate(key);
	}

	public void setDeliverNotes(String deliverNotes) {
		this.deliverNotes = deliverNotes;
	}

	public String getLastUsedTemplateKey() {
		return printOptions.getLastUsedTemplate();
	}

	public void setPrinterSetup(PrinterSetup printerSetup) {
		this.printerSetup = printerSetup;
	}

	public PrinterSetup getPrinterSetup() {
		return printerSetup;
	}

	public String getDeliverNotes() {
		return deliverNotes;
	}

	/**
	 * May return null when no extension was added.
	 */
	public List getTemplateExtensions() {
		return templateExtensions;
	}

	public void setLastUsedTemplate(ExpressPrintTemplate selectedTemplate) {
		// A null template leaves the stored key unchanged.
		if (selectedTemplate == null) {
			return;
		}
		final String key = selectedTemplate.getTemplateKey();
		printOptions.setLastUsedTemplate(key);
	}

	public void setLastUsedTemplateKey(String key) {
		// Blank keys are ignored, so neither setter here can clear the last used template.
		if (StringUtil.isBlank(key)) {
			return;
		}
		printOptions.setLastUsedTemplate(key);
	}
	
	public void addTemplateExtension(ExpressPrintTemplate extension) {
		if (templateExtensions == null) {
			templateExtensions = new ArrayList();
		}
		templateExtensions.add(extension);
	}
	
}
