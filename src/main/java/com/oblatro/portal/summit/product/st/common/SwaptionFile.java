/*
 * Maps one swaption trade between three forms: the portal's bulk XML, the portal database rows
 * (the swaption product, its issuing bank and three narratives), and the Summit request/response
 * XML. Incoming Summit trades pass through fromSummitXML, which fills the swaption fields,
 * expiry/notice events and premium charges. Outgoing requests are built from toSummitXML, which
 * leaves its Actions element open, plus getExtensions, which appends extension blocks for
 * call-swap schedules, Bermudan expiry dates, leg formulas and fees. save, delete and
 * retrieveFileFromTnx apply the same operation to the swaption, the bank and each narrative and
 * also call the superclass for the rest.
 */
package com.oblatro.portal.summit.product.st.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.resources.URLAliasesResourceProvider;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Bank;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.product.common.CrossReference;
import com.oblatro.portal.product.common.MasterCharge;
import com.oblatro.portal.product.common.MasterCrossReference;
import com.oblatro.portal.product.common.Narrative;
import com.oblatro.portal.product.util.FileVisitor;
import com.oblatro.portal.product.util.TransactionProduct;
import com.oblatro.portal.product.util.generator.ChargeIdGenerator;
import com.oblatro.portal.services.resources.PortalResources;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;
import com.oblatro.portal.summit.services.SummitService2;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.io.IOException;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.transform.TransformerException;

import org.apache.turbine.util.RunData;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Swaption.
 */
public class SwaptionFile extends SummitTransactionProductFile {

	/**
	 * Holds the product record; it is replaced wholesale by setSwap, by the constructors and by
	 * fillFileWith, so other objects holding the old instance do not see later changes.
	 */
	private Swaption swaption = new Swaption();

	private Bank issuing_bank = new Bank();

	private Narrative bo_comment = new Narrative();

	private Narrative free_format_text = new Narrative();

	private Narrative amd_details = new Narrative();

	/**
	 * Each element is an Object[3] built in fromSummitXML: [0] expiry Timestamp, [1] notice
	 * Timestamp or null when the notice date is empty, [2] the fee as raw text; toXML reads these
	 * slots by position.
	 */
	private final ArrayList events = new ArrayList();

	public static final String N005 = "N005";
	public static final String NEW = "NEW";


	/**
	 * Basic constructor. Sets the product code.
	 */
	public SwaptionFile() {
		super();
		// Every constructor path and fillFileWith set the product code to "ST".
		getProduct_code().setValue("ST");
	}

	/**
	 * Constructor from GTP Master Swaption file.
	 * @param masterFile GTP Master Swaption file used to initiate the swap.
	 * @throws GTPException
	 */
	public SwaptionFile(MasterSwaptionFile masterFile) throws GTPException {
		this();
		// Copies the master swap, bank, charges and cross references into new objects, while the
		// three narratives start empty rather than being taken from the master.
		setSwap(new Swaption(masterFile.getSwap()));
		issuing_bank = new Bank(masterFile.getIssuing_bank());

		// These reassignments replace the narratives already created by the field initialisers
		// with fresh, empty ones.
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();

		//Initiate charge
		for (final Iterator ite = masterFile.getListOfCharges().iterator(); ite
				.hasNext();) {
			// Each master charge becomes a new Charge appended to the list inherited from the
			// superclass, in the master's iteration order.
			final MasterCharge masterCharge = (MasterCharge) ite.next();

			getListOfCharges().add(new Charge(masterCharge));
		}

		//Initiate Cross Reference nodes
		for (final Iterator ite = masterFile.getCrossReferences().iterator(); ite
				.hasNext();) {
			// Cross references are copied in the same order into the superclass's list.
			final CrossReference tnx = new CrossReference(
					(MasterCrossReference) ite.next());

			getCrossReferences().add(tnx);
		}
	}

	/**
	 * Constructor from XML.
	 * 
	 * @param xmlString XML of the file
	 * @param language of the file
	 * @throws GTPException on XML error
	 */
	public SwaptionFile(final String xmlString, String language) throws GTPException {
		this();
		Map bulkObjects;
		try {
			// The save stylesheet turns the XML into a map keyed by fully qualified class name,
			// with each value a list of parsed objects; that map is what fillFileWith consumes.
			bulkObjects =
				GTPDocumentParser.getBulkObjects(xmlString,
					PortalResources
					.getResource(URLAliasesResourceProvider.STYLESHEET_ST_SAVE_URL),language,new Hashtable());
		} catch (IOException ioe) {
			// An IOException from loading or parsing is wrapped so callers only deal with
			// GTPException.
			throw new GTPException(ioe);
		}
		// Runs after this(), so the product code and default members already exist before the
		// parsed objects replace them.
		fillFileWith(bulkObjects);
	}

