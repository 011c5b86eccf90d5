package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterDataSetTnx;
import com.oblatro.portal.common.tools.LargeParameterDataTnx;
import com.oblatro.portal.common.tools.LargeParameterHandler;
import com.oblatro.portal.common.tools.LargeParameterHandlerTnx;
import com.oblatro.portal.common.tools.LargeParameterKeyTnx;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterDataSetTnx;
import com.oblatro.portal.common.tools.ParameterDataTnx;
import com.oblatro.portal.common.tools.ParameterHandler;
import com.oblatro.portal.common.tools.ParameterHandlerTnx;
import com.oblatro.portal.common.tools.ParameterKeyTnx;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.handler.Key;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParameter;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressWarnings({ "unused"})
public class GenericParameterMaintenancePortlet extends ActionPortlet {

    private static final Logger LOG = LoggerFactory.getLogger(GenericParameterMaintenancePortlet.class);

	// Read once per portlet instance, so a change to the setting is not seen by an existing
	// instance.
	@SuppressWarnings("rawtypes")
	protected final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	// Saves the parameter rows posted for the feature named by "featureid". There are four paths:
	// large or regular parameter, each with maker-checker on or off. Without maker-checker, rows
	// go straight to the master records. With it, rows are saved as transaction records carrying
	// tnx id, maker, type and status codes. Every row of one request shares one transaction, so a
	// duplicate in any row discards the rows saved before it.
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public ElementContainer saveReturnedParameter(RunData data) {
    	final GTPUser user = (GTPUser)data.getUser();

    	final String language = user.getLanguage();
    	final String operation = data.getParameters().getString("operation", null);
    	final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, "FEATURES_PARAMETER", null);

    	String selectedparam = data.getParameters().getString("featureid", null);
    	if (selectedparam == null) {
        	// Without a feature id no parameter configuration can be resolved.
        	return new GTPException(data,"Add Parameter values ").toECS(language,"FEATURES_IDENTIFY_KO", args);
        }

    	// The value defaults to "false". Boolean.valueOf gives true only for "true", ignoring
    	// case.
    	final String updateMode = data.getParameters().getString("updatemode", "false");
    	String xmlString = data.getParameters().getString("transactiondata", null);
    	String tnxId = data.getParameters().getString("tnxid", null);
    	final MaintainParameter maintParm = getParamConfig(selectedparam);
    	// Access is checked against the permission configured for this parameter and the user's
    	// entities. Refusal returns a message rather than an exception.
    	final boolean bAccess = GTPSecurityCheck.hasPermission(((GTPRunData)data).getUserAcl() ,
				maintParm.getPermission() , ((GTPUser)data.getUser()).getEntities());

