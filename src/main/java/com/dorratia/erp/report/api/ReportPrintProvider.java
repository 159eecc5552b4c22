package com.dorratia.erp.report.api;

import net.sf.jasperreports.engine.JasperPrint;

import org.eclipse.core.runtime.CoreException;

/**
 * 提供报表的纸质打印与预览打印结果。
 */
public interface ReportPrintProvider {

	/**
	 * 生成用于纸质打印的报表
	 */
	JasperPrint createPaperPrint() throws CoreException, InterruptedException;

	/**
	 * 生成用于屏幕预览的报表
	 */
	JasperPrint createPreviewPrint() throws CoreException, InterruptedException;
}
