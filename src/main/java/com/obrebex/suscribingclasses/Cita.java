/*
 * Appointment bean whose public fields MySQLiteHelper maps to columns of
 * com_obrebex_suscribingclasses_Cita, the table that the today and tomorrow reports query.
 */
package com.obrebex.suscribingclasses;

import com.obrebex.utilities.Characteristics;
import com.obrebex.utilities.DateTimeSettings;
import com.obrebex.utilities.Language;

import java.util.Date;

/**
 * An appointment with a patient.
 *
 */
@Language(en="Appointments", es="Citas")
public class Cita extends MonaLisaBean{
	
    /**
     * Stored as integer epoch milliseconds and read back through Calendar; the reports divide it
     * by 1000 before formatting the date.
     */
    @Characteristics(order=3, show=true, sort=true)
    @Language(en="Date", es="Fecha")
    public Date meetingDate;
    
    @Characteristics(order=4, show=true, sort=true)
    @Language(en="Time", es="Hora")
    @DateTimeSettings(type = "time")
    public Date meetingTime;

    @Characteristics(order=5)
    @Language(en="Reason of Date", es="Motivo de la cita")
    public String reason;
    
    @Characteristics(order=6)
    @Language(en="Prescribed Medicines", es="Medicamentos recetados")
    public String medicinePrescribed;
    
    /**
     * Stored as an integer column holding the patient's id; loading a Cita fetches the matching
     * Patient row through getElement.
     */
    @Characteristics(order=2)  
    @Language(en="Patient", es="Paciente")
    public Patient patient;
         
}
