/*
 * Declares a default row limit of 72; interface fields are implicitly public, static and final.
 */
package com.dorratia.erp.report.datasource;

public interface ReportConstants {
	
	public static int DEFAULT_ROW_LIMIT = 72;

}
