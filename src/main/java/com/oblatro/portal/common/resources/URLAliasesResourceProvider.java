/*
 * Maps alias names to resource paths as public String constants, and turns those paths into
 * resource URLs, browser links and page text. Callers either read a constant directly or build its
 * name at run time and pass it to getURLFromCode, which reads the field by reflection. The path
 * then goes to resolveURL, which tries an absolute URL first, then the portal class-path
 * resources, then the servlet context; the string form of that URL can be given to getPage to read
 * the content. For the browser, getRelativeLink and the two getWebSource methods put the web
 * application's context path in front, and one of them can insert a language before the extension.
 * The class keeps no mutable state, and initialize has nothing to load.
 */
package com.oblatro.portal.common.resources;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.turbine.services.servlet.TurbineServlet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.oblatro.portal.services.resources.PortalResources;

/**
 * This provider holds the URL aliases of the portal: each constant names a view (XSL stylesheet),
 * a web content file (script, style sheet, image folder) or a resource folder, and its value is
 * the path of that resource.
 * <p>
 * Stylesheets live on the class path under /&lt;area&gt;/xsl/, in the same areas as the list
 * definitions (core, trade, cash, treasury, openaccount, summit, loan, tsu). A product view is
 * /&lt;area&gt;/xsl/&lt;PRODUCT_CODE&gt;/&lt;alias in lower case&gt;.xsl, where the alias is the
 * constant name without its STYLESHEET_ prefix and its _URL suffix; for example
 * STYLESHEET_BG_CREATE_URL is /trade/xsl/BG/bg_create.xsl. Views of no product are under
 * /core/xsl/, Summit views under /summit/xsl/ and TSU views under /tsu/xsl/.
 * The details views of the trade products (STYLESHEET_&lt;PC&gt;_DETAILS_URL) and of the secure e-mail
 * sub-products (STYLESHEET_SE_&lt;SUB&gt;_DETAILS_URL, but for the document tracking form of DT) share
 * /trade/xsl/details.xsl, those of the derivatives /summit/xsl/summit_details.xsl and those of the fund
 * transfer sub-products (STYLESHEET_FT_&lt;SUB&gt;_DETAILS_URL) /cash/xsl/details.xsl. A bank user's popup of a
 * trade transaction reads STYLESHEET_&lt;PC&gt;[_&lt;SUB&gt;]_BANK_DETAILS_URL, which name /trade/xsl/details.xsl
 * as well; the free-format views of LC and SI (_BANK_FREEFORMAT_URL) are both the bank's reporting form and, in the
 * popup's display mode view, the same details.
 * </p>
 * <p>
 * Every field here is a compile-time constant that javac copies into each class that reads it:
 * a changed value only takes effect in callers that are recompiled too. Callers that build an
 * alias name at run time go through {@link #getURLFromCode(String)}, which only sees the fields
 * declared in this class.
 * </p>
 */
public class URLAliasesResourceProvider extends StaticResourceProvider {

    /**
     * Used only to log failed lookups: debug when a name or path is not found and a fallback
     * follows, warn when resolveURL gives up. getURLFromCode can find this field by name because
     * it is declared here, but the String type check turns it away.
     */
    private static final Logger LOG = LoggerFactory.getLogger(URLAliasesResourceProvider.class);

    /*
     * WEB CONTENT, FOLDERS AND OTHER RESOURCES
     */
    public final static String ADVICE_LOGO_URL = "/content/images/advices";
    /**
     * Config resources such as this XML file, the FileAct DataPDU stylesheet and the PSML template
     * folder live under /config rather than under an area's xsl folder, and resolveURL looks them
     * up the same way as any view.
     */
    public final static String BUSINESS_CODE_URL = "/config/business_codes.xml";
    /**
     * A folder alias with no trailing slash, so a theme file name added to it needs its own '/'
     * separator; through getRelativeLink it becomes, for example, "/portal/oblatro/themes" under a
     * "/portal" context.
     */
    public final static String CSS_SRC_URL = "/oblatro/themes";
    /**
     * A single style sheet file; passed to getWebSource(path, "en") it becomes
     * "/content/OLD/css/tooltip_en.css", because the language goes before the last dot.
     */
    public final static String CSS_TOOLTIP_URL = "/content/OLD/css/tooltip.css";
    /**
     * The core folder of FO stylesheets; the per-product FO folders (GUARANTEES_FO_FOLDER,
     * SBLC_GUARANTEES_FO_FOLDER, STYLESHEET_LC_FO_FOLDER_URL, STYLESHEET_DM_FO_URL) follow
     * /<area>/xsl/<PC>/fo, and SUMMIT_FO_FOLDER_URL is /summit/xsl/fo.
     */
    public final static String FO_FOLDER_URL = "/core/xsl/fo";
    /**
     * This name has neither the STYLESHEET_ prefix nor the _URL suffix, so a name built as
     * STYLESHEET_<PC>_FO_FOLDER_URL finds only the LC folder through getURLFromCode, and the BG
     * folder can be reached only by reading this constant.
     */
    public final static String GUARANTEES_FO_FOLDER = "/trade/xsl/BG/fo";
    /**
     * The specimen folders sit under /trade/specimen/<PC> and not under xsl, so they are kept
     * apart from the FO folders of the same products.
     */
    public final static String GUARANTEES_SPECIMEN_FOLDER = "/trade/specimen/BG";
    /**
     * The only folder alias here that ends with '/', so a file name is added to it with no
     * separator, whereas the other folder aliases need one.
     */
    public final static String IMAGES_FOLDER_URL = "/content/images/";
    /**
     * The OLD scripts are single files meant for getWebSource; with the language "de" this one
     * becomes "/content/OLD/javascript/com_date_de.js".
     */
    public final static String JAVASCRIPT_COM_DATE_URL = "/content/OLD/javascript/com_date.js";
    public final static String JAVASCRIPT_COM_ERROR_URL = "/content/OLD/javascript/com_error.js";
    public final static String JAVASCRIPT_COM_FUNCTIONS_PO_URL = "/content/OLD/javascript/com_functions_po.js";
    /**
     * A script folder parallel to JAVASCRIPT_SRC_URL. getWebSource(path, "fr") on it finds no dot
     * after the last '/', so the language is added at the end, giving "/content/js-src_fr".
     */
    public final static String JAVASCRIPT_DEBUG_SRC_URL = "/content/js-src";
    /**
     * Not under /content, so its link is the context path followed by "/dojo/dojo.js", for example
     * "/portal/dojo/dojo.js" under a "/portal" context and "/dojo/dojo.js" at the root.
     */
    public final static String JAVASCRIPT_DOJO_BASE_URL = "/dojo/dojo.js";
    public final static String JAVASCRIPT_RICHTEXT_URL = "/content/OLD/javascript/richtext.js";
    /**
     * A folder with no trailing slash, like JAVASCRIPT_DEBUG_SRC_URL; a script name added to it
     * needs its own '/'.
     */
    public final static String JAVASCRIPT_SRC_URL = "/content/js";
    /**
     * These list definitions have no leading slash. getRelativeLink inserts one after the context
     * path ("/portal/core/listdef/..."), and resolveURL passes the path as it is to the portal
     * resources but prepends '/' for the servlet-context lookup.
     */
    public final static String LISTDEF_LIST_OF_SWIFT_BANKS_DIALOG = "core/listdef/systemfeatures/listOfSwiftBanksDialog.xml";
    public final static String LISTDEF_LIST_OF_SWIFT_BANKS_NO_COUNTRY_DIALOG = "core/listdef/systemfeatures/listOfSwiftBanksNoCountryDialog.xml";
    public final static String LISTDEF_LIST_OF_SWIFT_BANKS_OPENAPI = "core/listdef/systemfeatures/listOfSwiftBanksOpenAPI.xml";
    /**
     * A folder of news stylesheets beside FO_FOLDER_URL under /core/xsl; resolveURL treats folder
     * paths the same as file paths.
     */
    public final static String NEWS_FOLDER_URL = "/core/xsl/news";
    /** the actions of a row of the import LC list by its transaction status (ListPopupActionServiceImpl) */
    public final static String POPUPSCREEN_LC_INQUIRY = "/trade/listdef/customer/LC/inquiryLCTransactionsPopup.json";
    /**
     * The SI counterpart of GUARANTEES_FO_FOLDER, with the same naming outside the STYLESHEET_
     * pattern, so getURLFromCode reaches it only by this exact name.
     */
    public final static String SBLC_GUARANTEES_FO_FOLDER = "/trade/xsl/SI/fo";
    /**
     * The SI counterpart of GUARANTEES_SPECIMEN_FOLDER under /trade/specimen.
     */
    public final static String SBLC_GUARANTEES_SPECIMEN_FOLDER = "/trade/specimen/SI";
    /**
     * The Summit FO folder is shared by all Summit products, since none of them has a
     * STYLESHEET_<PC>_FO_URL alias here.
     */
    public final static String SUMMIT_FO_FOLDER_URL = "/summit/xsl/fo";
    /**
     * An XSL file kept under /config/swift rather than in an area's xsl folder; its name has no
     * STYLESHEET_ prefix, so code that builds STYLESHEET_ names cannot reach it.
     */
    public final static String SWIFT_FILEACT_DATAPDU_URL = "/config/swift/FileAct/DataPDU.xsl";
    /**
     * A folder of PSML templates; like the other folders it has no trailing slash.
     */
    public final static String TEMPLATE_PSML_FOLDER_URL = "/config/psml/template";
    /**
     * UXUI_CONTENT_LOCATION and XCL_LOCATION use a _LOCATION suffix instead of _URL;
     * getURLFromCode still finds them because it only needs the exact field name.
     */
    public final static String UXUI_CONTENT_LOCATION = "/content/FCCUI";
    public final static String XCL_LOCATION = "/config/xcl";

