package com.oblatro.portal.systemfeatures.makerchecker.bank.portlets;

import com.oblatro.portal.common.bulk.field.IntegerField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.product.util.generator.AuthorizationLevelIdGenerator;
import com.oblatro.portal.product.util.generator.AuthorizationMatrixIdGenerator;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnx;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationTnxFile;
import com.oblatro.portal.systemfeatures.authorisation.Level;
import com.oblatro.portal.systemfeatures.authorisation.LevelTnx;
import java.sql.Timestamp;
import java.util.Iterator;
import java.util.List;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet actions that save authorisation matrices. When maker/checker is on, they write pending
 * transaction records (AuthorisationTnxFile). When it is off, they write the live matrix directly
 * (AuthorisationFile).
 */
public class BSFAuthorisationMatrixPortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory
			.getLogger(BSFAuthorisationMatrixPortlet.class);

	/**
	 * This is read once when the portlet instance is created, so a later change to the
	 * maker/checker setting is not seen by this instance.
	 */
	private final boolean makerCheckerEnabled = 
			GTPSecurity.isMakerCheckerEnabled();
	
    /**
     * Save Customer Authorisations in Maker/Checker mode
     */
    public ElementContainer saveCustomerAuthorisationMC(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String operation = data.getParameters().getString("operation", null);
        final String mode = data.getParameters().getString("mode", null);
        final String matrix_id = data.getParameters().getString("featureid", null);
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", matrix_id);

        final String xmlString = data.getParameters().getString("transactiondata", null);
        final String companyName =  data.getParameters().getString("company", null);
		

        // Both the XML payload and the feature id are required. No transaction has started yet, so
        // nothing needs undoing.
        if (xmlString == null || matrix_id == null)
        {
        	MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }
        
        if (companyName == null)
        {
            return (new GTPException(data, "Add Customer Authorisation")).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        GTPCompany company;
		try
		{
			// The user's own company is looked up with the user's company type. Any other company
			// must be one of the customer counterparty types.
			if (user.getCompany().equals(companyName))
			{
				company = GTPSecurity.getCompany(companyName, user.getCompanyType());
			}
			else
			{
				company = GTPSecurity.getCompany(companyName, DefaultResourceProvider.CUSTOMER_COUNTERPARTY_TYPE_LIST);
			}
		}
		catch (Exception e)
		{
			LOG.error("Add Customer Authorisation", e);
			return (new GTPException(data, "Add Customer Authorisation", e)).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

		// A company other than the user's own must have an owner id, otherwise the request is
		// refused before any transaction starts.
		if ( ! companyName.equals(user.getCompany()) && company.getOwner_id() == null)
		{
            return (new GTPException(data, "Add Bank Authorisation, bank : " + companyName)).toECS(language, "FEATURES_BELONG_KO", args);
		}
        
        GTPAccessControlList acl =null;
		try {
			acl = GTPSecurity.getACL(company);
		} catch (GTPException gtpException) {
            LOG.error("Approve Authorisation", gtpException);
			return (new GTPException(data, "Approve Authorisation", gtpException)).toECS(language,
                "ERROR_MSG_COMPANY_RETRIEVE");
		}
        // The roles are read before the transaction and are used only for the audit context.
        GTPRoleSet attachedRoles = acl.getRoles();
        // The transaction starts before the XML is parsed. Every early return below therefore
        // rolls back explicitly, and any exception reaches the catch, which also rolls back.
        try {
            // Begin Transaction
            PoolBrokerService.beginTransaction();

            if(makerCheckerEnabled)
            {
                AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile(xmlString, language);

                // Get the authorisation Tnx
                AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                
        		/* Update the company_id and maker_id */
        		authorisationTnx.getCompany_id().setValue(company.getIdAsInteger());
        		// The user id must parse as an integer. If it does not, the exception leads to
        		// rollback and FEATURES_ACTION_KO.
        		authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
        		/* Initialise the mc tnx type code */
        		authorisationTnx.getMc_tnx_type_code().setValue("02");
        		
        		//make sure feature entity belong to company
        		final GTPCompany custCompany = GTPSecurity.getCompany(companyName);
        		// The entity named in the XML must belong to the customer company; otherwise
        		// everything is rolled back.
        		if (!GTPSecurityCheck.isEntityBelongsToCompany(authorisationTnx.getEntity().getStringValue(), custCompany.getIdAsString()))
        		{
        			PoolBrokerService.rollbackTransaction();
        			return (new GTPException(data, "Entity does not belong to Company")).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        		}

        		/*
        		 * If the action is draft and the feature exists, mc status is 01 Draft
        		 * If the action is submit, mc status is 02 Submitted
        		 */
        		if (operation.equals("DRAFT_FEATURES")) {
        			// This is reached only for DRAFT_FEATURES. A draft outside EXISTING mode keeps
        			// whatever status the XML carried. A null operation throws at the comparison
        			// above and is handled by the catch.
        			if (("EXISTING".equals(mode))) {
        				authorisationTnx.getMc_tnx_stat_code().setValue("01");
        			}
        		}

        		else {
        			authorisationTnx.getMc_tnx_stat_code().setValue("02");
        		}
            	
            	/* Initialise tnx_id */
            	String tnxid = TransactionIdGenerator.generate();
            	// One tnx id is shared by the matrix transaction and all of its levels.
            	authorisationTnx.getTnx_id().setValue(tnxid);
            	//Update the maker_dttm
        		Timestamp time = new Timestamp(System.currentTimeMillis());
        		authorisationTnx.getMaker_dttm().setValue(time);
        		
        		// Update the levelTnx matrix_id,company_id,tnx_id,maker_id,mc_tnx_stat_code,mc_tnx_type_code  
        		//and maker_dttm
        		List levels = authorisationTnxFile.getLevels(); 
        		Iterator iter = levels.iterator();
        		int order_number= 0;
        		// The parent tnx must already carry its matrix id, company, tnx id, maker, status
        		// and type codes before this loop, because each level copies them from it.
        		while (iter.hasNext())
        		{ 	
        			LevelTnx lev = (LevelTnx) iter.next();
        			lev.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
        			lev.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
        			lev.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
        			lev.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
        			lev.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
        			lev.getMc_tnx_type_code().setValue(authorisationTnx.getMc_tnx_type_code().getValue());

            		/* Generate level_id */
        			lev.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
        			// Order numbers follow list order and start at zero: the first level gets 0,
        			// the second 1, the third 2. A null sequential flag throws here and ends in
        			// the rollback branch.
        			lev.setOrder_number(new IntegerField(order_number++));
        			//not sequential
            		if (authorisationTnx.getSequential().getValue().equalsIgnoreCase("n")) 
            		{
            			// When the sequential flag is "n" in any case, the level keeps no order
            			// number at all.
            			lev.getOrder_number().setValue(null);
            		}
            		lev.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
        		}
                
				String mcTnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
				// The type code was set to 02 above, so this validation always runs in this path,
				// and it runs after the level loop has filled the levels.
				if (("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode)) 
						&& ! Utils.validateAuthorisation(authorisationTnxFile)) {
				    //rollback changes
					PoolBrokerService.rollbackTransaction();
					// The args here still name the matrix id from the request, not the feature
					// name.
					return new ElementContainer(new ClearElement(java.text.MessageFormat.format(
							Localization.getGTPString(language,
									"FEATURES_EXIST_KO"), args)));
				}

        		//save authorisationTnxfile
        		authorisationTnxFile.save();
                
                // The args are rebuilt after the save so the success message names the feature. A
                // failure while building them still rolls the save back.
                args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));
                
				// The audit context is added before the commit, so an exception here undoes the
				// save.
				addAuditContext(data, authorisationTnxFile, attachedRoles);
			}
            else
            {

                AuthorisationFile authorisationFile = new AuthorisationFile(xmlString, language);

        		//make sure feature entity belong to company
				final GTPCompany custCompany = GTPSecurity.getCompany(companyName);
				if (!GTPSecurityCheck.isEntityBelongsToCompany(authorisationFile.getAuthorisation().getEntity().getStringValue(), custCompany.getIdAsString()))
				{
					PoolBrokerService.rollbackTransaction();
					return (new GTPException(data, "Entity does not belong to Company")).toECS(language, "ERROR_MSG_GLOGAL_FORM");
				}
            	
            	if (Utils.validateAuthorisation(authorisationFile)) {
					// For an empty authorisation the message args keep the request matrix id.
					if(!authorisationFile.getAuthorisation().isEmpty()){
						args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", prepareAuthMsg(authorisationFile));
					}
					authorisationFile.save();
            	}
				else {
					//Do not save
					PoolBrokerService.rollbackTransaction();
					return new ElementContainer(new ClearElement(java.text.MessageFormat.format(
							Localization.getGTPString(language,
									"FEATURES_EXIST_KO"), args)));
				}
            	
				addAuditContext(data, authorisationFile, attachedRoles);
            }

            // Commit the transaction
            PoolBrokerService.commitTransaction();
            // Return the message
            String successMessage = MakerCheckerTools.getSuccessMessage(operation, makerCheckerEnabled);
            return new GTPMessage(language, successMessage, args);
        }
        catch (Exception gtpException)
        {
            LOG.error("", gtpException);
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                LOG.error("", ee);
                new GTPException(data, ee.toString());
            }

            // The original exception is reported even when the rollback itself failed.
            return (new GTPException(data, "Save Authorisation", gtpException)).toECS(language, "FEATURES_ACTION_KO", args);
        }
    }	
    
    /**
     * Save Bank Authorisations
     */
    public ElementContainer saveNewAuthorisationMC(RunData data)
    {
        GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final String operation = data.getParameters().getString("operation", null);
        // The feature name is unknown until the save, so the args start without it.
        Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", null);
        final String xmlString = data.getParameters().getString("transactiondata", null);
        if (xmlString == null)
        {
        	MakerCheckerTools.LogException(this.getClass(), "FEATURES_KO", user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_KO")));
        }

        // The bank path always acts on the user's own company; no company parameter is read.
        String companyName = user.getCompany();
        String companyType = user.getCompanyType();
        GTPCompany company;
        GTPAccessControlList acl= null;
		try
		{
			company = GTPSecurity.getCompany(companyName, companyType);
		}
		catch (Exception e)
		{
			LOG.error("Save Bank Authorisation", e);
			return new GTPException(data, "Save Bank Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}

        // In this method the transaction begins only right before each save. The earlier returns
        // for ACL, matrix id and validation errors therefore have nothing to roll back.
        try
        {
    		try {
    			acl = GTPSecurity.getACL(company);
    		} catch (GTPException gtpException) {
                LOG.error("Add Authorisation", gtpException);
    			return (new GTPException(data, "Add Authorisation", gtpException)).toECS(language,
			                "ERROR_MSG_COMPANY_RETRIEVE");
    		}
            GTPRoleSet attachedRoles = acl.getRoles();
            if (makerCheckerEnabled)
            {
                AuthorisationTnxFile authorisationTnxFile = new AuthorisationTnxFile(xmlString, language);
                AuthorisationTnx authorisationTnx = authorisationTnxFile.getAuthorisationTnx();
                /* Get new Matrix Id */              
                Integer id = null;

                // The generated matrix id must be numeric. If it is not, the request ends with
                // ERROR_MSG_GLOGAL_FORM before anything is written.
                try
                {
                    //matrix id
                    String matrix_id = AuthorizationMatrixIdGenerator.generate();
                    
                    // Casting to Integer
                    id = new Integer(matrix_id);
                    
                }
                catch (Exception e)
                {
                    LOG.error("Get new Matrix ID for authorisation", e);
                    return new GTPException(data, "Get new Matrix ID for authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
                }
                
        		/* Update the transaction , the matrix id */
        		authorisationTnx.getMatrix_id().setValue(id);
        		authorisationTnx.getCompany_id().setValue(company.getIdAsInteger());
        		authorisationTnx.getMaker_id().setValue(Integer.valueOf(user.getId()));
        		
                /* Update the mc tnx type code */
				authorisationTnx.getMc_tnx_type_code().setValue("01");
				// The type code is always 01 here, so validation always runs. It runs before
				// status, tnx id and level fields are set, unlike the customer path.
				String mcTnxTypeCode = authorisationTnx.getMc_tnx_type_code().getValue();
				//Validation
				if (("01".equals(mcTnxTypeCode) || "02".equals(mcTnxTypeCode))
						&& ! Utils.validateAuthorisation(authorisationTnxFile)) {
					return new ElementContainer(new ClearElement(java.text.MessageFormat.format(
							Localization.getGTPString(language,
									"FEATURES_EXIST_KO"), args)));
				}
                /*
                 * If the button is Draft , mc status code is 01 Draft
                 * If the button is Submit , mc status code is 02 Submitted
                 */
                if (operation.equals("DRAFT_FEATURES")) {
                    // Here a draft is always 01 whatever the mode.
                    authorisationTnx.getMc_tnx_stat_code().setValue("01");}
                else {
                    authorisationTnx.getMc_tnx_stat_code().setValue("02");
                }

        		/* Initialise tnx_id */
        		String tnxid = TransactionIdGenerator.generate();
        		authorisationTnx.getTnx_id().setValue(tnxid);
        		//Update the maker_dttm
        		Timestamp time = new Timestamp(System.currentTimeMillis());
        		authorisationTnx.getMaker_dttm().setValue(time);

        		// Update the levelTnx matrix_id,company_id,tnx_id,maker_id,mc_tnx_stat_code  
        		//and maker_dttm
        		List levels = authorisationTnxFile.getLevels(); 
        		Iterator iter = levels.iterator();
        		int order_number= 0;
        		while (iter.hasNext())
        		{ 	
        			LevelTnx lev = (LevelTnx) iter.next();
            		/* Initialise the level_id */
        			lev.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());

        			// Order numbers start at zero in list order and are kept even for
        			// non-sequential matrices.
        			lev.setOrder_number(new IntegerField(order_number++));
        			lev.getMatrix_id().setValue(authorisationTnx.getMatrix_id().getValue());
        			lev.getCompany_id().setValue(authorisationTnx.getCompany_id().getValue());
        			lev.getTnx_id().setValue(authorisationTnx.getTnx_id().getValue());
        			lev.getMaker_id().setValue(authorisationTnx.getMaker_id().getValue());
        			lev.getMc_tnx_stat_code().setValue(authorisationTnx.getMc_tnx_stat_code().getValue());
        			lev.getMaker_dttm().setValue(authorisationTnx.getMaker_dttm().getValue());
        		}
				// The transaction covers only the save and the name lookup.
				PoolBrokerService.beginTransaction();
        		//save authorisationTnxfile
				authorisationTnxFile.save();
                
				args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", getFeatureNameTnx(authorisationTnx, authorisationTnxFile, language));
				PoolBrokerService.commitTransaction();
                
				// The audit context is added after the commit, so it is outside the saved
				// transaction. An exception here still produces the error response.
				addAuditContext(data, authorisationTnxFile, attachedRoles);
			}
            else
            {

            	AuthorisationFile authorisationFile = new AuthorisationFile(xmlString, language);
                Authorisation authorisation = authorisationFile.getAuthorisation();
                /* Get new Matrix Id*/
                Integer tempid = null;
                try
                {
                    //matrix id
                    final String id = AuthorizationMatrixIdGenerator.generate();
                    
                    //Casting to Integer
                    tempid= new Integer(id);
                    
                }
                catch (Exception e)
                {
                    LOG.error("Get new Matrix ID for authorisation", e);
                    return new GTPException(data, "Get new Matrix ID for authorisation", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
                }                
                
                // The matrix id and company must be set on the authorisation before the loop,
                // since each level copies them from it.
                authorisationFile.getAuthorisation().getMatrix_id().setValue(tempid);
                authorisationFile.getAuthorisation().getCompany_id().setValue(company.getIdAsInteger());
                
                List levels = authorisationFile.getLevels(); 
                Iterator iter = levels.iterator();
                while (iter.hasNext())
                { 	
                	Level lev = (Level) iter.next();
                	// Levels saved directly get no order number in this path.
                	lev.getLevel_id().setValue(AuthorizationLevelIdGenerator.generate());
                	lev.getMatrix_id().setValue(authorisation.getMatrix_id().getValue());
                	lev.getCompany_id().setValue(authorisation.getCompany_id().getValue());
                }
				
                //validation
            	if (Utils.validateAuthorisation(authorisationFile)) {
					PoolBrokerService.beginTransaction();
					authorisationFile.save();
					args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_AUTHORISATION", prepareAuthMsg(authorisationFile));
					PoolBrokerService.commitTransaction();
					addAuditContext(data, authorisationFile, attachedRoles);
            	}
				else {
					// Validation failed before any transaction began, so nothing needs rolling
					// back.
					return new ElementContainer(new ClearElement(java.text.MessageFormat.format(
							Localization.getGTPString(language,
									"FEATURES_EXIST_KO"), args)));
				}
			}
            
            String successMessage = MakerCheckerTools.getSuccessMessage(operation,makerCheckerEnabled);
            return new ElementContainer(new ClearElement(java.text.MessageFormat.format(
					Localization.getGTPString(language,
							successMessage), args)));

        }
        catch (Exception gtpException)
        {
            LOG.error("", gtpException);
            try
            {
                PoolBrokerService.rollbackTransaction();
            }
            catch (Exception ee)
            {
                LOG.error("", ee);
                new GTPException(data, ee.toString());
            }

            return (new GTPException(data, "Save New Authorisation", gtpException)).toECS(language, "FEATURES_ACTION_KO", args);
        }

    }

}
