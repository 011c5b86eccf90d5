/*
 * Holds one stored routing summary record for table GTP_PRODUCT_RS: mode, type, carrier name,
 * taking-in-charge place, final destination, linked product reference and a validity flag, each
 * kept as a bulk field. The default constructor runs initAllFields, and the copy constructor then
 * fills the fields from a transient RoutingSummary through completeWith. The account, amount,
 * currency, party and correspondent members of MasterProduct are not used here: their getters
 * return null and their setters ignore the value. XML is built in two ways: a fixed-order export,
 * or reflective walks that tag every bulk field with its member name and tag carrier_name by the
 * routing summary mode. Those walks call setName on the shared field objects, so the last tag
 * given to carrier_name stays on that field afterwards.
 */
package com.oblatro.portal.openaccount.product.baseline.common;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.field.AccountField;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Correspondent;
import com.oblatro.portal.product.util.MasterProduct;

import java.lang.reflect.Field;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.lang.math.NumberUtils;

/**
 * This holds a set of routing summary details
 * @see com.oblatro.portal.openaccount.product.baseline.util.MasterRoutingSummaryDetails
 */
public class MasterRoutingSummary extends MasterProduct {

    /**
     * The routing summary mode.
     */
    public StringField routing_summary_mode = new StringField(2);
    /**
     * The routing summary type.
     */
    public StringField routing_summary_type = new StringField(2);
    /**
     * carrier name
     */
    public StringField carrier_name = new StringField(35);
    
    /**
     * Created with size 35, the same size given to carrier_name and place_of_final_destination.
     */
    public StringField taking_in_charge = new StringField(35);
    
    public StringField place_of_final_destination = new StringField(35);
    
    /**
     * The reference of the product this summary belongs to; getReferencesFromProduct selects
     * GTP_PRODUCT_RS rows by the linked_ref_id column.
     */
    public ReferenceIdField linked_ref_id = new ReferenceIdField();

    /**
     * Unlike the other string members, built without a size argument.
     */
    public StringField is_valid = new StringField();
    /**
     * Default constructor.
     */
    public MasterRoutingSummary() {
        // Field initializers run after super() returns and before the next line, so every member
        // above exists when initAllFields is called.
        super();
        initAllFields();
    }