    /*
     * COMMON VIEWS
     */
    public final static String STYLESHEET_ACCOUNT_DETAIL_POPUP_URL = "/core/xsl/account_detail_popup.xsl";
    /**
     * Ends in _XSL instead of _URL, so a name built with the usual "_URL" suffix does not find it;
     * it must be asked for as STYLESHEET_ACCOUNT_NAME_XSL.
     */
    public final static String STYLESHEET_ACCOUNT_NAME_XSL = "/core/xsl/account_name.xsl";
    /**
     * The account statement and account summary views have their own FO stylesheets in /core/xsl
     * and do not use the shared /trade/xsl/details_fo.xsl of the product FO aliases.
     */
    public final static String STYLESHEET_ACCOUNT_STATEMENT_FO_URL = "/core/xsl/account_statement_fo.xsl";
    public final static String STYLESHEET_ACCOUNT_SUMMARY_FO_URL = "/core/xsl/account_summary_fo.xsl";
    public final static String STYLESHEET_ADDITIONAL_POSTING_DETAILS_URL = "/core/xsl/additional_posting_details.xsl";
    public final static String STYLESHEET_ADD_NARRATIVE_POPUP_URL = "/core/xsl/add_narrative_popup.xsl";
    public final static String STYLESHEET_ADD_NARRATIVE_RIGHT_POPUP_URL = "/core/xsl/add_narrative_right_popup.xsl";
    /**
     * Core save views follow /core/xsl/<name>_save.xsl, where <name> is the alias without
     * STYLESHEET_ and _SAVE_URL in lower case, for example STYLESHEET_ALERT_SAVE_URL gives
     * alert_save.xsl.
     */
    public final static String STYLESHEET_ALERT_SAVE_URL = "/core/xsl/alert_save.xsl";
    public final static String STYLESHEET_AUDIT_IP_PDF_URL = "/core/xsl/audit_ip_pdf.xsl";
    public final static String STYLESHEET_AWB_TRACKING_URL = "/core/xsl/awb_tracking.xsl";
    public final static String STYLESHEET_BASELINE_UPLOAD_TEMPLATE_URL = "/core/xsl/baseline_upload_template.xsl";
    public final static String STYLESHEET_BASERATE_SAVE_URL = "/core/xsl/baserate_save.xsl";
    public final static String STYLESHEET_BATCH_INFO_URL = "/core/xsl/batch_info.xsl";
    /**
     * The _TNX_ variants are separate files from their plain counterparts, for example
     * beneficiaryupload_save_tnx.xsl beside beneficiaryupload_save.xsl, so both must exist on the
     * class path.
     */
    public final static String STYLESHEET_BENEFICIARYUPLOAD_SAVE_TNX_URL = "/core/xsl/beneficiaryupload_save_tnx.xsl";
    public final static String STYLESHEET_BENEFICIARYUPLOAD_SAVE_URL = "/core/xsl/beneficiaryupload_save.xsl";
    public final static String STYLESHEET_BENEFICIARY_ADVICE_URL = "/core/xsl/beneficiary_advice.xsl";
    public final static String STYLESHEET_BOREFERENCE_SAVE_URL = "/core/xsl/boreference_save.xsl";
    public final static String STYLESHEET_CAL_EVENT_URL = "/core/xsl/cal_event.xsl";
    public final static String STYLESHEET_CANCEL_POST_DATED_URL = "/core/xsl/cancel_post_dated.xsl";
    public final static String STYLESHEET_CHANNEL_SAVE_URL = "/core/xsl/channel_save.xsl";
    public final static String STYLESHEET_COLLABORATION_COUNTERPARTY_ALERT_SAVE_URL = "/core/xsl/collaboration_counterparty_alert_save.xsl";
    public final static String STYLESHEET_COLLABORATION_COUNTERPARTY_SY_ALERT_URL = "/core/xsl/collaboration_counterparty_sy_alert.xsl";
    /**
     * The collection views come as an _IN and an _IP pair, as do the bank financing, repayment and
     * request financing views below; each member of a pair names its own file.
     */
    public final static String STYLESHEET_COLLECTION_IN_URL = "/core/xsl/collection_in.xsl";
    public final static String STYLESHEET_COLLECTION_IP_URL = "/core/xsl/collection_ip.xsl";
    public final static String STYLESHEET_COMPANY_ENTITLEMENT_SAVE_URL = "/core/xsl/company_entitlement_save.xsl";
    public final static String STYLESHEET_COMPANY_SAVE_URL = "/core/xsl/company_save.xsl";
    /**
     * No _URL suffix: the alias must be looked up by this exact name, and names built with "_URL"
     * appended return null from getURLFromCode.
     */
    public final static String STYLESHEET_CONTACT_HELP_DESK = "/core/xsl/contact_help_desk.xsl";
    public final static String STYLESHEET_COUNTRPARTY_UPLOAD_SAVE_URL = "/core/xsl/countrparty_upload_save.xsl";
    public final static String STYLESHEET_CREATE_IN_BK_FINANCING_URL = "/core/xsl/create_in_bk_financing.xsl";
    public final static String STYLESHEET_CREATE_IN_BK_REPAYMENT_URL = "/core/xsl/create_in_bk_repayment.xsl";
    public final static String STYLESHEET_CREATE_IP_BK_FINANCING_URL = "/core/xsl/create_ip_bk_financing.xsl";
    public final static String STYLESHEET_CREATE_IP_BK_REPAYMENT_URL = "/core/xsl/create_ip_bk_repayment.xsl";
    public final static String STYLESHEET_CREATE_POOLING_STRUCTURE_URL = "/core/xsl/create_pooling_structure.xsl";
    public final static String STYLESHEET_CREATE_REPORT_URL = "/core/xsl/create_report.xsl";
    /**
     * The CSV and XLS aliases and STYLESHEET_XHTML_TO_XSLFO carry no _URL suffix; they are
     * stylesheets in /core/xsl all the same.
     */
    public final static String STYLESHEET_CSV = "/core/xsl/csv.xsl";
    /**
     * Several save views come in pairs with and without _MC, such as
     * STYLESHEET_EXTERNAL_ACCOUNT_SAVE_URL and STYLESHEET_EXTERNAL_ACCOUNT_SAVE_MC_URL, and each
     * one names its own file.
     */
    public final static String STYLESHEET_CUSTOMER_ENTITY_TOKEN_SAVE_MC_URL = "/core/xsl/customer_entity_token_save_mc.xsl";
    public final static String STYLESHEET_CUSTOMER_REFERENCES_SAVE_URL = "/core/xsl/customer_references_save.xsl";
    public final static String STYLESHEET_DDA_UPDATE_URL = "/core/xsl/dda_update.xsl";
    public final static String STYLESHEET_DISPLAY_COLLABORATION = "/core/xsl/display_collaboration.xsl";
    public final static String STYLESHEET_DISPLAY_IFRAME_POPUP_URL = "/core/xsl/display_iframe_popup.xsl";
    public final static String STYLESHEET_ENTITY_SAVE_MC_URL = "/core/xsl/entity_save_mc.xsl";
    public final static String STYLESHEET_EVENT_SAVE_URL = "/core/xsl/event_save.xsl";
    public final static String STYLESHEET_EXTENDED_COMPANY_SAVE_URL = "/core/xsl/extended_company_save.xsl";
    public final static String STYLESHEET_EXTENDED_USER_SAVE_URL = "/core/xsl/extended_user_save.xsl";
    public final static String STYLESHEET_EXTERNAL_ACCOUNT_SAVE_MC_URL = "/core/xsl/external_account_save_mc.xsl";
    public final static String STYLESHEET_EXTERNAL_ACCOUNT_SAVE_URL = "/core/xsl/external_account_save.xsl";
    public final static String STYLESHEET_FACILITY_MASTER_SAVE_URL = "/core/xsl/facility_master_save.xsl";
    /**
     * The core factor_pro views have no _URL suffix; the FA product has its own
     * STYLESHEET_FA_FACTOR_PRO_URL under /trade/xsl/FA.
     */
    public final static String STYLESHEET_FACTOR_PRO_AVAIL_INFO = "/core/xsl/factor_pro_avail_info.xsl";
    public final static String STYLESHEET_FACTOR_PRO_DEBTOR_PAYMENT = "/core/xsl/factor_pro_debtor_payment.xsl";
    public final static String STYLESHEET_FACTOR_PRO_INVOICE_DETAILS = "/core/xsl/factor_pro_invoice_details.xsl";
    public final static String STYLESHEET_FACTOR_PRO_OVERDUE_DETAILS = "/core/xsl/factor_pro_overdue_details.xsl";
    public final static String STYLESHEET_FACTOR_PRO_TRANSACTION_DETAILS = "/core/xsl/factor_pro_transaction_details.xsl";
    public final static String STYLESHEET_FORM_PARAMETERS_SAVE_URL = "/core/xsl/form_parameters_save.xsl";
    public final static String STYLESHEET_GENERIC_PARAMETER_SAVE_URL = "/core/xsl/generic_parameter_save.xsl";
    public final static String STYLESHEET_GROUPING_RULE_SAVE_URL = "/core/xsl/grouping_rule_save.xsl";
    public final static String STYLESHEET_GUARANTEE_REP_URL = "/core/xsl/guarantee_rep.xsl";
    public final static String STYLESHEET_GUARANTEE_URL = "/core/xsl/guarantee.xsl";
    public final static String STYLESHEET_HELPDESK_CRM_URL = "/core/xsl/helpdesk_crm.xsl";
    public final static String STYLESHEET_HELP_HELPSECTION_REP_URL = "/core/xsl/help_helpsection_rep.xsl";
    public final static String STYLESHEET_HELP_HELPSECTION_SAVE_URL = "/core/xsl/help_helpsection_save.xsl";
    public final static String STYLESHEET_HELP_HELPSECTION_URL = "/core/xsl/help_helpsection.xsl";
    /**
     * The file name repeats the spelling of the constant, help_serach_results.xsl. A caller that
     * builds this name must use the same spelling, because getURLFromCode matches names exactly.
     */
    public final static String STYLESHEET_HELP_SERACH_RESULTS = "/core/xsl/help_serach_results.xsl";
    /**
     * The initialization views (home menu, module menu, module URL, screens) have no _URL suffix
     * and all live directly in /core/xsl.
     */
    public final static String STYLESHEET_HOME_MENU_INITIALIZATION = "/core/xsl/home_menu_initialization.xsl";
    public final static String STYLESHEET_LICENSE_SAVE_URL = "/core/xsl/license_save.xsl";
    public final static String STYLESHEET_LICENSE_URL = "/core/xsl/license.xsl";
    public final static String STYLESHEET_LIST_FRAMEWORK_FO_URL = "/core/xsl/list_framework_fo.xsl";
    public final static String STYLESHEET_MAINTAIN_CHANNEL = "/core/xsl/maintain_channel.xsl";
    public final static String STYLESHEET_MAINTAIN_CUSTOMER_REF_URL = "/core/xsl/maintain_customer_ref.xsl";
    public final static String STYLESHEET_MAINTAIN_ENTITY_URL = "/core/xsl/maintain_entity.xsl";
    public final static String STYLESHEET_MAINTAIN_NEWS = "/core/xsl/maintain_news.xsl";
    public final static String STYLESHEET_MASTER_PAYEE_SAVE_MC_URL = "/core/xsl/master_payee_save_mc.xsl";
    public final static String STYLESHEET_MASTER_PAYEE_SAVE_URL = "/core/xsl/master_payee_save.xsl";
    public final static String STYLESHEET_MATRIX_MC_SAVE_URL = "/core/xsl/matrix_mc_save.xsl";
    public final static String STYLESHEET_MATRIX_SAVE_URL = "/core/xsl/matrix_save.xsl";
    public final static String STYLESHEET_MESSAGE_TD_URL = "/core/xsl/message_td.xsl";
    public final static String STYLESHEET_MOBI_LOGINID_OUT_URL = "/core/xsl/mobi_loginid_out.xsl";
    public final static String STYLESHEET_MOBI_PASSWORDRESET_OUT_URL = "/core/xsl/mobi_passwordreset_out.xsl";
    public final static String STYLESHEET_MOBI_PASSWORD_OUT_URL = "/core/xsl/mobi_password_out.xsl";
    public final static String STYLESHEET_MODULE_MENU_INITIALIZATION = "/core/xsl/module_menu_initialization.xsl";
    public final static String STYLESHEET_MODULE_URL_INITIALIZATION = "/core/xsl/module_url_initialization.xsl";
    /**
     * The MT700, MT710 and MT720 core views are separate from the EL bank upload views of the same
     * message types under /trade/xsl/EL.
     */
    public final static String STYLESHEET_MT700 = "/core/xsl/mt700.xsl";
    public final static String STYLESHEET_MT710 = "/core/xsl/mt710.xsl";
    public final static String STYLESHEET_MT720 = "/core/xsl/mt720.xsl";
    public final static String STYLESHEET_NEWS_SAVE_URL = "/core/xsl/news_save.xsl";
    public final static String STYLESHEET_PARAMETER_REPORT_URL = "/core/xsl/parameter_report.xsl";
    /**
     * A core summary in PDF form, separate from STYLESHEET_SUMMARY_URL, which the LC_LCSTD summary
     * alias also names.
     */
    public final static String STYLESHEET_PDF_SUMMARY_URL = "/core/xsl/pdf_summary.xsl";
    public final static String STYLESHEET_POOLING_STRUCTURE_SAVE_URL = "/core/xsl/pooling_structure_save.xsl";
    public final static String STYLESHEET_POOLING_STRUCTURE_TNX_SAVE_URL = "/core/xsl/pooling_structure_tnx_save.xsl";
    public final static String STYLESHEET_PRGM_CPTY_SAVE_URL = "/core/xsl/prgm_cpty_save.xsl";
    public final static String STYLESHEET_RATE_SAVE_TNX_URL = "/core/xsl/rate_save_tnx.xsl";
    public final static String STYLESHEET_RATE_SAVE_URL = "/core/xsl/rate_save.xsl";
    public final static String STYLESHEET_REMOTE_AUTHORISATION_URL = "/core/xsl/remote_authorisation.xsl";
    public final static String STYLESHEET_REQUEST_FINANCING_IN_URL = "/core/xsl/request_financing_in.xsl";
    public final static String STYLESHEET_REQUEST_FINANCING_IP_URL = "/core/xsl/request_financing_ip.xsl";
    public final static String STYLESHEET_REQUEST_FINANCING_OPEN_SELECTED_IN_URL = "/core/xsl/request_financing_open_selected_in.xsl";
    public final static String STYLESHEET_REQUEST_FINANCING_OPEN_SELECTED_IP_URL = "/core/xsl/request_financing_open_selected_ip.xsl";
    /**
     * The multiple-submission review views are _IN/_IP pairs without a _URL suffix, unlike the
     * other request financing views.
     */
    public final static String STYLESHEET_REQUEST_FINANCING_SUBMIT_MULTIPLE_IN_REVIEW = "/core/xsl/request_financing_submit_multiple_in_review.xsl";
    public final static String STYLESHEET_REQUEST_FINANCING_SUBMIT_MULTIPLE_IP_REVIEW = "/core/xsl/request_financing_submit_multiple_ip_review.xsl";
    public final static String STYLESHEET_SAVE_BASELINE_UPLOAD_TEMPLATE_URL = "/core/xsl/save_baseline_upload_template.xsl";
    public final static String STYLESHEET_SAVE_BENEFICIARY_ADVICE_TEMPLATE_URL = "/core/xsl/save_beneficiary_advice_template.xsl";
    public final static String STYLESHEET_SAVE_CORRESPONDENT_BANK_EC_URL = "/core/xsl/save_correspondent_bank_ec.xsl";
    public final static String STYLESHEET_SAVE_CUSTOMERS_BENEFICIARY_ADVICE_URL = "/core/xsl/save_customers_beneficiary_advice.xsl";
    public final static String STYLESHEET_SAVE_CUSTOMERS_GUARANTEE_DOC_URL = "/core/xsl/save_customers_guarantee_doc.xsl";
    public final static String STYLESHEET_SAVE_CUSTOMERS_STANDBYLC_DOC_URL = "/core/xsl/save_customers_standbylc_doc.xsl";
    public final static String STYLESHEET_SAVE_EVENT_OCCURRENCE = "/core/xsl/save_event_occurrence.xsl";
    public final static String STYLESHEET_SAVE_GUARANTEE_DOC_URL = "/core/xsl/save_guarantee_doc.xsl";
    public final static String STYLESHEET_SAVE_NEWS_LAYOUT = "/core/xsl/save_news_layout.xsl";
    public final static String STYLESHEET_SAVE_PARAMETER_REPORT_URL = "/core/xsl/save_parameter_report.xsl";
    public final static String STYLESHEET_SAVE_REPORT_ENTITIES_URL = "/core/xsl/save_report_entities.xsl";
    public final static String STYLESHEET_SAVE_REPORT_URL = "/core/xsl/save_report.xsl";
    public final static String STYLESHEET_SBLC_URL = "/core/xsl/sblc.xsl";
    public final static String STYLESHEET_SCHEDULE_REPORT_URL = "/core/xsl/schedule_report.xsl";
    /**
     * Shares the initialization naming of the home and module menu views: no _URL suffix.
     */
    public final static String STYLESHEET_SCREENS_INITIALIZATION = "/core/xsl/screens_initialization.xsl";
    public final static String STYLESHEET_SECURE_EMAIL = "/core/xsl/secure_email.xsl";
    public final static String STYLESHEET_SELECT_PAYEE_SERVICE_URL = "/core/xsl/select_payee_service.xsl";
    public final static String STYLESHEET_SIMPLIFIED_INVOICE_PAYABLE_UPLOAD_TEMPLATE_URL = "/core/xsl/simplified_invoice_payable_upload_template.xsl";
    public final static String STYLESHEET_SIMPLIFIED_INVOICE_UPLOAD_TEMPLATE_URL = "/core/xsl/simplified_invoice_upload_template.xsl";
    public final static String STYLESHEET_STATEMENT_UPLOAD_SAVE_TNX_URL = "/core/xsl/statement_upload_save_tnx.xsl";
    public final static String STYLESHEET_STATEMENT_UPLOAD_SAVE_URL = "/core/xsl/statement_upload_save.xsl";
    public final static String STYLESHEET_STATICACCOUNT_SAVE_URL = "/core/xsl/staticaccount_save.xsl";
    public final static String STYLESHEET_STATICACCOUNT_TNX_SAVE_URL = "/core/xsl/staticaccount_tnx_save.xsl";
    public final static String STYLESHEET_STATICBANK_SAVE_URL = "/core/xsl/staticbank_save.xsl";
    public final static String STYLESHEET_STATICBENEFICIARY_SAVE_URL = "/core/xsl/staticbeneficiary_save.xsl";
    public final static String STYLESHEET_STATICBENEFICIARY_TNX_SAVE_URL = "/core/xsl/staticbeneficiary_tnx_save.xsl";
    public final static String STYLESHEET_STATICPHRASE_SAVE_URL = "/core/xsl/staticphrase_save.xsl";
    public final static String STYLESHEET_STATICPRODUCT_SAVE_URL = "/core/xsl/staticproduct_save.xsl";
    public final static String STYLESHEET_STATIC_ENTITY_SAVE_URL = "/core/xsl/static_entity_save.xsl";
    public final static String STYLESHEET_SUBSCRIPTION_PACKAGE_SAVE_URL = "/core/xsl/subscription_package_save.xsl";
    public final static String STYLESHEET_SUBSIDIARY_ENTITLEMENT_SAVE_URL = "/core/xsl/subsidiary_entitlement_save.xsl";
    /**
     * STYLESHEET_LC_LCSTD_SUMMARY_URL holds the same path. It is the only product-specific
     * _SUMMARY_URL here, so getURLFromCode("STYLESHEET_" + pc + "_SUMMARY_URL") returns null for
     * every other product code, for example "BG".
     */
    public final static String STYLESHEET_SUMMARY_URL = "/core/xsl/summary.xsl";
    public final static String STYLESHEET_TERMINATE_RECURRING_URL = "/core/xsl/terminate_recurring.xsl";
    public final static String STYLESHEET_TRUST_RELATIONSHIP_URL = "/core/xsl/trust_relationship.xsl";
    public final static String STYLESHEET_TRUST_RELATIONSHIP_USER_URL = "/core/xsl/trust_relationship_user.xsl";
    public final static String STYLESHEET_TRUST_SAVE_MC_URL = "/core/xsl/trust_save_mc.xsl";
    public final static String STYLESHEET_TRUST_SAVE_URL = "/core/xsl/trust_save.xsl";
    public final static String STYLESHEET_TRUST_USER_SAVE_MC_URL = "/core/xsl/trust_user_save_mc.xsl";
    public final static String STYLESHEET_TRUST_USER_SAVE_URL = "/core/xsl/trust_user_save.xsl";
    /**
     * A core conversion stylesheet; the EA and IO TSU conversions live under /openaccount/xsl/<PC>
     * instead.
     */
    public final static String STYLESHEET_TSMT_019_TO_BASELINE_URL = "/core/xsl/tsmt_019_to_baseline.xsl";
    public final static String STYLESHEET_USER_ENTITY_SAVE_URL = "/core/xsl/user_entity_save.xsl";
    public final static String STYLESHEET_USER_SAVE_URL = "/core/xsl/user_save.xsl";
    public final static String STYLESHEET_USER_SUBSIDIARY_SAVE_URL = "/core/xsl/user_subsidiary_save.xsl";
    public final static String STYLESHEET_XHTML_TO_XSLFO = "/core/xsl/xhtml_to_xslfo.xsl";
    public final static String STYLESHEET_XLS = "/core/xsl/xls.xsl";