	/**
	 * Constructor from GTP Template Swaption file.
	 * @param templateFile GTP Template Swaption file used to initiate the swap.
	 * @throws GTPException
	 */
	public SwaptionFile(final TemplateSwaptionFile templateFile)
			throws GTPException {
		// Unlike the other constructors this calls super(templateFile) instead of this(), so the
		// product code must be set again here.
		super(templateFile);

		getProduct_code().setValue("ST");

		setSwap(new Swaption(templateFile.getSwap()));

		// The template's main bank becomes the issuing bank; narratives again start empty.
		issuing_bank = new Bank(templateFile.getMain_bank());

		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();
	}

	@Override
	public void accept(final FileVisitor visitor) {
		visitor.visit(this);
	}

	public void completeWith(final SwaptionFile tnxFile)
			throws GTPException {
		// Merges field by field with the other file's members; the events list and charges are not
		// touched here.
		getProduct().completeWith(tnxFile.getProduct());
		issuing_bank.completeWith(tnxFile.getMain_bank());
		bo_comment.completeWith(tnxFile.getBo_comment());
		free_format_text.completeWith(tnxFile.getFree_format_text());
		amd_details.completeWith(tnxFile.getAmd_details());
	}

	@Override
	public void delete() throws GTPException {
		// Child records are removed first and the superclass delete runs last.
		swaption.deletePrevious();
		issuing_bank.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		amd_details.deletePrevious();

		super.delete();
	}

	@Override
	public void fillFileWith(final Map bulkObjects) throws GTPException {

		List swaps;
		// Only the first Swaption in the list is used; when the key is absent the current swaption
		// is kept.
		if ((swaps = (List) bulkObjects.get("com.oblatro.portal.summit.product.st.common.Swaption")) != null){
			setSwap((Swaption)swaps.iterator().next());
		}

		// Set after any replaced swaption so the product code is "ST" whatever the bulk XML
		// carried.
		getProduct_code().setValue("ST");

		for (final Iterator ite = ((List)bulkObjects.get("com.oblatro.portal.product.common.Bank")).iterator(); ite
				.hasNext();) {
			final Bank tmpBank = (Bank) ite.next();
			// Each bank is stamped with the swaption's branch code and reference so it links to
			// the same trade; this uses the swaption chosen just above.
			tmpBank.setBrch_code(swaption.getBrch_code());
			tmpBank.setRef_id(swaption.getRef_id());

			// Only a bank whose role code is "01" becomes the issuing bank, the same role code
			// used by retrieveFileFromTnx and getMain_bank_role_code; when several match, the last
			// one wins.
			if ("01".equals(tmpBank.getRole_code().getValue()))
				this.issuing_bank = tmpBank;
		}

		for (final Iterator ite = ((List)bulkObjects.get("com.oblatro.portal.product.common.Narrative")).iterator(); ite
				.hasNext();) {
			final Narrative tmpNarrative = (Narrative) ite.next();
			tmpNarrative.setBrch_code(swaption.getBrch_code());
			tmpNarrative.setRef_id(swaption.getRef_id());

			// Narratives are routed by type code: "11" to bo_comment, "12" to free_format_text,
			// "13" to amd_details; any other code is stamped but otherwise dropped, and a later
			// duplicate of a code overwrites an earlier one.
			if ("11".equals(tmpNarrative.getType_code().getValue()))
				bo_comment = tmpNarrative;

			else if ("12".equals(tmpNarrative.getType_code().getValue()))
				free_format_text = tmpNarrative;

			else if ("13".equals(tmpNarrative.getType_code().getValue()))
				amd_details = tmpNarrative;

		}
		
		// The superclass handles the remaining bulk objects after the product-specific members are
		// in place.
		super.fillFileWith(bulkObjects);
	}

