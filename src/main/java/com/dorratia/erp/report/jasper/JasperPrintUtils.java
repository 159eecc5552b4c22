/*
 * Moves every element of a filled report by an offset in millimetres and reports whether all
 * elements stay on the page. It also prints a report to the default printer without a dialog.
 */
package com.dorratia.erp.report.jasper;

import java.util.Iterator;

import net.sf.jasperreports.engine.JRException;
import net.sf.jasperreports.engine.JRPrintElement;
import net.sf.jasperreports.engine.JRPrintPage;
import net.sf.jasperreports.engine.JasperPrint;
import net.sf.jasperreports.engine.JasperPrintManager;

/**
 * 已填充报表的偏移与打印。
 */
public class JasperPrintUtils {

	/** 每毫米的点数（1点为1/72英寸）。 */
	private static final float POINTS_PER_MM = 72f / 25.4f;

	/**
	 * 把每一页上的所有元素向右、向下移动给定的毫米数（负数向左、向上）。
	 * 
	 * @return 有元素因此超出页面时返回false
	 */
	public static boolean applyOffset(JasperPrint jasperPrint, float offsetX, float offsetY) {
		// Millimetres become whole points: 2.5 mm gives 2.5 × 2.835 ≈ 7.09, rounded to 7, and −1.5
		// mm gives −4.25, rounded to −4.
		int dx = Math.round(offsetX * POINTS_PER_MM);
		int dy = Math.round(offsetY * POINTS_PER_MM);
		int pageWidth = jasperPrint.getPageWidth();
		int pageHeight = jasperPrint.getPageHeight();
		boolean inside = true;
		for (Iterator pages = jasperPrint.getPages().iterator(); pages.hasNext();) {
			JRPrintPage page = (JRPrintPage) pages.next();
			for (Iterator elements = page.getElements().iterator(); elements.hasNext();) {
				JRPrintElement element = (JRPrintElement) elements.next();
				element.setX(element.getX() + dx);
				element.setY(element.getY() + dy);
				// Elements are moved even when they leave the page, and a single such element
				// makes the result false.
				if (element.getX() < 0 || element.getY() < 0 || element.getX() + element.getWidth() > pageWidth
						|| element.getY() + element.getHeight() > pageHeight) {
					inside = false;
				}
			}
		}
		return inside;
	}

	/**
	 * 不弹出打印对话框，直接用默认打印机打印。
	 */
	public static void print(JasperPrint jasperPrint) throws JRException {
		JasperPrintManager.printReport(jasperPrint, false);
	}
}
