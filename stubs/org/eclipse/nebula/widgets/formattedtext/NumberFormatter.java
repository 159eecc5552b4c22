/*
 * Stand-in for Nebula FormattedText (org.eclipse.nebula.widgets.formattedtext), which no
 * registry serves here. Formats and parses numbers by an edit pattern such as "-##0.00": a
 * leading minus sign allows negative numbers, the rest is a DecimalFormat pattern.
 */
package org.eclipse.nebula.widgets.formattedtext;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.ParsePosition;
import java.util.Locale;

public class NumberFormatter {
	private final boolean signed;
	private final DecimalFormat format;

	public NumberFormatter(String editPattern) {
		signed = editPattern.startsWith("-");
		format = new DecimalFormat(signed ? editPattern.substring(1) : editPattern, DecimalFormatSymbols.getInstance(Locale.ROOT));
	}

	String format(Object value) {
		return value == null ? "" : format.format(value);
	}

	/**
	 * Null when the text is empty or not wholly a number of this pattern.
	 */
	Number parse(String text) {
		String trimmed = text.trim();
		ParsePosition position = new ParsePosition(0);
		Number value = format.parse(trimmed, position);
		if (value == null || position.getIndex() != trimmed.length() || (!signed && value.doubleValue() < 0)) {
			return null;
		}
		return value;
	}
}