    /*
     * BG VIEWS
     */
    public final static String STYLESHEET_BG_AMEND_URL = "/trade/xsl/BG/bg_amend.xsl";
    /**
     * The BANK view of a product is its own <pc>_bank.xsl, while the BANK_DETAILS alias of the
     * same product names the shared /trade/xsl/details.xsl.
     */
    public final static String STYLESHEET_BG_BANK_URL = "/trade/xsl/BG/bg_bank.xsl";
    /**
     * Holds the same value as STYLESHEET_BG_DETAILS_URL, so both names resolve to
     * /trade/xsl/details.xsl. Each constant is separate: changing one value leaves the other on
     * the shared file.
     */
    public final static String STYLESHEET_BG_BANK_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_BG_CREATE_URL = "/trade/xsl/BG/bg_create.xsl";
    public final static String STYLESHEET_BG_DETAILS_URL = "/trade/xsl/details.xsl";
    /**
     * For every product with a STYLESHEET_<PC>_FO_URL alias here (trade, cash, treasury and
     * openaccount codes), the value is /trade/xsl/details_fo.xsl, except DM, whose FO alias is a
     * folder.
     */
    public final static String STYLESHEET_BG_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_BG_MESSAGE_URL = "/trade/xsl/BG/bg_message.xsl";
    public final static String STYLESHEET_BG_RELEASE_URL = "/trade/xsl/BG/bg_release.xsl";
    /**
     * The SAVE and TEMPLATE_SAVE views of a product are separate files, bg_save.xsl and
     * bg_template_save.xsl here.
     */
    public final static String STYLESHEET_BG_SAVE_URL = "/trade/xsl/BG/bg_save.xsl";
    public final static String STYLESHEET_BG_TEMPLATE_SAVE_URL = "/trade/xsl/BG/bg_template_save.xsl";

    /*
     * BK VIEWS
     */
    public final static String STYLESHEET_BK_CREATE_URL = "/core/xsl/BK/bk_create.xsl";
    /**
     * The BK details view is in the cash area, while the other BK views are in /core/xsl/BK; a
     * caller that builds names finds each through its constant and never from the area.
     */
    public final static String STYLESHEET_BK_DETAILS_URL = "/cash/xsl/details.xsl";
    /**
     * No _URL suffix: only this exact name finds it, so "STYLESHEET_BK_FILE_UPLOAD_DETAILS_URL"
     * returns null from getURLFromCode.
     */
    public final static String STYLESHEET_BK_FILE_UPLOAD_DETAILS = "/core/xsl/BK/bk_file_upload_details.xsl";
    public final static String STYLESHEET_BK_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_BK_MERGE_URL = "/core/xsl/BK/bk_merge.xsl";
    public final static String STYLESHEET_BK_SAVE_URL = "/core/xsl/BK/bk_save.xsl";
    public final static String STYLESHEET_BK_TEMPLATE_SAVE_URL = "/core/xsl/BK/bk_template_save.xsl";
    /**
     * An FO stylesheet of its own in /core/xsl/BK, unlike STYLESHEET_BK_FO_URL, which names the
     * shared details_fo.xsl.
     */
    public final static String STYLESHEET_BK_UPLOAD_FO_URL = "/core/xsl/BK/bk_upload_fo.xsl";
    public final static String STYLESHEET_BK_UPLOAD_URL = "/core/xsl/BK/bk_upload.xsl";

    /*
     * BP VIEWS
     */
    public final static String STYLESHEET_BP_DDA_CREATE_URL = "/cash/xsl/BP/bp_dda_create.xsl";

    /*
     * BR VIEWS
     */
    public final static String STYLESHEET_BR_BANK_URL = "/trade/xsl/BR/br_bank.xsl";
    /**
     * Same path as STYLESHEET_BR_DETAILS_URL: the bank user's popup and the customer details of BR
     * use one stylesheet.
     */
    public final static String STYLESHEET_BR_BANK_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_BR_CREATE_URL = "/trade/xsl/BR/br_create.xsl";
    public final static String STYLESHEET_BR_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_BR_FO_URL = "/trade/xsl/details_fo.xsl";
    /**
     * A message view with a qualifier (_MESSAGE_CLAIM_); only this exact name finds it, and the
     * plain STYLESHEET_BR_MESSAGE_URL is not declared, so it returns null.
     */
    public final static String STYLESHEET_BR_MESSAGE_CLAIM_URL = "/trade/xsl/BR/br_message_claim.xsl";
    public final static String STYLESHEET_BR_SAVE_URL = "/trade/xsl/BR/br_save.xsl";

    /*
     * CF VIEWS
     */
    public final static String STYLESHEET_CF_CREATE_URL = "/summit/xsl/CF/cf_create.xsl";
    /**
     * Summit details share /summit/xsl/summit_details.xsl. None of the Summit products has a
     * _FO_URL alias, so "STYLESHEET_CF_FO_URL" returns null.
     */
    public final static String STYLESHEET_CF_DETAILS_URL = "/summit/xsl/summit_details.xsl";
    public final static String STYLESHEET_CF_MESSAGE_URL = "/summit/xsl/CF/cf_message.xsl";
    public final static String STYLESHEET_CF_SAVE_URL = "/summit/xsl/CF/cf_save.xsl";
    public final static String STYLESHEET_CF_TEMPLATE_SAVE_URL = "/summit/xsl/CF/cf_template_save.xsl";

    /*
     * CN VIEWS
     */
    public final static String STYLESHEET_CN_CREATE_REP_URL = "/openaccount/xsl/CN/cn_create_rep.xsl";
    /**
     * The openaccount products (CN, CR, IN, IO, IP, LT, PO, SO and EOA) have no _DETAILS_URL alias
     * here except EA, so a details name built for them returns null.
     */
    public final static String STYLESHEET_CN_CREATE_URL = "/openaccount/xsl/CN/cn_create.xsl";
    public final static String STYLESHEET_CN_SAVE_URL = "/openaccount/xsl/CN/cn_save.xsl";
    public final static String STYLESHEET_CN_TEMPLATE_SAVE_URL = "/openaccount/xsl/CN/cn_template_save.xsl";
    public final static String STYLESHEET_CN_UPLOAD_TEMPLATE_URL = "/openaccount/xsl/CN/cn_upload_template.xsl";
    /**
     * The upload views of CN come in two forms, the upload itself and an upload template, each its
     * own file.
     */
    public final static String STYLESHEET_CN_UPLOAD_URL = "/openaccount/xsl/CN/cn_upload.xsl";

    /*
     * CR VIEWS
     */
    public final static String STYLESHEET_CR_CREATE_URL = "/openaccount/xsl/CR/cr_create.xsl";
    public final static String STYLESHEET_CR_SAVE_URL = "/openaccount/xsl/CR/cr_save.xsl";
    public final static String STYLESHEET_CR_TEMPLATE_SAVE_URL = "/openaccount/xsl/CR/cr_template_save.xsl";
    public final static String STYLESHEET_CR_UPLOAD_URL = "/openaccount/xsl/CR/cr_upload.xsl";

    /*
     * CS VIEWS
     */
    public final static String STYLESHEET_CS_AMEND_URL = "/summit/xsl/CS/cs_amend.xsl";
    /**
     * The Summit product views follow /summit/xsl/<PC>/<pc>_<view>.xsl, for example
     * STYLESHEET_CS_AMEND_URL is /summit/xsl/CS/cs_amend.xsl.
     */
    public final static String STYLESHEET_CS_CREATE_URL = "/summit/xsl/CS/cs_create.xsl";
    public final static String STYLESHEET_CS_DETAILS_URL = "/summit/xsl/summit_details.xsl";
    public final static String STYLESHEET_CS_MESSAGE_URL = "/summit/xsl/CS/cs_message.xsl";
    public final static String STYLESHEET_CS_SAVE_URL = "/summit/xsl/CS/cs_save.xsl";
    public final static String STYLESHEET_CS_TEMPLATE_SAVE_URL = "/summit/xsl/CS/cs_template_save.xsl";

    /*
     * CT VIEWS
     */
    public final static String STYLESHEET_CT_CREATE_URL = "/summit/xsl/CT/ct_create.xsl";
    /**
     * Same shared Summit details path as the other Summit products.
     */
    public final static String STYLESHEET_CT_DETAILS_URL = "/summit/xsl/summit_details.xsl";
    public final static String STYLESHEET_CT_MESSAGE_URL = "/summit/xsl/CT/ct_message.xsl";
    public final static String STYLESHEET_CT_SAVE_URL = "/summit/xsl/CT/ct_save.xsl";
    public final static String STYLESHEET_CT_TEMPLATE_SAVE_URL = "/summit/xsl/CT/ct_template_save.xsl";

    /*
     * CX VIEWS
     */
    public final static String STYLESHEET_CX_CREATE_URL = "/summit/xsl/CX/cx_create.xsl";
    /**
     * Same shared Summit details path; CX has no cash flow JSON alias among the Summit views.
     */
    public final static String STYLESHEET_CX_DETAILS_URL = "/summit/xsl/summit_details.xsl";
    public final static String STYLESHEET_CX_MESSAGE_URL = "/summit/xsl/CX/cx_message.xsl";
    public final static String STYLESHEET_CX_SAVE_URL = "/summit/xsl/CX/cx_save.xsl";
    public final static String STYLESHEET_CX_TEMPLATE_SAVE_URL = "/summit/xsl/CX/cx_template_save.xsl";

    /*
     * DM VIEWS
     */
    public final static String STYLESHEET_DM_ADVICE_LIST = "/trade/xsl/DM/dm_advice_list.xsl";
    /**
     * The DM views carry a _REP_ variant for amend, create, message and present, each its own file
     * beside the plain view.
     */
    public final static String STYLESHEET_DM_AMEND_REP_URL = "/trade/xsl/DM/dm_amend_rep.xsl";
    public final static String STYLESHEET_DM_AMEND_URL = "/trade/xsl/DM/dm_amend.xsl";
    public final static String STYLESHEET_DM_CREATE_REP_URL = "/trade/xsl/DM/dm_create_rep.xsl";
    public final static String STYLESHEET_DM_CREATE_URL = "/trade/xsl/DM/dm_create.xsl";
    /**
     * A folder of DTDs under the DM stylesheets, with no trailing slash.
     */
    public final static String STYLESHEET_DM_DTD_FOLDER_URL = "/trade/xsl/DM/dtd";
    /**
     * The DM folder itself, so a DM file name can be added to it with a '/' separator.
     */
    public final static String STYLESHEET_DM_FOLDER_URL = "/trade/xsl/DM";
    /**
     * Unlike the other STYLESHEET_<PC>_FO_URL aliases, this is a folder and not details_fo.xsl, so
     * code that builds the FO name gets a folder for DM and a file for the other products.
     */
    public final static String STYLESHEET_DM_FO_URL = "/trade/xsl/DM/fo";
    /**
     * A conversion view from EL data to DM, named with _FROM_EL_ and kept in the DM folder.
     */
    public final static String STYLESHEET_DM_FROM_EL_URL = "/trade/xsl/DM/dm_from_el.xsl";
    public final static String STYLESHEET_DM_MESSAGE_REP_URL = "/trade/xsl/DM/dm_message_rep.xsl";
    public final static String STYLESHEET_DM_OPEN_URL = "/trade/xsl/DM/dm_open.xsl";
    public final static String STYLESHEET_DM_PARAMETERS_SAVE_URL = "/trade/xsl/DM/dm_parameters_save.xsl";
    public final static String STYLESHEET_DM_PARAMETERS_URL = "/trade/xsl/DM/dm_parameters.xsl";
    public final static String STYLESHEET_DM_PRESENT_REP_URL = "/trade/xsl/DM/dm_present_rep.xsl";
    public final static String STYLESHEET_DM_PRESENT_URL = "/trade/xsl/DM/dm_present.xsl";
    /**
     * A DM-only view for purging documents; no other product has a purge alias.
     */
    public final static String STYLESHEET_DM_PURGE_DOCUMENTS_URL = "/trade/xsl/DM/dm_purge_documents.xsl";
    public final static String STYLESHEET_DM_SAVE_URL = "/trade/xsl/DM/dm_save.xsl";
    public final static String STYLESHEET_DM_VERSION_URL = "/trade/xsl/DM/dm_version.xsl";

