package com.oblatro.portal.common.bulk.field;

import com.oblatro.portal.common.tracer.GTPException;

/**
 * The BulkFieldFactory class contains a list of constants and specialised methods
 * to construct BulkField objects.
 * 
 *
 */
public class BulkFieldFactory
{
    /**
     * The XML_* keys are the element and attribute names written by toExportedObjectDataXML in
     * each field type.
     */
    public static final String XML_ADDITIONAL_FIELD_KEY = "additional_field";

    /**
     * These are written to the scope column and compared on read. Only the exact transaction value
     * makes a field transaction only, and anything else is read as master.
     */
    public static final String SCOPE_MASTER_DB = "master";
	public static final String SCOPE_TNX_DB = "transaction";

	/**
	 * Same text as the database scopes. "none" is reserved for temp fields, which are not
	 * persisted.
	 */
	public static final String SCOPE_MASTER_XML = "master";
	public static final String SCOPE_TNX_XML = "transaction";
	public static final String SCOPE_NONE_XML = "none";
    
    public static final String XML_NAME_KEY = "name";

    public static final String XML_SCOPE_KEY = "scope";

    public static final String XML_CURRENCY_KEY = "currency";

    public static final String XML_TYPE_KEY = "type";

    public static final String TYPE_STRING = "string";

    public static final String TYPE_AMOUNT = "amount";

    public static final String TYPE_DECIMAL = "decimal";

    public static final String TYPE_INTEGER = "integer";

    public static final String TYPE_DATE = "date";

    public static final String TYPE_ID = "id";

    public static final String TYPE_TIME = "time";

    public static final String TYPE_TEXT = "text";

    public static final String TYPE_XML_TEXT = "xml_text";

    public static final String TYPE_RAW_TEXT = "raw_text";

    public static final String TYPE_BINARY = "binary";

    public static final String TYPE_OBJECTDATA = "objectdata";

    /**
     * Column names of the object data rows. Fields read their value from these by name when
     * retrieve is called with index -1.
     */
    public static final String OD_COL_REFID = "ref_id";
    public static final String OD_COL_TNXID = "tnx_id";
    public static final String OD_COL_TEMPLATEID = "template_id";
    public static final String OD_COL_NAME = "name";
    public static final String OD_COL_TYPE = "type";
    public static final String OD_COL_SCOPE = "scope";
    public static final String OD_COL_STRING = "string_value";
    public static final String OD_COL_NUMBER = "decimal_value";
    public static final String OD_COL_TIME = "time_value";

    public static final String OD_COL_TEXT = "text_value";
    public static final String MASTER_OD_COL_ELEMENTID = "element_id";
    public static final String OD_COL_NAME_ALIAS = "od_col_name";
    public static final String OD_COL_TYPE_ALIAS = "od_col_type";

    /**
     * Constructs a new field object of type based on field identifier.  Field identifiers are constants based within this class. Valid values are:
     * <ul>
     * <li>TYPE_STRING</li>
     * <li>TYPE_AMOUNT</li>
     * <li>TYPE_DECIMAL</li>
     * <li>TYPE_INTEGER</li>
     * <li>TYPE_DATE</li>
     * <li>TYPE_TIME</li>
     * <li>TYPE_ID</li>
     * <li>TYPE_TEXT</li>
     * <li>TYPE_XML_TEXT</li>
     * <li>TYPE_RAW_TEXT</li>
     * </ul>
     * <br>
     * @param field_type Field identifier to identify field with
     * @return Newly constructed field that represent the field type passed, or null for an unknown type.
     */
    public static BulkField newAdditionalField(String field_type)
    {
        // A null type throws NullPointerException. The types id, binary and objectdata have
        // constants but are not built here, so they fall through to null. The amount field is
        // built without a currency field name. That name is filled in later by retrieve or by
        // setValue with a custom attribute.
        if (field_type.equals(TYPE_STRING))
        { 
        	return new StringField();
        }
        else if (field_type.equals(TYPE_AMOUNT))
        { 
        	return new AmountField();
        }
        else if (field_type.equals(TYPE_DECIMAL))
        {
        	return new DecimalField();
        }
        else if (field_type.equals(TYPE_INTEGER))
        {
        	return new IntegerField();
        }
        else if (field_type.equals(TYPE_DATE))
        {
        	return new DateField();
        }
        else if (field_type.equals(TYPE_TIME))
        {
        	return new TimeField();
        }
        else if (field_type.equals(TYPE_ID))
        {
        	return new IdField();
        }
        else if (field_type.equals(TYPE_TEXT))
        {
        	return new TextField();
        }
        else if (field_type.equals(TYPE_XML_TEXT))
        {
            return new XMLTextField();
        }
        else if (field_type.equals(TYPE_RAW_TEXT))
        {
        	return new RawTextField();
        }
        else
        {
            // The exception object is only created. The caller receives null for an unknown type
            // and must check for it.
            new GTPException(null, "BulkFieldFactory.newField: "+"unknown type:" + field_type);
            return null;
        }
    }

    /**
     * Constructs a new String field with the given length.
     * <br>
     *
     * @param field_type type of the field (not used)
     * @param length indicates what size for the field
     * @return A newly constructed String field.
     */
    public static BulkField newAdditionalStringField(String field_type, int length)
    {
        // for now we return only string fields
        return new StringField(length);
    }

    /**
     * Holds only constants and static builders, so no instances are made.
     */
    private BulkFieldFactory()
    {
    }
}
