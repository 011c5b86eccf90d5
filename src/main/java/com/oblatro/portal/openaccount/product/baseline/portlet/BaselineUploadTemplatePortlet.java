/*
 * Renders and handles the screens that maintain a company's upload templates for a product. The
 * list screen queries the template table for the user's company and for a product code derived
 * from the operation. Each row links back to the same screen with the template id, operation and
 * product code, so edit, copy and delete requests arrive at the other handlers. The edit, copy and
 * create handlers load an UploadTemplate, either from the database or as the default instance.
 * They serialise it to XML in the user's language and run it through an XSLT stylesheet with a
 * parameter map of screen, product code, request data, security token and transaction crypto
 * values. Save decrypts the submitted XML, stamps company id and invoice type, and stores it,
 * while delete loads by id and removes the record. The handlers log the failures they catch and
 * return a localised message inside an ECS container.
 */
package com.oblatro.portal.openaccount.product.baseline.portlet;

import com.oblatro.portal.common.binder.AnchorBuilder;
import com.oblatro.portal.common.binder.RequestParameter;
import com.oblatro.portal.common.binder.RequestParametersSet;
import com.oblatro.portal.common.localization.Localization;
import com.oblatro.portal.common.portlets.ActionPortlet;
import com.oblatro.portal.common.resources.ColorResourceProvider;
import com.oblatro.portal.common.resources.ImageResourceProvider;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.services.XSLTService;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.common.widgets.dijit.form.Form;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.openaccount.product.baseline.util.upload.common.UploadTemplate;
import com.oblatro.portal.security.GTPUser;
import com.oblatro.portal.security.crypto.Crypto;
import com.oblatro.portal.security.crypto.CryptoUtility;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.StringReader;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.text.MessageFormat;
import java.util.HashMap;
import java.util.Map;

import javax.xml.transform.stream.StreamSource;

import org.apache.ecs.ClearElement;
import org.apache.ecs.ElementContainer;
import org.apache.ecs.html.A;
import org.apache.ecs.html.BR;
import org.apache.ecs.html.Center;
import org.apache.ecs.html.Font;
import org.apache.ecs.html.IMG;
import org.apache.ecs.html.Input;
import org.apache.ecs.html.P;
import org.apache.ecs.html.TBody;
import org.apache.ecs.html.TD;
import org.apache.ecs.html.TR;
import org.apache.ecs.html.Table;
import org.apache.turbine.services.TurbineServices;
import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.TurbineSecurityException;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Portlet used to maintain the baseline upload templates
 */
public class BaselineUploadTemplatePortlet extends ActionPortlet {

	private static final Logger LOG = LoggerFactory
			.getLogger(BaselineUploadTemplatePortlet.class);

	/**
	 * Request parameter name for the template-name search; it is used both to name the search
	 * input and to read the typed text back, so the two stay in step.
	 */
	private static final String PARAMETER_UTEMPLATE_NAME = "upload_template_name";