    /*
     * EA VIEWS
     */
    public final static String STYLESHEET_EA_AMEND_URL = "/openaccount/xsl/EA/ea_amend.xsl";
    public final static String STYLESHEET_EA_CREATE_URL = "/openaccount/xsl/EA/ea_create.xsl";
    /**
     * The only openaccount details alias, with its own file in /openaccount/xsl/EA rather than a
     * shared details.xsl.
     */
    public final static String STYLESHEET_EA_DETAILS_URL = "/openaccount/xsl/EA/ea_details.xsl";
    public final static String STYLESHEET_EA_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_EA_INITIATE_PAYMENT_URL = "/openaccount/xsl/EA/ea_initiate_payment.xsl";
    /**
     * The TSU conversions are numbered: "STYLESHEET_EA_TO_TSU_V2_TSMT_" + "012" + "_URL" gives
     * /openaccount/xsl/EA/ea_to_tsu_v2_tsmt_012.xsl, while "009" has a constant only for IO, so
     * for EA it returns null.
     */
    public final static String STYLESHEET_EA_TO_TSU_V2_TSMT_005_URL = "/openaccount/xsl/EA/ea_to_tsu_v2_tsmt_005.xsl";
    public final static String STYLESHEET_EA_TO_TSU_V2_TSMT_007_URL = "/openaccount/xsl/EA/ea_to_tsu_v2_tsmt_007.xsl";
    public final static String STYLESHEET_EA_TO_TSU_V2_TSMT_012_URL = "/openaccount/xsl/EA/ea_to_tsu_v2_tsmt_012.xsl";
    public final static String STYLESHEET_EA_TO_TSU_V2_TSMT_017_URL = "/openaccount/xsl/EA/ea_to_tsu_v2_tsmt_017.xsl";
    public final static String STYLESHEET_EA_TO_TSU_V2_TSMT_019_URL = "/openaccount/xsl/EA/ea_to_tsu_v2_tsmt_019.xsl";
    public final static String STYLESHEET_EA_TO_TSU_V2_TSMT_026_URL = "/openaccount/xsl/EA/ea_to_tsu_v2_tsmt_026.xsl";

    /*
     * EC VIEWS
     */
    public final static String STYLESHEET_EC_AMEND_URL = "/trade/xsl/EC/ec_amend.xsl";
    public final static String STYLESHEET_EC_BANK_URL = "/trade/xsl/EC/ec_bank.xsl";
    /**
     * Same shared trade details path as STYLESHEET_EC_DETAILS_URL.
     */
    public final static String STYLESHEET_EC_BANK_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_EC_CREATE_URL = "/trade/xsl/EC/ec_create.xsl";
    public final static String STYLESHEET_EC_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_EC_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_EC_MESSAGE_URL = "/trade/xsl/EC/ec_message.xsl";
    public final static String STYLESHEET_EC_SAVE_URL = "/trade/xsl/EC/ec_save.xsl";
    public final static String STYLESHEET_EC_TEMPLATE_SAVE_URL = "/trade/xsl/EC/ec_template_save.xsl";

    /*
     * EL VIEWS
     */
    public final static String STYLESHEET_EL_BANK_FREEFORMAT_URL = "/trade/xsl/EL/el_bank_freeformat.xsl";
    /**
     * The bank upload views are one file per message type; "STYLESHEET_EL_BANK_UPLOAD_MT" + "710"
     * + "_URL" gives el_bank_upload_mt710.xsl.
     */
    public final static String STYLESHEET_EL_BANK_UPLOAD_MT700_URL = "/trade/xsl/EL/el_bank_upload_mt700.xsl";
    public final static String STYLESHEET_EL_BANK_UPLOAD_MT710_URL = "/trade/xsl/EL/el_bank_upload_mt710.xsl";
    public final static String STYLESHEET_EL_BANK_UPLOAD_MT720_URL = "/trade/xsl/EL/el_bank_upload_mt720.xsl";
    public final static String STYLESHEET_EL_BANK_URL = "/trade/xsl/EL/el_bank.xsl";
    /**
     * EL has BANK_DETAILS and DETAILS aliases on the shared trade details, but no CREATE alias
     * here, so "STYLESHEET_EL_CREATE_URL" returns null.
     */
    public final static String STYLESHEET_EL_BANK_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_EL_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_EL_FO_URL = "/trade/xsl/details_fo.xsl";
    /**
     * Several message views with qualifiers (assignee, remittance, transfer) sit beside the plain
     * STYLESHEET_EL_MESSAGE_URL, each its own file.
     */
    public final static String STYLESHEET_EL_MESSAGE_ASSIGNEE_URL = "/trade/xsl/EL/el_message_assignee.xsl";
    public final static String STYLESHEET_EL_MESSAGE_REMITTANCE_URL = "/trade/xsl/EL/el_message_remittance.xsl";
    public final static String STYLESHEET_EL_MESSAGE_TRANSFER_URL = "/trade/xsl/EL/el_message_transfer.xsl";
    public final static String STYLESHEET_EL_MESSAGE_URL = "/trade/xsl/EL/el_message.xsl";
    public final static String STYLESHEET_EL_SAVE_URL = "/trade/xsl/EL/el_save.xsl";

    /*
     * EO VIEWS
     */
    public final static String STYLESHEET_EO_CREATE_URL = "/summit/xsl/EO/eo_create.xsl";
    /**
     * Same shared Summit details path.
     */
    public final static String STYLESHEET_EO_DETAILS_URL = "/summit/xsl/summit_details.xsl";
    public final static String STYLESHEET_EO_MESSAGE_URL = "/summit/xsl/EO/eo_message.xsl";
    public final static String STYLESHEET_EO_SAVE_URL = "/summit/xsl/EO/eo_save.xsl";
    public final static String STYLESHEET_EO_TEMPLATE_SAVE_URL = "/summit/xsl/EO/eo_template_save.xsl";

    /*
     * EOA VIEWS
     */
    public final static String STYLESHEET_EOA_SAVE_URL = "/openaccount/xsl/EOA/eoa_save.xsl";

    /*
     * ES VIEWS
     */
    public final static String STYLESHEET_ES_AMEND_URL = "/summit/xsl/ES/es_amend.xsl";
    /**
     * ES also has cash flow and asset schedule JSON aliases among the Summit views, including a
     * performance leg variant.
     */
    public final static String STYLESHEET_ES_CREATE_URL = "/summit/xsl/ES/es_create.xsl";
    public final static String STYLESHEET_ES_DETAILS_URL = "/summit/xsl/summit_details.xsl";
    public final static String STYLESHEET_ES_MESSAGE_URL = "/summit/xsl/ES/es_message.xsl";
    public final static String STYLESHEET_ES_SAVE_URL = "/summit/xsl/ES/es_save.xsl";
    public final static String STYLESHEET_ES_TEMPLATE_SAVE_URL = "/summit/xsl/ES/es_template_save.xsl";

    /*
     * FA VIEWS
     */
    public final static String STYLESHEET_FA_AMEND_URL = "/trade/xsl/FA/fa_amend.xsl";
    public final static String STYLESHEET_FA_BANK_URL = "/trade/xsl/FA/fa_bank.xsl";
    /**
     * Same shared trade details path as STYLESHEET_FA_DETAILS_URL.
     */
    public final static String STYLESHEET_FA_BANK_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_FA_CREATE_URL = "/trade/xsl/FA/fa_create.xsl";
    public final static String STYLESHEET_FA_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_FA_FO_URL = "/trade/xsl/details_fo.xsl";
    /**
     * A product view of FA in /trade/xsl/FA, separate from the core factor_pro views.
     */
    public final static String STYLESHEET_FA_FACTOR_PRO_URL = "/trade/xsl/FA/fa_factor_pro.xsl";
    public final static String STYLESHEET_FA_MESSAGE_URL = "/trade/xsl/FA/fa_message.xsl";
    public final static String STYLESHEET_FA_SAVE_URL = "/trade/xsl/FA/fa_save.xsl";

    /*
     * FP VIEWS
     */
    public final static String STYLESHEET_FP_CREATE_URL = "/summit/xsl/FP/fp_create.xsl";
    /**
     * Same shared Summit details path.
     */
    public final static String STYLESHEET_FP_DETAILS_URL = "/summit/xsl/summit_details.xsl";
    public final static String STYLESHEET_FP_MESSAGE_URL = "/summit/xsl/FP/fp_message.xsl";
    public final static String STYLESHEET_FP_SAVE_URL = "/summit/xsl/FP/fp_save.xsl";
    public final static String STYLESHEET_FP_TEMPLATE_SAVE_URL = "/summit/xsl/FP/fp_template_save.xsl";

    /*
     * FR VIEWS
     */
    public final static String STYLESHEET_FR_CREATE_URL = "/summit/xsl/FR/fr_create.xsl";
    /**
     * Same shared Summit details path.
     */
    public final static String STYLESHEET_FR_DETAILS_URL = "/summit/xsl/summit_details.xsl";
    public final static String STYLESHEET_FR_MESSAGE_URL = "/summit/xsl/FR/fr_message.xsl";
    public final static String STYLESHEET_FR_SAVE_URL = "/summit/xsl/FR/fr_save.xsl";
    public final static String STYLESHEET_FR_TEMPLATE_SAVE_URL = "/summit/xsl/FR/fr_template_save.xsl";

    /*
     * FT VIEWS
     */
    public final static String STYLESHEET_FT_BANKB_CREATE_URL = "/cash/xsl/FT/ft_bankb_create.xsl";
    /**
     * The FT sub-product aliases are STYLESHEET_FT_<SUB>_CREATE_URL and _DETAILS_URL, but not
     * every sub-product has both: COLLECTION has no DETAILS and BILLP, BILLS and PIDD have no
     * CREATE, so those built names return null.
     */
    public final static String STYLESHEET_FT_BANKB_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_FT_BILLP_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_FT_BILLS_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_FT_COLLECTION_CREATE_URL = "/cash/xsl/FT/ft_collection_create.xsl";
    /**
     * The plain FT create view, used when no sub-product is put in the name.
     */
    public final static String STYLESHEET_FT_CREATE_URL = "/cash/xsl/FT/ft_create.xsl";
    public final static String STYLESHEET_FT_DOM_CREATE_URL = "/cash/xsl/FT/ft_dom_create.xsl";
    public final static String STYLESHEET_FT_DOM_DETAILS_URL = "/cash/xsl/details.xsl";
    /**
     * FT shares the trade FO stylesheet although its views are in the cash area.
     */
    public final static String STYLESHEET_FT_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_FT_INT_CREATE_URL = "/cash/xsl/FT/ft_int_create.xsl";
    public final static String STYLESHEET_FT_INT_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_FT_PIDD_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_FT_PI_CREATE_URL = "/cash/xsl/FT/ft_pi_create.xsl";
    /**
     * PI has both a create and a details alias, unlike PIDD, which has only details.
     */
    public final static String STYLESHEET_FT_PI_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_FT_SAVE_URL = "/cash/xsl/FT/ft_save.xsl";
    public final static String STYLESHEET_FT_TEMPLATE_SAVE_URL = "/cash/xsl/FT/ft_template_save.xsl";
    public final static String STYLESHEET_FT_TINT_CREATE_URL = "/cash/xsl/FT/ft_tint_create.xsl";
    public final static String STYLESHEET_FT_TINT_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_FT_TPT_CREATE_URL = "/cash/xsl/FT/ft_tpt_create.xsl";
    public final static String STYLESHEET_FT_TPT_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_FT_TRINT_CREATE_URL = "/cash/xsl/FT/ft_trint_create.xsl";
    /**
     * The TR sub-products (TRINT, TRTPT) name the shared cash details like the others.
     */
    public final static String STYLESHEET_FT_TRINT_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_FT_TRTPT_CREATE_URL = "/cash/xsl/FT/ft_trtpt_create.xsl";
    public final static String STYLESHEET_FT_TRTPT_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_FT_TTPT_CREATE_URL = "/cash/xsl/FT/ft_ttpt_create.xsl";
    public final static String STYLESHEET_FT_TTPT_DETAILS_URL = "/cash/xsl/details.xsl";

    /*
     * FU VIEWS
     */
    public final static String STYLESHEET_FU_CREATE_URL = "/summit/xsl/FU/fu_create.xsl";
    /**
     * Same shared Summit details path.
     */
    public final static String STYLESHEET_FU_DETAILS_URL = "/summit/xsl/summit_details.xsl";
    public final static String STYLESHEET_FU_MESSAGE_URL = "/summit/xsl/FU/fu_message.xsl";
    public final static String STYLESHEET_FU_SAVE_URL = "/summit/xsl/FU/fu_save.xsl";
    public final static String STYLESHEET_FU_TEMPLATE_SAVE_URL = "/summit/xsl/FU/fu_template_save.xsl";

    /*
     * FX VIEWS
     */
    public final static String STYLESHEET_FX_CREATE_URL = "/treasury/xsl/FX/fx_create.xsl";
    /**
     * The FX details are the shared cash details.xsl, although the other FX views are under
     * /treasury/xsl/FX.
     */
    public final static String STYLESHEET_FX_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_FX_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_FX_MESSAGE_URL = "/treasury/xsl/FX/fx_message.xsl";
    public final static String STYLESHEET_FX_SAVE_URL = "/treasury/xsl/FX/fx_save.xsl";
    /**
     * FX, LA, TD and TD_TRTD each have a _SI_MESSAGE_ view in their own folder.
     */
    public final static String STYLESHEET_FX_SI_MESSAGE_URL = "/treasury/xsl/FX/fx_si_message.xsl";

    /*
     * IC VIEWS
     */
    public final static String STYLESHEET_IC_BANK_URL = "/trade/xsl/IC/ic_bank.xsl";
    /**
     * Same shared trade details path as STYLESHEET_IC_DETAILS_URL.
     */
    public final static String STYLESHEET_IC_BANK_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_IC_CREATE_URL = "/trade/xsl/IC/ic_create.xsl";
    public final static String STYLESHEET_IC_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_IC_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_IC_MESSAGE_URL = "/trade/xsl/IC/ic_message.xsl";
    public final static String STYLESHEET_IC_SAVE_URL = "/trade/xsl/IC/ic_save.xsl";

