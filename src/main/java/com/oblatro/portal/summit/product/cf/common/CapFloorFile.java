/*
 * Holds one cap/floor transaction as a CapFloor product plus an issuing bank and three narratives.
 * It moves that data between the portal database, a parsed bulk XML map, the portal's own XML and
 * trade messages sent to and read from a Summit service. fillFileWith and retrieveFileFromTnx fill
 * the product and its four companions first and then hand over to the base class. In both, the
 * bank is matched by role code "01" and the narratives by type codes "11", "12" and "13".
 * toSummitXML leaves an Actions element open, and each request builder that embeds it closes that
 * element itself.
 */
package com.oblatro.portal.summit.product.cf.common;

import com.oblatro.portal.common.bulk.GTPDocumentParser;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TransactionIdField;
import com.oblatro.portal.common.bulk.field.XMLTextField;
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
import com.oblatro.portal.summit.utils.Mapping;
import com.oblatro.portal.summit.utils.SummitUtils;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.turbine.util.RunData;
import org.apache.xerces.jaxp.DocumentBuilderFactoryImpl;
import org.apache.xpath.XPathAPI;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Cap/floor business object.
 */
public class CapFloorFile extends SummitTransactionProductFile {

	/** The Constant N005. */
	public static final String N005 = "N005";

	/** The Constant NEW. */
	public static final String NEW = "NEW";

	/**
	 * Start value of the error markup that addErrorField builds up.
	 */
	private static final String EMPTY_STRING = "";

	/**
	 * structures description
	 */
	private CapFloor capFloor = new CapFloor();
	/**
	 * Companions of the product. fillFileWith and retrieveFileFromTnx pick the bank by role code
	 * "01", which is also what getMain_bank_role_code returns.
	 */
	private Bank issuing_bank = new Bank();
	/**
	 * The three narratives are told apart by type code: bo_comment is "11", free_format_text is
	 * "12" and amd_details is "13".
	 */
	private Narrative bo_comment = new Narrative();
	private Narrative free_format_text = new Narrative();
	private Narrative amd_details = new Narrative();

	/**
	 * default constructor
	 */
	public CapFloorFile() {
		super();
		// Every constructor sets the product code to "CF". The template constructor calls super
		// directly rather than this(), so it repeats this line itself.
		getProduct_code().setValue( "CF" );
	}

	/**
	 * Constructor using a master file.
	 * 
	 * @param masterFile : the master transaction file
	 * @throws GTPException
	 */
	public CapFloorFile( MasterCapFloorFile masterFile ) throws GTPException {
		// Chaining to this() sets the product code before the master's data is copied in.
		this();
		setCapFloor( new CapFloor( masterFile.getCapFloor() ) );
		issuing_bank = new Bank( masterFile.getIssuing_bank() );
		// Narratives are never copied from the master. A new transaction starts with empty
		// comment, free text and amendment details.
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();

		// Each master charge and master cross reference is converted into its transaction
		// counterpart and appended to the lists inherited from the base class.
		Iterator ite = masterFile.getListOfCharges().iterator();
		while(ite.hasNext()) {
			MasterCharge masterCharge = (MasterCharge) ite.next();
			getListOfCharges().add( new Charge( masterCharge ) );
		}
		Iterator crossReferenceIte = masterFile.getCrossReferences().iterator();
		while(crossReferenceIte.hasNext()) {
			CrossReference tnx = new CrossReference( (MasterCrossReference) crossReferenceIte.next() );
			getCrossReferences().add( tnx );
		}
	}

	public CapFloorFile( String xmlString, String language ) throws GTPException {
		this();
		Map bulkObjects;
		try {
			// Turns the submitted XML into lists of business objects through the cap/floor save
			// stylesheet, with an empty parameter table. An IOException is wrapped in a
			// GTPException.
			bulkObjects = GTPDocumentParser.getBulkObjects( xmlString, PortalResources
					.getResource( URLAliasesResourceProvider.STYLESHEET_CF_SAVE_URL ), language,
					new Hashtable<Object, Object>() );
		} catch (IOException ioe) {
			throw new GTPException( ioe );
		}
		fillFileWith( bulkObjects );
	}