	@Override
	public void fromSummitXML(final Document document) throws GTPException {

		// Only the first SWAPTION element of the response is used, copied into a document of its
		// own so the absolute XPaths below start at /SWAPTION.
		final Document swaptionNode = SummitUtils
				.getDocumentFromNode(document.getElementsByTagName(
						"SWAPTION").item(0));

		// The expiry-dates box is isolated the same way, which lets its paths start at
		// /summit_expirydatesbox.
		final Document expiryDatesNode = SummitUtils
				.getDocumentFromNode(document.getElementsByTagName(
						"summit_expirydatesbox").item(0));

		try {

			// The mapping file fills the bulk of the swaption fields first; the branches below
			// then adjust the call-swap and option schedule fields that the mapping does not set.
			SummitUtils.updateProductFromXML("/summit/mapping/SwaptionMapping.xml",
					getSwaption(), swaptionNode);

			final String product = Utils.extractXmlTagValueFromXPath(swaptionNode,
					"/SWAPTION/Option/OPTION/ProductName");
			// A CALL_SWAP product takes strike, notice gap and frequency from the CALLPROD data;
			// any other product takes them from the expiry-dates box, and only when the style is
			// BERM.
			if (("CALL_SWAP").equals(product)) {

				getSwaption().getCall_swap().setValue("Y");

				getSwaption()
						.getCall_swap_strike()
						.setValue(
								new BigDecimal(Utils.extractXmlTagValueFromXPath(
										swaptionNode,
										"/SWAPTION/Option/OPTION/ProdData/CALLPROD/CALLEXT_Strike")));

				final String gap = Utils.extractXmlTagValueFromXPath(
						swaptionNode,
						"/SWAPTION/Option/OPTION/ProdData/CALLPROD/CALLEXT_NoticeGap1");
				// Summit sends the gap with a one-character unit suffix, which is stripped before
				// parsing: "5D" becomes 5. getExtensions adds the "D" back when sending.
				getSwaption().getOption_notice_gap().setValue(
						new Integer(gap.substring(0, gap.length() - 1)));

				// The frequency is read for any style other than EURO, matching getExtensions,
				// which leaves the frequency out for EURO.
				if (!("EURO".equals(getSwaption().getOption_style().getValue()))) {
					getSwaption().getOption_frequency().setValue(
							Utils.extractXmlTagValueFromXPath(
									swaptionNode,
									"/SWAPTION/Option/OPTION/ProdData/CALLPROD/CALLEXT_CpFreq"));
				}
			} else {
				getSwaption().getCall_swap().setValue("N");
				// For a non-call swap, only Bermudan options load frequency and notice days; other
				// styles leave these fields as the mapping set them.
				if (("BERM").equals(getSwaption().getOption_style().getValue())) {

					getSwaption().getOption_frequency().setValue(
							Utils.extractXmlTagValueFromXPath(expiryDatesNode,
									"/summit_expirydatesbox/Freq"));
					// NotDays must be a plain integer here; unlike the call-swap gap, there is no
					// suffix to strip.
					getSwaption().getOption_notice_gap().setValue(
							new Integer(Utils.extractXmlTagValueFromXPath(
									expiryDatesNode,
									"/summit_expirydatesbox/NotDays")));
				}
			}

			//Parse Events
			final NodeList eventList = XPathAPI.selectNodeList(expiryDatesNode,
					"/summit_expirydatesbox/EVENTS");
			// Events whose Date is empty are skipped, so each stored event has a non-null expiry,
			// while its notice may still be null.
			for (int i = 0; i < eventList.getLength(); i++) {
				final Element e = (Element) eventList.item(i);
				final Object[] event = new Object[3];
				String expiryDate = XPathAPI.selectSingleNode(e,
						"Date").getTextContent();
				if (expiryDate != null && !("").equals(expiryDate)) {
					event[0] = ConvertTools.stringDateYYYYMMDDToTimestamp(expiryDate);
					String noticeDate = XPathAPI.selectSingleNode(e,
							"ADate").getTextContent();

					// The notice date is optional: event[1] stays null when ADate is empty.
					if (noticeDate != null && !("").equals(noticeDate))
						event[1] = ConvertTools.stringDateYYYYMMDDToTimestamp(noticeDate);

					String fee = XPathAPI.selectSingleNode(e,
							"Amount").getTextContent();
					event[2] = fee;
					events.add(event);
				}
			}		
			// Fees are searched from the first child of the full response rather than the isolated
			// SWAPTION document, because the PremiumFee extension output sits outside SWAPTION.
			final Node root = document.getFirstChild();

			// Clearing first makes the Summit premium fees replace, not add to, any charges loaded
			// earlier. Next, the pay leg formula is taken from the asset with PorS='S' and the
			// receive leg formula from the asset with PorS='P'.
			this.getListOfCharges().clear();
			setFeesFromSummitXml(root);

			//set the pay leg formula
			getSwaption().getPay_leg_formula().setValue(Utils.extractXmlTagValueFromXPath(
					swaptionNode,
					"//SWAPTION/Assets/ASSET[PorS='S']/Formula/FORMULA/Formula"));

			//set the receive leg formula
			getSwaption().getRec_leg_formula().setValue(Utils.extractXmlTagValueFromXPath(
					swaptionNode,
					"//SWAPTION/Assets/ASSET[PorS='P']/Formula/FORMULA/Formula"));

			//set the free format text
			final String comment2 = Utils.extractXmlTagValueFromXPath(swaptionNode,
					"/SWAPTION/Env/ENV/Comment2");
			// Comment2 overwrites the free-format narrative text only when the tag yields a value.
			if (comment2!= null)
				getFree_format_text().getText().setValue(comment2);

			// default the ref id to the back office ref id
			final String ref_id = getRef_id().getValue();
			// When the trade has no portal reference yet, the back-office reference is used, so a
			// trade read from Summit always gets some reference when one is available.
			if(ref_id == null || "".equals(ref_id))
				getRef_id().setValue(getBo_ref_id().getValue());

		} catch (final Exception e) {
			// Any failure in the block, including a number format error or a missing node, is
			// reported as one GTPException with the cause attached.
			throw new GTPException("can't parse trade received from summit", e);
		}
	}

