package com.obrebex.reports;

/**
 * It represents the parent for all the reports: each report sets the query whose rows it shows.
 *
 */
public class MonaLisaReport {

	/** SQL query of the report. */
	protected String query;

	/**
	 * Null until a subclass sets query; this class never does.
	 */
	public String getQuery() {
		return query;
	}
}
