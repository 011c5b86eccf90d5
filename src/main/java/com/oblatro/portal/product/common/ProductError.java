package com.oblatro.portal.product.common;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.bulk.field.ReferenceIdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Error manager.
 */


public class ProductError extends BulkObject implements Comparable {
    /**
     * Id generator.
     * @return the new Id
     * @throws GTPException exception
     */
    public static Integer generateId() throws GTPException {
        try {
            // Each call takes the next value of the GTP_ERROR_SEQUENCE database sequence. Any
            // failure is wrapped in a GTPException that keeps the cause.
            return new Integer(Utils.getNextId("GTP_ERROR_SEQUENCE"));
        } catch (Exception e) {
            throw new GTPException(null, "Error  Id Generator", e);
        }
    }

    //Error Id
    public IdField                 error_id     = new IdField();
    //Error Code in poperty file
    public StringField             error_code   = new StringField(15);
    //Process triggering the error
    public StringField             process      = new StringField(20);
    //Reference of the form 00nnnnn, or bic
    public ReferenceIdField        ref_id       = new ReferenceIdField();
    //Bulk Transaction Id corresponding to validation session 
    public TransactionIdField      tnx_id       = new TransactionIdField();
    //Degree of gravity due to error
    public StringField             gravity      = new StringField(20);
    //Line number of error in input file
    public IntegerField         	line_number  = new IntegerField();
    //Colun number of error in input file
    public IntegerField         	column_number  = new IntegerField();
    //Value of the error occured
    public StringField             error_value  = new StringField(1020);
    //Source of the error raised
    public IntegerField            source_id       = new IntegerField();
    //Error level
    public StringField             error_level  = new StringField(2);
    //Error msg args.
    public StringField             error_args   = new StringField(1020);

    /**
     * Default constructor.
     */
    public ProductError() {
        initAllFields();
    }

    /*
     * Compares two objects. 
     * Comparison is done on error_id, then on ref_id (ignoring case).
     */
    /**
     * Override.
     * @param otherError error to compare with
     * @return int integer
     */
    public int compareTo(Object otherError) {
        // Errors are ordered by error_id first, and ref_id only breaks ties. That tie-break
        // ignores case, so refs differing only in case compare as 0. An argument that is not a
        // ProductError throws ClassCastException at the cast.
        int criteria;
        ProductError err2 = (ProductError) otherError;
        criteria = error_id.getValue().compareTo(err2.getError_id().getValue());
        if(criteria!= 0) {
        	return criteria;
        } else {
          return ref_id.getValue().compareToIgnoreCase(err2.getRef_id().getValue());
        }
     }

