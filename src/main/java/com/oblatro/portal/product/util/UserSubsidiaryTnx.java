package com.oblatro.portal.product.util;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.IntegerField;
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

/**
 * The Class UserSubsidiaryTnx.
 */
public class UserSubsidiaryTnx extends BulkObject {
    
    /** The subsidiary_id. */
    public IdField subsidiary_id = new IdField();
    
    /** The entitlement_id. */
    public IdField entitlement_id = new IdField();
    
    /** The subsidiary_description. */
    public StringField subsidiary_description = new StringField(99);
    

    /**
     * Gets the default_subsidiary.
     *
     * @return the default_subsidiary
     */
    public StringField getDefault_subsidiary() {
		return default_subsidiary;
	}

    /**
     * Sets the default_subsidiary.
     *
     * @param default_subsidiary the default_subsidiary to set
     */
    public void setDefault_subsidiary(StringField default_subsidiary) {
		this.default_subsidiary = default_subsidiary;
	}

	/** The entitlement_code. */
	public StringField entitlement_code = new StringField(10);
    
    /** The subsidiary_code. */
    public StringField subsidiary_code = new StringField(10);
    
    /** The default_subsidiary. */
    public StringField default_subsidiary = new StringField(10);
    
    /** The Constant REFERENCE_CODE. */
    private static final String REFERENCE_CODE = "reference";

    /** The user_id. */
    public IdField user_id = new IdField();

    /** The maker_id. */
    public IntegerField maker_id = new IntegerField();
    
    /** The checker_id. */
    public IntegerField checker_id = new IntegerField();
    
    /** The tnx_id. */
    public StringField tnx_id = new StringField();
    
    /** The maker_dttm. */
    public DateField maker_dttm = new DateField();
    
    /** The checker_dttm. */
    public DateField checker_dttm = new DateField();
    
    /** The tnx_type_code. */
    public StringField tnx_type_code = new StringField();
    
    /** The tnx_stat_code. */
    public StringField tnx_stat_code = new StringField();
    
    /** The default_role_template. */
    public StringField default_role_template = new StringField(10);

    /**
     * Instantiates a new user subsidiary tnx.
     *
     * @param xmlString the xml string
     * @param language the language
     * @throws GTPException the GTP exception
     */
    public UserSubsidiaryTnx(String xmlString, String language)
            throws GTPException {

        // this() sets up every field before the parsed values overwrite them below.
        this();
        Map bulkObjects;

        try {
            // Parsing uses the same stylesheet as UserSubsidiary. An IOException is rethrown
            // wrapped in GTPException.
            bulkObjects = GTPDocumentParser
                    .getBulkObjects(
                            xmlString,
                            PortalResources
                                    .getResource(URLAliasesResourceProvider.STYLESHEET_USER_SUBSIDIARY_SAVE_URL),language);
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }
        UserSubsidiaryTnx subsidiaryTnx =  new UserSubsidiaryTnx();
        List SubsidiaryEntitlements;
        // The list is read under "GTP_USER_SUBSIDIARY_TNX", and only its first entry is used. An
        // empty list makes iterator().next() throw NoSuchElementException. If the key is missing,
        // the object keeps the state the no-arg constructor gave it.
        if ((SubsidiaryEntitlements = (List) bulkObjects
                .get("GTP_USER_SUBSIDIARY_TNX")) != null) {
            subsidiaryTnx = (UserSubsidiaryTnx) SubsidiaryEntitlements
                    .iterator().next();
            // Besides the subsidiary fields, this copies the maker and checker ids and times,
            // user_id, tnx_id and both tnx codes. default_subsidiary and
            // default_role_template are not copied. Values go into the existing field objects
            // rather than replacing them.
            getSubsidiary_id().setValue(subsidiaryTnx.getSubsidiary_id().getValue());
            getEntitlement_id().setValue(subsidiaryTnx.getEntitlement_id().getValue());
            getEntitlement_code().setValue(subsidiaryTnx.getEntitlement_code().getValue());
            getSubsidiary_code().setValue(subsidiaryTnx.getSubsidiary_code().getValue());
            getSubsidiary_description().setValue(subsidiaryTnx.getSubsidiary_description().getValue());
            getMaker_dttm().setValue(subsidiaryTnx.getMaker_dttm().getValue());
            getMaker_id().setValue(subsidiaryTnx.getMaker_id().getValue());
            getChecker_dttm().setValue(subsidiaryTnx.getChecker_dttm().getValue());
            getChecker_id().setValue(subsidiaryTnx.getChecker_id().getValue());
            getUser_id().setValue(subsidiaryTnx.getUser_id().getValue());
            getTnx_id().setValue(subsidiaryTnx.getTnx_id().getValue());
            getTnx_stat_code().setValue(subsidiaryTnx.getTnx_stat_code().getValue());
            getTnx_type_code().setValue(subsidiaryTnx.getTnx_type_code().getValue());
        }
    }

