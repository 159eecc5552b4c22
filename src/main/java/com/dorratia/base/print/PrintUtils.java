/*
 * Asks a print service, or the default one when none is given, which printable area it supports
 * for its default paper, and returns the first area it offers.
 */
package com.dorratia.base.print;

import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.HashPrintRequestAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.attribute.standard.Media;
import javax.print.attribute.standard.MediaPrintableArea;

/**
 * 打印机相关的工具方法。
 */
public class PrintUtils {

	/**
	 * 打印机默认纸张的可打印区域。
	 * 
	 * @param service 打印机，为null时使用默认打印机
	 * @return 可打印区域；打印机没有给出时返回null
	 */
	public static MediaPrintableArea getPrintableArea(PrintService service) {
		if (service == null) {
			service = PrintServiceLookup.lookupDefaultPrintService();
		}
		PrintRequestAttributeSet attributes = new HashPrintRequestAttributeSet();
		// The default media goes into the request attributes so that the areas returned describe
		// that paper rather than any paper the printer supports.
		Media media = (Media) service.getDefaultAttributeValue(Media.class);
		if (media != null) {
			attributes.add(media);
		}
		Object areas = service.getSupportedAttributeValues(MediaPrintableArea.class, null, attributes);
		// The instanceof check also covers a null or non-array result, and an empty array gives
		// null as well.
		if (areas instanceof MediaPrintableArea[] && ((MediaPrintableArea[]) areas).length > 0) {
			return ((MediaPrintableArea[]) areas)[0];
		}
		return null;
	}
}
