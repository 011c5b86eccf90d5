/*
 * Serves the customer screens and actions for external bank accounts under maker-checker control.
 * Form handlers build an XML document from account, company, entity and customer-reference data
 * and render it through the XSLT service. The save and delete handlers write pending rows
 * (AccountTnx, CustomerAccountTnx, EntityAccountTnx) when makerCheckerEnabled and
 * CSFDualControlCheck both hold for the user, and live rows (Account, CustomerAccount,
 * EntityAccount) otherwise. A checker later approves a pending transaction into live data, or
 * reverts or returns it, and a returned one is edited and resubmitted. Database writes run between
 * PoolBrokerService begin and commit calls, with a rollback attempted when an exception is caught.
 */
package com.oblatro.portal.systemfeatures.makerchecker.customer.portlets;

import com.oblatro.portal.cash.product.ab.common.Account;
import com.oblatro.portal.cash.product.ab.common.AccountTnx;
import com.oblatro.portal.cash.product.ab.common.CustomerAccount;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountSet;
import com.oblatro.portal.cash.product.ab.common.CustomerAccountTnx;
import com.oblatro.portal.cash.product.ab.common.EntityAccount;
import com.oblatro.portal.cash.product.ab.common.EntityAccountSet;
import com.oblatro.portal.cash.product.ab.common.EntityAccountTnx;
import com.oblatro.portal.cash.product.ab.common.UserAccountSet;
import com.oblatro.portal.common.bulk.BulkReference;
import com.oblatro.portal.common.bulk.BulkReferencesSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.MakerCheckerTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.entity.common.Entity;
import com.oblatro.portal.product.util.CustomerReference;
import com.oblatro.portal.product.util.CustomerReferenceSet;
import com.oblatro.portal.product.util.generator.TransactionIdGenerator;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.systemfeatures.account.AccountSet;
import com.oblatro.portal.systemfeatures.account.AccountTnxSet;
import com.oblatro.portal.systemfeatures.common.UserAccountTools;

import java.io.StringReader;
import java.sql.Timestamp;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.transform.stream.StreamSource;

import org.apache.commons.lang.StringUtils;
import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.parser.ParameterParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Each public handler takes the Turbine RunData of one request. It reads its parameters from
 * data.getParameters() and the logged-in GTPUser from data.getUser(), and returns an
 * ElementContainer wrapping a ClearElement. Errors are mostly turned into that return value
 * through GTPException.toECS or a localized message. The only instance field is
 * makerCheckerEnabled, which is set once at construction.
 */
public class CSFExternalAccountMCPortlet extends ActionPortlet {

	/**
	 * Used by the entity-ownership checks and IBAN validation in the save handlers, and by
	 * validateCustomerIdList when the customer lookup fails.
	 */
	private static final  Logger                 LOG = LoggerFactory.getLogger(CSFExternalAccountMCPortlet.class);
	/**
	 * Localization key for the feature label. Handlers pass it to
	 * MakerCheckerTools.getLocalizationArguments, and approval and revert put its text in front of
	 * the account number in their success messages.
	 */
	private static final String FEATURES_EXTERNAL_ACCOUNTS = "FEATURES_EXTERNAL_ACCOUNTS";
	/**
	 * Localization key of the generic failure message. It is returned when a required parameter
	 * such as featureid, tnxid or transactiondata is absent, and for several lookup failures.
	 */
	private static final String FEATURES_KO = "FEATURES_KO";
	/**
	 * Request parameter holding the entity abbreviations chosen on the form, separated by colons,
	 * e.g. "E1:E2". Handlers split it on ":" and look each name up within the user's company.
	 */
	private static final String ENTITY = "entity";
	/**
	 * Declared as Object but holds a String. It is only used as a key in the XSLT parameter maps,
	 * where lookups rely on the equals and hashCode of that String.
	 */
	private static final Object COMPANY = "company";
	/**
	 * Dictionary key telling the stylesheet whether the per-user dual-control flag is on; the add
	 * and display forms set it.
	 */
	protected static final String IS_MAKER_CHECKER_MODE = "isMakerCheckerMode";
	protected static final String ALLOW_DRAFT_MODE = "allowDraftMode";
	private static final String DISPLAYMODE = "displaymode";
	private static final String FORM_VIEW_MODE = "view";
	/**
	 * Dictionary key carrying the current screen name from data.getScreen().
	 */
	private static final String NEXTSCREEN = "nextscreen";
	/**
	 * Dictionary key that modifyExternalAccountMC sets to "EXISTING" when it renders the edit form
	 * for a live account.
	 */
	private static final String DRAFT_MODE = "draftMode";
	/**
	 * Starting value for the encrypted reference and the bank name before a branch assigns them,
	 * and the blank argument passed to getMasterViewLink.
	 */
	private static final String EMPTY = "";
	private static final String Enable = "enabled";
	/**
	 * Flag written into the is_valid and is_enabled XML elements. The views write "Y" for an
	 * enabled entity and this value in every other case.
	 */
	private static final String NOT_SET = "N";
	protected static final String MC_HIDE_STANDARD_MENU = "hideStandardMenu";
	/**
	 * Global maker-checker switch, read from GTPSecurity once when the portlet instance is
	 * created. Handlers AND it with CSFDualControlCheck.isDualControlEnabled(user) to get the
	 * per-user flag, so dual control applies only when both are true.
	 */
	private final boolean makerCheckerEnabled = GTPSecurity.isMakerCheckerEnabled();


