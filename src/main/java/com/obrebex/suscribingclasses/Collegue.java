/*
 * Colleague contact bean, kept by MySQLiteHelper in a table named after its full class name with
 * dots turned into underscores.
 */
package com.obrebex.suscribingclasses;

import com.obrebex.utilities.Characteristics;
import com.obrebex.utilities.Language;

/**
 * Contact data of a colleague.
 *
 */
@Language(en="Collegues", es="Colegas")
public class Collegue extends MonaLisaBean{
	
    /**
     * Only String, Date, boolean, long and bean-typed fields get a column type, and every field
     * here falls into one of those cases.
     */
    @Characteristics(order=2, show=true, sort=true)
    @Language(en="Name", es="Nombre")
    public String names;
    
    @Characteristics(order=3, show=true)
    @Language(en="Last Name", es="Apellidos")
    public String lastname;
    
    @Characteristics(order=3, show=true)
    @Language(en="Speciality", es="Especialidad")
    public String speciality;
    
    /**
     * Phone numbers are long fields, so they become integer columns and are read back with
     * getLong.
     */
    @Characteristics(order=5)
    @Language(en="Mobile Phone", es="Telefono Celular")
    public long celphone;
     
    @Characteristics(order=6)
    @Language(en="Land Line", es="Telefono Fijo")
    public long landline;	
    
    @Characteristics(order=7)
    @Language(en="Street and Number", es="Calle y Numero")
    public String streetNumber;

    @Characteristics(order=8)
    @Language(en="Zip Code", es="Codigo Postal")
    public long zipCode;
    
    @Characteristics(order=9)
    @Language(en="City", es="Ciudad")
    public String city;
    
}