    /*
     * IN VIEWS
     */
    public final static String STYLESHEET_IN_AMEND_URL = "/openaccount/xsl/IN/in_amend.xsl";
    /**
     * The simplified create and upload views of IN (and of IP) are separate files from the plain
     * ones.
     */
    public final static String STYLESHEET_IN_CREATE_SIMPLIFIED_URL = "/openaccount/xsl/IN/in_create_simplified.xsl";
    public final static String STYLESHEET_IN_CREATE_URL = "/openaccount/xsl/IN/in_create.xsl";
    public final static String STYLESHEET_IN_FINANCE_REPAYMENT_URL = "/openaccount/xsl/IN/in_finance_repayment.xsl";
    public final static String STYLESHEET_IN_MESSAGE_DISCREPANT_URL = "/openaccount/xsl/IN/in_message_discrepant.xsl";
    public final static String STYLESHEET_IN_MESSAGE_URL = "/openaccount/xsl/IN/in_message.xsl";
    public final static String STYLESHEET_IN_PRESENT_URL = "/openaccount/xsl/IN/in_present.xsl";
    public final static String STYLESHEET_IN_SAVE_URL = "/openaccount/xsl/IN/in_save.xsl";
    public final static String STYLESHEET_IN_TEMPLATE_SAVE_URL = "/openaccount/xsl/IN/in_template_save.xsl";
    public final static String STYLESHEET_IN_UPLOAD_SIMPLIFIED_URL = "/openaccount/xsl/IN/in_upload_simplified.xsl";
    public final static String STYLESHEET_IN_UPLOAD_URL = "/openaccount/xsl/IN/in_upload.xsl";

    /*
     * IO VIEWS
     */
    public final static String STYLESHEET_IO_AMEND_URL = "/openaccount/xsl/IO/io_amend.xsl";
    public final static String STYLESHEET_IO_CREATE_URL = "/openaccount/xsl/IO/io_create.xsl";
    public final static String STYLESHEET_IO_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_IO_PAYMENT_URL = "/openaccount/xsl/IO/io_payment.xsl";
    public final static String STYLESHEET_IO_SAVE_URL = "/openaccount/xsl/IO/io_save.xsl";
    /**
     * The IO TSU conversions cover more numbers than EA, including 009, 020, 022 and 044; the
     * EA/IO difference decides which built names return null.
     */
    public final static String STYLESHEET_IO_TO_TSU_V2_TSMT_005_URL = "/openaccount/xsl/IO/io_to_tsu_v2_tsmt_005.xsl";
    public final static String STYLESHEET_IO_TO_TSU_V2_TSMT_007_URL = "/openaccount/xsl/IO/io_to_tsu_v2_tsmt_007.xsl";
    public final static String STYLESHEET_IO_TO_TSU_V2_TSMT_009_URL = "/openaccount/xsl/IO/io_to_tsu_v2_tsmt_009.xsl";
    public final static String STYLESHEET_IO_TO_TSU_V2_TSMT_012_URL = "/openaccount/xsl/IO/io_to_tsu_v2_tsmt_012.xsl";
    public final static String STYLESHEET_IO_TO_TSU_V2_TSMT_019_URL = "/openaccount/xsl/IO/io_to_tsu_v2_tsmt_019.xsl";
    public final static String STYLESHEET_IO_TO_TSU_V2_TSMT_020_URL = "/openaccount/xsl/IO/io_to_tsu_v2_tsmt_020.xsl";
    public final static String STYLESHEET_IO_TO_TSU_V2_TSMT_022_URL = "/openaccount/xsl/IO/io_to_tsu_v2_tsmt_022.xsl";
    public final static String STYLESHEET_IO_TO_TSU_V2_TSMT_026_URL = "/openaccount/xsl/IO/io_to_tsu_v2_tsmt_026.xsl";
    public final static String STYLESHEET_IO_TO_TSU_V2_TSMT_044_URL = "/openaccount/xsl/IO/io_to_tsu_v2_tsmt_044.xsl";

    /*
     * IP VIEWS
     */
    public final static String STYLESHEET_IP_CREATE_SIMPLIFIED_URL = "/openaccount/xsl/IP/ip_create_simplified.xsl";
    /**
     * IP has no amend alias, unlike IN, so "STYLESHEET_IP_AMEND_URL" returns null.
     */
    public final static String STYLESHEET_IP_CREATE_URL = "/openaccount/xsl/IP/ip_create.xsl";
    public final static String STYLESHEET_IP_FINANCE_REPAYMENT_URL = "/openaccount/xsl/IP/ip_finance_repayment.xsl";
    public final static String STYLESHEET_IP_MESSAGE_CLOSE_URL = "/openaccount/xsl/IP/ip_message_close.xsl";
    public final static String STYLESHEET_IP_MESSAGE_DISCREPANT_URL = "/openaccount/xsl/IP/ip_message_discrepant.xsl";
    public final static String STYLESHEET_IP_MESSAGE_URL = "/openaccount/xsl/IP/ip_message.xsl";
    public final static String STYLESHEET_IP_SAVE_URL = "/openaccount/xsl/IP/ip_save.xsl";
    public final static String STYLESHEET_IP_TEMPLATE_SAVE_URL = "/openaccount/xsl/IP/ip_template_save.xsl";
    public final static String STYLESHEET_IP_UPLOAD_SIMPLIFIED_URL = "/openaccount/xsl/IP/ip_upload_simplified.xsl";
    public final static String STYLESHEET_IP_UPLOAD_URL = "/openaccount/xsl/IP/ip_upload.xsl";

    /*
     * IR VIEWS
     */
    public final static String STYLESHEET_IR_BANK_URL = "/trade/xsl/IR/ir_bank.xsl";
    /**
     * IR has BANK, DETAILS, FO and SAVE aliases but no CREATE and no BANK_DETAILS, so those built
     * names return null.
     */
    public final static String STYLESHEET_IR_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_IR_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_IR_SAVE_URL = "/trade/xsl/IR/ir_save.xsl";

    /*
     * IU VIEWS
     */
    public final static String STYLESHEET_IU_SAVE_URL = "/trade/xsl/IU/iu_save.xsl";
    /**
     * IU has only the save and template save views here.
     */
    public final static String STYLESHEET_IU_TEMPLATE_SAVE_URL = "/trade/xsl/IU/iu_template_save.xsl";

    /*
     * LA VIEWS
     */
    public final static String STYLESHEET_LA_CREATE_URL = "/cash/xsl/LA/la_create.xsl";
    /**
     * LA details are the shared cash details.xsl.
     */
    public final static String STYLESHEET_LA_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_LA_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_LA_SAVE_URL = "/cash/xsl/LA/la_save.xsl";
    public final static String STYLESHEET_LA_SI_MESSAGE_URL = "/cash/xsl/LA/la_si_message.xsl";

    /*
     * LC VIEWS
     */
    public final static String STYLESHEET_LC_FO_URL = "/trade/xsl/details_fo.xsl";
    /**
     * Most LC aliases carry the LCSTD sub-product (STYLESHEET_LC_LCSTD_<VIEW>_URL), but the FO
     * alias does not; a name built as STYLESHEET_LC_LCSTD_FO_URL returns null.
     */
    public final static String STYLESHEET_LC_LCSTD_AMEND_BANK_URL = "/trade/xsl/LC/lc_lcstd_amend_bank.xsl";
    public final static String STYLESHEET_LC_LCSTD_AMEND_URL = "/trade/xsl/LC/lc_lcstd_amend.xsl";
    public final static String STYLESHEET_LC_LCSTD_BANK_URL = "/trade/xsl/LC/lc_lcstd_bank.xsl";
    /**
     * Same shared trade details path as STYLESHEET_LC_LCSTD_DETAILS_URL and the collaboration view
     * alias above.
     */
    public final static String STYLESHEET_LC_LCSTD_BANK_DETAILS_URL = "/trade/xsl/details.xsl";
    /**
     * The bank free-format view of LC is its own file, separate from the customer free-format view
     * STYLESHEET_LC_LCSTD_FREEFORMAT_URL.
     */
    public final static String STYLESHEET_LC_LCSTD_BANK_FREEFORMAT_URL = "/trade/xsl/LC/lc_lcstd_bank_freeformat.xsl";
    public final static String STYLESHEET_LC_LCSTD_CREATE_URL = "/trade/xsl/LC/lc_lcstd_create.xsl";
    // the bank's view of a customer's standard import LC from its task lists (bank TasksMonitoringPortlet)
    public final static String STYLESHEET_COLLABORATION_BANK_LC_LCSTD_CREATE_REP_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_LC_LCSTD_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_LC_LCSTD_FREEFORMAT_URL = "/trade/xsl/LC/lc_lcstd_freeformat.xsl";
    public final static String STYLESHEET_LC_LCSTD_MESSAGE_CLEAN_URL = "/trade/xsl/LC/lc_lcstd_message_clean.xsl";
    public final static String STYLESHEET_LC_LCSTD_MESSAGE_DISCREPANT_URL = "/trade/xsl/LC/lc_lcstd_message_discrepant.xsl";
    public final static String STYLESHEET_LC_LCSTD_MESSAGE_URL = "/trade/xsl/LC/lc_lcstd_message.xsl";
    public final static String STYLESHEET_LC_LCSTD_SAVE_URL = "/trade/xsl/LC/lc_lcstd_save.xsl";
    /**
     * A core view, the same path as STYLESHEET_SUMMARY_URL.
     */
    public final static String STYLESHEET_LC_LCSTD_SUMMARY_URL = "/core/xsl/summary.xsl";
    public final static String STYLESHEET_LC_LCSTD_SWIFT_AMEND_URL = "/trade/xsl/LC/lc_lcstd_swift_amend.xsl";
    public final static String STYLESHEET_LC_LCSTD_TEMPLATE_SAVE_URL = "/trade/xsl/LC/lc_lcstd_template_save.xsl";
    public final static String STYLESHEET_LC_LCSTD_UPLOAD_URL = "/trade/xsl/LC/lc_lcstd_upload.xsl";
    /** the folder of the LC's advices (AdvicePopup: STYLESHEET_<PC>_FO_FOLDER_URL/<P050 DATA_3>) */
    public final static String STYLESHEET_LC_FO_FOLDER_URL = "/trade/xsl/LC/fo";

    /*
     * LI VIEWS
     */
    public final static String STYLESHEET_LI_CREATE_URL = "/trade/xsl/LI/li_create.xsl";
    /**
     * Same shared trade details path.
     */
    public final static String STYLESHEET_LI_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_LI_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_LI_MESSAGE_URL = "/trade/xsl/LI/li_message.xsl";
    public final static String STYLESHEET_LI_SAVE_URL = "/trade/xsl/LI/li_save.xsl";

    /*
     * LN VIEWS
     */
    public final static String STYLESHEET_LN_AMEND_URL = "/loan/xsl/LN/ln_amend.xsl";
    /**
     * The loan area has no DETAILS or FO alias for LN, so those built names return null.
     */
    public final static String STYLESHEET_LN_CREATE_URL = "/loan/xsl/LN/ln_create.xsl";
    /**
     * No _URL suffix: "STYLESHEET_LN_FACILITY_SAVE_URL" returns null; only this exact name finds
     * it.
     */
    public final static String STYLESHEET_LN_FACILITY_SAVE = "/loan/xsl/LN/ln_facility_save.xsl";
    public final static String STYLESHEET_LN_FAC_OUTSTANDING_URL = "/loan/xsl/LN/ln_fac_outstanding.xsl";
    public final static String STYLESHEET_LN_FEE_DETAIL_URL = "/loan/xsl/LN/ln_fee_detail.xsl";
    public final static String STYLESHEET_LN_INTEREST_DETAIL_URL = "/loan/xsl/LN/ln_interest_detail.xsl";
    public final static String STYLESHEET_LN_PAYMENT_URL = "/loan/xsl/LN/ln_payment.xsl";
    public final static String STYLESHEET_LN_REPRICE_URL = "/loan/xsl/LN/ln_reprice.xsl";
    public final static String STYLESHEET_LN_REPRICING_URL = "/loan/xsl/LN/ln_repricing.xsl";
    public final static String STYLESHEET_LN_SAVE_URL = "/loan/xsl/LN/ln_save.xsl";
    public final static String STYLESHEET_LN_SUBLIMIT_DETAIL_URL = "/loan/xsl/LN/ln_sublimit_detail.xsl";

    /*
     * LO VIEWS
     */
    public final static String STYLESHEET_LO_CREATE_URL = "/summit/xsl/LO/lo_create.xsl";
    public final static String STYLESHEET_LO_DETAILS_URL = "/summit/xsl/summit_details.xsl";
    public final static String STYLESHEET_LO_MESSAGE_URL = "/summit/xsl/LO/lo_message.xsl";
    public final static String STYLESHEET_LO_SAVE_URL = "/summit/xsl/LO/lo_save.xsl";
    public final static String STYLESHEET_LO_TEMPLATE_SAVE_URL = "/summit/xsl/LO/lo_template_save.xsl";

    /*
     * LS VIEWS
     */
    public final static String STYLESHEET_LS_AMEND_URL = "/trade/xsl/LS/ls_amend.xsl";
    public final static String STYLESHEET_LS_CREATE_URL = "/trade/xsl/LS/ls_create.xsl";
    /**
     * Same shared trade details path.
     */
    public final static String STYLESHEET_LS_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_LS_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_LS_MESSAGE_URL = "/trade/xsl/LS/ls_message.xsl";
    public final static String STYLESHEET_LS_SAVE_URL = "/trade/xsl/LS/ls_save.xsl";
    public final static String STYLESHEET_LS_TEMPLATE_SAVE_URL = "/trade/xsl/LS/ls_template_save.xsl";

    /*
     * LT VIEWS
     */
    public final static String STYLESHEET_LT_SAVE_URL = "/openaccount/xsl/LT/lt_save.xsl";
    /**
     * LT has only save and template save views.
     */
    public final static String STYLESHEET_LT_TEMPLATE_SAVE_URL = "/openaccount/xsl/LT/lt_template_save.xsl";

