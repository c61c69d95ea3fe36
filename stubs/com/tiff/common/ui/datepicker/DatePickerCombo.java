/*
 * Stand-in for an outside SWT date combo that no package registry serves. It holds only the members
 * the label generator calls and hands the date work on to SWT's own drop-down DateTime field; its
 * text is the date written with the format given to setFormat.
 */
package com.tiff.common.ui.datepicker;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DateTime;

public class DatePickerCombo extends Composite {

	private final DateTime fecha;
	private DateFormat formato;

	public DatePickerCombo(Composite parent, int style) {
		super(parent, SWT.NONE);
		setLayout(new FillLayout());
		fecha = new DateTime(this, SWT.DATE | SWT.DROP_DOWN | (style & SWT.BORDER));
	}

	/**
	 * The DateTime calendar always closes on the click that picks a date.
	 */
	public void setClosePopupWithSingleMouseClick(boolean single) {
	}

	public void setFormat(DateFormat format) {
		formato = format;
	}

	/**
	 * Reads the text with the format set and shows that date.
	 */
	public void setText(String text) {
		try {
			Calendar c = Calendar.getInstance();
			c.setTime(formato.parse(text));
			fecha.setDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		} catch (ParseException e) {
			throw new IllegalArgumentException(text, e);
		}
	}

	public String getText() {
		return formato.format(getDate());
	}

	public Date getDate() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(fecha.getYear(), fecha.getMonth(), fecha.getDay());
		return c.getTime();
	}

	/**
	 * The listener is told each time the user picks a date.
	 */
	public void addSelectionListener(SelectionListener listener) {
		fecha.addSelectionListener(listener);
	}
}
