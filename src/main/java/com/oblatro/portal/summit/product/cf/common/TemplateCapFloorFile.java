/*
 * Keeps a cap/floor template together with its issuing bank and handles their storage. The XML
 * constructor parses submitted XML through the cap/floor template stylesheet into a
 * TemplateCapFloor and the role "01" bank. retrieveFileFromTemplate loads both by template id and
 * company, save writes them, delete removes earlier rows, and toXML renders them. capFloor and
 * issuing_bank are the state each step shares, and the bank is given the template's keys from
 * capFloor before it is stored. Each of these steps also calls TemplateFile's version for the data
 * that class holds.
 */
package com.oblatro.portal.summit.product.cf.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TemplateCapFloorFile extends TemplateFile {
    /**
   * Cap/floor template
   */
    private TemplateCapFloor capFloor = new TemplateCapFloor();
    /**
     * Replaced by the XML constructor or setIssuing_bank, whereas retrieveFileFromTemplate loads
     * into the existing instance.
     */
    private TemplateBank issuing_bank = new TemplateBank();

    // *******************************************************************************************
    // ** Constructors
    // *******************************************************************************************
    /**
   * Constructor
   */
    public TemplateCapFloorFile() {
        super();
        // The same "CF" code is set again after parsing in the XML constructor.
        getProduct_code().setValue("CF");
    }

    /**
   * Constructor
   * 
   * @param xmlString
   *            xmlString
   * @param language
   *            language
   * @throws GTPException
   *             GTPException
   */
    public TemplateCapFloorFile(String xmlString, String companyType,
            String language) throws GTPException {
        this();
        // Retrieve Generation parameters
        Hashtable params = new Hashtable();
        params.put("companyType", companyType);

        // Retrieve Bulk objects
        Map bulkObjects = null;
        try {
            // The result is read as a map from fully qualified class name to the list of objects
            // the stylesheet built from the XML. An IOException raised during this call comes back
            // wrapped in a GTPException.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
                    PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_CF_TEMPLATE_SAVE_URL),
                            language);
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }

        // Fill
        List capFloorSet = null;
        // With no TemplateCapFloor entry, capFloor keeps the empty instance from the field
        // initializer; with several, only the first is used.
        if ((capFloorSet = (List) bulkObjects
                .get("com.oblatro.portal.summit.product.cf.common.TemplateCapFloor")) != null) {
            capFloor = (TemplateCapFloor) capFloorSet.iterator().next();
        }
        getProduct_code().setValue("CF");
        // The parsed XML is expected to yield a TemplateBank entry. Each bank gets the template's
        // branch code and template id, so it refers to the same template as capFloor.
        for (Iterator iterator = ((List) bulkObjects
                .get("com.oblatro.portal.product.common.TemplateBank"))
                .iterator(); iterator.hasNext();) {
            TemplateBank tmpBank = (TemplateBank) iterator.next();
            tmpBank.setBrch_code(capFloor.getBrch_code());
            tmpBank.setTemplate_id(capFloor.getTemplate_id());
            // Only a bank with role "01" becomes the issuing bank, and if several qualify the last
            // one wins; the other banks are not kept.
            if (tmpBank.getRole_code().getValue().equals("01"))
                issuing_bank = tmpBank;

        }
    }

    @Override
    public void accept(FileVisitor visitor) {
    }

    /**
   * @see com.oblatro.portal.product.util.TemplateFile#delete()
   */
    public void delete() throws GTPException {
        // This product's template rows are removed before TemplateFile's own deletion runs.
        getCapFloor().deletePrevious();
        getIssuing_bank().deletePrevious();
        super.delete();
    }

    /**
   * @see com.oblatro.portal.product.util.TemplateFile#fillFromTnx(com.oblatro.portal.product.util.TransactionProductFile)
   */
    public void fillFromTnx(TransactionProductFile tnx) {
    }

    /**
   * 
   * @return TemplateCapFloor
   */
    public TemplateCapFloor getCapFloor() {
        return capFloor;
    }

    /**
   * Returns the bank.
   * 
   * @return TemplateBank
   */
    public TemplateBank getIssuing_bank() {
        return issuing_bank;
    }

    /**
   * @inheritDoc
   */
    public TemplateBank getMain_bank() {
        return getIssuing_bank();
    }

    /**
   * @inheritDoc
   */
    public String getMain_bank_role_code() {
        // Matches the "01" role used when parsing and loading the issuing bank.
        return "01";
    }

    /**
   * @see com.oblatro.portal.product.util.TemplateFile#getTemplate()
   */
    public Template getTemplate() {
        return getCapFloor();
    }

    public void retrieveFileFromTemplate(String templateId, int companyId,
            String prodCode, String subProdCode) throws GTPException {
        // A fresh instance ensures no values from an earlier template remain, while the bank
        // object is reused and loaded in place.
        capFloor = new TemplateCapFloor();

        capFloor.retrieveFromTemplate(templateId, companyId, prodCode,
                subProdCode);

        issuing_bank.retrieveBankFromTemplate(templateId, companyId,
                "01", prodCode, subProdCode);
        // The superclass retrieval runs last, after the product and the bank are loaded.
        super.retrieveFileFromTemplate(templateId, companyId, prodCode,
                subProdCode);
    }

    /**
   * @see com.oblatro.portal.product.util.TemplateFile#save()
   */
    public void save() throws GTPException {
        // Before anything is written, the bank takes capFloor's template id and company id field
        // objects, so both rows carry the same keys. capFloor is saved first, then the bank, then
        // TemplateFile's own data.
        StringField templateId = capFloor.getTemplate_id();
        IdField company_id = capFloor.getCompany_id();

        issuing_bank.setTemplate_id(templateId);
        issuing_bank.setCompany_id(company_id);
        capFloor.saveIntoDB();
        issuing_bank.saveIntoDB();
        super.save();

    }

    // *******************************************************************************************
    // ** MUTATORS
    // *******************************************************************************************
    /**
   * Sets the bank.
   * 
   * @param newIssuing_bank
   *            The bank to set
   */
    public void setIssuing_bank(TemplateBank newIssuing_bank) {
        issuing_bank = newIssuing_bank;
    }

    /**
   * @param mainBank
   *            the main_bank to set
   */
    public void setMain_bank(TemplateBank mainBank) {
        setIssuing_bank(mainBank);
    }

    /**
   * 
   * @param newCapFloor
   */
    public void setSwap(TemplateCapFloor newCapFloor) {
        // Stores the cap/floor template that getCapFloor and getTemplate return; setTemplate
        // forwards to this method.
        capFloor = newCapFloor;
    }

    /**
   * @see com.oblatro.portal.product.util.TemplateFile#setTemplate(com.oblatro.portal.product.util.Template)
   */
    public void setTemplate(Template product) {
        // Casts to TemplateCapFloor, so any other Template type throws ClassCastException.
        setSwap((TemplateCapFloor) product);
    }

    public String toXML(String language) {
        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<?xml version=\"1.0\"?>");
        xmlString.append("<cf_tnx_record>");
        xmlString.append(capFloor.toXML(language));

        xmlString.append("<issuing_bank>")
                .append(issuing_bank.toXML(language)).append("</issuing_bank>");

        // TemplateFile's own XML fragment goes after the bank and before the closing root tag.
        xmlString.append(super.toXML(language));

        xmlString.append("</cf_tnx_record>");

        return xmlString.toString();

    }
}