	public Narrative getAmd_details() {
		return amd_details;
	}

	public Narrative getBo_comment() {
		return bo_comment;
	}

	public String getCashFlowsCommand() {
		return "s_tradebo::SwaptionGetCashFlows";
	}

	public String getCashFlowsRequest(final int legNum, final RunData data) throws GTPException{
		// toSummitXML ends inside an open Actions element, so the request must close Actions and
		// Module itself before adding the Extensions.
		String xmlRequest = new StringBuilder("<Request><Module>").append(
				toSummitXML()).append("</Actions></Module>").toString();

		// The cash-flow extension is named per leg, e.g. cashflowbox1 for legNum 1, and targets
		// that asset index; getExtensions follows so the schedule, dates, formulas and fees are
		// applied in the same request.
		xmlRequest +=
			"<Extensions>"
			+ "<Extension>"
			+ "<ExtensionModule>summit_cashflowbox</ExtensionModule><ExtensionName>"
			+ "cashflowbox" + legNum + "</ExtensionName>"
			+ "<Action><ActionName>GetCashFlow</ActionName>"
			+ "<SetList>"
			+ "<Item><XPath>AssetIndex</XPath><Value>" + legNum
			+ "</Value></Item>"
			+ "</SetList>"
			+ "<Params>"
			+"<TotalFlows>N</TotalFlows>"
			+"<CloneAsset>N</CloneAsset>"
			+ "</Params>"
			+ "</Action>"
			+ "</Extension>"
			+ getExtensions(data)
			+ "</Extensions></Request>";

		return xmlRequest;
	}

	public String getCashFlowsStylesheet(final int legNum) {
		// Both legs use the same stylesheet; legNum is not used.
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_ST_JSON_URL;
	}

	public ArrayList getEvents() {
		return events;
	}

