/*
 * Abstract base for template list candidates that turns "Reference@column" names into
 * ReferenceField joins and narrows rows by the viewing user's company type. getReference splits
 * the name at the first '@': a narrative prefix gets an outer join to a per-narrative template
 * candidate, a fixed set of bank roles go through getBankReference with a role_code filter, and a
 * TemplateObjectData prefix gets an outer join on a named object-data row, while anything else
 * yields null. updateExecutionContext appends global filters to the inherited filters list, so
 * they add to whatever the subclass constructor has already placed there.
 */
package com.oblatro.portal.report.candidate;

import com.oblatro.portal.common.resources.BusinessCodesResourceProvider;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.report.Column;
import com.oblatro.portal.report.Criteria;
import com.oblatro.portal.report.Filter;
import com.oblatro.portal.report.ListDef;
import com.oblatro.portal.report.candidate.objectdata.TemplateObjectData;
import com.oblatro.portal.report.field.ReferenceField;
import com.oblatro.portal.report.value.StringValue;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.apache.turbine.util.RunData;

public abstract class Template extends ProductCandidateFilter {

	/**
	 * Join-key column names shared with every referenced candidate, plus the prefix that selects
	 * the object-data branch of getReference.
	 */
	public static final String TEMPLATE_ID = "template_id",
							   COMPANY_ID = "company_id",
							   TEMPLATE_OBJECT_DATA = "TemplateObjectData";
	
	protected Template(String productCode) 
	{
		super(productCode);
	}

	/**
	 * Precondition: name must contain '@', otherwise indexOf gives -1 and substring(0, -1) throws
	 * StringIndexOutOfBoundsException. The text before the first '@' picks the branch
	 * case-insensitively, except the TemplateObjectData prefix, which is matched case-sensitively
	 * with startsWith.
	 */
	public ReferenceField getReference(String name) 
    {
    	ReferenceField ref;
    	String referenceName = name.substring(0, name.indexOf('@'));
    	
    	if(referenceName.equalsIgnoreCase("Narrative"))
    	{
    		// "Narrative@xyz" becomes the candidate name "NarrativeXyz"
    		name = "Narrative" + String.valueOf(name.charAt("Narrative".length() + 1)).toUpperCase()
    				+ name.substring(name.indexOf('@') + 2);
    		
    		// Because referenceName matched "Narrative", '@' sits at index 9, so "Narrative@xyz"
    		// yields "NarrativeXyz" and candidate "NarrativeXyzTemplate"; "Narrative@" alone would
    		// make charAt throw. The narrative's text column is exposed through an outer join on
    		// template_id and company_id.
    		Candidate narrative = CandidateFactory.newCandidate(name + "Template");
    		final Filter filter = new Filter();
    		filter.addOuterJoin(TEMPLATE_ID, narrative, TEMPLATE_ID, name);
    		filter.addOuterJoin(COMPANY_ID, narrative, COMPANY_ID,name);
    		
    		ref = new ReferenceField(name, narrative.getField(new Column("text")), narrative, filter);
    	}    	
    	else 
    	if(referenceName.equalsIgnoreCase("IssuingBank"))
    	{
    		// Each bank role passes its display alias and the suffix of its N008 business code; a
    		// new role needs its own branch here.
    		ref = getBankReference(name, "IssuingBank", "ISSUING_BANK");
    	}
    	else 
    	if(referenceName.equalsIgnoreCase("AdvisingBank"))
    	{
    		ref = getBankReference(name, "AdvisingBank", "ADVISING_BANK");
    	}
    	else 
    	if(referenceName.equalsIgnoreCase("AdviseThruBank"))
    	{
    		ref = getBankReference(name, "AdviseThruBank", "ADVISE_THRU_BANK");
    	}
    	else 
    	if(referenceName.equalsIgnoreCase("CreditAvailableWithBank"))
    	{
    		ref = getBankReference(name, "CreditAvailableWithBank", "CREDIT_AVAILABLE_WITH_BANK");
    	}
    	else 
    	if(referenceName.equalsIgnoreCase("DraweeDetailsBank"))
    	{
    		ref = getBankReference(name, "DraweeDetailsBank", "DRAWEE_DETAILS_BANK");
    	}
    	else 
    	if(referenceName.equalsIgnoreCase("RemittingBank"))
    	{
    		ref = getBankReference(name, "RemittingBank", "REMITTING_BANK");         	
    	}    	
    	else 
    	if(referenceName.equalsIgnoreCase("CollectingBank"))
    	{
    		ref = getBankReference(name, "CollectingBank", "COLLECTING_BANK");
    	}       	
    	else 
    	if(referenceName.equalsIgnoreCase("PresentingBank"))
    	{
    		ref = getBankReference(name, "PresentingBank", "PRESENTING_BANK");
    	}    	
    	else 
    	if(referenceName.equalsIgnoreCase("RecipientBank"))
    	{
    		ref = getBankReference(name, "RecipientBank", "RECIPIENT_BANK");
    	}
    	else 
    	if(referenceName.equalsIgnoreCase("ConfirmingBank"))
    	{
    		ref = getBankReference(name, "ConfirmingBank", "CONFIRMING_BANK");
    	}
    	else 
    	if(referenceName.equalsIgnoreCase("AccountWithBank"))
    	{
    		ref = getBankReference(name, "AccountWithBank", "ACCOUNT_WITH_BANK");
    	}
    	else 
    	if(referenceName.equalsIgnoreCase("PayThroughBank"))
    	{
    		ref = getBankReference(name, "PayThroughBank", "PAY_THROUGH_BANK");
    	}
    	else
    	if(referenceName.equalsIgnoreCase("RequestedConfirmationParty"))
        {
            ref = getBankReference(name, "RequestedConfirmationParty", "REQUESTED_CONFIRMATION_PARTY");
        }
    	else
    	if(referenceName.startsWith(TEMPLATE_OBJECT_DATA))
    	{
            // The whole prefix is the candidate name and is cast to TemplateObjectData, so the
            // factory must return that type for it or a ClassCastException follows. The text after
            // '@' is used three times: as the object's name, as the value in an extra filter on
            // its name column, and as the column read.
            TemplateObjectData objectData = (TemplateObjectData) CandidateFactory.newCandidate(referenceName);
            
	        objectData.setName(name.substring(name.indexOf('@')+1));

	        final Filter filter1 = new Filter();
	        filter1.addOuterJoin("name", name.substring(name.indexOf('@')+1));
	        objectData.getFilters().add(filter1);
	        	        
    		final Filter filter2 = new Filter();
    		// Same template_id and company_id keys as the narrative branch, tagged with the full
    		// reference name.
    		filter2.addOuterJoin(TEMPLATE_ID, objectData, TEMPLATE_ID, name);
    		filter2.addOuterJoin(COMPANY_ID, objectData, COMPANY_ID,name);

    		ref = new ReferenceField(name, objectData.getField(new Column(name.substring(name.indexOf('@')+1))), objectData, filter2);    		
    	}
    	else
    		ref = null;
    	
   		return ref;
    }

