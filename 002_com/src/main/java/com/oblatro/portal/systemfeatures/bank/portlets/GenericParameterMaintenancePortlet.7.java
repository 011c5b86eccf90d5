package com.oblatro.portal.systemfeatures.bank.portlets;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tools.LargeParameterData;
import com.oblatro.portal.common.tools.LargeParameterDataSet;
import com.oblatro.portal.common.tools.LargeParameterHandler;
import com.oblatro.portal.common.tools.ParameterData;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterHandler;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.core.cache.ApplicationCache;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;
import com.oblatro.portal.systemfeatures.common.handler.Data;
import com.oblatro.portal.systemfeatures.common.handler.Key;
import com.oblatro.portal.systemfeatures.common.handler.MaintainParameter;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.BR;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class GenericParameterMaintenancePortlet extends ActionPortlet
{

	private static final Logger LOG = LoggerFactory.getLogger(GenericParameterMaintenancePortlet.class);
	/**
	 * Read once per portlet instance. When it is true, both save branches skip parsing and
	 * writing, but they still commit, clear the cache and return the success message.
	 */
	protected final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();
	
	/**
	 * Save Parameter Values Action
	 * 
	 * @param data the actual RunData
	 * @return the ECS OK message if Parameter Values saved successfully, otherwise the proper ECS error message
	 */
	@SuppressWarnings("unchecked")
	public ElementContainer saveParameter(RunData data)
	{
		var user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		final Object[] args =
			new Object[] {
				Localization.getGTPString(language, "FEATURES_PARAMETER"),
				Localization.getGTPString(language, "FEATURES_ACTION_SAVE")
			};

		// Without a feature id there is no parameter configuration to look up, so the request is
		// rejected before the permission check.
		String selectedparam = data.getParameters().getString("featureid", null);
		if (selectedparam == null)
		{
			return (new GTPException(data, "Add Parameter values ")).toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		
		String updateMode = data.getParameters().getString("updatemode", "false");
		String xmlString = data.getParameters().getString("transactiondata", null);
		var maintParm = getParamConfig(selectedparam);
		// Permission comes from the selected parameter's configuration and is checked against the
		// user's entities, so access can differ for each parameter.
		var bAccess =
			GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), maintParm.getPermission(),
				((GTPUser) data.getUser()).getEntities());
		if (!bAccess)
		{
			ElementContainer root = new ElementContainer();
			root.addElement(MessageFormat.format(Localization.getGTPString(language, "GENPARMAINPERM"), args));
			return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
		}
		
		// validate Closing Date
		LOG.info("validating closing date...");
		// Runs before any parsing or transaction is started, so an invalid closing date leaves the
		// database untouched.
		if (!Utils.validateClosingDate(data, xmlString))
		{
			LOG.error("Closing date is not valid, should be greater than current date");
			return (new GTPException(data, "Generic parameter maintenance")).toECS(language, "FEATURES_ACTION_KO", args);
		}
		if (maintParm.isLargeParm())
		{
			try
			{
				Map dic = new HashMap();
				dic.put("parm_id", maintParm.getParmid());
				dic.put("company_id", String.valueOf(user.getCompanyId()));
				dic.put("language", language);
				dic.put("company_abbv_name", user.getCompany_abbv_name());
				// These entries are passed to the save stylesheet handler. "mutipleparam" is true
				// on the large-parameter path and false on the standard path.
				dic.put("mutipleparam", true);
				dic.put("updatemode", Boolean.valueOf(updateMode));
				if (!makerCheckerEnabled)
				{
				LargeParameterHandler parameterHandler = new LargeParameterHandler();
				parameterHandler.processParameter(xmlString, language,
					URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);
				LargeParameterDataSet parameters = parameterHandler.getParmeterDataSet();
				// One transaction covers every submitted row. A failure on any row rolls all of
				// them back, and the commit comes after the loop.
				PoolBrokerService.beginTransaction();
				Iterator iter = parameters.iterator();
				while (iter.hasNext())
				{
					LargeParameterData newData = (LargeParameterData) iter.next();
					LargeParameterDataSet existingParametersList = new LargeParameterDataSet();
					try
					{
						// Reloaded for every submitted row rather than once before the loop.
						existingParametersList = getAddedParameters(user, maintParm);
						List<Key> mandatoryFields = getMandatoryKeys(maintParm);
						
						// In update mode, the duplicate check runs only when some mandatory key
						// differs from the stored row. For example, with 3 mandatory keys and 2
						// matching, 2 != 3 and the check runs. A stored key that is null never
						// counts as a match, so it also forces the check.
						if (Boolean.valueOf(updateMode))
						{
							LargeParameterData existingdata = new LargeParameterData();
							int mandatorycount = mandatoryFields.size();
							
							existingdata.retrieveBestMatchFromParamId(newData.getOldKeys().getParam_id());
							
							int count_mandatory = 0;
							Iterator<Key> iterator = mandatoryFields.iterator();
							while (iterator.hasNext())
							{

								Key key = (Key) iterator.next();
								if (existingdata.getKeys().get(key.getColumn()) != null)
								{
									if (existingdata.getKeys().get(key.getColumn()).equals(newData.getKeys().get(key.getColumn())))
									{
										count_mandatory++;
									}
								}
							}
							if (count_mandatory != mandatorycount)
							{
								if (checkForDuplicateParameter(existingParametersList, newData, mandatoryFields))
								{
									
									// Roll back before returning so that rows already saved in
									// this loop are discarded. A failed rollback is only logged.
									try { PoolBrokerService.rollbackTransaction(); }
									catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return (new ElementContainer(new ClearElement(Localization.getGTPString(language,
										"FEATURES_PARAMETER_ALREADY_EXIST"))));
								}
							}
						}
						else
						{
							if (checkForDuplicateParameter(existingParametersList, newData, mandatoryFields))
							{
								try { PoolBrokerService.rollbackTransaction(); }
								catch (Exception ee) {
									LOG.error("Error while rolling back transaction", ee);
								}
								return (new ElementContainer(new ClearElement(Localization.getGTPString(language,
									"FEATURES_PARAMETER_ALREADY_EXIST"))));
							}
						}
						// The date clash check applies in both insert and update mode, after the
						// key checks.
						if (checkForDuplicateParameterDate(newData))
						{
							try { PoolBrokerService.rollbackTransaction(); }
							catch (Exception ee) {
								LOG.error("Error while rolling back transaction", ee);
							}
							return (new ElementContainer(new ClearElement(Localization.getGTPString(language,
									"FEATURES_PARAMETER_DATE_ALREADY_EXIST"))));
						}

						// For parameter P109 with a DATE data column, convert the date value
						// to the internal date format
						if (((Data) (maintParm.getDatas()).get(0)).getType().equalsIgnoreCase("DATE"))
						{
							if (maintParm.getParmid().equalsIgnoreCase("P109"))
							{
								convertLargeParamDateToInternalDateFormat(newData, user);
							}
						}
					}
					catch (GTPException e)
					{
						String error =
							new StringBuilder("save Parameter key for parameter, ").append(selectedparam).toString();
						LOG.error(error, e);
						return (new GTPException(data, error, e)).toECS(language, "ERROR_MSG_GLOGAL_FORM");
					}
					// Each row is audited right after its own save.
					newData.saveUsingParamId();
					Audit.updateContext(data, getParameterAuditItem(language, user.getCompany_abbv_name(), newData, maintParm));
				}
				}
				PoolBrokerService.commitTransaction();
				// Cleared only after a successful commit, so best-match lookups reload the new
				// values. A failed save leaves the cache as it was.
				ApplicationCache.getInstance().removeFromCache("LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS","LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");
				ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language);
				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));

			}
			catch (Exception e)
			{
				LOG.error("Error while saving transaction", e);
				try { PoolBrokerService.rollbackTransaction(); }
				catch (Exception ee) {
					LOG.error("Error while rolling back transaction", ee);
				}
				return new GTPException(data, "Generic parameter maintenance", e).toECS(language,
					"FEATURES_ACTION_KO", args);
			}
		}
		else
		{
			try
			{				
				Map dic = new HashMap();
				dic.put("parm_id", maintParm.getParmid());
				dic.put("company_id", String.valueOf(user.getCompanyId()));
				dic.put("company_abbv_name", user.getCompany_abbv_name());
				dic.put("mutipleparam", false);
				dic.put("updatemode", Boolean.valueOf(updateMode));
				if (!makerCheckerEnabled)
				{
				ParameterHandler parameterHandler = new ParameterHandler();
				parameterHandler.processParameter(xmlString, language,
					URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);
				ParameterDataSet parameters = parameterHandler.getParameterDataSet();
				PoolBrokerService.beginTransaction();
				Iterator iter = parameters.iterator();
					while (iter.hasNext())
					{
						ParameterData element = (ParameterData) iter.next();
						if (Boolean.valueOf(updateMode))
						{
							boolean isKeysSame = true;
							// Without old keys, the keys are treated as unchanged and no duplicate
							// check runs.
							if (element.getOldKeys() != null)
							{
								List<Key> mandatoryFields = getMandatoryKeys(maintParm);
								Iterator<Key> iterator = mandatoryFields.iterator();
								while (iterator.hasNext())
								{
									Key key = (Key) iterator.next();
									if (!element.getKeys().get(key.getColumn())
										.equals(element.getOldKeys().get(key.getColumn())))
									{
										isKeysSame = false;
										break;
									}
								}
							}
							if (!isKeysSame)
							{
								// Any existing best match for the new key set counts as a
								// duplicate.
								if (!ParameterData.retrieveBestMatchParameterSet(element.getKeys()).isEmpty())
								{
									return (new ElementContainer(new ClearElement(Localization.getGTPString(language,
											"FEATURES_PARAMETER_ALREADY_EXIST"))));
								}
							}

						}
						else
						{
							if (!ParameterData.retrieveBestMatchParameterSet(element.getKeys()).isEmpty())
							{
								return (new ElementContainer(new ClearElement(Localization.getGTPString(language,
										"FEATURES_PARAMETER_ALREADY_EXIST"))));
							}
						}
						element.save();
						Audit.updateContext(data, getParameterAuditItem(language, user.getCompany_abbv_name(), element, maintParm));
					}
				}
				PoolBrokerService.commitTransaction();
				// This cache is separate from the large-parameter one, so only the
				// standard-parameter best matches are cleared here.
				ApplicationCache.getInstance().removeFromCache("PARAM_DATA_BEST_MATCH_PARAMETERS","PARAM_DATA_BEST_MATCH_PARAMETERS");
				ElementContainer root = getSuccessMessageContent(data, args, selectedparam, language);
				return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
			}
			catch (Exception e)
			{
				LOG.error("Error while saving transaction", e);
				try { PoolBrokerService.rollbackTransaction(); }
				catch (Exception ee) {
					LOG.error("Error while rolling back transaction", ee);
				}
				return new GTPException(data, "Generic parameter maintenance", e).toECS(language,
					"FEATURES_ACTION_KO", args);
			}
		}
	}

}
