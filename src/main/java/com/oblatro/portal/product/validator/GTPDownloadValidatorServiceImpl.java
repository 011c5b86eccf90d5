/*
 * Decides whether the current user may download an attachment or a file tied to a reference.
 * validateOtherAttachments is the main path: for a usable reference it checks the product context,
 * loads the transaction file, asks GTPSecurityCheck whether the attachment is accessible, and then
 * checks the user's ACL for the product permission, auditing the request and setting an
 * unauthorised message when it is denied. validateAttachmentDownloadPermission applies company and
 * bank relation rules on its own. The news and custom-processing hooks always allow.
 */
package com.oblatro.portal.product.validator;

import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.security.GTPSecurityCheck;
import com.oblatro.portal.common.services.Audit;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.security.GTPCompany;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.util.CompanySet;

import org.apache.commons.lang.StringUtils;
import org.apache.turbine.services.TurbineBaseService;
import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementation of service that implements custom checks during downloading reference/attachment.
 *
 */
public class GTPDownloadValidatorServiceImpl extends TurbineBaseService implements
		GTPDownloadValidatorService {

	private static final Logger LOG = LoggerFactory
			.getLogger(GTPDownloadValidatorServiceImpl.class);

	/**
	 * Checks if user have permission to download a file or attachment.
	 *
	 * @throws GTPException
	 */
	@Override
	public boolean validateAttachmentDownloadPermission(IdField companyId, GTPUser user,
			String reference, boolean isAttachmentAvailable, String mainBankAbbvName)
			throws GTPException {
		// The result starts as allowed and each rule below may flip it; for customers a later rule
		// can restore true after an earlier rule denied.
		Integer userCompanyId = user.getCompanyId();
		Integer ownerId = null;
		GTPCompany userCompany = null;
		GTPCompany customerCompany = null;
		boolean isRefIdExist = false;
		boolean result = true;

		// When the reference is not in the database only the plain company match applies: with
		// user company 7 and file company 9 the result is false, while a user company id of 0 or a
		// missing file company id leaves it true.
		isRefIdExist = GTPSecurityCheck.isRefIdExistsInDB(reference);
		if (isRefIdExist) {
			if (companyId != null && companyId.getValue() != null) {
				// Both companies and the owner of the user's company are looked up only when the
				// file carries a company id; otherwise the bank rules below see null and leave the
				// result unchanged.
				customerCompany = GTPSecurity.getCompany(companyId.getValue().intValue());
				userCompany = GTPSecurity.getCompany(user.getCompany());
				if (userCompany != null) {
					ownerId = userCompany.getOwner_id();
				}
			}
			if (GTPSecurity.isCustomer(user)) {

				if (companyId != null && companyId.getValue() != null) {
					// A customer from another company is denied unless the file's company owns the
					// customer's own company and an attachment is available; for example, a user
					// of company 7 owned by 9 may read a file of company 9.
					if (userCompanyId.intValue() != 0
							&& !companyId.getValue().equals(userCompanyId)) {
						result = false;
					}
					if (ownerId != null && companyId.getValue().equals(ownerId)
							&& isAttachmentAvailable) {
						result = true;
					}
				}
			}
			if (GTPSecurity.isBank(user)) {
				CompanySet companyset = null;
				Integer customerId = null;
				if (customerCompany != null) {
					customerId = customerCompany.getIdAsInteger();
				}
				if (customerId != null) {
					companyset = GTPSecurity.getRelations(userCompany, customerId);
				}
				// A bank user is denied only when every condition holds: the customer company is
				// missing from its relations, is not the bank's own company, and the bank's
				// abbreviated name differs from the file's main bank name. A bank whose own id
				// equals the file company is allowed.
				if (customerCompany != null && companyset != null
						&& !companyset.contains(customerCompany)
						&& customerId != null && !customerId.equals(userCompanyId)
						&& (mainBankAbbvName != null && user.getCompany_abbv_name() != null)
						&& !mainBankAbbvName.equals(user.getCompany_abbv_name())) {
					result = false;
				}

				else if (customerId != null && customerId.equals(userCompanyId)) {
					result = true;
				}

			}

		}
		else if (companyId != null && companyId.getValue() != null && userCompanyId.intValue() != 0
				&& !companyId.getValue().equals(userCompanyId)) {
			result = false;
		}

		return result;

	}

	/**
	 * Checks for private news attachments that user has permissions to access it.
	 *
	 * @throws GTPException
	 */
	@Override
	public boolean validatePrivateNewsAttachment(RunData data) throws GTPException {
		// Always allows, without looking at the request.
		return true;
	}

	/**
	 * Checks for public news attachments that user has permissions to access it.
	 *
	 * @throws GTPException
	 */
	@Override
	public boolean validatePublicNewsAttachment(RunData data) throws GTPException {
		// Always allows, without looking at the request.
		return true;
	}

	/**
	 * Checks for other attachments that user has permissions to access it.
	 *
	 * @throws GTPException
	 */
	@Override
	public boolean validateOtherAttachments(final RunData data, final Attachment tmpAttachment)
			throws GTPException {
		final String reference = tmpAttachment.getRef_id().getValue();
		TransactionProductFile tnxFile = null;
		final String errorCode = data.getParameters().getString("error_code");
		boolean result;

		// References longer than two characters go through the product checks; empty or shorter
		// ones fall through to the error_code branch.
		if (!StringUtils.isEmpty(reference) && reference.length() > 2) {
			final String productCode = ProductFactory.getProductCode(reference);
			final String tnxId = tmpAttachment.getTnx_id().getValue();
			result = GTPSecurityCheck.checkProductContext(data, reference, productCode, tnxId, true);
			// The product context result is kept as the attachment-available flag, and result is
			// then replaced by the accessibility check below.
			final boolean isAttachmentAvailable = result;
			tnxFile = ProductFactory.newTransactionProductFile(productCode);
			tnxFile.retrieveFileFromTnx(reference, tnxId);
			final GTPUser user = (GTPUser) data.getUser();
			final String language = user.getLanguage();
			final IdField companyId = tmpAttachment.getCompany_id();
			result = GTPSecurityCheck.isAttachmentAccesible(companyId, user, reference,
					isAttachmentAvailable, tnxFile.getMain_bank_abbv_name().getStringValue());
			// Without both a product code and a transaction id, the request is denied and audited.
			if (productCode != null && tnxId != null) {
				final String productPermission = GTPSecurityCheck.getProductPermission(productCode,
						tnxFile.getSub_product_code().getValue(),
						GTPSecurity.isCustomer(user) || GTPSecurity.isCounterparty(user));
				boolean hasPermission = false;
				// With the liquidity back office flag off, the permission may come from the global
				// scope or any of the user's entities; with it on, it may come from the global
				// scope or from a group named company abbreviation, slash, file entity, for
				// example ABC/E1.
				if (!DefaultResourceProvider.LIQUIDITY_BACK_OFFICE_KTP) {
					hasPermission =
							GTPSecurityCheck.hasPermission(user.getACL(), productPermission,
									"global")
									|| GTPSecurityCheck.hasPermission(user.getACL(),
											productPermission, user.getEntities());
				}
				else {
					hasPermission =
							GTPSecurityCheck.hasPermission(user.getACL(), productPermission,
									"global");
					if (!hasPermission && StringUtils.isNotEmpty(tnxFile.getEntity().getValue())) {
						final StringBuilder entityGroupName = new StringBuilder();
						entityGroupName.append(user.getCompany_abbv_name()).append('/')
								.append(tnxFile.getEntity().getValue());
						hasPermission = GTPSecurityCheck.hasPermission(user.getACL(),
								productPermission, entityGroupName.toString());
					}
				}
				// A missing permission forces false, while a granted one leaves the accessibility
				// result as it was, so both checks must pass.
				if (!hasPermission) {
					LOG.error("The user doesnot have access to file with reference " + reference);
					Audit.audit(data, "C");
					data.setMessage(Localization.getGTPString(language, "UNAUTHORISED_ACTION"));
					result = false;
				}
			}
			else {
				LOG.error("The user doesnot have access to file with reference " + reference);
				Audit.audit(data, "C");
				data.setMessage(Localization.getGTPString(language, "UNAUTHORISED_ACTION"));
				result = false;
			}
		}
		else if (!StringUtils.isEmpty(errorCode) && "01".equalsIgnoreCase(errorCode)) {
			final Integer userCompanyId = ((GTPUser) data.getUser()).getCompanyId();
			final IdField companyId = tmpAttachment.getCompany_id();
			result = companyId == null || companyId.getValue() == null
					|| userCompanyId.intValue() == 0 || companyId.getValue().equals(userCompanyId);
		}
		else {
			// Any other short or empty reference is denied.
			result = false;
		}

		return result;

	}
	
	@Override
	public boolean customProcessAttachment(RunData data) throws GTPException {
		// Always allows; no custom processing is done.
		return true;
	}

}