	/**
	 * Constructor using a template.
	 * 
	 * @param templateFile : the template
	 */
	public CapFloorFile( TemplateCapFloorFile templateFile ) throws GTPException {
		super( templateFile );
		getProduct_code().setValue( "CF" );
		setCapFloor( new CapFloor( templateFile.getCapFloor() ) );
		// Only the product and the main bank come from the template. No charges or cross
		// references are copied, unlike the master constructor.
		issuing_bank = new Bank( templateFile.getMain_bank() );
		bo_comment = new Narrative();
		free_format_text = new Narrative();
		amd_details = new Narrative();
	}

	/**
	 * This method allows the type safe use of a Visitor
	 * 
	 * @param visitor the visitor
	 */
	public void accept(FileVisitor visitor) {
		visitor.visit( this );
	}

	public void addErrorField( Vector<String> errors, String mappingFile ) {
		String res = EMPTY_STRING;
		// The greedy group captures everything between datalink=" and the last double quote on the
		// line. Because "." does not match line breaks, an error message that spans lines does not
		// match and gets no field attribute.
		Pattern pattern = Pattern.compile( "^.*datalink=\"(.*)\".*$" ); //$NON-NLS-1$
		Iterator<String> iter = errors.iterator();
		while ( iter.hasNext() ) {
			String error = iter.next();
			Matcher matcher = pattern.matcher( error );
			if ( !matcher.matches() ) {
				res += "<error><![CDATA[" + error + "]]></error>";
			} else {
				String xPath;
				try {
					// Keeps the part of the link after its third slash. For example, "/a/b/c/d"
					// splits with limit 4 into "", "a", "b" and "c/d", which gives "c/d". A link
					// with fewer than three slashes throws, and null is passed on as the XPath.
					xPath =  matcher.group( 1 ).split( "/",4 )[3];
				} catch( ArrayIndexOutOfBoundsException e ) {
					xPath = null;
				}
				Mapping mapping = SummitUtils.getMappingFromXPath(mappingFile, xPath);
				// When the mapping file knows the XPath, the error is tagged with the mapped
				// attribute name and, if one is set, its type. Otherwise it is emitted untagged,
				// the same as a non-matching message.
				if ( mapping != null ) {
					res += "<error field=\"" + mapping.getMainAttribute() + "\"";
					if (mapping.getType() != null ) {
						res += " type=\"" + mapping.getType() + "\"";
					}
					res += "><![CDATA[" + error + "]]></error>";
				} else {
					res += "<error><![CDATA[" + error + "]]></error>";
				}
			}
		}

		XMLTextField errorsTF = new XMLTextField();
		errorsTF.setValue( res );
		// All errors are stored as a single XML text field named "errors" in the product's object
		// data. This replaces any earlier value under that name only as far as addField does.
		getCapFloor().getObjectData().addField( "errors", errorsTF );
	}

	/**
	 * From a CapFloor transaction file, completeWith this CapFloor file
	 * 
	 * @param tnxFile the source tnxFile
	 * @throws GTPException
	 */
	public void completeWith(CapFloorFile tnxFile) throws GTPException {
		// Each part is completed from the matching part of the other file. The issuing bank is
		// completed from the other file's main bank, which getMain_bank shows is the same object
		// as its issuing bank.
		getProduct().completeWith( tnxFile.getProduct() );
		issuing_bank.completeWith( tnxFile.getMain_bank() );
		bo_comment.completeWith( tnxFile.getBo_comment() );
		free_format_text.completeWith( tnxFile.getFree_format_text() );
		amd_details.completeWith( tnxFile.getAmd_details() );
	}

	/**
	 * Method delete.
	 * 
	 * @throws GTPException
	 */
	public void delete() throws GTPException {
		// The companions' earlier records are deleted before the base class deletes its own part.
		capFloor.deletePrevious();
		issuing_bank.deletePrevious();
		bo_comment.deletePrevious();
		free_format_text.deletePrevious();
		amd_details.deletePrevious();

		super.delete();
	}