    	if (! bAccess) {
    		final ElementContainer root = new ElementContainer();
    		root.addElement(MessageFormat.format( Localization.getGTPString(language,"GENPARMAINPERM"),args));
    		return new ElementContainer(
					new ClearElement(root.toString()).addElement(new BR()));
		}
    	//To validate Closing date
    	LOG.info("validating closing date...");
    	// The closing date is validated before any parsing or database work, so a bad date never
    	// opens a transaction.
    	if(!Utils.validateClosingDate(data, xmlString)){
    		LOG.error("Closing date is not valid, should be greater than current date");
    		return new GTPException(data,"Generic parameter maintenance")
					.toECS(language, "FEATURES_ACTION_KO", args);
    	}
    	if(maintParm.isLargeParm()){
    		try {

    			// These values are passed to the save stylesheet. "mutipleparam" is TRUE on this
    			// path and FALSE on the regular path.
    			final Map dic = new HashMap();
        		dic.put("parm_id", maintParm.getParmid());
        		dic.put("company_id", String.valueOf(user.getCompanyId()));
        		dic.put("company_abbv_name", user.getCompany_abbv_name());
        		dic.put("mutipleparam", Boolean.TRUE);
    			dic.put("updatemode", Boolean.valueOf(updateMode));
    			if (!makerCheckerEnabled) {
    				final LargeParameterHandler parameterHandler = new LargeParameterHandler();
    				parameterHandler.processParameter(xmlString, language, URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);
    				final LargeParameterDataSet parameters = parameterHandler.getParmeterDataSet();

    				PoolBrokerService.beginTransaction();

    				for (final Iterator iter = parameters.iterator(); iter.hasNext() ;) {
    					final LargeParameterData newData = (LargeParameterData) iter.next();

    					LargeParameterDataSet existingParametersList = new LargeParameterDataSet();
    					try {
    						// The master list is reloaded for each posted row while the
    						// transaction is open.
    						existingParametersList =getAddedParameters(user,maintParm);
    						List<Key> mandatoryFields = getMandatoryKeys(maintParm);
    						// update mode
        					if(Boolean.valueOf(updateMode)){
        						LargeParameterData existingdata = new LargeParameterData();
        						int mandatorycount = mandatoryFields.size();
        						// The stored record is found through the param id of the old keys,
        						// so the comparison is against the values from before the edit.
        						existingdata.retrieveBestMatchFromParamId(newData.getOldKeys().getParam_id());
        						int count_mandatory = 0; // for count of matching values for mandatory fields
        					//count the mandatory key attributes that are unchanged from the existing data
        						for (Iterator<Key> iterator = mandatoryFields.iterator(); iterator.hasNext();) {
									Key key = iterator.next();
									// A null stored value never counts as matching, so a mandatory
									// key that is empty in the stored record forces the duplicate
									// check.
									if(existingdata.getKeys().get(key.getColumn())!=null && existingdata.getKeys().get(key.getColumn()).equals(newData.getKeys().get(key.getColumn()))){
										count_mandatory++;
									}
								}
        					// In update mode a duplicate is reported only if at least one
        					// mandatory key differs from the stored record. For example, with 3
        					// mandatory keys all equal, count_mandatory is 3 and the row is
        					// treated as the same record being edited.
        					if (count_mandatory != mandatorycount && checkForDuplicateParameter(existingParametersList,newData,mandatoryFields)) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (final Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
        					}else {
        						if (checkForDuplicateParameter(existingParametersList,newData,mandatoryFields)) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (final Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
        					}
    						// The date check runs after the key check in both modes, so a key
    						// duplicate is reported first.
    						if(checkForDuplicateParameterDate(newData))
    						{
    							try {
    								PoolBrokerService.rollbackTransaction();
    							} catch (final Exception ee) {
    								LOG.error("Error while rolling back transaction", ee);
    							}
    							return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_DATE_ALREADY_EXIST")));

    						}

    					} catch (final GTPException e) {
    						final String error = new StringBuilder("save Parameter key for parameter, ").append(selectedparam).toString();
    						LOG.error(error, e);
    						return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
    					}

    					newData.saveUsingParamId();
    					Audit.updateContext(data, getParameterAuditItem(language, user.getCompany_abbv_name(), newData, maintParm));
    				}
    			}
        		else {
        			final LargeParameterHandlerTnx parameterHandlerTnx = new LargeParameterHandlerTnx();
    				parameterHandlerTnx.processParameter(xmlString, language, URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);
    				final LargeParameterDataSetTnx parameters = parameterHandlerTnx.getParmeterDataSet();

    				PoolBrokerService.beginTransaction();
    				// One timestamp is shared by all rows, so every row of the request gets the
    				// same maker time.
    				final Timestamp time = new Timestamp(System.currentTimeMillis());

    				for (final Iterator iter = parameters.iterator(); iter.hasNext();) {
    					final LargeParameterDataTnx newData = (LargeParameterDataTnx) iter.next();
    					// The tnx id is set on both the row and its keys, because the duplicate
    					// key below copies it from the keys.
    					newData.getTnx_id().setValue(tnxId);
    					newData.getKeys().getTnx_id().setValue(tnxId);
    					// Return comments from a stored transaction record with the same keys
    					// carry over to the new row. Only the first match is used.
    					LargeParameterDataSetTnx oldParameter = new LargeParameterDataSetTnx(newData.getKeys());
    	        		Iterator itr = oldParameter.iterator();
    	        		if(itr.hasNext()){
    	            		LargeParameterDataTnx oldData = (LargeParameterDataTnx)itr.next();
    	                	newData.getKeys().setReturn_comments(oldData.getKeys().getReturn_comments());
    	                }
    					newData.getKeys().getMaker_id().setValue(Integer.valueOf(user.getId()));

    					// The type code is "02" when a master record already exists for this param
    					// id and "01" otherwise.
    					if(doesMasterExists(newData.getKeys().getParam_id())){
    						newData.getKeys().getTnx_type_code().setValue("02");
    					}else{
    						newData.getKeys().getTnx_type_code().setValue("01");
    					}

    					newData.getKeys().getMaker_dttm().setValue(time);
    					newData.setOldKeys(newData.getKeys());
    					newData.getKeys().setMaker_user(user.getName());
    					if(StringUtils.isNotEmpty(tnxId)){
    						newData.setOldKeys(newData.getKeys());
    					}
    					// operation must not be null on the maker-checker paths, because equals is
    					// called on it. "DRAFT_FEATURES" gives status "01" and any other operation
    					// gives "02".
    					if(operation.equals("DRAFT_FEATURES")) {
        	        		newData.getKeys().getTnx_stat_code().setValue("01");
        	        	} else {
        	        		newData.getKeys().getTnx_stat_code().setValue("02");
        	        	}
    					try {
    						// This key holds only param id, tnx id, parm id, branch code and the
    						// mandatory columns, so the duplicate lookups compare exactly those
    						// values.
    						LargeParameterKeyTnx largeParamKeyTnx = new LargeParameterKeyTnx();
    						List<Key> mandatoryFields = getMandatoryKeys(maintParm);
    	    	    		largeParamKeyTnx.setParam_id(newData.getKeys().getParam_id());
    	    	    		largeParamKeyTnx.getTnx_id().setValue(newData.getKeys().getTnx_id().getValue());
    	    	    		largeParamKeyTnx.setParm_id(newData.getKeys().getParm_id());
    	    	    		largeParamKeyTnx.setBrch_code(newData.getKeys().getBrch_code());
    	    	    		for (Iterator<Key> itr1 = mandatoryFields.iterator(); itr1.hasNext();) {
								Key key = itr1.next();
								largeParamKeyTnx.put(key.getColumn(), newData.getKeys().getKey(key.getColumn()));
    	    	    		}
    	    	    		//if update mode i.e equals true
        	        		if(Boolean.valueOf(updateMode))
        	        		{
        	        			// The update-mode flag is passed to both checks, and the checks
        	        			// decide how the row's own record is treated.
        	        			if(LargeParameterDataSet.checkForDulicateInMaster(largeParamKeyTnx,Boolean.valueOf(updateMode))
        	        					|| LargeParameterDataSetTnx.checkDuplicateInTnx(largeParamKeyTnx,Boolean.valueOf(updateMode)))
        	        			{
    	    	    					try {
    	    		    					PoolBrokerService.rollbackTransaction();
    	    		    				} catch (final Exception ee) {
    	    		    					LOG.error("Error while rolling back transaction", ee);
    	    		    				}
    	    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
    	        			}
        				}//if update mode i.e equals false
        	        		else
        	        		{
        	        			if(LargeParameterDataSet.checkForDulicateInMaster(largeParamKeyTnx,Boolean.valueOf(updateMode)) ||
    	        						LargeParameterDataSetTnx.checkDuplicateInTnx(largeParamKeyTnx,Boolean.valueOf(updateMode)))
    	        				{
    	    	    					try {
    	    		    					PoolBrokerService.rollbackTransaction();
    	    		    				} catch (final Exception ee) {
    	    		    					LOG.error("Error while rolling back transaction", ee);
    	    		    				}
    	    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
    	    	    				}

        	        		}

    	        	    	if(checkForDuplicateParameterDate(newData))
    	        			{
    	    					try {
    	    						PoolBrokerService.rollbackTransaction();
    	    					} catch (final Exception ee) {
    	    						LOG.error("Error while rolling back transaction", ee);
    	    					}
    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_DATE_ALREADY_EXIST")));

    	    				}
    					} catch (final GTPException e) {
    						final String error = new StringBuilder("save Parameter key for parameter, ").append(selectedparam).toString();
    						LOG.error(error, e);
    						return new GTPException(data, error, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
    					}

    					newData.saveUsingParamId();
    					Audit.updateContext(data, getParameterAuditItem(language, user.getCompany_abbv_name(), newData, maintParm));
    				}
        		}
    			// The commit happens only after every row has passed its checks and been saved.
    			PoolBrokerService.commitTransaction();
				// The best-match cache is cleared after the commit, so later lookups read the new
				// values.
				ApplicationCache.getInstance().removeFromCache("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS", "LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");

				final ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language); // This means that
				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));	// everything's been successful

    		} catch (final Exception e) {
    			LOG.error("Error while saving returned transaction", e);
    			try {
    				PoolBrokerService.rollbackTransaction();
    			} catch (final Exception ee) {
    				LOG.error("Error while rolling back transaction", ee);
    			}
    			return new GTPException(data, "Generic parameter maintenance", e).toECS(language, "FEATURES_ACTION_KO", args);
    		} // Try - Catch to Save the current parameter
    	}//if class is LargeParm
    	else{
    		try {

        		final Map dic = new HashMap();
        		dic.put("parm_id", maintParm.getParmid());
        		dic.put("company_id", String.valueOf(user.getCompanyId()));
        		dic.put("company_abbv_name", user.getCompany_abbv_name());
        		dic.put("mutipleparam", Boolean.FALSE);
    			dic.put("updatemode", Boolean.valueOf(updateMode));
    			if (!makerCheckerEnabled) {
    				final ParameterHandler parameterHandler = new ParameterHandler();
    				parameterHandler.processParameter(xmlString, language, URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);
    				final ParameterDataSet parameters = parameterHandler.getParameterDataSet();

    				PoolBrokerService.beginTransaction();

    				for (final Iterator iter = parameters.iterator(); iter.hasNext();) {
    					final ParameterData element = (ParameterData) iter.next();
    					//duplicate check of parameter
    					final ParameterData existingData = new ParameterData(element.getKeys());
    					// update mode
    					if(Boolean.valueOf(updateMode)){
    						// Without old keys there is nothing to compare, so an update row is
    						// saved without a duplicate check.
    						if (element.getOldKeys() != null) {
    							boolean isKeysSame = true;
    							List<Key> mandatoryFields = getMandatoryKeys(maintParm);
    		    	    		for (Iterator<Key> iterator = mandatoryFields.iterator(); iterator.hasNext();) {
    		    	    			Key key = iterator.next();
									// Each mandatory column must be present in the new keys. A
									// null here throws, which leads to a rollback and
									// FEATURES_ACTION_KO.
									if(!element.getKeys().get(key.getColumn()).equals(element.getOldKeys().get(key.getColumn()))){
										isKeysSame = false;
										break;
									}
    		    	    		}
    		    	    		// exactMatch reports whether a stored record matches the posted
    		    	    		// keys exactly.
    		    	    		if(!isKeysSame && existingData.exactMatch){
		    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
    		    	    		}
							}
    					}else{
    						if(existingData.exactMatch){
    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
    	    				}
    					}

    					element.save();
    					Audit.updateContext(data, getParameterAuditItem(language, user.getCompany_abbv_name(), element, maintParm));
    				}
    			}
        		else {
        			final ParameterHandlerTnx parameterHandlerTnx = new ParameterHandlerTnx();
    				parameterHandlerTnx.processParameter(xmlString, language, URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);
    				final ParameterDataSetTnx parameters = parameterHandlerTnx.getParameterDataSetTnx();

    				PoolBrokerService.beginTransaction();
    				final Timestamp time = new Timestamp(System.currentTimeMillis());

    				for (final Iterator iter = parameters.iterator(); iter.hasNext();) {
    					final ParameterDataTnx newData = (ParameterDataTnx) iter.next();
    					newData.getTnx_id().setValue(tnxId);
    					newData.getKeys().getTnx_id().setValue(tnxId);

    					boolean doesMakerExists = false;
    					// Unlike the large path, the type code here comes from the old keys. A row
    					// without old keys always gets "01".
    					if(newData.getOldKeys() != null){
    						doesMakerExists = isMasterExists(newData.getOldKeys());
    					}
    					final ParameterDataSetTnx oldParameter = new ParameterDataSetTnx(newData.getKeys());
    	        		final Iterator itr = oldParameter.iterator();
    	        		if(itr.hasNext()){
    	            		final ParameterDataTnx oldData = (ParameterDataTnx)itr.next();
    	                	newData.getKeys().setReturn_comments(oldData.getKeys().getReturn_comments());
    	                	// Return comments are kept on both the keys and the row itself, in the
    	                	// same way as the maker id below.
    	                	newData.setReturn_comments(oldData.getKeys().getReturn_comments().getStringValue());
    	                }
    					newData.getKeys().getMaker_id().setValue(Integer.valueOf(user.getId()));
    					newData.setMaker_id(user.getId());

    					if(doesMakerExists){
    						newData.getKeys().getTnx_type_code().setValue("02");
    					}else{
    						newData.getKeys().getTnx_type_code().setValue("01");
    					}
    					newData.setMaker_dttm(time);
    					newData.getKeys().getMaker_dttm().setValue(time);
    					newData.getKeys().setMaker_user(user.getName());

    					if(operation.equals("DRAFT_FEATURES")) {
        	        		newData.getKeys().getTnx_stat_code().setValue("01");
        	        	} else {
        	        		newData.getKeys().getTnx_stat_code().setValue("02");
        	        	}

    					final ParameterKeyTnx paramKeyTnx = new ParameterKeyTnx();
    					List<Key> mandatoryFields = getMandatoryKeys(maintParm);
    	        		paramKeyTnx.setParm_id(newData.getKeys().getParm_id());
    	        		paramKeyTnx.getTnx_id().setValue(newData.getKeys().getTnx_id().getValue());
    	        		paramKeyTnx.setParm_id(newData.getKeys().getParm_id());
    	        		paramKeyTnx.setBrch_code(newData.getKeys().getBrch_code());
    	        		for (Iterator<Key> itr1 = mandatoryFields.iterator();itr1.hasNext();) {
							Key key = itr1.next();
							paramKeyTnx.put(key.getColumn(), newData.getKeys().getKey(key.getColumn()));
    	        		}

    	        		if(Boolean.valueOf(updateMode)){
    	        			// isKeysSame starts true, so without old keys the update-mode
    	        			// duplicate check is skipped entirely.
    	        			boolean isKeysSame = true;
    		        		if (newData.getOldKeys() != null) {
    		        			List<Key> mandatoryField = getMandatoryKeys(maintParm);
    		    	    		for (Iterator<Key> iterator = mandatoryField.iterator(); iterator.hasNext();) {
    		    	    			Key key = iterator.next();
    		    	    			if(newData.getKeys().get(key.getColumn()).equals(newData.getOldKeys().get(key.getColumn()))){
    										continue;
    					        		}else{
    					        			isKeysSame = false;
    					        			break;
    					        		}
    		    	    		}

    						}
    	        			if((!isKeysSame && ParameterDataSet.isDuplicateInMaster(paramKeyTnx)) || (!isKeysSame && ParameterDataSetTnx.isDuplicateInTnx(paramKeyTnx,Boolean.valueOf(updateMode))))
    	    				{
    	    					try {
    	    						PoolBrokerService.rollbackTransaction();
    	    					} catch (final Exception ee) {
    	    						LOG.error("Error while rolling back transaction", ee);
    	    					}
    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
    	    				}
    					}else{
    						if(ParameterDataSet.isDuplicateInMaster(paramKeyTnx) || ParameterDataSetTnx.isDuplicateInTnx(paramKeyTnx,Boolean.valueOf(updateMode)))
    	    				{
    	    					try {
    	    						PoolBrokerService.rollbackTransaction();
    	    					} catch (final Exception ee) {
    	    						LOG.error("Error while rolling back transaction", ee);
    	    					}
    	    					return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_PARAMETER_ALREADY_EXIST")));
    	    				}
    					}
    					newData.save();
    					Audit.updateContext(data, getParameterAuditItem(language, user.getCompany_abbv_name(), newData, maintParm));
    				}
        		}
    			PoolBrokerService.commitTransaction();
				// The cache is cleared after the commit, as on the large path.
				ApplicationCache.getInstance().removeFromCache("PARAM_DATA_BEST_MATCH_PARAMETERS", "PARAM_DATA_BEST_MATCH_PARAMETERS");
				final ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language); // This means that
				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));	// everything's been successful

    		} catch (final Exception e) {
    			LOG.error("Error while saving transaction", e);
    			try {
    				PoolBrokerService.rollbackTransaction();
    			} catch (final Exception ee) {
    				LOG.error("Error while rolling back transaction", ee);
    			}
    			return new GTPException(data, "Generic parameter maintenance", e).toECS(language, "FEATURES_ACTION_KO", args);
    		} // Try - Catch to Save the current parameter
    	}
    }

}
