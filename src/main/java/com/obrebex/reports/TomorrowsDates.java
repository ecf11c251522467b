/*
 * Report of tomorrow's appointments, listing patient names and HH:MM meeting time, ordered by
 * time.
 */
package com.obrebex.reports;

import com.obrebex.utilities.Language;

/**
 * Finds the dates for tomorrow 
 *
 */
@Language(en="Tomorrow appointments", es="Citas mañana")
public class TomorrowsDates extends MonaLisaReport {
	public TomorrowsDates(){

		// Subtracting 86400 seconds moves a meeting date back one day, so a meeting dated tomorrow
		// formats as today's date and matches date('now').
		query = "select p.names, p.lastname, strftime(\"%H:%M\",c.meetingTime/1000, 'unixepoch', 'localtime')"
				+ " from com_obrebex_suscribingclasses_Patient p, com_obrebex_suscribingclasses_Cita c "
				+ "where c.patient = p.id and strftime(\"%Y-%m-%d\",(c.meetingDate/1000 - 86400), 'unixepoch', 'localtime')= date('now','localtime') "
				+ "order by c.meetingTime";
	}
}