    /**
     * Builds a storage element basically from a trasient one.
     * 
     * @param routingSummary -
     *            the routing summary to store
     * @throws GTPException -
     *             thrown if an exception occurs during the process
     */
    public MasterRoutingSummary(RoutingSummary routingSummary) throws GTPException {
        // Delegating first gives the same initialized fields as the default constructor before any
        // values are copied in.
        this();

        // A null source leaves the record exactly as the default constructor built it instead of
        // failing.
        if (routingSummary != null) {
            completeWith(routingSummary);
        }
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getAccount()
     */
    public StringField getAccount() {
        // A routing summary has no account, so null is returned. The other MasterProduct getters
        // for amount, currency, parties and correspondents below do the same.
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getAccountName()
     */
    public String getAccountName() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getAmt()
     */
    public AmountField getAmt() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getAmtName()
     */
    public String getAmtName() {
        return null;
    }

    /**
     * @return the carrier_name
     */
    public StringField getCarrier_name() {
        return carrier_name;
    }
    
    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_abbv_name()
     */
    public String getCounterparty_f_abbv_name() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCounterparty_f_name()
     */
    public String getCounterparty_f_name() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCur_code()
     */
    public CurrencyField getCur_code() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCurCodeName()
     */
    public String getCurCodeName() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getCustomer_f_name()
     */
    public String getCustomer_f_name() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.common.Product#getDatabaseTableName()
     */
    public String getDatabaseTableName() {
        // The same table name appears in the query of
        // MasterRoutingSummaryFile.getReferencesFromProduct, so both must change together.
        return "GTP_PRODUCT_RS";
    }

    /**
     * @return the is_valid
     */
    public StringField getIs_valid() {
        return is_valid;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getLiab_amt()
     */
    public AmountField getLiab_amt() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getLiabAmtName()
     */
    public String getLiabAmtName() {
        return null;
    }

    /**
     * @return the linked_ref_id
     */
    public ReferenceIdField getLinked_ref_id() {
        return linked_ref_id;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getOutstanding_amt()
     */
    public AmountField getOutstanding_amt() {
        return null;
    }
    
    /**
     * @return the place_of_final_destination
     */
    public StringField getPlace_of_final_destination() {
        return place_of_final_destination;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getReceiver()
     */
    public Correspondent getReceiver() {
        return null;
    }

    /**
     * @return the routing_summary_mode
     */
    public StringField getRouting_summary_mode() {
        return routing_summary_mode;
    }

    /**
     * @return the routing_summary_type
     */
    public StringField getRouting_summary_type() {
        return routing_summary_type;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getSender()
     */
    public Correspondent getSender() {
        return null;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#getSenderReference()
     */
    public StringField getSenderReference() {
        return null;
    }
   
    public StringField getTaking_in_charge() {
        return taking_in_charge;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setAccount(com.oblatro.portal.common.bulk.field.AccountField)
     */
    public void setAccount(AccountField newAccount) {
        /* nothing to do */
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setAmt(com.oblatro.portal.common.bulk.field.AmountField)
     */
    public void setAmt(AmountField newAmt) {
        /* nothing to do */
    }

    /**
     * @param carrierName the carrier_name to set
     */
    public void setCarrier_name(StringField carrierName) {
        // Replaces the field object itself rather than its value, so later XML output reads the
        // new object and its current name.
        carrier_name = carrierName;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setCur_code(com.oblatro.portal.common.bulk.field.CurrencyField)
     */
    public void setCur_code(CurrencyField newCurCode) {
        /* nothing to do */
    }

    /**
     * @param isValid the is_valid to set
     */
    public void setIs_valid(StringField isValid) {
        is_valid = isValid;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setLiab_amt(com.oblatro.portal.common.bulk.field.AmountField)
     */
    public void setLiab_amt(AmountField newLiab_amt) {
        /* nothing to do */
    }

    /**
     * @param linkedRefId the linked_ref_id to set
     */
    public void setLinked_ref_id(ReferenceIdField linkedRefId) {
        linked_ref_id = linkedRefId;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setOutstanding_amt(com.oblatro.portal.common.bulk.field.AmountField)
     */
    public void setOutstanding_amt(AmountField newOutstanding_amt) {
        /* nothing to do */
    }
    
    /**
     * @param finalDestination the place_of_final_destination to set
     */
    public void setPlace_of_final_destination(StringField finalDestination) {
        place_of_final_destination = finalDestination;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setReceiver(com.oblatro.portal.product.common.Correspondent)
     */
    public void setReceiver(Correspondent correspondent) {
        /* nothing to do */

    }

    /**
     * @param routingSummaryMode the routing_summary_mode to set
     */
    public void setRouting_summary_mode(StringField routingSummaryMode) {
        routing_summary_mode = routingSummaryMode;
    }

    /**
     * @param routingSummaryType the routing_summary_type to set
     */
    public void setRouting_summary_type(StringField routingSummaryType) {
        routing_summary_type = routingSummaryType;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#setSender(com.oblatro.portal.product.common.Correspondent)
     */
    public void setSender(Correspondent correspondent) {
        /* nothing to do */
    }
    
    /**
     * @param takingInCharge the taking_in_charge to set
     */
    public void setTaking_in_charge(StringField takingInCharge) {
        taking_in_charge = takingInCharge;
    }

    /*
     * (non-Javadoc)
     * 
     * @see com.oblatro.portal.product.util.MasterProduct#toExportedXML()
     */
    public String toExportedXML() {
        // Fixed-order export: inherited branch code, company id and ref id first, then this
        // class's fields in declaration order. Object data is not included, and carrier_name is
        // written under whatever name its field object currently holds.
        final StringBuilder xmlString = new StringBuilder();

        xmlString.append(brch_code.toExportedXML());
        xmlString.append(company_id.toExportedXML());
        xmlString.append(ref_id.toExportedXML());
        xmlString.append(routing_summary_mode.toExportedXML());
        xmlString.append(routing_summary_type.toExportedXML());
        xmlString.append(carrier_name.toExportedXML());
        xmlString.append(taking_in_charge.toExportedXML());
        xmlString.append(place_of_final_destination.toExportedXML());
        xmlString.append(linked_ref_id.toExportedXML());
        xmlString.append(is_valid.toExportedXML());

        return xmlString.toString();
    }
    
    /**
     * Exported XML of all fields; the carrier name tag depends on the given mode.
     */
    public String toExportedXML(String fieldVal) {
        final StringBuilder xmlString = new StringBuilder();
        // Reads every member reflectively, so a new BulkField member is exported here with no
        // change to this method.
        final Field[] myFields = BulkFields.getAllfields(this);

        try {
            BulkField field = null;
            
            for (int i = 0; i < myFields.length; i++) {
                // Members that are not bulk fields, such as the logger or plain values, fail the
                // instanceof test and are skipped.
                if (myFields[i].get(this) instanceof BulkField) {
                    field = (BulkField) myFields[i].get(this);
                	String reqFieldName = null;
                    
                    if (field != null) {
                        // The carrier name is renamed only when a mode is given. Example: "02"
                        // parses to 2 and gives "sea_carrier_name". Any other mode, numeric or
                        // not, keeps the member name as the tag.
                        if (StringUtils.equals(myFields[i].getName(), "carrier_name") && StringUtils.isNotEmpty(fieldVal)){
                        	switch (NumberUtils.toInt(fieldVal)){
							case 1:
								reqFieldName = "air_carrier_name";
								break;
							case 2:
								reqFieldName = "sea_carrier_name";
								break;
							case 3:
								reqFieldName = "road_carrier_name";
								break;
							case 4:
								reqFieldName = "rail_carrier_name";
								break;
							default:
								reqFieldName = myFields[i].getName();
								break;
							}
                        // setName changes the shared field object, so the mode-based tag stays on
                        // carrier_name after this call returns.
                        field.setName(reqFieldName);
                        }else{
                        // Every field other than carrier_name, and carrier_name when no mode is
                        // given, is tagged with its Java member name. Example:
                        // routing_summary_type is exported under "routing_summary_type".
                        field.setName(myFields[i].getName());
                        }
          
                        // Fields are appended in the order getAllfields returns them.
                        xmlString.append(field.toExportedXML());
                    }
                }
            }

            // Object data, when present, always comes after all the plain fields.
            if (hasObjectData()) {
                xmlString.append(getObjectData().toExportedXML());
            }

        } catch (Exception e) {
            // A failure while reading a member ends the walk, and the XML built up to that point
            // is still returned.
            new GTPException(null, "Unable to build XML representation of: " + getClass().getName(), e);
        }

        return xmlString.toString();
    }

    /**
     * Same walk as toExportedXML(String), but each field and the object data are rendered with
     * toXML(language). MasterRoutingSummaryFile.toXML calls it with the value of
     * routing_summary_mode.
     */
    public String toXML(String language, String fieldVal) {
        final StringBuilder xmlString = new StringBuilder();
        final Field[] myFields = BulkFields.getAllfields(this);

        try {
            BulkField field = null;
            
            for (int i = 0; i < myFields.length; i++) {
                if (myFields[i].get(this) instanceof BulkField) {
                    field = (BulkField) myFields[i].get(this);
                	String reqFieldName = null;
                    
                    if (field != null) {
                        // A null or empty mode skips the switch, so carrier_name keeps its member
                        // name.
                        if (StringUtils.equals(myFields[i].getName(), "carrier_name") && StringUtils.isNotEmpty(fieldVal)){
                        	// NumberUtils.toInt returns 0 for text that is not a number. Example:
                        	// "04" gives 4 and "rail_carrier_name", while "x" gives 0 and takes
                        	// the default branch.
                        	switch (NumberUtils.toInt(fieldVal)){
							case 1:
								reqFieldName = "air_carrier_name";
								break;
							case 2:
								reqFieldName = "sea_carrier_name";
								break;
							case 3:
								reqFieldName = "road_carrier_name";
								break;
							case 4:
								reqFieldName = "rail_carrier_name";
								break;
							default:
								reqFieldName = myFields[i].getName();
								break;
							}
                        field.setName(reqFieldName);
                        }else{
                        field.setName(myFields[i].getName());
                        }
          
                        // The language is passed to each field so that it can render its own value
                        // in that language.
                        xmlString.append(field.toXML(language));
                    }
                }
            }

            if (hasObjectData()) {
                xmlString.append(getObjectData().toXML(language));
            }

        } catch (Exception e) {
            // As in toExportedXML(String), the fields appended before the failure are still
            // returned.
            new GTPException(null, "Unable to build XML representation of: " + getClass().getName(), e);
        }

        // With no bulk fields and no object data, the result is an empty string.
        return xmlString.toString();
    }
}
