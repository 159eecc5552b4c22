/*
 * Feeds an array of rows to JasperReports, each row a Map from field name to value, with a cursor
 * that can be rewound so the same data can fill a report again.
 */
package com.dorratia.erp.report.datasource;

import java.util.Map;

import net.sf.jasperreports.engine.JRField;
import net.sf.jasperreports.engine.JRRewindableDataSource;

/** 
 * DataSoure for Jasper Report.
 *  
 */
public class ReportDataSource implements JRRewindableDataSource {

	// ----------------------------------------------------------------------
	// PRIVATE MEMBERS
	// ----------------------------------------------------------------------

	private Object[] rows = null;
	/**
	 * Starts before the first row, so the first next call moves to row 0.
	 */
	private int index = -1;

	// ----------------------------------------------------------------------
	// CONSTRUCTOR METHODS
	// ----------------------------------------------------------------------

	/** Constructor. */
	public ReportDataSource(Object[] rows) {
		this.rows = rows;
	}

	// ----------------------------------------------------------------------
	// IMPLEMENTATION OF 'JRRewindableDataSource'
	// ----------------------------------------------------------------------

	/* (non-Javadoc)
	 * @see net.sf.jasperreports.engine.JRRewindableDataSource#moveFirst()
	 */
	@SuppressWarnings("unchecked")
	public void moveFirst() {
		index = -1;
	}

	@SuppressWarnings("rawtypes")
	public Object getFieldValue(JRField field) {
		Object value = null;
		// A null row yields null for every field; each non-null row must be a Map or the cast
		// fails.
		Map values = (Map) rows[index];
		if (values != null) {
			value = values.get(field.getName());
		}
		return value;
	}

	public boolean next() {
		// For two rows, next returns true at index 0 and 1 and false at 2; a null array always
		// gives false.
		index++;
		if (rows != null) {
			return (index < rows.length);
		}
		return false;
	}

	// ----------------------------------------------------------------------
	// IMPLEMENTATION
	// ----------------------------------------------------------------------

	@SuppressWarnings("rawtypes")
	public Object[] getRows() {
		return rows;
	}

	public int getRowCount() {
		return rows == null ? 0 : rows.length;
	}

	/**
	 * 复制数据源对象
	 */
	public ReportDataSource copy() {
		// The copy shares the same row array but has its own cursor at the start.
		return new ReportDataSource(rows);
	}

}