	/**
	 * Builds the edit form for a new template seeded from an existing one. It loads the record
	 * named by featureid for the user's company, gives it a fresh id from UploadTemplate.nextId(),
	 * and blanks name and description, so the form starts as a distinct record with empty
	 * identifying text. The baseline stylesheet is always used here, whatever the product or
	 * invoice type.
	 */
	public ElementContainer createTemplateFromExisting(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		try {

			// Retrieve the existing upload format to base the new on
			final String recordId = data.getParameters().getString("featureid");

			final UploadTemplate uploadTemplate = new UploadTemplate();
			// The lookup is scoped to the user's company id, unlike the reserved default ids in
			// maintainTemplate, which load under company 0.
			uploadTemplate.retrieveTemplateFromDB(user.getCompanyId(), recordId);
			// The id is replaced before toXML is called, so the stylesheet and the resulting form
			// see the new id, not the source record's id.
			uploadTemplate.getUpload_template_id().setValue(
					UploadTemplate.nextId());

			uploadTemplate.getName().setValue("");
			uploadTemplate.getDescription().setValue("");

			// Parameter map handed to the stylesheet. Every render method here fills the same keys
			// (screen, productcode, rundata, token) before adding its own extras.
			final Map dic = new HashMap();
			dic.put("screen", data.getScreen());
			dic.put("productcode", data.getParameters().getString("productcode"));

			dic.put("rundata",data);
			// The token is seeded from the company abbreviation concatenated with the user id
			// string; for example, abbreviation "ABC" and id "17" give the seed "ABC17".
			dic.put("token", SecurityUtils.generateSecurityToken(String.valueOf(user
					.getCompany_abbv_name()) + user.getIdAsString(),data));

			// Adds the transaction crypto parameters into the same map. saveTemplate later reads
			// the submitted XML through Crypto.decrypt, so both rendering and saving go through
			// the crypto layer.
			CryptoUtility.populateTransactionCryptoParams(data, dic);

			try {
				// Pass through XSLT
				XSLTService myService = (XSLTService) TurbineServices
						.getInstance().getService("XSLTService");

				// The template is serialised in the user's language and streamed from a string, so
				// no temporary file is involved.
				final String content = myService.transform(new StreamSource(
						new StringReader(uploadTemplate.toXML(language))),
						PortalResources
								.getResource(URLAliasesResourceProvider.STYLESHEET_BASELINE_UPLOAD_TEMPLATE_URL),
						dic);

				// ClearElement emits the transformed markup as-is, so the stylesheet output
				// reaches the page without further escaping.
				return new ElementContainer(new ClearElement(content));

			} catch (Exception e) {
				// Wrapping transform failures in a GTPException lets the outer catch treat them
				// like retrieval errors: one log entry and the same ERROR_MSG_PRODUCTFILE_RETRIEVE
				// message.
				throw new GTPException(data, null, e);
			}
		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE"), gtpException);

            return gtpException.toECS(language,
                                      "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Builds the form for a brand-new template from UploadTemplate.getDefaultInstance(). The
	 * operation code picks the stylesheet and invoice_type. The two SIMPLIFIED operations use the
	 * simplified receivable or payable stylesheet with SMP, and the plain IN and IP operations use
	 * the baseline stylesheet with ISO.
	 */
	public ElementContainer createTemplateFromScratch(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		String content = null;
		final String operationCode = data.getParameters()
				.getString("operation");

		try {
			try {
				// read default template
				final UploadTemplate uploadTemplate = UploadTemplate
						.getDefaultInstance();

				final Map dic = new HashMap();
				dic.put("screen", data.getScreen());
				dic.put("productcode", data.getParameters().getString("productcode"));
				// add the security token in dic
				dic.put("rundata",data);
				dic.put("token", SecurityUtils.generateSecurityToken(String.valueOf(user
						.getCompany_abbv_name()) + user.getIdAsString(),data));

				CryptoUtility.populateTransactionCryptoParams(data, dic);
				XSLTService myService = null;
				// Example: operation UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN sets invoice_type SMP
				// and renders with the simplified invoice stylesheet.
				if ("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN"
						.equals(operationCode)) {
					dic.put("invoice_type", "SMP");
					myService = (XSLTService) TurbineServices
							.getInstance().getService("XSLTService");

					content = myService
							.transform(
									new StreamSource(new StringReader(uploadTemplate
											.toXML(language))),
									PortalResources
											.getResource(URLAliasesResourceProvider.STYLESHEET_SIMPLIFIED_INVOICE_UPLOAD_TEMPLATE_URL),
									dic);
				} else if ("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP"
						.equals(operationCode)) {
					// The payable variant also uses SMP; only the stylesheet differs from the
					// simplified IN branch above.
					dic.put("invoice_type", "SMP");

					myService = (XSLTService) TurbineServices
							.getInstance().getService("XSLTService");

					content = myService
							.transform(
									new StreamSource(new StringReader(uploadTemplate
											.toXML(language))),
									PortalResources
											.getResource(URLAliasesResourceProvider.STYLESHEET_SIMPLIFIED_INVOICE_PAYABLE_UPLOAD_TEMPLATE_URL),
									dic);
				} else  if("UPLOAD_TEMPLATE_MAINTAIN_IP".equals(operationCode)){
					// The IP and IN branches set the same invoice_type and stylesheet; only the
					// matching operation code differs.
					dic.put("invoice_type", "ISO");

					myService = (XSLTService) TurbineServices
							.getInstance().getService("XSLTService");

					content = myService
							.transform(
									new StreamSource(new StringReader(uploadTemplate
											.toXML(language))),
									PortalResources
											.getResource(URLAliasesResourceProvider.STYLESHEET_BASELINE_UPLOAD_TEMPLATE_URL),
									dic);
				} else  if("UPLOAD_TEMPLATE_MAINTAIN_IN".equals(operationCode)){
					dic.put("invoice_type", "ISO");

					myService = (XSLTService) TurbineServices
							.getInstance().getService("XSLTService");

					content = myService
							.transform(
									new StreamSource(new StringReader(uploadTemplate
											.toXML(language))),
									PortalResources
											.getResource(URLAliasesResourceProvider.STYLESHEET_BASELINE_UPLOAD_TEMPLATE_URL),
									dic);
				}

				return new ElementContainer(new ClearElement(content));

			} catch (Exception e) {
				// Same wrapping as in createTemplateFromExisting, so every failure ends in the
				// outer GTPException handler.
				throw new GTPException(data, null, e);
			}
		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE"), gtpException);

            return gtpException.toECS(language,
                                      "ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}
	}

	/**
	 * Deletes the template named by featureid for the user's company and reports the outcome as a
	 * localised sentence. The FEATURES_ACTION_OK or FEATURES_ACTION_KO pattern is filled with the
	 * upload-format and delete-action labels. Only GTPException is caught here.
	 */
	public ElementContainer deleteTemplate(final RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();

		final ElementContainer root = new ElementContainer();

        // These two labels fill the MessageFormat placeholders of both the success and failure
        // patterns, so the same array serves both paths.
        final Object[] args = { Localization.getGTPString(language, "FEATURES_UPLOAD_FORMAT"),
        					Localization.getGTPString(language, "FEATURES_ACTION_DELETE") };

        final String id = data.getParameters()
        					.getString("featureid");

        try {
            final UploadTemplate uploadTemplate = new UploadTemplate();
            // delete() acts on the instance that retrieveTemplateFromDB populated, so the load
            // must come first.
            uploadTemplate.retrieveTemplateFromDB(user.getCompanyId(), id);
            uploadTemplate.delete();

        }
        catch (GTPException gtpe) {
            final String rootCauseMsg = MessageFormat.format(Localization
                                              .getGTPString(language,
                                                            "FEATURES_ACTION_KO"),
                                              args);

            LOG.error(rootCauseMsg, gtpe);
            root.addElement(rootCauseMsg);

            // The failure text is returned through ClearElement, like the success text, so both
            // paths render the same way.
            return new ElementContainer(new ClearElement(root.toString()));
        }

		root.addElement(MessageFormat.format(Localization.getGTPString(language,
				"FEATURES_ACTION_OK"), args));

		return new ElementContainer(new ClearElement(root.toString()));
	}

	/**
	 * Loads an existing template and renders its edit form. Certain reserved ids load under
	 * company 0 instead of the user's company: UT99999999 for PO, UT99999998 or UT99999996 for IN,
	 * and UT99999997 or UT99999995 for IP. The product and operation then choose the stylesheet
	 * and invoice_type. Both GTPException and other exceptions are turned into the same localised
	 * error.
	 */
	public ElementContainer maintainTemplate(final RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		String content = null;

		final String recordId = data.getParameters().getString("featureid");
		final String productCode = data.getParameters().getString("productcode");
		final String operationCode = data.getParameters()
				.getString("operation");

		ElementContainer elmtContainer = new ElementContainer();

		try {

			UploadTemplate uploadTemplate = new UploadTemplate();
			// If the template is in default handling in absence of entry into database
			if ("PO".equalsIgnoreCase(productCode) && "UT99999999".equalsIgnoreCase(recordId)) {
				// Both comparisons ignore case, so productcode "po" with featureid "ut99999999"
				// also loads the company-0 record.
				uploadTemplate.retrieveTemplateFromDB(0, recordId);
			} else if ("IN".equalsIgnoreCase(productCode) && ("UT99999998".equalsIgnoreCase(recordId)||
																							"UT99999996".equalsIgnoreCase(recordId))) {
				// The IN product has two reserved ids, and either one loads under company 0.
				uploadTemplate.retrieveTemplateFromDB(0, recordId);
			} else if("IP".equalsIgnoreCase(productCode) && ("UT99999997".equalsIgnoreCase(recordId)||
																							"UT99999995".equalsIgnoreCase(recordId))) {
				// The IP product likewise has two reserved ids loaded under company 0.
				uploadTemplate.retrieveTemplateFromDB(0, recordId);
			} else {
				// Any other id, or a reserved id paired with a different product, is looked up
				// under the user's own company.
				uploadTemplate.retrieveTemplateFromDB(user.getCompanyId(), recordId);
			}

			// Pass through XSLT
			XSLTService myService = null;

			final Map dic = new HashMap();
			dic.put("screen", data.getScreen());
			dic.put("productcode", data.getParameters().getString("productcode"));
			dic.put("rundata",data);
			dic.put("token", SecurityUtils.generateSecurityToken(String.valueOf(user
					.getCompany_abbv_name()) + user.getIdAsString(),data));

			// Only this handler sets currentOpe to "edit"; the create and copy handlers leave it
			// out, so the stylesheet can tell an edit from a new template.
			dic.put("currentOpe", "edit");

			CryptoUtility.populateTransactionCryptoParams(data, dic);

			// This product check is case-sensitive, unlike the reserved-id check above. For
			// example, productcode "in" loads the reserved record but falls through to the final
			// else and renders with the baseline stylesheet without invoice_type.
			if ("IN".equals(productCode)) {
				if ("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IN"
						.equals(operationCode)) {
					dic.put("invoice_type", "SMP");

					myService = (XSLTService) TurbineServices
							.getInstance().getService("XSLTService");

					content = myService
							.transform(
									new StreamSource(new StringReader(uploadTemplate
											.toXML(language))),
									PortalResources
											.getResource(URLAliasesResourceProvider.STYLESHEET_SIMPLIFIED_INVOICE_UPLOAD_TEMPLATE_URL),
									dic);
				} else if ("UPLOAD_TEMPLATE_MAINTAIN_IN"
						.equals(operationCode)) {
					dic.put("invoice_type", "ISO");

					myService = (XSLTService) TurbineServices
							.getInstance().getService("XSLTService");

					content = myService
							.transform(
									new StreamSource(new StringReader(uploadTemplate
											.toXML(language))),
									PortalResources
											.getResource(URLAliasesResourceProvider.STYLESHEET_BASELINE_UPLOAD_TEMPLATE_URL),
									dic);
				}

			} else if ("IP".equals(productCode)) {
				// For IP, the simplified operation uses the payable stylesheet with SMP, and
				// UPLOAD_TEMPLATE_MAINTAIN_IP uses the baseline stylesheet with ISO.
				if ("UPLOAD_TEMPLATE_MAINTAIN_SIMPLIFIED_IP"
						.equals(operationCode)) {
					dic.put("invoice_type",
							"SMP");
					myService = (XSLTService) TurbineServices
							.getInstance().getService("XSLTService");

					content = myService
							.transform(
									new StreamSource(new StringReader(uploadTemplate
											.toXML(language))),
									PortalResources
											.getResource(URLAliasesResourceProvider.STYLESHEET_SIMPLIFIED_INVOICE_PAYABLE_UPLOAD_TEMPLATE_URL),
									dic);
				} else if ("UPLOAD_TEMPLATE_MAINTAIN_IP"
						.equals(operationCode)) {
					dic.put("invoice_type", "ISO");
					myService = (XSLTService) TurbineServices
							.getInstance().getService("XSLTService");

					content = myService
							.transform(
									new StreamSource(new StringReader(uploadTemplate
											.toXML(language))),
									PortalResources
											.getResource(URLAliasesResourceProvider.STYLESHEET_BASELINE_UPLOAD_TEMPLATE_URL),
									dic);
				}

			} else {
				// Any other product, such as PO, always uses the baseline stylesheet and puts no
				// invoice_type into the map.
				myService = (XSLTService) TurbineServices
						.getInstance().getService("XSLTService");

				content = myService
						.transform(
								new StreamSource(new StringReader(uploadTemplate
										.toXML(language))),
								PortalResources
										.getResource(URLAliasesResourceProvider.STYLESHEET_BASELINE_UPLOAD_TEMPLATE_URL),
								dic);
			}

			// The success path returns here, so elmtContainer is used only by the catch blocks.
			return new ElementContainer(new ClearElement(content));

		} catch (GTPException gtpException) {
			LOG.error(Localization.getGTPString(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE"), gtpException);

			elmtContainer = gtpException.toECS(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		} catch (Exception e) {
			// Other exceptions, including transform failures, are logged with their own message
			// and then wrapped, so the user sees the same error key as for a GTPException.
			LOG.error(e.getMessage(), e);
			elmtContainer = new GTPException(data, null, e).toECS(language,
					"ERROR_MSG_PRODUCTFILE_RETRIEVE");
		}

		return elmtContainer;
	}

	/**
	 * Builds the list screen in three parts. First comes a search form on template name, then a
	 * sortable table of the company's templates for the product with edit, delete and copy actions
	 * per row, and finally an "add" link for a new template. The search form and table are added
	 * to the result only after the query succeeds; on any exception a localised error container is
	 * returned instead.
	 */
	public ElementContainer maintainTemplateList(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final ElementContainer root = new ElementContainer();

		Form searchForm = null;
		Table searchTable = null;
		Table topTable = null;
		Table listTable = null;

		Connection con = null;
		Statement stmt = null;
		ResultSet rset = null;
		StringBuilder query = new StringBuilder();

		final String language = user.getLanguage();

        // Collect params
        final String orderCol = data.getParameters().getString("order_col");
        final String orderType = data.getParameters().getString("order_type");
        final String searchName = data.getParameters().getString(PARAMETER_UTEMPLATE_NAME);

		// Example of the mapping below: an operation of UPLOAD_TEMPLATE_MAINTAIN_IN, or no
		// operation at all, maps to IN.
		final String operation = data.getParameters().getString("operation");
        // Product code derived from the operation: PO, IP, otherwise IN
        final String productCode =   "UPLOAD_TEMPLATE_MAINTAIN_PO".equals(operation)
        					 ? "PO"
        					 : ("UPLOAD_TEMPLATE_MAINTAIN_IP".equals(operation)
        							 ? "IP"
        							 : "IN");

        // -------------------------------------
        // displays search region TABLE
        // -------------------------------------
        searchTable = new Table().setCellSpacing("0")
                .setCellPadding("0").setBorder("0");

        // The hint row appears unless the lists.show.hint resource is set to false; it defaults to
        // true.
        if (JetspeedResources.getBoolean("lists.show.hint", true)) {
            searchTable.addElement(new TR().addElement(new TD().addElement("&nbsp;")))
                       .addElement(new TR().addElement(new TD().setColSpan(2)
                        		.addElement(new Font().addElement(Localization.getGTPString(language,
                        		"LIST_HELP_SDATA")).setStyle("font-size: 8pt"))));
        }

		// The search field is pre-filled with the previous search text, HTML-encoded so the text
		// shows as typed inside the value attribute.
		searchTable
		.addElement(new TR().addElement(new TD().addElement("&nbsp;")))
        .addElement(new TR().addElement(
        		new TD().setNoWrap(true)
        				.addElement( Localization.getGTPString(language, "FILE_FORMAT_NAME") + ":&nbsp;"))
        		.addElement(new TD().addElement(new Input()
        				.setName(PARAMETER_UTEMPLATE_NAME).setValue(
                			(searchName != null) ? SecurityUtils.encodeHTML((searchName)) : ""))))
        .addElement(new TR().addElement(new TD().addElement("&nbsp;")))
        .addElement(new TR().addElement(
                new TD().setColSpan(2).addElement(
                                                  new Input()
                                                  	.setName("SUBMIT")
                                                  	.setType("SUBMIT")
                                                  	.setValue(Localization.getGTPString(
                                                                                        language,
                                                                                        "ACTION_USER_SEARCH")))));

		// The form is built now but attached to root only after the query succeeds, so a failed
		// listing shows no search form.
		searchForm = completeForm(data, new ElementContainer(searchTable));

        // Use Database Connection to get the list of upload templates
        try {
            // The pooled connection, statement and result set are all released in the finally
            // block through Utils.closeResources, whether the query succeeds or fails.
            con = PoolBrokerService.getConnection();

			// Display results
			topTable = new Table().setBgColor(COLOR_BORDER_LIST)
					.setCellPadding("0").setCellSpacing("0").setBorder("0")
					.setWidth("100%");

			listTable = new Table().setBgColor(COLOR_BORDER_LIST)
					.setCellPadding("3").setCellSpacing("1").setBorder("0")
					.setWidth("100%");

			final TBody list = new TBody();

			// ------------------
			// Header
			// ------------------
			final IMG imageUp = new IMG(ImageResourceProvider.getImage("UP"))
				.setBorder(0);
			imageUp.setTitle(Localization.getGTPString(language, "SORT_ASC"));

			final IMG imageDown = new IMG(ImageResourceProvider
					.getImage("DOWN")).setBorder(0);
			imageDown.setTitle(Localization.getGTPString(language, "SORT_DESC"));

			A anchorNameAsc;
			A anchorNameDesc;
			A anchorDescriptionAsc;
			A anchorDescriptionDesc;
			A anchorFlagExecutableAsc;
			A anchorFlagExecutableDesc;

	        // The sort anchors send column positions, not names, as order_col. "2", "3" and "4"
	        // become "order by 2" and so on, which refer to name, description and executable in
	        // the select list below.
	        anchorNameAsc = buildAnchorSort("", data, "2", "asc")
				.addElement(imageUp);

	        anchorNameDesc = buildAnchorSort("", data, "2", "desc")
				.addElement(imageDown);

	        anchorDescriptionAsc = buildAnchorSort("", data, "3", "asc")
	        .addElement(imageUp);

	        anchorDescriptionDesc = buildAnchorSort("", data, "3", "desc")
	        .addElement(imageDown);

	        anchorFlagExecutableAsc = buildAnchorSort("", data, "4", "asc")
	        .addElement(imageUp);

	        anchorFlagExecutableDesc = buildAnchorSort("", data, "4", "desc")
	        .addElement(imageDown);

            // The header has four cells: name, description, released flag, and an empty one above
            // the per-row action icons.
            list.addElement(new TR()
                  .setBgColor(COLOR_ROW_LIST_TITLE)
                  .addElement(new TD().setAlign("center")
                                      .setWidth("30%")
                                      .setNoWrap(true)
                                      .addElement(anchorNameAsc)
                                      .addElement(new Font().addElement("&nbsp;" +
                                    		  Localization.getGTPString(language, "FILE_FORMAT_NAME") +
                                              "&nbsp;")
                                    		  				.setStyle("font-size: 8pt"))
                                      .addElement(anchorNameDesc))
                  .addElement(new TD().setAlign("center")
                                      .setWidth("65%")
                                      .setNoWrap(true)
                                      .addElement(anchorDescriptionAsc)
                                      .addElement(new Font().addElement("&nbsp;" +
                                    		  Localization.getGTPString(language, "FILE_FORMAT_DESCRIPTION")
                                    		  + "&nbsp;")
                                    		  					.setStyle("font-size: 8pt"))
                                      .addElement(anchorDescriptionDesc))
                  .addElement(new TD().setAlign("center")
                                      .setWidth("65%")
                                      .setNoWrap(true)
                                      .addElement(anchorFlagExecutableAsc)
                                      .addElement(new Font().addElement("&nbsp;" +
                                    		  Localization.getGTPString(language, "FILE_FORMAT_RELEASED_FLAG")
                                    		  + "&nbsp;").setStyle("font-size: 8pt"))
                                      .addElement(anchorFlagExecutableDesc))
                  .addElement(new TD().setAlign("center")
                                      .setWidth("5%")
                                      .setNoWrap(true)
                                      .addElement("&nbsp;")));

			// -------------------
			// Query preparation
			// -------------------
            // Build Query
            query = new StringBuilder();
            // The selected column order matters. Rows are read by index 1 to 4 below, and the sort
            // anchors rely on positions 2 to 4.
            query.append( "select upload_template_id, name, description, executable" );
            query.append( " from gtp_baseline_upload_template ");
            // The company id comes from the session user, and the product code is one of the three
            // literals derived above.
            query.append( " where company_id = " ).append( user.getCompanyId() );
            query.append( " and product_code = '" ).append( productCode ).append( "'" );

			// Add selection criteria (an empty search name lists all templates)
            if ((searchName != null) && (!"".equals(searchName))) {
                // The search text becomes a case-insensitive prefix match. '*' is turned into the
                // SQL wildcard '%', the text is upper-cased and prepared by ConvertTools, and a
                // trailing '%' is appended; for example, "inv*2" yields UPPER(name) like 'INV%2%'.
                query.append(" and UPPER(name) like '");
                query.append(ConvertTools.prepareStringForQuery(searchName.replace('*',
                                                                               '%').toUpperCase()));
                query.append("%' ");
            }

			// Sort and display the result (only plain column identifiers and asc/desc are accepted)
            if ((orderCol != null) && orderCol.matches("\\w+")) {
            	// Only word characters are accepted. For example, "2" is appended as the sort
            	// column, while "2;x" fails the match and no ordering is added.
            	query.append(" order by ").append(orderCol);
            }

			// The sort direction is appended only when it is asc or desc in any case; any other
			// value is ignored.
			if ((orderType != null) && ("asc".equalsIgnoreCase(orderType) || "desc".equalsIgnoreCase(orderType)))
				query.append(" ").append(orderType);

            stmt = con.createStatement();
            rset = stmt.executeQuery(query.toString());

            String templateId;
            String name;
            String description;
            String executable;

			// Display line
			int modulo = 0;
			String color;
			IMG aModify;
			IMG aDelete;
			A anchorModify;
			A anchorDelete;
			IMG aCopy;
			A anchorCopy;
			RequestParametersSet paramsSet;
			RequestParametersSet paramsSetcopy;

			while (rset.next()) {

				templateId = rset.getString(1);
				name = rset.getString(2);
				description = rset.getString(3);
				executable = rset.getString(4);

				// modulo toggles between 0 and 1, so rows alternate backgrounds: the first row
				// uses list colour 1, the second list colour 2, the third colour 1 again.
				color = (modulo == 0) ? ColorResourceProvider
						.getBackGroundList1() : ColorResourceProvider.getBackGroundList2();
				modulo = (modulo == 0) ? 1 : 0;

				aModify = new IMG(ImageResourceProvider.getImage("EDIT"))
						.setBorder(0);
				aModify.setTitle(Localization.getGTPString(language,
						"ACTION_USER_MODIFY"));

                // The edit link re-posts the current operation together with this row's template
                // id and product, so the request comes back to the same screen with enough to load
                // the record.
                paramsSet = new RequestParametersSet()
                						.add(new RequestParameter("operation", operation))
                						.add(new RequestParameter("featureid", templateId))
                						.add(new RequestParameter("productcode", productCode));

				anchorModify = AnchorBuilder.newPOSTAnchor(aModify, data
						.getScreen(), paramsSet);


				aDelete = new IMG(ImageResourceProvider.getImage("TRASH"))
						.setBorder(0);
				aDelete.setTitle(Localization.getGTPString(language,
						"ACTION_USER_DELETE"));

				// The delete request carries the fixed UPLOAD_TEMPLATE_DELETE operation instead of
				// the list's operation, plus the template id and product.
				paramsSet = new RequestParametersSet();
				paramsSet.add(new RequestParameter("operation", "UPLOAD_TEMPLATE_DELETE"));
				paramsSet.add(new RequestParameter("featureid", templateId));
				paramsSet.add(new RequestParameter("productcode", productCode));

				// Instead of posting directly, the delete link calls the client-side
				// oblatro.confirmDelete with the name and the POST arguments. The name passes
				// through ConvertTools.filterString before being placed inside the quoted script
				// string.
				anchorDelete = new A()
						.setHref(
								new StringBuilder("javascript:oblatro.confirmDelete('")
						.append(ConvertTools.filterString(name))
						.append("',")
								.append(AnchorBuilder.newPOSTArguments(data
										.getScreen(), paramsSet))
								.append(')').toString()).addElement(aDelete);

				aCopy = new IMG(ImageResourceProvider.getImage("COPY"))
						.setBorder(0);
				aCopy.setTitle(Localization.getGTPString(language,
						"ACTION_USER_COPY"));

                // The copy link sends option EXISTING, while the add link below sends SCRATCH;
                // this option is how the two requests for a new template are told apart.
                paramsSetcopy = new RequestParametersSet().add(new RequestParameter(
                                                                                    "operation",
                                                                                    operation))
                                                          .add(new RequestParameter(
                                                                                    "featureid",
                                                                                    templateId))
                                                          .add(new RequestParameter(
                                                                                    "option",
                                                                                    "EXISTING"))
                                                          .add(new RequestParameter(
                                                                                    "productcode",
                                                                                    productCode));

				anchorCopy = AnchorBuilder.newPOSTAnchor(aCopy, data
						.getScreen(), paramsSetcopy);

				// Fields
                list.addElement(new TR().setBgColor(color)
                                        .addElement(new TD().setAlign("left")
                                                            .setNoWrap(true)
                                                            .addElement(new Font().addElement((name != null) ? SecurityUtils.encodeHTML(name) : "&nbsp;")
                                                                                  .setStyle("font-size: 8pt")))
                                        .addElement(new TD().setAlign("left")
                                                            .setNoWrap(true)
                                                            .addElement(new Font().addElement((description != null) ? SecurityUtils.encodeHTML(description) : "&nbsp;")
                                                                                  .setStyle("font-size: 8pt")))
                                        .addElement(new TD().setAlign("center")
                                                            .setNoWrap(true)
                                                            .addElement(new Font().addElement(Localization.getDecode(language, "N034", executable))
                                                                                  .setStyle("font-size: 8pt")))
                                        // Actions
                                        .addElement(new TD().setAlign("center")
                                                            .setNoWrap(true)
                                                            .setWidth("1%")
                                                            .addElement(anchorModify)
                                                            .addElement(anchorDelete)
                                                            .addElement(anchorCopy)));

				}
			// All header and data rows share one TBody inside the inner list table, and the outer
			// table only adds the border colour around it.
			listTable.addElement(list);

			// Display results
			topTable.addElement(new TBody().addElement(new TR().addElement(
					new TD().addElement(listTable))));

			// The search form is attached here, inside the try, so it appears only when the
			// listing succeeded.
			root.addElement(searchForm);
			root.addElement(new P());

			// Both are closed explicitly on success; the finally block still calls
			// Utils.closeResources afterwards.
			rset.close();

			stmt.close();
			stmt = null;
		} catch (Exception e) {
			// The query builder is empty if the failure happened before the query text was built.
			// For example, a failing getConnection logs "Change upload parameters (??)." instead
			// of an empty pair of brackets.
			query = (query.length() == 0) ? query.append("??") : query;
			final String error = new StringBuilder("Change upload parameters (")
									.append(query.toString()).append(").").toString();
			LOG.error(error, e);
			// The failed query text is both logged and passed into the GTPException, while the
			// user sees the ERROR_MSG_GLOGAL_LIST message.
			return new GTPException(data, error, e).toECS(language,"ERROR_MSG_GLOGAL_LIST");

		} finally {
			Utils.closeResources(con, stmt, rset);
		}

		// This runs only after the try completed, because every exception path has already
		// returned.
		root.addElement(topTable);

        // Build anchor add context link
        final RequestParametersSet paramsAddSet = new RequestParametersSet()
        					.add(new RequestParameter("operation", operation))
        					.add(new RequestParameter("option", "SCRATCH"))
        					.add(new RequestParameter("productcode", productCode));

        // Create add image with an 'add' link
        final IMG aAdd = new IMG(ImageResourceProvider.getImage("FORMPLUS"))
        						.setBorder(0);
        aAdd.setTitle(Localization.getGTPString(language, "ACTION_USER_ADD"));
        aAdd.addElement(new BR()).addElement(Localization.getGTPString(language, "ACTION_USER_ADD"));

        // Unlike the per-row actions, the add link is a GET anchor carrying the list's operation,
        // option SCRATCH and the product code.
        final A anchorAdd = AnchorBuilder.newGETAnchor(aAdd, data.getScreen(), paramsAddSet);

        // add image to the root container
        root.addElement(new P().addElement(new Center(anchorAdd)));

		return root;
	}

	/**
	 * Stores a submitted template. It decrypts the request into an XML string and rebuilds an
	 * UploadTemplate from it. It then stamps the company id from the session user and the invoice
	 * type from product and operation, and calls save(). Decryption failures return an error
	 * container at once, and any later failure returns the localised FEATURES_ACTION_KO sentence.
	 */
	public ElementContainer saveTemplate(RunData data) {

		final GTPUser user = (GTPUser) data.getUser();
		final String language = user.getLanguage();
		final String operationCode = data.getParameters()
				.getString("operation");
		final String productCode = data.getParameters().getString("productcode");

		// use error ElementContainer
		final ElementContainer root = new ElementContainer();
        final Object[] args = { Localization.getGTPString(language, "FEATURES_UPLOAD_FORMAT"),
        					Localization.getGTPString(language, "FEATURES_ACTION_SAVE") };
		String xmlString;

        try {
        	// Only the two security exception types from decryption are caught here, each
        	// returning the ERROR_MSG_PRODUCTFILE_RETRIEVE message before any template is built.
        	xmlString = Crypto.decrypt(data);
        }
        catch (DataBackendException de) {
            LOG.error(Localization.getGTPString(language,
                                                "ERROR_MSG_PRODUCTFILE_RETRIEVE"),
                      de);

            return new GTPException(de).toECS(user.getLanguage(),
                                              "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }
        catch (TurbineSecurityException te) {
            LOG.error(Localization.getGTPString(language,
                                                "ERROR_MSG_PRODUCTFILE_RETRIEVE"),
                      te);

            return new GTPException(te).toECS(user.getLanguage(),
                                              "ERROR_MSG_PRODUCTFILE_RETRIEVE");
        }

		try {
			final UploadTemplate uploadTemplate = UploadTemplate
					.getFromXMLInstance(xmlString);

			// Store the company id
			uploadTemplate.getCompany_id().setValue(
					new Integer(((GTPUser) data.getUser()).getCompanyId()));

			// Invoice type (ISO or SIMPLIFIED)
			if ("IN".equals(productCode)
					&& "UPLOAD_TEMPLATE_SAVE".equals(operationCode)){
				// Invoice type mapping: IN or IP with UPLOAD_TEMPLATE_SAVE gives ISO, and IN or IP
				// with SIMPLIFIED_UPLOAD_TEMPLATE_SAVE gives SMP. Any other pair, for example
				// product PO, stores a null invoice type.
				uploadTemplate.getInvoice_type().setValue("ISO");
			}
			else if ("IP".equals(productCode)
					&& "UPLOAD_TEMPLATE_SAVE".equals(operationCode)){
				uploadTemplate.getInvoice_type().setValue("ISO");
			}
			else if ("IN".equals(productCode)
					&& "SIMPLIFIED_UPLOAD_TEMPLATE_SAVE".equals(operationCode)){
				uploadTemplate.getInvoice_type().setValue("SMP");
			}
			else if ("IP".equals(productCode)
					&& "SIMPLIFIED_UPLOAD_TEMPLATE_SAVE".equals(operationCode)){
				uploadTemplate.getInvoice_type().setValue("SMP");
			}
			else
				uploadTemplate.getInvoice_type().setValue(null);

			// save() runs only after both company id and invoice type are set, so the stored
			// record always reflects the session company and the mapping above.
			uploadTemplate.save();

        } catch (Exception e) {
            // Any failure while parsing the XML, setting values or saving gives the same
            // FEATURES_ACTION_KO sentence, filled with the upload-format and save-action labels.
            final String rootCauseMsg = MessageFormat.format(Localization
                                              .getGTPString(language,
                                                            "FEATURES_ACTION_KO"),
                                              args);

            LOG.error(rootCauseMsg, e);
            root.addElement(rootCauseMsg);

            return new ElementContainer(new ClearElement(root.toString()));
        }

		// Success text is built from the same label array as the failure text, so the two messages
		// name the same object and action.
		root.addElement(MessageFormat.format(Localization.getGTPString(language,
                "FEATURES_ACTION_OK"), args));

		return new ElementContainer(new ClearElement(root.toString()));
	}
}
