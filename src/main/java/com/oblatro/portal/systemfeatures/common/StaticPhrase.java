package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A phrase record stored in GTP_MASTER_PHRASE and keyed by phrase_id alone.
 */
public class StaticPhrase extends AbstractStaticData {

    public IdField phrase_id = new IdField();

    public StringField abbv_name = new StringField();

    public StringField description = new StringField();

    public StringField text = new StringField();

    /**
     * Default constructor
     */
    public StaticPhrase() {
        initAllFields();

    }

    /**
     * Constructor.
     * 
     * @param xmlString
     *            the XML representation of the static data
     * @param language
     *            the customer's language
     * @throws GTPException
     *             on error
     */
    public StaticPhrase(final String xmlString, final String language)
            throws GTPException {
        this();

        // The XML goes through the phrase save stylesheet, and the first phrase found is copied
        // into this instance.
        final Map bulkObjects;
        try {
            bulkObjects = GTPDocumentParser.getBulkObjects(
                    xmlString, PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_STATICPHRASE_SAVE_URL),
                    language);
        } catch (final IOException ioe) {
            throw new GTPException(ioe);
        }

        // The stylesheet builds a Phrase, so that is the entry looked up and copied from. Without
        // that entry this empty phrase is the source, and a present but empty list makes next()
        // throw NoSuchElementException.
        Phrase staticPhrase = new Phrase();
        List staticPhrases;

        if ((staticPhrases = (List) bulkObjects
                .get("com.oblatro.portal.systemfeatures.common.Phrase")) != null) {
            staticPhrase = (Phrase) staticPhrases.iterator()
                    .next();
        }

        getEntity().setValue(staticPhrase.getEntity().getValue());
        getPhrase_id().setValue(staticPhrase.getPhrase_id().getValue());
        getAbbv_name().setValue(staticPhrase.getAbbv_name().getValue());
        getBrch_code().setValue(staticPhrase.getBrch_code().getValue());
        getCompany_id().setValue(staticPhrase.getCompany_id().getValue());
        getDescription().setValue(staticPhrase.getDescription().getValue());
        getText().setValue(staticPhrase.getText().getValue());

    }

    /**
     * Gets the abbv_name.
     * 
     * @return the abbv_name
     */
    public StringField getAbbv_name() {
        return abbv_name;
    }

    @Override
    public String getAuditItem_Id1() {
        // The value is returned as is, so a null abbreviated name gives a null audit identifier.
        return getAbbv_name().getValue();
    }

    @Override
    public String getAuditType() {
        return "17";
    }

    @Override
    public String getDatabaseTableName() {
        return "GTP_MASTER_PHRASE";
    }

    /**
     * Gets the description.
     * 
     * @return the description
     */
    public StringField getDescription() {
        return description;
    }

    @Override
    public IdField getKey() {
        return getPhrase_id();
    }

    @Override
    public List getKeys() {
        final List arrayOfKeys = new ArrayList();
        // This name must match the key returned by getKey, which is phrase_id.
        arrayOfKeys.add("phrase_id");
        return arrayOfKeys;
    }

    /**
     * Gets the phrase_id.
     * 
     * @return the phrase_id
     */
    public IdField getPhrase_id() {
        return phrase_id;
    }

    /**
     * @return the text
     * @uml.property name="text"
     */
    public final StringField getText() {
        return text;
    }

    /**
     * Gets whether the object is empty, ie it does not contain any data, and
     * must be filled before being used to construct more complex objects.
     * 
     * @return true if the object is empty, false otherwise
     */
    @Override
    public boolean isEmpty() {
        // Emptiness depends on the id and the text, not on the abbreviated name.
        if (phrase_id.isNull() && text.isNull()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Gets whether the object is valid, ie. complete enough to be stored in
     * database.
     * 
     * @return true if the object is valid, false otherwise
     */
    @Override
    public boolean isValid() {
        // The id and the text must both be set before the phrase can be stored. The abbreviated
        // name and the description are optional here.
        return !phrase_id.isNull() && !text.isNull();
    }

    /**
     * Sets the abbv_name.
     * 
     * @param abbv_name
     *            the abbv_name to set
     * @uml.property name="abbv_name"
     */
    public final void setAbbv_name(final StringField abbv_name) {
        this.abbv_name = abbv_name;
    }

    /**
     * Sets the description.
     * 
     * @param description
     *            the description to set
     * @uml.property name="description"
     */
    public final void setDescription(final StringField description) {
        this.description = description;
    }

    @Override
    public void setKey(final IdField reference_id) {
        setPhrase_id(reference_id);
    }

    /**
     * @param phrase_id
     * @uml.property name="phrase_id"
     */
    public final void setPhrase_id(final IdField phrase_id) {
        this.phrase_id = phrase_id;
    }

    /**
     * Sets the phrase's text.
     * 
     * @param text
     *            the text
     */
    public final void setText(final StringField text) {
        this.text = text;
    }

    @Override
    public String toExportedXML() {
        final StringBuilder xmlString = new StringBuilder();
        // Unlike toXML, the exported header declares the default encoding.
        xmlString.append(
                new StringBuilder("<?xml version=\"1.0\" encoding=\"")
                        .append(DefaultResourceProvider.DEFAULT_ENCODING)
                        .append("\"?>")
                        .toString());
        xmlString.append("<static_phrase>");
        xmlString.append(super.toExportedXML());
        xmlString.append("</static_phrase>");
        return xmlString.toString();
    }

    @Override
    public String toXML(final String language) {
        final StringBuilder xmlString = new StringBuilder();

        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<static_phrase>");

        // The inherited field XML is wrapped in the static_phrase root.
        xmlString.append(super.toXML(language));
        xmlString.append("</static_phrase>");
        return xmlString.toString();

    }
}
