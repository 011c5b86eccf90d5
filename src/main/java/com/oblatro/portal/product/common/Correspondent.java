/*
 * Holds one party's name and address as length-limited bulk fields, filled from a GTPCompany, from
 * a company abbreviation plus an Entity, or from an abbreviation alone, and written out as a run
 * of exported XML by toXML. Every constructor first calls initAllFields, which reflects over the
 * runtime class's public fields and gives each non-null BulkField its Java field name. Field
 * initializers have already run by then, so the fields it reads exist. Setters come in two kinds:
 * most copy the value into the field this object already owns, while a few swap in the caller's
 * field object, which is then shared with the caller.
 */
package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.field.BankIsoCodeField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CountryCodeField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Vector;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Correspondent {
    /**
     * Used only by initAllFields to log a public field that could not be read, cast or named.
     */
    private static final Logger LOG = LoggerFactory.getLogger(Correspondent.class);

    private final StringField abbv_name = new StringField(35);
    /**
     * name is public, so initAllFields reaches it; the private fields declared around it are not
     * returned by getFields and are not named there.
     */
    public StringField name = new StringField(DefaultResourceProvider.MAXIMUM_ALLOWED_COMP_NAME);
    private final StringField address_line_1 = new StringField(40);
    private final StringField address_line_2 = new StringField(40);
    private final StringField dom = new StringField(40);
    private final StringField address_line_4 = new StringField(40);
    private final StringField reference = new StringField(64);
    /**
     * Not final, unlike most fields above, because setBei(BankIsoCodeField) may replace the whole
     * object.
     */
    private BankIsoCodeField bei = new BankIsoCodeField();
    private StringField streetName = new StringField(70);
    private StringField postCode = new StringField(16);
    private StringField townName = new StringField(40);
    private final StringField country_sub_div = new StringField(40);
    private final CountryCodeField country = new CountryCodeField();
	public StringField  charge_acc_address_line_1 = new StringField(40);
    public StringField charge_acc_address_line_2 = new StringField(40);
    public StringField charge_acc_address_line_3 = new StringField(40);
    public StringField  charge_acc_address_line_4 = new StringField(40);
    private String alternativee_address_line_1 = "";
    private String alternativee_address_line_2 = "";
    private String alternativee_address_line_3 = "";
    private String alternativee_address_line_4 = "";
    /**
     * Backs both getAddress/setAddress and getAddress_type/setAddress_type, so the two pairs read
     * and write the same value.
     */
    private String address_type = "";
    /**
     * Boxed flag starting false; setIsCompany can store null, and getIsCompany then returns null.
     */
    private Boolean isCompany = false;
    
    
    /**
     * Initialize the descriptor
     */
    public Correspondent() {
        // Leaves every field as declared, apart from the names initAllFields assigns to public
        // bulk fields.
        initAllFields();
    }

    /**
     * @param company
     */
    public Correspondent(GTPCompany company) {
        // Fields are named first; a null company then leaves the object as the no-argument
        // constructor would.
        initAllFields();
        if (company != null) {
            //Create Correspondent from company
            getAbbv_name().setValue(company.getAbbv_name());
            getName().setValue(company.getName());
            getAddress_line_1().setValue(company.getAddress_line_1());
            getAddress_line_2().setValue(company.getAddress_line_2());
            getDom().setValue(company.getDom());
            getCountry().setValue(company.getCountry());
            getBei().setValue(company.getBei());
			getStreet_name().setValue(company.getStreet_name());
			getPost_code().setValue(company.getPost_code());
			getTown_name().setValue(company.getTown_name());
			getCountry_sub_div().setValue(company.getCountry_sub_div());
			// Only the first three charge account lines are taken from the company.
			getCharge_acc_address_line_1().setValue(company.getCharge_account_address_line_1());
			getCharge_acc_address_line_2().setValue(company.getCharge_account_address_line_2());
			getCharge_acc_address_line_3().setValue(company.getCharge_account_address_line_3());
        }
    }
    
    /**
     * @param company
     * @param entity
     */
    public Correspondent(GTPCompany company, Entity entity) {
        // Without braces, the company check below guards only the abbreviation copy; the comment
        // line is not a statement, so only the abbreviation comes from the company.
        initAllFields();
        if (company != null) 
            //Create Correspondent from company
            getAbbv_name().setValue(company.getAbbv_name());
        
        // Every other value comes from the entity, read through the getValue of the entity's own
        // fields.
        if (entity != null) {
            //Create Correspondent from entity
            getName().setValue(entity.getName().getValue());
            getAddress_line_1().setValue(entity.getAddress_line_1().getValue());
            getAddress_line_2().setValue(entity.getAddress_line_2().getValue());
            getDom().setValue(entity.getDom().getValue());
            
            // The reference is cleared explicitly with null rather than left as constructed, so an
            // entity-built correspondent starts with no reference.
            getReference().setValue(null);
            getCountry().setValue(entity.getCountry().getValue());
            getBei().setValue(entity.getBei().getValue());
            getStreet_name().setValue(entity.getStreet_name().getValue());
            getPost_code().setValue(entity.getPost_code().getValue());
            getTown_name().setValue(entity.getTown_name().getValue());
            getCountry_sub_div().setValue(entity.getCountry_sub_div().getValue());
            if(entity.getObjectData().contains("alternative_address_line_1")){
            	setAlternative_Address_line_1(entity.getObjectData().getField("alternative_address_line_1").toString());
            }
            if(entity.getObjectData().contains("alternative_address_line_2")){
            	setAlternative_Address_line_2(entity.getObjectData().getField("alternative_address_line_2").toString());
            }
            if(entity.getObjectData().contains("alternative_address_line_3")){
            	setAlternative_Address_line_3(entity.getObjectData().getField("alternative_address_line_3").toString());
            }
        }
    }
    
    /**
     * @param companyAbbvName
     */
    public Correspondent(String companyAbbvName) {
        initAllFields();
        // The abbreviation is passed straight to setValue, null included; every other field keeps
        // its initial state.
        getAbbv_name().setValue(companyAbbvName);
    }

    /**
     * @return the abbv_name
     */
    public StringField getAbbv_name() {
        return abbv_name;
    }

    /**
     * @return the address
     */
    public String getAddress() {
        // Returns address_type, the same value as getAddress_type.
        return address_type;
    }

    /**
     * @return the address_line_1
     */
    public StringField getAddress_line_1() {
        return address_line_1;
    }

    /**
     * @return the address_line_2
     */
    public StringField getAddress_line_2() {
        return address_line_2;
    }

    /**
     * @return the address_line_4
     */
    public StringField getAddress_line_4() {
        return address_line_4;
    }

    /**
     * @return the address_type
     */
    public String getAddress_type() {
        return address_type;
    }

    public String getAlternative_Address_line_1() {
        // Reads the same field as getAlternativee_address_line_1; each alternative line has two
        // getter names over one value.
        return alternativee_address_line_1;
    }

    public String getAlternative_Address_line_2() {
        return alternativee_address_line_2;
    }

    public String getAlternative_Address_line_3() {
        return alternativee_address_line_3;
    }

    /**
     * @return the alternativee_address_line_1
     */
    public String getAlternativee_address_line_1() {
        return alternativee_address_line_1;
    }

    /**
     * @return the alternativee_address_line_2
     */
    public String getAlternativee_address_line_2() {
        return alternativee_address_line_2;
    }

    /**
     * @return the alternativee_address_line_3
     */
    public String getAlternativee_address_line_3() {
        return alternativee_address_line_3;
    }

    /**
     * @return the bei
     */
    public StringField getBei() {
        // Declared as StringField but returns the BankIsoCodeField instance, which
        // setBei(BankIsoCodeField) may have replaced.
        return bei;
    }

    /**
     * @return the charge_acc_address_line_1
     */
    public StringField getCharge_acc_address_line_1() {
        return charge_acc_address_line_1;
    }

    /**
     * @return the charge_acc_address_line_2
     */
    public StringField getCharge_acc_address_line_2() {
        return charge_acc_address_line_2;
    }

    /**
     * @return the charge_acc_address_line_3
     */
    public StringField getCharge_acc_address_line_3() {
        return charge_acc_address_line_3;
    }

    public StringField getCharge_acc_address_line_4() {
        return charge_acc_address_line_4;
    }

    public void setCharge_acc_address_line_4(StringField charge_acc_address_line_4) {
        this.charge_acc_address_line_4 = charge_acc_address_line_4;
    }
    
    public String getAlternativee_address_line_4() {
        return alternativee_address_line_4;
    }

    public void setAlternativee_address_line_4(String alternativee_address_line_4) {
        this.alternativee_address_line_4 = alternativee_address_line_4;
    }

    /**
     * @return the country 
     * */
    public CountryCodeField getCountry() {
        return country;
    }

    /**
     * @return the country_sub_div
     */
    public StringField getCountry_sub_div() {
        return country_sub_div;
    }

    /**
     * @return the dom
     */
    public StringField getDom() {
        return dom;
    }

    /**
     * @return the isCompany
     */
    public Boolean getIsCompany() {
        return isCompany;
    }

    /**
     * @return the name
     */
    public StringField getName() {
        return name;
    }

    /**
     * @return the post code
     */
    public StringField getPost_code() {
        // getPost_code and getPostCode return the same field object.
        return postCode;
    }

    /**
     * @return the post code
     */
    public StringField getPostCode() {
        return postCode;
    }
    
    /**
     * @return the reference
     */
    public StringField getReference() {
        return reference;
    }

    /**
     * @return the street name
     */
    public StringField getStreet_name() {
        return streetName;
    }

    /**
     * @return the street name
     */
    public StringField getStreetName() {
        return streetName;
    }
    
    /**
     * @return the town name
     */
    public StringField getTown_name() {
        return townName;
    }

    public boolean isValid() {
        // Valid means only that the name field is not null per isNull; no address field is
        // checked.
        return !this.name.isNull();
    }

    
    /**
     * @param abbv_name the abbv_name to set
     */
    public final void setAbbv_name(StringField abbv_name) {
        // Copies only the value into the existing field, so this object keeps its own field and
        // its name; a null argument throws NullPointerException at getValue.
        this.abbv_name.setValue(abbv_name.getValue())  ;
    }

    /**
     * @param address the address to set
     */
    public final void setAddress(String address) {
        // Writes address_type, the same state setAddress_type writes.
        this.address_type = address;
    }

    /**
     * @param address_line_1 the address_line_1 to set
     */
    public final void setAddress_line_1(StringField address_line_1) {
        this.address_line_1.setValue(address_line_1.getValue())  ;
    }

    /**
     * @param address_line_2 the address_line_2 to set
     */
    public final void setAddress_line_2(StringField address_line_2) {
        this.address_line_2.setValue(address_line_2.getValue())  ;
    }

    /**
     * @param address_line_4 the address_line_4 to set
     */
    public final void setAddress_line_4(StringField address_line_4) {
        this.address_line_4.setValue(address_line_4.getValue())  ;
    }

    public void setAddress_type(String address_type) {
        this.address_type = address_type;
    }

    /**
     * @param alternativee_address_line_1 the alternativee_address_line_1 to set
     */
    public final void setAlternative_Address_line_1(String alternativee_address_line_1) {
        // Writes the same field as setAlternativee_address_line_1; both names set one value.
        this.alternativee_address_line_1 = alternativee_address_line_1;
    }

    /**
     * @param alternativee_address_line_2 the alternativee_address_line_2 to set
     */
    public final void setAlternative_Address_line_2(String alternativee_address_line_2) {
        this.alternativee_address_line_2 = alternativee_address_line_2;
    }

    /**
     * @param alternativee_address_line_3 the alternativee_address_line_3 to set
     */
    public final void setAlternative_Address_line_3(String alternativee_address_line_3) {
        this.alternativee_address_line_3 = alternativee_address_line_3;
    }

    /**
     * @param alternativee_address_line_1 the alternativee_address_line_1 to set
     */
    public void setAlternativee_address_line_1(String alternativee_address_line_1) {
        this.alternativee_address_line_1 = alternativee_address_line_1;
    }

    /**
     * @param alternativee_address_line_2 the alternativee_address_line_2 to set
     */
    public void setAlternativee_address_line_2(String alternativee_address_line_2) {
        this.alternativee_address_line_2 = alternativee_address_line_2;
    }

    /**
     * @param alternativee_address_line_3 the alternativee_address_line_3 to set
     */
    public void setAlternativee_address_line_3(String alternativee_address_line_3) {
        this.alternativee_address_line_3 = alternativee_address_line_3;
    }
    
    /**
     * @param bei the bei to set
     */
    public void setBei(BankIsoCodeField bei) {
        // Swaps in the caller's object, so later changes through either reference show in both;
        // the StringField overload below copies the value instead.
        this.bei = bei;
    }

    /**
     * @param bei the bei to set
     */
    public void setBei(StringField bei) {
        // For an argument whose static type is BankIsoCodeField, Java picks the more specific
        // overload above, so this one runs for other StringField arguments and copies their value
        // into the current bei.
        this.bei.setValue(bei.getValue())  ;
    }

    /**
     * @param charge_acc_address_line_1 the charge_acc_address_line_1 to set
     */
    public void setCharge_acc_address_line_1(StringField charge_acc_address_line_1) {
        this.charge_acc_address_line_1.setValue(charge_acc_address_line_1.getValue()) ;
    }

    /**
     * @param charge_acc_address_line_2 the charge_acc_address_line_2 to set
     */
    public void setCharge_acc_address_line_2(StringField charge_acc_address_line_2) {
        this.charge_acc_address_line_2.setValue(charge_acc_address_line_2.getValue())  ;
    }

    /**
     * @param charge_acc_address_line_3 the charge_acc_address_line_3 to set
     */
    public void setCharge_acc_address_line_3(StringField charge_acc_address_line_3) {
        this.charge_acc_address_line_3.setValue(charge_acc_address_line_3.getValue())  ;
    }

    public void setCountry(CountryCodeField country) {
        // Copies the country code value, so the final country field object is never replaced.
        this.country.setValue(country.getValue())  ;
    }

    /**
     * @param country_sub_div the country_sub_div to set
     */
    public void setCountry_sub_div(StringField country_sub_div) {
        this.country_sub_div.setValue(country_sub_div.getValue())  ;
    }

    /**
     * @param dom the dom to set
     */
    public final void setDom(StringField dom) {
        this.dom.setValue(dom.getValue())  ;
    }

    /**
     * @param isCompany the isCompany to set
     */
    public final void setIsCompany(Boolean isCompany) {
        this.isCompany = isCompany;
    }

    /**
     * @param name the name to set
     */
    public final void setName(StringField name) {
        // Copies the value; because name is public, outside code can still replace the field
        // object directly.
        this.name.setValue(name.getValue()); 
    }

    public void setPost_code(StringField postCode) {
        // Copying setter; setPostCode below replaces the field object instead, after which both
        // post code getters return the caller's object.
        this.postCode.setValue(postCode.getValue())  ;
    }

    public void setPostCode(StringField postCode) {
        this.postCode = postCode;
    }

    /**
     * @param reference the reference to set
     */
    public final void setReference(StringField reference) {
        this.reference.setValue(reference.getValue())  ;
    }

    public void setStreet_name(StringField streetName) {
        this.streetName.setValue(streetName.getValue())  ;
    }

    public void setStreetName(StringField streetName) {
        // Replaces the field object, whereas setStreet_name copies the value into the current one.
        this.streetName = streetName;
    }

    public void setTown_name(StringField townName) {
        this.townName.setValue(townName.getValue())  ;
    }

    public void setTownName(StringField townName) {
        // Replaces the field object, whereas setTown_name copies the value into the current one.
        this.townName = townName;
    }

    public String toXML() {
        // Appends each field's exported XML in a fixed order with nothing between them and no
        // enclosing element; charge account lines, alternative lines, address_type and isCompany
        // are left out.
        StringBuilder xmlString = new StringBuilder();
        
        xmlString.append(abbv_name.toExportedXML());
        xmlString.append(name.toExportedXML());
        xmlString.append(address_line_1.toExportedXML());
        xmlString.append(address_line_2.toExportedXML());
        xmlString.append(dom.toExportedXML());
        xmlString.append(address_line_4.toExportedXML());
        xmlString.append(reference.toExportedXML());
        xmlString.append(bei.toExportedXML());
        xmlString.append(streetName.toExportedXML());
        xmlString.append(postCode.toExportedXML());
        xmlString.append(townName.toExportedXML());
        xmlString.append(country_sub_div.toExportedXML());
        xmlString.append(country.toExportedXML());
        
        
        return xmlString.toString();
    }
    
    
    private final Field[] getAllFields() {
        // getFields returns only public fields of the runtime class, inherited ones included, so
        // for this class it yields name and the four charge account lines.
        final Vector list = new Vector(Arrays.asList(getClass().getFields()));
        
        return (Field[]) list.toArray(new Field[0]);
    }


    
    protected void initAllFields() {
        final Field[] fields = getAllFields();
        BulkField field = null;
        
        // Each public field's value is read from this object and, when not null, given the field's
        // own name, e.g. the field charge_acc_address_line_1 is named "charge_acc_address_line_1".
        for (int i = 0; i < fields.length; i++) {
            try {
                // The cast throws ClassCastException for a public field that is not a BulkField;
                // the catch logs it and the loop goes on with the next field.
                field = (BulkField) fields[i].get(this);
                if (field != null) {
                    field.setName(fields[i].getName());
                }
            } catch (Exception e) {
                LOG.error("Unable to build BulkObject", e);
            }
        }
    }
}