    /*
     * PO VIEWS
     */
    public final static String STYLESHEET_PO_AMEND_REP_URL = "/openaccount/xsl/PO/po_amend_rep.xsl";
    public final static String STYLESHEET_PO_AMEND_URL = "/openaccount/xsl/PO/po_amend.xsl";
    public final static String STYLESHEET_PO_CREATE_REP_URL = "/openaccount/xsl/PO/po_create_rep.xsl";
    public final static String STYLESHEET_PO_CREATE_URL = "/openaccount/xsl/PO/po_create.xsl";
    /**
     * A PO-specific form parameters view, separate from the core
     * STYLESHEET_FORM_PARAMETERS_SAVE_URL.
     */
    public final static String STYLESHEET_PO_FORM_PARAMETERS_URL = "/openaccount/xsl/PO/po_form_parameters.xsl";
    public final static String STYLESHEET_PO_MESSAGE_CLOSE_URL = "/openaccount/xsl/PO/po_message_close.xsl";
    public final static String STYLESHEET_PO_MESSAGE_DISCREPANT_REP_URL = "/openaccount/xsl/PO/po_message_discrepant_rep.xsl";
    public final static String STYLESHEET_PO_MESSAGE_DISCREPANT_URL = "/openaccount/xsl/PO/po_message_discrepant.xsl";
    public final static String STYLESHEET_PO_MESSAGE_REP_URL = "/openaccount/xsl/PO/po_message_rep.xsl";
    public final static String STYLESHEET_PO_MESSAGE_URL = "/openaccount/xsl/PO/po_message.xsl";
    public final static String STYLESHEET_PO_SAVE_URL = "/openaccount/xsl/PO/po_save.xsl";
    public final static String STYLESHEET_PO_TEMPLATE_SAVE_URL = "/openaccount/xsl/PO/po_template_save.xsl";
    public final static String STYLESHEET_PO_UPLOAD_URL = "/openaccount/xsl/PO/po_upload.xsl";

    /*
     * RE VIEWS
     */
    public final static String STYLESHEET_RE_CREATE_URL = "/core/xsl/RE/re_create.xsl";

    /*
     * RI VIEWS
     */
    public final static String STYLESHEET_RI_BANK_URL = "/trade/xsl/RI/ri_bank.xsl";
    /**
     * RI has BANK, BANK_DETAILS and SAVE only; no customer DETAILS alias.
     */
    public final static String STYLESHEET_RI_BANK_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_RI_SAVE_URL = "/trade/xsl/RI/ri_save.xsl";

    /*
     * RS VIEWS
     */
    public final static String STYLESHEET_RS_SAVE_URL = "/core/xsl/RS/rs_save.xsl";

    /*
     * RU VIEWS
     */
    public final static String STYLESHEET_RU_SAVE_URL = "/trade/xsl/RU/ru_save.xsl";

    /*
     * SE VIEWS
     */
    public final static String STYLESHEET_SE_ADVNO_BANK_URL = "/trade/xsl/SE/se_advno_bank.xsl";
    /**
     * The SE sub-product details aliases (ASTMT, COCQS, CQBKR, CTCHP, OTHER, SEEML, ULOAD) all
     * name the shared trade details.xsl.
     */
    public final static String STYLESHEET_SE_ASTMT_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_SE_BANK_REPORT_URL = "/trade/xsl/SE/se_bank_report.xsl";
    public final static String STYLESHEET_SE_BANK_URL = "/trade/xsl/SE/se_bank.xsl";
    public final static String STYLESHEET_SE_CHEQUESERVICES_CREATE_URL = "/trade/xsl/SE/se_chequeservices_create.xsl";
    public final static String STYLESHEET_SE_COCQS_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_SE_CQBKR_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_SE_CREATE_URL = "/trade/xsl/SE/se_create.xsl";
    public final static String STYLESHEET_SE_CTCHP_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_SE_DT_DETAILS_URL = "/trade/xsl/SE/se_dt_details.xsl";
    /**
     * The DT FO alias names the same details_fo.xsl as STYLESHEET_SE_FO_URL.
     */
    public final static String STYLESHEET_SE_DT_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_SE_FILE_UPLOAD_INQUIRY_URL = "/trade/xsl/SE/se_file_upload_inquiry.xsl";
    public final static String STYLESHEET_SE_FILE_UPLOAD_URL = "/trade/xsl/SE/se_file_upload.xsl";
    public final static String STYLESHEET_SE_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_SE_MESSAGE_URL = "/trade/xsl/SE/se_message.xsl";
    public final static String STYLESHEET_SE_OTHER_DETAILS_URL = "/trade/xsl/details.xsl";
    /**
     * The SE reporting FO stylesheet is a file of its own in /trade/xsl/SE.
     */
    public final static String STYLESHEET_SE_REPORTING_FO_URL = "/trade/xsl/SE/se_reporting_fo.xsl";
    public final static String STYLESHEET_SE_SAVE_URL = "/trade/xsl/SE/se_save.xsl";
    public final static String STYLESHEET_SE_SEEML_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_SE_ULOAD_DETAILS_URL = "/trade/xsl/details.xsl";

    /*
     * SG VIEWS
     */
    public final static String STYLESHEET_SG_BANK_URL = "/trade/xsl/SG/sg_bank.xsl";
    public final static String STYLESHEET_SG_CREATE_URL = "/trade/xsl/SG/sg_create.xsl";
    /**
     * Same shared trade details path.
     */
    public final static String STYLESHEET_SG_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_SG_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_SG_MESSAGE_URL = "/trade/xsl/SG/sg_message.xsl";
    public final static String STYLESHEET_SG_SAVE_URL = "/trade/xsl/SG/sg_save.xsl";

    /*
     * SI VIEWS
     */
    public final static String STYLESHEET_SI_AMEND_URL = "/trade/xsl/SI/si_amend.xsl";
    public final static String STYLESHEET_SI_BANK_URL = "/trade/xsl/SI/si_bank.xsl";
    /**
     * Same shared trade details path as STYLESHEET_SI_DETAILS_URL.
     */
    public final static String STYLESHEET_SI_BANK_DETAILS_URL = "/trade/xsl/details.xsl";
    /**
     * Like LC, SI has a bank free-format view and a customer free-format view, each its own file.
     */
    public final static String STYLESHEET_SI_BANK_FREEFORMAT_URL = "/trade/xsl/SI/si_bank_freeformat.xsl";
    public final static String STYLESHEET_SI_CREATE_URL = "/trade/xsl/SI/si_create.xsl";
    public final static String STYLESHEET_SI_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_SI_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_SI_FREEFORMAT_URL = "/trade/xsl/SI/si_freeformat.xsl";
    public final static String STYLESHEET_SI_MESSAGE_DISCREPANT_URL = "/trade/xsl/SI/si_message_discrepant.xsl";
    public final static String STYLESHEET_SI_MESSAGE_URL = "/trade/xsl/SI/si_message.xsl";
    public final static String STYLESHEET_SI_RELEASE_URL = "/trade/xsl/SI/si_release.xsl";
    public final static String STYLESHEET_SI_SWIFT_AMEND_URL = "/trade/xsl/SI/si_swift_amend.xsl";

    /*
     * SO VIEWS
     */
    public final static String STYLESHEET_SO_BANK_FROM_TSU_URL = "/openaccount/xsl/SO/so_bank_from_tsu.xsl";
    public final static String STYLESHEET_SO_BANK_URL = "/openaccount/xsl/SO/so_bank.xsl";
    public final static String STYLESHEET_SO_CREATE_REP_URL = "/openaccount/xsl/SO/so_create_rep.xsl";
    public final static String STYLESHEET_SO_CREATE_URL = "/openaccount/xsl/SO/so_create.xsl";
    public final static String STYLESHEET_SO_MESSAGE_REP_URL = "/openaccount/xsl/SO/so_message_rep.xsl";
    public final static String STYLESHEET_SO_MESSAGE_URL = "/openaccount/xsl/SO/so_message.xsl";
    public final static String STYLESHEET_SO_SAVE_URL = "/openaccount/xsl/SO/so_save.xsl";

    /*
     * SP VIEWS
     */
    public final static String STYLESHEET_SP_CREATE_URL = "/cash/xsl/SP/sp_create.xsl";
    /**
     * SP details are the shared cash details.xsl.
     */
    public final static String STYLESHEET_SP_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_SP_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_SP_SAVE_URL = "/cash/xsl/SP/sp_save.xsl";

    /*
     * SR VIEWS
     */
    public final static String STYLESHEET_SR_BANK_FREEFORMAT_URL = "/trade/xsl/SR/sr_bank_freeformat.xsl";
    public final static String STYLESHEET_SR_BANK_URL = "/trade/xsl/SR/sr_bank.xsl";
    /**
     * Same shared trade details path as STYLESHEET_SR_DETAILS_URL.
     */
    public final static String STYLESHEET_SR_BANK_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_SR_CREATE_URL = "/trade/xsl/SR/sr_create.xsl";
    public final static String STYLESHEET_SR_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_SR_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_SR_MESSAGE_URL = "/trade/xsl/SR/sr_message.xsl";

    /*
     * ST VIEWS
     */
    public final static String STYLESHEET_ST_AMEND_URL = "/summit/xsl/ST/st_amend.xsl";
    public final static String STYLESHEET_ST_CREATE_URL = "/summit/xsl/ST/st_create.xsl";
    /**
     * Same shared Summit details path.
     */
    public final static String STYLESHEET_ST_DETAILS_URL = "/summit/xsl/summit_details.xsl";
    public final static String STYLESHEET_ST_MESSAGE_URL = "/summit/xsl/ST/st_message.xsl";
    public final static String STYLESHEET_ST_SAVE_URL = "/summit/xsl/ST/st_save.xsl";
    public final static String STYLESHEET_ST_TEMPLATE_SAVE_URL = "/summit/xsl/ST/st_template_save.xsl";

    /*
     * SUMMIT VIEWS
     */
    public final static String STYLESHEET_SUMMIT_ASSET_SCHEDULE_CDS_JSON_URL = "/summit/xsl/asset_schedule_cds_json.xsl";
    /**
     * The asset schedule aliases are built as "STYLESHEET_SUMMIT_ASSET_SCHEDULE_" + code +
     * "_JSON_URL"; "SW" gives /summit/xsl/asset_schedule_sw_json.xsl, and a code with no constant,
     * such as "FP", returns null.
     */
    public final static String STYLESHEET_SUMMIT_ASSET_SCHEDULE_CF_JSON_URL = "/summit/xsl/asset_schedule_cf_json.xsl";
    public final static String STYLESHEET_SUMMIT_ASSET_SCHEDULE_CT_JSON_URL = "/summit/xsl/asset_schedule_ct_json.xsl";
    public final static String STYLESHEET_SUMMIT_ASSET_SCHEDULE_ES_JSON_URL = "/summit/xsl/asset_schedule_es_json.xsl";
    public final static String STYLESHEET_SUMMIT_ASSET_SCHEDULE_FR_JSON_URL = "/summit/xsl/asset_schedule_fr_json.xsl";
    public final static String STYLESHEET_SUMMIT_ASSET_SCHEDULE_ST_JSON_URL = "/summit/xsl/asset_schedule_st_json.xsl";
    public final static String STYLESHEET_SUMMIT_ASSET_SCHEDULE_SW_JSON_URL = "/summit/xsl/asset_schedule_sw_json.xsl";
    /**
     * TRS has two asset schedule views, FUNDING and RETURN, and no plain TRS one, so
     * "STYLESHEET_SUMMIT_ASSET_SCHEDULE_TRS_JSON_URL" returns null.
     */
    public final static String STYLESHEET_SUMMIT_ASSET_SCHEDULE_TRS_FUNDING_JSON_URL = "/summit/xsl/asset_schedule_trs_funding_json.xsl";
    public final static String STYLESHEET_SUMMIT_ASSET_SCHEDULE_TRS_RETURN_JSON_URL = "/summit/xsl/asset_schedule_trs_return_json.xsl";
    /**
     * The static data views have no _URL suffix and live directly in /summit/xsl.
     */
    public final static String STYLESHEET_SUMMIT_BROKER_STATIC_DATA = "/summit/xsl/broker_static_data.xsl";
    public final static String STYLESHEET_SUMMIT_CALENDAR_STATIC_DATA = "/summit/xsl/calendar_static_data.xsl";
    /**
     * The cash flow aliases follow the asset schedule pattern; CDX, EO, FP, FU and LO have cash
     * flow views but no asset schedule, and CX and TS have neither.
     */
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_CDS_JSON_URL = "/summit/xsl/cash_flow_cds_json.xsl";
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_CDX_JSON_URL = "/summit/xsl/cash_flow_cdx_json.xsl";
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_CF_JSON_URL = "/summit/xsl/cash_flow_cf_json.xsl";
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_CT_JSON_URL = "/summit/xsl/cash_flow_ct_json.xsl";
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_ES_JSON_URL = "/summit/xsl/cash_flow_es_json.xsl";
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_EO_JSON_URL = "/summit/xsl/cash_flow_eo_json.xsl";
    /**
     * A second ES cash flow view for the performance leg, separate from the plain ES one.
     */
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_ES_PERFORMANCE_LEG_JSON_URL = "/summit/xsl/cash_flow_es_performance_leg_json.xsl";
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_FP_JSON_URL = "/summit/xsl/cash_flow_fp_json.xsl";
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_FU_JSON_URL = "/summit/xsl/cash_flow_fu_json.xsl";
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_FR_JSON_URL = "/summit/xsl/cash_flow_fr_json.xsl";
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_LO_JSON_URL = "/summit/xsl/cash_flow_lo_json.xsl";
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_ST_JSON_URL = "/summit/xsl/cash_flow_st_json.xsl";
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_SW_JSON_URL = "/summit/xsl/cash_flow_sw_json.xsl";
    /**
     * TRS has a single cash flow view, unlike its two asset schedule views.
     */
    public final static String STYLESHEET_SUMMIT_CASH_FLOW_TRS_JSON_URL = "/summit/xsl/cash_flow_trs_json.xsl";
    public final static String STYLESHEET_SUMMIT_CONTRACT_STATIC_DATA = "/summit/xsl/contract_static_data.xsl";
    public final static String STYLESHEET_SUMMIT_CREDIT_ENTITY_STATIC_DATA = "/summit/xsl/credit_entity_static_data.xsl";
    public final static String STYLESHEET_SUMMIT_CREDIT_INDEX_STATIC_DATA = "/summit/xsl/credit_index_static_data.xsl";
    public final static String STYLESHEET_SUMMIT_CURRENCY_PAIRS_STATIC_DATA = "/summit/xsl/currency_pairs_static_data.xsl";
    public final static String STYLESHEET_SUMMIT_CURRENCY_STATIC_DATA = "/summit/xsl/currency_static_data.xsl";
    public final static String STYLESHEET_SUMMIT_CUSTOMER_STATIC_DATA = "/summit/xsl/customer_static_data.xsl";
    public final static String STYLESHEET_SUMMIT_DOCUMENT_CLAUSE_STATIC_DATA = "/summit/xsl/document_clause_static_data.xsl";
    /**
     * The delivery and expiry date views are JSON stylesheets like the cash flow ones.
     */
    public final static String STYLESHEET_SUMMIT_FUTURE_DELIVERY_DATES_JSON_URL = "/summit/xsl/future_delivery_dates_json.xsl";
    public final static String STYLESHEET_SUMMIT_INDICES_STATIC_DATA = "/summit/xsl/indices_static_data.xsl";
    public final static String STYLESHEET_SUMMIT_LISTED_OPTION_DELIVERY_DATES_JSON_URL = "/summit/xsl/listed_option_delivery_dates_json.xsl";
    public final static String STYLESHEET_SUMMIT_LISTED_OPTION_EXPIRY_DATES_JSON_URL = "/summit/xsl/listed_option_expiry_dates_json.xsl";
    public final static String STYLESHEET_SUMMIT_MATURITIES_STATIC_DATA = "/summit/xsl/maturities_static_data.xsl";
    public final static String STYLESHEET_SUMMIT_PORTFOLIO_STATIC_DATA = "/summit/xsl/portfolio_static_data.xsl";
    public final static String STYLESHEET_SUMMIT_SECURITY_STATIC_DATA = "/summit/xsl/security_static_data.xsl";
    public final static String STYLESHEET_SUMMIT_SENIORITY_STATIC_DATA = "/summit/xsl/seniority_static_data.xsl";
    public final static String STYLESHEET_SUMMIT_STOCK_STATIC_DATA = "/summit/xsl/stock_static_data.xsl";
    public final static String STYLESHEET_SUMMIT_TRANCHES_STATIC_DATA = "/summit/xsl/tranches_static_data.xsl";