	/**
	 * From a list of business object, fill the file with
	 * 
	 * @param bulkObjects the list of business object
	 * @throws GTPException
	 */
	public void fillFileWith(Map bulkObjects) throws GTPException {
		List capFloors;
		if ( (capFloors = (List) bulkObjects.get( "com.oblatro.portal.summit.product.cf.common.CapFloor" )) != null ) {
			// Only the first CapFloor in the list is used. If the map has no CapFloor entry, the
			// current product stays, and its branch code and reference id are the ones stamped
			// below.
			setCapFloor( (CapFloor) capFloors.iterator().next() );
		}
		getProduct_code().setValue( "CF" );
		// The map must contain a Bank list and a Narrative list, because each is iterated without
		// a null check. Every bank is stamped with the product's keys, but only one with role "01"
		// is kept. If several have that role, the last one wins.
		Iterator ite = ( (List) bulkObjects.get( "com.oblatro.portal.product.common.Bank" )).iterator();
		while(ite.hasNext()) {
			Bank tmpBank = (Bank) ite.next();
			tmpBank.setBrch_code( capFloor.getBrch_code() );
			tmpBank.setRef_id( capFloor.getRef_id() );
			if ( "01".equals( tmpBank.getRole_code().getValue() ) ) {
				issuing_bank = tmpBank;
			}
		}


		Iterator narrativeIte = ( (List) bulkObjects.get( "com.oblatro.portal.product.common.Narrative" )).iterator();
		while(narrativeIte.hasNext()) {
			// Narratives whose type code is not 11, 12 or 13 are stamped and then dropped. For a
			// repeated type code, the last narrative wins.
			Narrative tmpNarrative = (Narrative) narrativeIte.next();
			tmpNarrative.setBrch_code( capFloor.getBrch_code() );
			tmpNarrative.setRef_id( capFloor.getRef_id() );
			if ( "11".equals( tmpNarrative.getType_code().getValue() ) ) {
				bo_comment = tmpNarrative;
			} else if ( "12".equals( tmpNarrative.getType_code().getValue() ) ) {
				free_format_text = tmpNarrative;
			} else if ( "13".equals( tmpNarrative.getType_code().getValue() ) ) {
				amd_details = tmpNarrative;
			}
		}

		// The base class fills its own part last, after the product and companions are set.
		super.fillFileWith( bulkObjects );
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#fromSummitXML(org.w3c.dom.Document)
	 */
	public void fromSummitXML(Document document) throws GTPException {
		if (document.hasChildNodes()){
			try {
				// The Summit trade id becomes the product's back-office reference.
				String tradeId = Utils.extractXmlTagValueFromXPath( document, "//CAPTR/TradeId" );
				getCapFloor().getBo_ref_id().setValue( tradeId );

				// Cuts the CAPTR element's content out of the serialized response and wraps it in
				// a new root. The mapping and the interest term are read from this smaller
				// document. Any DOCTYPE in it makes parsing fail because of the feature set below.
				InputSource is = new InputSource( new StringReader( "<CAPTR>" + Utils.extractXmlTagValue( SummitUtils.getXMLString( document ), "CAPTR" ) + "</CAPTR>" ) );
				DocumentBuilderFactory dfactory = new DocumentBuilderFactoryImpl();
				dfactory.setNamespaceAware( false );
				dfactory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
				DocumentBuilder dBuilder = dfactory.newDocumentBuilder();
				Document captrDocument = dBuilder.parse( is );
				SummitUtils.updateProductFromXML("/summit/mapping/CapFloorMapping.xml", getCapFloor(), captrDocument );

				String interestTerm =  Utils.extractXmlTagValueFromXPath( captrDocument, "//CAPTR/Assets/ASSET[1]/INTEREST_Term");
				if (interestTerm != null && !"".equals( interestTerm ) ) {
					// Splits the first asset's term into a count and a one-character period. For
					// example, "6M" becomes days "6" and period "M", while a single character such
					// as "M" leaves days empty.
					String interestTermDays = interestTerm.substring( 0, interestTerm.length() - 1);
					String interestTermPeriod = interestTerm.substring( interestTerm.length() - 1 );
					getCapFloor().getInterest_term_days().setValue( interestTermDays );
					getCapFloor().getInterest_term_period().setValue( interestTermPeriod );
				}

				// The formula, fees and Comment2 are read from the full response document, not
				// from the re-parsed CAPTR fragment.
				Node assetNode = XPathAPI.selectSingleNode( document, "//CAPTR/Assets/ASSET[1]" );
				getCapFloor().getFormula().setValue( SummitUtils.getFormulaFromXML( assetNode ) );

				// Charges are rebuilt from scratch, so the old list is cleared first.
				getListOfCharges().clear();
				NodeList feesList = XPathAPI.selectNodeList(document, "//Response/ObjectData/AssetFee/summit_feebox/FEES");
				for ( int i = 0; i < feesList.getLength(); i++ ) {
					Node eventNode = feesList.item( i );
					// If a FEES entry lacks one of these four children, a NullPointerException is
					// thrown. The catch below turns it, and any bad amount or date, into a
					// GTPException.
					String strAmt = XPathAPI.selectSingleNode(eventNode,"Amount").getTextContent();
					String strCcy = XPathAPI.selectSingleNode(eventNode,"Ccy").getTextContent();
					String strDate = XPathAPI.selectSingleNode(eventNode,"Date").getTextContent();
					String strType = XPathAPI.selectSingleNode(eventNode,"Type").getTextContent();

					// Fees with an empty amount are skipped. Each kept fee becomes a charge
					// carrying this file's keys and a newly generated id when none is set.
					if (!"".equals(strAmt) && strAmt != null){
						Charge chrg = new Charge();
						chrg.setBrch_code( getBrch_code() );
						chrg.setCompany_id( getCompany_id() );
						chrg.setRef_id( getRef_id() );
						chrg.setTnx_id( getTnx_id() );

						if (chrg.getChrg_id().isNull()) {
							chrg.getChrg_id().setValue( ChargeIdGenerator.generate() );
						}

						chrg.getAmt().setValue( new BigDecimal(strAmt) );
						chrg.getCur_code().setValue( strCcy );
						chrg.getChrg_code().setValue( strType );
						// The fee date is parsed as a YYYYMMDD string.
						chrg.getSettlement_date().setValue(ConvertTools.stringDateYYYYMMDDToTimestamp(strDate));

						getListOfCharges().add(chrg);
					}
				}

				// When the trade has a Comment2, it replaces the free-format text.
				if ( XPathAPI.selectSingleNode( document, "//CAPTR/Env/ENV/Comment2" ) != null ) {
					String comment = XPathAPI.selectSingleNode( document, "//CAPTR/Env/ENV/Comment2" ).getTextContent();
					getFree_format_text().getText().setValue( comment );
				}
			} catch (Exception e) {
				throw new GTPException( e );
			}
		}
	}

	/**
	 * @return Returns the amd_details.
	 */
	public Narrative getAmd_details() {
		return amd_details;
	}

	/**
	 * @return Returns the bo_comment.
	 */
	public Narrative getBo_comment() {
		return bo_comment;
	}

	public CapFloor getCapFloor() {
		return capFloor;
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#getCashFlowsCommand()
	 */
	public String getCashFlowsCommand() {
		return "s_tradebo::CapFloorGetCashFlows";
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#getCashFlowsRequest(int, RunData)
	 */
	public String getCashFlowsRequest(int legNum, RunData runData) throws GTPException {
		// toSummitXML returns the module content with an unclosed Actions element, and this line
		// closes it together with Module. The product's formula and fee extensions come before the
		// cash-flow extension for the requested leg.
		String xmlRequest = "<Request><Module>" + toSummitXML() + "</Actions></Module>";

		// The leg number is used both in the extension name, for example "cashflowbox0", and as
		// the AssetIndex value.
		xmlRequest += "<Extensions>" + getExtensions( runData ) +
		"<Extension><ExtensionModule>summit_cashflowbox</ExtensionModule>" +
		"<ExtensionName>cashflowbox" + legNum + "</ExtensionName>" +
		"<Action><ActionName>GetCashFlow</ActionName><SetList><Item>" +
		"<XPath>AssetIndex</XPath><Value>" + legNum + "</Value></Item></SetList>" +
		"<Params><TotalFlows>N</TotalFlows><CloneAsset>N</CloneAsset></Params></Action></Extension></Extensions>";

		xmlRequest += "</Request>";
		return xmlRequest;
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#getCashFlowsStylesheet(int)
	 */
	public String getCashFlowsStylesheet(int legNum) {
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_CASH_FLOW_CF_JSON_URL;
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#getExtensions(RunData)
	 */
	public String getExtensions(RunData runData) throws GTPException {
		String extensions = "";

		// setting the formula
		if ( !(getCapFloor().getFormula().getValue() == null || getCapFloor().getFormula().getValue().length() <= 0) ) {
			Timestamp asOfDate = ConvertTools.stringDateYYYYMMDDToTimestamp( Utils.extractXmlTagValue( SummitService2.getAsOfDate(runData), "AsOfDate" ));
			extensions += SummitUtils.getFormulaExtension(getCapFloor().getFormula().getValue() == null ? "" : getCapFloor().getFormula().toString(), 0, asOfDate);
		}

		// setting the fees
		extensions += SummitUtils.getFeesExtension( getListOfCharges(), "AssetFee", false );
		return extensions;
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#getFeesCommand()
	 */
	public String getFeesCommand() {
		return "s_tradebo::CapFloorGetFees";
	}

	/**
	 * @return Returns the free_format_text.
	 */
	public Narrative getFree_format_text() {
		return free_format_text;
	}

	/**
	 * @return Returns the issuing_bank.
	 */
	public Bank getIssuing_bank() {
		return issuing_bank;
	}

	/**
	 * The main bank of a cap/floor is its issuing bank.
	 * 
	 * @return the main_bank
	 */
	public Bank getMain_bank() {
		// A cap/floor has no separate main bank, so getMain_bank and setMain_bank both work on
		// issuing_bank.
		return getIssuing_bank();
	}

	/**
	 * @return the main_bank_role_code
	 */
	public String getMain_bank_role_code() {
		return "01";
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#getReadCommand()
	 */
	public String getReadCommand() {
		return "s_tradebo::CapFloorTradeRead";
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#getReadRequest(String)
	 */
	public String getReadRequest(String tradeId) {
		// Builds a read of trade tradeId that also asks the fee box for the fees of asset 0. The
		// trade id is inserted into the XML as given, without escaping.
		StringBuilder request = new StringBuilder();

		request.append("<Request>");
		request.append("<Module>");

		request.append("<ModuleName>summit_capfloor</ModuleName>");
		request.append("<EntityName>CAPTR</EntityName>");

		request.append("<InitList>");
		request.append("<Item>");
		request.append("<XPath>CAPTR/TradeId</XPath>");
		request.append("<Value>" + tradeId + "</Value>");
		request.append("</Item>");
		request.append("</InitList>");

		request.append("</Module>");
		request.append("<Extensions>");

		request.append("<Extension>");
		request.append("<ExtensionModule>summit_feebox</ExtensionModule>");
		request.append("<ExtensionName>AssetFee</ExtensionName>");
		request.append("<Action>");
		request.append("<ActionName>GetFees</ActionName>");
		request.append("<SetList>");
		request.append("<Item>");
		request.append("<XPath>AssetIndex</XPath>");
		request.append("<Value>0</Value>");
		request.append("</Item>");
		request.append("</SetList>");
		request.append("<Params>");
		request.append("<FeeType>FEE</FeeType>");
		request.append("<PremiumFee>N</PremiumFee>");
		request.append("<ShowGap>N</ShowGap>");
		request.append("</Params>");
		request.append("</Action>");
		request.append("</Extension>");

		request.append("</Extensions>");
		request.append("</Request>");

		return request.toString();
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#getScheduleCommand()
	 */
	public String getScheduleCommand() {
		return "s_tradebo::CapFloorGetSchedule";
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#getScheduleRequest(int, RunData)
	 */
	public String getScheduleRequest(int legNum, RunData runData) throws GTPException {
		// As in getCashFlowsRequest, this closes the Actions element opened by toSummitXML. Here
		// the schedule extension comes before the formula and fee extensions.
		String xmlRequest = "<Request><Module>" + toSummitXML() + "</Actions></Module>";

		xmlRequest += "<Extensions><Extension><ExtensionModule>summit_schedulebox</ExtensionModule>" +
		"<ExtensionName>schedulebox" + legNum + "</ExtensionName>" +
		"<Action><ActionName>GetSchedule</ActionName><SetList><Item>" +
		"<XPath>AssetIndex</XPath><Value>" + legNum + "</Value></Item></SetList>" +
		"<Params><TotalFlows>N</TotalFlows><CloneAsset>N</CloneAsset></Params></Action>" +
		"</Extension>" + getExtensions( runData ) + "</Extensions>";

		xmlRequest += "</Request>";
		return xmlRequest;
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#getScheduleStylesheet(int)
	 */
	public String getScheduleStylesheet(int legNum) {
		return URLAliasesResourceProvider.STYLESHEET_SUMMIT_ASSET_SCHEDULE_CF_JSON_URL;
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#getSTDActionCommand()
	 */
	public String getSTDActionCommand() {
		return "s_tradebo::CapFloorTradeSTDAction";
	}

	/**
	 * @return the cap/floor product of this file
	 */
	public TransactionProduct getTransactionProduct() {
		return getCapFloor();
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#getValidateCommand()
	 */
	public String getValidateCommand() {
		return "s_tradebo::CapFloorTradeValidate";
	}

	/**
	 * @param document
	 * @throws GTPException
	 */
	public void mergeWithSummitXML(Document document) throws GTPException {
		if (document.hasChildNodes()) {
			// Unlike fromSummitXML, the given document is mapped as it is, without cutting out the
			// CAPTR element first. It changes only the product and leaves the charges and
			// narratives alone.
			SummitUtils.updateProductFromXML("/summit/mapping/CapFloorMapping.xml", getCapFloor(), document);
		}
	}

	/**
	 * Method retrieve.
	 * 
	 * @param refId the reference id of the transaction
	 * @param tnxId the transaction id
	 * @throws GTPException
	 */
	public void retrieveFileFromTnx(String refId, String tnxId) throws GTPException {
		// The product is loaded first, then the companions by the same role and type codes that
		// fillFileWith uses, and the base class last.
		capFloor.retrieveFromTnx( refId, tnxId );
		issuing_bank.retrieveBankFromProductTnx( refId, tnxId, "01" );
		bo_comment.retrieveNarrativeFromTnx( refId, tnxId, "11" );
		free_format_text.retrieveNarrativeFromTnx( refId, tnxId, "12" );
		amd_details.retrieveNarrativeFromTnx( refId, tnxId, "13" );

		super.retrieveFileFromTnx( refId, tnxId );
	}

	/**
	 * Method save.
	 * 
	 * @throws GTPException
	 */
	public void save() throws GTPException {
		// The base class is saved first. The transaction id is read only after that call, and the
		// reference, branch and company come from the product.
		super.save();
		TransactionIdField tnxId = getTnx_id();
		StringField refId = capFloor.getRef_id();
		StringField brchCode = capFloor.getBrch_code();
		IdField companyId = capFloor.getCompany_id();

		// Every companion gets the same four keys before any of them is written. Saving first
		// would store rows without the product's keys.
		capFloor.setTnx_id( tnxId );

		issuing_bank.setTnx_id( tnxId );
		issuing_bank.setRef_id( refId );
		issuing_bank.setBrch_code( brchCode );
		issuing_bank.setCompany_id( companyId );

		bo_comment.setTnx_id( tnxId );
		bo_comment.setRef_id( refId );
		bo_comment.setBrch_code( brchCode );
		bo_comment.setCompany_id( companyId );

		free_format_text.setTnx_id( tnxId );
		free_format_text.setRef_id( refId );
		free_format_text.setBrch_code( brchCode );
		free_format_text.setCompany_id( companyId );

		amd_details.setTnx_id( tnxId );
		amd_details.setRef_id( refId );
		amd_details.setBrch_code( brchCode );
		amd_details.setCompany_id( companyId );

		capFloor.saveIntoDB();
		issuing_bank.saveIntoDB();
		bo_comment.saveIntoDB();
		free_format_text.saveIntoDB();
		amd_details.saveIntoDB();

	}

	/**
	 * @param narrative The amd_details to set.
	 */
	public void setAmd_details(Narrative narrative) {
		amd_details = narrative;
	}

	/**
	 * @param narrative The bo_comment to set.
	 */
	public void setBo_comment(Narrative narrative) {
		bo_comment = narrative;
	}

	public final void setCapFloor(CapFloor newCapFloor) {
		capFloor = newCapFloor;
	}

	/**
	 * @param narrative The free_format_text to set.
	 */
	public void setFree_format_text(Narrative narrative) {
		free_format_text = narrative;
	}

	/**
	 * @param bank The issuing_bank to set.
	 */
	public void setIssuing_bank(Bank bank) {
		issuing_bank = bank;
	}

	/**
	 * @param mainBank the main bank, stored as the issuing bank
	 */
	public void setMain_bank(Bank mainBank) {
		issuing_bank = mainBank;
	}

	/**
	 * @param tp the cap/floor product to set
	 */
	public void setTransactionProduct(TransactionProduct tp) {
		setCapFloor( (CapFloor) tp );
	}

	/**
	 * Fills portfolio and customer from book and counterparty when missing,
	 * then merges the product with the trade read from Summit.
	 */
	public void summitCancel( RunData runData ) throws GTPException, Exception{
		// A missing portfolio is taken from the book, and a missing customer from the
		// counterparty. Values that are already set are kept.
		if(getCapFloor().getPortfolio().isNull() && !getCapFloor().getBook().isNull())
			getCapFloor().getPortfolio().setValue(getCapFloor().getBook().getStringValue());
		if(getCapFloor().getCustomer().isNull() && !getCapFloor().getCounterparty().isNull())
			getCapFloor().getCustomer().setValue(getCapFloor().getCounterparty().getStringValue());

		// Merge with Summit
		Document doc = SummitService2.getTrade( getBo_ref_id().getValue(), "CAPTR", runData);
		InputSource is = new InputSource( new StringReader( "<CAPTR>" + Utils.extractXmlTagValue( SummitUtils.getXMLString( doc ), "CAPTR" ) + "</CAPTR>" ) );
		DocumentBuilderFactory dfactory = new DocumentBuilderFactoryImpl();
		dfactory.setNamespaceAware( false );
		dfactory.setFeature( "http://apache.org/xml/features/disallow-doctype-decl", true );
		DocumentBuilder dBuilder = dfactory.newDocumentBuilder();
		doc = dBuilder.parse( is );
		SummitUtils.updateProductFromXML("/summit/mapping/CapFloorMapping.xml", getCapFloor(), doc );
	}

	/**
	 * @see com.oblatro.portal.summit.product.common.SummitTransactionProductFile#toSummitXML()
	 */
	public String toSummitXML() throws GTPException {
		String tnxTypeCode = getTnx_type_code().getValue();

		StringBuilder res = new StringBuilder();
		// Starts the module content with the product fields mapped as Summit InitList items.
		res.append("<ModuleName>summit_capfloor</ModuleName><EntityName>CAPTR</EntityName><InitList>").append(SummitUtils.toSummitItems( "/summit/mapping/CapFloorMapping.xml", getCapFloor() ));

		// Only transaction type "13" sends the Comment1 item, taken from the product's object data
		// field "comment1". It is skipped when that value is empty.
		if ( "13".equals( tnxTypeCode ) ) {
			String comment1 = getCapFloor().getObjectData().getField( "comment1" ).getStringValue();
			res.append( comment1 != null && comment1.length() > 0 ? SummitUtils.getItemXml( "CAPTR/Env/ENV/Comment1", comment1 ) : "" );
		}

		// When the narrative has a text field, Comment2 is always sent, as an empty value if the
		// text is null. Summit therefore receives a blank comment rather than no item.
		if ( getFree_format_text().getText() != null ){
			String comment = getFree_format_text().getText().getStringValue() == null ? "" : getFree_format_text().getText().getStringValue();
			res.append(SummitUtils.getItemXml( "CAPTR/Env/ENV/Comment2", comment ));
		}

		res.append("</InitList>");

		res.append("<Actions>");

		String formula = getCapFloor().getFormula().getValue();
		// A formula containing "DUAL_INDEX_CF" adds a dual-index action for asset 0.
		if( formula != null && formula.indexOf( "DUAL_INDEX_CF" ) != -1 ) {
			res.append(SummitUtils.getDualIndexAction( 0, "DUAL_INDEX_CF" ));
		}

		// The Actions element is left open, and callers must close it together with Module.
		return res.toString();
	}

	/**
	 * Serializes the file as a cf_tnx_record XML document.
	 */
	public String toXML(String language) {
		StringBuilder xmlString = new StringBuilder();
		xmlString.append( "<?xml version=\"1.0\"?>" );
		xmlString.append( "<cf_tnx_record>" );
		// The product's XML is written directly under the root, while each companion gets its own
		// wrapper element. The base class's XML comes last, inside the same root.
		xmlString.append( capFloor.toXML( language ) );
		xmlString.append( "<issuing_bank>" ).append( issuing_bank.toXML( language ) ).append( "</issuing_bank>" );
		xmlString.append( "<bo_comment>" ).append( bo_comment.toXML( language ) ).append( "</bo_comment>" );
		xmlString.append( "<free_format_text>" ).append( free_format_text.toXML( language ) ).append( "</free_format_text>" );
		xmlString.append( "<amd_details>" ).append( amd_details.toXML( language ) ).append( "</amd_details>" );
		xmlString.append( super.toXML( language ) );
		xmlString.append( "</cf_tnx_record>" );
		return xmlString.toString();
	}

}
