/*
 * Adds details of the releasing user to a TransactionProductFile as additional fields before
 * passing the object on. init reads up to eight configured field names, and any name left null is
 * skipped. handle acts when the USER_ADDITIONAL_DETAILS setting is on, the source is a
 * TransactionProductFile and that file names a release user. It then loads the user and, for each
 * configured name, adds a field holding the matching user attribute to the product's object data
 * under that name. init must run before handle for any field to be added, and the source is fired
 * onward unless an exception escapes.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.interfaces.core.Configuration;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.slf4j.LoggerFactory;

/**
 * This class is responsible to define process of getting additional user personal details in order
 * to add these additional details to the file .
 */
public class UserDetails extends AbstractObjectProducer implements ObjectConsumer {

	private static final org.slf4j.Logger LOG = LoggerFactory.getLogger(UserDetails.class);
    /**
     * Type passed to BulkFieldFactory for every additional field created by handle.
     */
    private String               tnxType = "xml_text";
  
    /**
     * Configuration keys whose values are the names under which each user attribute is stored; the
     * key itself is never used as a field name.
     */
    private static final String ADDITIONAL_FIELD_FIRST_NAME_PROPERTY = "first_name.name";
    
    private static final String ADDITIONAL_FIELD_LAST_NAME_PROPERTY = "last_name.name";
	
    private static final String ADDITIONAL_FIELD_PHONE_PROPERTY = "phone.name";
			
    private static final String ADDITIONAL_FIELD_EMAIL_PROPERTY = "email.name";
	
    private static final String ADDITIONAL_FIELD_TIME_ZONE_PROPERTY = "time_zone.name";
	
    private static final String ADDITIONAL_FIELD_COUNTRY_PROPERTY = "country.name";
	
    private static final String ADDITIONAL_FIELD_ADDRESS_1_PROPERTY = "address_1.name";
	
    private static final String ADDITIONAL_FIELD_ADDRESS_2_PROPERTY = "address_2.name";
	
    /**
     * Field names set by init from configuration. A value left null switches that attribute off,
     * so on an instance where init has not run, handle adds no fields.
     */
    private String firstName = null;
    
    private String lastname = null;
    
    private String phone = null;
    
    private String email = null;
    
    private String timeZone = null;
    
    private String country = null;
    
    private String address_Line_1 = null;
    
    private String address_Line_2 = null;

	/*
	 * (non-Javadoc)
	 * @see ObjectConsumer#handle(java.lang.Object)
	 */
	public void handle(Object source) throws InterfaceException {
		LOG.info("start of handle method of :" + this.getClass());
	    // When the setting is off or the source is of another type, the source goes straight to
	    // fire unchanged.
	    if (DefaultResourceProvider.USER_ADDITIONAL_DETAILS && (source instanceof TransactionProductFile)) {
            TransactionProductFile tnxFile = (TransactionProductFile) source;
            GTPUser user = null;
            // A null or empty release user id adds nothing, since StringUtils.isNotEmpty rejects
            // both.
            if (StringUtils.isNotEmpty(tnxFile.getRelease_user_id().getStringValue())) {
                try {
                 user = GTPSecurity.getUser(tnxFile.getRelease_user_id().getStringValue());
                 if (firstName != null){
                     // Each of the eight blocks builds a field with setTransactionOnly(true) and
                     // setTemp(false), names it with the configured name and adds it under that
                     // same key.
                     BulkField firstNameField = BulkFieldFactory.newAdditionalField(tnxType);
                     firstNameField.setTransactionOnly(true);
                     firstNameField.setTemp(false);
                     firstNameField.setName(firstName);
                     // First and last name are set as the user returns them. The six attributes
                     // below substitute a single space for null, so a user with no phone number
                     // gets " ".
                     firstNameField.setValue(user.getFirstName(),null);
                     tnxFile.getProduct().getObjectData().addField(firstName, firstNameField);
                 }
                 if (lastname != null){
                     BulkField lastnameField = BulkFieldFactory.newAdditionalField(tnxType);
                     lastnameField.setTransactionOnly(true);
                     lastnameField.setTemp(false);
                     lastnameField.setName(lastname);
                     lastnameField.setValue(user.getLastName(),null);
                     tnxFile.getProduct().getObjectData().addField(lastname, lastnameField);
                 }
                 if (phone != null){
                     BulkField phoneField = BulkFieldFactory.newAdditionalField(tnxType);
                     phoneField.setTransactionOnly(true);
                     phoneField.setTemp(false);
                     phoneField.setName(phone);
                     phoneField.setValue(user.getPhone() != null ? user.getPhone() : " ",null);
                     tnxFile.getProduct().getObjectData().addField(phone, phoneField);
                 }
                 if (email != null){
                     BulkField emailField = BulkFieldFactory.newAdditionalField(tnxType);
                     emailField.setTransactionOnly(true);
                     emailField.setTemp(false);
                     emailField.setName(email);
                     emailField.setValue(user.getEmail() != null ? user.getEmail() : " ",null);
                     tnxFile.getProduct().getObjectData().addField(email, emailField);
                 }
                 if (timeZone != null){
                     BulkField timeZoneField = BulkFieldFactory.newAdditionalField(tnxType);
                     timeZoneField.setTransactionOnly(true);
                     timeZoneField.setTemp(false);
                     timeZoneField.setName(timeZone);
                     timeZoneField.setValue(user.getTimeZone() != null ? user.getTimeZone() : " ",null);
                     tnxFile.getProduct().getObjectData().addField(timeZone, timeZoneField);
                 }
                 if (country != null){
                     BulkField countryField = BulkFieldFactory.newAdditionalField(tnxType);
                     countryField.setTransactionOnly(true);
                     countryField.setTemp(false);
                     countryField.setName(country);
                     countryField.setValue(user.getCountry() != null ? user.getCountry() : " ",null);
                     tnxFile.getProduct().getObjectData().addField(country, countryField);
                 }
                 if (address_Line_1 != null){
                     BulkField address_Line_1Field = BulkFieldFactory.newAdditionalField(tnxType);
                     address_Line_1Field.setTransactionOnly(true);
                     address_Line_1Field.setTemp(false);
                     address_Line_1Field.setName(address_Line_1);
                     address_Line_1Field.setValue(user.getAddress_line_1() != null ? user.getAddress_line_1() : " ",null);
                     tnxFile.getProduct().getObjectData().addField(address_Line_1, address_Line_1Field);
                 }
                 if (address_Line_2 != null){
                     BulkField address_Line_2Field = BulkFieldFactory.newAdditionalField(tnxType);
                     address_Line_2Field.setTransactionOnly(true);
                     address_Line_2Field.setTemp(false);
                     address_Line_2Field.setName(address_Line_2);
                     address_Line_2Field.setValue(user.getAddress_line_2() != null ? user.getAddress_line_2() : " ",null);
                     tnxFile.getProduct().getObjectData().addField(address_Line_2, address_Line_2Field);
                 }
                } catch (DataBackendException e) {
                    throw new InterfaceException("error accessing the data backend", e);
                } catch (UnknownEntityException e) {
                    LOG.error(e.getMessage());
                }
            }
        }
        // Passes the source, enriched or not, to the next consumers; this is the only place it is
        // fired.
        fire(source);
		
    }

