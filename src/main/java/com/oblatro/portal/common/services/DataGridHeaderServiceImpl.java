/*
 * Builds the column definitions for the portal's data grids. A caller picks one of a fixed set of
 * layouts by number and gets back an array of DataGridHeader objects. Each header carries a data
 * field name, a percentage width and a label looked up through Localization for the caller's
 * language, and may also carry a formatter name and attributes such as "classes" or "hidden".
 * getDataGridHeader creates an empty list and passes it to at most one private static define
 * method, which appends headers in display order; the list is then copied into an array. Many
 * layouts change with the exclusion list and with GTPSecurity.isMakerCheckerEnabled(), which
 * usually adds STATUS and MAKER_USER columns and narrows the rest.
 */
package com.oblatro.portal.common.services;

import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.widgets.DojoWidget;
import com.oblatro.portal.common.widgets.dojox.grid.DataGridHeader;
import com.oblatro.portal.security.GTPSecurity;

import java.util.ArrayList;
import java.util.List;

import org.apache.turbine.services.TurbineBaseService;

/**
 * The class declares no fields and every builder is static, mutating only the list it is handed,
 * so nothing survives from one request to the next. None of the header-building code calls
 * anything inherited from TurbineBaseService or DojoWidget. The layouts can therefore be read and
 * changed purely as functions of type, excludedHeaders, language and the maker-checker flag.
 */
