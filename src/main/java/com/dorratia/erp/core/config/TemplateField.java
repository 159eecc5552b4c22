/*
 * Describes one template field, written as a field element whose name and type are attributes; for
 * example name receiver and type text become two attributes on a single field element.
 */
package com.dorratia.erp.core.config;

import com.thoughtworks.xstream.annotations.XStreamAlias;
import com.thoughtworks.xstream.annotations.XStreamAsAttribute;

@XStreamAlias("field")
public class TemplateField {
	
	@XStreamAlias("name")
	@XStreamAsAttribute
	private String fieldName;
	
	@XStreamAlias("type")
	@XStreamAsAttribute
	private String fieldType;
	
	public TemplateField(String name, String type) {
		this.fieldName = name;
		this.fieldType = type;
	}

	public String getFieldName() {
		return fieldName;
	}

	public void setFieldName(String fieldName) {
		this.fieldName = fieldName;
	}

	public String getFieldType() {
		return fieldType;
	}

	public void setFieldType(String fieldType) {
		this.fieldType = fieldType;
	}

}
