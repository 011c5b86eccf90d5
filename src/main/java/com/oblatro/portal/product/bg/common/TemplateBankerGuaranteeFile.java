/*
 * Holds one banker guarantee template as a guarantee record plus five bank records, each kept by
 * role code, and one narrative, and moves them as a group between XML, the database and back. The
 * XML constructor takes the first parsed guarantee. It then files each parsed bank by its role
 * code and keeps a type "03" narrative, copying the guarantee's branch, template id and product
 * codes onto each. retrieveFileFromTemplate loads every part by template id and company. save
 * copies the guarantee's template id and company id onto each part before saving them, guarantee
 * first. toXML wraps each part in its own element under a bg_tnx_record root.
 */
package com.oblatro.portal.product.bg.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.TemplateBank;
import com.oblatro.portal.product.common.TemplateNarrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.Template;
import com.oblatro.portal.product.util.TemplateFile;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.IOException;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Banker Guarantee File Template.
 */
public class TemplateBankerGuaranteeFile extends TemplateFile {

    /**
     * The guarantee whose branch, template id, product codes and company id are copied onto the
     * banks and narrative, so it must hold its keys before the XML constructor's loops run and
     * before save.
     */
    private TemplateBankerGuarantee         bankerGuarantee                  = new TemplateBankerGuarantee();

    /** Recipient from BG DB table (role_code = 09) */
    private TemplateBank                    recipient_bank                   = new TemplateBank();

    /**
     * Each bank field holds the record for one role code: "01" here, "10" for confirming, "02" for
     * advising and "16" for processing. A field starts as an empty bank, and keeps it when no bank
     * of that role is parsed or fetched.
     */
    private TemplateBank                    issuing_bank                     = new TemplateBank();

    private TemplateBank                    confirming_bank                  = new TemplateBank();

    private TemplateBank                    advising_bank                    = new TemplateBank();

    private TemplateBank                    processing_bank                  = new TemplateBank();

    /**
     * Holds the type "03" narrative; it is created in the constructor rather than here.
     */
    private TemplateNarrative       narrative_additional_instructions;

    /**
     * Instantiate a new empty Banker Guarantee file.
     */
    public TemplateBankerGuaranteeFile() {
        super();
        // The XML constructor reaches this line through this(), so it too starts with a non-null
        // narrative that a parsed one may replace.
        narrative_additional_instructions = new TemplateNarrative();
        getProduct_code().setValue("BG");
    }