    /*
     * Tests if current error is the same as another error.
     * Only source_id, error_id and ref_id are examined.
     */
    /**
     * Override.
     * @param otherError error to compare with
     * @return boolean true or false
     */
    public boolean equals(Object otherError) {
        if (otherError == null) {
            return false;
        }

        // A non-null argument of another type throws ClassCastException here rather than returning
        // false. Only source_id, error_id and ref_id decide equality. tnx_id is ignored, although
        // it is one of the keys.
        ProductError c = (ProductError) otherError;
        if (!Objects.equals(source_id.getValue(), c.getSource_id().getValue())
            || !Objects.equals(error_id.getValue(), c.getError_id().getValue())
            || !Objects.equals(ref_id.getValue(), c.getRef_id().getValue())) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * @return the audit type of bulk transaction.
     */
    public String getAuditType() {
        return "01";
    }
    
    /**
     * @return the column_number
     */
    public IntegerField getColumn_number() {
        return column_number;
    }

    /**
     * @return the databasetable name
     */
    public String getDatabaseTableName() {
        return "GTP_PRODUCT_ERROR";
    }

    /**
     * @return the error_code
     */
    public StringField getError_code() {
        return error_code;
    }

    /**
     * @return the error_id
     */
    public IdField getError_id() {
        return error_id;
    }

    /**
     * @return the error_level
     */
    public StringField getError_level() {
        return error_level;
    }

    /**
     * @return the error_value
     */
    public StringField getError_value() {
        return error_value;
    }

    /**
     * @return the gravity
     */
    public StringField getGravity() {
        return gravity;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
     */
    /**
     * @return the keys
     */
    public List getKeys() {
        // error_id, ref_id and tnx_id together form the key of a GTP_PRODUCT_ERROR row. Each entry
        // names one of the public fields declared above.
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("error_id");
        arrayOfKeys.add("ref_id");
        arrayOfKeys.add("tnx_id");
        return arrayOfKeys;
    }

    /**
     * @return the line_number
     */
    public IntegerField getLine_number() {
        return line_number;
    }

    /**
     * @return the process_error
     */
    public StringField getProcess() {
        return process;
    }

    /**
     * @return the ref_id
     */
    public ReferenceIdField getRef_id() {
        return ref_id;
    }

    /**
     * @return the sourcetype_id
     */
    public IntegerField getSource_id() {
        return source_id;
    }

    /**
     * @return the tnx_id
     */
    public TransactionIdField getTnx_id() {
        return tnx_id;
    }

    /**
     * @return the value of the errror occurred
     */
    public StringField getValue() {
        return error_value;
    }

    /**
     * Override.
     * @return int integer
     */
    public int hashCode() {
        int result = 1;
        // Each field's hash is mixed in with multiplier 37, starting from 1, and a null value adds
        // 0. For example, with all three fields null the result is 37 * (37 * (37 * 1 + 0) + 0) +
        // 0 = 50653.
        result = 37 * result + (ref_id.getValue() == null ? 0 : ref_id.getValue().hashCode());
        result = 37 * result + (source_id.getValue() == null ? 0 : source_id.getValue().hashCode());
        result = 37 * result + (error_id.getValue() == null ? 0 : error_id.getValue().hashCode());
        return result;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
     */
    /**
     * Override.
     * @return boolean true or false
     */
    public boolean isEmpty() {
        // True only when all four of these fields are null. Fields such as error_code or tnx_id do
        // not count.
        if (error_id.isNull() && ref_id.isNull() && line_number.isNull() && column_number.isNull())
            return true;
        else
            return false;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
     */
    /**
     * @return boolean true or false
     */
    public boolean isValid() {
        // All three key fields must be set for the error to be valid.
        return !(error_id.isNull() || ref_id.isNull() || tnx_id.isNull());
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#saveIntoDB()
     */
    /**
     * Override.
     * @throws GTPException exception
     */
    public void saveIntoDB() throws GTPException{
        // An id is drawn only when none was set, so an error_id set by the caller is kept. It has
        // to be filled before the base save, because error_id is part of the key.
        if (getError_id().isNull()) {
            getError_id().setValue(generateId());
        }
        super.saveIntoDB();
    }

    /**
     * Set the column number
     * @param field the column_number to set
     */
    public void setColumn_number(IntegerField field) {
    	column_number = field;
    }

    /**
     * Set the error_code
     * @param field the error_code to set
     */
    public void setError_code(StringField field) {
        error_code = field;
    }

    /**
     * Set the error_id
     * @param field the error_id to set
     */
    public void setError_id(IdField field) {
        error_id = field;
    }

    /**
     * Set the error_level
     * @param field the error_level to set
     */
    public void setError_level(StringField field) {
        error_level = field;
    }

    /**
     * Set the error_value
     * @param field the error_value to set
     */
    public void setError_value(StringField field) {
        error_value = field;
    }

    /**
     * Set the gravity
     * @param field the gravity to set
     */
    public void setGravity(StringField field) {
        gravity = field;
    }

    /**
     * Set the line number
     * @param field the line_number to set
     */
    public void setLine_number(IntegerField field) {
    	line_number = field;
    }

    /**
     * Set the process
     * @param field the process to set
     */
    public void setProcess(StringField field) {
        process = field;
    }

    /**
     * Set the reference id
     * @param field the reference id to set
     */
    public void setRef_id(ReferenceIdField field) {
        ref_id = field;
    }

    /**
     * Set the source id
     * @param field the source to set
     */    
    public void setSource_id(IntegerField field) {
    	source_id = field;
    }

    /**
     * Set the transaction id
     * @param field the transaction id to set
     */    
    public void setTnx_id(TransactionIdField field) {
        tnx_id = field;
    }

    /**
     * Set the value
     * @param value the value to set
     */    
    public void setValue(StringField value) {
        error_value = value;
    }
    
    /**
     * @param language
     * @return the xml representation of product error
     */
    public String toXML(String language) {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<error>");
        xmlString.append(super.toXML(language));
        // The formatted message is written only when arguments were stored. Otherwise the XML
        // holds just the base fields.
        if (!error_args.isNull()) {
	        // Arguments are split on every comma, so a single argument cannot contain a comma, and
	        // spaces are not trimmed. For example, "A, 12" fills {0} with "A" and {1} with " 12".
	        Object errorArgs[] = error_args.getValue().split(",");
	        xmlString.append("<msg_with_args>");
	        // error_code is looked up as a localized pattern and formatted with MessageFormat
	        // rules. A single quote in the pattern therefore escapes text rather than printing.
	        xmlString.append(MessageFormat.format(Localization.getGTPString(language, error_code.getValue()),errorArgs));
	        xmlString.append("</msg_with_args>");
        }
        xmlString.append("</error>");
        return xmlString.toString();
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#hasObjectData()
     */
    protected boolean hasObjectData() {
        return false;
    }

    /*
     * (non-Javadoc)
     * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
     */
    protected void initialize(Map keys) throws GTPException {
        retrieveFromDB(getReferences(keys));
    }

    /**
     * Getter for the error_args field.
     * 
     * @return the error_args
     */
    public StringField getError_args() {
        return error_args;
    }

    /**
     * Setter for the error_args field.
     * 
     * @param errorArgs the error_args to set
     */
    public void setError_args(StringField errorArgs) {
        error_args = errorArgs;
    }
    
}