    /**
     * Company type "03" is limited to its own company and to rows matching its entity or
     * sub-product criteria or having no entity; "01", and "02" only when listDef.allBanks is
     * false, are limited to rows whose main bank belongs to their company; other types get no
     * filter. Each call appends new filters, so calling twice on one candidate stacks duplicates.
     */
    public void updateExecutionContext(RunData runData, ListDef listDef) 
    {
        final GTPUser user = (GTPUser) runData.getUser();
        
        if ("03".equals(user.getCompanyType()))
        {
        	// The filter is added to the list before its criterion is set; this works because the
        	// list holds the same object that is then modified.
        	Filter filter = new Filter();
        	filter.setGlobal(true);
        	this.filters.add(filter);
        	
    		filter.add("company_id", Criteria.EQUAL, user.getCompanyId());
    		
    		// OR group: a row passes if it meets any criterion added below, and the final
    		// addIsNull keeps rows without an entity visible.
    		filter = new Filter();
    		filter.setGlobal(true);
    		filter.setOr(true);
    		this.filters.add(filter);
    		    		
            @SuppressWarnings("unchecked")
			Set<String> subProductSet = null;
        	GTPAccessControlList userAcl = ((GTPRunData)runData).getUserAcl();
        	
        	if (user.hasEntities())
            {
        		// Sub-product filtering is built only when the product has sub-product codes;
        		// otherwise subProductSet stays null when handed to buildEntityAccountFilter.
        		if (ProductFactory.getSubProductCode(this.productCode).size() > 0)
                {
                    subProductSet = this.buildEntitySubproductFilter(user, userAcl, filter, true);
                }

                // Collects each entity's abbreviated name as a StringValue for the IN criterion at
                // the end of this branch.
                List entityList = new ArrayList();
                for (final Iterator ite = user.getEntities().iterator(); ite
                        .hasNext();)
                {
                    final Entity entity = (Entity) ite.next();
                    entityList.add(new StringValue(entity.getAbbv_name()
                            .getValue()));
                }
                this.buildEntityAccountFilter(user, subProductSet, true);
    		    	    		
        		filter.addIn("entity", (StringValue[])entityList.toArray(new StringValue[entityList.size()]));
            }
        	else 
            {
        		subProductSet = this.buildSubproductFilter(user, userAcl, filter);
                this.buildAccountFilter(user, subProductSet, true);
            }
    		filter.addIsNull("entity");
        }
        else
        	if("01".equals(user.getCompanyType())
        			|| (!listDef.allBanks && "02".equals(user.getCompanyType())))
            {
                Filter filter = new Filter();
                filter.setGlobal(true);
                // The path starts at MainBank, which only the subclasses' getReference resolves;
                // Template's own getReference returns null for it.
                filter.add("MainBank@Company@company_id", Criteria.EQUAL, user.getCompanyId());
                this.filters.add(filter);
            }
    }
    
    /**
     * Builds a reference to bank_template restricted to the role whose business code is "N008_"
     * plus code, so "ISSUING_BANK" looks up "N008_ISSUING_BANK", joined on template_id and
     * company_id under the bankReference alias. The column read is the text after the first '@',
     * so "IssuingBank@xyz" reads column xyz. Unlike the narrative and object-data branches, this
     * uses addJoin rather than addOuterJoin.
     */
    private ReferenceField getBankReference(String name, String bankReference, String code)
    {
    	Candidate bank = CandidateFactory.newCandidate("bank_template");
    	Filter filter = new Filter();
        filter.setGlobal(true);
        filter.add("role_code", Criteria.EQUAL, BusinessCodesResourceProvider.getValueOfBusinessCode("N008_"+code));
    	bank.addFilter(filter);

    	filter = new Filter();
    	filter.addJoin(TEMPLATE_ID, bank, TEMPLATE_ID, bankReference);
    	filter.addJoin(COMPANY_ID, bank, COMPANY_ID, bankReference);
    	
    	return new ReferenceField(bankReference, bank.getField(new Column(name.substring(name.indexOf('@')+1))), bank, filter);   	
    	
    }
    
}