	public String getExtensions(final RunData runData) throws GTPException {
		final StringBuilder extensions = new StringBuilder();

		// For call swaps the product is switched to CALL_SWAP and a schedule is generated from
		// whichever of frequency, notice gap and strike are set; unset ones are left out of the
		// SetList.
		if ("Y".equals(getSwaption().getCall_swap().getValue())) {
			extensions
			.append("<Extension>"
					+ "<ExtensionModule>summit_call_swap_productinputbox</ExtensionModule>"
					+ "<ExtensionName>productinput</ExtensionName>"
					+ "<Action><ActionName>SetProduct</ActionName><SetList></SetList>"
					+ "<Params><ProductName>CALL_SWAP</ProductName><ProductEntity>Option</ProductEntity>"
					+ "<ProductEntityIndex>0</ProductEntityIndex><ProductSubType>None</ProductSubType></Params></Action>"
					+ "<Action><ActionName>UpdateCALLSWAP</ActionName></Action>"
					+ "<Action>" + "<ActionName>GenerateSchedule</ActionName>"
					+ "<SetList>");
			// frequency is not sent for EURO options
			if(!("EURO".equals(getSwaption().getOption_style().getValue())) && getSwaption().getOption_frequency().getValue() != null) {
				// The frequency is added only when the style is not EURO and a value is set.
				extensions
				.append("<Item>"
						+ "<XPath>Option/OPTION/ProdData/CALLPROD/CALLEXT_CpFreq</XPath>"
						+ "<Value>"
						+ getSwaption().getOption_frequency().getValue()
						+ "</Value>" + "</Item>");
			}
			if(getSwaption().getOption_notice_gap().getValue() != null) {
				// The gap is sent with a "D" suffix, e.g. 5 becomes "5D", which is the form
				// fromSummitXML strips on the way back.
				extensions
				.append("<Item>"
						+ "<XPath>Option/OPTION/ProdData/CALLPROD/CALLEXT_NoticeGap1</XPath>"
						+ "<Value>"
						+ getSwaption().getOption_notice_gap().getValue()
						.toString() + "D" + "</Value>" + "</Item>");
			}
			if(getSwaption().getCall_swap_strike().getValue() != null) {
				extensions
				.append("<Item>"
						+ "<XPath>Option/OPTION/ProdData/CALLPROD/CALLEXT_Strike</XPath>"
						+ "<Value>"
						+ getSwaption().getCall_swap_strike()
						.getValue() + "</Value>" + "</Item>");
			}

			extensions
			.append("</SetList></Action>"
					+ "<Action><ActionName>GenerateNotices</ActionName></Action>"
					+ "<Action><ActionName>ApplyChanges</ActionName></Action>"
					+ "</Extension>");
		}

		// Call swaps only read back the expiry dates; Bermudan non-call swaps instead clear them
		// and regenerate both expiry and notice dates from frequency and notice days. Other styles
		// get no expiry-dates extension.
		if ("Y".equals(getSwaption().getCall_swap().getValue())) {
			extensions.append("<Extension>");
			extensions
			.append("<ExtensionModule>summit_expirydatesbox</ExtensionModule>"
					+ "<ExtensionName>expirydates</ExtensionName>");
			extensions
			.append("<Action><ActionName>GetExpiryDates</ActionName></Action>");
			extensions.append("</Extension>");
		}
		else if (("BERM").equals(getSwaption().getOption_style().getValue())) {

			extensions.append("<Extension>");
			extensions
			.append("<ExtensionModule>summit_expirydatesbox</ExtensionModule>"
					+ "<ExtensionName>expirydates</ExtensionName>");
			extensions
			.append("<Action><ActionName>GetExpiryDates</ActionName></Action>");
			// ClearDates precedes generation so that previously held dates are not mixed with the
			// newly generated ones.
			extensions
			.append("<Action><ActionName>ClearDates</ActionName></Action>");
			//Fill in expiry dates info
			extensions.append("<Action>" + "<ActionName>GenExpiryDates</ActionName>"
					+ "<SetList>");
			if(getSwaption().getOption_frequency().getValue() != null) {
				extensions
				.append("<Item>"
						+ "<XPath>Freq</XPath>"
						+ "<Value>"
						+ getSwaption().getOption_frequency().getValue()
						+ "</Value>" + "</Item>");
			}
			if(getSwaption().getOption_notice_gap().getValue() != null) {
				extensions
				.append("<Item>"
						+ "<XPath>NotDays</XPath>"
						+ "<Value>"
						+ getSwaption()
						.getOption_notice_gap().getValue()
						+ "</Value>" + "</Item>");
			}
			// Notice dates are generated with the same Freq and NotDays items as the expiry dates.
			extensions.append("</SetList></Action>");

			//Fill in notice dates info
			extensions.append("<Action>" + "<ActionName>GenNoticeDates</ActionName>"
					+ "<SetList>");
			if(getSwaption().getOption_frequency().getValue() != null) {
				extensions
				.append("<Item>"
						+ "<XPath>Freq</XPath>"
						+ "<Value>"
						+ getSwaption().getOption_frequency().getValue()
						+ "</Value>" + "</Item>");
			}
			if(getSwaption().getOption_notice_gap().getValue() != null) {
				extensions
				.append("<Item>"
						+ "<XPath>NotDays</XPath>"
						+ "<Value>"
						+ getSwaption()
						.getOption_notice_gap().getValue()
						+ "</Value>" + "</Item>");
			}
			extensions.append("</SetList></Action>");

			extensions.append("<Action><ActionName>ApplyExpiryDatesChanges</ActionName></Action>");
			extensions.append("</Extension>");
		}


		//generate formula extension for asset
		final String payFormula = getSwaption().getPay_leg_formula().getValue();
		// Leg index 0 is the pay leg and 1 the receive leg. A formula extension is sent only for a
		// non-empty formula, dated at the swaption start date or, when that is null, at the as-of
		// date fetched from Summit.
		if(payFormula!=null && !"".equals(payFormula)){
			final Timestamp date = getSwaption().getStart_date().getValue();
			if(date == null){
				extensions.append(SummitUtils
						.getFormulaExtension(payFormula, 0, 
								Utils.extractXmlTagValue(SummitService2.getAsOfDate(runData),"AsOfDate")));
			}
			else{
				extensions.append(SummitUtils
						.getFormulaExtension(payFormula, 0, date));	
			}
		}

		final String recFormula = getSwaption().getRec_leg_formula().getValue();
		if(recFormula!=null && !"".equals(recFormula)){
			final Timestamp date = getSwaption().getStart_date().getValue();
			if(date == null){
				extensions.append(SummitUtils
						.getFormulaExtension(recFormula, 1, 
								Utils.extractXmlTagValue(SummitService2.getAsOfDate(runData),"AsOfDate")));
			}
			else{
				extensions.append(SummitUtils
						.getFormulaExtension(recFormula, 1, date));	
			}
		}

		// The premium charges are always appended as the last extension, even when the list is
		// empty.
		extensions.append(SummitUtils
				.getFeesExtension(getListOfCharges(), "PremiumFee",true));

		return extensions.toString();
	}