    /*
     * SW VIEWS
     */
    public final static String STYLESHEET_SW_CREATE_URL = "/summit/xsl/SW/sw_create.xsl";
    /**
     * Same shared Summit details path.
     */
    public final static String STYLESHEET_SW_DETAILS_URL = "/summit/xsl/summit_details.xsl";
    public final static String STYLESHEET_SW_MESSAGE_URL = "/summit/xsl/SW/sw_message.xsl";
    public final static String STYLESHEET_SW_SAVE_URL = "/summit/xsl/SW/sw_save.xsl";
    public final static String STYLESHEET_SW_TEMPLATE_SAVE_URL = "/summit/xsl/SW/sw_template_save.xsl";

    /*
     * SY VIEWS
     */
    public final static String STYLESHEET_SY_ACCEPT_TERMS_CONDITION_URL = "/core/xsl/SY/sy_accept_terms_condition.xsl";
    /**
     * The SY views are all in /core/xsl/SY and follow sy_<name>.xsl.
     */
    public final static String STYLESHEET_SY_ACCOUNTS_NICK_NAME_URL = "/core/xsl/SY/sy_accounts_nick_name.xsl";
    public final static String STYLESHEET_SY_ACCOUNT_DETAILS_DISPLAY_URL = "/core/xsl/SY/sy_account_details_display.xsl";
    public final static String STYLESHEET_SY_ACCOUNT_POPUP_URL = "/core/xsl/SY/sy_account_popup.xsl";
    public final static String STYLESHEET_SY_ALERT_CALENDAR_URL = "/core/xsl/SY/sy_alert_calendar.xsl";
    public final static String STYLESHEET_SY_ALERT_URL = "/core/xsl/SY/sy_alert.xsl";
    public final static String STYLESHEET_SY_AM_ACCOUNT_SAVE_URL = "/core/xsl/SY/sy_am_account_save.xsl";
    public final static String STYLESHEET_SY_AM_ACCOUNT_URL = "/core/xsl/SY/sy_am_account.xsl";
    public final static String STYLESHEET_SY_AM_BILL_SAVE_URL = "/core/xsl/SY/sy_am_bill_save.xsl";
    public final static String STYLESHEET_SY_AM_BILL_URL = "/core/xsl/SY/sy_am_bill.xsl";
    public final static String STYLESHEET_SY_AM_UPLOAD_ACCOUNT_URL = "/core/xsl/SY/sy_am_upload_account.xsl";
    public final static String STYLESHEET_SY_BANKBENEFICIARY_POPUP_URL = "/core/xsl/SY/sy_bankbeneficiary_popup.xsl";
    public final static String STYLESHEET_SY_BANKBENEFICIARY_URL = "/core/xsl/SY/sy_bankbeneficiary.xsl";
    public final static String STYLESHEET_SY_BANKCOMPANY_URL = "/core/xsl/SY/sy_bankcompany.xsl";
    public final static String STYLESHEET_SY_BANK_MC_URL = "/core/xsl/SY/sy_bank_mc.xsl";
    public final static String STYLESHEET_SY_BANK_URL = "/core/xsl/SY/sy_bank.xsl";
    public final static String STYLESHEET_SY_BOREFERENCE_URL = "/core/xsl/SY/sy_boreference.xsl";
    public final static String STYLESHEET_SY_BSF_FSCM_PROGRAM_URL = "/core/xsl/SY/sy_bsf_fscm_program.xsl";
    /**
     * No _URL suffix, as with the reset password and reauthentication aliases below.
     */
    public final static String STYLESHEET_SY_CHANGE_PASSWORD = "/core/xsl/SY/sy_change_password.xsl";
    public final static String STYLESHEET_SY_COMPANY_URL = "/core/xsl/SY/sy_company.xsl";
    public final static String STYLESHEET_SY_CONTINUE_NEW_SESSION_URL = "/core/xsl/SY/sy_continue_new_session.xsl";
    public final static String STYLESHEET_SY_CPTY_CUSTOMER_ASSN_URL = "/core/xsl/SY/sy_cpty_customer_assn.xsl";
    public final static String STYLESHEET_SY_CUSTOMERREFERENCE_URL = "/core/xsl/SY/sy_customerreference.xsl";
    public final static String STYLESHEET_SY_CUSTOMER_BENEFICIARY_MASTER_MC_URL = "/core/xsl/SY/sy_customer_beneficiary_master_mc.xsl";
    public final static String STYLESHEET_SY_CUSTOMER_BENEFICIARY_UPLOAD_MC_URL = "/core/xsl/SY/sy_customer_beneficiary_upload_mc.xsl";
    public final static String STYLESHEET_SY_CUSTOMER_COUNTERPARTY_UPLOAD_URL = "/core/xsl/SY/sy_customer_counterparty_upload.xsl";
    public final static String STYLESHEET_SY_CUSTOMER_PAYEE_URL = "/core/xsl/SY/sy_customer_payee.xsl";
    public final static String STYLESHEET_SY_DISPLAY_BANKCOMPANY_URL = "/core/xsl/SY/sy_display_bankcompany.xsl";
    public final static String STYLESHEET_SY_DISPLAY_BANK_URL = "/core/xsl/SY/sy_display_bank.xsl";
    public final static String STYLESHEET_SY_DISPLAY_COMPANY_URL = "/core/xsl/SY/sy_display_company.xsl";
    public final static String STYLESHEET_SY_DISPLAY_ROLEPERMISSION_URL = "/core/xsl/SY/sy_display_rolepermission.xsl";
    public final static String STYLESHEET_SY_DISPLAY_ROLE_URL = "/core/xsl/SY/sy_display_role.xsl";
    public final static String STYLESHEET_SY_DISPLAY_USER_ENTITY_URL = "/core/xsl/SY/sy_display_user_entity.xsl";
    public final static String STYLESHEET_SY_DISPLAY_USER_URL = "/core/xsl/SY/sy_display_user.xsl";
    public final static String STYLESHEET_SY_ENTITY_MC_INTERFACE_URL = "/core/xsl/SY/sy_entity_mc_interface.xsl";
    public final static String STYLESHEET_SY_ENTITY_MC_URL = "/core/xsl/SY/sy_entity_mc.xsl";
    public final static String STYLESHEET_SY_ENTITY_URL = "/core/xsl/SY/sy_entity.xsl";
    public final static String STYLESHEET_SY_EXTERNAL_ACCOUNTS_UPLOAD_MC_URL = "/core/xsl/SY/sy_external_accounts_upload_mc.xsl";
    public final static String STYLESHEET_SY_EXTERNAL_ACCOUNT_URL = "/core/xsl/SY/sy_external_account.xsl";
    public final static String STYLESHEET_SY_FACILITY_URL = "/core/xsl/SY/sy_facility.xsl";
    /**
     * A login view in /core/xsl/SY with the others of its kind.
     */
    public final static String STYLESHEET_SY_FB_SSO_LOGIN_URL = "/core/xsl/SY/sy_fb_sso_login.xsl";
    public final static String STYLESHEET_SY_GENERIC_PARAMETERS_LIST_URL = "/core/xsl/SY/sy_generic_parameters_list.xsl";
    public final static String STYLESHEET_SY_GENERIC_PARAMETER_URL = "/core/xsl/SY/sy_generic_parameter.xsl";
    public final static String STYLESHEET_SY_GROUPING_RULE_URL = "/core/xsl/SY/sy_grouping_rule.xsl";
    public final static String STYLESHEET_SY_JURISDICTION_MC_URL = "/core/xsl/SY/sy_jurisdiction_mc.xsl";
    public final static String STYLESHEET_SY_JURISDICTION_URL = "/core/xsl/SY/sy_jurisdiction.xsl";
    public final static String STYLESHEET_SY_LOGIN_BROWSER_EXIT_URL = "/core/xsl/SY/sy_login_browser_exit.xsl";
    public final static String STYLESHEET_SY_LOGIN_CHANGE_PASSWORD_QA_URL = "/core/xsl/SY/sy_login_change_password_qa.xsl";
    public final static String STYLESHEET_SY_LOGIN_CHANGE_PASSWORD_URL = "/core/xsl/SY/sy_login_change_password.xsl";
    public final static String STYLESHEET_SY_LOGIN_URL = "/core/xsl/SY/sy_login.xsl";
    public final static String STYLESHEET_SY_LOGOUT_URL = "/core/xsl/SY/sy_logout.xsl";
    public final static String STYLESHEET_SY_MASTER_PAYEE_URL = "/core/xsl/SY/sy_master_payee.xsl";
    public final static String STYLESHEET_SY_PASSWORD_MC_URL = "/core/xsl/SY/sy_password_mc.xsl";
    public final static String STYLESHEET_SY_PASSWORD_URL = "/core/xsl/SY/sy_password.xsl";
    public final static String STYLESHEET_SY_PHRASE_POPUP_URL = "/core/xsl/SY/sy_phrase_popup.xsl";
    public final static String STYLESHEET_SY_PHRASE_URL = "/core/xsl/SY/sy_phrase.xsl";
    public final static String STYLESHEET_SY_PRODUCT_POPUP_URL = "/core/xsl/SY/sy_product_popup.xsl";
    public final static String STYLESHEET_SY_PSML_URL = "/core/xsl/SY/sy_psml.xsl";
    public final static String STYLESHEET_SY_RATE_URL = "/core/xsl/SY/sy_rate.xsl";
    /**
     * No _URL suffix: these reauthentication and confirmation views are found only by their exact
     * names.
     */
    public final static String STYLESHEET_SY_REAUTHENTICATIONCONTENT = "/core/xsl/SY/sy_reauthenticationcontent.xsl";
    public final static String STYLESHEET_SY_REAUTHENTICATION_DIALOG_LISTSCREEN = "/core/xsl/SY/sy_reauthentication_dialog_listscreen.xsl";
    public final static String STYLESHEET_SY_RESET_PASSWORD = "/core/xsl/SY/sy_reset_password.xsl";
    public final static String STYLESHEET_SY_ROLEPERMISSION_MC_URL = "/core/xsl/SY/sy_rolepermission_mc.xsl";
    public final static String STYLESHEET_SY_ROLEPERMISSION_URL = "/core/xsl/SY/sy_rolepermission.xsl";
    public final static String STYLESHEET_SY_ROLE_DESCRIPTION_MC_URL = "/core/xsl/SY/sy_role_description_mc.xsl";
    public final static String STYLESHEET_SY_ROLE_MC_URL = "/core/xsl/SY/sy_role_mc.xsl";
    public final static String STYLESHEET_SY_ROLE_URL = "/core/xsl/SY/sy_role.xsl";
    public final static String STYLESHEET_SY_SUBSCRIPTION_PACKAGE_MC_URL = "/core/xsl/SY/sy_subscription_package_mc.xsl";
    public final static String STYLESHEET_SY_SUBSCRIPTION_PACKAGE_URL = "/core/xsl/SY/sy_subscription_package.xsl";
    public final static String STYLESHEET_SY_SYSTEM_PARAMETERS_URL = "/core/xsl/SY/sy_system_parameters.xsl";
    public final static String STYLESHEET_SY_TRANSACTION_CONFIRMATION_CONTENT = "/core/xsl/SY/sy_transaction_confirmation_content.xsl";
    public final static String STYLESHEET_SY_USERPROFILE_URL = "/core/xsl/SY/sy_userprofile.xsl";
    /**
     * The user accounts views come with _MC_, _MC_SAVE_ and _TNX_MC_SAVE_ forms, each its own
     * file.
     */
    public final static String STYLESHEET_SY_USER_ACCOUNTS_MC_SAVE_URL = "/core/xsl/SY/sy_user_accounts_mc_save.xsl";
    public final static String STYLESHEET_SY_USER_ACCOUNTS_MC_URL = "/core/xsl/SY/sy_user_accounts_mc.xsl";
    public final static String STYLESHEET_SY_USER_ACCOUNTS_TNX_MC_SAVE_URL = "/core/xsl/SY/sy_user_accounts_tnx_mc_save.xsl";
    public final static String STYLESHEET_SY_USER_MC_URL = "/core/xsl/SY/sy_user_mc.xsl";
    public final static String STYLESHEET_SY_USER_URL = "/core/xsl/SY/sy_user.xsl";

