package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterKey;
import com.oblatro.portal.common.tools.StaticDataProvisioningUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.tracer.GTPMessage;
import com.oblatro.portal.common.tracer.GTPProvisioningException;
import com.oblatro.portal.common.validation.GTPBusinessValidationException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.provisioning.ProvisioningService;
import com.oblatro.portal.systemfeatures.authorisation.Authorisation;
import com.oblatro.portal.systemfeatures.authorisation.AuthorisationFile;
import com.oblatro.portal.systemfeatures.common.GTPCompanyFile;
import com.oblatro.portal.user.common.PsmlHandler;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BankSystemFeaturesPortlet extends ActionPortlet {

	private static final Logger	LOG	= LoggerFactory.getLogger(BankSystemFeaturesPortlet.class);

	public ElementContainer deleteBankAccount(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final Object [] args = { Localization.getGTPString(language, "FEATURES_BANK"), Localization.getGTPString(language, "FEATURES_ACTION_DELETE")}; //$NON-NLS-1$ //$NON-NLS-2$

		final String adminLogin = DefaultResourceProvider.BANK_ADMIN_LOGIN;

		final String companyName = data.getParameters().getString("featureid", null); //$NON-NLS-1$

		if ((adminLogin == null) || (companyName == null)) {
			return new GTPException(data, "Missing input data : bank").toECS(language, "FEATURES_KO"); //$NON-NLS-1$ //$NON-NLS-2$

		}

		String bankAbbvName = "";
		try {
			/** delete the bank company */

            final GTPCompany bankCompany = GTPSecurity.getCompany(companyName, "01");
            bankAbbvName = bankCompany.getAbbv_name();

            // Check that the bank is owned by the user's company
			if ((bankCompany.getOwner_id() != null) && bankCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {

				if ("02".equals(bankCompany.getType())) {
                    return new GTPException(data, "Sorry, the bank group can't be deleted").toECS(language,
                            "FEATURES_BANK_GROUP_DELETE_KO", args); //$NON-NLS-1$ //$NON-NLS-2$
                }

				if (GTPSecurity.getCustomers(bankCompany).size() != 0) {
					return new GTPException(data,
							"All the bank customer companies must be deleted before the bank deletion").toECS(language, //$NON-NLS-1$
									"FEATURES_CUSTOMER_BANK_ALWAYS_EXISTS"); //$NON-NLS-1$
				}
				
				/* Start anchor for provisioning of bank */
				final GTPCompanyFile companyFile = new GTPCompanyFile();
				final ProvisioningService provisioningService = StaticDataProvisioningUtils.getProvisioningServiceInstance();
				populateCompanyFile(companyFile, data, bankCompany, "12",
						null, null, null);
				try {
					companyFile.validate();
				} catch (final GTPBusinessValidationException e) {
					final ElementContainer root = new ElementContainer();
					root.addElement(e.getMessageFromKey(language));
					return root;
				}
				try {
					provisioningService.validateCompany(companyFile);
				} catch (final GTPBusinessValidationException e) {
					final ElementContainer root = new ElementContainer();
					root.addElement(e.getMessageFromKey(language));
					return root;
				}
				PoolBrokerService.beginTransaction();
				final PsmlHandler psmlHandler = new PsmlHandler();
				PsmlHandler.beginTransaction(bankCompany.getAbbv_name());
				final GTPUser [] removedUsers = GTPSecurity.getUsers(bankCompany);
				for (int i = 0; i < removedUsers.length; i++) {
					final GTPUser removedUser = removedUsers[i];
					/*
					 * we remove all the users of the bank
					 */
					GTPSecurity.removeUser(removedUser);
				}

				/*
				 * we remove the company
				 */
				GTPSecurity.removeCompany(bankCompany);
				
				/**
				 * delete the Target System records
				 */
				boolean isUpdated = false;
				try {
					isUpdated = provisioningService.processCompany(companyFile);
				} catch (GTPProvisioningException e) {
					PoolBrokerService.rollbackTransaction();
					PsmlHandler.rollbackTransaction(companyName);
					final ElementContainer root = new ElementContainer();
					root.addElement(e.getMessageFromKey(language));
					return root;
				}
				if (isUpdated && LOG.isWarnEnabled()) {
					final StringBuilder warning = new StringBuilder();
					warning.append("Ignoring the updates done on the company ");
					warning.append(companyName);
					warning.append(" by provisioning service while its delete was being processed.");
					LOG.warn(warning.toString());
				}
				/*
				 * we remove the group and the PSML of the bank
				 */
				final GTPGroup bankGroup = GTPSecurity.getGroup(bankCompany.getAbbv_name());
				GTPSecurity.removeGroup(bankGroup);
				psmlHandler.deletePSML(bankCompany.getAbbv_name());

				final LargeParameterKey keys = new LargeParameterKey();
				keys.setBrch_code("00001");
				keys.setParm_id("P200");
				keys.setCompany_id(bankCompany.getIdAsInt());
				LargeParameterData.delete(keys);

				performCustomTask(data, bankCompany, "12");
				
				PoolBrokerService.commitTransaction();
				PsmlHandler.commitTransaction(bankCompany.getAbbv_name());
				
				Audit.updateContext(data, bankCompany);
				
				final Map interfaceParameters = new HashMap(1);
				interfaceParameters.put("COMPANY_FILE", companyFile);
				data.getTemplateInfo().setTemp("__interface_data_source", interfaceParameters);
				

				args[0] = Localization.getGTPString(language, "FEATURES_BANK"); //$NON-NLS-1$
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
						"FEATURES_ACTION_OK"), args))); //$NON-NLS-1$
			}
			return new GTPException(data, "Sorry, you can't delete a bank that doesn't belong to you").toECS(language, //$NON-NLS-1$
					"FEATURES_BELONG_KO", args); //$NON-NLS-1$
		} catch (final Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
				GTPSecurity.resetJurisdictionCache();
				PsmlHandler.rollbackTransaction(bankAbbvName);
			} catch (final Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Error in BankSystemFeaturePortlet.deleteBankAccount", e).toECS(language, //$NON-NLS-1$
					"FEATURES_ACTION_KO", args); //$NON-NLS-1$ //$NON-NLS-1$

		}
	}

	
	public ElementContainer deleteBankAuthorisation(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final String matrixId = data.getParameters().getString("featureid", null); //$NON-NLS-1$

		if (matrixId == null) {
			return new ElementContainer(new ClearElement(Localization.getGTPString(language,
					"FEATURES_AUTHORISATION_IDENTIFY_KO"))); //$NON-NLS-1$
		}
		final Object [] args = { Localization.getGTPString(language, "FEATURES_AUTHORISATION"), //$NON-NLS-1$
				Localization.getGTPString(language, "FEATURES_ACTION_DELETE")}; //$NON-NLS-1$ //$NON-NLS-1$

		try {
			final Authorisation authorisation = new Authorisation();
			authorisation.retrieve(matrixId);
			authorisation.deleteStaticData();
			Audit.updateContext(data, authorisation);
			return new GTPMessage(language, "FEATURES_ACTION_OK", args);
		} catch (final GTPException gtpException) {
			return gtpException.toECS(language, "FEATURES_ACTION_KO", args); //$NON-NLS-1$
		}
	}

    public ElementContainer deleteBoRefId(RunData data) {
        StringBuilder query = new StringBuilder();
        List<Object> bindValues= new ArrayList<Object>();
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        Connection con = null;
        PreparedStatement pstmt = null;
        ResultSet rset = null;
        final Object[] args = {Localization.getGTPString(language, "FEATURES_SYSTEM_PARAMETERS"),
                Localization.getGTPString(language, "FEATURES_ACTION_DELETE")}; //$NON-NLS-1$ //$NON-NLS-2$

        final String companyName = data.getParameters().getString("company", null);
        final String entityId = data.getParameters().getString("entitycontext");
        final String boRefId = data.getParameters().getString("featureid");
        final String bankAbbvName = data.getParameters().getString("main_bank_abbv_name");
        final String companyType = "03";

        GTPCompany updatedCompany = null;
        try {
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
        } catch (Exception e) {
            return new GTPException(data, "Delete Customer pre-allocated references", e).toECS(language,
                    "FEATURES_IDENTIFY_KO", args);
        }

        if (!companyName.equals(user.getCompany())
                && ((updatedCompany.getOwner_id() == null) || !updatedCompany.getOwner_id().equals(
                        new Integer(user.getCompanyId())))) {
            return new GTPException(data, new StringBuilder("Delete Customer pre-allocated references, Customer : ")
                    .append(companyName).toString()).toECS(language, "FEATURES_BELONG_KO", args);

        }
        try {
        	//Check on the current entity
        	Entity currentEntity = new Entity();
        	currentEntity.retrieve(updatedCompany.getIdAsString(), entityId);
        	//end of the check on the current entity
        	/*get the other extra parameters for the bo reference id*/
            query.append("select tkey.key_3, tkey.key_4, tkey.key_5 from ");
            query.append("GTP_LARGE_PARAM_DATA");
            query.append(" data inner join ");
            query.append("GTP_LARGE_PARAM_KEY");
            query.append(" tkey on tkey.param_id=data.param_id ");
            query.append("where tkey.company_id = ? and tkey.brch_code = ? and tkey.key_1 = ? and tkey.parm_id = ? and data.data_1= ? ");
            bindValues.add(updatedCompany.getIdAsString());
            bindValues.add("00001");
            bindValues.add(user.getCompany_abbv_name());
            bindValues.add("P225");
            bindValues.add(boRefId);
            con = PoolBrokerService.getConnection();
            pstmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(pstmt,bindValues);
            rset = pstmt.executeQuery();
            bindValues.clear();
            String prodcode="";
            String from="";
            String to="";
            if (rset.next()) {
            	prodcode=rset.getString(1);
            	from = rset.getString(2);
            	to =rset.getString(3);
            }
            rset.close();
            /*delete the pre-allocated references for that user on the large param table*/
            query = new StringBuilder();
            bindValues.clear();
            query.append("delete from ");
            query.append("GTP_LARGE_PARAM_DATA");
            query.append(" where ");
            query.append("GTP_LARGE_PARAM_DATA");
            query.append(".param_id in (select data.param_id from ");
            query.append("GTP_LARGE_PARAM_DATA");
            query.append(" data inner join ");
            query.append("GTP_LARGE_PARAM_KEY");
            query.append(" tkey on tkey.param_id=data.param_id ");
            query.append("where tkey.company_id = ? and tkey.brch_code = ? and tkey.key_1 = ? and tkey.key_3 = ? and tkey.key_4 = ? and tkey.key_5 = ? and tkey.parm_id = ? and data.data_1= ?)");
            query.append(" and ");
            query.append("GTP_LARGE_PARAM_DATA");
            query.append(".data_1 = ? ");
            bindValues.add(updatedCompany.getIdAsString());
            bindValues.add("00001");
            bindValues.add(bankAbbvName);
            bindValues.add(prodcode);
            bindValues.add(from);
            bindValues.add(to);
            bindValues.add("P225");
            bindValues.add(ConvertTools.prepareStringForQuery(boRefId));
            bindValues.add(ConvertTools.prepareStringForQuery(boRefId));
            pstmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(pstmt,bindValues);
            pstmt.execute();
            /*delete that bo ref id from the large param key table*/
            query = new StringBuilder();
            bindValues.clear();
            query.append("delete from ");
            query.append("GTP_LARGE_PARAM_KEY");
            query.append(" where ");
            query.append("  key_7 = ? ");
            bindValues.add(boRefId);
            pstmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(pstmt,bindValues);
            pstmt.execute();
            /*check if it is possible to delete the key (the key can be deleted if it does not point to another bo reference)*/
            query = new StringBuilder();
            bindValues.clear();
            query.append("select count(data.param_id) from ");
			query.append("GTP_LARGE_PARAM_DATA");
            query.append(" data inner join ");
            query.append("GTP_LARGE_PARAM_KEY");
            query.append(" tkey on tkey.param_id=data.param_id ");
            query.append("where tkey.company_id = ? and tkey.brch_code = ? and tkey.key_1 = ? and tkey.key_3 = ? and tkey.key_4 = ? and tkey.key_5 = ? and tkey.parm_id = ?");
			bindValues.add(updatedCompany.getIdAsString());
			bindValues.add("00001");
			bindValues.add(user.getCompany_abbv_name());
			bindValues.add(prodcode);
			bindValues.add(from);
			bindValues.add(to);
            bindValues.add("P225");
            pstmt = con.prepareStatement(query.toString());
            Utils.bindValueToPreparedStatement(pstmt,bindValues);
            rset = pstmt.executeQuery();
            rset.next();
            /*delete the unused key*/
            if (rset.getInt(1) == 0) {
            	query = new StringBuilder();
            	bindValues.clear();
                query.append("delete from ");
                query.append("GTP_LARGE_PARAM_KEY");
                query.append(" tkey where tkey.company_id = ? and tkey.brch_code = ? and tkey.key_1 = ? and tkey.key_3 = ? and tkey.key_4 = ? and tkey.key_5 = ? and tkey.parm_id = ? ");
    			bindValues.add(updatedCompany.getIdAsString());
    			bindValues.add("00001");
    			bindValues.add(user.getCompany_abbv_name());
    			bindValues.add(prodcode);
    			bindValues.add(from);
    			bindValues.add(to);
                bindValues.add("P225");
                pstmt = con.prepareStatement(query.toString());
                Utils.bindValueToPreparedStatement(pstmt,bindValues);
                pstmt.execute();
            }
            
            ApplicationCache.getInstance().removeFromCache("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS","LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");
            
            Audit.audit(data, "Y"); //$NON-NLS-1$
        } catch (GTPException gtpException) {
            return new GTPException(data, "Delete Customer's pre-allocated references", gtpException).toECS(language,
                    "ERROR_MSG_DELETEBOREFID_DELETE");
        } catch (Exception exception) {
        	return new GTPException(data,"Delete Customer's pre-allocated references", exception).toECS(language,
                    "ERROR_MSG_DELETEBOREFID_DELETE");
        } finally {
            Utils.closeResources(con, pstmt, rset);
        }
        return new GTPMessage(language, "ACTION_DELETE_STATIC_DATA_SUCCESSFUL", null);
    }

	public ElementContainer deleteCustomerAccount(RunData data) {
		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final Object [] args = { Localization.getGTPString(language, "FEATURES_CUSTOMER"), Localization.getGTPString(language, "FEATURES_ACTION_DELETE")}; //$NON-NLS-1$ //$NON-NLS-2$

		final String companyName = data.getParameters().getString("featureid", null); //$NON-NLS-1$
		final String companyType = "03";

		if (companyName == null) {
			return new GTPException(data, "Missing input data : bank").toECS(language, "FEATURES_KO"); //$NON-NLS-1$ //$NON-NLS-2$
		}

		try {
			/** delete the customer company */

			final GTPCompany customerCompany = GTPSecurity.getCompany(companyName, companyType);
			// Check that the customer is owned by the user's company
			if ((customerCompany.getOwner_id() != null)
					&& customerCompany.getOwner_id().equals(new Integer(user.getCompanyId()))) {
				GTPUser[] removedUsers;
				try {
					removedUsers = GTPSecurity.getUsers(customerCompany);
				} catch (final Exception e) {
					return new GTPException(data, new StringBuilder("Error accessing all users for ") //$NON-NLS-1$
							.append(customerCompany.getAbbv_name())
							.append(" in BankSystemFeaturePortlet.deleteCustomerAccount").toString(), e).toECS( //$NON-NLS-1$
							language, "FEATURES_ACTION_KO", args); //$NON-NLS-1$ //$NON-NLS-1$

				}
				PoolBrokerService.beginTransaction();
				
				final PsmlHandler psmlHandler = new PsmlHandler();
				PsmlHandler.beginTransaction(companyName);
				for (int i = 0; i < removedUsers.length; i++) {
					final GTPUser removedUser = removedUsers[i];
					/*
					 * we remove all the users of the customer
					 */
					GTPSecurity.removeUser(removedUser);
				}

				/*
				 * we remove the company
				 */
				GTPSecurity.removeCompany(customerCompany);
				psmlHandler.deletePSML(companyName);

				final LargeParameterKey keys = new LargeParameterKey();
				keys.setBrch_code("00001");
				keys.setParm_id("P200");
				keys.setCompany_id(customerCompany.getIdAsInt());
				LargeParameterData.delete(keys);
				PoolBrokerService.commitTransaction();
				PsmlHandler.commitTransaction(customerCompany.getAbbv_name());
				Audit.updateContext(data, customerCompany);
				
				args[0] = new StringBuilder(String.valueOf(Localization.getGTPString(language, "FEATURES_CUSTOMER"))).append(" (") //$NON-NLS-1$ //$NON-NLS-2$
						.append(customerCompany.getAbbv_name()).append(")").toString(); //$NON-NLS-1$
																					
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
						"FEATURES_ACTION_OK"), args))); //$NON-NLS-1$
			}
			return new GTPException(data, "Sorry, you can't delete a bank that doesn't belong to you").toECS(language, //$NON-NLS-1$
					"FEATURES_BELONG_KO", args); //$NON-NLS-1$
		} catch (final Exception e) {
			try {
				PoolBrokerService.rollbackTransaction();
				PsmlHandler.rollbackTransaction(companyName);
			} catch (final Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Delete Customer Account", e).toECS(language, "FEATURES_ACTION_KO", //$NON-NLS-1$ //$NON-NLS-1$
					args); //$NON-NLS-1$

		}
	}

    public ElementContainer deleteCustomerAuthorisation(RunData data) {
        final GTPUser user = (GTPUser) data.getUser();
        final String language = user.getLanguage();
        final Object[] args = {Localization.getGTPString(language, "FEATURES_AUTHORISATION"),
                Localization.getGTPString(language, "FEATURES_ACTION_DELETE")}; //$NON-NLS-1$ //$NON-NLS-2$

        final String companyName = data.getParameters().getString("company", null);
        if (companyName == null) {
            return new GTPException(data, "Delete Customer Authorisation").toECS(language, "FEATURES_IDENTIFY_KO", args);
        }

        String companyType;
        if (user.getCompany().equals(companyName)) {
            companyType = user.getCompanyType();
        } else {
            companyType = "03";
        }

        GTPCompany updatedCompany;
        try {
            updatedCompany = GTPSecurity.getCompany(companyName, companyType);
        } catch (final Exception e) {
            return new GTPException(data, "Delete Customer Authorisation", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
        }
        
        if (!companyName.equals(user.getCompany())
                && ((updatedCompany.getOwner_id() == null) || !updatedCompany.getOwner_id().equals(
                        new Integer(user.getCompanyId())))) {
            return new GTPException(data, new StringBuilder("Delete Customer Authorisation, Customer : ") //$NON-NLS-1$
                .append(companyName)
                .toString())
                .toECS(language, "FEATURES_BELONG_KO", args); //$NON-NLS-1$
        }

        GTPAccessControlList companyACL = null;
        try {
            companyACL = GTPSecurity.getACL(updatedCompany);
        } catch (final GTPException gtpException) {
            return new GTPException(data, "Approve Authorisation", gtpException).toECS(language,
                    "ERROR_MSG_COMPANY_RETRIEVE"); //$NON-NLS-1$
        }

        GTPRoleSet attachedRoles = companyACL.getRoles();

		final String matrixId = data.getParameters().getString("featureid", null); //$NON-NLS-1$
		if (matrixId == null) {
			return new ElementContainer(new ClearElement(Localization.getGTPString(language,
					"FEATURES_AUTHORISATION_IDENTIFY_KO"))); //$NON-NLS-1$
		}
        try {
			final Authorisation authorisation = new Authorisation();
			authorisation.retrieve(matrixId);
            if (authorisation.getCompany_id().getValue().intValue() != updatedCompany.getIdAsInt()) {
                return new GTPException(data, new StringBuilder("Delete Customer Authorisation, bank : ") //$NON-NLS-1$
                        .append(companyName)
                        .toString()).toECS(language, "FEATURES_BELONG_KO", args); //$NON-NLS-1$
            }

			authorisation.deleteStaticData();
			final AuthorisationFile authorisationFile = new AuthorisationFile();
			authorisationFile.setAuthorisation(authorisation);
			addAuditContext(data, authorisationFile, attachedRoles);
			return new GTPMessage(language, "FEATURES_ACTION_OK", args);
		} catch (final GTPException gtpException) {
			return gtpException.toECS(language, "FEATURES_ACTION_KO", args); //$NON-NLS-1$
		}
	}

	
}