    public void fillEntitlement() {
    }

    /**
     * Method used to generate a Subsidiary id. This is mandatory, as the
     * Subsidiary ID is part of the Primary Key.
     *
     * @return new Subsidiary id
     * @throws GTPException
     *             if a data access error occurs
     */
    public static Integer generateId() throws GTPException {
        try {
            // Draws from the same GTP_SUBSIDIARY_SEQ sequence as UserSubsidiary.generateId(), so
            // ids from both classes come from one series. Any failure becomes a GTPException
            // labelled "Subsidiary".
            return Utils.getNextId("GTP_SUBSIDIARY_SEQ");
        } catch (Exception e) {
            throw new GTPException("Subsidiary", e);
        }
    }

    /**
     * Instantiates a new user subsidiary tnx.
     */
    public UserSubsidiaryTnx() {
        super();
        // Must follow super() so that the declared fields are set up before use.
        initAllFields();
    }

    /**
     * Gets the audit type.
     *
     * @return audit type
     */
    @Override
    public String getAuditType() {
        // UserSubsidiary returns the same audit type, so entries from both classes share that
        // type.
        return "57";
    }

    /**
     * Gets the the database table name.
     *
     * @return the database table name
     */
    @Override
    public String getDatabaseTableName() {
        // Transaction rows have their own table, separate from the GTP_USER_SUBSIDIARY rows that
        // UserSubsidiary maps.
        return "GTP_USER_SUBSIDIARY_TNX";
    }

    /**
     * Gets the user id.
     *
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

    /**
     * Gets the maker_id.
     *
     * @return the maker id
     */
    public IntegerField getMaker_id() {
        return maker_id;
    }

    /**
     * Sets the maker_id.
     *
     * @param maker_id the maker id
     */
    public void setMaker_id(IntegerField maker_id) {
        this.maker_id = maker_id;
    }

    /**
     * Gets the checker_id.
     *
     * @return the checker_id
     */
    public IntegerField getChecker_id() {
        return checker_id;
    }

    /**
     * Sets the checker_id.
     *
     * @param checker_id the checker_id to set
     */
    public void setChecker_id(IntegerField checker_id) {
        this.checker_id = checker_id;
    }

    /**
     * Gets the tnx_id.
     *
     * @return the tnx_id
     */
    public StringField getTnx_id() {
        return tnx_id;
    }

    /**
     * Sets the tnx_id.
     *
     * @param tnx_id the tnx_id to set
     */
    public void setTnx_id(StringField tnx_id) {
        this.tnx_id = tnx_id;
    }

    /**
     * Gets the maker_dttm.
     *
     * @return the maker_dttm
     */
    public DateField getMaker_dttm() {
        return maker_dttm;
    }

    /**
     * Sets the maker_dttm.
     *
     * @param maker_dttm the maker_dttm to set
     */
    public void setMaker_dttm(DateField maker_dttm) {
        this.maker_dttm = maker_dttm;
    }

    /**
     * Gets the checker_dttm.
     *
     * @return the checker_dttm
     */
    public DateField getChecker_dttm() {
        return checker_dttm;
    }

    /**
     * Sets the checker_dttm.
     *
     * @param checker_dttm the checker_dttm to set
     */
    public void setChecker_dttm(DateField checker_dttm) {
        this.checker_dttm = checker_dttm;
    }

    /**
     * Gets the tnx_type_code.
     *
     * @return the tnx_type_code
     */
    public StringField getTnx_type_code() {
        return tnx_type_code;
    }

    /**
     * Sets the tnx_type_code.
     *
     * @param tnx_type_code the tnx_type_code to set
     */
    public void setTnx_type_code(StringField tnx_type_code) {
        this.tnx_type_code = tnx_type_code;
    }