    /*
     * TD VIEWS
     */
    public final static String STYLESHEET_TD_CREATE_URL = "/cash/xsl/TD/td_create.xsl";
    /**
     * TD details, and the TRTD sub-product details, are the shared cash details.xsl.
     */
    public final static String STYLESHEET_TD_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_TD_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_TD_SAVE_URL = "/cash/xsl/TD/td_save.xsl";
    public final static String STYLESHEET_TD_SI_MESSAGE_URL = "/cash/xsl/TD/td_si_message.xsl";
    /**
     * TRTD is a TD sub-product with its own create and SI message views.
     */
    public final static String STYLESHEET_TD_TRTD_CREATE_URL = "/cash/xsl/TD/td_trtd_create.xsl";
    public final static String STYLESHEET_TD_TRTD_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_TD_TRTD_SI_MESSAGE_URL = "/cash/xsl/TD/td_trtd_si_message.xsl";

    /*
     * TF VIEWS
     */
    public final static String STYLESHEET_TF_AMEND_URL = "/trade/xsl/TF/tf_amend.xsl";
    public final static String STYLESHEET_TF_BANK_URL = "/trade/xsl/TF/tf_bank.xsl";
    /**
     * TF has both a BANK_DETAILS and an OTHER_BANK_DETAILS alias, and both name the shared trade
     * details.xsl.
     */
    public final static String STYLESHEET_TF_BANK_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_TF_OTHER_BANK_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_TF_CREATE_URL = "/trade/xsl/TF/tf_create.xsl";
    public final static String STYLESHEET_TF_DETAILS_URL = "/trade/xsl/details.xsl";
    public final static String STYLESHEET_TF_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_TF_MESSAGE_URL = "/trade/xsl/TF/tf_message.xsl";
    public final static String STYLESHEET_TF_SAVE_URL = "/trade/xsl/TF/tf_save.xsl";
    /**
     * A TF-only select view in /trade/xsl/TF.
     */
    public final static String STYLESHEET_TF_SELECT_URL = "/trade/xsl/TF/tf_select.xsl";

    /*
     * TO VIEWS
     */
    public final static String STYLESHEET_TO_CREATE_URL = "/cash/xsl/TO/to_create.xsl";
    /**
     * TO details are the shared cash details.xsl.
     */
    public final static String STYLESHEET_TO_DETAILS_URL = "/cash/xsl/details.xsl";
    public final static String STYLESHEET_TO_FO_URL = "/trade/xsl/details_fo.xsl";
    public final static String STYLESHEET_TO_SAVE_URL = "/cash/xsl/TO/to_save.xsl";

    /*
     * TS VIEWS
     */
    public final static String STYLESHEET_TS_AMEND_URL = "/summit/xsl/TS/ts_amend.xsl";
    public final static String STYLESHEET_TS_CREATE_URL = "/summit/xsl/TS/ts_create.xsl";
    /**
     * Same shared Summit details path.
     */
    public final static String STYLESHEET_TS_DETAILS_URL = "/summit/xsl/summit_details.xsl";
    public final static String STYLESHEET_TS_MESSAGE_URL = "/summit/xsl/TS/ts_message.xsl";
    public final static String STYLESHEET_TS_SAVE_URL = "/summit/xsl/TS/ts_save.xsl";
    public final static String STYLESHEET_TS_TEMPLATE_SAVE_URL = "/summit/xsl/TS/ts_template_save.xsl";

    /*
     * TSU VIEWS
     */
    public final static String STYLESHEET_TSU_ADD_PREFIX_URL = "/tsu/xsl/tsu_add_prefix.xsl";
    /**
     * The TSU views are directly in /tsu/xsl, with no product folder.
     */
    public final static String STYLESHEET_TSU_BASELINE_REP_URL = "/tsu/xsl/tsu_baseline_rep.xsl";
    public final static String STYLESHEET_TSU_MESSAGE_SAVE_URL = "/tsu/xsl/tsu_message_save.xsl";
    public final static String STYLESHEET_TSU_TO_EOA_AMEND_URL = "/tsu/xsl/tsu_to_eoa_amend.xsl";
    public final static String STYLESHEET_TSU_TO_EOA_INTENT_TO_PAY_045_URL = "/tsu/xsl/tsu_to_eoa_intent_to_pay_045.xsl";
    public final static String STYLESHEET_TSU_TO_EOA_URL = "/tsu/xsl/tsu_to_eoa.xsl";
    public final static String STYLESHEET_TSU_TO_EXISTING_IOA_URL = "/tsu/xsl/tsu_to_existing_ioa.xsl";
    public final static String STYLESHEET_TSU_TO_IOA_PAYMENT_URL = "/tsu/xsl/tsu_to_ioa_payment.xsl";
    public final static String STYLESHEET_TSU_TO_NEW_IOA_URL = "/tsu/xsl/tsu_to_new_ioa.xsl";
    /**
     * The V2 report views are numbered; "STYLESHEET_TSU_V2_TSMT_" + "019" + "_REP_URL" gives
     * /tsu/xsl/tsu_v2_tsmt_019_rep.xsl.
     */
    public final static String STYLESHEET_TSU_V2_BASELINE_REP_URL = "/tsu/xsl/tsu_v2_baseline_rep.xsl";
    public final static String STYLESHEET_TSU_V2_TSMT_018_REP_URL = "/tsu/xsl/tsu_v2_tsmt_018_rep.xsl";
    public final static String STYLESHEET_TSU_V2_TSMT_005_REP_URL = "/tsu/xsl/tsu_v2_tsmt_005_rep.xsl";
    public final static String STYLESHEET_TSU_V2_TSMT_007_REP_URL = "/tsu/xsl/tsu_v2_tsmt_007_rep.xsl";
    public final static String STYLESHEET_TSU_V2_TSMT_017_REP_URL = "/tsu/xsl/tsu_v2_tsmt_017_rep.xsl";
    public final static String STYLESHEET_TSU_V2_TSMT_019_REP_URL = "/tsu/xsl/tsu_v2_tsmt_019_rep.xsl";
    public final static String STYLESHEET_TSU_V2_TSMT_021_REP_URL = "/tsu/xsl/tsu_v2_tsmt_021_rep.xsl";
    /**
     * The TM bank view is kept in /tsu/xsl with the TSU views.
     */
    public final static String STYLESHEET_TM_BANK_URL = "/tsu/xsl/tm_bank.xsl";

    /*
     * XO VIEWS
     */
    public final static String STYLESHEET_XO_SAVE_URL = "/cash/xsl/XO/xo_save.xsl";
    /**
     * Returns the value of the alias whose constant name is given, for alias names built at run
     * time (for example "STYLESHEET_" + productCode + "_SUMMARY_URL").
     *
     * @param code the alias name, that is the name of a constant of this class
     * @return the path of the alias, <code>null</code> if no such alias exists
     */
    public static String getURLFromCode(final String code) {
        // Returns before reflection, so a null name is not logged as a missing alias.
        if (code == null) {
            return null;
        }
        try {
            // Matches the exact, case-sensitive field name among the fields declared here, private
            // ones included; "STYLESHEET_" + "BG" + "_CREATE_URL" finds
            // /trade/xsl/BG/bg_create.xsl, while "stylesheet_bg_create_url" or an unknown name
            // throws NoSuchFieldException, caught below.
            final Field field = URLAliasesResourceProvider.class.getDeclaredField(code);
            // Only the String aliases are answered; LOG and the like give null.
            if (!field.getType().equals(String.class)) {
                return null;
            }
            // The fields are static, so no instance is passed; the value read is the compiled
            // constant of this class.
            return (String) field.get(null);
        } catch (Exception e) {
            // An unknown alias is normal: callers fall back to a generic view.
            LOG.debug("No URL alias for code : " + code);
            // Any failure, unknown names included, gives null, so a caller can check for null
            // instead of catching exceptions.
            return null;
        }
    }

    /**
     * Resolves an alias path to the URL of the resource.
     * <p>
     * A value that is already an absolute URL (for example "file:/app/a.xsl") is used as it is.
     * Other paths are looked up through the portal resources (the class path) and, when they are
     * not found there, in the web application.
     * </p>
     *
     * @param url the alias path (usually one of the constants, possibly with a file name appended)
     * @return the URL of the resource, <code>null</code> if it cannot be found
     */
    public static URL resolveURL(final String url) {
        // A null path gives null without logging.
        if (url == null) {
            return null;
        }
        // Treats the value as an absolute URL only when a colon comes after the second character
        // and the value does not start with '/': "file:/app/a.xsl" (colon at 4) qualifies,
        // "C:/a.xsl" (colon at 1) and "/core/xsl/a.xsl" do not.
        if (url.indexOf(':') > 1 && !url.startsWith("/")) {
            try {
                // A protocol the platform does not know throws MalformedURLException here, and the
                // value then goes on to the path lookups.
                return new URL(url);
            } catch (MalformedURLException e) {
                // Not a URL after all (a Windows path for example): resolved as a path below.
                LOG.debug("Not an absolute URL : " + url);
            }
        }
        try {
            // The result of the portal resource lookup is returned as it comes back; the servlet
            // lookup below is reached only when this call throws an IOException.
            return PortalResources.getResource(url);
        } catch (IOException e) {
            LOG.debug("URL alias not found in the portal resources : " + url);
        }
        try {
            // The servlet lookup is given a path that starts with '/', as servlet context resource
            // paths are written, so "core/listdef/x.xml" is asked for as "/core/listdef/x.xml".
            final URL result = TurbineServlet.getResource(url.startsWith("/") ? url : "/" + url);
            // A missing resource gives null after a warning rather than an exception.
            if (result == null) {
                LOG.warn("Unable to resolve URL alias : " + url);
            }
            return result;
        } catch (Exception e) {
            // Any other failure of the servlet lookup is logged with its stack trace and also
            // gives null.
            LOG.warn("Unable to resolve URL alias : " + url, e);
            return null;
        }
    }

    /**
     * Returns the link of a web content path as seen by the browser, that is the path preceded by
     * the context path of the web application. Absolute URLs are returned as they are.
     *
     * @param path the path of the web content, starting with '/'
     * @return the link relative to the server
     */
    public static String getRelativeLink(final String path) {
        // A null path is treated as empty, so the result is the context path alone, or "" at the
        // root.
        final String value = (path == null) ? "" : path;
        if (value.indexOf("://") != -1) {
            return value;
        }
        // A root deployment reports "/", which is dropped so that the result has no "//".
        String contextPath = TurbineServlet.getContextPath();
        // With the context path "/portal" and "/content/js" the result is "/portal/content/js"; at
        // the root the same path stays "/content/js".
        if (contextPath == null || "/".equals(contextPath)) {
            contextPath = "";
        }
        // A relative path gets a '/' after the context path: "core/listdef/x.xml" under "/portal"
        // becomes "/portal/core/listdef/x.xml".
        if (value.length() > 0 && !value.startsWith("/")) {
            return contextPath + "/" + value;
        }
        // An empty value returns the context path alone.
        return contextPath + value;
    }

    /**
     * Returns the link of an image (see {@link ImageResourceProvider#getImage(String)}).
     *
     * @param imagePath the path of the image under the web content
     * @return the link relative to the server
     */
    public static String getRelativeLinkForImages(final String imagePath) {
        // Images get the same context-path prefix as any other web content.
        return getRelativeLink(imagePath);
    }

    /**
     * Returns the link of a web source (script, style sheet...) as used in src and href
     * attributes.
     *
     * @param path the path of the web source
     * @return the link relative to the server
     */
    public static String getWebSource(final String path) {
        // Scripts and style sheets get the same context-path prefix as any other web content.
        return getRelativeLink(path);
    }

    /**
     * Returns the link of the localized version of a web source: the language is put before the
     * extension, so "/content/OLD/javascript/com_error.js" in "fr" becomes
     * "/content/OLD/javascript/com_error_fr.js".
     *
     * @param path the path of the web source
     * @param language the language code, if empty the path is not localized
     * @return the link relative to the server
     */
    public static String getWebSource(final String path, final String language) {
        // A null path, or a null or empty language, gives the path without a language through the
        // one-argument getWebSource.
        if (path == null || language == null || language.length() == 0) {
            return getWebSource(path);
        }
        // Only the last dot counts, so "/a/b.min.js" with "fr" becomes "/a/b.min_fr.js".
        final int dot = path.lastIndexOf('.');
        // A dot before the last '/' is in a folder name, not an extension: "/a.b/c" with "fr"
        // becomes "/a.b/c_fr", and a path with no dot gets the language at the end.
        if (dot == -1 || dot < path.lastIndexOf('/')) {
            return getWebSource(path + "_" + language);
        }
        // For example "/content/OLD/css/tooltip.css" with "en" becomes
        // "/content/OLD/css/tooltip_en.css", before the context path is added.
        return getWebSource(path.substring(0, dot) + "_" + language + path.substring(dot));
    }

    /**
     * Reads the content of a page in the default character set of the platform.
     *
     * @param url the URL of the page (see {@link #resolveURL(String)})
     * @return the content of the page
     * @throws IOException if the page cannot be read
     */
    public static String getPage(final String url) throws IOException {
        // A null encoding makes the two-argument method decode with the platform default.
        return getPage(url, null);
    }

    /**
     * Reads the content of a page.
     *
     * @param url the URL of the page (see {@link #resolveURL(String)})
     * @param encoding the character set of the page
     * @return the content of the page
     * @throws IOException if the page cannot be read
     */
    public static String getPage(final String url, final String encoding) throws IOException {
        // The value must be a full URL with a protocol; a bare alias such as
        // "/core/xsl/summary.xsl" throws MalformedURLException, an IOException, so callers pass
        // the string form of a URL from resolveURL.
        final InputStream in = new URL(url).openStream();
        try {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            // Reads 4096 bytes at a time into memory; the whole page is held before decoding.
            final byte[] buffer = new byte[4096];
            int read;
            // read returns -1 at the end of the stream; a short read writes only the bytes it
            // filled.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            // Decoding once after all bytes are read keeps a multi-byte character from being split
            // across two buffers; an empty encoding counts as none, and an unknown charset name
            // throws UnsupportedEncodingException, an IOException.
            return (encoding == null || encoding.length() == 0) ? out.toString() : out.toString(encoding);
        } finally {
            // The stream is closed in finally, so a failed read or decode does not leave it open.
            in.close();
        }
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.resources.ResourceProvider#getDomain()
     */
    @Override
    public String getDomain() {
        // A fixed domain key for this provider; it does not depend on any state, so it can be read
        // before initialize.
        return "urlaliases";
    }

    /* (non-Javadoc)
     * @see com.oblatro.portal.common.resources.ResourceProvider#initialize()
     */
    @Override
    public void initialize() {
    }

}