	public String getFeesCommand() {
		return "s_tradebo::SwaptionGetFees";
	}

	public Narrative getFree_format_text() {
		return free_format_text;
	}

	public Bank getIssuing_bank() {
		return issuing_bank;
	}

	@Override
	public Bank getMain_bank() {
		return getIssuing_bank();
	}

	@Override
	public String getMain_bank_role_code() {
		// Role code "01" is the same value used to pick the issuing bank when filling and
		// retrieving.
		return "01";
	}

	@Override
	public String getReadCommand() {
		return "s_tradebo::SwaptionTradeRead";
	}

	@Override
	public String getReadRequest(final String tradeId) {
		final StringBuilder request = new StringBuilder();

		// The read request loads the trade by id, then asks for the premium fees of asset 0 and
		// for the expiry dates, which are the nodes fromSummitXML later reads.
		request.append("<Request><Module>");
		request.append("<ModuleName>summit_swaption</ModuleName>");
		request.append("<EntityName>SWAPTION</EntityName>");

		request.append("<InitList>");
		request.append("<Item>");
		request.append("<XPath>SWAPTION/TradeId</XPath>");
		// The trade id is inserted as given, without XML escaping.
		request.append("<Value>" + tradeId + "</Value>");
		request.append("</Item>");
		request.append("</InitList>");
		request.append("</Module>");

		request.append("<Extensions>");
		request.append("<Extension>");
		request.append("<ExtensionModule>summit_feebox</ExtensionModule>");
		request.append("<ExtensionName>PremiumFee</ExtensionName>");
		request
		.append("<Action>"
				+ "<ActionName>GetFees</ActionName>"
				+ "<SetList>"
				+ "<Item>"
				+ "<XPath>AssetIndex</XPath>"
				+ "<Value>0</Value>"
				+ "</Item>"
				+ "</SetList>"
				+ "<Params>"
				+ "<FeeType>PRM</FeeType>"
				+ "<PremiumFee>Y</PremiumFee>"
				+ "<ShowGap>N</ShowGap>"
				+ "</Params>"
				+ "</Action>");
		request.append("</Extension>");
		request
		.append("<Extension><ExtensionModule>summit_expirydatesbox</ExtensionModule><ExtensionName>expirydates</ExtensionName>"
				+ "<Action><ActionName>GetExpiryDates</ActionName></Action>"
				+ "</Extension>");
		request.append("</Extensions>");

		request.append("</Request>");
		return request.toString();
	}

	public String getScheduleCommand() {
		return "s_tradebo::SwaptionGetSchedule";
	}

	public String getScheduleRequest(final int legNum, final RunData data) throws GTPException {

		// Built like the cash-flow request: the open Actions element from toSummitXML is closed,
		// then a per-leg schedulebox extension, then the shared extensions.
		String xmlRequest = new StringBuilder("<Request><Module>").append(
				toSummitXML()).append("</Actions></Module>").toString();

		xmlRequest +=
			"<Extensions>"
			+ "<Extension><ExtensionModule>summit_schedulebox</ExtensionModule>"
			+ "<ExtensionName>schedulebox" + legNum + "</ExtensionName>"
			+ "<Action><ActionName>GetSchedule</ActionName>"
			+ "<SetList><Item><XPath>AssetIndex</XPath><Value>"
			+ legNum + "</Value></Item></SetList>"
			+ "<Params>"
			+ "</Params>"
			+ "</Action>"
			+ "</Extension>"
			+ getExtensions(data)
			+ "</Extensions></Request>";

		return xmlRequest;
	}

	public String getScheduleStylesheet(final int leg) {
		// The leg argument is not used; one stylesheet serves both legs.
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_ASSET_SCHEDULE_ST_JSON_URL;
	}

	@Override
	public String getSTDActionCommand() {
		return "s_tradebo::SwaptionTradeSTDAction";
	}

	public Swaption getSwaption() {
		return swaption;
	}

	@Override
	public TransactionProduct getTransactionProduct() {
		return getSwaption();
	}

	@Override
	public String getValidateCommand() {
		return "s_tradebo::SwaptionTradeValidate";
	}