    /**
     * Gets the tnx_stat_code.
     *
     * @return the tnx_stat_code
     */
    public StringField getTnx_stat_code() {
        return tnx_stat_code;
    }

    /**
     * Sets the tnx_stat_code.
     *
     * @param tnx_stat_code the tnx_stat_code to set
     */
    public void setTnx_stat_code(StringField tnx_stat_code) {
        this.tnx_stat_code = tnx_stat_code;
    }

    /**
     * Gets the default role template.
     *
     * @return the default_role_template
     */
    public StringField getDefaultRoleTemplate() {
        return default_role_template;
    }

    /**
     * Sets the default role template.
     *
     * @param default_role_template the default_role_template to set
     */
    public void setDefaultRoleTemplate(StringField default_role_template) {
        this.default_role_template = default_role_template;
    }

    /**
     * Gets the keys.
     *
     * @return the keys
     * @see com.oblatro.portal.common.bulk.BulkObject#getKeys()
     */
    @Override
    public List getKeys() {
        // The key adds tnx_id after user_id and subsidiary_id, so rows for the same user and
        // subsidiary are told apart by their transaction id. The names must match the fields they
        // refer to.
        List arrayOfKeys = new ArrayList();
        arrayOfKeys.add("user_id");
        arrayOfKeys.add("subsidiary_id");
        arrayOfKeys.add("tnx_id");
        return arrayOfKeys;
    }

    /**
     * Gets the subsidiary_id.
     *
     * @return the subsidiary_id
     */
    public IdField getSubsidiary_id() {
        return subsidiary_id;
    }

    /**
     * Checks if is empty.
     *
     * @return true, if is empty
     * @see com.oblatro.portal.common.bulk.BulkObject#isEmpty()
     */
    @Override
    public boolean isEmpty() {
        // isEmpty and isValid are exact opposites and look only at subsidiary_id. An object with
        // no tnx_id or user_id still counts as valid.
        return (subsidiary_id.isNull());
    }

    /**
     * Checks if is valid.
     *
     * @return true, if is valid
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
     * @see com.oblatro.portal.common.bulk.BulkObject#initialize(java.util.Map)
     */
    @Override
    protected void initialize(Map keys) throws GTPException {
        // Loads this object's fields from the row matched by the given keys, which include tnx_id.
        retrieveFromDB(getReferences(keys));
    }

    /**
     * To exported xml.
     *
     * @return the string
     * @see com.oblatro.portal.common.bulk.BulkObject#toExportedXML()
     */
    @Override
    public String toExportedXML() {
        StringBuilder xmlString = new StringBuilder();
        // Uses the same subsidiaries_assigned wrapper as UserSubsidiary, so the exports of the two
        // classes share the same outer element.
        xmlString.append("<subsidiaries_assigned>");
        xmlString.append(super.toExportedXML());
        xmlString.append("</subsidiaries_assigned>");
        return xmlString.toString();
    }

    /**
     * To xml.
     *
     * @param language the language
     * @return the string
     * @see com.oblatro.portal.common.bulk.BulkObject#toXML()
     */
    @Override
    public String toXML(String language) {
        StringBuilder xmlString = new StringBuilder();
        // Fields are found reflectively, and values that are not a BulkField are skipped. Each
        // remaining field is renamed to its Java field name before it is written, and the rename
        // persists on the field object.
        Field[] myFields = BulkFields.getAllfields(this);
        try {
            BulkField field = null;
            for (int i = 0; i < myFields.length; i++) {
                if (myFields[i].get(this) instanceof BulkField) {
                    field = (BulkField) myFields[i].get(this);
                    if (field != null) {
                        // A field whose current name is "reference", in any case, keeps that name
                        // and is written as an empty element with no value. For example,
                        // "REFERENCE" is written as "<REFERENCE></REFERENCE>".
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
            // Collected extra data follows the declared fields, but only when a fields collector
            // is present.
            if (getObjectData().getFieldsCollector() != null) {
                xmlString.append(getObjectData().toXML(language));
            }
        } catch (Exception e) {
            throw new IllegalStateException(new GTPException(
                    null,
                    "Unable to build XML representation of customer reference",
                    e));
        }

        return xmlString.toString();
    }

}