	/*
	 * (non-Javadoc)
	 * @see ObjectProducer#init()
	 */
	public void init()
    {
        // Each property is taken only if present and non-empty; otherwise its field keeps its
        // previous value, which is null on a fresh instance. For example, phone.name set to ""
        // leaves phone null and no phone field is added.
        Configuration aConfiguration = getConfiguration();

        if (aConfiguration.getProperty(ADDITIONAL_FIELD_FIRST_NAME_PROPERTY) != null && aConfiguration.getProperty(ADDITIONAL_FIELD_FIRST_NAME_PROPERTY).length() != 0)
            firstName = aConfiguration.getProperty(ADDITIONAL_FIELD_FIRST_NAME_PROPERTY);
        if (aConfiguration.getProperty(ADDITIONAL_FIELD_LAST_NAME_PROPERTY) != null && aConfiguration.getProperty(ADDITIONAL_FIELD_LAST_NAME_PROPERTY).length() != 0)
            lastname = aConfiguration.getProperty(ADDITIONAL_FIELD_LAST_NAME_PROPERTY);
        if (aConfiguration.getProperty(ADDITIONAL_FIELD_PHONE_PROPERTY) != null && aConfiguration.getProperty(ADDITIONAL_FIELD_PHONE_PROPERTY).length() != 0)
        	phone = aConfiguration.getProperty(ADDITIONAL_FIELD_PHONE_PROPERTY);
        if (aConfiguration.getProperty(ADDITIONAL_FIELD_EMAIL_PROPERTY) != null && aConfiguration.getProperty(ADDITIONAL_FIELD_EMAIL_PROPERTY).length() != 0)
        	email = aConfiguration.getProperty(ADDITIONAL_FIELD_EMAIL_PROPERTY);
        if (aConfiguration.getProperty(ADDITIONAL_FIELD_TIME_ZONE_PROPERTY) != null && aConfiguration.getProperty(ADDITIONAL_FIELD_TIME_ZONE_PROPERTY).length() != 0)
        	timeZone = aConfiguration.getProperty(ADDITIONAL_FIELD_TIME_ZONE_PROPERTY);
        if (aConfiguration.getProperty(ADDITIONAL_FIELD_COUNTRY_PROPERTY) != null && aConfiguration.getProperty(ADDITIONAL_FIELD_COUNTRY_PROPERTY).length() != 0)
        	country = aConfiguration.getProperty(ADDITIONAL_FIELD_COUNTRY_PROPERTY);
        if (aConfiguration.getProperty(ADDITIONAL_FIELD_ADDRESS_1_PROPERTY) != null && aConfiguration.getProperty(ADDITIONAL_FIELD_ADDRESS_1_PROPERTY).length() != 0)
        	address_Line_1 = aConfiguration.getProperty(ADDITIONAL_FIELD_ADDRESS_1_PROPERTY);
        if (aConfiguration.getProperty(ADDITIONAL_FIELD_ADDRESS_2_PROPERTY) != null && aConfiguration.getProperty(ADDITIONAL_FIELD_ADDRESS_2_PROPERTY).length() != 0)
        	address_Line_2 = aConfiguration.getProperty(ADDITIONAL_FIELD_ADDRESS_2_PROPERTY);

    }

}