	@Override
	public void retrieveFileFromTnx(final String refId, final String tnxId)
			throws GTPException {
		swaption.retrieveFromTnx(refId, tnxId);
		// The bank is loaded by role "01" and the narratives by type codes "11", "12" and "13",
		// the same codes fillFileWith routes on; the superclass loads the rest afterwards.
		issuing_bank.retrieveBankFromProductTnx(refId, tnxId, "01");
		bo_comment.retrieveNarrativeFromTnx(refId, tnxId, "11");
		free_format_text.retrieveNarrativeFromTnx(refId, tnxId, "12");
		amd_details.retrieveNarrativeFromTnx(refId, tnxId, "13");

		super.retrieveFileFromTnx(refId, tnxId);
	}

	@Override
	public void save() throws GTPException {

		// The transaction id is read only after super.save() has run, so the child records receive
		// whatever id that call left on the file.
		super.save();

		final TransactionIdField tnxId = getTnx_id();
		// Bank and narratives take the reference, branch and company from the swaption, not from
		// the file, so all saved rows share the product's keys.
		final StringField refId = swaption.getRef_id();
		final StringField brchCode = swaption.getBrch_code();
		final IdField companyId = swaption.getCompany_id();

		swaption.setTnx_id(tnxId);

		issuing_bank.setTnx_id(tnxId);
		issuing_bank.setRef_id(refId);
		issuing_bank.setBrch_code(brchCode);
		issuing_bank.setCompany_id(companyId);

		bo_comment.setTnx_id(tnxId);
		bo_comment.setRef_id(refId);
		bo_comment.setBrch_code(brchCode);
		bo_comment.setCompany_id(companyId);

		free_format_text.setTnx_id(tnxId);
		free_format_text.setRef_id(refId);
		free_format_text.setBrch_code(brchCode);
		free_format_text.setCompany_id(companyId);

		amd_details.setTnx_id(tnxId);
		amd_details.setRef_id(refId);
		amd_details.setBrch_code(brchCode);
		amd_details.setCompany_id(companyId);

		// Each child is saved after all keys are assigned.
		swaption.saveIntoDB();
		issuing_bank.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		amd_details.saveIntoDB();
	}

	public void setAmd_details(final Narrative narrative) {
		amd_details = narrative;
	}

	public void setBo_comment(final Narrative narrative) {
		bo_comment = narrative;
	}

	public void setFree_format_text(final Narrative narrative) {
		free_format_text = narrative;
	}

	public void setIssuing_bank(final Bank bank) {
		issuing_bank = bank;
	}

	@Override
	public void setMain_bank(final Bank mainBank) {
		issuing_bank = mainBank;
	}
	/**
	 * Final so the constructors can call it without a subclass override changing its effect.
	 */
	public final void setSwap(final Swaption newSwap) {
		swaption = newSwap;
	}

	@Override
	public void setTransactionProduct(final TransactionProduct tp) {
		// The cast throws ClassCastException for any product that is not a Swaption.
		setSwap((Swaption) tp);
	}

	public String toSummitXML() throws GTPException {

		// A "FORM" interest index is blanked before mapping. This changes the swaption itself, not
		// just the output, so it stays empty afterwards.
		if ("FORM".equals(getSwaption().getPay_leg_interest_index().getValue()))
			getSwaption().getPay_leg_interest_index().setValue("");
		if ("FORM".equals(getSwaption().getRec_leg_interest_index().getValue()))
			getSwaption().getRec_leg_interest_index().setValue("");

		final StringBuilder res;

		// Returns the module body without the opening Module tag and with Actions left open;
		// callers wrap it and close Actions and Module.
		res = new StringBuilder("<ModuleName>summit_swaption</ModuleName><EntityName>SWAPTION</EntityName><InitList>");
		res.append(SummitUtils.toSummitItems("/summit/mapping/SwaptionMapping.xml", getSwaption()));

		// Comment1 is sent only when the field exists and has non-blank text.
		if (getSwaption().getObjectData().getField("comment1") != null) {
			final String comment1 = getSwaption().getObjectData()
			.getField("comment1").getStringValue();
			if (comment1 != null && !"".equals(comment1.trim()))
				res.append(SummitUtils.getItemXml("SWAPTION/Env/ENV/Comment1",
						comment1));
		}
		// Comment2 is sent whenever the text field exists, with a null value sent as an empty
		// string so the Summit comment is cleared.
		if (getFree_format_text().getText() != null) {
			final String comment2 = getFree_format_text().getText()
					.getStringValue() == null ? "" : getFree_format_text()
							.getText().getStringValue();
			res.append(SummitUtils
					.getItemXml("SWAPTION/Env/ENV/Comment2", comment2));
		}

		res.append("</InitList>");

		res.append("<Actions>");
		// For call swaps the product list is requested and the Option formula set to CALL_SWAP
		// before any extension actions run.
		if ("Y".equals(getSwaption().getCall_swap().getValue())) {

			res.append("<Action><ActionName>GetProductList</ActionName>"
					+ "<Params><ProductName></ProductName><ProductEntity>Option</ProductEntity>"
					+ "<ProductEntityIndex>0</ProductEntityIndex><ProductSubType>None</ProductSubType></Params></Action>"
					+ "<Action>" + "<ActionName>SetProduct</ActionName>"
					+ "<SetList>"
					+ "<Item><XPath>Products/Option[1]/ProductFormulaName</XPath><Value>CALL_SWAP</Value></Item>"
					+ "</SetList></Action>");
		}

		return res.toString();

	}

