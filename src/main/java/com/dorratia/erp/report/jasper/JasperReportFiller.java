/*
 * Fills a compiled report template, read from a stream, with parameters and records, and can strip
 * pages that have no elements from the result.
 */
package com.dorratia.erp.report.jasper;

import java.io.InputStream;
import java.util.Iterator;
import java.util.Map;

import net.sf.jasperreports.engine.JRDataSource;
import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperFillManager;
import net.sf.jasperreports.engine.JasperPrint;

/**
 * 用数据填充已编译的Jasper报表模板。
 */
public class JasperReportFiller {

	/**
	 * @param template 已编译的报表模板（.jasper）的输入流
	 * @param parameters 报表参数
	 * @param dataSource 记录集，为null时报表没有记录
	 */
	public static JasperPrint fillReport(InputStream template, Map parameters, JRDataSource dataSource) throws JRException {
		return JasperFillManager.fillReport(template, parameters, dataSource);
	}

	/**
	 * 去掉填充结果中没有任何内容的页，这样不会打出空白页。
	 */
	public static void postProcess(JasperPrint jasperPrint) {
		for (Iterator iter = jasperPrint.getPages().iterator(); iter.hasNext();) {
			JRPrintPage page = (JRPrintPage) iter.next();
			if (page.getElements().isEmpty()) {
				// Removing through the iterator edits the report's own page list in place without
				// a ConcurrentModificationException.
				iter.remove();
			}
		}
	}
}
