/*
 * Stand-in for Nebula FormattedText (org.eclipse.nebula.widgets.formattedtext), which no
 * registry serves here. A Text whose value is read and shown through a NumberFormatter.
 */
package org.eclipse.nebula.widgets.formattedtext;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

public class FormattedText {
	private final Text text;
	private NumberFormatter formatter;

	public FormattedText(Composite parent, int style) {
		text = new Text(parent, style);
	}

	public void setFormatter(NumberFormatter formatter) {
		this.formatter = formatter;
	}

	public Text getControl() {
		return text;
	}

	public Object getValue() {
		return formatter.parse(text.getText());
	}

	public void setValue(Object value) {
		text.setText(formatter.format(value));
	}
}