	@Override
	public String toXML(String language) {
		final StringBuilder xmlString = new StringBuilder();
		xmlString.append("<?xml version=\"1.0\"?>");
		xmlString.append("<st_tnx_record>");
		// Events are written between the swaption and the bank in the order they were parsed; a
		// null notice slot is passed as it is to the date conversion.
		xmlString.append(swaption.toXML(language));

		//Events
		xmlString.append("<events>");
		for(final Iterator iter = events.iterator(); iter.hasNext();){
			final Object[] event = (Object[]) iter.next();
			xmlString.append("<event>");
			xmlString.append("<expiry>")
			.append(ConvertTools.timestampToDateString((Timestamp) event[0],
					language)).append("</expiry>");
			xmlString.append("<notice>")
			.append(ConvertTools.timestampToDateString((Timestamp) event[1],
					language)).append("</notice>");
			// The fee is written as the raw text taken from the Summit Amount node.
			xmlString.append("<fee>").append(event[2]).append("</fee>");
			xmlString.append("</event>");
		}
		xmlString.append("</events>");

		xmlString.append("<issuing_bank>").append(issuing_bank.toXML(language))
		.append("</issuing_bank>");
		xmlString.append("<bo_comment>").append(bo_comment.toXML(language))
		.append("</bo_comment>");
		xmlString.append("<free_format_text>")
		.append(free_format_text.toXML(language))
		.append("</free_format_text>");
		xmlString.append("<amd_details>").append(amd_details.toXML(language))
		.append("</amd_details>");
		// The superclass content is added last, inside the same st_tnx_record root.
		xmlString.append(super.toXML(language));
		xmlString.append("</st_tnx_record>");
		return xmlString.toString();
	}

	/**
	 * Create charges from the premium fees of a Summit XML response file
	 * @param contextNode
	 * @throws TransformerException
	 * @throws GTPException
	 */
	private void setFeesFromSummitXml(final Node contextNode)
	throws TransformerException,
	GTPException {
		// Each FEES node under the PremiumFee extension becomes one charge; a node lacking any of
		// Amount, Ccy, Date or Type makes selectSingleNode return null and the call fails.
		final NodeList feesList = XPathAPI.selectNodeList(contextNode,
		"//PremiumFee/summit_feebox/FEES");
		for (int i = 0; i < feesList.getLength(); i++) {
			final Node eventNode = feesList.item(i);
			final String strAmt = XPathAPI.selectSingleNode(eventNode,
			"Amount").getTextContent();
			final String strCcy = XPathAPI
			.selectSingleNode(eventNode, "Ccy").getTextContent();
			final String strDate = XPathAPI
			.selectSingleNode(eventNode, "Date").getTextContent();
			final String strType = XPathAPI
			.selectSingleNode(eventNode, "Type").getTextContent();

			//create the charge
			if(!"".equals(strAmt) && strAmt!=null){
				// A fee with an empty amount creates no charge. The charge takes its branch,
				// company, reference and transaction keys from this file.
				final Charge chrg = new Charge();
				chrg.setBrch_code(getBrch_code());
				chrg.setCompany_id(getCompany_id());
				chrg.setRef_id(getRef_id());
				chrg.setTnx_id(getTnx_id());
				// A new id is generated only when the charge has none, so every added charge
				// carries an id.
				if(chrg.getChrg_id().isNull())
					chrg.getChrg_id().setValue(ChargeIdGenerator.generate());

				chrg.getAmt().setValue(new BigDecimal(strAmt));
				chrg.getCur_code().setValue(strCcy);
				chrg.getChrg_code().setValue(strType);
				// Dates are expected in YYYYMMDD form, e.g. "20240115" as text, as for the event
				// dates.
				chrg.getSettlement_date().setValue(ConvertTools.stringDateYYYYMMDDToTimestamp(strDate));
				getListOfCharges().add(chrg);
			}	
		}
	}
}
