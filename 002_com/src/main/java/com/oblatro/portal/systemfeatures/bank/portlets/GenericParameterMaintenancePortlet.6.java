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
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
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

/**
 * Action portlet that saves generic parameters from a submitted XML payload. There are two storage
 * shapes (large parameters keyed by param id, and standard parameters) and two modes: a direct
 * save to the master tables, or a maker-checker save to the transaction tables.
 */
public class GenericParameterMaintenancePortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory.getLogger(GenericParameterMaintenancePortlet.class);

	/**
	 * Read once when the portlet is created, so a change to the maker-checker setting only takes
	 * effect on a new instance.
	 */
	protected final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();

	/**
	 * Saves new or updated parameters from the submitted transaction data.
	 */
	public ElementContainer saveNewParameter(RunData data) {
		// Retrieve user
		GTPUser user = (GTPUser) data.getUser();
		String language = user.getLanguage();
		String operation = data.getParameters().getString("operation", null);
		Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation,
						"FEATURES_PARAMETER", null);
		String selectedparam = data.getParameters().getString("featureid", null);
		// Without a feature id there is no parameter configuration to load, so this fails before
		// any permission or database work.
		if (selectedparam == null) {
			return new GTPException(data, "Add Parameter values ").toECS(language, "FEATURES_IDENTIFY_KO", args);
		}
		String updateMode = data.getParameters().getString("updatemode", "false");
		String xmlString = data.getParameters().getString("transactiondata", null);
		MaintainParameter maintParm = getParamConfig(selectedparam);
		// Access is decided by the permission on the parameter's own configuration, checked
		// against the user's ACL and entities.
		boolean bAccess = GTPSecurityCheck.hasPermission(((GTPRunData) data).getUserAcl(), maintParm.getPermission(),
						((GTPUser) data.getUser()).getEntities());
		if (!bAccess) {
			// No permissions!
			ElementContainer root = new ElementContainer();
			root.addElement(MessageFormat.format(Localization.getGTPString(language, "GENPARMAINPERM"), args));
			return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));
		} else {

			LOG.info("validating closing date...");
			// Validated before any transaction is opened, so this early return needs no rollback.
			if (!Utils.validateClosingDate(data, xmlString)) {
				LOG.error("Closing date is not valid, should be greater than current date");
				return new GTPException(data, "Generic parameter maintenance").toECS(language,
								"FEATURES_ACTION_KO", args);
			}
			if (maintParm.isLargeParm()) {

				try {
					// Build transaction map
					Map dic = new HashMap();
					dic.put("parm_id", maintParm.getParmid());
					dic.put("company_id", String.valueOf(user.getCompanyId()));
					dic.put("company_abbv_name", user.getCompany_abbv_name());
					dic.put("mutipleparam", Boolean.TRUE);
					dic.put("updatemode", Boolean.valueOf(updateMode));
					if (!makerCheckerEnabled) {
						// Create the parameter data structure from the XML
						// string
						LargeParameterHandler parameterHandler = new LargeParameterHandler();
						parameterHandler.processParameter(xmlString, language,
										URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);

						LargeParameterDataSet parameters = parameterHandler.getParmeterDataSet();

						// The transaction opens after the XML is parsed. A parse failure still
						// reaches the outer catch, whose rollback is wrapped in its own try.
						PoolBrokerService.beginTransaction();

						Iterator iter = parameters.iterator();
						while (iter.hasNext()) {
							LargeParameterData newData = (LargeParameterData) iter.next();
							LargeParameterDataSet existingParametersList = new LargeParameterDataSet();
							// Duplicate check
							try {
								existingParametersList = getAddedParameters(user, maintParm);
								List<Key> mandatoryFields = getMandatoryKeys(maintParm);
								// In update mode, count how many mandatory key columns of the
								// stored row equal the submitted ones. If all match, the keys did
								// not change and the duplicate check is skipped, because the row
								// would otherwise match itself. For example, with mandatory keys A
								// and B stored as 1 and 2: a submission of 1 and 2 gives a count
								// of 2 of 2, so there is no check. A submission of 1 and 3 gives 1
								// of 2, so it is checked against the others.
								if (Boolean.valueOf(updateMode)) {
									LargeParameterData existingdata = new LargeParameterData();
									int mandatorycount = mandatoryFields.size();
									existingdata.retrieveBestMatchFromParamId(newData.getOldKeys().getParam_id());
									int count_mandatory = 0;
									Iterator<Key> iterator = mandatoryFields.iterator();
									while (iterator.hasNext()) {
										Key key = iterator.next();
										// A null stored value never counts as a match, so a null
										// mandatory column always forces the duplicate check.
										if (existingdata.getKeys().get(key.getColumn()) != null
														&& existingdata.getKeys().get(key.getColumn()).equals(
																		newData.getKeys().get(key.getColumn()))) {
											count_mandatory++;
										}
									}

									if (count_mandatory != mandatorycount
													&& checkForDuplicateParameter(existingParametersList,
																	newData, mandatoryFields)) {
										// Every early return rolls back first, so items saved
										// earlier in the same batch are discarded. A rollback
										// failure is only logged, so the user still gets the
										// duplicate message.
										try {
											PoolBrokerService.rollbackTransaction();
										} catch (Exception ee) {
											LOG.error("Error while rolling back transaction", ee);
										}
										return new ElementContainer(new ClearElement(
														Localization.getGTPString(language,
																		"FEATURES_PARAMETER_ALREADY_EXIST")));
									}
								}

								else if (checkForDuplicateParameter(existingParametersList, newData, mandatoryFields)) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
								// The date clash check runs in both modes, after the key check has
								// passed.
								if (checkForDuplicateParameterDate(newData)) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_DATE_ALREADY_EXIST")));
								}
							} catch (GTPException e) {

								String error = new StringBuilder("save Parameter key for parameter, ").append(
												selectedparam).toString();
								LOG.error(error, e);

								return new GTPException(data, error, e).toECS(language,
												"ERROR_MSG_GLOGAL_FORM");
							}

							// Saved inside the open transaction and only made permanent by the
							// commit after the loop.
							newData.saveUsingParamId();
							Audit.updateContext(data, getParameterAuditItem(language,
											user.getCompany_abbv_name(), newData, maintParm));
						}
					} else {
						// Create the parameter data structure from the XML
						// string
						LargeParameterHandlerTnx parameterHandlerTnx = new LargeParameterHandlerTnx();
						parameterHandlerTnx.processParameter(xmlString, language,
										URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);

						LargeParameterDataSetTnx parameters = parameterHandlerTnx.getParmeterDataSet();

						PoolBrokerService.beginTransaction();

						// A single transaction id and timestamp are shared by every item in the
						// submission, so the whole batch is recorded as one maker transaction.
						String tnxId = TransactionIdGenerator.generate();
						Timestamp time = new Timestamp(System.currentTimeMillis());
						
						Iterator iter = parameters.iterator();
						while (iter.hasNext()) {
							LargeParameterDataTnx newData = (LargeParameterDataTnx) iter.next();
							// Looked up before the key fields are rewritten. When a master row
							// exists, the type code "01" set below is replaced by "02".
							boolean doesMakerExists = doesMasterExists(newData.getKeys().getParam_id());
							newData.getTnx_id().setValue(tnxId);
							newData.getKeys().getTnx_id().setValue(tnxId);
							newData.getKeys().getMaker_id().setValue(Integer.valueOf(user.getId()));
							newData.getKeys().getTnx_type_code().setValue("01");
							newData.getKeys().getMaker_dttm().setValue(time);
							newData.getKeys().setMaker_user(user.getName());
							if (doesMakerExists) {
								newData.getKeys().getTnx_type_code()
												.setValue("02");
									
							}
							// A request without an operation reaches here with null and throws.
							// The outer catch then rolls back and returns FEATURES_ACTION_KO.
							if (operation.equals("DRAFT_FEATURES")) {
								// For drafts, the old keys become the same key object as the new
								// keys.
								if(StringUtils.isNotEmpty(tnxId)) newData.setOldKeys(newData.getKeys());
								newData.getKeys().getTnx_stat_code()
												.setValue("01");
							} else {
								newData.getKeys().getTnx_stat_code().setValue(
												"02");
							}
							// Duplicate check
							try {
								// The lookup key carries only the param id, transaction id, parm
								// id, branch and the mandatory columns. Duplicates are therefore
								// judged on those fields alone.
								LargeParameterKeyTnx largeParamKeyTnx = new LargeParameterKeyTnx();
								List<Key> mandatoryFields = getMandatoryKeys(maintParm);
								Iterator<Key> itr = mandatoryFields.iterator();
								largeParamKeyTnx.setParam_id(newData.getKeys().getParam_id());
								largeParamKeyTnx.getTnx_id().setValue(newData.getKeys().getTnx_id().getValue());
								largeParamKeyTnx.setParm_id(newData.getKeys().getParm_id());
								largeParamKeyTnx.setBrch_code(newData.getKeys().getBrch_code());
								while (itr.hasNext()) {
									Key key = itr.next();
									largeParamKeyTnx.put(key.getColumn(), newData.getKeys().getKey(
													key.getColumn()));

								}
								// Both branches run the same master and transaction checks,
								// passing the update flag through to them.
								if (Boolean.valueOf(updateMode)) {
									if (LargeParameterDataSet.checkForDulicateInMaster(largeParamKeyTnx,
													Boolean.valueOf(updateMode))
													|| LargeParameterDataSetTnx.checkDuplicateInTnx(largeParamKeyTnx,
																	Boolean.valueOf(updateMode))) {
										// Return "parameter exists
										// already"
										try {
											PoolBrokerService.rollbackTransaction();
										} catch (Exception ee) {
											LOG.error("Error while rolling back transaction", ee);
										}
										return new ElementContainer(new ClearElement(
														Localization.getGTPString(language,
																		"FEATURES_PARAMETER_ALREADY_EXIST")));
									}
								} else if (LargeParameterDataSet.checkForDulicateInMaster(
												largeParamKeyTnx, Boolean.valueOf(updateMode))
												|| LargeParameterDataSetTnx.checkDuplicateInTnx(largeParamKeyTnx,
																Boolean.valueOf(updateMode))) {
									// Return "parameter exists
									// already"
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_ALREADY_EXIST")));

								}
								if (checkForDuplicateParameterDate(newData)) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_DATE_ALREADY_EXIST")));
								}
							} catch (GTPException e) {

								String error = new StringBuilder("save Parameter key for parameter, ").append(
												selectedparam).toString();
								LOG.error(error, e);

								return new GTPException(data, error, e).toECS(language,
												"ERROR_MSG_GLOGAL_FORM");
							}

							newData.saveUsingParamId();
							Audit.updateContext(data, getParameterAuditItem(language,
											user.getCompany_abbv_name(), newData, maintParm));
						}
					}

					// The commit is reached only when every item has passed its checks and been
					// saved. One rejected item discards the whole batch.
					PoolBrokerService.commitTransaction();

					// Invalidated after the commit, so later best-match lookups reload the
					// committed rows.
					ApplicationCache.getInstance()
									.removeFromCache(
													"LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS",
													"LARGE_PARAM_DATA_BEST_MATCH_PARAMETERS");

					ElementContainer root = getSuccessMessageContent(data, args, selectedparam,
									language);

					return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));

				} catch (Exception e) {
					try {
						PoolBrokerService.rollbackTransaction();
					} catch (Exception ee) {
						LOG.error("Error while rolling back transaction", ee);
					}
					return new GTPException(data, "Generic parameter maintenance", e).toECS(language,
									"FEATURES_ACTION_KO", args);
				}
			} else {
				try {
					// Build transaction map
					Map dic = new HashMap();
					dic.put("parm_id", maintParm.getParmid());
					dic.put("company_id", String.valueOf(user.getCompanyId()));
					dic.put("company_abbv_name", user.getCompany_abbv_name());
					dic.put("mutipleparam", Boolean.FALSE);
					dic.put("updatemode", Boolean.valueOf(updateMode));
					if (!makerCheckerEnabled) {
						// Create the parameter data structure from the XML
						// string
						ParameterHandler parameterHandler = new ParameterHandler();
						parameterHandler.processParameter(xmlString, language,
										URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);

						ParameterDataSet parameters = parameterHandler.getParameterDataSet();

						PoolBrokerService.beginTransaction();
						Iterator iter = parameters.iterator();
						while (iter.hasNext()) {
							ParameterData element = (ParameterData) iter.next();
							// Built from the submitted keys. Its exactMatch flag drives the
							// duplicate test below.
							ParameterData existingData = new ParameterData(element.getKeys());
							if (Boolean.valueOf(updateMode)) {
								boolean isKeysSame = true;
								// Without old keys, isKeysSame stays true, so such an update never
								// triggers the duplicate rejection.
								if (element.getOldKeys() != null) {
									List<Key> mandatoryFields = getMandatoryKeys(maintParm);
									Iterator<Key> iterator = mandatoryFields.iterator();
									while (iterator.hasNext()) {
										Key key = iterator.next();
										// A mandatory column missing from the submitted keys
										// throws here and ends in the outer catch.
										if (!element.getKeys().get(key.getColumn()).equals(
														element.getOldKeys().get(key.getColumn()))) {
											isKeysSame = false;
											break;
										}
									}
								}
								if (!isKeysSame && existingData.exactMatch) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
							} else {
								if (existingData.exactMatch) {
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
							}

							element.save();

							Audit.updateContext(data, getParameterAuditItem(language,
											user.getCompany_abbv_name(), element, maintParm));
						}
					} else {
						// Create the parameter data structure from the XML
						// string
						ParameterHandlerTnx parameterHandlerTnx = new ParameterHandlerTnx();
						parameterHandlerTnx.processParameter(xmlString, language,
										URLAliasesResourceProvider.STYLESHEET_GENERIC_PARAMETER_SAVE_URL, dic);

						ParameterDataSetTnx parameters = parameterHandlerTnx
										.getParameterDataSetTnx();

						PoolBrokerService.beginTransaction();

						String tnxId = TransactionIdGenerator.generate();
						Timestamp time = new Timestamp(System.currentTimeMillis());
						Iterator iter = parameters.iterator();
						while (iter.hasNext()) {
							ParameterDataTnx newData = (ParameterDataTnx) iter.next();
							// Stays false unless old keys were submitted, which leaves the type
							// code at "01".
							boolean doesMakerExists = false;
							if (newData.getOldKeys() != null) {
								 doesMakerExists = isMasterExists(newData.getOldKeys());
							}
							newData.getTnx_id().setValue(tnxId);
							newData.getKeys().getTnx_id().setValue(tnxId);
							// In the standard shape, the maker id and time go on the data object
							// rather than on the keys.
							newData.setMaker_id(user.getId());
							newData.getKeys().getTnx_type_code()
											.setValue("01");
							newData.setMaker_dttm(time);
							newData.getKeys().setMaker_user(user.getName());
							if (doesMakerExists) {
								newData.getKeys().getTnx_type_code().setValue("02");
							}
							if (operation.equals("DRAFT_FEATURES")) {
								newData.getKeys().getTnx_stat_code()
												.setValue("01");
							} else {
								newData.getKeys().getTnx_stat_code().setValue(
												"02");
							}
							// Duplicate check
							ParameterKeyTnx paramKeyTnx = new ParameterKeyTnx();
							List<Key> mandatoryFields = getMandatoryKeys(maintParm);
							Iterator<Key> itr = mandatoryFields.iterator();
							paramKeyTnx.setParm_id(newData.getKeys().getParm_id());
							paramKeyTnx.getTnx_id().setValue(newData.getKeys().getTnx_id().getValue());
							paramKeyTnx.setParm_id(newData.getKeys().getParm_id());
							paramKeyTnx.setBrch_code(newData.getKeys().getBrch_code());

							while (itr.hasNext()) {
								Key key = itr.next();
								paramKeyTnx.put(key.getColumn(), newData.getKeys().getKey(
												key.getColumn()));

							}
							if (Boolean.valueOf(updateMode)) {
								boolean isKeysSame = true;
								if (newData.getOldKeys() != null) {
									List<Key> mandatoryField = getMandatoryKeys(maintParm);
									Iterator<Key> iterator = mandatoryField.iterator();
									while (iterator.hasNext()) {
										Key key = iterator.next();
										if (!newData.getKeys().get(key.getColumn()).equals(
														newData.getOldKeys().get(key.getColumn()))) {
											isKeysSame = false;
											break;
										}
									}
								}
								// Because && binds tighter than ||, this reads as (!isKeysSame &&
								// master duplicate) || (!isKeysSame && transaction duplicate).
								// Unchanged keys are therefore never rejected here.
								if ((!isKeysSame) && (ParameterDataSet.isDuplicateInMaster(paramKeyTnx)) ||
												(!isKeysSame) && (ParameterDataSetTnx.isDuplicateInTnx(paramKeyTnx,
																Boolean.valueOf(updateMode)))) {
									// Return "parameter exists already"
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
							} else {
								if (ParameterDataSet.isDuplicateInMaster(paramKeyTnx) ||
												ParameterDataSetTnx.isDuplicateInTnx(paramKeyTnx,
																Boolean.valueOf(updateMode))) {
									// Return "parameter exists already"
									try {
										PoolBrokerService.rollbackTransaction();
									} catch (Exception ee) {
										LOG.error("Error while rolling back transaction", ee);
									}
									return new ElementContainer(new ClearElement(
													Localization.getGTPString(language,
																	"FEATURES_PARAMETER_ALREADY_EXIST")));
								}
							}

							newData.save();

							Audit.updateContext(data, getParameterAuditItem(language,
											user.getCompany_abbv_name(), newData, maintParm));
						}
					}

					// The commit covers every standard parameter in the batch at once.
					PoolBrokerService.commitTransaction();

					// Only the standard best-match cache is cleared. The large parameter cache is
					// left untouched on this path.
					ApplicationCache.getInstance()
									.removeFromCache(
													"PARAM_DATA_BEST_MATCH_PARAMETERS",
													"PARAM_DATA_BEST_MATCH_PARAMETERS");

					ElementContainer root = getSuccessMessageContent(data, args, selectedparam,
									language);

					return new ElementContainer(new ClearElement(root.toString()).addElement(new BR()));

				} catch (Exception e) {
					// This path logs the cause before rolling back. The large parameter path only
					// passes it into the returned error.
					LOG.error("Error while saving transaction", e);
					try {
						PoolBrokerService.rollbackTransaction();
					} catch (Exception ee) {
						LOG.error("Error while rolling back transaction", ee);
					}
					return new GTPException(data, "Generic parameter maintenance", e).toECS(language,
									"FEATURES_ACTION_KO", args);
				}
			}
		}
	}

}
