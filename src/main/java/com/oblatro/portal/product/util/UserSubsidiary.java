/*
 * Maps one row of GTP_USER_SUBSIDIARY, keyed by user_id and subsidiary_id, onto public BulkField
 * members that the BulkObject base class reads and writes. An instance can be filled from XML: the
 * parser turns the text into bulk objects, and the first GTP_USER_SUBSIDIARY entry's values are
 * copied into this object's own fields. It can also be loaded from the database through
 * initialize. isEmpty and isValid both depend only on whether subsidiary_id holds a value. toXML
 * walks the fields by reflection and names each element after its Java field.
 */
package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UserSubsidiary extends BulkObject {

    /**
     * These public BulkField members are found by reflection in toXML, and each element is named
     * after its Java field, so renaming a field changes its XML tag.
     */
    public IdField subsidiary_id = new IdField();
    public IdField entitlement_id = new IdField();
    public StringField subsidiary_description = new StringField(99);

    public StringField getDefault_subsidiary() {
		return default_subsidiary;
	}

    public void setDefault_subsidiary(StringField default_subsidiary) {
		this.default_subsidiary = default_subsidiary;
	}

	public StringField entitlement_code = new StringField(10);

    public StringField subsidiary_code = new StringField(10);

    public StringField default_subsidiary = new StringField(10);

    /**
     * toXML writes a field whose current name, lowercased, equals this value as an empty element
     * instead of serialising its value.
     */
    private static final String REFERENCE_CODE = "reference";

    public IdField user_id = new IdField();

    public StringField default_role_template = new StringField(10);

    /**
     * Builds a subsidiary from the first GTP_USER_SUBSIDIARY entry of the
     * given XML.
     *
     * @param xmlString
     * @throws GTPException
     */
    public UserSubsidiary(String xmlString, String language)
            throws GTPException {

        // Chaining to the no-arg constructor runs initAllFields first, so every getter below
        // returns a field object that the copied values can be written into.
        this();
        Map bulkObjects;

        try {
            // Parses the XML with the user-subsidiary save stylesheet into a map keyed by names
            // such as GTP_USER_SUBSIDIARY; an IOException from this call is rethrown wrapped in a
            // GTPException.
            bulkObjects = GTPDocumentParser
                    .getBulkObjects(
                            xmlString,
                            PortalResources
                                    .getResource(URLAliasesResourceProvider.STYLESHEET_USER_SUBSIDIARY_SAVE_URL),language);
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }
        UserSubsidiary subsidiary =  new UserSubsidiary();
        List SubsidiaryEntitlements;
        // If the map has no GTP_USER_SUBSIDIARY entry, every field keeps its initial value. Only
        // the first element is read, so an empty list makes iterator().next() throw
        // NoSuchElementException.
        if ((SubsidiaryEntitlements = (List) bulkObjects
                .get("GTP_USER_SUBSIDIARY")) != null) {
            subsidiary = (UserSubsidiary) SubsidiaryEntitlements
                    .iterator().next();
            // setValue writes into this object's existing field instances rather than replacing
            // them. Only subsidiary_id, entitlement_code, subsidiary_code and
            // subsidiary_description are copied; entitlement_id, user_id, default_subsidiary and
            // default_role_template keep their initial values.
            getSubsidiary_id().setValue(subsidiary.getSubsidiary_id().getValue());
            getEntitlement_code().setValue(subsidiary.getEntitlement_code().getValue());
            getEntitlement_code().setValue(subsidiary.getEntitlement_code().getValue());
            getSubsidiary_code().setValue(subsidiary.getSubsidiary_code().getValue());
            getSubsidiary_description().setValue(subsidiary.getSubsidiary_description().getValue());
        }
    }

    public void fillEntitlement() {
    }

    /**
     * Method used to generate a Subsidiary id. This is mandatory, as the
     * Subsidiary ID is part of the Primary Key
     *
     * @return new Subsidiary id
     * @throws GTPException
     *             if a data access error occurs
     */
    public static Integer generateId() throws GTPException {
        try {
            // Takes the next number from the GTP_SUBSIDIARY_SEQ sequence; any exception, checked
            // or not, is rethrown as a GTPException labelled "Subsidiary".
            return Utils.getNextId("GTP_SUBSIDIARY_SEQ");
        } catch (Exception e) {
            throw new GTPException("Subsidiary", e);
        }
    }

    public UserSubsidiary() {
        super();
        // initAllFields runs for every instance, including the one the XML constructor chains to
        // before copying values in.
        initAllFields();
    }

    /**
     * @return audit type
     */
    @Override
    public String getAuditType() {
        return "57";
    }

    /**
     * @return the database table name
     */
    @Override
    public String getDatabaseTableName() {
        return "GTP_USER_SUBSIDIARY";
    }

    /**
     * @return the user id
     */
    public IdField getUser_id() {
        return user_id;
    }

    /**
     * @param user_id
     *            the user_id to set
     */
    public void setUser_id(IdField user_id) {
        this.user_id = user_id;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
     */
    @Override
    public List getKeys() {
        List arrayOfKeys = new ArrayList();
        // Key names match the declared field names, in order user_id then subsidiary_id.
        arrayOfKeys.add("user_id");
        arrayOfKeys.add("subsidiary_id");
        return arrayOfKeys;
    }

    /**
     * @return the Subsidiary id
     */
    public IdField getSubsidiary_id() {
        return subsidiary_id;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
     */
    @Override
    public boolean isEmpty() {
        // isEmpty is the exact negation of isValid; the other fields are never examined, so an
        // object with only subsidiary_id set counts as valid and non-empty.
        return (subsidiary_id.isNull());
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.common.bulk.BulkObject#isValid()
     */
    @Override
    public boolean isValid() {
        // Valid as soon as the subsidiary id is set.
        return (!subsidiary_id.isNull());
    }

    /**
     * @param subsidiary_id
     *            Subsidiary Id
     */
    public void setSubsidiary_id(IdField subsidiary_id) {
        this.subsidiary_id = subsidiary_id;
    }

    /**
     * @return entitlement Id
     */
    public IdField getEntitlement_id() {
        return entitlement_id;
    }

    /**
     * @param entitlement_id
     *            entitlement id
     */
    public void setEntitlement_id(IdField entitlement_id) {
        this.entitlement_id = entitlement_id;
    }

    /**
     * @return subsidiary description
     */
    public StringField getSubsidiary_description() {
        return subsidiary_description;
    }

    /**
     * @param subsidiary_description
     *            subsidiary description
     */
    public void setSubsidiary_description(StringField subsidiary_description) {
        this.subsidiary_description = subsidiary_description;
    }

    /**
     * @return entitlement code
     */
    public StringField getEntitlement_code() {
        return entitlement_code;
    }

    /**
     * @param entitlement_code
     *            entitlement code
     */
    public void setEntitlement_code(StringField entitlement_code) {
        this.entitlement_code = entitlement_code;
    }

    /**
     * @return subsidiary code
     */
    public StringField getSubsidiary_code() {
        return subsidiary_code;
    }

    /**
     * @param subsidiary_code
     *            subsidiary code
     */
    public void setSubsidiary_code(StringField subsidiary_code) {
        this.subsidiary_code = subsidiary_code;
    }

    /**
     * @return default_role_template
     */
    public StringField getDefaultRoleTemplate() {
        return default_role_template;
    }

    /**
     * @param default_role_template
     *            default_role_template
     */
    public void setDefaultRoleTemplate(StringField default_role_template) {
        this.default_role_template = default_role_template;
    }

    /**
     * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
     */
    @Override
    protected void initialize(Map keys) throws GTPException {
        // Turns the key map into references and loads the matching row into this object's fields.
        retrieveFromDB(getReferences(keys));
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.common.bulk.BulkObject#toExportedXML()
     */
    @Override
    public String toExportedXML() {
        StringBuilder xmlString = new StringBuilder();
        // Wraps the parent's export output, giving for example
        // <subsidiaries_assigned>...</subsidiaries_assigned>.
        xmlString.append("<subsidiaries_assigned>");
        xmlString.append(super.toExportedXML());
        xmlString.append("</subsidiaries_assigned>");
        return xmlString.toString();
    }

    /*
     * (non-Javadoc)
     *
     * @see com.oblatro.portal.common.bulk.BulkObject#toXML()
     */
    @Override
    public String toXML(String language) {
        StringBuilder xmlString = new StringBuilder();
        // BulkFields.getAllfields returns the reflective fields of this object. Members that are
        // not BulkField instances, such as the static String constant, fail the instanceof test
        // and are skipped, and so is any null member, because null is never an instance.
        Field[] myFields = BulkFields.getAllfields(this);
        try {
            BulkField field = null;
            for (int i = 0; i < myFields.length; i++) {
                if (myFields[i].get(this) instanceof BulkField) {
                    field = (BulkField) myFields[i].get(this);
                    if (field != null) {
                        // Example: a field named "Reference" lowercases to "reference" and is
                        // written as <Reference></Reference> with no value and no renaming. A
                        // field named anything else is first renamed to its Java field name, such
                        // as subsidiary_code, then serialises itself. The rename stays on the
                        // field object after this call.
                        if (!REFERENCE_CODE.equals(field.getName()
                                .toLowerCase())) {
                            field.setName(myFields[i].getName());
                            xmlString.append(field.toXML(language));
                        } else {
                            xmlString.append("<").append(field.getName())
                                    .append(">");
                            xmlString.append("</").append(field.getName())
                                    .append(">");
                        }
                    }

                }
            }
            // Extra object data is appended after the declared fields only when a fields collector
            // is present.
            if (getObjectData().getFieldsCollector() != null) {
                xmlString.append(getObjectData().toXML(language));
            }
        } catch (Exception e) {
            // Any exception, including a reflective IllegalAccessException, is rethrown unchecked
            // as an IllegalStateException wrapping a GTPException, so callers see no checked
            // exception from toXML.
            throw new IllegalStateException(new GTPException(
                    null,
                    "Unable to build XML representation of customer reference",
                    e));
        }

        return xmlString.toString();
    }

}