  /**
   * Renders the blank add form. The XML holds the company name and id, the bank list, one element
   * per company entity with a validity flag, and the company's customer references. It is
   * transformed by the external-account stylesheet together with form settings, a security token
   * and client-side encryption keys. Nothing is written to the database, and the request is
   * audited with "Y" only after a successful transform.
   */
  public ElementContainer addExternalAccountMC(final RunData data) {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      // Per-user dual-control flag, true only when the global switch and the user's own
      // dual-control setting are both on. The stylesheet receives it as isMakerCheckerMode.
      final boolean ismakerCheckerEnabledForCustomer = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
      boolean isVerified = false;

      GTPCompany updatedCompany = null;

      final String companyName = user.getCompany();
      final String option = data.getParameters().getString("option");


      // Message arguments for the identification errors below: the localized feature label and the
      // localized add-action label. They are filled before any check so that every early return
      // can use them.
      final Object[] args = new Object[2];
      args[0] = Localization.getGTPString(language, FEATURES_EXTERNAL_ACCOUNTS);
      args[1] = Localization.getGTPString(language, "FEATURES_ACTION_ADD");
		try {
			if (companyName == null || companyName.length() == 0) {
				// the user is not in company side
				return new GTPException(data, "Add External Account").toECS(language, "FEATURES_IDENTIFY_KO", args);

			}
			// Retrieve logged user company
			try {
				// The company is fetched by id because its id and abbreviation are needed for the
				// XML, the entity lookup and the reference matching. A failure returns the
				// identification error instead of rendering the form.
				updatedCompany = GTPSecurity.getCompany(user.getCompanyId());
			} catch (final Exception e) {
				return new GTPException(data, "Add Customer Entity", e).toECS(language, "FEATURES_IDENTIFY_KO", args);
			}
			// Generate the XML document
			final StringBuilder xmlBuffer = new StringBuilder();
			// The root element wraps everything the stylesheet reads. Every append below must stay
			// between this opening tag and the closing tag appended just before the transform.
			xmlBuffer.append("<external_account>");
			xmlBuffer.append("<company>").append(companyName).append("</company>");
			xmlBuffer.append("<company_id>").append(updatedCompany.getIdAsString()).append("</company_id>");

			// Utils.addBanks appends the bank list to the same buffer, so it has to run while the
			// root element is still open.
			Utils.addBanks(xmlBuffer, data);

			// Entities and customer references are both scoped to the logged-in company. The
			// references are copied into an ArrayList so that the inner loop can index them.
			final List entityLst = Entity.retrieveFromCompany(updatedCompany.getIdAsString());
			final CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(updatedCompany);
			final List custRefList = new ArrayList();
			custRefList.addAll(customerReferenceSet.getListOfCustomerReferences());


			// With no entities, the entities element is left out entirely rather than written
			// empty.
			if (entityLst.size() != 0) {
				xmlBuffer.append("<entities>");

				for (final Iterator ite = entityLst.iterator(); ite.hasNext();) {
					// isVerified is declared outside the loop, so it has to be reset for each
					// entity. Otherwise one verified entity would mark every later entity as
					// verified.
					isVerified = false;
					final Entity entity = (Entity) ite.next();
					final String entAbbvNm = entity.getAbbv_name().getValue();
					final int entId = entity.getEntity_id().getValue();
					xmlBuffer.append("<entity>");
					xmlBuffer.append("<entity_abbv_name>").append(ConvertTools.normalizeExportedXML(entAbbvNm))
							.append("</entity_abbv_name>");
					xmlBuffer.append("<entity_id>").append(entId).append("</entity_id>");
					for (int i = 0; i < custRefList.size(); i++) {
						final CustomerReference reference = (CustomerReference) custRefList.get(i);
						// An entity counts as verified when some customer reference belongs to the
						// company's abbreviation and also appears in the entity's own references.
						// Example: company ACME owns references R1 and R2. An entity whose
						// references are [R2] matches on the second reference, while an entity
						// with [R9] never matches and gets is_valid=N.
						if (updatedCompany.getAbbv_name().equals(reference.getCustomer_abbv_name())
								&& entity.getEntityReferences().contains(reference.getReference())) {
							isVerified = true;
							break;
						}
					}
					// Only unverified entities carry an is_valid element; in the add form a
					// verified entity has no validity flag at all.
					if (!isVerified) {
						xmlBuffer.append("<is_valid>").append(NOT_SET).append("</is_valid>");
					}
					xmlBuffer.append("</entity>");

				}

				xmlBuffer.append("</entities>");

			}

			// The full reference set is appended after the entities, in the user's language.
			xmlBuffer.append(customerReferenceSet.toXML(user.getLanguage()));

			xmlBuffer.append("</external_account>");

			// The option parameter is passed through unchanged from the request, and the per-user
			// flag decides what the stylesheet receives as maker-checker mode.
			final Map dic = new HashMap();
			dic.put(NEXTSCREEN, data.getScreen());
			dic.put("option", option);
			dic.put("rundata", data);
			dic.put(COMPANY, companyName);
			dic.put(IS_MAKER_CHECKER_MODE, ismakerCheckerEnabledForCustomer);
			dic.put(ALLOW_DRAFT_MODE, true);
			dic.put("hideMasterViewLink", "true");
			// The token seed is the user's company abbreviation followed by the user id string,
			// e.g. "ACME" and "42" give "ACME42". The check, modify and modify-returned forms use
			// the same seed.
			dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
			dic.put("ibanAccountValidationRegex", DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_REGEX);
			dic.put("ibanAccountValidationEnabled", DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_ENABLED);
			// isMultiBank is "Y" for group customers and "N" for everyone else.
			dic.put("isMultiBank", (GTPSecurity.isGroupCustomer(user) ? "Y" : "N"));
			// Adds the client-side encryption keys for the user's language. A failure here goes to
			// the outer catch and produces the general form error.
			SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic,language);
			// Get the XSLT service and transform using the stylesheet
			final XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
			final String content = xsltService.transform(new StreamSource(new StringReader(xmlBuffer.toString())), PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNT_URL), dic);
			// Audited only when the transform succeeded; the error paths return without auditing.
			Audit.audit(data, "Y");
			return new ElementContainer(new ClearElement(content));
		} catch (final Exception gtpException) {
			// Any failure after the company lookup, including entity retrieval or the transform,
			// becomes the general form error.
			return new GTPException(data, "Add Entities", gtpException).toECS(language, "ERROR_MSG_GLOGAL_FORM");
		}
}



  /**
   * Checker approval of a pending transaction identified by featureid and tnxid. After the
   * existence, access, duplicate, state, maker-checker and concurrency checks, it stamps the
   * checker and sets status "04". Type "01" or "02" (written by the save handlers) saves the live
   * Account, CustomerAccount and EntityAccount rows. Type "12" (written by
   * deleteExternalAccountMC) deletes them together with the user-account links. Finally the tnx,
   * customer tnx and entity tnx rows are saved with the checker stamp, all in one database
   * transaction.
   */
  public ElementContainer approveExternalAccountMC(final RunData data) {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      StringBuilder content = null;

      final String operation = data.getParameters().getString("operation");

      final String accountId = data.getParameters().getString("featureid", null);
      final String tnxId = data.getParameters().getString("tnxid", null);
      // Colon-separated entity abbreviations selected by the checker. It is empty by default, in
      // which case no entity links or entity tnx rows are created.
      final String entityAbbvName = data.getParameters().getString(ENTITY,"");
      // Filled only in the create/update branch and reused afterwards to rebuild the entity tnx
      // rows, so it stays empty for a deletion.
      final List entities = new ArrayList();

      // The first message arguments use the raw account id as display value; they are replaced
      // once the transaction has been loaded.
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountId);

      // External Account ID is not known
      if (accountId == null || tnxId == null) {
          MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
          return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
      }

      AccountTnxSet accountTnxSet = null;
      AccountSet accountSet = null;

      try {
		// Retrieve account(s) tnx information
		try {
				accountTnxSet = new AccountTnxSet();
				// retrieveAccountFromAccountId reports whether the account and tnx pair was found.
				// The account set is then derived from the loaded tnx set, and it is this set that
				// the create/update branch saves to live data.
				final boolean exists = accountTnxSet.retrieveAccountFromAccountId(accountId, tnxId);

				accountSet = accountTnxSet.retrieveAccountSetFromTnxSet();

				// validateCustomerIdList rejects accounts that are not linked to a customer the
				// user may access. Both failures return the same not-found message, so a caller
				// cannot tell a missing account from an inaccessible one.
				if (!exists || !validateCustomerIdList(data, accountId)) {
                MakerCheckerTools.LogException(this.getClass(),
                        "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                        user, operation);
					return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                            "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
              }

			} catch (final Exception e) {
              // Any exception while loading is reported as not found rather than as a technical
              // error.
              MakerCheckerTools.LogException(this.getClass(),
                      "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                      user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                        "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
          }
			// Even when the lookup reported success the tnx may be empty, and an empty tnx is
			// rejected the same way.
			if (accountTnxSet.getAccountTnx().isEmpty()) {
              MakerCheckerTools.LogException(this.getClass(),
                      "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                      user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                        "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
          }
			final AccountTnx accountTnx = accountTnxSet.getAccountTnx();
          final Account externalAccount = accountSet.getAccount();

          // Duplicate check on the account number and ISO code, passing this account's own id. A
          // true result stops the approval before any database transaction starts.
          final boolean dupAccIsTnx = Utils.checkDuplicateAccount(externalAccount.getAccount_no().getStringValue(),
                  externalAccount.getIso_code().getStringValue(),
                  Integer.parseInt(externalAccount.getAccount_id().getStringValue()));
          if (dupAccIsTnx) {
              // The exception is constructed with the request data but not thrown. The account is
              // put in the audit context and the already-exists message is returned.
              new GTPException(data, "Sorry, the external account already exists with this account number for this bank");
              Audit.updateContext(data, externalAccount);
              return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                      "FEATURES_EXTERNAL_ACCOUNT_ALREADY_EXIST")));
          }

			// The arguments are rebuilt with the account number. If the approval later fails, the
			// failure message uses them; on success the first argument is overwritten.
			args = MakerCheckerTools.getLocalizationArguments(language, operation,
                      "FEATURES_SUBSCRIPTION_PACKAGE",
                      accountTnx.getAccount_no().getValue());
			final String tnxStatCode = accountTnx.getTnx_stat_code().getValue();
			final String tnxTypeCode = accountTnx.getTnx_type_code().getValue();
			final Integer makerId = accountTnx.getMaker_id().getValue();
			final Integer checkerId = accountTnx.getChecker_id().getValue();
			// check operation availability according to transaction status
			boolean validOperation = MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode);

			// MakerCheckerTools.isValidOperation decides, from the operation and the tnx status
			// and type codes, whether this action is allowed at this point.
			if (!validOperation) {
              MakerCheckerTools.LogException(this.getClass(),
                      "ERROR_ACTION_NOT_IN_VALID_STATE", user,
					operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                        "ERROR_ACTION_NOT_IN_VALID_STATE")));
          }

			try {
              // Rejects the action when MakerCheckerTools finds that maker and checker are the
              // same for this operation and state. Any exception from that check is reported as an
              // ACL retrieval failure.
              if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,
                      tnxTypeCode)) {
                  MakerCheckerTools.LogException(this.getClass(),
                          "MAKER_CHECKER_SAME_KO", user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_KO")));
              }
			} catch (final Exception e) {
				return new GTPException(data, "Unable to retrieve User ACL", e).toECS(language, FEATURES_KO);
			}

			// Check that maker and checker belong to the same company
			try {
              // Only GTPException is caught here. Other exceptions reach the outer catch, which
              // attempts a rollback and returns the action-failed message.
              if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                  MakerCheckerTools.LogException(this.getClass(),
                          "MAKER_CHECKER_SAME_COMPANY_KO",
                          user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_COMPANY_KO")));
              }
			} catch (final GTPException e) {
				return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, FEATURES_KO);
			}

			// isAlreadyModified compares the tnx maker and checker timestamps with the request
			// data to detect a change made in another session.
			try {
				// Check for update in another session
				if (MakerCheckerTools.isAlreadyModified(data, accountTnx.getMaker_dttm().getValue(),
						accountTnx.getChecker_dttm().getValue())) {
                  MakerCheckerTools.LogException(this.getClass(),
                          "ERROR_ACTION_CONCURRENT_MODIFICATION", user,
						operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language,
							"ERROR_ACTION_CONCURRENT_MODIFICATION")));
				}
			} catch (final GTPException e) {
				return new GTPException(data, "Approve External Account", e).toECS(language, FEATURES_KO);
			}

			// From here to the commit every write belongs to one database transaction, and the
			// outer catch attempts a rollback of all of them.
			PoolBrokerService.beginTransaction();

          // Update checker id and checker time
          final Timestamp time = new Timestamp(System.currentTimeMillis());
          // Checker id, status "04" and checker time are set only in memory here. They are
          // persisted when the tnx set is saved after the live writes, and they are copied into
          // the customer and entity tnx rows.
          accountTnx.getChecker_id().setValue(new Integer(user.getId()));
          accountTnx.getTnx_stat_code().setValue("04");
          accountTnx.getChecker_dttm().setValue(time);

          // The branch code is fixed to "00001", the same value the save handlers write.
          accountTnx.getBrch_code().setValue("00001");

          final GTPCompany gtpCompany = GTPSecurity.getCompany(user.getCompanyId());

          final CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();

          // The pending customer tnx is keyed by account id, customer (company) id and tnx id. Its
          // reference is the value carried into every live and pending row written below.
          final BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id",
                  accountId));
          referencesSet.add(new BulkReference("customer_id",gtpCompany.getIdAsString()));
          referencesSet.add(new BulkReference("tnx_id",tnxId));

          customerAccountTnx.retrieveFromDB(referencesSet);

          final String reference = customerAccountTnx.getReference().getValue();

          // Types "01" and "02" are applied to live data, and type "12" is handled as a deletion
          // in the else branch. Any other type skips straight to saving the tnx rows.
          if (("01").equals(accountTnx.getTnx_type_code().getValue()) || ("02").equals(accountTnx.getTnx_type_code().getValue())) {

              accountSet.getAccount().getBo_cust_number().setValue(reference);

              // bo_cust_number is set to the reference before saving, so the live account carries
              // the same reference as the pending records.
              accountSet.save();

              // A CustomerAccount row links the live account to the approving user's company with
              // the same reference.
              final CustomerAccount customerAccount = new CustomerAccount();

              customerAccount.getAccount_id().setValue(accountSet.getAccount().getAccount_id().getValue());
              customerAccount.getCustomer_id().setValue(gtpCompany.getIdAsInteger());
              customerAccount.getRefence().setValue(reference);

              customerAccount.saveIntoDB();

              // Every existing live entity link of the account is removed before the links are
              // recreated from the entity parameter, so the request's list replaces the old one.
              // Example: links to E1 and E2 with entity "E2:E3" leave links to E2 and E3.
              final List<EntityAccount> entityAccounts = EntityAccountSet.retrieveEntitiesFromEntityAccount(Integer.parseInt(accountId));
              // Deletion of existing mappings
              for (EntityAccount entityAccount : entityAccounts) {
                  entityAccount.deletePrevious();
              }

              if (StringUtils.isNotEmpty(entityAbbvName)) {
                  // Arrays.asList gives a fixed-size view of the split names; split has already
                  // dropped any trailing empty segments.
                  final List entLst = Arrays.asList(entityAbbvName.split(":"));
                  for (int i = 0; i < entLst.size(); i++) {

                      // The entity lookup is restricted to the user's company by passing its id.
                      entities.add(Entity.retrieveFromAbbvName(entLst.get(i).toString(), gtpCompany.getIdAsString()));
                  }
                  for(Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext();){


                      final Entity entity = (Entity) entitiesIterator.next();
                      final EntityAccount entityAccount = new EntityAccount();
                      entityAccount.getAccount_id().setValue(accountSet.getAccount().getAccount_id().getValue());
                      entityAccount.getEntity_id().setValue(entity.getEntity_id().getValue());
                      entityAccount.getReference().setValue(reference);
                      entityAccount.saveIntoDB();
                  }
              }

          } else if (accountTnx.getTnx_type_code().getValue().equals("12")) {
				// Delete the account and its links
                  accountSet.delete();
                  // The account id is read from the in-memory account after the delete, so the
                  // entity links can still be found and removed.
                  List<EntityAccount> entityAccounts = EntityAccountSet.retrieveEntitiesFromEntityAccount(accountSet.getAccount().getAccount_id().getValue());
                  for (EntityAccount entityAccount : entityAccounts) {
                      entityAccount.deletePrevious();
                  }

                  // The customer link is looked up by account id and company id and then removed.
                  // After that, UserAccountTools.deleteUserAccounts drops the user-level links to
                  // the account.
                  final CustomerAccount customerAccount = new CustomerAccount();

                  final BulkReferencesSet bulkReferencesSet = new BulkReferencesSet().add(new BulkReference("account_id",
                          accountId));
                  bulkReferencesSet.add(new BulkReference("customer_id",gtpCompany.getIdAsString()));

                  customerAccount.retrieveFromDB(bulkReferencesSet);

                  customerAccount.deletePrevious();

                  // Remove the user account links
                  UserAccountTools.deleteUserAccounts(accountId);
          }

          // Saves the tnx with the status and checker stamp set earlier. This happens for every
          // type, including types matched by neither branch.
          accountTnxSet.save();

			// Save the customer account transaction
			customerAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
			// The customer tnx loaded above is overwritten field by field from the approved tnx,
			// so both pending records show the same status and checker.
			customerAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
			customerAccountTnx.getCustomer_id().setValue(gtpCompany.getIdAsInteger());
			customerAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
			customerAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
			customerAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
			customerAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
			customerAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
			customerAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
			customerAccountTnx.getReference().setValue(reference);

			customerAccountTnx.saveIntoDB();

			// Replace the entity account transactions

          final List<EntityAccountTnx> entityAccountsTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(Integer.parseInt(accountId), accountTnx.getTnx_id().getValue());
          // Entity tnx rows for this account and tnx are deleted and rebuilt from the entities
          // list. For a deletion, or when the entity parameter is empty, the list is empty and no
          // rows are recreated.
          for (EntityAccountTnx entityAccountTnx : entityAccountsTnx) {
              entityAccountTnx.deletePrevious();
          }


          if (!entities.isEmpty()) {

              for(Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext();){

                  final Entity entity = (Entity) entitiesIterator.next();

                  final EntityAccountTnx entityAccountTnx = new EntityAccountTnx();

                  final BulkReferencesSet entityAccountTnxrefeRencesSet = new BulkReferencesSet().add(new BulkReference("account_id",
                          accountId));
                  entityAccountTnxrefeRencesSet.add(new BulkReference("tnx_id",tnxId));
                  entityAccountTnxrefeRencesSet.add(new BulkReference("entity_id",entity.getEntity_id().getStringValue()));

                  // Each entity tnx is loaded by account, tnx and entity id before its fields are
                  // overwritten, so any existing record with that key is the one that gets
                  // updated.
                  entityAccountTnx.retrieveFromDB(entityAccountTnxrefeRencesSet);

                  entityAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
                  entityAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
                  entityAccountTnx.getEntity_id().setValue(entity.getEntity_id().getValue());
                  entityAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
                  entityAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
                  entityAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
                  entityAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
                  entityAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
                  entityAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
                  entityAccountTnx.getReference().setValue(reference);

                  entityAccountTnx.saveIntoDB();
              }
		}

          // The commit happens before the audit context is set and the success message is built.
          PoolBrokerService.commitTransaction();
          Audit.updateContext(data, accountSet.getAccount());

          // The first argument becomes the label followed by the account number in parentheses;
          // e.g. label "External Accounts" and number 12345 give "External Accounts (12345)".
          args[0] = new StringBuilder(Localization.getGTPString(language,
                  FEATURES_EXTERNAL_ACCOUNTS)).append(" (").append(
                  accountTnx.getAccount_no().getValue()).append(")").toString();

          content = new StringBuilder(MessageFormat.format(Localization.getGTPString(
                  language, "FEATURES_ACTION_OK"), args));
	} catch (final Exception e) {
		try {
			// Rollback errors are wrapped in a GTPException with the request data and otherwise
			// ignored, so the original failure still decides the returned message.
			PoolBrokerService.rollbackTransaction();
		} catch (final Exception ee) {
			new GTPException(data, ee.toString());
		}
		// The action-failed message uses the latest arguments, which carry the account number once
		// the tnx has been loaded.
		return new GTPException(data, "Approve Customer Entity", e).toECS(language, "FEATURES_ACTION_KO", args);
	}

      // content is reached only after the success path has assigned it; every failure has already
      // returned.
      return new ElementContainer(new ClearElement(content.toString()));
  }

  /**
   * Renders the checker's read-only view of a pending transaction. After the existence, access,
   * state and maker-checker checks, it builds XML from the company data, entity flags taken from
   * this tnx's entity links, the tnx itself, its encrypted reference and the customer references.
   * The XML is transformed in view mode with the CHECK menu, a master-view link, the process
   * timestamp and a security token. Nothing is written to the database.
   */
  public ElementContainer checkExternalAccountMC(final RunData data) {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final String operation = data.getParameters().getString("operation");

      // getString without a default returns null when the parameter is absent; the null check
      // below catches this for the account id and the tnx id.
      final String accountId = data.getParameters().getString("featureid");
      final String tnxId = data.getParameters().getString("tnxid");
      final String option = data.getParameters().getString("option");
      String companyAbbvName = user.getCompany();
      final boolean ismakerCheckerEnabledForCustomer = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
      StringBuilder xmlString = null;

      // Holds the entity ids linked to this tnx. contains(entId) boxes the int to an Integer, so
      // membership compares values.
      final List entityAccIdlst = new ArrayList();

      // There is no display value until the tnx is loaded, so early error messages show the label
      // without an account number.
      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, null);

      // External account ID or transaction ID is not known
      if (accountId == null || tnxId == null) {
          MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
          return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
      }
      // Retrieve External Account information
      AccountTnxSet accountTnxSet = null;
      AccountTnx accountTnx = null;

      try {
        // A failed company lookup is not caught separately; it ends in the outer catch with the
        // general form error.
        GTPCompany company = GTPSecurity.getCompany(user.getCompanyId());
        
        accountTnxSet = new AccountTnxSet();
          final boolean exists = accountTnxSet.retrieveAccountFromAccountId(accountId, tnxId);

          accountTnx = accountTnxSet.getAccountTnx();
        // An account that does not exist or that the user cannot access falls through to the else
        // branch at the end, which returns the not-found message.
        if (exists && validateCustomerIdList(data, accountId)) {

          if (accountTnx.isEmpty()) {
              MakerCheckerTools.LogException(this.getClass(),
                      "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                      user, operation);
              return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                      "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}
          args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountTnx.getAccount_no().getValue());


          final String tnxStatCode = accountTnx.getTnx_stat_code().getValue();
          final String tnxTypeCode = accountTnx.getTnx_type_code().getValue();
          final Integer makerId = accountTnx.getMaker_id().getValue();
          final Integer checkerId = accountTnx.getChecker_id().getValue();
          // check operation availability according to transaction status
          final boolean validOperation = MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode);
          if (!validOperation) {
              MakerCheckerTools.LogException(this.getClass(),
                      "ERROR_ACTION_NOT_IN_VALID_STATE", user,
                      operation);
              return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                      "ERROR_ACTION_NOT_IN_VALID_STATE")));
          }

          // Any exception from the same-user check is reported as an ACL retrieval failure with
          // the generic failure message.
          try {
              if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,
                      tnxTypeCode)) {
                  MakerCheckerTools.LogException(this.getClass(),
                          "MAKER_CHECKER_SAME_KO", user,
                          operation);

                  return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                          "MAKER_CHECKER_SAME_KO")));
              }
          } catch (final Exception e) {
              return new GTPException(data, "Unable to retrieve User ACL", e).toECS(language, FEATURES_KO);
          }

          // Check that maker and checker belong to the same company
          try {
              // Only GTPException is handled here; other exceptions reach the outer catch and
              // produce the general form error.
              if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                  MakerCheckerTools.LogException(this.getClass(),
                          "MAKER_CHECKER_SAME_COMPANY_KO",
                          user, operation);
                  return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                          "MAKER_CHECKER_SAME_COMPANY_KO")));
              }
          } catch (final GTPException e) {
              return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, FEATURES_KO);
          }

          // The XML buffer is created only after every check has passed, so the rejection paths
          // never build a document.
          xmlString = new StringBuilder();
          xmlString.append("<external_account>");
          xmlString.append("<company>").append(companyAbbvName).append("</company>");

          final List entityLst = Entity.retrieveFromCompany(company.getIdAsString());
          xmlString.append("<company_id>").append(company.getIdAsString()).append("</company_id>");
          // Integer.parseInt on featureid throws for a non-numeric id, and the outer catch turns
          // that into the general form error.
          final List entityAccTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(Integer.parseInt(accountId), tnxId);
          for (Iterator ite = entityAccTnx.iterator(); ite.hasNext();) {
              final EntityAccountTnx entAccTnx = (EntityAccountTnx) ite.next();
              entityAccIdlst.add(entAccTnx.getEntity_id().getValue());
          }
          final CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(company);
          final List custRefList = new ArrayList();
          custRefList.addAll(customerReferenceSet.getListOfCustomerReferences());

          // The entity list appears only when the tnx has at least one entity link, and then every
          // company entity is listed with flags. Example: a tnx linked to entity 7, in a company
          // with entities 7 and 9, shows 7 enabled and 9 not enabled. A tnx with no links shows no
          // entity list at all.
          if (entityAccTnx.size() != 0) {
              xmlString.append("<entities>");
              for (final Iterator ite1 = entityLst.iterator(); ite1.hasNext();) {
                  boolean isVerified = false;
                  final Entity entity = (Entity) ite1.next();
                  final String entAbbvNm = entity.getAbbv_name().getValue();
                  final int entId = entity.getEntity_id().getValue();
                  xmlString.append("<entity>");
                  xmlString.append("<entity_abbv_name>").append(ConvertTools.normalizeExportedXML(entAbbvNm))
                          .append("</entity_abbv_name>");
                  xmlString.append("<entity_id>").append(entId).append("</entity_id>");
                  for (int i = 0; i < custRefList.size(); i++) {
                      final CustomerReference reference = (CustomerReference) custRefList.get(i);
                      if (companyAbbvName.equals(reference.getCustomer_abbv_name())
                              && entity.getEntityReferences().contains(reference.getReference())) {
                          isVerified = true;
                          break;
                      }
                  }
                  // Unverified entities are marked both disabled and invalid. A verified entity is
                  // enabled only if its id is among the entity ids linked to this tnx.
                  if (!isVerified) {
                      xmlString.append("<is_enabled>").append(NOT_SET).append("</is_enabled>");
                      xmlString.append("<is_valid>").append(NOT_SET).append("</is_valid>");
                  } else {
                      if (entityAccIdlst.contains(entId)) {
                          xmlString.append("<is_enabled>").append("Y").append("</is_enabled>");
                      } else {
                          xmlString.append("<is_enabled>").append(NOT_SET).append("</is_enabled>");
                      }
                  }
                  xmlString.append("</entity>");

              }
              xmlString.append("</entities>");
          }

          // Generate the XML document
          xmlString.append(accountTnx.toXML(language));

          // The source of the reference depends on the transaction type. A deletion (type "12")
          // reads it from the live CustomerAccount, and any other type from the pending
          // CustomerAccountTnx for this tnx id. Either way Crypto encrypts it before it is
          // embedded.
          String reference = EMPTY;

          if ("12".equals(accountTnx.getTnx_type_code().getStringValue())) {
              final CustomerAccount customerAccount = new CustomerAccount();

              final BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id",
                      accountId));
              referencesSet.add(new BulkReference("customer_id", company.getIdAsString()));

              customerAccount.retrieveFromDB(referencesSet);

            reference = Crypto.encrypt(customerAccount.getRefence().getValue());

          } else {
              // For a creation or an update the reference is read from the pending customer tnx,
              // which is keyed by tnx id as well.
              final CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();

              final BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id",
                      accountId));

              referencesSet.add(new BulkReference("customer_id",company.getIdAsString()));
              referencesSet.add(new BulkReference("tnx_id",tnxId));

              customerAccountTnx.retrieveFromDB(referencesSet);

            reference = Crypto.encrypt(customerAccountTnx.getReference().getValue());

          }

        
          // The encrypted reference goes into its own element, after the tnx XML.
          xmlString.append("<external_acc_reference>").append(reference).append("</external_acc_reference>");
        
        xmlString.append(customerReferenceSet.toXML(user.getLanguage()));
          
          
          xmlString.append("</external_account>");

          // Populate the XSL parameters
          final Map dic = new HashMap();
          //	Generic parameters
          dic.put(COMPANY, companyAbbvName);
          dic.put("rundata", data);
          dic.put("displaymode", "view");
          dic.put("nextscreen", data.getScreen());
          dic.put("option", option);

          // The master-view link is built for the account id and company abbreviation, with an
          // empty third argument and "BANK_CUST_EXTERNAL_ACCOUNTS" as the last argument.
          final String masterLink = MakerCheckerTools.getMasterViewLink(accountId, companyAbbvName, EMPTY, "BANK_CUST_EXTERNAL_ACCOUNTS");
          dic.put("master_url", masterLink);

          // MakerCheckerTools chooses the menu items for the CHECK screen from the dual-control
          // flag and the tnx type and status.
          MakerCheckerTools.setMCMenuItems("CHECK", ismakerCheckerEnabledForCustomer, tnxTypeCode, tnxStatCode, dic);

          // Processing timestamp derived from the tnx, passed to the stylesheet as processdttm.
          dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(accountTnx));
          dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));

          Audit.updateContext(data, accountTnx);

          // Token generation and the encryption keys are wrapped so that a GTPException from
          // either returns the TOKEN_KO message instead of the general form error.
          try {
              dic.put("token",
                      SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
              SecurityUtils.populateDictionaryWithClientSideEncryptionKeys(data, dic,language);
          } catch (GTPException gtpException) {
              return new GTPException(data, "Check external account", gtpException).toECS(language, "TOKEN_KO", args);
          }

          Audit.updateContext(data, accountTnx);

		// Get the XSLT service and transform using the stylesheet
			try {
				// The transform has its own catch, so its failures are reported with the
				// check-account context.
				final XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
				final String content = xsltService
						.transform(new StreamSource(new StringReader(xmlString.toString())), PortalResources
								.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNT_URL), dic);
				return new ElementContainer(new ClearElement(content));
			} catch (final Exception e) {
				return new GTPException(data, "Check External Account ", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
			}

        } else {
            MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
                    operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                    "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
        }
      }  catch (final Exception gtpe) {
          // Any unexpected exception in the whole method, including lookups and number parsing,
          // becomes the general form error.
          return new GTPException(data, "Check Entity ", gtpe).toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }
  }

  /**
   * Handles a deletion request for a live account. With dual control, it first updates an earlier
   * returned tnx if tnxid names one. It then writes a pending deletion tnx (type "12", status
   * "02") with a customer tnx and one entity tnx per current entity link, and leaves live data
   * alone until approval. Without dual control it deletes the live account, its entity links, its
   * customer link and its user-account links at once. Both paths run in one database transaction.
   */
  public ElementContainer deleteExternalAccountMC(final RunData data) {
      
      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      String content = null;

      // tnxid is optional here; it only identifies an earlier returned tnx that this request
      // replaces.
      final String accountId = data.getParameters().getString("featureid", null);
      final String operation = data.getParameters().getString("operation");
      final String tnxId = data.getParameters().getString("tnxid", null);

      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS,
              accountId);

      // External Account ID is not known
      if (accountId == null) {
          // Only the account id is required; a missing tnx id is tolerated.
          MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
          return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
      }

      // Retrieve account information
      AccountSet accountSet = null;

      // The user's company id, captured during the lookup. It is the customer id of the pending
      // customer tnx and part of the key used to delete the live customer link.
      Integer tempCompId = null;

      try {
		final GTPCompany company = GTPSecurity.getCompany(user.getCompanyId());

		accountSet = new AccountSet();
		// The account lookup is scoped to the user's company id, and validateCustomerIdList checks
		// the account as well.
		final boolean exists = accountSet.retrieveAccountSetFromAccountId(accountId, company.getIdAsString());
          tempCompId = user.getCompanyId();
        if (!exists || !validateCustomerIdList(data, accountId)) {
            MakerCheckerTools.LogException(this.getClass(),
                    "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                    user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                    "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
          }
       }
      catch (final Exception e) {
          // Here a lookup exception returns the generic failure message rather than the not-found
          // message.
          MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
          return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
       }
      // Outside the try, accountSet is non-null because the lookup succeeded; the arguments now
      // carry the account number.
      args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountSet.getAccount().getAccount_no().getValue());

       final boolean ismakerCheckerEnabledForCustomer = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);

       try {
           // Begin the Transaction
           PoolBrokerService.beginTransaction();
           
           // In dual-control mode nothing live is deleted; the request becomes a pending deletion
           // for a checker.
           if (ismakerCheckerEnabledForCustomer) {

               String returnComments = null;
               final Timestamp time = new Timestamp(System.currentTimeMillis());

               AccountTnx returnedAccountTnx = null;

               // Failures while loading the earlier tnx are only logged. The tnx is then treated
               // as absent, and the deletion request still proceeds.
               try {
                   final AccountTnxSet returnedAccountTnxSet = new AccountTnxSet();

                   returnedAccountTnxSet.retrieveAccountFromAccountId(accountId, tnxId);

                   if (!returnedAccountTnxSet.getAccountTnx().isEmpty()) {
                       returnedAccountTnx = returnedAccountTnxSet.getAccountTnx();
                   }
               } catch (final Exception e) {
                   GTPException.log("Exception = ", e);
               }

               if (returnedAccountTnx != null) {
                   // Status "54", which revertExternalAccountMC writes for a RETURN_FEATURES
                   // operation, becomes "55". Any other status is kept, but the maker id and time
                   // are overwritten and saved in either case.
                   if ("54".equals(returnedAccountTnx.getTnx_stat_code().getValue())) {
                       returnedAccountTnx.getTnx_stat_code().setValue("55");
                   }
                   returnedAccountTnx.getMaker_id().setValue(new Integer(user.getId()));
                   returnedAccountTnx.getMaker_dttm().setValue(time);
                   // The earlier tnx's return comments are carried into the new deletion tnx and
                   // its entity tnx rows. They stay null when there was no earlier tnx.
                   returnComments = returnedAccountTnx.getReturn_comments().getValue();
                   returnedAccountTnx.saveIntoDB();
               }

               AccountTnxSet accountTnxSet = new AccountTnxSet();

               // The deletion tnx is derived from the live account set, so it carries the current
               // account data. It then gets a fresh id from TransactionIdGenerator.
               accountTnxSet = accountSet.retrieveTnxSetFromSet();
               final AccountTnx accountTnx = accountTnxSet.getAccountTnx();
               accountTnx.getAccount_id().setValue(new Integer(accountId));
               accountTnx.getMaker_id().setValue(new Integer(user.getId()));
               // Status "02" and type "12"; type "12" is the type approveExternalAccountMC handles
               // as a deletion.
               accountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
               accountTnx.getTnx_stat_code().setValue("02");
               accountTnx.getTnx_type_code().setValue("12");
               accountTnx.getMaker_dttm().setValue(time);
               accountTnx.getReturn_comments().setValue(returnComments);
               // Save into the database
               accountTnx.getBo_cust_number().setValue(accountSet.getAccount().getBo_cust_number()
                       .getStringValue());
               accountTnxSet.save();
               
               final CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();

               customerAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());

               // The customer id comes from the user's company id captured during the lookup.
               customerAccountTnx.getCustomer_id().setValue(tempCompId);
               customerAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getStringValue());
               customerAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
               customerAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
               customerAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
               customerAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());

               // The customer tnx reference is the live account's bo_cust_number, which approval
               // sets from the reference.
               customerAccountTnx.getReference().setValue(accountSet.getAccount().getBo_cust_number()
                       .getValue());

               customerAccountTnx.saveIntoDB();


               // One pending entity tnx is written per existing live entity link, copying that
               // link's reference, so the pending deletion records each link it covers.
               final List<EntityAccount> entityAccounts = EntityAccountSet.retrieveEntitiesFromEntityAccount(accountSet.getAccount().getAccount_id().getValue());

               for (EntityAccount entityAccount : entityAccounts) {
                   final EntityAccount entAcc = entityAccount;
                   final EntityAccountTnx entityAccountTnx = new EntityAccountTnx();
                   entityAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
                   entityAccountTnx.getEntity_id().setValue(entAcc.getEntity_id().getValue());
                   entityAccountTnx.getMaker_id().setValue(new Integer(user.getId()));
                   entityAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getStringValue());
                   entityAccountTnx.getTnx_stat_code().setValue("02");
                   entityAccountTnx.getTnx_type_code().setValue("12");
                   entityAccountTnx.getMaker_dttm().setValue(time);
                   entityAccountTnx.getReference().setValue(entAcc.getReference().getStringValue());
                   entityAccountTnx.getReturn_comments().setValue(returnComments);
                   entityAccountTnx.saveIntoDB();
               }

				// Audit
               Audit.updateContext(data, accountTnx);
           } else {
               // Immediate deletion, in this order, inside the open transaction: the account, then
               // its entity links, then the customer link for the user's company, and finally the
               // user-account links.
               accountSet.delete();
               List<EntityAccount> entityAccounts = EntityAccountSet.retrieveEntitiesFromEntityAccount(accountSet.getAccount().getAccount_id().getValue());
               for(EntityAccount entityAccount : entityAccounts){
                   entityAccount.deletePrevious();
               }


					final CustomerAccount customerAccount = new CustomerAccount();

               final BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id",
                       accountId));
					referencesSet.add(new BulkReference("customer_id", tempCompId.toString()));

               customerAccount.retrieveFromDB(referencesSet);
					customerAccount.deletePrevious();

					UserAccountTools.deleteUserAccounts(accountId);
				
				// Audit
				Audit.updateContext(data, accountSet.getAccount());
			}

          // Commit the transaction
          PoolBrokerService.commitTransaction();
        } catch (Exception e) {
            try {
                PoolBrokerService.rollbackTransaction();
            } catch (final Exception ee) {
                new GTPException(data, ee.toString());
            }
            return new GTPException(data, "Error deleting entity : deleteExternalAccountMC ", e).toECS(language, "FEATURES_ACTION_KO", args);
        }
        // MakerCheckerTools picks the success message key for this operation and dual-control
        // flag, and the message is formatted with the arguments holding the account number.
        final String successMessage = MakerCheckerTools.getSuccessMessage(operation, (ismakerCheckerEnabledForCustomer));

        content = (MessageFormat.format(Localization.getGTPString(language, successMessage), args));

        return new ElementContainer(new ClearElement(content));

	}


  /**
   * Renders the read-only view of a live account. The XML comes from the live account, the
   * company, the bank list, every company entity flagged by its live links, the encrypted
   * reference from the CustomerAccount row and the customer references. It is transformed with the
   * DISPLAY menu and a fixed option value. Nothing is written, and the account is put in the audit
   * context after a successful transform.
   */
  public ElementContainer displayExternalAccountMC(final RunData data) {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final String operation = data.getParameters().getString("operation");

      final String accountId = data.getParameters().getString("featureid", null);

      final String companyAbbvName = user.getCompany();

      final boolean ismakerCheckerEnabledForCustomer = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);

      boolean isVerified = false;

      // There is no display value in the arguments, so error messages show only the label.
      final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, null);
		// Account ID is not known
		if (accountId == null) {
			MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
		}
      final AccountSet accountSet = new AccountSet();
      GTPCompany company = null;
		// Retrieve account information
		try {
			// Both catch clauses below return the same not-found message, so any lookup failure
			// looks like a missing account.
			company = GTPSecurity.getCompany(user.getCompanyId());
			final boolean exists = accountSet.retrieveAccountSetFromAccountId(accountId, company.getIdAsString());
        if (!exists || !validateCustomerIdList(data, accountId)) {
            MakerCheckerTools.LogException(this.getClass(),
                    "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                    user, operation);
            return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                    "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
          }
      } catch (final GTPException e) {
          MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
                  operation);
          return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		} catch (final Exception e) {
          MakerCheckerTools.LogException(this.getClass(), "ERROR_ACTION_TRANSACTION_NOT_FOUND", user,
                  operation);
          return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                  "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
		}
      // External account XML generation (</external_account>)
		try {
          final Map dic = new HashMap();
          dic.put(NEXTSCREEN, data.getScreen());
          // The option is a fixed value here rather than the request's option parameter, which the
          // add and check forms pass through.
          dic.put("option", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC");
          dic.put("rundata", data);
          dic.put(IS_MAKER_CHECKER_MODE, ismakerCheckerEnabledForCustomer);
      // hide the 'Master View' link in popup window
      	dic.put("hideMasterViewLink", "true");
          // Null type and status codes are passed because a live account has no transaction state.
          MakerCheckerTools.setMCMenuItems("DISPLAY", ismakerCheckerEnabledForCustomer, null, null, dic);
          if (GTPSecurity.isGroupCustomer(user)) {
              dic.put("isMultiBank", "Y");
          } else {
              dic.put("isMultiBank", "N");
          }
          dic.put(COMPANY, companyAbbvName);
        StringBuilder xmlString = new StringBuilder();
        xmlString.append("<external_account>");
        // The live account XML comes first, followed by the company data and the bank list.
        xmlString.append(accountSet.getAccount().toXML(language));
        xmlString.append("<company>").append(companyAbbvName).append("</company>");
        xmlString.append("<company_id>").append(company.getIdAsString()).append("</company_id>");
        Utils.addBanks(xmlString, data);

        final List entityLst = Entity.retrieveFromCompany(company.getIdAsString());
        final CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(company);

        final List custRefList = new ArrayList();
        custRefList.addAll(customerReferenceSet.getListOfCustomerReferences());
        // Unlike the check view, entities are listed whenever the company has any, whether or not
        // links exist.
        if (entityLst.size() != 0) {
            xmlString.append("<entities>");
            for (final Iterator ite = entityLst.iterator(); ite.hasNext();) {
                isVerified = false;
                final Entity entity = (Entity) ite.next();
                final String entAbbvNm = entity.getAbbv_name().getValue();
                final int entId = entity.getEntity_id().getValue();
                xmlString.append("<entity>");
                xmlString.append("<entity_abbv_name>").append(ConvertTools.normalizeExportedXML(entAbbvNm))
                        .append("</entity_abbv_name>");
                xmlString.append("<entity_id>").append(entId).append("</entity_id>");
                for (int i = 0; i < custRefList.size(); i++) {
                    final CustomerReference reference = (CustomerReference) custRefList.get(i);
                    if (companyAbbvName.equals(reference.getCustomer_abbv_name())
                            && entity.getEntityReferences().contains(reference.getReference())) {
                        isVerified = true;
                        break;
                    }
                }
                if (!isVerified) {
                    xmlString.append("<is_enabled>").append(NOT_SET).append("</is_enabled>");
                    xmlString.append("<is_valid>").append(NOT_SET).append("</is_valid>");
                } else {
                    // The enabled status comes from the live entity links, with one
                    // EntityAccountSet.hasAccount call per verified entity.
                    if (EntityAccountSet.hasAccount(Integer.parseInt(accountId), entity)) {
                        xmlString.append("<is_enabled>").append("Y").append("</is_enabled>");
                    } else {
                        xmlString.append("<is_enabled>").append(NOT_SET).append("</is_enabled>");
                    }
                }
                xmlString.append("</entity>");

            }
            xmlString.append("</entities>");

        }

        // The reference is read from the CustomerAccount row keyed by account id and company id,
        // and is encrypted before it is embedded.
        CustomerAccount customerAccount = new CustomerAccount();

        final BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id",
                accountId));
        referencesSet.add(new BulkReference("customer_id", company.getIdAsString()));

        customerAccount.retrieveFromDB(referencesSet);

        final String reference = Crypto.encrypt(customerAccount.getRefence().getValue());

        xmlString.append("<external_acc_reference>").append(reference).append("</external_acc_reference>");
        xmlString.append(customerReferenceSet.toXML(user.getLanguage()));
        xmlString.append("</external_account>");

        final XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
        final String content = xsltService.transform(new StreamSource(new StringReader(xmlString.toString())),
                PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNT_URL), dic);



        Audit.updateContext(data, accountSet.getAccount());

        return new ElementContainer(new ClearElement(content));
      } catch (final Exception e) {
          // Any failure during XML building or the transform becomes the general form error.
          return new GTPException(data, "Display External Account: ", e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
      }

	}

  /**
   * Renders the edit form for a live account. The XML has the same content as the display view:
   * live account, company, banks, entities flagged by live links, encrypted reference and customer
   * references. The dictionary adds DRAFT_MODE "EXISTING", the IBAN validation settings, the
   * MODIFY menu and a security token. XML building and the transform sit in separate try blocks,
   * and their error messages include whatever XML was built so far.
   */
  public ElementContainer modifyExternalAccountMC(final RunData data) {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final String operation = data.getParameters().getString("operation");
      final String accountId = data.getParameters().getString("featureid", null);
      final String companyAbbvName = user.getCompany();
      final boolean ismakerCheckerEnabledForCustomer = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
      boolean isVerified = false;

      final StringBuilder xmlResult = new StringBuilder();
      final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountId);

      // External account ID is not known
		if (accountId == null) {
			MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
		}
      // Retrieve External Account information
      try {
        GTPCompany company ;
        AccountSet accountSet;
        
            // Any exception while loading the company or the account returns the TOKEN_KO message.
            try {
				company = GTPSecurity.getCompany(user.getCompanyId());
                // Retrieve account information
                accountSet = new AccountSet();
                final boolean exists = accountSet.retrieveAccountSetFromAccountId(accountId, company.getIdAsString());
                // A missing or inaccessible account returns the not-found message before any XML
                // is built.
                if (!exists || !validateCustomerIdList(data, accountId)) {
                    // Service Error
                    MakerCheckerTools.LogException(this.getClass(),
                            "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                            user, operation);
                    return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                            "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
				}

			} catch (final Exception e) {
                // Service Error
                MakerCheckerTools.LogException(this.getClass(), "TOKEN_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "TOKEN_KO")));
            }

			// External account XML generation (</external_account>)
          xmlResult.append("<external_account>");
          xmlResult.append(accountSet.getAccount().toXML(language));
          xmlResult.append("<company>").append(companyAbbvName).append("</company>");
          xmlResult.append("<company_id>").append(company.getIdAsString()).append("</company_id>");
          Utils.addBanks(xmlResult, data);

          final List entityLst = Entity.retrieveFromCompany(company.getIdAsString());
          final CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(company);
          final List custRefList = new ArrayList();
          custRefList.addAll(customerReferenceSet.getListOfCustomerReferences());

          if (entityLst.size() != 0) {
              xmlResult.append("<entities>");
              for (final Iterator ite = entityLst.iterator(); ite.hasNext();) {
                  isVerified = false;
                  final Entity entity = (Entity) ite.next();
                  final String entAbbvNm = entity.getAbbv_name().getValue();
                  final int entId = entity.getEntity_id().getValue();
                  xmlResult.append("<entity>");
                  xmlResult.append("<entity_abbv_name>").append(ConvertTools.normalizeExportedXML(entAbbvNm))
                          .append("</entity_abbv_name>");
                  xmlResult.append("<entity_id>").append(entId).append("</entity_id>");
                  for (int i = 0; i < custRefList.size(); i++) {
                      final CustomerReference reference = (CustomerReference) custRefList.get(i);
                      if (companyAbbvName.equals(reference.getCustomer_abbv_name())
                              && entity.getEntityReferences().contains(reference.getReference())) {
                          isVerified = true;
                          break;
                      }
                  }
                  if (!isVerified) {
                      xmlResult.append("<is_enabled>").append(NOT_SET).append("</is_enabled>");
                      xmlResult.append("<is_valid>").append(NOT_SET).append("</is_valid>");
                  } else {
                      // As in the display view, a verified entity is enabled when a live link
                      // between it and this account exists.
                      if (EntityAccountSet.hasAccount(Integer.parseInt(accountId), entity)) {
                          xmlResult.append("<is_enabled>").append("Y").append("</is_enabled>");
                      } else {
                          xmlResult.append("<is_enabled>").append(NOT_SET).append("</is_enabled>");
                      }
                  }
                  xmlResult.append("</entity>");

              }
              xmlResult.append("</entities>");

          }


          // The reference comes from the live customer link for the company and is encrypted with
          // Crypto.
          final CustomerAccount customerAccount = new CustomerAccount();

          final BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id",
                  accountId));
          referencesSet.add(new BulkReference("customer_id", company.getIdAsString()));

          customerAccount.retrieveFromDB(referencesSet);

        final String reference = Crypto.encrypt(customerAccount.getRefence().getValue());

          xmlResult.append("<external_acc_reference>").append(reference).append("</external_acc_reference>");
        xmlResult.append(customerReferenceSet.toXML(user.getLanguage()));

        xmlResult.append("</external_account>");

        // The account is put in the audit context before the transform, so this happens even if
        // the transform later fails.
        Audit.updateContext(data, accountSet.getAccount());
      } catch (final Exception e) {
          // The error context is "??" when nothing has been appended yet, and the partial XML
          // otherwise; e.g. a failure during entity retrieval reports the XML built up to the bank
          // list.
          final String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
          return new GTPException(data, "Modify Entity: " + context, e).toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
      final Map dic = new HashMap();

		try {
          dic.put("rundata", data);
          dic.put(NEXTSCREEN, data.getScreen());
          // Tells the stylesheet that the form edits an existing account.
          dic.put(DRAFT_MODE, "EXISTING");
			dic.put("option", "ENTITY_EXT_ACCOUNT_MAINTENANCE_MC");
			dic.put(COMPANY, companyAbbvName);
			// The IBAN validation pattern and switch from DefaultResourceProvider go to the
			// stylesheet; the add and modify-returned forms pass the same pair.
			dic.put("ibanAccountValidationRegex", DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_REGEX);
			dic.put("ibanAccountValidationEnabled", DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_ENABLED);

			// A live record has no tnx codes, so the menu items depend only on the MODIFY screen
			// and the dual-control flag.
			MakerCheckerTools.setMCMenuItems("MODIFY", ismakerCheckerEnabledForCustomer, null, null, dic);
			
          dic.put("token",
                  SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));
          if (GTPSecurity.isGroupCustomer(user)) {
              dic.put("isMultiBank", "Y");
          } else {
              dic.put("isMultiBank", "N");
          }

          final XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
          final String content = xsltService.transform(new StreamSource(new StringReader(xmlResult.toString())),
                  PortalResources.getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNT_URL), dic);

          return new ElementContainer(new ClearElement(content));
		} catch (final Exception e) {
			// Transform failures also include the built XML, here prefixed with the modify-account
			// context.
			final String context = (xmlResult.length() == 0) ? "??" : xmlResult.toString();
            return new GTPException(data, new StringBuilder("Modify External Account: ").append(context).toString(), e)
                    .toECS(language, "ERROR_MSG_GLOGAL_FORM");
        }
    }

  /**
   * Renders the edit form for a pending transaction that was sent back to its maker. After the
   * state and maker-checker checks, it builds XML from the company data, the tnx, entities flagged
   * by this tnx's links, the encrypted reference and the customer references. The XML is
   * transformed with the MODIFY_RETURN menu, the process timestamp and a token. When the tnx has
   * no entity links and no entity parameter was sent, every company entity is listed unselected
   * instead.
   */
  public ElementContainer modifyReturnedExternalAccountMC(final RunData data) {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final String operation = data.getParameters().getString("operation");

      final String tnxId = data.getParameters().getString("tnxid", null);
      final String companyAbbvName = user.getCompany();
      final String option = data.getParameters().getString("option");
      // Echoed back to the stylesheet. When it is empty, the unselected entity list below is
      // allowed.
      final String entityAbbvName = data.getParameters().getString(ENTITY,"");
      final boolean ismakerCheckerEnabledForCustomer = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);

      boolean isVerified = false;

      // Only tnxid is required below; featureid is read but not checked for null here.
      final String accountId = data.getParameters().getString("featureid", null);
      // Holds the entity ids linked to this tnx and decides which entities are marked enabled.
      final List entityAccIdlst = new ArrayList();

      final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, null);
      // transaction ID was not found on request object
      if (tnxId == null) {
          MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
          return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
      }
      // Retrieve External Account information
      final StringBuilder xmlResult = new StringBuilder();
      try {
        GTPCompany company ;
        try {
			// A failed company lookup returns the company error rather than the generic failure
			// message.
			company = GTPSecurity.getCompany(user.getCompanyId());
		} catch (final Exception e) {
            MakerCheckerTools.LogException(this.getClass(), "FEATURES_COMPANY_KO", user, operation);
			return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_COMPANY_KO")));
		}
        AccountTnxSet accountTnxSet = new AccountTnxSet();
        // The found flag is not kept; the null and emptiness test below decides whether the tnx
        // exists.
        accountTnxSet.retrieveAccountFromAccountId(accountId, tnxId);
          AccountTnx accountTnx = null;
        accountTnx = accountTnxSet.getAccountTnx();
        // The tnx must be present, non-empty and on an account the user may access; otherwise the
        // else branch returns the not-found message.
        if (accountTnx != null && !accountTnx.isEmpty() && validateCustomerIdList(data, accountId)) {

          final String tnxStatCode = accountTnx.getTnx_stat_code().getStringValue();
          final String tnxTypeCode = accountTnx.getTnx_type_code().getStringValue();
          final Integer makerId = accountTnx.getMaker_id().getValue();
          final Integer checkerId = accountTnx.getChecker_id().getValue();
          // check operation availability according to transaction status
          final boolean validOperation = MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode);
          if (!validOperation) {
              MakerCheckerTools.LogException(this.getClass(),
                      "ERROR_ACTION_NOT_IN_VALID_STATE", user,
                      operation);
              return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                      "ERROR_ACTION_NOT_IN_VALID_STATE")));
          }

          try {
              if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,
                      tnxTypeCode)) {
                  MakerCheckerTools.LogException(this.getClass(),
                          "MAKER_CHECKER_SAME_KO", user,
                          operation);
                  return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                          "MAKER_CHECKER_SAME_KO")));
              }
          } catch (final Exception e) {
              // Any exception from the same-user check returns the generic failure message.
              return new GTPException(data, "Unable to retrieve External account", e).toECS(language, FEATURES_KO);
          }

          // Check that maker and checker belong to the same company
          try {
              if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                  MakerCheckerTools.LogException(this.getClass(),
                          "MAKER_CHECKER_SAME_COMPANY_KO",
                          user, operation);
                  return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                          "MAKER_CHECKER_SAME_COMPANY_KO")));
              }
          } catch (final GTPException e) {
              return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, FEATURES_KO);
          }

          xmlResult.append("<external_account>");
			// Generate XML document (</external_account>)
          xmlResult.append("<company>").append(companyAbbvName).append("</company>");
          xmlResult.append(accountTnx.toXML(language));
          xmlResult.append("<company_id>").append(company.getIdAsString()).append("</company_id>");

          final List entityLst = Entity.retrieveFromCompany(company.getIdAsString());

          // Integer.parseInt on featureid throws for an absent or non-numeric value, and the outer
          // catch then returns the action-failed message.
          final List entityAccTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(Integer.parseInt(accountId), tnxId);
          for (Iterator ite = entityAccTnx.iterator(); ite.hasNext();) {
              final EntityAccountTnx entAccTnx = (EntityAccountTnx) ite.next();
              entityAccIdlst.add(entAccTnx.getEntity_id().getValue());
          }
          final CustomerReferenceSet customerReferenceSet = GTPSecurity.getReferences(company);
          final List custRefList = new ArrayList();
          custRefList.addAll(customerReferenceSet.getListOfCustomerReferences());
          // Entities are listed with flags only when the tnx has links. The fallback block below
          // covers the no-link case, so at most one entities element is written.
          if (entityAccTnx.size() != 0) {
              xmlResult.append("<entities>");

              for (final Iterator ite = entityLst.iterator(); ite.hasNext();) {
                  isVerified = false;
                  final Entity entity = (Entity) ite.next();
                  final String entAbbvNm = entity.getAbbv_name().getValue();
                  final int entId = entity.getEntity_id().getValue();
                  xmlResult.append("<entity>");
                  xmlResult.append("<entity_abbv_name>").append(ConvertTools.normalizeExportedXML(entAbbvNm))
                          .append("</entity_abbv_name>");
                  xmlResult.append("<entity_id>").append(entId).append("</entity_id>");
                  for (int i = 0; i < custRefList.size(); i++) {
                      final CustomerReference reference = (CustomerReference) custRefList.get(i);
                      if (companyAbbvName.equals(reference.getCustomer_abbv_name())
                              && entity.getEntityReferences().contains(reference.getReference())) {
                          isVerified = true;
                          break;
                      }
                  }
                  if (!isVerified) {
                      xmlResult.append("<is_enabled>").append(NOT_SET).append("</is_enabled>");
                      xmlResult.append("<is_valid>").append(NOT_SET).append("</is_valid>");
                  } else {
                      if (entityAccIdlst.contains(entId)) {
                          xmlResult.append("<is_enabled>").append("Y").append("</is_enabled>");
                      } else {
                          xmlResult.append("<is_enabled>").append(NOT_SET).append("</is_enabled>");
                      }
                  }
                  xmlResult.append("</entity>");

              }
              xmlResult.append("</entities>");
          }
          // Fallback for a tnx with no entity links, when no entity parameter was sent and the
          // company has entities. Every entity is listed with is_enabled=N and no validity check.
          // Example: company entities E1 and E2 with no links give two unselected entries.
          if (("").equals(entityAbbvName) && entityAccTnx.size() == 0 && !entityLst.isEmpty()) {
              xmlResult.append("<entities>");
              for (final Iterator ite = entityLst.iterator(); ite.hasNext();) {
                  isVerified = false;
                  final Entity entity = (Entity) ite.next();
                  final String entAbbvNm = entity.getAbbv_name().getValue();
                  final int entId = entity.getEntity_id().getValue();
                  xmlResult.append("<entity>");
                  xmlResult.append("<entity_abbv_name>").append(ConvertTools.normalizeExportedXML(entAbbvNm))
                          .append("</entity_abbv_name>");
                  xmlResult.append("<entity_id>").append(entId).append("</entity_id>");
                  xmlResult.append("<is_enabled>").append(NOT_SET).append("</is_enabled>");
                  xmlResult.append("</entity>");
              }
              xmlResult.append("</entities>");
          }

          String reference = EMPTY;

          // The same reference rule as the check view applies: a deletion reads the live
          // CustomerAccount and other types read the pending CustomerAccountTnx for this tnx id.
          // The value is then encrypted.
          if ("12".equals(accountTnx.getTnx_type_code().getStringValue())) {
              final CustomerAccount customerAccount = new CustomerAccount();

              final BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id",
                      accountId));
              referencesSet.add(new BulkReference("customer_id", company.getIdAsString()));

              customerAccount.retrieveFromDB(referencesSet);

            reference = Crypto.encrypt(customerAccount.getRefence().getValue());

          } else {
              final CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();

              final BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id",
                      accountId));

              referencesSet.add(new BulkReference("customer_id",company.getIdAsString()));
              referencesSet.add(new BulkReference("tnx_id",tnxId));

              customerAccountTnx.retrieveFromDB(referencesSet);

            reference = Crypto.encrypt(customerAccountTnx.getReference().getValue());

          }


          xmlResult.append("<external_acc_reference>").append(reference).append("</external_acc_reference>");
        xmlResult.append(customerReferenceSet.toXML(user.getLanguage()));

        xmlResult.append("</external_account>");

			final Map dic = new HashMap();
          dic.put("rundata", data);
          dic.put(NEXTSCREEN, data.getScreen());
          dic.put("option", option);
          // The company parameter here is the company record's abbreviation, while the XML uses
          // the user's company name.
          dic.put(COMPANY, company.getAbbv_name());
          dic.put("entity", entityAbbvName);
			dic.put("ibanAccountValidationRegex", DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_REGEX);
			dic.put("ibanAccountValidationEnabled", DefaultResourceProvider.IBAN_ACCOUNTNUMBER_VALIDATION_ENABLED);

          // The MODIFY_RETURN menu items depend on the dual-control flag and the tnx type and
          // status.
          MakerCheckerTools.setMCMenuItems("MODIFY_RETURN", ismakerCheckerEnabledForCustomer, tnxTypeCode, tnxStatCode, dic);

          dic.put("token", SecurityUtils.generateSecurityToken(user.getCompany_abbv_name() + user.getIdAsString(), data));

          dic.put("processdttm", MakerCheckerTools.getPorcessDTTM(accountTnx));

			// Audit
          Audit.updateContext(data, accountTnxSet.getAccountTnx());

          final XSLTService xsltService = (XSLTService) TurbineServices.getInstance().getService("XSLTService");
          final StreamSource streamSource = new StreamSource(new StringReader(xmlResult.toString()));
          final String content = xsltService.transform(streamSource, PortalResources
                  .getResource(URLAliasesResourceProvider.STYLESHEET_SY_EXTERNAL_ACCOUNT_URL), dic);

            return new ElementContainer(new ClearElement(content));
          } else {
              // Transactions that are absent, empty or inaccessible all end here.
              MakerCheckerTools.LogException(this.getClass(),
                      "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                      user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                      "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
			}


      } catch (final GTPException e) {
          // Both catch clauses return the action-failed message with the label-only arguments.
          return new GTPException(data, "Modify Returned External Account", e).toECS(language, "FEATURES_ACTION_KO", args);
        } catch (final Exception e) {
          return new GTPException(data, "Modify Returned External Account", e).toECS(language, "FEATURES_ACTION_KO", args);
        }

      
  }


  /**
   * Checker rejection or return of a pending transaction. After the existence, access, state and
   * maker-checker checks, it stamps the checker and sets a new status. RETURN_FEATURES gets "54"
   * and copies return comments from transactiondata; other operations get "52". It then saves the
   * tnx, copies the new state into the customer tnx and rebuilds the entity tnx rows from the
   * entity parameter. Live account data is not touched, and all writes share one database
   * transaction.
   */
  public ElementContainer revertExternalAccountMC(final RunData data) {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final String operation = data.getParameters().getString("operation");

      final String accountId = data.getParameters().getString("featureid", null);
      final String tnxId = data.getParameters().getString("tnxid", null);
      // Entity abbreviations to keep on the tnx. It is empty by default, which leaves the tnx
      // without entity links.
      final String entityAbbvName = data.getParameters().getString(ENTITY,"");
      final List entities = new ArrayList();

      // args is final, but its elements are replaced on success with the label and the account
      // number.
      final Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountId);

      // External Account ID is not known
      if (accountId == null || tnxId == null) {
          MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
          return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
      }

      AccountTnxSet accountTnxSet = null;

      try {
		// Retrieve account(s) tnx information
		try {
				accountTnxSet = new AccountTnxSet();
				// A loading exception, a missing pair and an account outside the user's reach all
				// return the not-found message.
				final boolean exists = accountTnxSet.retrieveAccountFromAccountId(accountId, tnxId);

				if (!exists || !validateCustomerIdList(data, accountId)) {
                MakerCheckerTools.LogException(this.getClass(),
                        "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                        user, operation);
                return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                        "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
              }
          } catch (final Exception e) {
              MakerCheckerTools.LogException(this.getClass(),
                      "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                      user, operation);
              return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                      "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
          }
			final AccountTnx accountTnx = accountTnxSet.getAccountTnx();
          if (accountTnx.isEmpty()) {
              MakerCheckerTools.LogException(this.getClass(),
                      "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                      user, operation);
				return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                        "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
          }
          final String tnxStatCode = accountTnx.getTnx_stat_code().getStringValue();
			final String tnxTypeCode = accountTnx.getTnx_type_code().getStringValue();
          final Integer makerId = accountTnx.getMaker_id().getValue();
			final Integer checkerId = accountTnx.getChecker_id().getValue();
			// check operation availability according to transaction status
          final boolean validOperation = MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode);

			// isValidOperation decides, from the operation, the status and the type, whether a
			// revert or return is allowed at this point.
			if (!validOperation) {
              MakerCheckerTools.LogException(this.getClass(),
                      "ERROR_ACTION_NOT_IN_VALID_STATE", user,
					operation);
                  return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                        "ERROR_ACTION_NOT_IN_VALID_STATE")));
              }

				// Any exception from the same-user check returns the generic failure message.
				try {
              if (MakerCheckerTools.isMakerCheckerSame(data, operation, makerId, checkerId, tnxStatCode,
                      tnxTypeCode)) {
                  MakerCheckerTools.LogException(this.getClass(),
                          "MAKER_CHECKER_SAME_KO", user,
					operation);
                  return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_KO")));
                }
			} catch (final Exception e) {
                  return new GTPException(data, "Unable to retrieve User ACL", e).toECS(language, FEATURES_KO);
				}

				// Check that maker and checker belong to the same company
				try {
              if (!MakerCheckerTools.isMakerCheckerCompanySame(data, operation, makerId, checkerId)) {
                  MakerCheckerTools.LogException(this.getClass(),
                          "MAKER_CHECKER_SAME_COMPANY_KO",
                          user, operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "MAKER_CHECKER_SAME_COMPANY_KO")));
                }
          } catch (final GTPException e) {
              return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, FEATURES_KO);
          }

          // Every write from here on is in one database transaction, and the outer catch attempts
          // a rollback of it.
          PoolBrokerService.beginTransaction();

          accountTnx.getChecker_id().setValue(new Integer(user.getId()));
          final Timestamp time = new Timestamp(System.currentTimeMillis());
          accountTnx.getChecker_dttm().setValue(time);

          // RETURN_FEATURES sends the tnx back to its maker with status "54", which
          // deleteExternalAccountMC and saveReturnedExternalAccountMC later handle. Every other
          // operation that reaches this point sets "52".
          if (operation.equals("RETURN_FEATURES")) {
              accountTnx.getTnx_stat_code().setValue("54");
              // transactiondata is parsed into a separate tnx set only to read the checker's
              // return comments; an absent parameter passes null to the constructor.
              final String xmlDocument = data.getParameters().getString("transactiondata", null);
              final AccountTnxSet accountTnxSetNew = new AccountTnxSet(xmlDocument, language);
              accountTnx.getReturn_comments().setValue(accountTnxSetNew.getAccountTnx().getReturn_comments().getValue());

          } else {
              accountTnx.getTnx_stat_code().setValue("52");
          }
          // The tnx is saved with its checker stamp, status and comments before the related
          // records are updated.
          accountTnxSet.save();
          final GTPCompany gtpCompany = GTPSecurity.getCompany(user.getCompanyId());

          // The pending customer tnx is loaded by account, tnx and company id. Its reference is
          // kept and reused for the rebuilt entity tnx rows.
          final CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();

          final BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id",
                  accountId));
          referencesSet.add(new BulkReference("tnx_id",tnxId));
          referencesSet.add(new BulkReference("customer_id",gtpCompany.getIdAsString()));

          customerAccountTnx.retrieveFromDB(referencesSet);

          final String reference = customerAccountTnx.getReference().getValue();
          customerAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
          customerAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
          customerAccountTnx.getCustomer_id().setValue(gtpCompany.getIdAsInteger());
          customerAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
          customerAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
          customerAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
          customerAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
          customerAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
          customerAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());

          customerAccountTnx.saveIntoDB();

          // Every entity tnx row of this tnx is removed, and rows are recreated only for the names
          // in the entity parameter. Example: rows for E1 and E2 with entity "E2" leave a single
          // row, for E2.
          final List<EntityAccountTnx> entityAccountsTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(accountTnx.getAccount_id().getValue().intValue(), accountTnx.getTnx_id().getValue());
          for(EntityAccountTnx entityAccountTnx : entityAccountsTnx){
              entityAccountTnx.deletePrevious();
          }


          if(StringUtils.isNotEmpty(entityAbbvName)){
              final List entLst = Arrays.asList(entityAbbvName.split(":"));
              for(int i=0;i < entLst.size(); i++){
                  entities.add(Entity.retrieveFromAbbvName(entLst.get(i).toString(), gtpCompany.getIdAsString()));
              }

              for(Iterator entitiesIterator = entities.iterator();entitiesIterator.hasNext(); ){
                  final Entity entity = (Entity) entitiesIterator.next();
                  // Each row is loaded by its key before its fields are set, then saved with the
                  // checker stamp and the new status.
                  final EntityAccountTnx entityAccountTnx = new EntityAccountTnx();
                  final BulkReferencesSet entityAccountTnxReferencesSet = new BulkReferencesSet().add(new BulkReference("account_id",accountId));
                  entityAccountTnxReferencesSet.add(new BulkReference("tnx_id",tnxId));
                  entityAccountTnxReferencesSet.add(new BulkReference("entity_id",entity.getEntity_id().getStringValue()));

                  entityAccountTnx.retrieveFromDB(entityAccountTnxReferencesSet);

                  entityAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
                  entityAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
                  entityAccountTnx.getEntity_id().setValue(entity.getEntity_id().getValue());
                  entityAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
                  entityAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
                  entityAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
                  entityAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
                  entityAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
                  entityAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
                  entityAccountTnx.getReference().setValue(reference);

                  entityAccountTnx.saveIntoDB();

              }
          }

          // Success arguments: the label followed by the account number in parentheses.
          args[0] = new StringBuilder(Localization.getGTPString(language,FEATURES_EXTERNAL_ACCOUNTS))
                  .append(" (").append(accountTnx.getAccount_no().getValue()).append(")").toString();

          // The tnx is set in the audit context before the commit.
          Audit.updateContext(data, accountTnx);

          PoolBrokerService.commitTransaction();
        } catch (Exception e) {
			// The failure is logged before the rollback attempt and then reported as action
			// failed.
			GTPException.log("Exception = ", e);
			try {
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
				new GTPException(data, ee.toString());
			}
			return new GTPException(data, "Revert External Account", e).toECS(language, "FEATURES_ACTION_KO", args);
        }

      return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
              "FEATURES_ACTION_OK"), args)));
      }

  /**
   * Maker save of changes to an existing live account, taken from the form XML in transactiondata.
   * After the entity-ownership, existence, access and duplicate checks, it decrypts the reference
   * embedded in the XML. With dual control it writes a pending update tnx (type "02") plus
   * customer and entity tnx rows. Without dual control the submitted data overwrites the live
   * account, customer link and entity links directly. The writes share one database transaction.
   */
  public ElementContainer saveExternalAccountMC(final RunData data) {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final String operation = data.getParameters().getString("operation",null);
      final String accountId = data.getParameters().getString("featureid", null);
      final String xmlString = data.getParameters().getString("transactiondata", null);
      final String companyType = "03";
      final String companyName = user.getCompany();
      final boolean ismakerCheckerEnabledForCustomer = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);
      final List entities = new ArrayList();

      Object[] args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountId);

		// Transaction data and account ID are required
      if (xmlString != null && accountId != null) {

		try {
              // There is no default, so the value is null when the parameter is absent;
              // StringUtils.isNotEmpty treats null as empty.
              final String entityAbbvName = data.getParameters().getString(ENTITY);

              if(StringUtils.isNotEmpty(entityAbbvName)){
                  // Colons are removed before the tests, so the checks see all names joined
                  // together. A failed company-ownership check throws a GTPException, which the
                  // outer catch turns into the action-failed message.
                  final String entity = entityAbbvName.replaceAll(":", "");
                  if(StringUtils.isNotEmpty(entity) && !"*".equals(entity) && !StringUtils.isAlphanumeric(entity)) {
                      if (!GTPSecurityCheck.isEntityBelongsToCompany(entity, Integer.toString(user.getCompanyId()))){
                          LOG.error("entityAbbvName has been modified");
                          throw new GTPException("entityAbbvName has been modified");
                      }
                  }
              }

              final AccountSet existingAccountSet = new AccountSet();
              GTPSecurity.getCompany(companyName, companyType);
			UserAccountSet userAccountSet = new UserAccountSet(user);
			userAccountSet.retrieveFromDB();
              // The lookup passes null instead of a company id, so access is decided by
              // validateCustomerIdList below.
              boolean exists = existingAccountSet.retrieveAccountSetFromAccountId(accountId, null);
              // The user's company id, used to resolve entity names.
              Integer tempCompId = user.getCompanyId();

              if (!exists || !validateCustomerIdList(data, accountId)) {
                  MakerCheckerTools.LogException(this.getClass(),
                          "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                          user, operation);
                  return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                          "ERROR_ACTION_TRANSACTION_NOT_FOUND"), args)));
              }

              final Account existingAccount = existingAccountSet.getAccount();

              // Check if the external account object has been retrieved
              if (existingAccount.isEmpty()) {
                  // An account that was found but has no data returns the generic failure message.
                  MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
                  return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
              }

            args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, existingAccount.getAccount_no().getValue());

			// Retrieve logged user company
            try {
				// The result is not kept; a failure here returns the company error.
				GTPSecurity.getCompany(user.getCompanyId());
			} catch (final Exception e) {
                  MakerCheckerTools.LogException(this.getClass(), "FEATURES_COMPANY_KO", user, operation);
				return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_COMPANY_KO")));
			}

              AccountTnxSet newExternalaccountTnxSet;
              AccountTnx newExternalaccountTnx = null;

              // The form XML is parsed into a tnx set only to read the new account number and ISO
              // code for the duplicate check and the message arguments.
              newExternalaccountTnxSet = new AccountTnxSet(xmlString, language);
              newExternalaccountTnx = newExternalaccountTnxSet.getAccountTnx();
              try {
                  // The check gets the new number, the ISO code and the existing account id. An
                  // exception inside it is wrapped and ignored, and the save continues as if no
                  // duplicate had been found.
                  final boolean dupAccIsTnx = Utils.checkDuplicateAccount(newExternalaccountTnx.getAccount_no().getStringValue(),
                          newExternalaccountTnx.getIso_code().getStringValue(),
                          Integer.parseInt(existingAccount.getAccount_id().getStringValue()));
                  if (dupAccIsTnx) {
                      new GTPException(data, "Sorry, the external account already exists with this account number for this bank");
                      Audit.updateContext(data, existingAccount);
                      return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                              "FEATURES_EXTERNAL_ACCOUNT_ALREADY_EXIST")));
                  }
              }catch(Exception ee){
                  new GTPException(ee);
              }
              args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, newExternalaccountTnx.getAccount_no().getValue());

              // A second parse of the same XML gives the tnx that is actually saved in
              // dual-control mode.
              final AccountTnxSet accountTnxSet = new AccountTnxSet(xmlString, language);
              final AccountTnx accountTnx = accountTnxSet.getAccountTnx();

              final Timestamp time = new Timestamp(System.currentTimeMillis());

              final String startStr = "<external_acc_reference>";
              final String endStr = "</external_acc_reference>";
              // The encrypted reference is cut from between the first opening and first closing
              // external_acc_reference tags. Example:
              // "...<external_acc_reference>XYZ</external_acc_reference>..." yields "XYZ", because
              // the 24-character opening tag is skipped. A missing closing tag makes indexOf
              // return -1 and substring throw, which ends in rollback and the action-failed
              // message.
              final String referenceXML = xmlString.substring(xmlString.indexOf(startStr) + startStr.length(), xmlString.indexOf(endStr));
              // Utils.decryptApplicantReference produces the plain reference stored in
              // bo_cust_number and in the customer and entity rows.
              final String reference = Utils.decryptApplicantReference(referenceXML);

              // Filled in either branch from the bank_abbv_name XML tag when that tag is
              // non-blank; otherwise Utils.getBankFromCustomerReference derives it from the
              // reference.
              String bank_abbv_name = EMPTY;

              PoolBrokerService.beginTransaction();

              // With dual control the live account stays unchanged, and a pending update tnx is
              // written for a checker.
              if (ismakerCheckerEnabledForCustomer) {
                  // Customer try to update Account, Save details into Tnx tables.
                  if (StringUtils.isNotBlank(Utils.extractXmlTagValue(xmlString, "bank_abbv_name"))) {
                      bank_abbv_name = Utils.extractXmlTagValue(xmlString, "bank_abbv_name");
                  } else {
                      bank_abbv_name = Utils.getBankFromCustomerReference(reference);
                  }
                  accountTnx.getBank_abbv_name().setValue(bank_abbv_name);

                  accountTnx.getMaker_id().setValue(new Integer(user.getId()));
                  // A fresh tnx id comes from TransactionIdGenerator, and MakerCheckerTools sets
                  // the status for the operation. The type is fixed to "02", one of the two types
                  // approval applies to live data.
                  accountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());

                  MakerCheckerTools.setStatusCodeForOperation(operation, accountTnx);
                  accountTnx.getTnx_type_code().setValue("02");
                  accountTnx.getMaker_dttm().setValue(time);
                  // The decrypted reference goes into bo_cust_number, and the tnx keeps the
                  // request's account id so that approval works on the existing account.
                  accountTnx.getBo_cust_number().setValue(reference);
                  accountTnx.getAccount_id().setValue(new Integer(accountId));
                  accountTnx.getActv_flag().setValue("Y");
                  accountTnxSet.save();

                  // Customer account pending update
                  final CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();

                  customerAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());

                  // The company is fetched again to set the customer id of the pending customer
                  // tnx.
                  final GTPCompany gtpCompany = GTPSecurity.getCompany(user.getCompanyId());
                  customerAccountTnx.getCustomer_id().setValue(gtpCompany.getIdAsInteger());
                  customerAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getStringValue());
                  customerAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
                  customerAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
                  customerAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
                  customerAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
                  customerAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
                  customerAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());

                  customerAccountTnx.getReference().setValue(reference);

                  customerAccountTnx.saveIntoDB();

					// With no entity parameter, every pending entity tnx row of the account is
					// removed. The one-argument lookup selects by account id only, not by this
					// tnx.
					if (!StringUtils.isNotEmpty(entityAbbvName)) {
						final List<EntityAccountTnx> entityAccountsTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(accountTnx.getAccount_id()
								.getValue().intValue());
						for (EntityAccountTnx entityAccountTnx : entityAccountsTnx) {
							entityAccountTnx.deletePrevious();
						}
					}

                  if(StringUtils.isNotEmpty(entityAbbvName)) {
                      final List entLst = Arrays.asList(entityAbbvName.split(":"));
                      for (int i = 0; i < entLst.size(); i++) {

                          // Empty names from doubled colons are skipped; e.g. "E1::E2" splits into
                          // E1, an empty string and E2, and only E1 and E2 are looked up.
                          if(StringUtils.isEmpty(entLst.get(i).toString()) ){
                              continue;
                          }
                          entities.add(Entity.retrieveFromAbbvName(entLst.get(i).toString(), tempCompId.toString()));

                      }

                      for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext(); ) {

                          final Entity entity = (Entity) entitiesIterator.next();
                          final EntityAccountTnx entityAccountTnx = new EntityAccountTnx();

                          entityAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
                          entityAccountTnx.getEntity_id().setValue(entity.getEntity_id().getValue());
                          entityAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
                          entityAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
                          entityAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
                          entityAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
                          entityAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
                          entityAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
                          entityAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
                          entityAccountTnx.getReference().setValue(reference);

                          entityAccountTnx.saveIntoDB();

                      }
                  }

                  Audit.updateContext(data, accountTnx, "Y", true);

              } else {

                  // Without dual control the submitted XML is written straight to the live
                  // account, with owner type "05", account type "01", active flag "Y" and branch
                  // code "00001" set here.
                  final AccountSet accountSet = new AccountSet(xmlString, language);
                  accountSet.getAccount().getOwner_type().setValue("05");
                  accountSet.getAccount().getAccount_type().setValue("01");
                  accountSet.getAccount().getActv_flag().setValue("Y");

                  if (StringUtils.isNotBlank(Utils.extractXmlTagValue(xmlString, "bank_abbv_name"))) {
                      bank_abbv_name = Utils.extractXmlTagValue(xmlString, "bank_abbv_name");
                  } else {
                      bank_abbv_name = Utils.getBankFromCustomerReference(reference);
                  }
                  accountSet.getAccount().getBank_abbv_name().setValue(bank_abbv_name);
                  accountSet.getAccount().getBrch_code().setValue("00001");

                  // The account id is forced to the request value, so the saved account carries
                  // the existing account's id.
                  accountSet.getAccount().getAccount_id().setValue(new Integer(accountId));
                  accountSet.getAccount().getBo_cust_number().setValue(reference);
                  // Save into the database
                  accountSet.save();

                  // A CustomerAccount holding the user's company id and the reference is saved for
                  // the account.
                  final CustomerAccount customerAccount = new CustomerAccount();

                  customerAccount.getAccount_id().setValue(accountSet.getAccount().getAccount_id().getValue());

                  final GTPCompany temp1 = GTPSecurity.getCompany(user.getCompanyId());
                  customerAccount.getCustomer_id().setValue(temp1.getIdAsInteger());

                  customerAccount.getRefence().setValue(reference);

                  customerAccount.saveIntoDB();

                  Audit.updateContext(data, customerAccount);
                  // Every existing live entity link is removed and the links are recreated from
                  // the entity parameter, so an empty parameter leaves the account without entity
                  // links.
                  List<EntityAccount> entityAccounts = EntityAccountSet.retrieveEntitiesFromEntityAccount(existingAccountSet.getAccount().getAccount_id().getValue());
                  for (EntityAccount entityAccount : entityAccounts) {
                      entityAccount.deletePrevious();
                  }

                  if(StringUtils.isNotEmpty(entityAbbvName)) {
                      final List entLst = Arrays.asList(entityAbbvName.split(":"));
                      for (int i = 0; i < entLst.size(); i++) {

                          if(StringUtils.isEmpty(entLst.get(i).toString()) ){
                              continue;
                          }
                          entities.add(Entity.retrieveFromAbbvName(entLst.get(i).toString(), tempCompId.toString()));

                      }

                      for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext(); ) {
                          final Entity entity = (Entity) entitiesIterator.next();
                          final EntityAccount entityAccount = new EntityAccount();

                          entityAccount.getAccount_id().setValue(accountSet.getAccount().getAccount_id().getValue());
                          entityAccount.getEntity_id().setValue(entity.getEntity_id().getValue());
                          entityAccount.getReference().setValue(reference);

                          entityAccount.saveIntoDB();
                          Audit.updateContext(data, entityAccount);
                      }
                  }
                  Audit.updateContext(data, accountSet.getAccount(), "Y", true);
              }

              // The commit covers the account, customer and entity writes of whichever branch ran.
              PoolBrokerService.commitTransaction();
              // The success message key depends on the operation and the dual-control flag, and
              // the arguments carry the new account number.
              return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language, MakerCheckerTools.getSuccessMessage(operation, ismakerCheckerEnabledForCustomer)), args)));
          }
          catch (Exception e) {
              // A rollback is attempted for any failure in the try, including failures raised
              // before beginTransaction such as the entity-ownership check. Rollback errors are
              // wrapped and ignored.
              try {
					PoolBrokerService.rollbackTransaction();
				} catch (final Exception ee) {
					new GTPException(data, ee.toString());
				}
				return new GTPException(data, "Error while modifying Entity", e).toECS(language, "FEATURES_ACTION_KO", args);
			}

      }else {
          
          // An absent transactiondata or featureid returns the generic failure message.
          MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
          return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
      }

}

  /**
   * Creates a new external account from the form XML. It rejects duplicates by account number and
   * ISO code, checks that the selected entities belong to the company, validates IBAN numbers when
   * the format is "02", and decrypts the reference embedded in the XML. With dual control it
   * writes a pending creation tnx (type "01") with customer and entity tnx rows; otherwise the
   * live Account, CustomerAccount and EntityAccount rows are written directly. The success message
   * carries the new account number.
   */
  public ElementContainer saveNewExternalAccountMC(final RunData data) {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();
      final ParameterParser parameters = data.getParameters();

      final String operation = parameters.getString("operation");
      final String companyName = user.getCompany();
      // The user's owner bank abbreviation. It is passed with the company id to the reference
      // lookup when REFERENCE_MULTI_BANK_DUPLICATE is on.
      final String bankAbbvName = user.getOwnerBankAbbvname();
      final String compId = String.valueOf(user.getCompanyId());
      String accountNumber = null;
      final List entities = new ArrayList();
      // Stays null until after the commit, so a failure in the save path formats the action-failed
      // message with null arguments.
      Object[] args = null;
      final String xmlString = data.getParameters().getString("transactiondata", null);
      // Null when the parameter is absent; isNotEmpty treats null as empty.
      final String entityAbbvName = data.getParameters().getString(ENTITY);

      GTPCompany company;

      if (xmlString != null && companyName != null) {
		try {
              company = GTPSecurity.getCompany(user.getCompanyId());
          } catch (final Exception e) {
              MakerCheckerTools.LogException(this.getClass(), "FEATURES_COMPANY_KO", user, operation);
              return new ElementContainer(new ClearElement(Localization.getGTPString(language, "FEATURES_COMPANY_KO")));
          }
          try {
              final AccountTnxSet externalaccountTnxSet = new AccountTnxSet(xmlString, language);
              final AccountTnx externalaccountTnx = externalaccountTnxSet.getAccountTnx();
              // Id 0 is passed because the account does not exist yet. An exception in this check
              // is wrapped and ignored, and creation continues.
              final boolean dupAccIsTnx = Utils.checkDuplicateAccount(externalaccountTnx.getAccount_no().getStringValue(),
                      externalaccountTnx.getIso_code().getStringValue(),
                      0);
              if (dupAccIsTnx) {
                  new GTPException(data, "Sorry, the external account already exists with this account number for this bank");
                  Audit.updateContext(data, externalaccountTnx);
                  return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                          "FEATURES_EXTERNAL_ACCOUNT_ALREADY_EXIST")));
              }
          }catch(Exception ee){
              new GTPException(ee);
          }

          try {
              // The same ownership rule as in the update save: colons are removed, and a failed
              // company check throws a GTPException that the catch below handles.
              if(StringUtils.isNotEmpty(entityAbbvName)){
                  final String entity = entityAbbvName.replaceAll(":", "");
                  if(StringUtils.isNotEmpty(entity) && !"*".equals(entity) && !StringUtils.isAlphanumeric(entity)) {
                      if (!GTPSecurityCheck.isEntityBelongsToCompany(entity, Integer.toString(user.getCompanyId()))){
                          LOG.error("entityAbbvName has been modified");
                          throw new GTPException("entityAbbvName has been modified");
                      }
                  }
              }
              final AccountTnxSet accountTnxSet =new AccountTnxSet(xmlString,language);
              final String branchCode = "00001";
              final String account = accountTnxSet.getAccountTnx().getAccount_no().getStringValue();
              final String country = accountTnxSet.getAccountTnx().getCountry().getStringValue();
              final String currency = accountTnxSet.getAccountTnx().getCur_code().getStringValue();
              // IBAN validation applies only when the tnx format is "02"; any other format, or a
              // null one, skips it.
              if(accountTnxSet.getAccountTnx() != null && accountTnxSet.getAccountTnx().getFormat() != null && accountTnxSet.getAccountTnx().getFormat().getValue() != null){
                  if("02".equals(accountTnxSet.getAccountTnx().getFormat().getValue()))
                  {
                      // Utils.isIBAN checks the number with branch code "00001", the country and
                      // the currency. A failure returns the generic failure message without saving
                      // anything.
                      if(!Utils.isIBAN(account, branchCode, country, currency)) {
                          LOG.info("IBAN Validation Failed.");
                          return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
                      }
                  }
              }
          }catch (GTPException e){
              // A GTPException from the entity or validation step returns the generic failure
              // message before any transaction has begun.
              new GTPException(e);
              return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
          }
          try {
              final String startStr = "<external_acc_reference>";
              final String endStr = "</external_acc_reference>";
              // The reference is cut from between the external_acc_reference tags, as in the
              // update save; a missing closing tag throws and ends in rollback.
              final String referenceXML = xmlString.substring(xmlString.indexOf(startStr) + startStr.length(), xmlString.indexOf(endStr));
              final String reference = Utils.decryptApplicantReference(referenceXML);

              String bank_abbv_name = EMPTY;

              PoolBrokerService.beginTransaction();
              // The dual-control flag is computed inside the try, so only this path uses it for
              // the success message.
              final boolean ismakerCheckerEnabledForCustomer = makerCheckerEnabled && CSFDualControlCheck.isDualControlEnabled(user);

              if(ismakerCheckerEnabledForCustomer) {
                  final AccountTnxSet accountTnxSet = new AccountTnxSet(xmlString, language);
                  final AccountTnx accountTnx = accountTnxSet.getAccountTnx();

                  // The new pending tnx gets a fresh tnx id, the maker stamp, branch code "00001"
                  // and type "01", one of the types approval applies to live data.
                  accountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());

                  final Timestamp time = new Timestamp(System.currentTimeMillis());

                  accountTnx.getMaker_dttm().setValue(time);
                  accountTnx.getMaker_id().setValue(new Integer(user.getId()));
                  accountTnx.getBrch_code().setValue("00001");
                  accountTnx.getTnx_type_code().setValue("01");

                  // Bank name resolution order: first a non-blank bank_abbv_name tag in the XML.
                  // Otherwise, when REFERENCE_MULTI_BANK_DUPLICATE is on, the reference is looked
                  // up together with the company id and the owner bank; if not, the reference is
                  // used alone.
                  if (StringUtils.isNotBlank(Utils.extractXmlTagValue(xmlString, "bank_abbv_name"))) {
                      bank_abbv_name = Utils.extractXmlTagValue(xmlString, "bank_abbv_name");
                  } else if (DefaultResourceProvider.REFERENCE_MULTI_BANK_DUPLICATE) {
                      bank_abbv_name = Utils.getBankFromCustomerReference(reference, compId, bankAbbvName);
                  } else {
                      bank_abbv_name = Utils.getBankFromCustomerReference(reference);
                  }

                  accountTnx.getBank_abbv_name().setValue(bank_abbv_name);
                  MakerCheckerTools.setStatusCodeForOperation(operation, accountTnx);
                  accountTnx.getActv_flag().setValue("Y");
                  // The account number is captured for the success message arguments.
                  accountNumber = accountTnx.getAccount_no().getValue();
                  // Saved directly with saveIntoDB on the tnx rather than through the tnx set.
                  accountTnx.saveIntoDB();

                  final CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();

                  customerAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());

                  // The company is reloaded for the customer id, and the reassigned value is also
                  // used for the entity lookups.
                  company = GTPSecurity.getCompany(user.getCompanyId());
                  customerAccountTnx.getCustomer_id().setValue(company.getIdAsInteger());
                  customerAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getStringValue());
                  customerAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
                  customerAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
                  customerAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
                  customerAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
                  customerAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
                  customerAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());

                  customerAccountTnx.getReference().setValue(reference);

                  customerAccountTnx.saveIntoDB();

                  Audit.updateContext(data, customerAccountTnx);
                  // Each colon-separated name is looked up in the user's company and gets one
                  // pending entity tnx row with the new tnx's stamp and the reference.
                  if (StringUtils.isNotEmpty(entityAbbvName)) {
                      final List entLst = Arrays.asList(entityAbbvName.split(":"));

                      for (int i = 0; i < entLst.size(); i++) {


                          entities.add(Entity.retrieveFromAbbvName(entLst.get(i).toString(), company.getIdAsString()));

                      }

                      for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext(); ) {

                          final Entity entity = (Entity) entitiesIterator.next();
                          final EntityAccountTnx entityAccountTnx = new EntityAccountTnx();

                          entityAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
                          entityAccountTnx.getEntity_id().setValue(entity.getEntity_id().getValue());
                          entityAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
                          entityAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
                          entityAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
                          entityAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
                          entityAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
                          entityAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
                          entityAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
                          entityAccountTnx.getReference().setValue(reference);

                          entityAccountTnx.saveIntoDB();

                      }
                  }

                  Audit.updateContext(data, accountTnx, "Y", true);
              }else{
                  // Without dual control the live account is built from the XML with owner type
                  // "05", account type "01", branch "00001" and active flag "Y". No account id is
                  // set before saving.
                  final AccountSet accountSet = new AccountSet(xmlString, language);
                  accountSet.getAccount().getOwner_type().setValue("05");
                  accountSet.getAccount().getAccount_type().setValue("01");
                  accountSet.getAccount().getBrch_code().setValue("00001");
                  accountSet.getAccount().getActv_flag().setValue("Y");

                  if (StringUtils.isNotBlank(Utils.extractXmlTagValue(xmlString, "bank_abbv_name"))) {
                      bank_abbv_name = Utils.extractXmlTagValue(xmlString, "bank_abbv_name");
                  } else if (DefaultResourceProvider.REFERENCE_MULTI_BANK_DUPLICATE) {
                      bank_abbv_name = Utils.getBankFromCustomerReference(reference, compId, bankAbbvName);
                  } else {
                      bank_abbv_name = Utils.getBankFromCustomerReference(reference);
                  }

                  accountSet.getAccount().getBank_abbv_name().setValue(bank_abbv_name);

                  accountNumber = accountSet.getAccount().getAccount_no().getValue();

                  // bo_cust_number holds the decrypted reference, as in the dual-control branch.
                  accountSet.getAccount().getBo_cust_number().setValue(reference);
                  // Save into the database
                  accountSet.save();

                  // The CustomerAccount uses the account id present on the account after the save.
                  final CustomerAccount customerAccount = new CustomerAccount();

                  customerAccount.getAccount_id().setValue(accountSet.getAccount().getAccount_id().getValue());

                  company = GTPSecurity.getCompany(user.getCompanyId());
                  customerAccount.getCustomer_id().setValue(company.getIdAsInteger());

                  customerAccount.getRefence().setValue(reference);

                  customerAccount.saveIntoDB();

                  Audit.updateContext(data, customerAccount);
                  if (StringUtils.isNotEmpty(entityAbbvName)) {
                      final List entLst = Arrays.asList(entityAbbvName.split(":"));

                      for (int i = 0; i < entLst.size(); i++) {

                          entities.add(Entity.retrieveFromAbbvName(entLst.get(i).toString(), company.getIdAsString()));

                      }

                      for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext(); ) {
                          final Entity entity = (Entity) entitiesIterator.next();
                          final EntityAccount entityAccount = new EntityAccount();

                          entityAccount.getAccount_id().setValue(accountSet.getAccount().getAccount_id().getValue());
                          entityAccount.getEntity_id().setValue(entity.getEntity_id().getValue());
                          entityAccount.getReference().setValue(reference);

                          entityAccount.saveIntoDB();

                          Audit.updateContext(data, entityAccount);
                      }
                  }
                  Audit.updateContext(data, accountSet.getAccount(), "Y", true);
              }
              // The arguments are built only after the commit, from the account number captured in
              // whichever branch ran.
              PoolBrokerService.commitTransaction();
              args = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS,
                      accountNumber);

              return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                      MakerCheckerTools.getSuccessMessage(operation, ismakerCheckerEnabledForCustomer)), args)));

    			} catch (final Exception gtpException) {
          			// Rollback failures are wrapped and ignored, and the action-failed message is
          			// formatted with the arguments, which are still null.
          			try {
					PoolBrokerService.rollbackTransaction();
				} catch (final Exception ee) {
					new GTPException(data, ee.toString());
				}
				return new GTPException(data, "ACTION_SAVE_STATIC_DATA_SUCCESSFUL", gtpException).toECS(language,
						"FEATURES_ACTION_KO", args);
			}
		}
        // Reached when transactiondata or the company name is absent.
        MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
        return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
	}


  /**
   * Maker resubmission of a returned transaction. After the existence, access, state, concurrency
   * and company-lock checks, it builds a new tnx from the submitted XML with a new tnx id, keeping
   * the old tnx's type code and return comments. After a duplicate check, one database transaction
   * saves the new tnx with an operation-dependent status and closes the old tnx with the user as
   * checker and status "56" or "55". The same transaction updates and creates the matching
   * customer and entity tnx rows.
   */
  public ElementContainer saveReturnedExternalAccountMC(final RunData data) {

      final GTPUser user = (GTPUser) data.getUser();
      final String language = user.getLanguage();

      final String operation = data.getParameters().getString("operation",null);
      final String xmlString = data.getParameters().getString("transactiondata", null);
      final String accountId = data.getParameters().getString("featureid", null);

        final String tnxId = data.getParameters().getString("tnxid", null);
        // Null when the parameter is absent; isNotEmpty treats null as empty.
        final String entityAbbvName = data.getParameters().getString(ENTITY, null);
        final List entities = new ArrayList();

        Object[] arguments = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, accountId);

        // Only transactiondata is required up front; featureid and tnxid are checked through the
        // lookup below.
        if (xmlString == null) {
            MakerCheckerTools.LogException(this.getClass(), FEATURES_KO, user, operation);
            return new ElementContainer(new ClearElement(Localization.getGTPString(language, FEATURES_KO)));
        }

        try {
            AccountTnxSet existingAccountTnxSet = new AccountTnxSet();
            final boolean exists = existingAccountTnxSet.retrieveAccountFromAccountId(accountId, tnxId);
            // The user's company id, used to resolve entity names.
            Integer tempCompId = user.getCompanyId();

            if (!exists || !validateCustomerIdList(data, accountId)) {
                MakerCheckerTools.LogException(this.getClass(),
                        "ERROR_ACTION_TRANSACTION_NOT_FOUND",
                        user, operation);
                return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                        "ERROR_ACTION_TRANSACTION_NOT_FOUND"), arguments)));
            }

            final GTPCompany gtpCompany = GTPSecurity.getCompany(user.getCompanyId());

              final AccountTnx existingAccountTnx = existingAccountTnxSet.getAccountTnx();
              // The arguments switch to the account number only for a non-empty tnx; an empty one
              // goes on to the state check with the id-based arguments.
              if (!existingAccountTnx.isEmpty()) {

                  arguments = MakerCheckerTools.getLocalizationArguments(language, operation,
                          FEATURES_EXTERNAL_ACCOUNTS,
                          existingAccountTnx.getAccount_no().getValue());
            }

              final String tnxStatCode = existingAccountTnx.getTnx_stat_code().getValue();
              final String tnxTypeCode = existingAccountTnx.getTnx_type_code().getValue();
              // The maker id feeds the company-lock check below.
              final Integer makerId = existingAccountTnx.getMaker_id().getValue();

              final boolean validOperation = MakerCheckerTools.isValidOperation(operation, tnxStatCode, tnxTypeCode);

              if (!validOperation) {
                  MakerCheckerTools.LogException(this.getClass(),
                          "ERROR_ACTION_NOT_IN_VALID_STATE",
                          user, operation);
                  return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                          "ERROR_ACTION_NOT_IN_VALID_STATE")));
            }

				// Check for update in another session
				try {
              // Detects a change to the tnx made in another session, using its maker and checker
              // timestamps.
              if (MakerCheckerTools.isAlreadyModified(data, existingAccountTnx.getMaker_dttm().getValue(),
                      existingAccountTnx.getChecker_dttm().getValue())) {
                  MakerCheckerTools.LogException(this.getClass(),
                          "ERROR_ACTION_CONCURRENT_MODIFICATION", user,
						operation);
					return new ElementContainer(new ClearElement(Localization.getGTPString(language,
                            "ERROR_ACTION_CONCURRENT_MODIFICATION")));
              }
                  } catch (final GTPException e) {
                      return new GTPException(data, "Save Extenal Account", e).toECS(language, FEATURES_KO);
				}

        try
        {
            // Proceeds only when MakerCheckerTools.isFeatureLockedBySameCompany accepts the maker
            // id for this user; a GTPException from it returns the generic failure message.
            if (!MakerCheckerTools.isFeatureLockedBySameCompany(makerId, user)) {
                MakerCheckerTools.LogException(this.getClass(),
                        "FEATURES_BELONG_KO", user, operation);
                        return new ElementContainer(new ClearElement(Localization
                                .getGTPString(language, "MAKER_CHECKER_LOCKED_BY_SAME_COMPANY_KO")));
                    }
                } catch (final GTPException e) {
                    return new GTPException(data, "Maker checker Approve: Maker or checker Unknown").toECS(language, FEATURES_KO);
                }


                final String startStr = "<external_acc_reference>";
                final String endStr = "</external_acc_reference>";
                // The reference is cut from between the first external_acc_reference tags and
                // decrypted; a missing closing tag throws and ends in rollback.
                final String referenceXML = xmlString.substring(xmlString.indexOf(startStr) + startStr.length(),
                        xmlString.indexOf(endStr));
                final String reference = Utils.decryptApplicantReference(referenceXML);

                // Build the new transaction from the submitted data
                final AccountSet accountSet = new AccountSet(xmlString, language);

                // The new tnx is derived from an AccountSet parsed from the submitted XML, so it
                // carries the edited account data.
                AccountTnxSet modifiedAccountTnxSet = new AccountTnxSet();
                modifiedAccountTnxSet = accountSet.retrieveTnxSetFromSet();
                final AccountTnx accountTnx = modifiedAccountTnxSet.getAccountTnx();

                accountTnx.getMaker_id().setValue(new Integer(user.getId()));

                final Timestamp time = new Timestamp(System.currentTimeMillis());
                accountTnx.getMaker_dttm().setValue(time);
                // The type code is copied from the returned tnx, so a resubmitted creation, update
                // or deletion keeps its type. The fresh tnx id keeps the new tnx separate from the
                // old one.
                accountTnx.getTnx_type_code().setValue(existingAccountTnx.getTnx_type_code().getValue());
                accountTnx.getTnx_id().setValue(TransactionIdGenerator.generate());
                // The old tnx's return comments object is reused, so the comments carry over to
                // the resubmission.
                accountTnx.setReturn_comments(existingAccountTnx.getReturn_comments());
                accountTnx.getAccount_id().setValue(new Integer(accountId));
                accountTnx.getOwner_type().setValue("05");
                accountSet.getAccount().getAccount_type().setValue("01");
                accountTnx.getBrch_code().setValue("00001");
                accountTnx.getActv_flag().setValue("Y");
                accountTnx.getBo_cust_number().setValue(reference);


            AccountTnxSet newExternalaccountTnxSet;
            AccountTnx newExternalaccountTnx = null;

            // Parsed again only for the duplicate check and the message arguments.
            newExternalaccountTnxSet = new AccountTnxSet(xmlString, language);
            newExternalaccountTnx = newExternalaccountTnxSet.getAccountTnx();
            // Duplicate check against the request's account id. An exception here is not caught
            // locally and reaches the outer catch.
            final boolean dupAccIsTnx = Utils.checkDuplicateAccount(newExternalaccountTnx.getAccount_no().getValue(),
                    newExternalaccountTnx.getIso_code().getStringValue(),
                    Integer.parseInt(accountTnx.getAccount_id().getStringValue()));
            if (dupAccIsTnx) {
                new GTPException(data, "Sorry, the external account already exists with this account number for this bank");
                Audit.updateContext(data, existingAccountTnx);
                return new ElementContainer(new ClearElement(Localization.getGTPString(language,"FEATURES_EXTERNAL_ACCOUNT_ALREADY_EXIST")));
            }

                arguments = MakerCheckerTools.getLocalizationArguments(language, operation, FEATURES_EXTERNAL_ACCOUNTS, newExternalaccountTnx.getAccount_no().getValue());

                // Every write below shares one database transaction.
                PoolBrokerService.beginTransaction();

                // MakerCheckerTools sets the new tnx's status for the operation.
                MakerCheckerTools.setStatusCodeForOperation(operation, accountTnx);
                modifiedAccountTnxSet.save();
                Audit.updateContext(data, modifiedAccountTnxSet.getAccountTnx());

                // The old tnx is closed with the resubmitting user as checker and the current
                // time.
                existingAccountTnx.getChecker_id().setValue(new Integer(user.getId()));

                // Closing status is "56" when the old status is "01" or "02", and "55" otherwise.
                // Example: a tnx returned with "54" by revertExternalAccountMC closes as "55".
                if ("01".equals(existingAccountTnx.getTnx_stat_code().getValue())) {
                    existingAccountTnx.getTnx_stat_code().setValue("56");
                } else if ("02".equals(existingAccountTnx.getTnx_stat_code().getValue())) {
                    existingAccountTnx.getTnx_stat_code().setValue("56");
                } else {
                    existingAccountTnx.getTnx_stat_code().setValue("55");
                }
                existingAccountTnx.getChecker_dttm().setValue(time);

                // Save into the database
                existingAccountTnxSet.save();

                // The old customer tnx, keyed by account id, old tnx id and company id, gets the
                // same checker, time and closing status.
                final CustomerAccountTnx existingCustomerAccountTnx = new CustomerAccountTnx();

                final BulkReferencesSet referencesSet = new BulkReferencesSet().add(new BulkReference("account_id",
                        accountId));
                referencesSet.add(new BulkReference("tnx_id",tnxId));
                referencesSet.add(new BulkReference("customer_id",gtpCompany.getIdAsString()));

                existingCustomerAccountTnx.retrieveFromDB(referencesSet);

                existingCustomerAccountTnx.getChecker_id().setValue(existingAccountTnx.getChecker_id().getValue());
                existingCustomerAccountTnx.getChecker_dttm().setValue(existingAccountTnx.getChecker_dttm().getValue());
                existingCustomerAccountTnx.getTnx_stat_code().setValue(existingAccountTnx.getTnx_stat_code().getValue());

                existingCustomerAccountTnx.saveIntoDB();

                Audit.updateContext(data, existingCustomerAccountTnx);

            // A new customer tnx mirrors the new tnx, keyed by its fresh tnx id and carrying the
            // decrypted reference.
            final CustomerAccountTnx customerAccountTnx = new CustomerAccountTnx();

            customerAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
                customerAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
                customerAccountTnx.getCustomer_id().setValue(gtpCompany.getIdAsInteger());
                customerAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
                customerAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
                customerAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
                customerAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
                customerAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
                customerAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());

                customerAccountTnx.getReference().setValue(reference);

                customerAccountTnx.saveIntoDB();

                // This removal runs only when no entity parameter was sent and the old tnx closed
                // as "56". It deletes every pending entity tnx row of the account by account id,
                // and no new rows are created in that case.
                if(!StringUtils.isNotEmpty(entityAbbvName) && existingAccountTnx.getTnx_stat_code().getValue().equals("56")){
                    final List<EntityAccountTnx> entityAccountsTnx = EntityAccountSet.retrieveEntitiesFromEntityAccountTnx(existingAccountTnxSet.getAccountTnx().getAccount_id().getValue().intValue());
                    for(EntityAccountTnx entityAccountTnx : entityAccountsTnx){
                        entityAccountTnx.deletePrevious();
                    }
                }

                Audit.updateContext(data, customerAccountTnx);

            // With an entity parameter, the same entities are processed twice. The first pass
            // gives the old tnx's rows for these entities, where they exist, the closing checker,
            // time and status. The second pass creates one row per entity for the new tnx.
            if(StringUtils.isNotEmpty(entityAbbvName)) {
                final List entLst = Arrays.asList(entityAbbvName.split(":"));
                for (int i = 0; i < entLst.size(); i++) {
                    entities.add(Entity.retrieveFromAbbvName(entLst.get(i).toString(), tempCompId.toString()));
                }
                for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext(); ) {
                    final Entity entity = (Entity) entitiesIterator.next();
                    final EntityAccountTnx existingEntityAccountTnx = new EntityAccountTnx();

                    final BulkReferencesSet existingEntityAccountTnxReferencesSet = new BulkReferencesSet().add(new BulkReference("account_id",accountId));
                    existingEntityAccountTnxReferencesSet.add(new BulkReference("tnx_id",tnxId));
                    existingEntityAccountTnxReferencesSet.add(new BulkReference("entity_id",entity.getEntity_id().getStringValue()));

                    existingEntityAccountTnx.retrieveFromDB(existingEntityAccountTnxReferencesSet);

                    // Entities that have no row on the old tnx are skipped in this pass.
                    if (!existingEntityAccountTnx.isEmpty()) {
                        existingEntityAccountTnx.getChecker_id().setValue(existingAccountTnx.getChecker_id().getValue());
                        existingEntityAccountTnx.getChecker_dttm().setValue(existingAccountTnx.getChecker_dttm().getValue());
                        existingEntityAccountTnx.getTnx_stat_code().setValue(existingAccountTnx.getTnx_stat_code().getValue());

                        existingEntityAccountTnx.saveIntoDB();

                        Audit.updateContext(data, existingEntityAccountTnx);
                    }
                }

                for (Iterator entitiesIterator = entities.iterator(); entitiesIterator.hasNext(); ) {

                    final Entity entity = (Entity) entitiesIterator.next();
                    final EntityAccountTnx entityAccountTnx = new EntityAccountTnx();
                    entityAccountTnx.getAccount_id().setValue(accountTnx.getAccount_id().getValue());
                    entityAccountTnx.getEntity_id().setValue(entity.getEntity_id().getValue());
                    entityAccountTnx.getTnx_id().setValue(accountTnx.getTnx_id().getValue());
                    entityAccountTnx.getMaker_id().setValue(accountTnx.getMaker_id().getValue());
                    entityAccountTnx.getMaker_dttm().setValue(accountTnx.getMaker_dttm().getValue());
                    entityAccountTnx.getChecker_id().setValue(accountTnx.getChecker_id().getValue());
                    entityAccountTnx.getChecker_dttm().setValue(accountTnx.getChecker_dttm().getValue());
                    entityAccountTnx.getTnx_type_code().setValue(accountTnx.getTnx_type_code().getValue());
                    entityAccountTnx.getTnx_stat_code().setValue(accountTnx.getTnx_stat_code().getValue());
                    entityAccountTnx.getReference().setValue(reference);

                    entityAccountTnx.saveIntoDB();

                }
            }

            Audit.updateContext(data, existingAccountTnx, "Y", true);

            PoolBrokerService.commitTransaction();

			// The success message key is computed as if dual control were on, regardless of the
			// user's setting.
			return new ElementContainer(new ClearElement(MessageFormat.format(Localization.getGTPString(language,
                    MakerCheckerTools.getSuccessMessage(operation, true)), arguments)));
			} catch (final Exception e) {
          	try {
				PoolBrokerService.rollbackTransaction();
			} catch (final Exception ee) {
      			new GTPException(data, ee.toString());
			}

          // Failures return the action-failed message formatted with null arguments rather than
          // the current ones.
          return new GTPException(data, "Save Returned External  Account", e).toECS(language, "FEATURES_ACTION_KO", null);
      }
	}


  /**
   * Returns true when the account is linked to at least one customer whose id passes
   * GTPSecurityCheck.checkSystemFeaturesContext for the current user. Example: an account linked
   * to customers 7 and 12, where the user's context accepts only 12, returns true at 12. An
   * account with no customer links returns false, and any exception during the lookup or the
   * checks is logged and also gives false.
   */
  public static boolean validateCustomerIdList(final RunData data, String accountId) {
      final GTPUser user = (GTPUser) data.getUser();
      boolean foundCustomer = false;
      Set<Integer> companyIdList = new HashSet<Integer>();

      try {
          // CustomerAccountSet supplies the customer ids linked to the account id, replacing the
          // empty set created above.
          companyIdList = CustomerAccountSet.getCustomerIdListFromAccountId(accountId);
          Iterator<Integer> it = companyIdList.iterator();
          while (it.hasNext()) {
              // Stops at the first accepted id. Iteration order does not matter, because the
              // result depends only on whether any id passes.
              if (GTPSecurityCheck.checkSystemFeaturesContext(
                      it.next().toString(), user)) {
                  foundCustomer = true;
                  break;
              }
          }
      } catch (Exception e) {
          // Logs a fixed message without the exception, and the method then returns false.
          LOG.error("Exception while retreiving the list of Accounts");
      }

      return foundCustomer;
  }

}
