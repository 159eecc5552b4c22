/*
 * Root object of a package's list.xml, holding the templates that importTemplatePackages passes on
 * to ExpressPrintConfig.
 */
package com.dorratia.erp.core.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.dorratia.core.string.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@XStreamAlias("expressTemplateExtension")
public class ExpressTemplateExtension {
	
	@XStreamAlias("supportedExpressPrint")
	private List supportedTemplates; // ExpressPrintTemplate
	
	public ExpressTemplateExtension() {
		supportedTemplates = new ArrayList();
	}
	
	public void addTemplate(ExpressPrintTemplate template) {
		supportedTemplates.add(template);
	}
	
	public List getTemplates() {
		return supportedTemplates;
	}
	
	public ExpressPrintTemplate findTemplate(String key) {
		ExpressPrintTemplate result = null;
		// There is no break, so with duplicate keys the last match is returned, unlike
		// ExpressPrintConfig.findTemplate which returns the first.
		for (Iterator iter = supportedTemplates.iterator(); iter.hasNext();) {
			final ExpressPrintTemplate t = (ExpressPrintTemplate) iter.next();
			if (StringUtil.equalsIgnoreCaseNullSafe(t.getTemplateKey(), key)) {
				result = t;
			}
		}
		return result;
	}

}
