package org.jvnet.hifaces.example;

import java.util.Calendar;

/**
 * The example's bean, in the view scope as viewBean and in the transition scope as
 * transitionBean.
 */
public class ExampleBean {

	private String text;

	private String notes;

	private int tab;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public int getTab() {
		return tab;
	}

	/**
	 * A null outcome keeps the current view, so the bean in its scope keeps the new tab.
	 */
	public String showFirstTab() {
		tab = 0;
		return null;
	}

	public String showSecondTab() {
		tab = 1;
		return null;
	}

	/**
	 * A new Calendar at the current time on each call.
	 */
	public Calendar getToday() {
		return Calendar.getInstance();
	}
}
