/*
 * Stand-in for an outside SWT date picker that no package registry serves: a calendar, shown with
 * SWT's own DateTime. The label generator only builds it.
 */
package com.tiff.common.ui.datepicker;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

public class DatePicker extends Composite {

	public DatePicker(Composite parent, int style) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		new DateTime(this, SWT.CALENDAR | (style & SWT.BORDER));
	}
}
