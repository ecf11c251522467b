/*
 * Patient bean whose public fields become columns of com_obrebex_suscribingclasses_Patient; Cita
 * rows point to it by id, and the reports join on that id to show names.
 */
package com.obrebex.suscribingclasses;

import com.obrebex.utilities.Characteristics;
import com.obrebex.utilities.Language;

import java.util.ArrayList;
import java.util.Date;

/**
 * This class defines the attributes associated with a patient. 
 *
 */
@Language(en="Patients", es="Pacientes")
public class Patient extends MonaLisaBean{

	/**
	 * Name and last name are the first two columns that the appointment reports select.
	 */
	@Characteristics(order=2, show=true, sort=true)
	@Language(en="Name", es="Nombre")
	public String names;

	@Characteristics(order=3, show=true, sort=true)
	@Language(en="Last Name", es="Apellidos")
	public String lastname;


	@Characteristics(order=4)
	@Language(en="Address", es="Domicilio")
	public String address;


	/**
	 * Date of birth is stored as integer epoch milliseconds and rebuilt as a Date through Calendar
	 * when loaded.
	 */
	@Characteristics(order=5)
	@Language(en="Date of birth", es="Fecha de nacimiento")
	public Date date;


	@Characteristics(order=6)
	@Language(en="Occupation", es="Ocupación")
	public String occupation;


	@Characteristics(order=7)
	@Language(en="Land Phone", es="Teléfono de casa")
	public long landLine;


	@Characteristics(order=8)
	@Language(en="Cellular phone", es="Teléfono celular")
	public long cellphone;


	/**
	 * Booleans are stored as integers and loaded as true for any nonzero value.
	 */
	@Characteristics(order=9)
	@Language(en="Under medical treatment", es="Bajo tratamiento médico")
	public boolean treatment;


	@Characteristics(order=10)
	@Language(en="Kind of treatment", es="Tipo de tratamiento")
	public String kindOfTreatment;


	@Characteristics(order=11)    
	@Language(en="Prescribed medicines "  ,es="Medicinas prescritas")
	public String prescribedMedicines;


	@Characteristics(order=12)    
	@Language(en="Allergies"  ,es="Alergias")
	public String allergies;



	@Characteristics(order=13)    
	@Language(en="Diseases"  ,es="Enfermedades")
	public String diseases;

	@Characteristics(order=14)
	@Language(en="Pregnancy", es="Embarazo")
	public boolean embarazo;



	@Characteristics(order=15, type="long")
	@Language(en="Additional Comments"  ,es="Comentarios adicionales")
	public String comments;

	/**
	 * ArrayList is neither a mapped type nor in this package, so the table gets a patient column
	 * with no type and loading never fills this field.
	 */
	@Characteristics(order=16)
	@Language(en="Appointments for this patient", es="Citas del paciente")
	public ArrayList<Cita> patient;

}