    /**
     * Instantiate a new Banker guarantee file from the XML.
     *
     * @param xmlString input
     * @param companyType company type
     * @param language EN/FR/...
     * @throws GTPException on error
     */
    public TemplateBankerGuaranteeFile(final String xmlString,
            final String companyType, String language) throws GTPException {
    	// Runs the empty constructor first so every part is non-null before parsed objects replace
    	// some of them.
    	this();
        Map bulkObjects = null;
        try {
            // The parser is given the BG template save stylesheet resource and the language. It
            // returns a map from full class names to lists of parsed objects, read by key below.
            // An IOException is rethrown wrapped in a GTPException.
            bulkObjects = GTPDocumentParser.getBulkObjects(xmlString,
                    PortalResources
                            .getResource(URLAliasesResourceProvider.STYLESHEET_BG_TEMPLATE_SAVE_URL), language);
        } catch (IOException ioe) {
            throw new GTPException(ioe);
        }

        // Only the first guarantee in the list is used. With no guarantee key the empty default
        // stays, and its empty keys are what the banks and narrative receive.
        List bgSet = (List) bulkObjects.get("com.oblatro.portal.product.bg.common.TemplateBankerGuarantee");
        if (bgSet != null) {
            bankerGuarantee = (TemplateBankerGuarantee) bgSet.iterator().next();
        }
        // These codes are set on the file itself; the banks and narrative below take the
        // guarantee's own codes instead.
        getProduct_code().setValue("BG");
        getSub_product_code().setValue("*");


        // A missing bank list is treated as an empty one, and so is a missing narrative list below.
        List bankSet = (List) bulkObjects.get("com.oblatro.portal.product.common.TemplateBank");
        if (bankSet == null) {
            bankSet = Collections.EMPTY_LIST;
        }
        Iterator iteratorBank = bankSet.iterator();
        // The count comes from size() while the iterator supplies each element; both walk the same
        // list, so they stay in step.
        for (int i = 0; i < bankSet.size(); i++) {
            TemplateBank tmpBank = new TemplateBank();
            tmpBank = (TemplateBank) iteratorBank.next();
            // Copies the guarantee's keys so each bank row belongs to this template.
            tmpBank.setBrch_code(bankerGuarantee.getBrch_code());
            tmpBank.setTemplate_id(bankerGuarantee.getTemplate_id());
            tmpBank.setProduct_code(bankerGuarantee.getProduct_code());
            tmpBank.setSub_product_code(bankerGuarantee.getSub_product_code());
            // A bank with any other role code is dropped. Two banks with the same role code leave
            // only the later one; for example, two "02" banks leave the second as the advising
            // bank.
            if ("01".equals(tmpBank.getRole_code().getValue())) {// Issuing Bank
                issuing_bank = tmpBank;
            } else if ("10".equals(tmpBank.getRole_code().getValue())) {// Confirming Bank
                confirming_bank = tmpBank;
            } else if ("02".equals(tmpBank.getRole_code().getValue())) {// Advising Bank
                advising_bank = tmpBank;
            } else if ("09".equals(tmpBank.getRole_code().getValue())) {// Recipient Bank
                recipient_bank = tmpBank;
            } else if ("16".equals(tmpBank.getRole_code().getValue())) {// Processing Bank
            	processing_bank = tmpBank;
            }

        }

        // Narratives take the guarantee's keys, as the banks do. Only type "03" is kept, and the
        // last one of that type wins.
        List narrativeSet = (List) bulkObjects.get("com.oblatro.portal.product.common.TemplateNarrative");
        if (narrativeSet == null) {
            narrativeSet = Collections.EMPTY_LIST;
        }
        Iterator iNarrative = narrativeSet.iterator();
        TemplateNarrative tmpNarrative = null;
        while (iNarrative.hasNext()) {
            tmpNarrative = (TemplateNarrative) iNarrative.next();
            tmpNarrative.setBrch_code(bankerGuarantee.getBrch_code());
            tmpNarrative.setTemplate_id(bankerGuarantee.getTemplate_id());
            tmpNarrative.setProduct_code(bankerGuarantee.getProduct_code());
            tmpNarrative.setSub_product_code(bankerGuarantee.getSub_product_code());
            if ("03".equals(tmpNarrative.getType_code().getValue())){
                narrative_additional_instructions = tmpNarrative;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    public void accept(final FileVisitor visitor) {
        return;
    }

    /**
     * {@inheritDoc}
     */
    public void delete() throws GTPException {
        // Calls deletePrevious on the guarantee, each of the five banks and the narrative, in that
        // order, before the superclass delete.
        getBankerGuarantee().deletePrevious();
        getRecipient_bank().deletePrevious();
        getIssuing_bank().deletePrevious();
        getConfirming_bank().deletePrevious();
        getAdvising_bank().deletePrevious();
        getProcessing_bank().deletePrevious();
        getNarrative_additional_instructions().deletePrevious();
        super.delete();
    }

    /**
     * {@inheritDoc}
     */
    public void fillFromTnx(final TransactionProductFile tnxFile) {
        return;
    }

    public TemplateBank getAdvising_bank() {
        return advising_bank;
    }

    public TemplateBankerGuarantee getBankerGuarantee() {
        return bankerGuarantee;
    }

    public TemplateBank getConfirming_bank() {
        return confirming_bank;
    }

    public TemplateBank getIssuing_bank() {
        return issuing_bank;
    }

    /**
     * {@inheritDoc}
     */
    public TemplateBank getMain_bank() {
        // The recipient bank is the main bank, and its role code "09" matches
        // getMain_bank_role_code and the code used to fetch it in retrieveFileFromTemplate.
        return getRecipient_bank();
    }

    /**
     * {@inheritDoc}
     */
    public String getMain_bank_role_code() {
        return "09";
    }

    public TemplateNarrative getNarrative_additional_instructions() {
        return narrative_additional_instructions;
    }

    public TemplateBank getProcessing_bank() {
		return processing_bank;
	}

    /**
     * @return the recipient_bank
     */
    public TemplateBank getRecipient_bank() {
        return recipient_bank;
    }

    /**
     * {@inheritDoc}
     */
    public Template getTemplate() {
        return getBankerGuarantee();
    }

    /**
     * {@inheritDoc}
     */
    public void retrieveFileFromTemplate(final String templateId,
            final int companyId, final String productCode,
            final String subProductCode) throws GTPException {
        // Every part is fetched with the same template id, company and product codes. Banks are
        // fetched by role code and the narrative by type "03". The superclass part is fetched
        // last.
        bankerGuarantee.retrieveFromTemplate(templateId, companyId, productCode, subProductCode);
        recipient_bank.retrieveBankFromTemplate(templateId, companyId, "09", productCode, subProductCode);
        issuing_bank.retrieveBankFromTemplate(templateId, companyId, "01", productCode, subProductCode);
        confirming_bank.retrieveBankFromTemplate(templateId, companyId, "10", productCode, subProductCode);
        advising_bank.retrieveBankFromTemplate(templateId, companyId, "02", productCode, subProductCode);
        processing_bank.retrieveBankFromTemplate(templateId, companyId, "16", productCode, subProductCode);
        narrative_additional_instructions.retrieveNarrativeFromTemplate(templateId, companyId, "03", productCode, subProductCode);

        super.retrieveFileFromTemplate(templateId, companyId, productCode,
                subProductCode);
    }

    /**
     * {@inheritDoc}
     */
    public void save() throws GTPException {
        // Before any row is written, every bank and the narrative receive the guarantee's template
        // id and company id, so all rows carry the guarantee's keys.
        StringField templateId = bankerGuarantee.getTemplate_id();
        IdField company_id = bankerGuarantee.getCompany_id();
        recipient_bank.setTemplate_id(templateId);
        recipient_bank.setCompany_id(company_id);
        issuing_bank.setTemplate_id(templateId);
        issuing_bank.setCompany_id(company_id);
        confirming_bank.setTemplate_id(templateId);
        confirming_bank.setCompany_id(company_id);
        advising_bank.setTemplate_id(templateId);
        advising_bank.setCompany_id(company_id);
        processing_bank.setTemplate_id(templateId);
        processing_bank.setCompany_id(company_id);
        narrative_additional_instructions.setTemplate_id(templateId);
        narrative_additional_instructions.setCompany_id(company_id);

        // The guarantee row is saved first, then the five banks, the narrative and lastly the
        // superclass part.
        bankerGuarantee.saveIntoDB();
        recipient_bank.saveIntoDB();
        issuing_bank.saveIntoDB();
        confirming_bank.saveIntoDB();
        advising_bank.saveIntoDB();
        processing_bank.saveIntoDB();
        narrative_additional_instructions.saveIntoDB();
        super.save();
    }

    public void setAdvising_bank(final TemplateBank newAdvising_bank) {
        advising_bank = newAdvising_bank;
    }

    public void setBankerGuarantee(final TemplateBankerGuarantee newBankerGuarantee) {
        bankerGuarantee = newBankerGuarantee;
    }

    public void setConfirming_bank(final TemplateBank newConfirming_bank) {
        confirming_bank = newConfirming_bank;
    }

    public void setIssuing_bank(final TemplateBank newIssuing_bank) {
        issuing_bank = newIssuing_bank;
    }

    /**
     * {@inheritDoc}
     */
    public void setMain_bank(final TemplateBank mainBank) {
        // Pairs with getMain_bank: the main bank is always the recipient bank.
        setRecipient_bank(mainBank);
    }

    public void setNarrative_additional_instructions(final TemplateNarrative newNarrative_additional_instructions) {
        narrative_additional_instructions = newNarrative_additional_instructions;
    }

    
    public void setProcessing_bank(TemplateBank processing_bank) {
		this.processing_bank = processing_bank;
	}

	/**
     * @param newRecipient_bank the recipient_bank to set
     */
    public void setRecipient_bank(final TemplateBank newRecipient_bank) {
        recipient_bank = newRecipient_bank;
    }

    /**
     * {@inheritDoc}
     */
    public void setTemplate(final Template product) {
        // A Template that is not a TemplateBankerGuarantee throws ClassCastException here.
        setBankerGuarantee((TemplateBankerGuarantee) product);
    }

    /**
     * {@inheritDoc}
     */
    public String toXML(final String language) {
        // Builds the document in a fixed order: the declaration, the guarantee's XML directly
        // under the root, then each bank and the narrative inside an element named after its
        // field. For example, the issuing bank gives <issuing_bank>…</issuing_bank>.
        StringBuilder xmlString = new StringBuilder();

        xmlString.append("<?xml version=\"1.0\"?>");

        xmlString.append("<bg_tnx_record>");
        xmlString.append(bankerGuarantee.toXML(language));

        xmlString.append("<recipient_bank>").append(recipient_bank.toXML(language))
                .append("</recipient_bank>");
        xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language))
                .append("</issuing_bank>");
        xmlString.append("<confirming_bank>").append(confirming_bank.toXML(language))
        		.append("</confirming_bank>");
        xmlString.append("<advising_bank>").append(advising_bank.toXML(language))
        		.append("</advising_bank>");
        xmlString.append("<processing_bank>").append(processing_bank.toXML(language))
        		.append("</processing_bank>");
        xmlString.append("<narrative_additional_instructions>")
                .append(narrative_additional_instructions.toXML(language))
                .append("</narrative_additional_instructions>");

        // The superclass XML goes inside the same root, after all the parts and before the closing
        // tag.
        xmlString.append(super.toXML(language));

        xmlString.append("</bg_tnx_record>");

        return xmlString.toString();
    }

}