public class DataGridHeaderServiceImpl extends TurbineBaseService implements
		DataGridHeaderService, DojoWidget {

	/**
	 * Returns the headers for grid layout "type" (0 to 34), with labels looked up for "language".
	 * excludedHeaders names columns to leave out or hide, and each define method decides which
	 * names it honours. An unrecognised type matches no case and yields an empty array, never
	 * null.
	 */
	@Override
	public DataGridHeader[] getDataGridHeader(int type, List excludedHeaders,
			String language) {

		// A fresh list per call means concurrent requests never append into each other's layout.
		// It is a raw List because every define method takes a raw List. The order in which the
		// define method adds to it becomes the order of the returned array, so moving an add call
		// moves a column.
		List headers = new ArrayList();

		// Callers pick a layout by these numbers, so renumbering a case changes which grid every
		// existing caller gets. Types 13, 14, 18, 19, 24, 29 and 33 call contains on
		// excludedHeaders without a null check, so callers must pass a list for them, even an
		// empty one. For the other layouts that read the list, a null list fails every "!= null"
		// guard and takes the branch used when ACTION is excluded. Types 3, 4, 9, 10, 12, 17, 20
		// to 23, 26 to 28, 30 to 32 and 34 ignore excludedHeaders entirely.
		switch (type) {
		case 0:
			defineUserGridHeaders(excludedHeaders, language, headers);
			break;
		case 1:
			defineUserAuthorisationHeaders(excludedHeaders, language, headers);
			break;
		case 2:
			defineCompanyGridHeaders(excludedHeaders, language, headers);
			break;
		case 3:
			defineInquiryGridHeaders(language, headers);
			break;
		case 4:
			defineRejectedGridHeaders(language, headers);
			break;
		case 5:
			defineChannelGridHeaders(excludedHeaders, language, headers);
			break;
		case 6:
			defineNewsGridHeaders(excludedHeaders, language, headers);
			break;
		case 7:
			defineCompanyGridHeadersMC(excludedHeaders, language, headers);
			break;
		case 8:
			defineUserGridHeadersMC(excludedHeaders, language, headers);
			break;
		case 9:
			defineRoleGridHeadersMC(language, headers);
			break;
		case 10:
			defineRoleGridHeadersCustomerMC(language, headers);
			break;
		case 11:
			defineUserAuthorisationHeadersMC(excludedHeaders, language, headers);
			break;
		case 12:
			defineSubscriptionPackageHeadersMC(language, headers);
			break;
		case 13:
			defineCustomerBeneficiaryMasterMC(excludedHeaders, language,
					headers);
			break;
		case 14:
			definePayeeHeaders(excludedHeaders, language, headers);
			break;
		case 15:
			defineCustomerExternalAccountsMC(excludedHeaders, language, headers);
			break;
		case 16:
			definePayeeHeadersBiller(excludedHeaders, language, headers);
			break;
		case 17:
			defineRoleGridHeadersCustomer(language, headers);
			break;
		case 18:
			defineCustomerBeneficiaryMaster(excludedHeaders, language, headers);
			break;
		case 19:
			definePayeeHeadersMC(excludedHeaders, language, headers);
			break;
		case 20:
			defineCustomerBeneficiaryMasterList(language, headers);
			break;
		case 21:
			defineCustomerBeneficiaryMasterListMC(language, headers);
			break;
		case 22:
			defineExternalStmntList(language, headers);
			break;
		case 23:
			defineExternalStmntListMC(language, headers);
			break;
		case 24:
			defineFacilityHeaders(excludedHeaders, language, headers);
			break;
		case 25:
			defineTrustRelationship(excludedHeaders, language, headers);
			break;
		case 26:
			defineTrustRelationshipUser(language, headers);
			break;
		case 27:
			defineAssignEntityIO(language, headers);
			break;
		case 28:
			defineAssignEntityEA(language, headers);
			break;
		case 29:
			defineFacilityHeadersCustomer(excludedHeaders, language, headers);
			break;
		case 30:
			defineRateListMC(language, headers);
			break;
		case 31:
			definePoolingStrcList(language, headers);
			break;
		case 32:
			definePoolingStrcListMC(language, headers);
			break;
		case 33:
			defineCounterPartyListMC(excludedHeaders, language, headers);
			break;
		case 34:
			defineCounterpartyUploadList(language, headers);
			break;
		}

		// Because the list is raw, toArray erases to returning Object[], so the cast is what makes
		// this compile. Passing a zero-length DataGridHeader array makes toArray allocate a new
		// array of exactly the list's size and of that element type. Every element a define method
		// adds must therefore be a DataGridHeader, or this copy throws ArrayStoreException.
		return (DataGridHeader[]) headers.toArray(new DataGridHeader[0]);
	}

	/**
	 * Layout 28 always has nine columns in a fixed order: reference, PO reference, buyer,
	 * currency, amount, date, status, a hidden transaction id and an unlabelled ACTION_REQUIRED
	 * cell. It uses the same fields as layout 27 (defineAssignEntityIO) except that it shows
	 * BUYER_NAME where that one shows SELLER_NAME. Its widths are also larger: reference 20%
	 * against 15%, PO reference 15% against 12%, name 20% against 15% and amount 15% against 12%.
	 * The exclusion list and the maker-checker flag play no part.
	 */
	private static void defineAssignEntityEA(String language, List headers) {
		DataGridHeader referenceId = new DataGridHeader("REFERENCEID", "20%",
				Localization.getGTPString(language, "REFERENCEID"),
				"oblatro.grid.formatHTML");
		referenceId.addAttribute("classes", "align-center");
		headers.add(referenceId);

		// PO_REFERENCE uses the three-argument constructor, so unlike the reference column above
		// it has no formatter. It is the only left-aligned column in this layout.
		DataGridHeader poNumber = new DataGridHeader("PO_REFERENCE", "15%",
				Localization.getGTPString(language, "PO_REFERENCE"));
		poNumber.addAttribute("classes", "align-left");
		headers.add(poNumber);

		DataGridHeader buyerNameHeader = new DataGridHeader("BUYER_NAME",
				"20%", Localization.getGTPString(language, "BUYER_NAME"),
				"oblatro.grid.formatSimpleHTML");
		buyerNameHeader.addAttribute("classes", "align-center");
		headers.add(buyerNameHeader);

		DataGridHeader currency = new DataGridHeader("CURCODE", "10%",
				Localization.getGTPString(language, "CURCODE"));
		currency.addAttribute("classes", "align-center");
		headers.add(currency);

		DataGridHeader amtHeader = new DataGridHeader("AMOUNT", "15%",
				Localization.getGTPString(language, "AMOUNT"));
		amtHeader.addAttribute("classes", "align-right");
		headers.add(amtHeader);

		DataGridHeader tnxDateHeader = new DataGridHeader("DATE", "15%",
				Localization.getGTPString(language, "DATE"),
				"oblatro.grid.formatHTML");
		tnxDateHeader.addAttribute("classes", "align-center");
		headers.add(tnxDateHeader);

		DataGridHeader tnxStatusHeader = new DataGridHeader("STATUS", "15%",
				Localization.getGTPString(language, "STATUS"),
				"oblatro.grid.formatHTML");
		tnxStatusHeader.addAttribute("classes", "align-center");
		headers.add(tnxStatusHeader);

		// What reaches the list is the return value of addAttribute, not the header built on the
		// same line. The toArray copy in getDataGridHeader requires that value to be a
		// DataGridHeader. TRANSACTIONID stays in the layout at 1% but is flagged hidden, so it
		// keeps its place among the columns without being shown.
		headers.add(new DataGridHeader("TRANSACTIONID", "1%", Localization
				.getGTPString(language, "TRANSACTIONID"),
				"oblatro.grid.formatHTML").addAttribute("hidden", "true"));

		// ACTION_REQUIRED gets an empty label rather than the "&nbsp;" used by ACTION columns
		// elsewhere, and it has no alignment class. Being last, its 4% sits at the right edge of
		// the grid.
		headers.add(new DataGridHeader("ACTION_REQUIRED", "4%", "",
				"oblatro.grid.formatHTML"));
	}

	/**
	 * Layout 27 mirrors layout 28 column for column, with SELLER_NAME in third place instead of
	 * BUYER_NAME. The reference, PO reference, name and amount columns are narrower here (15%,
	 * 12%, 15% and 12%). Date and status keep 15% each, and the hidden id and action cell keep 1%
	 * and 4%. A change to one of the two layouts usually needs the matching change in the other.
	 */
	private static void defineAssignEntityIO(String language, List headers) {
		DataGridHeader referenceId = new DataGridHeader("REFERENCEID", "15%",
				Localization.getGTPString(language, "REFERENCEID"),
				"oblatro.grid.formatHTML");
		referenceId.addAttribute("classes", "align-center");
		headers.add(referenceId);

		DataGridHeader poNumber = new DataGridHeader("PO_REFERENCE", "12%",
				Localization.getGTPString(language, "PO_REFERENCE"));
		poNumber.addAttribute("classes", "align-left");
		headers.add(poNumber);

		DataGridHeader sellerNameHeader = new DataGridHeader("SELLER_NAME",
				"15%", Localization.getGTPString(language, "SELLER_NAME"),
				"oblatro.grid.formatSimpleHTML");
		sellerNameHeader.addAttribute("classes", "align-center");
		headers.add(sellerNameHeader);

		DataGridHeader currency = new DataGridHeader("CURCODE", "10%",
				Localization.getGTPString(language, "CURCODE"));
		currency.addAttribute("classes", "align-center");
		headers.add(currency);

		DataGridHeader amtHeader = new DataGridHeader("AMOUNT", "12%",
				Localization.getGTPString(language, "AMOUNT"));
		amtHeader.addAttribute("classes", "align-right");
		headers.add(amtHeader);

		DataGridHeader tnxDateHeader = new DataGridHeader("DATE", "15%",
				Localization.getGTPString(language, "DATE"),
				"oblatro.grid.formatHTML");
		tnxDateHeader.addAttribute("classes", "align-center");
		headers.add(tnxDateHeader);

		DataGridHeader tnxStatusHeader = new DataGridHeader("STATUS", "15%",
				Localization.getGTPString(language, "STATUS"),
				"oblatro.grid.formatHTML");
		tnxStatusHeader.addAttribute("classes", "align-center");
		headers.add(tnxStatusHeader);

		@SuppressWarnings("rawtypes")
		DataGridHeader tnxIdHeader = (DataGridHeader) new DataGridHeader(
				"TRANSACTIONID", "1%",
				Localization.getGTPString(language, "TRANSACTIONID"),
				"oblatro.grid.formatHTML").addAttribute("hidden", "true");
		headers.add(tnxIdHeader);

		@SuppressWarnings("rawtypes")
		DataGridHeader actionRequired = new DataGridHeader("ACTION_REQUIRED",
				"4%", "", "oblatro.grid.formatHTML");
		headers.add(actionRequired);
	}

	/**
	 * Layout 5 always starts with TITLE at 30%. Only the name ACTION in excludedHeaders is
	 * consulted; any other names are ignored. With ACTION allowed, the split is TITLE 30 +
	 * CHANNEL_DESCRIPTION 60 + ACTION 10 = 100%. Without it, the description takes the freed
	 * space: 30 + 70 = 100%.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineChannelGridHeaders(List excludedHeaders,
			String language, List headers) {

		headers.add(new DataGridHeader("TITLE", "30%", Localization
				.getGTPString(language, "TITLE"), "oblatro.grid.formatHTML"));

		if (excludedHeaders != null && !excludedHeaders.contains("ACTION")) {

			// Both branches add CHANNEL_DESCRIPTION with the same field, label key and formatter;
			// only its width changes. Keep the two copies in step when editing the column.
			headers.add(new DataGridHeader("CHANNEL_DESCRIPTION", "60%",
					Localization.getGTPString(language, "CHANNEL_DESCRIPTION"),
					"oblatro.grid.formatSimpleHTML"));

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);

		} else {
			headers.add(new DataGridHeader("CHANNEL_DESCRIPTION", "70%",
					Localization.getGTPString(language, "CHANNEL_DESCRIPTION"),
					"oblatro.grid.formatSimpleHTML"));
		}

	}

	/**
	 * Layout 2 follows the same pattern as layout 5. ABBVNAME always comes first at 30% with no
	 * formatter. ACTION alone decides between COMPANY_NAME 60% + ACTION 10% and COMPANY_NAME 70%,
	 * so both variants total 100%.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineCompanyGridHeaders(List excludedHeaders,
			String language, List headers) {

		headers.add(new DataGridHeader("ABBVNAME", "30%", Localization
				.getGTPString(language, "ABBVNAME")));

		if (excludedHeaders != null && !excludedHeaders.contains("ACTION")) {

			headers.add(new DataGridHeader("COMPANY_NAME", "60%", Localization
					.getGTPString(language, "COMPANY_NAME"),
					"oblatro.grid.formatSimpleHTML"));

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);

		} else {
			headers.add(new DataGridHeader("COMPANY_NAME", "70%", Localization
					.getGTPString(language, "COMPANY_NAME"),
					"oblatro.grid.formatSimpleHTML"));
		}

	}

	/**
	 * Layout 7 has four variants chosen by ACTION and the maker-checker flag, and each one totals
	 * 100%. ACTION allowed, maker-checker on: ABBVNAME 25, COMPANY_NAME 30, STATUS 22, MAKER_USER
	 * 15, ACTION 8. ACTION allowed, off: 30 + 60 + 10. ACTION excluded, on: 25 + 35 + 25 + 15.
	 * ACTION excluded, off: 30 + 70. No other names in the list are read.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineCompanyGridHeadersMC(List excludedHeaders,
			String language, List headers) {

		if (excludedHeaders != null && !excludedHeaders.contains("ACTION")) {

			// The flag is queried on every call rather than cached here, so the layout follows its
			// value at the time of the request.
			if (GTPSecurity.isMakerCheckerEnabled()) {

				headers.add(new DataGridHeader("ABBVNAME", "25%", Localization
						.getGTPString(language, "ABBVNAME")));

				// Only this variant binds the name column to the field COMPANY_NAME; the other
				// three variants bind it to NAME. Row data for this grid is therefore read under a
				// different field depending on the branch taken.
				headers.add(new DataGridHeader("COMPANY_NAME", "30%",
						Localization.getGTPString(language, "COMPANY_NAME"),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("STATUS", "22%", Localization
						.getGTPString(language, "STATUS")));

				headers.add(new DataGridHeader("MAKER_USER", "15%",
						Localization.getGTPString(language, "MAKER_USER")));

				DataGridHeader actionHeader = new DataGridHeader("ACTION",
						"8%", "&nbsp;", "oblatro.grid.formatHTML");
				actionHeader.addAttribute("classes", "align-center");
				headers.add(actionHeader);

			} else {

				headers.add(new DataGridHeader("ABBVNAME", "30%", Localization
						.getGTPString(language, "ABBVNAME")));

				headers.add(new DataGridHeader("NAME", "60%", Localization
						.getGTPString(language, "NAME"),
						"oblatro.grid.formatSimpleHTML"));

				DataGridHeader actionHeader = new DataGridHeader("ACTION",
						"10%", "&nbsp;", "oblatro.grid.formatHTML");
				actionHeader.addAttribute("classes", "align-center");
				headers.add(actionHeader);
			}

		} else {

			if (GTPSecurity.isMakerCheckerEnabled()) {

				headers.add(new DataGridHeader("ABBVNAME", "25%", Localization
						.getGTPString(language, "ABBVNAME")));

				headers.add(new DataGridHeader("NAME", "35%", Localization
						.getGTPString(language, "NAME"),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("STATUS", "25%", Localization
						.getGTPString(language, "STATUS")));

				headers.add(new DataGridHeader("MAKER_USER", "15%",
						Localization.getGTPString(language, "MAKER_USER")));

			} else {
				headers.add(new DataGridHeader("ABBVNAME", "30%", Localization
						.getGTPString(language, "ABBVNAME")));

				headers.add(new DataGridHeader("NAME", "70%", Localization
						.getGTPString(language, "NAME"),
						"oblatro.grid.formatSimpleHTML"));
			}
		}

	}

	/**
	 * Layout 33 always has ABBV_NAME, CREATION_DATE and ACTION. COMPANY_ABBV_NAME,
	 * COUNTERPARTYCOMPANYNAME and ASSOCIATION_STATUS are each dropped on their own when named in
	 * the list. Widths do not grow to fill the gap. With every column present the total is 15 + 16
	 * + 16 + 10 + 15 + 13 + 8 + 7 = 100%; excluding COMPANY_ABBV_NAME leaves 84%.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineCounterPartyListMC(List excludedHeaders,
			String language, List headers) {

		// The field is ABBV_NAME but the label key is COUNTERPARTYABBVNAME. Renaming one does not
		// rename the other.
		DataGridHeader counterPartyAbbvNameHeader = new DataGridHeader(
				"ABBV_NAME", "15%", Localization.getGTPString(language,
						"COUNTERPARTYABBVNAME"));

		headers.add(counterPartyAbbvNameHeader);

		if (!excludedHeaders.contains("COMPANY_ABBV_NAME")) {

			headers.add(new DataGridHeader("COMPANY_ABBV_NAME", "16%",
					Localization.getGTPString(language, "COMPANY_ABBV_NAME")));
		}

		if (!excludedHeaders.contains("COUNTERPARTYCOMPANYNAME")) {

			headers.add(new DataGridHeader("COUNTERPARTYCOMPANYNAME", "16%",
					Localization.getGTPString(language,
							"COUNTERPARTYCOMPANYNAME")));
		}

		if (!excludedHeaders.contains("ASSOCIATION_STATUS")) {

			headers.add(new DataGridHeader("ASSOCIATION_STATUS", "10%",
					Localization.getGTPString(language, "ASSOCIATION_STATUS")));
		}

		// STATUS and MAKER_USER are added or dropped as a pair. When maker-checker is on, naming
		// either one in the list removes both. When it is off, neither appears, whatever the list
		// holds.
		if (GTPSecurity.isMakerCheckerEnabled()) {

			if (!excludedHeaders.contains("STATUS")
					&& !excludedHeaders.contains("MAKER_USER")) {

				headers.add(new DataGridHeader("STATUS", "15%", Localization
						.getGTPString(language, "STATUS")));
				headers.add(new DataGridHeader("MAKER_USER", "13%",
						Localization.getGTPString(language, "MAKER_USER")));
			}
		}

		// CREATION_DATE takes its label from the key TABLE_HEADER_CREATION_DATE, not from a key
		// matching the field name. The ACTION header after it is always last.
		DataGridHeader counterPartyCreationDateHeader = new DataGridHeader(
				"CREATION_DATE", "8%", Localization.getGTPString(language,
						"TABLE_HEADER_CREATION_DATE"));

		headers.add(counterPartyCreationDateHeader);

		DataGridHeader actionHeader = new DataGridHeader("ACTION", "7%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers.add(actionHeader);

	}

	/**
	 * Layout 18 is built here, and so is layout 13 when maker-checker is off. Three columns are
	 * optional: ENTITY, HEADER_BENEFICIARY_CUSTOMER_BANK_NAME and HEADER_BENEFICIARY_PRE_APPROVED,
	 * each dropped when named. With all present the widths are 10 + 15 + 15 + 15 + 15 + 5 + 15 +
	 * 10 = 100%. No STATUS or MAKER_USER column is ever produced here.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineCustomerBeneficiaryMaster(List excludedHeaders,
			String language, List headers) {

		if (!excludedHeaders.contains("ENTITY")) {
			headers.add(new DataGridHeader("ENTITY", "10%", Localization
					.getGTPString(language, "ENTITY")));
		}

		if (!excludedHeaders.contains("HEADER_BENEFICIARY_CUSTOMER_BANK_NAME")) {
			DataGridHeader bankNameHeader = new DataGridHeader(
					"HEADER_BENEFICIARY_CUSTOMER_BANK_NAME", "15%",
					Localization.getGTPString(language,
							"HEADER_BENEFICIARY_CUSTOMER_BANK_NAME"));
			bankNameHeader.addAttribute("classes", "align-center");
			headers.add(bankNameHeader);
		}

		// Product type, beneficiary name, account, threshold and ACTION are added unconditionally,
		// so this layout always has at least five columns.
		DataGridHeader productTypeHeader = new DataGridHeader(
				"HEADER_BENEFICIARY_PRODUCT_TYPE", "15%", Localization
						.getGTPString(language,
								"HEADER_BENEFICIARY_PRODUCT_TYPE"));
		productTypeHeader.addAttribute("classes", "align-center");
		headers.add(productTypeHeader);

		headers.add(new DataGridHeader("HEADER_BENEFICIARY_NAME", "15%",
				Localization.getGTPString(language,
						"HEADER_BENEFICIARY_NAME")));

		headers.add(new DataGridHeader("HEADER_BENEFICIARY_ACCOUNT", "15%",
				Localization.getGTPString(language,
						"HEADER_BENEFICIARY_ACCOUNT")));

		if (!excludedHeaders.contains("HEADER_BENEFICIARY_PRE_APPROVED")) {
			DataGridHeader pabHeader = new DataGridHeader(
					"HEADER_BENEFICIARY_PRE_APPROVED", "5%", Localization
							.getGTPString(language,
									"HEADER_BENEFICIARY_PRE_APPROVED"));
			pabHeader.addAttribute("classes", "align-center");
			headers.add(pabHeader);
		}

		// The threshold column is right-aligned like other amount columns, while bank name,
		// product type and the pre-approved flag are centred.
		DataGridHeader thresholdHeader = new DataGridHeader(
				"HEADER_BENEFICIARY_THRESHOLD", "15%", Localization
						.getGTPString(language,
								"HEADER_BENEFICIARY_THRESHOLD"));
		thresholdHeader.addAttribute("classes", "align-right");
		headers.add(thresholdHeader);

		DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers.add(actionHeader);
	}

	/**
	 * Layout 20 is a fixed upload list with no exclusions and no maker-checker variant. Only the
	 * upload date is passed through formatHTML; description and status are plain. ACTION closes
	 * the row at 10%.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineCustomerBeneficiaryMasterList(String language,
			List headers) {

		DataGridHeader dateHeader = new DataGridHeader(
				"HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", "15%",
				Localization.getGTPString(language,
						"HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE"),
				"oblatro.grid.formatHTML");
		dateHeader.addAttribute("classes", "align-center");
		headers.add(dateHeader);

		DataGridHeader productTypeHeader = new DataGridHeader(
				"HEADER_BENEFICIARY_UPLOAD_PRODUCT_TYPE", "15%",
				Localization.getGTPString(language,
						"HEADER_BENEFICIARY_UPLOAD_PRODUCT_TYPE"));
		productTypeHeader.addAttribute("classes", "align-center");
		headers.add(productTypeHeader);

		// Description and status have no alignment class, unlike the centred date and product type
		// columns before them.
		headers.add(new DataGridHeader("HEADER_BENEFICIARY_UPLOAD_DESCRIPTION",
				"15%", Localization.getGTPString(language,
						"HEADER_BENEFICIARY_UPLOAD_DESCRIPTION")));

		headers.add(new DataGridHeader("HEADER_BENEFICIARY_UPLOAD_STATUS",
				"15%", Localization.getGTPString(language,
						"HEADER_BENEFICIARY_UPLOAD_STATUS")));

		DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers.add(actionHeader);
	}

	/**
	 * Layout 34, the customer's counterparty uploads: the fields of the rows that
	 * CSFCustomerCounterpartyUploadListPortlet answers. Widths are 25 + 40 + 25 + 10 = 100%.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineCounterpartyUploadList(String language, List headers) {

		DataGridHeader dateHeader = new DataGridHeader(
				"HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", "25%",
				Localization.getGTPString(language,
						"HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE"));
		dateHeader.addAttribute("classes", "align-center");
		headers.add(dateHeader);

		headers.add(new DataGridHeader("HEADER_BENEFICIARY_UPLOAD_DESCRIPTION",
				"40%", Localization.getGTPString(language,
						"HEADER_BENEFICIARY_UPLOAD_DESCRIPTION")));

		headers.add(new DataGridHeader("HEADER_BENEFICIARY_UPLOAD_STATUS",
				"25%", Localization.getGTPString(language,
						"HEADER_COUNTERPARTY_UPLOAD_STATUS")));

		DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers.add(actionHeader);
	}

	/**
	 * Layout 21 repeats the four upload columns of layout 20, with product type narrowed from 15%
	 * to 10%. It then always adds STATUS 12%, MAKER_USER 10% and a 7% ACTION. It never consults
	 * isMakerCheckerEnabled, unlike layout 13, so the maker-checker columns appear whatever the
	 * flag says.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineCustomerBeneficiaryMasterListMC(String language,
			List headers) {

		DataGridHeader dateHeaderMC = new DataGridHeader(
				"HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", "15%",
				Localization.getGTPString(language,
						"HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE"),
				"oblatro.grid.formatHTML");
		dateHeaderMC.addAttribute("classes", "align-center");
		headers.add(dateHeaderMC);

		DataGridHeader productTypeHeaderMC = new DataGridHeader(
				"HEADER_BENEFICIARY_UPLOAD_PRODUCT_TYPE", "10%",
				Localization.getGTPString(language,
						"HEADER_BENEFICIARY_UPLOAD_PRODUCT_TYPE"));
		productTypeHeaderMC.addAttribute("classes", "align-center");
		headers.add(productTypeHeaderMC);

		headers.add(new DataGridHeader("HEADER_BENEFICIARY_UPLOAD_DESCRIPTION",
				"15%", Localization.getGTPString(language,
						"HEADER_BENEFICIARY_UPLOAD_DESCRIPTION")));

		headers.add(new DataGridHeader("HEADER_BENEFICIARY_UPLOAD_STATUS",
				"15%", Localization.getGTPString(language,
						"HEADER_BENEFICIARY_UPLOAD_STATUS")));

		headers.add(new DataGridHeader("STATUS", "12%", Localization
				.getGTPString(language, "STATUS")));

		headers.add(new DataGridHeader("MAKER_USER", "10%", Localization
				.getGTPString(language, "MAKER_USER")));

		DataGridHeader actionHeaderMC = new DataGridHeader("ACTION", "7%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeaderMC.addAttribute("classes", "align-center");
		headers.add(actionHeaderMC);
	}

	/**
	 * Layout 13 builds its own list only when maker-checker is on. It honours the same three
	 * optional names as layout 18 and adds STATUS and MAKER_USER before a 7% ACTION. In this
	 * branch the optional and fixed columns are narrower than in layout 18, for example ENTITY
	 * 13%, bank name 12% and product type 10%.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineCustomerBeneficiaryMasterMC(
			List excludedHeaders, String language, List headers) {

		if (GTPSecurity.isMakerCheckerEnabled()) {

			if (!excludedHeaders.contains("ENTITY")) {
				headers.add(new DataGridHeader("ENTITY", "13%", Localization
						.getGTPString(language, "ENTITY")));
			}

			if (!excludedHeaders
					.contains("HEADER_BENEFICIARY_CUSTOMER_BANK_NAME")) {
				DataGridHeader bankNameHeader = new DataGridHeader(
						"HEADER_BENEFICIARY_CUSTOMER_BANK_NAME", "12%",
						Localization.getGTPString(language,
								"HEADER_BENEFICIARY_CUSTOMER_BANK_NAME"));
				bankNameHeader.addAttribute("classes", "align-center");
				headers.add(bankNameHeader);
			}

			DataGridHeader productTypeHeader = new DataGridHeader(
					"HEADER_BENEFICIARY_PRODUCT_TYPE", "10%", Localization
							.getGTPString(language,
									"HEADER_BENEFICIARY_PRODUCT_TYPE"));
			productTypeHeader.addAttribute("classes", "align-center");
			headers.add(productTypeHeader);

			headers.add(new DataGridHeader("HEADER_BENEFICIARY_NAME", "15%",
					Localization.getGTPString(language,
							"HEADER_BENEFICIARY_NAME")));

			headers.add(new DataGridHeader("HEADER_BENEFICIARY_ACCOUNT", "15%",
					Localization.getGTPString(language,
							"HEADER_BENEFICIARY_ACCOUNT")));

			if (!excludedHeaders.contains("HEADER_BENEFICIARY_PRE_APPROVED")) {
				DataGridHeader pabHeader = new DataGridHeader(
						"HEADER_BENEFICIARY_PRE_APPROVED", "5%", Localization
								.getGTPString(language,
										"HEADER_BENEFICIARY_PRE_APPROVED"));
				pabHeader.addAttribute("classes", "align-center");
				headers.add(pabHeader);
			}

			DataGridHeader thresholdHeader = new DataGridHeader(
					"HEADER_BENEFICIARY_THRESHOLD", "13%", Localization
							.getGTPString(language,
									"HEADER_BENEFICIARY_THRESHOLD"));
			thresholdHeader.addAttribute("classes", "align-right");
			headers.add(thresholdHeader);

			headers.add(new DataGridHeader("STATUS", "12%", Localization
					.getGTPString(language, "STATUS")));

			headers.add(new DataGridHeader("MAKER_USER", "10%", Localization
					.getGTPString(language, "MAKER_USER")));

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "7%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);
		} else {
			// With maker-checker off, layouts 13 and 18 produce identical headers. Any edit to
			// defineCustomerBeneficiaryMaster therefore also changes layout 13 in that mode.
			defineCustomerBeneficiaryMaster(excludedHeaders, language, headers);
		}
	}

	/**
	 * Layout 15 has four variants chosen by ACTION and the maker-checker flag. The per-column
	 * exclusions are read only when ACTION is allowed: ENTITY in both modes, and STATUS and
	 * MAKER_USER separately under maker-checker. With everything present, the maker-checker
	 * variant totals 13 + 15 + 3 + 12 + 18 + 18 + 13 + 8 = 100%. The plain variant totals 15 + 20
	 * + 5 + 15 + 35 + 10 = 100%.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineCustomerExternalAccountsMC(List excludedHeaders,
			String language, List headers) {

		if (excludedHeaders != null && !excludedHeaders.contains("ACTION")) {

			if (GTPSecurity.isMakerCheckerEnabled()) {

				if (!excludedHeaders.contains("ENTITY")) {

					// This header is the ENTITY column. It is the only column here formatted with
					// formatHTML and has no alignment class.
					DataGridHeader actionHeader = new DataGridHeader("ENTITY",
							"13%", Localization.getGTPString(language, "ENTITY"),
							"oblatro.grid.formatHTML");

					headers.add(actionHeader);
				}
				headers.add(new DataGridHeader("ACCOUNTNUMBER", "15%",
						Localization.getGTPString(language, "ACCOUNTNUMBER")));

				headers.add(new DataGridHeader("ACCOUNTCCY", "3%", Localization
						.getGTPString(language, "ACCOUNTCCY"),
						"oblatro.grid.formatSimpleHTML"));

				// The field is FEATURES_ACCOUNT_NAME while the label key is ACCOUNT_NAME; the same
				// pairing repeats in every variant of this layout.
				headers.add(new DataGridHeader("FEATURES_ACCOUNT_NAME", "12%",
						Localization.getGTPString(language,
								"ACCOUNT_NAME"),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("ACCOUNTDESCRIPTION", "18%",
						Localization.getGTPString(language,
								"ACCOUNTDESCRIPTION"),
						"oblatro.grid.formatSimpleHTML"));

				// Unlike layout 33, STATUS and MAKER_USER are checked separately here, so naming
				// one keeps the other.
				if (!excludedHeaders.contains("STATUS")) {

					headers.add(new DataGridHeader("STATUS", "18%", Localization
							.getGTPString(language, "STATUS")));
				}
				if (!excludedHeaders.contains("MAKER_USER")) {

					headers.add(new DataGridHeader("MAKER_USER", "13%",
							Localization.getGTPString(language, "MAKER_USER")));
				}

				DataGridHeader actionHeader = new DataGridHeader("ACTION",
						"8%", "&nbsp;", "oblatro.grid.formatHTML");
				actionHeader.addAttribute("classes", "align-center");
				headers.add(actionHeader);

			} else {

				if (!excludedHeaders.contains("ENTITY")) {

					DataGridHeader actionHeader = new DataGridHeader("ENTITY",
							"15%", Localization.getGTPString(language, "ENTITY"),
							"oblatro.grid.formatHTML");

					headers.add(actionHeader);
				}
				headers.add(new DataGridHeader("ACCOUNTNUMBER", "20%",
						Localization.getGTPString(language, "ACCOUNTNUMBER")));

				headers.add(new DataGridHeader("ACCOUNTCCY", "5%", Localization
						.getGTPString(language, "ACCOUNTCCY"),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("FEATURES_ACCOUNT_NAME", "15%",
						Localization.getGTPString(language,
								"ACCOUNT_NAME"),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("ACCOUNTDESCRIPTION", "35%",
						Localization.getGTPString(language,
								"ACCOUNTDESCRIPTION"),
						"oblatro.grid.formatSimpleHTML"));

				DataGridHeader actionHeader = new DataGridHeader("ACTION",
						"10%", "&nbsp;", "oblatro.grid.formatHTML");
				actionHeader.addAttribute("classes", "align-center");
				headers.add(actionHeader);
			}
		} else {

			// When ACTION is excluded, no per-column names are read. ENTITY is never shown, and
			// under maker-checker STATUS and MAKER_USER are always added.
			if (GTPSecurity.isMakerCheckerEnabled()) {

				headers.add(new DataGridHeader("ACCOUNTNUMBER", "20%",
						Localization.getGTPString(language, "ACCOUNTNUMBER")));

				headers.add(new DataGridHeader("ACCOUNTCCY", "3%", Localization
						.getGTPString(language, "ACCOUNTCCY"),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("FEATURES_ACCOUNT_NAME", "12%",
						Localization.getGTPString(language,
								"ACCOUNT_NAME"),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("ACCOUNTDESCRIPTION", "30%",
						Localization.getGTPString(language,
								"ACCOUNTDESCRIPTION"),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("STATUS", "22%", Localization
						.getGTPString(language, "STATUS")));

				headers.add(new DataGridHeader("MAKER_USER", "15%", Localization
						.getGTPString(language, "MAKER_USER")));
			} else {
				// Only this variant gives ACCOUNTCCY 20%, against 3% or 5% elsewhere; it totals 30
				// + 20 + 15 + 35 = 100%.
				headers.add(new DataGridHeader("ACCOUNTNUMBER", "30%",
						Localization.getGTPString(language, "ACCOUNTNUMBER")));

				headers.add(new DataGridHeader("ACCOUNTCCY", "20%",
						Localization.getGTPString(language, "ACCOUNTCCY"),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("FEATURES_ACCOUNT_NAME", "15%",
						Localization.getGTPString(language,
								"ACCOUNT_NAME"),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("ACCOUNTDESCRIPTION", "35%",
						Localization.getGTPString(language,
								"ACCOUNTDESCRIPTION"),
						"oblatro.grid.formatSimpleHTML"));
			}
		}
	}

	/**
	 * Layout 22 is fixed: date, description and status at 30% each plus a 10% ACTION, totalling
	 * 100%. The date column reuses the HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE field and label key
	 * of the beneficiary upload layouts, so a change to that key affects these grids too.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineExternalStmntList(String language, List headers) {
		DataGridHeader date = new DataGridHeader(
				"HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", "30%",
				Localization.getGTPString(language,
						"HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE"),
				"oblatro.grid.formatHTML");
		date.addAttribute("classes", "align-center");
		headers.add(date);

		headers.add(new DataGridHeader("HEADER_EXT_STMT_UPLOAD_DESCRIPTION",
				"30%", Localization.getGTPString(language,
						"HEADER_EXT_STMT_UPLOAD_DESCRIPTION")));
		headers.add(new DataGridHeader("HEADER_EXT_STMT_UPLOAD_STATUS", "30%",
				Localization.getGTPString(language,
						"HEADER_EXT_STMT_UPLOAD_STATUS")));

		DataGridHeader actioncol = new DataGridHeader("ACTION", "10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actioncol.addAttribute("classes", "align-center");
		headers.add(actioncol);
	}

	/**
	 * Layout 23 always adds STATUS 12% and MAKER_USER 10% without checking the maker-checker flag.
	 * The date and upload status columns drop to 20% each and ACTION to 7%.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineExternalStmntListMC(String language, List headers) {
		DataGridHeader dateMC = new DataGridHeader(
				"HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE", "20%",
				Localization.getGTPString(language,
						"HEADER_BENEFICIARY_UPLOAD_UPLOAD_DATE"),
				"oblatro.grid.formatHTML");
		dateMC.addAttribute("classes", "align-center");
		headers.add(dateMC);

		headers.add(new DataGridHeader("HEADER_EXT_STMT_UPLOAD_DESCRIPTION",
				"30%", Localization.getGTPString(language,
						"HEADER_EXT_STMT_UPLOAD_DESCRIPTION")));
		headers.add(new DataGridHeader("HEADER_EXT_STMT_UPLOAD_STATUS", "20%",
				Localization.getGTPString(language,
						"HEADER_EXT_STMT_UPLOAD_STATUS")));
		headers.add(new DataGridHeader("STATUS", "12%", Localization
				.getGTPString(language, "STATUS")));
		headers.add(new DataGridHeader("MAKER_USER", "10%", Localization
				.getGTPString(language, "MAKER_USER")));

		DataGridHeader actionMC = new DataGridHeader("ACTION", "7%", "&nbsp;",
				"oblatro.grid.formatHTML");
		actionMC.addAttribute("classes", "align-center");
		headers.add(actionMC);
	}

	/**
	 * Layout 24 has thirteen possible columns. Every visible one is 5%; the hidden FACILITY_ID
	 * comes first at 1%. PENDING_BANK_AMT is the only name read from excludedHeaders, and removing
	 * it frees 5% without resizing the others. The closing ACTION has no alignment class.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineFacilityHeaders(List excludedHeaders,
			String language, List headers) {
		// Add Facility Id as hidden column
		DataGridHeader facilityIdHeader = new DataGridHeader("FACILITY_ID",
				"1%", Localization.getGTPString(language, "FACILITY_ID"));
		// Hiding rather than omitting keeps FACILITY_ID in the array at index 0, so every visible
		// column after it is shifted by one position.
		facilityIdHeader.addAttribute("hidden", "true");
		headers.add(facilityIdHeader);
		// Add Facility Reference column
		DataGridHeader facilityRefHeader = new DataGridHeader(
				"FACILITY_REFERENCE", "5%", Localization.getGTPString(language,
						"FACILITY_REFERENCE"));
		facilityRefHeader.addAttribute("classes", "align-center");
		headers.add(facilityRefHeader);
		// Add Facility Description column
		DataGridHeader facilityDescHeader = new DataGridHeader(
				"FACILITY_DESCRIPTION", "5%", Localization.getGTPString(
						language, "FACILITY_DESCRIPTION"));
		facilityDescHeader.addAttribute("classes", "align-center");
		headers.add(facilityDescHeader);
		// Add Bank column
		DataGridHeader facilityBankColumn = new DataGridHeader("BANK", "5%",
				Localization.getGTPString(language, "BANK"));
		facilityBankColumn.addAttribute("classes", "align-center");
		headers.add(facilityBankColumn);
		// Add Review Date column
		DataGridHeader facilityDateColumn = new DataGridHeader("REVIEW_DATE",
				"5%", Localization.getGTPString(language, "REVIEW_DATE"));
		facilityDateColumn.addAttribute("classes", "align-center");
		headers.add(facilityDateColumn);
		// Add Currency column
		DataGridHeader facilityCcyColumn = new DataGridHeader("CURCODE", "5%",
				Localization.getGTPString(language, "CURCODE"));
		facilityCcyColumn.addAttribute("classes", "align-center");
		headers.add(facilityCcyColumn);
		// Add Amount column
		DataGridHeader facilityAmountColumn = new DataGridHeader("FACILITY_AMT",
				"5%", Localization.getGTPString(language, "FACILITY_AMT"));
		facilityAmountColumn.addAttribute("classes", "align-right");
		headers.add(facilityAmountColumn);
		// Add Outstanding Amount column
		DataGridHeader outstandingAmtColumn = new DataGridHeader(
				"OUTSTANDING_AMT", "5%", Localization.getGTPString(language,
						"OUTSTANDING_AMT"));
		outstandingAmtColumn.addAttribute("classes", "align-right");
		headers.add(outstandingAmtColumn);
		// Add Utilised Amount column
		DataGridHeader utilisedAmtColumn = new DataGridHeader("UTILISED_AMT",
				"5%", Localization.getGTPString(language, "UTILISED_AMT"));
		utilisedAmtColumn.addAttribute("classes", "align-right");
		headers.add(utilisedAmtColumn);
		// Add Pending Bank Amount column
		if (!excludedHeaders.contains("PENDING_BANK_AMT")) {
			DataGridHeader pendingAmtColumn = new DataGridHeader(
					"PENDING_BANK_AMT", "5%", Localization.getGTPString(
							language, "PENDING_BANK_AMT"));
			pendingAmtColumn.addAttribute("classes", "align-right");
			headers.add(pendingAmtColumn);
		}
		// Add Utilisation Percentage column
		DataGridHeader utilizationAmtColumn = new DataGridHeader(
				"UTILISATION_PCT", "5%", Localization.getGTPString(language,
						"UTILISATION_PCT"));
		utilizationAmtColumn.addAttribute("classes", "align-right");
		headers.add(utilizationAmtColumn);
		// Add status column
		DataGridHeader statusColumn = new DataGridHeader("STATUS", "5%",
				Localization.getGTPString(language, "STATUS"));
		statusColumn.addAttribute("classes", "align-center");
		headers.add(statusColumn);
		// This ACTION uses the chained constructor with no attributes. Compare layout 29, whose
		// ACTION is 2% and centred.
		headers.add(new DataGridHeader("ACTION", "5%", "&nbsp;",
				"oblatro.grid.formatHTML"));

	}

	/**
	 * Layout 29 is the customer view of the facility list. Compared with layout 24, it has no
	 * hidden FACILITY_ID and no FACILITY_DESCRIPTION, it inserts LINKED_ENTITIES before STATUS,
	 * and its ACTION is 2% and centred. As in layout 24, PENDING_BANK_AMT is the only excludable
	 * column.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineFacilityHeadersCustomer(List excludedHeaders,
			String language, List headers) {

		// Add Facility Reference column
		DataGridHeader facilityRefHeaderCust = new DataGridHeader(
				"FACILITY_REFERENCE", "5%", Localization.getGTPString(language,
						"FACILITY_REFERENCE"));
		facilityRefHeaderCust.addAttribute("classes", "align-center");
		headers.add(facilityRefHeaderCust);
		// Add Bank column
		DataGridHeader facilityBankColumnCust = new DataGridHeader("BANK", "5%",
				Localization.getGTPString(language, "BANK"));
		facilityBankColumnCust.addAttribute("classes", "align-center");
		headers.add(facilityBankColumnCust);
		// Add Review Date column
		DataGridHeader facilityDateColumnCust = new DataGridHeader(
				"REVIEW_DATE", "5%", Localization.getGTPString(language,
						"REVIEW_DATE"));
		facilityDateColumnCust.addAttribute("classes", "align-center");
		headers.add(facilityDateColumnCust);
		// Add Currency column
		DataGridHeader facilityCcyColumnCust = new DataGridHeader("CURCODE",
				"5%", Localization.getGTPString(language, "CURCODE"));
		facilityCcyColumnCust.addAttribute("classes", "align-center");
		headers.add(facilityCcyColumnCust);
		// Add Amount column
		DataGridHeader facilityAmountColumnCust = new DataGridHeader(
				"FACILITY_AMT", "5%", Localization.getGTPString(language,
						"FACILITY_AMT"));
		facilityAmountColumnCust.addAttribute("classes", "align-right");
		headers.add(facilityAmountColumnCust);
		// Add Outstanding Amount column
		DataGridHeader outstandingAmtColumnCust = new DataGridHeader(
				"OUTSTANDING_AMT", "5%", Localization.getGTPString(language,
						"OUTSTANDING_AMT"));
		outstandingAmtColumnCust.addAttribute("classes", "align-right");
		headers.add(outstandingAmtColumnCust);
		// Add Utilised Amount column
		DataGridHeader utilisedAmtColumnCust = new DataGridHeader(
				"UTILISED_AMT", "5%", Localization.getGTPString(language,
						"UTILISED_AMT"));
		utilisedAmtColumnCust.addAttribute("classes", "align-right");
		headers.add(utilisedAmtColumnCust);
		// Add Pending Bank Amount column
		if (!excludedHeaders.contains("PENDING_BANK_AMT")) {
			DataGridHeader pendingAmtColumnCust = new DataGridHeader(
					"PENDING_BANK_AMT", "5%", Localization.getGTPString(
							language, "PENDING_BANK_AMT"));
			pendingAmtColumnCust.addAttribute("classes", "align-right");
			headers.add(pendingAmtColumnCust);
		}
		// Add Utilisation Percentage column
		DataGridHeader utilizationAmtColumnCust = new DataGridHeader(
				"UTILISATION_PCT", "5%", Localization.getGTPString(language,
						"UTILISATION_PCT"));
		utilizationAmtColumnCust.addAttribute("classes", "align-right");
		headers.add(utilizationAmtColumnCust);
		// Add Linked Entity column
		DataGridHeader entityColumnCust = new DataGridHeader("LINKED_ENTITIES",
				"5%", Localization.getGTPString(language, "LINKED_ENTITIES"));
		entityColumnCust.addAttribute("classes", "align-center");
		headers.add(entityColumnCust);
		// Add status column
		DataGridHeader statusColumnCust = new DataGridHeader("STATUS", "5%",
				Localization.getGTPString(language, "STATUS"));
		statusColumnCust.addAttribute("classes", "align-center");
		headers.add(statusColumnCust);
		DataGridHeader actionColumnCust = new DataGridHeader("ACTION", "2%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionColumnCust.addAttribute("classes", "align-center");
		headers.add(actionColumnCust);

	}

	/**
	 * Layout 3 puts its action cell first, under the field ACTIONCELL rather than ACTION. Its
	 * widths total 7 + 18 + 15 + 25 + 5 + 14 + 8 + 8 = 100%. It reads neither the exclusion list
	 * nor the maker-checker flag.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineInquiryGridHeaders(String language, List headers) {

		DataGridHeader actionCell = new DataGridHeader("ACTIONCELL", "7%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionCell.addAttribute("classes", "align-center");
		headers.add(actionCell);

		DataGridHeader referenceIdHeader = new DataGridHeader("REFERENCEID",
				"18%", Localization.getGTPString(language, "REFERENCEID"));
		referenceIdHeader.addAttribute("classes", "align-center");
		headers.add(referenceIdHeader);

		headers.add(new DataGridHeader("BO_REFERENCEID", "15%", Localization
				.getGTPString(language, "BO_REFERENCEID")));

		headers.add(new DataGridHeader("COMPANY", "25%", Localization
				.getGTPString(language, "COMPANY")));

		DataGridHeader curCode = new DataGridHeader("CURCODE", "5%",
				Localization.getGTPString(language, "CURCODE"));
		curCode.addAttribute("classes", "align-center");
		headers.add(curCode);

		// Here the amount column binds the field N209_AMNT directly. Layout 4 binds a field named
		// AMOUNT under the same label key.
		DataGridHeader n209AmountHeader = new DataGridHeader("N209_AMNT", "14%",
				Localization.getGTPString(language, "N209_AMNT"));
		n209AmountHeader.addAttribute("classes", "align-right");
		headers.add(n209AmountHeader);

		DataGridHeader applDateHeader = new DataGridHeader("APPL_DATE", "8%",
				Localization.getGTPString(language, "APPL_DATE"));
		applDateHeader.addAttribute("classes", "align-center");
		headers.add(applDateHeader);

		DataGridHeader statusHeader = new DataGridHeader("STATUS", "8%",
				Localization.getGTPString(language, "STATUS"));
		statusHeader.addAttribute("classes", "align-center");
		headers.add(statusHeader);

	}

	/**
	 * Layout 6 always starts with a 5% LOGO cell, whose label is a bare "&nbsp;", followed by a
	 * 35% NEWS_TITLE. With ACTION allowed: 5 + 35 + LINK 50 + ACTION 10 = 100%. Otherwise: 5 + 35
	 * + DESCRIPTION 60 = 100%.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineNewsGridHeaders(List excludedHeaders,
			String language, List headers) {

		DataGridHeader logoHeader = new DataGridHeader("LOGO", "5%", "&nbsp;",
				"oblatro.grid.formatHTML");
		logoHeader.addAttribute("classes", "align-center");
		headers.add(logoHeader);

		headers.add(new DataGridHeader("NEWS_TITLE", "35%", Localization
				.getGTPString(language, "NEWS_TITLE")));

		if (excludedHeaders != null && !excludedHeaders.contains("ACTION")) {
			headers.add(new DataGridHeader("LINK", "50%", Localization
					.getGTPString(language, "LINK_TITLE"),
					"oblatro.grid.formatSimpleHTML"));

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);

		} else {

			// This branch reads the field DESCRIPTION but labels it with the key LINK. The other
			// branch reads the field LINK with the key LINK_TITLE, so the two variants show
			// different row fields.
			headers.add(new DataGridHeader("DESCRIPTION", "60%", Localization
					.getGTPString(language, "LINK"),
					"oblatro.grid.formatSimpleHTML"));

		}
	}

	/**
	 * Layout 14 starts with a hidden ID column whose label is the literal "ID", not a localized
	 * string. BANK and ACTION are the only names honoured. The payee name, category and
	 * description columns are always present, with no maker-checker columns.
	 */
	@SuppressWarnings("rawtypes")
	private static void definePayeeHeaders(List excludedHeaders,
			String language, List headers) {

		@SuppressWarnings("unchecked")
		DataGridHeader head1 = new DataGridHeader("ID", "1%", "ID");
		head1.addAttribute("hidden", "true");
		headers.add(head1);

		if (!excludedHeaders.contains("BANK")) {
			headers.add(new DataGridHeader("BANK", "20%", Localization
					.getGTPString(language, "BANK"),
					"oblatro.grid.formatSimpleHTML"));
		}
		headers.add(new DataGridHeader("PAYEE_NAME", "25%", Localization
				.getGTPString(language, "PAYEE_NAME"),
				"oblatro.grid.formatSimpleHTML"));

		headers.add(new DataGridHeader("PAYEE_CATEGORY", "20%", Localization
				.getGTPString(language, "PAYEE_CATEGORY")));

		headers.add(new DataGridHeader("PAYEE_DESCRIPTION", "25%", Localization.getGTPString(language,
				"PAYEE_DESCRIPTION")));

		// The contains call on BANK above already dereferenced the list, so by here it is non-null
		// and only the presence of ACTION decides.
		if (excludedHeaders != null && !excludedHeaders.contains("ACTION")) {

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);
		}
	}

	/**
	 * Layout 16 uses STATUS in excludedHeaders as a switch. When STATUS is absent, STATUS 12% and
	 * MAKER_USER 8% are added and category and description are 10% each. When STATUS is present,
	 * both columns go and category and description widen to 20%. BANK and ACTION are honoured in
	 * both branches. With a null list the first branch is skipped and both later guards fail, so
	 * BANK, STATUS, MAKER_USER and ACTION are all absent.
	 */
	@SuppressWarnings("rawtypes")
	private static void definePayeeHeadersBiller(List excludedHeaders,
			String language, List headers) {

		@SuppressWarnings("unchecked")
		DataGridHeader idHeader = new DataGridHeader("ID", "1%", "ID");
		idHeader.addAttribute("hidden", "true");
		headers.add(idHeader);

		if (excludedHeaders != null && !excludedHeaders.contains("STATUS")) {

			if (!excludedHeaders.contains("BANK")) {
				headers.add(new DataGridHeader("BANK", "15%", Localization
						.getGTPString(language, "BANK"),
						"oblatro.grid.formatSimpleHTML"));
			}
			headers.add(new DataGridHeader("PAYEE_CODE", "15%", Localization
					.getGTPString(language, "PAYEE_CODE"),
					"oblatro.grid.formatSimpleHTML"));

			headers.add(new DataGridHeader("PAYEE_NAME", "15%", Localization
					.getGTPString(language, "PAYEE_NAME"),
					"oblatro.grid.formatSimpleHTML"));

			headers.add(new DataGridHeader("PAYEE_CATEGORY", "10%", Localization
					.getGTPString(language, "PAYEE_CATEGORY")));
			headers.add(new DataGridHeader("PAYEE_DESCRIPTION", "10%", Localization.getGTPString(
					language, "PAYEE_DESCRIPTION")));
			// END_DATE and ISSUE_DATE are 10% each in both branches, and no date in this layout
			// has a formatter or alignment class.
			headers.add(new DataGridHeader("END_DATE", "10%", Localization
					.getGTPString(language, "END_DATE")));
			headers.add(new DataGridHeader("ISSUE_DATE", "10%", Localization
					.getGTPString(language, "ISSUE_DATE")));
			headers.add(new DataGridHeader("STATUS", "12%", Localization
					.getGTPString(language, "STATUS")));
			headers.add(new DataGridHeader("MAKER_USER", "8%", Localization
					.getGTPString(language, "MAKER_USER")));
		} else {
			if (excludedHeaders != null && !excludedHeaders.contains("BANK")) {
				headers.add(new DataGridHeader("BANK", "15%", Localization
						.getGTPString(language, "BANK"),
						"oblatro.grid.formatSimpleHTML"));
			}

			headers.add(new DataGridHeader("PAYEE_CODE", "15%", Localization
					.getGTPString(language, "PAYEE_CODE"),
					"oblatro.grid.formatSimpleHTML"));

			headers.add(new DataGridHeader("PAYEE_NAME", "15%", Localization
					.getGTPString(language, "PAYEE_NAME"),
					"oblatro.grid.formatSimpleHTML"));

			headers.add(new DataGridHeader("PAYEE_CATEGORY", "20%", Localization
					.getGTPString(language, "PAYEE_CATEGORY")));

			headers.add(new DataGridHeader("PAYEE_DESCRIPTION", "20%", Localization.getGTPString(
					language, "PAYEE_DESCRIPTION")));
			headers.add(new DataGridHeader("END_DATE", "10%", Localization
					.getGTPString(language, "END_DATE")));
			headers.add(new DataGridHeader("ISSUE_DATE", "10%", Localization
					.getGTPString(language, "ISSUE_DATE")));
		}

		if (excludedHeaders != null && !excludedHeaders.contains("ACTION")) {

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);

		}
	}

	/**
	 * Layout 19 always adds STATUS and MAKER_USER and never checks isMakerCheckerEnabled. The
	 * hidden ID again carries the literal label "ID". BANK and ACTION are the only excludable
	 * columns, each dropped independently.
	 */
	@SuppressWarnings("rawtypes")
	private static void definePayeeHeadersMC(List excludedHeaders,
			String language, List headers) {

		@SuppressWarnings("unchecked")
		DataGridHeader idHeader = new DataGridHeader("ID", "1%", "ID");
		idHeader.addAttribute("hidden", "true");
		headers.add(idHeader);

		if (!excludedHeaders.contains("BANK")) {
			headers.add(new DataGridHeader("BANK", "15%", Localization
					.getGTPString(language, "BANK"),
					"oblatro.grid.formatSimpleHTML"));
		}
		headers.add(new DataGridHeader("PAYEE_NAME", "15%", Localization
				.getGTPString(language, "PAYEE_NAME"),
				"oblatro.grid.formatSimpleHTML"));

		headers.add(new DataGridHeader("PAYEE_CATEGORY", "15%", Localization
				.getGTPString(language, "PAYEE_CATEGORY")));

		headers.add(new DataGridHeader("PAYEE_DESCRIPTION", "15%", Localization.getGTPString(
				language, "PAYEE_DESCRIPTION")));
		headers.add(new DataGridHeader("STATUS", "15%", Localization
				.getGTPString(language, "STATUS")));
		headers.add(new DataGridHeader("MAKER_USER", "12%", Localization
				.getGTPString(language, "MAKER_USER")));

		if (excludedHeaders != null && !excludedHeaders.contains("ACTION")) {

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);

		}
	}

	/**
	 * Layout 31 is fixed: CODE 20 + DESCRIPTION 35 + EFFECTIVE_DATE 30 + ACTION 15 = 100%. None of
	 * the columns except ACTION has a formatter or alignment class.
	 */
	@SuppressWarnings("rawtypes")
	private static void definePoolingStrcList(String language, List headers) {

		headers.add(new DataGridHeader("CODE", "20%", Localization
				.getGTPString(language, "CODE")));

		headers.add(new DataGridHeader("DESCRIPTION", "35%", Localization
				.getGTPString(language, "DESCRIPTION")));

		headers.add(new DataGridHeader("EFFECTIVE_DATE", "30%", Localization
				.getGTPString(language, "EFFECTIVE_DATE")));

		DataGridHeader actionHeader1 = new DataGridHeader("ACTION", "15%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader1.addAttribute("classes", "align-center");
		headers.add(actionHeader1);

	}

	/**
	 * Layout 32 adds STATUS and MAKER_USER unconditionally and rebalances the columns: 20 + 20 +
	 * 20 + 15 + 15 + 10 = 100%.
	 */
	@SuppressWarnings("rawtypes")
	private static void definePoolingStrcListMC(String language, List headers) {

		headers.add(new DataGridHeader("CODE", "20%", Localization
				.getGTPString(language, "CODE")));

		headers.add(new DataGridHeader("DESCRIPTION", "20%", Localization
				.getGTPString(language, "DESCRIPTION")));

		headers.add(new DataGridHeader("EFFECTIVE_DATE", "20%", Localization
				.getGTPString(language, "EFFECTIVE_DATE")));

		headers.add(new DataGridHeader("STATUS", "15%", Localization
				.getGTPString(language, "STATUS")));

		headers.add(new DataGridHeader("MAKER_USER", "15%", Localization
				.getGTPString(language, "MAKER_USER")));

		DataGridHeader actioncolHeader = new DataGridHeader("ACTION", "10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actioncolHeader.addAttribute("classes", "align-center");
		headers.add(actioncolHeader);
	}

	/**
	 * Layout 30 has two variants, and both total 100%. Maker-checker on: CURCODE 7, NAME 15, three
	 * rates at 15 each, STATUS 15, MAKER_USER 10, ACTION 8. Off: CURCODE 15, NAME 30, the rates at
	 * 15 each, ACTION 10. The three rate columns are right-aligned and use formatSimpleHTML in
	 * both variants.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineRateListMC(String language, List headers) {

		if (GTPSecurity.isMakerCheckerEnabled()) {

			DataGridHeader curHeader = new DataGridHeader("CURCODE", "7%",
					Localization.getGTPString(language, "CURCODE"));
			curHeader.addAttribute("classes", "align-center");
			headers.add(curHeader);

			DataGridHeader nameHeader = new DataGridHeader("NAME", "15%",
					Localization.getGTPString(language, "NAME"));
			headers.add(nameHeader);

			DataGridHeader buyrateHeader = new DataGridHeader("BUYRATE", "15%",
					Localization.getGTPString(language, "BUYRATE"),
					"oblatro.grid.formatSimpleHTML");
			buyrateHeader.addAttribute("classes", "align-right");
			headers.add(buyrateHeader);

			DataGridHeader rateHeader = new DataGridHeader("MIDRATE", "15%",
					Localization.getGTPString(language, "MIDRATE"),
					"oblatro.grid.formatSimpleHTML");
			rateHeader.addAttribute("classes", "align-right");
			headers.add(rateHeader);

			DataGridHeader sellrateHeader = new DataGridHeader("SELLRATE",
					"15%", Localization.getGTPString(language, "SELLRATE"),
					"oblatro.grid.formatSimpleHTML");
			sellrateHeader.addAttribute("classes", "align-right");
			headers.add(sellrateHeader);

			// In this layout STATUS and MAKER_USER carry formatSimpleHTML and a centre class. The
			// same fields are plain in most other layouts.
			DataGridHeader mkrChkrHeader = new DataGridHeader("STATUS", "15%",
					Localization.getGTPString(language, "STATUS"),
					"oblatro.grid.formatSimpleHTML");
			mkrChkrHeader.addAttribute("classes", "align-center");
			headers.add(mkrChkrHeader);

			DataGridHeader mkrUserHeader = new DataGridHeader("MAKER_USER",
					"10%", Localization.getGTPString(language, "MAKER_USER"),
					"oblatro.grid.formatSimpleHTML");
			mkrUserHeader.addAttribute("classes", "align-center");
			headers.add(mkrUserHeader);

			DataGridHeader actioncolHeader = new DataGridHeader("ACTION", "8%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actioncolHeader.addAttribute("classes", "align-center");
			headers.add(actioncolHeader);
		} else {

			DataGridHeader curHeader = new DataGridHeader("CURCODE", "15%",
					Localization.getGTPString(language, "CURCODE"));
			curHeader.addAttribute("classes", "align-center");
			headers.add(curHeader);

			headers.add(new DataGridHeader("NAME", "30%", Localization
					.getGTPString(language, "NAME")));

			DataGridHeader buyrateHeader = new DataGridHeader("BUYRATE", "15%",
					Localization.getGTPString(language, "BUYRATE"),
					"oblatro.grid.formatSimpleHTML");
			buyrateHeader.addAttribute("classes", "align-right");
			headers.add(buyrateHeader);

			DataGridHeader rateHeader = new DataGridHeader("MIDRATE", "15%",
					Localization.getGTPString(language, "MIDRATE"),
					"oblatro.grid.formatSimpleHTML");
			rateHeader.addAttribute("classes", "align-right");
			headers.add(rateHeader);

			DataGridHeader sellrateHeader = new DataGridHeader("SELLRATE",
					"15%", Localization.getGTPString(language, "SELLRATE"),
					"oblatro.grid.formatSimpleHTML");
			sellrateHeader.addAttribute("classes", "align-right");
			headers.add(sellrateHeader);

			DataGridHeader actioncolHeader = new DataGridHeader("ACTION", "10%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actioncolHeader.addAttribute("classes", "align-center");
			headers.add(actioncolHeader);

		}
	}

	/**
	 * Layout 4 opens with ACTIONCELL like layout 3 but has no BO_REFERENCEID or STATUS. Its widths
	 * total 10 + 20 + 35 + 5 + 20 + 10 = 100%.
	 */
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static void defineRejectedGridHeaders(String language, List headers) {
		DataGridHeader action = new DataGridHeader("ACTIONCELL", "10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		action.addAttribute("classes", "align-center");
		headers.add(action);

		DataGridHeader refIdHeader = new DataGridHeader("REFERENCEID", "20%",
				Localization.getGTPString(language, "REFERENCEID"));
		refIdHeader.addAttribute("classes", "align-center");
		headers.add(refIdHeader);

		headers.add(new DataGridHeader("COMPANY", "35%", Localization
				.getGTPString(language, "COMPANY")));

		DataGridHeader rejectedCurCodeHeader = new DataGridHeader("CURCODE",
				"5%", Localization.getGTPString(language, "CURCODE"));
		rejectedCurCodeHeader.addAttribute("classes", "align-center");
		headers.add(rejectedCurCodeHeader);

		// The field read is AMOUNT while the label key is N209_AMNT. Renaming either one affects
		// only its own side.
		DataGridHeader rejectedN209AmountHeader = new DataGridHeader(
				"AMOUNT", "20%", Localization.getGTPString(language,
						"N209_AMNT"));
		rejectedN209AmountHeader.addAttribute("classes", "align-right");
		headers.add(rejectedN209AmountHeader);

		DataGridHeader appDateHeader = new DataGridHeader("APPL_DATE", "10%",
				Localization.getGTPString(language, "APPL_DATE"));
		appDateHeader.addAttribute("classes", "align-center");
		headers.add(appDateHeader);
	}

	/**
	 * Layout 17 totals REFERENCE 40 + DESCRIPTION 50 + ACTION 10 = 100%. It is also the fallback
	 * for layout 10 when maker-checker is off, so edits here change both layouts.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineRoleGridHeadersCustomer(String language,
			List headers) {

		headers.add(new DataGridHeader("REFERENCE", "40%", Localization
				.getGTPString(language, "REFERENCE"),
				"oblatro.grid.formatSimpleHTML"));

		headers.add(new DataGridHeader("DESCRIPTION", "50%", Localization
				.getGTPString(language, "DESCRIPTION"),
				"oblatro.grid.formatSimpleHTML"));

		DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
				"&nbsp;", "oblatro.grid.formatHTML");
		actionHeader.addAttribute("classes", "align-center");
		headers.add(actionHeader);
	}

	/**
	 * With maker-checker on, layout 10 shows REFERENCE 25, DESCRIPTION 35, STATUS 17, MAKER_USER
	 * 13 and ACTION 10, totalling 100%. With it off, it delegates to layout 17 and the two produce
	 * identical headers.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineRoleGridHeadersCustomerMC(String language,
			List headers) {

		if (GTPSecurity.isMakerCheckerEnabled()) {

			headers.add(new DataGridHeader("REFERENCE", "25%", Localization
					.getGTPString(language, "REFERENCE"),
					"oblatro.grid.formatSimpleHTML"));

			headers.add(new DataGridHeader("DESCRIPTION", "35%", Localization.getGTPString(
					language, "DESCRIPTION"), "oblatro.grid.formatSimpleHTML"));

			headers.add(new DataGridHeader("STATUS", "17%", Localization
					.getGTPString(language, "STATUS")));

			headers.add(new DataGridHeader("MAKER_USER", "13%", Localization
					.getGTPString(language, "MAKER_USER")));

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);
		} else {
			defineRoleGridHeadersCustomer(language, headers);
		}
	}

	/**
	 * Layout 9 adds a DEST column to the role list. Maker-checker on: 27 + 30 + 8 + 15 + 12 + 8 =
	 * 100%. Off: 35 + 40 + 15 + 10 = 100%. Unlike layout 10, the off variant is built inline
	 * rather than delegated.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineRoleGridHeadersMC(String language, List headers) {

		if (GTPSecurity.isMakerCheckerEnabled()) {

			headers.add(new DataGridHeader("REFERENCE", "27%", Localization
					.getGTPString(language, "REFERENCE"),
					"oblatro.grid.formatSimpleHTML"));

			headers.add(new DataGridHeader("DESCRIPTION", "30%", Localization.getGTPString(
					language, "DESCRIPTION"), "oblatro.grid.formatSimpleHTML"));

			headers.add(new DataGridHeader("DEST", "8%", Localization
					.getGTPString(language, "DEST"),
					"oblatro.grid.formatSimpleHTML"));

			headers.add(new DataGridHeader("STATUS", "15%", Localization
					.getGTPString(language, "STATUS")));

			headers.add(new DataGridHeader("MAKER_USER", "12%", Localization
					.getGTPString(language, "MAKER_USER")));

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "8%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);
		} else {

			headers.add(new DataGridHeader("REFERENCE", "35%", Localization
					.getGTPString(language, "REFERENCE"),
					"oblatro.grid.formatSimpleHTML"));

			headers.add(new DataGridHeader("DESCRIPTION", "40%", Localization.getGTPString(
					language, "DESCRIPTION"), "oblatro.grid.formatSimpleHTML"));

			headers.add(new DataGridHeader("DEST", "15%", Localization
					.getGTPString(language, "DEST"),
					"oblatro.grid.formatSimpleHTML"));

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);
		}
	}

	/**
	 * Layout 12 shows the same five package columns in both variants. Maker-checker on: 10 + 15 +
	 * 14 + 14 + 15, then STATUS 15, MAKER_USER 10 and ACTION 7, totalling 100%. Off: 15 + 25 + 10
	 * + 20 + 20 + ACTION 10 = 100%.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineSubscriptionPackageHeadersMC(String language,
			List headers) {

		if (GTPSecurity.isMakerCheckerEnabled()) {

			headers.add(new DataGridHeader("SUBSCRIPTION_PACKAGE_CODE", "10%",
					Localization.getGTPString(language,
							"SUBSCRIPTION_PACKAGE_CODE")));

			headers.add(new DataGridHeader(
					"SUBSCRIPTION_PACKAGE_DESCRIPTION", "15%", Localization.getGTPString(language,
							"SUBSCRIPTION_PACKAGE_DESCRIPTION")));

			headers.add(new DataGridHeader("SUBSCRIPTION_PACKAGE_CREATION_DATE",
					"14%", Localization.getGTPString(language,
							"SUBSCRIPTION_PACKAGE_CREATION_DATE")));

			headers.add(new DataGridHeader(
					"SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_DATE", "14%",
					Localization.getGTPString(language,
							"SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_DATE")));

			headers.add(new DataGridHeader(
					"SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_USER", "15%",
					Localization.getGTPString(language,
							"SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_USER")));

			headers.add(new DataGridHeader("STATUS", "15%", Localization
					.getGTPString(language, "STATUS")));

			headers.add(new DataGridHeader("MAKER_USER", "10%", Localization
					.getGTPString(language, "MAKER_USER")));

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "7%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);
		} else {
			headers.add(new DataGridHeader("SUBSCRIPTION_PACKAGE_CODE", "15%",
					Localization.getGTPString(language,
							"SUBSCRIPTION_PACKAGE_CODE")));

			headers.add(new DataGridHeader(
					"SUBSCRIPTION_PACKAGE_DESCRIPTION", "25%", Localization.getGTPString(language,
							"SUBSCRIPTION_PACKAGE_DESCRIPTION")));

			headers.add(new DataGridHeader("SUBSCRIPTION_PACKAGE_CREATION_DATE",
					"10%", Localization.getGTPString(language,
							"SUBSCRIPTION_PACKAGE_CREATION_DATE")));

			headers.add(new DataGridHeader(
					"SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_DATE", "20%",
					Localization
							.getGTPString(
									language,
									"SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_DATE")));

			headers.add(new DataGridHeader(
					"SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_USER", "20%",
					Localization
							.getGTPString(
									language,
									"SUBSCRIPTION_PACKAGE_LAST_MAINTENANCE_USER")));

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);
		}
	}

	/**
	 * Layout 25 always has six centred 5% columns, from FROM_BANK to TR_STATUS. STATUS 12% and
	 * MAKER_USER 8% are added only when maker-checker is on and a non-null list names neither.
	 * ACTION 5% is added only when a non-null list does not name it.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineTrustRelationship(List excludedHeaders,
			String language, List headers) {
		DataGridHeader fromBankHeader = new DataGridHeader("FROM_BANK", "5%",
				Localization.getGTPString(language, "FROM_BANK"));
		fromBankHeader.addAttribute("classes", "align-center");
		headers.add(fromBankHeader);

		DataGridHeader toBankHeader = new DataGridHeader("TO_BANK", "5%",
				Localization.getGTPString(language, "TO_BANK"));
		toBankHeader.addAttribute("classes", "align-center");
		headers.add(toBankHeader);

		DataGridHeader fromCustomer = new DataGridHeader("FROM_CUSTOMER", "5%",
				Localization.getGTPString(language, "FROM_CUSTOMER"));
		fromCustomer.addAttribute("classes", "align-center");
		headers.add(fromCustomer);

		DataGridHeader toCustomer = new DataGridHeader("TO_CUSTOMER", "5%",
				Localization.getGTPString(language, "TO_CUSTOMER"));
		toCustomer.addAttribute("classes", "align-center");
		headers.add(toCustomer);

		DataGridHeader realationshipRow = new DataGridHeader(
				"TRUST_RELATIONSHIP", "5%", Localization.getGTPString(language,
						"TRUST_RELATIONSHIP"));
		realationshipRow.addAttribute("classes", "align-center");
		headers.add(realationshipRow);

		DataGridHeader trustRelationshipStatusColumn = new DataGridHeader(
				"TR_STATUS", "5%", Localization.getGTPString(language,
						"TR_STATUS"));
		trustRelationshipStatusColumn.addAttribute("classes", "align-center");
		headers.add(trustRelationshipStatusColumn);

		if (GTPSecurity.isMakerCheckerEnabled()) {

			if (excludedHeaders != null && !excludedHeaders.contains("STATUS")
					&& !excludedHeaders.contains("MAKER_USER")) {
				headers.add(new DataGridHeader("STATUS", "12%", Localization
						.getGTPString(language, "STATUS")));
				headers.add(new DataGridHeader("MAKER_USER", "8%", Localization
						.getGTPString(language, "MAKER_USER")));
			}
		}

		if (excludedHeaders != null && !excludedHeaders.contains("ACTION")) {
			// The list receives the value returned by addAttribute, which toArray in
			// getDataGridHeader requires to be a DataGridHeader.
			headers.add(new DataGridHeader("ACTION", "5%", "&nbsp;",
					"oblatro.grid.formatHTML").addAttribute("classes",
					"align-center"));
		}
	}

	/**
	 * Layout 26 takes no exclusion list. It has four centred 5% columns, STATUS and MAKER_USER
	 * whenever maker-checker is on, and a centred 5% ACTION in every case.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineTrustRelationshipUser(String language,
			List headers) {
		DataGridHeader fromUser = new DataGridHeader("FROM_USER", "5%",
				Localization.getGTPString(language, "FROM_USER"));
		fromUser.addAttribute("classes", "align-center");
		headers.add(fromUser);

		DataGridHeader toUser = new DataGridHeader("TO_USER", "5%",
				Localization.getGTPString(language, "TO_USER"));
		toUser.addAttribute("classes", "align-center");
		headers.add(toUser);

		DataGridHeader realationshipRowUser = new DataGridHeader(
				"TRUST_RELATIONSHIP", "5%", Localization.getGTPString(language,
						"TRUST_RELATIONSHIP"));
		realationshipRowUser.addAttribute("classes", "align-center");
		headers.add(realationshipRowUser);

		DataGridHeader trustRelationshipStatusColumnUser = new DataGridHeader(
				"TR_STATUS", "5%", Localization.getGTPString(language,
						"TR_STATUS"));
		trustRelationshipStatusColumnUser.addAttribute("classes",
				"align-center");
		headers.add(trustRelationshipStatusColumnUser);

		if (GTPSecurity.isMakerCheckerEnabled()) {
			headers.add(new DataGridHeader("STATUS", "12%", Localization
					.getGTPString(language, "STATUS")));
			headers.add(new DataGridHeader("MAKER_USER", "8%", Localization
					.getGTPString(language, "MAKER_USER")));
		}

		headers.add(new DataGridHeader("ACTION", "5%", "&nbsp;",
				"oblatro.grid.formatHTML").addAttribute("classes", "align-center"));
	}

	/**
	 * Layout 1 never removes a column for ENTITY; it only flags it hidden, so the columns after it
	 * keep their positions. AMOUNT is added in both branches with identical settings. ACTION is
	 * the only column whose presence depends on the list.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineUserAuthorisationHeaders(List excludedHeaders,
			String language, List headers) {
		DataGridHeader entityHeader = new DataGridHeader("ENTITY", "15%",
				Localization.getGTPString(language, "ENTITY"));
		// ENTITY stays at index 0 either way; only its hidden attribute changes.
		if (excludedHeaders != null && excludedHeaders.contains("ENTITY")) {
			entityHeader.addAttribute("hidden", "true");
		}
		headers.add(entityHeader);

		DataGridHeader typeHeader = new DataGridHeader("TYPE", "5%",
				Localization.getGTPString(language, "TYPE"));
		typeHeader.addAttribute("classes", "align-center");
		headers.add(typeHeader);

		DataGridHeader productHeader = new DataGridHeader("PRODUCTCODE", "15%",
				Localization.getGTPString(language, "PRODUCTCODE"));
		productHeader.addAttribute("classes", "align-center");
		headers.add(productHeader);

		DataGridHeader subProductHeader = new DataGridHeader("SUBPRODUCTTYPE",
				"10%", Localization.getGTPString(language, "SUBPRODUCTTYPE"));
		subProductHeader.addAttribute("classes", "align-center");
		headers.add(subProductHeader);

		DataGridHeader productTypesHeader = new DataGridHeader("PRODUCT_TYPE",
				"10%", Localization.getGTPString(language, "PRODUCT_TYPE"));
		productTypesHeader.addAttribute("classes", "align-center");
		headers.add(productTypesHeader);

		DataGridHeader tenorTypeHeader = new DataGridHeader("TENOR_TYPE",
				"10%", Localization.getGTPString(language, "TENOR_TYPE"));
		tenorTypeHeader.addAttribute("classes", "align-center");
		headers.add(tenorTypeHeader);

		DataGridHeader roleHeader = new DataGridHeader("ROLE", "15%",
				Localization.getGTPString(language, "ROLE"));
		headers.add(roleHeader);

		DataGridHeader curCodeHeader = new DataGridHeader("CURCODE", "10%",
				Localization.getGTPString(language, "CURCODE"));
		curCodeHeader.addAttribute("classes", "align-center");
		headers.add(curCodeHeader);

		// Both branches add the same 20% right-aligned AMOUNT header. The only difference is the
		// trailing 10% ACTION.
		if (excludedHeaders != null && !excludedHeaders.contains("ACTION")) {
			DataGridHeader amountHeader = new DataGridHeader("AMOUNT", "20%",
					Localization.getGTPString(language, "AMOUNT"));
			amountHeader.addAttribute("classes", "align-right");
			headers.add(amountHeader);

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);
		} else {
			DataGridHeader amountHeader = new DataGridHeader("AMOUNT", "20%",
					Localization.getGTPString(language, "AMOUNT"));
			amountHeader.addAttribute("classes", "align-right");
			headers.add(amountHeader);
		}
	}

	/**
	 * Layout 11 has four variants chosen by ACTION and the maker-checker flag. In each, ENTITY is
	 * hidden rather than removed when named. Maker-checker adds STATUS and MAKER_USER at 10% each
	 * and narrows the product columns. In the ACTION-allowed, maker-checker-off variant, AMOUNT is
	 * 10% with no alignment class; the other three variants right-align it.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineUserAuthorisationHeadersMC(List excludedHeaders,
			String language, List headers) {

		if (excludedHeaders != null && !excludedHeaders.contains("ACTION")) {

			if (GTPSecurity.isMakerCheckerEnabled()) {

				DataGridHeader entityHeaderMC = new DataGridHeader("ENTITY",
						"20%", Localization.getGTPString(language, "ENTITY"));
				// No null check is needed here because the enclosing condition has already
				// required a non-null list.
				if (excludedHeaders.contains("ENTITY")) {
					entityHeaderMC.addAttribute("hidden", "true");
				}
				headers.add(entityHeaderMC);

				headers.add(new DataGridHeader("TYPE", "6%", Localization
						.getGTPString(language, "TYPE")));

				headers.add(new DataGridHeader("PRODUCTCODE", "6%",
						Localization.getGTPString(language, "PRODUCTCODE")));

				headers.add(new DataGridHeader("SUBPRODUCTTYPE", "6%",
						Localization.getGTPString(language, "SUBPRODUCTTYPE")));
				
				headers.add(new DataGridHeader("PRODUCT_TYPE", "10%",
						Localization.getGTPString(language, "PRODUCT_TYPE")));

				headers.add(new DataGridHeader("TENOR_TYPE", "8%",
						Localization.getGTPString(language, "TENOR_TYPE")));

				headers.add(new DataGridHeader("ROLE", "10%", Localization
						.getGTPString(language, "ROLE")));

				DataGridHeader curCodeHeaderMC = new DataGridHeader("CURCODE",
						"4%", Localization.getGTPString(language, "CURCODE"));
				curCodeHeaderMC.addAttribute("classes", "align-center");
				headers.add(curCodeHeaderMC);

				DataGridHeader amountHeader = new DataGridHeader("AMOUNT",
						"20%", Localization.getGTPString(language, "AMOUNT"));
				amountHeader.addAttribute("classes", "align-right");
				headers.add(amountHeader);

				headers.add(new DataGridHeader("STATUS", "10%", Localization
						.getGTPString(language, "STATUS")));

				headers.add(new DataGridHeader("MAKER_USER", "10%", Localization
						.getGTPString(language, "MAKER_USER")));

				DataGridHeader actionHeader = new DataGridHeader("ACTION",
						"10%", "&nbsp;", "oblatro.grid.formatHTML");
				actionHeader.addAttribute("classes", "align-center");
				headers.add(actionHeader);

			} else {

				DataGridHeader entityHeaderMC = new DataGridHeader("ENTITY",
						"20%", Localization.getGTPString(language, "ENTITY"));
				if (excludedHeaders.contains("ENTITY")) {
					entityHeaderMC.addAttribute("hidden", "true");
				}
				headers.add(entityHeaderMC);

				headers.add(new DataGridHeader("TYPE", "10%", Localization
						.getGTPString(language, "TYPE")));

				headers.add(new DataGridHeader("PRODUCTCODE", "10%",
						Localization.getGTPString(language, "PRODUCTCODE")));

				headers.add(new DataGridHeader("SUBPRODUCTTYPE", "10%",
						Localization.getGTPString(language, "SUBPRODUCTTYPE")));

				headers.add(new DataGridHeader("PRODUCT_TYPE", "10%",
						Localization.getGTPString(language, "PRODUCT_TYPE")));

				headers.add(new DataGridHeader("TENOR_TYPE", "8%",
						Localization.getGTPString(language, "TENOR_TYPE")));

				headers.add(new DataGridHeader("ROLE", "12%", Localization
						.getGTPString(language, "ROLE")));

				DataGridHeader curCodeHeaderMC = new DataGridHeader("CURCODE",
						"10%", Localization.getGTPString(language, "CURCODE"));
				curCodeHeaderMC.addAttribute("classes", "align-center");
				headers.add(curCodeHeaderMC);

				headers.add(new DataGridHeader("AMOUNT", "10%", Localization
						.getGTPString(language, "AMOUNT")));

				DataGridHeader actionHeader = new DataGridHeader("ACTION",
						"10%", "&nbsp;", "oblatro.grid.formatHTML");
				actionHeader.addAttribute("classes", "align-center");
				headers.add(actionHeader);

			}
		} else {

			if (GTPSecurity.isMakerCheckerEnabled()) {
				DataGridHeader entityHeaderMC = new DataGridHeader("ENTITY",
						"14%", Localization.getGTPString(language, "ENTITY"));
				// This branch is also reached with a null list, so the guard must stay before
				// contains.
				if (excludedHeaders != null
						&& excludedHeaders.contains("ENTITY")) {
					entityHeaderMC.addAttribute("hidden", "true");
				}
				headers.add(entityHeaderMC);

				headers.add(new DataGridHeader("TYPE", "6%", Localization
						.getGTPString(language, "TYPE")));

				headers.add(new DataGridHeader("PRODUCTCODE", "7%",
						Localization.getGTPString(language, "PRODUCTCODE")));

				headers.add(new DataGridHeader("SUBPRODUCTTYPE", "10%",
						Localization.getGTPString(language, "SUBPRODUCTTYPE")));

				headers.add(new DataGridHeader("PRODUCT_TYPE", "10%",
						Localization.getGTPString(language, "PRODUCT_TYPE")));

				headers.add(new DataGridHeader("TENOR_TYPE", "8%",
						Localization.getGTPString(language, "TENOR_TYPE")));

				headers.add(new DataGridHeader("ROLE", "10%", Localization
						.getGTPString(language, "ROLE")));

				DataGridHeader curCodeHeaderMC = new DataGridHeader("CURCODE",
						"5%", Localization.getGTPString(language, "CURCODE"));
				curCodeHeaderMC.addAttribute("classes", "align-center");
				headers.add(curCodeHeaderMC);

				DataGridHeader amountHeader = new DataGridHeader("AMOUNT",
						"10%", Localization.getGTPString(language, "AMOUNT"));
				amountHeader.addAttribute("classes", "align-right");
				headers.add(amountHeader);

				headers.add(new DataGridHeader("STATUS", "10%", Localization
						.getGTPString(language, "STATUS")));

				headers.add(new DataGridHeader("MAKER_USER", "10%", Localization
						.getGTPString(language, "MAKER_USER")));
			} else {

				DataGridHeader entityHeaderMC = new DataGridHeader("ENTITY",
						"20%", Localization.getGTPString(language, "ENTITY"));
				if (excludedHeaders != null
						&& excludedHeaders.contains("ENTITY")) {
					entityHeaderMC.addAttribute("hidden", "true");
				}
				headers.add(entityHeaderMC);

				headers.add(new DataGridHeader("TYPE", "10%", Localization
						.getGTPString(language, "TYPE")));
				headers.add(new DataGridHeader("PRODUCTCODE", "10%",
						Localization.getGTPString(language, "PRODUCTCODE")));
				headers.add(new DataGridHeader("SUBPRODUCTTYPE", "10%",
						Localization.getGTPString(language, "SUBPRODUCTTYPE")));
				headers.add(new DataGridHeader("PRODUCT_TYPE", "10%",
						Localization.getGTPString(language, "PRODUCT_TYPE")));
				headers.add(new DataGridHeader("TENOR_TYPE", "10%",
						Localization.getGTPString(language, "TENOR_TYPE")));

				headers.add(new DataGridHeader("ROLE", "15%", Localization
						.getGTPString(language, "ROLE")));

				DataGridHeader curCodeHeaderMC = new DataGridHeader("CURCODE",
						"5%", Localization.getGTPString(language, "CURCODE"));
				curCodeHeaderMC.addAttribute("classes", "align-center");
				headers.add(curCodeHeaderMC);

				DataGridHeader amountHeader = new DataGridHeader("AMOUNT",
						"10%", Localization.getGTPString(language, "AMOUNT"));
				amountHeader.addAttribute("classes", "align-right");
				headers.add(amountHeader);
			}
		}

	}

	/**
	 * Layout 0 chooses the label key for the name column from
	 * DefaultResourceProvider.USERNAME_DISPLAY_STYLE: 1 gives CUSTOM_NAME_HEADER_01, 2 gives
	 * CUSTOM_NAME_HEADER_02, and any other value gives NAME_HEADER. The field itself stays NAME in
	 * every case. ACTION then picks 50 + LOGIN_ID 20 + ACTV_FLAG 20 + ACTION 10, or 50 + LOGIN_ID
	 * 50, both totalling 100%.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineUserGridHeaders(List excludedHeaders,
			String language, List headers) {

		// The display style comes from a static value of DefaultResourceProvider rather than from
		// a parameter. Every user grid built afterwards uses the same label key, whatever the
		// request's language.
		final int displayStyle = DefaultResourceProvider.USERNAME_DISPLAY_STYLE;
		String nameHeader = null;
		switch (displayStyle) {
		case 1:
			nameHeader = "CUSTOM_NAME_HEADER_01";
			break;
		case 2:
			nameHeader = "CUSTOM_NAME_HEADER_02";
			break;
		default:
			nameHeader = "NAME_HEADER";
			break;
		}

		headers.add(new DataGridHeader("NAME", "50%", Localization
				.getGTPString(language, nameHeader),
				"oblatro.grid.formatSimpleHTML"));

		if (excludedHeaders != null && !excludedHeaders.contains("ACTION")) {
			headers.add(new DataGridHeader("LOGIN_ID", "20%", Localization
					.getGTPString(language, "LOGIN_ID")));

			headers.add(new DataGridHeader("ACTV_FLAG", "20%", Localization
					.getGTPString(language, "ACTV_FLAG")));

			DataGridHeader actionHeader = new DataGridHeader("ACTION", "10%",
					"&nbsp;", "oblatro.grid.formatHTML");
			actionHeader.addAttribute("classes", "align-center");
			headers.add(actionHeader);

		} else {

			headers.add(new DataGridHeader("LOGIN_ID", "50%", Localization
					.getGTPString(language, "LOGIN_ID")));
		}
	}

	/**
	 * Layout 8 repeats the display-style switch of layout 0 in its own copy, so a new style value
	 * must be added to both. ACTV_FLAG appears only when ACTION is allowed and maker-checker is
	 * on. With ACTION excluded, the variants total NAME 35 + LOGIN_ID 30 + STATUS 20 + MAKER_USER
	 * 15 = 100%, or 50 + 50.
	 */
	@SuppressWarnings("rawtypes")
	private static void defineUserGridHeadersMC(List excludedHeaders,
			String language, List headers) {

		final int displayStyle = DefaultResourceProvider.USERNAME_DISPLAY_STYLE;
		String nameHeader = null;
		switch (displayStyle) {
		case 1:
			nameHeader = "CUSTOM_NAME_HEADER_01";
			break;
		case 2:
			nameHeader = "CUSTOM_NAME_HEADER_02";
			break;
		default:
			nameHeader = "NAME_HEADER";
			break;
		}

		if (excludedHeaders != null && !excludedHeaders.contains("ACTION")) {

			if (GTPSecurity.isMakerCheckerEnabled()) {

				headers.add(new DataGridHeader("NAME", "30%", Localization
						.getGTPString(language, nameHeader),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("LOGIN_ID", "20%", Localization
						.getGTPString(language, "LOGIN_ID")));

				headers.add(new DataGridHeader("ACTV_FLAG", "15%", Localization
						.getGTPString(language, "ACTV_FLAG")));

				headers.add(new DataGridHeader("STATUS", "15%", Localization
						.getGTPString(language, "STATUS")));

				headers.add(new DataGridHeader("MAKER_USER", "15%", Localization
						.getGTPString(language, "MAKER_USER")));

				DataGridHeader actionHeader = new DataGridHeader("ACTION",
						"10%", "&nbsp;", "oblatro.grid.formatHTML");
				actionHeader.addAttribute("classes", "align-center");
				headers.add(actionHeader);
			} else {

				// With maker-checker off and ACTION allowed, the layout drops ACTV_FLAG and gives
				// NAME 50, LOGIN_ID 40 and ACTION 10. That is also 100%, but it differs from
				// layout 0, which keeps ACTV_FLAG.
				headers.add(new DataGridHeader("NAME", "50%", Localization
						.getGTPString(language, nameHeader),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("LOGIN_ID", "40%", Localization.getGTPString(language,
						"LOGIN_ID")));

				DataGridHeader actionHeader = new DataGridHeader("ACTION",
						"10%", "&nbsp;", "oblatro.grid.formatHTML");
				actionHeader.addAttribute("classes", "align-center");
				headers.add(actionHeader);
			}
		} else {
			if (GTPSecurity.isMakerCheckerEnabled()) {

				headers.add(new DataGridHeader("NAME", "35%", Localization
						.getGTPString(language, nameHeader),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("LOGIN_ID", "30%", Localization
						.getGTPString(language, "LOGIN_ID")));

				headers.add(new DataGridHeader("STATUS", "20%", Localization
						.getGTPString(language, "STATUS")));

				headers.add(new DataGridHeader("MAKER_USER", "15%", Localization
						.getGTPString(language, "MAKER_USER")));
			} else {

				headers.add(new DataGridHeader("NAME", "50%", Localization
						.getGTPString(language, nameHeader),
						"oblatro.grid.formatSimpleHTML"));

				headers.add(new DataGridHeader("LOGIN_ID", "50%", Localization
						.getGTPString(language, "LOGIN_ID")));
			}
		}

	}

}
