package com.oblatro.portal.summit.utils;

import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.DateField;
import com.oblatro.portal.common.bulk.field.DecimalField;
import com.oblatro.portal.common.bulk.field.IdField;
import com.oblatro.portal.common.bulk.field.LongField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.bulk.field.TextField;
import com.oblatro.portal.common.tools.ConvertTools;
import com.oblatro.portal.common.tools.ParameterDataSet;
import com.oblatro.portal.common.tools.ParameterKey;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.product.common.Charge;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.summit.product.common.SummitTransactionProductFile;

import java.io.InputStream;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigDecimal;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.apache.turbine.util.RunData;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Helpers of the Summit products: XML parsing and writing, the mapping between the product
 * attributes and the Summit trade XML (see {@link Mapping}), and the pieces of the Summit
 * requests (items, fee, formula and dual index extensions).
 * <p>
 * Summit dates are written YYYYMMDD, numbers with a '.' decimal separator.
 */
public final class SummitUtils {

	private static final Logger LOG = LoggerFactory.getLogger(SummitUtils.class);

	private static final String LANGUAGE_EN = "en";

	/** Element of a mapping file and its attributes, see {@link Mapping}. */
	private static final String MAPPING_ELEMENT = "mapping";
	private static final String MAPPING_ATTRIBUTE = "attribute";
	private static final String MAPPING_XPATH = "xpath";
	private static final String MAPPING_TYPE = "type";
	private static final String MAPPING_ASSOCIATED_ATTR1 = "associatedAttr1";

	/** Elements of the formula of an asset in the Summit trade XML. */
	private static final String FORMULA_ELEMENT = "FORMULA";
	private static final String FORMULA_TEXT_ELEMENT = "Formula";
	private static final String FORMULA_DATE_ELEMENT = "StartDate";

	/** Prefix separator of the charge codes of the products with two legs, for example "PAY-BRK". */
	private static final char LEG_SEPARATOR = '-';

	/** Stock parameter: KEY_1 the security id, DATA_2 the Summit stock name. */
	private static final String STOCK_PARM_ID = "P224";

	/** The mappings already read, by mapping file. */
	private static final Map<String, List<Mapping>> MAPPINGS = new ConcurrentHashMap<String, List<Mapping>>();

	private SummitUtils() {
	}

	// ------------------------------------------------------------------ XML

	/**
	 * Parses a Summit XML message. Document type declarations are refused.
	 * 
	 * @param xml the XML text
	 * @return the document
	 * @throws GTPException if the text is not well-formed XML
	 */
	public static Document parse(String xml) throws GTPException {
		try {
			return newDocumentBuilder().parse(new InputSource(new StringReader(xml)));
		} catch (Exception e) {
			throw new GTPException("Unable to parse the Summit XML message", e);
		}
	}

	/**
	 * Writes a node as XML text, without XML declaration.
	 * 
	 * @param node the document or the node
	 * @return the XML text, an empty string for a null node
	 * @throws GTPException if the node cannot be written
	 */
	public static String getXMLString(Node node) throws GTPException {
		if (node == null) {
			return "";
		}
		try {
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter writer = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(writer));
			return writer.toString();
		} catch (Exception e) {
			throw new GTPException("Unable to write the Summit XML message", e);
		}
	}

	/**
	 * Returns a new document whose root is a copy of the node, so that XPaths can be evaluated
	 * from that node as root.
	 * 
	 * @param node the node; for a document, its root element is copied
	 * @return the new document, empty for a null node
	 * @throws GTPException if no document can be created
	 */
	public static Document getDocumentFromNode(Node node) throws GTPException {
		Document document = newDocumentBuilder().newDocument();
		Node source = node instanceof Document ? ((Document) node).getDocumentElement() : node;
		if (source != null) {
			document.appendChild(document.importNode(source, true));
		}
		return document;
	}

	/**
	 * Returns an item of the InitList or SetList of a Summit request.
	 * 
	 * @param xPath the XPath of the Summit element
	 * @param value the value, written empty when null
	 * @return the item
	 */
	public static String getItemXml(String xPath, String value) {
		return new StringBuilder("<Item><XPath>").append(xPath).append("</XPath><Value>")
				.append(escapeXml(value == null ? "" : value)).append("</Value></Item>").toString();
	}

	// ------------------------------------------------------------------ mappings

	/**
	 * Returns the mapping of a mapping file whose XPath is the given one or ends with it, the
	 * XPath given by Summit with an error.
	 * 
	 * @param mappingFile the mapping file, for example /summit/mapping/SwapUtilsConfig.xml
	 * @param xPath the XPath, for example Assets/ASSET[1]/Notional
	 * @return the mapping, null when none matches or the file cannot be read
	 */
	public static Mapping getMappingFromXPath(String mappingFile, String xPath) {
		if (xPath == null || xPath.length() == 0) {
			return null;
		}
		try {
			for (Mapping mapping : getMappings(mappingFile)) {
				String mappingXPath = mapping.getXPath();
				if (mappingXPath.equals(xPath) || mappingXPath.endsWith("/" + xPath)
						|| xPath.endsWith("/" + mappingXPath)) {
					return mapping;
				}
			}
		} catch (GTPException e) {
			LOG.error("Unable to read the mapping file " + mappingFile, e);
		}
		return null;
	}

	/**
	 * Sets the attributes of the product from the Summit trade XML, following the mappings of the
	 * mapping file. The XPaths are evaluated from the document, and from anywhere in it when they
	 * do not match from the document. An attribute whose element is missing keeps its value.
	 * 
	 * @param mappingFile the mapping file
	 * @param product the product to update
	 * @param document the Summit trade XML
	 * @throws GTPException if the mapping file cannot be read or a value cannot be converted
	 */
	public static void updateProductFromXML(String mappingFile, BulkObject product, Document document) throws GTPException {
		for (Mapping mapping : getMappings(mappingFile)) {
			updateProductFromXML(product, mapping, document);
		}
	}

	/**
	 * Sets the attributes of the product from the Summit trade XML, following the mappings of the
	 * mapping file, each XPath being prefixed, for example with "//".
	 * 
	 * @param mappingFile the mapping file
	 * @param product the product to update
	 * @param document the Summit trade XML
	 * @param xPathPrefix the prefix of the XPaths
	 * @throws GTPException if the mapping file cannot be read or a value cannot be converted
	 */
	public static void updateProductFromXML(String mappingFile, BulkObject product, Document document, String xPathPrefix)
			throws GTPException {
		for (Mapping mapping : getMappings(mappingFile)) {
			Node node = selectNode(document, xPathPrefix + mapping.getXPath());
			if (node != null) {
				setProductValue(product, mapping, node.getTextContent());
			}
		}
	}

	/**
	 * Sets one attribute of the product from the Summit trade XML.
	 * 
	 * @param product the product to update
	 * @param mapping the mapping of the attribute
	 * @param document the Summit trade XML
	 * @throws GTPException if the value cannot be converted
	 */
	public static void updateProductFromXML(BulkObject product, Mapping mapping, Document document) throws GTPException {
		Node node = selectNode(document, mapping.getXPath());
		if (node == null && !mapping.getXPath().startsWith("/")) {
			node = selectNode(document, "//" + mapping.getXPath());
		}
		if (node != null) {
			setProductValue(product, mapping, node.getTextContent());
		}
	}

	/**
	 * Writes the attributes of the product that have a value into the Summit trade XML, following
	 * the mappings of the mapping file. Missing elements are created.
	 * 
	 * @param mappingFile the mapping file
	 * @param product the product
	 * @param document the Summit trade XML to update
	 * @throws GTPException if the mapping file cannot be read or an XPath is not valid
	 */
	public static void updateXMLFromProduct(String mappingFile, BulkObject product, Document document) throws GTPException {
		for (Mapping mapping : getMappings(mappingFile)) {
			String value = getSummitValue(product, mapping.getMainAttribute());
			if (value != null) {
				Node node = selectNode(document, mapping.getXPath());
				if (node == null && !mapping.getXPath().startsWith("/")) {
					node = selectNode(document, "//" + mapping.getXPath());
				}
				if (node != null) {
					node.setTextContent(value);
				} else {
					Utils.createAndSetXmlTagValueFromXPath(document,
							mapping.getXPath().startsWith("/") ? mapping.getXPath() : "//" + mapping.getXPath(), value);
				}
			}
		}
	}

	/**
	 * Returns the InitList items of the attributes of the product that have a value, following
	 * the mappings of the mapping file.
	 * 
	 * @param mappingFile the mapping file
	 * @param product the product
	 * @return the items
	 * @throws GTPException if the mapping file cannot be read
	 */
	public static String toSummitItems(String mappingFile, BulkObject product) throws GTPException {
		StringBuilder items = new StringBuilder();
		for (Mapping mapping : getMappings(mappingFile)) {
			String value = getSummitValue(product, mapping.getMainAttribute());
			if (value != null) {
				items.append(getItemXml(mapping.getXPath(), value));
			}
		}
		return items.toString();
	}

	// ------------------------------------------------------------------ extensions

	/**
	 * Returns the fee extension of the charges on the first asset.
	 * 
	 * @param charges the charges of the trade
	 * @param extensionName the name of the extension, AssetFee or PremiumFee, under which Summit
	 *            gives the fees back
	 * @param premiumFee whether the fees are premium fees
	 * @return the extension
	 */
	public static String getFeesExtension(List charges, String extensionName, boolean premiumFee) {
		return getFeesExtension(charges, extensionName, 0, premiumFee, null, null);
	}

	/**
	 * Returns the fee extensions of the charges of a product with a return and a funding leg:
	 * the charges of code RTN-... go to the first asset (AssetFee0), the others to the second one
	 * (AssetFee1).
	 * 
	 * @param charges the charges of the trade
	 * @return the extensions
	 */
	public static String getFeesExtension(List charges) {
		return getFeesExtension(charges, "AssetFee0", 0, false, "RTN", null)
				+ getFeesExtension(charges, "AssetFee1", 1, false, null, "RTN");
	}

	/**
	 * Returns the fee extensions of the charges of a swap: the charges of code PAY-... go to the
	 * pay leg asset (AssetFee0), the others to the receive leg asset (AssetFee1).
	 * 
	 * @param charges the charges of the trade
	 * @return the extensions
	 */
	public static String getAllFeesExtensions(List charges) {
		return getFeesExtension(charges, "AssetFee0", 0, false, "PAY", null)
				+ getFeesExtension(charges, "AssetFee1", 1, false, null, "PAY");
	}

	/**
	 * Returns the extensions reading the fees of both assets of a swap, given back under
	 * AssetFee0 and AssetFee1.
	 * 
	 * @return the extensions
	 */
	public static String getGetFeesExtension() {
		StringBuilder extensions = new StringBuilder();
		for (int assetIndex = 0; assetIndex < 2; assetIndex++) {
			extensions.append("<Extension><ExtensionModule>summit_feebox</ExtensionModule>")
					.append("<ExtensionName>AssetFee").append(assetIndex).append("</ExtensionName>")
					.append("<Action><ActionName>GetFees</ActionName><SetList>")
					.append(getItemXml("AssetIndex", String.valueOf(assetIndex)))
					.append("</SetList><Params><FeeType>FEE</FeeType><PremiumFee>N</PremiumFee><ShowGap>N</ShowGap></Params>")
					.append("</Action></Extension>");
		}
		return extensions.toString();
	}

	/**
	 * Returns the extension setting the formula of an asset.
	 * 
	 * @param formula the formula
	 * @param assetIndex the index of the asset, 0 for the first one
	 * @param date the date from which the formula applies
	 * @return the extension
	 */
	public static String getFormulaExtension(String formula, int assetIndex, Timestamp date) {
		return getFormulaExtension(formula, assetIndex, ConvertTools.timstampToStringDateYYYYMMDD(date));
	}

	/**
	 * Returns the extension setting the formula of an asset.
	 * 
	 * @param formula the formula
	 * @param assetIndex the index of the asset, 0 for the first one
	 * @param date the date from which the formula applies, as a Summit date (YYYYMMDD)
	 * @return the extension
	 */
	public static String getFormulaExtension(String formula, int assetIndex, String date) {
		return new StringBuilder("<Extension><ExtensionModule>summit_formulabox</ExtensionModule>")
				.append("<ExtensionName>formulabox").append(assetIndex).append("</ExtensionName>")
				.append("<Action><ActionName>SetFormula</ActionName><SetList>")
				.append(getItemXml("AssetIndex", String.valueOf(assetIndex)))
				.append(getItemXml(FORMULA_TEXT_ELEMENT, formula))
				.append(getItemXml(FORMULA_DATE_ELEMENT, date))
				.append("</SetList><Params></Params></Action></Extension>").toString();
	}

	/**
	 * Returns the action applying a dual index formula to an asset.
	 * 
	 * @param assetIndex the index of the asset, 0 for the first one
	 * @param formulaName the name of the formula, DUAL_INDEX or DUAL_INDEX_CF
	 * @return the action
	 */
	public static String getDualIndexAction(int assetIndex, String formulaName) {
		return new StringBuilder("<Action><ActionName>DualIndex</ActionName><SetList>")
				.append(getItemXml("AssetIndex", String.valueOf(assetIndex)))
				.append("</SetList><Params><FormulaName>").append(escapeXml(formulaName))
				.append("</FormulaName></Params></Action>").toString();
	}

	/**
	 * Returns the formula of an asset of the Summit trade XML.
	 * 
	 * @param assetNode the asset
	 * @return the formula, an empty string when the asset has none
	 * @throws GTPException if the XPath cannot be evaluated
	 */
	public static String getFormulaFromXML(Node assetNode) throws GTPException {
		if (assetNode == null) {
			return "";
		}
		Node node = selectNode(assetNode, FORMULA_ELEMENT + "/" + FORMULA_TEXT_ELEMENT);
		return node == null ? "" : node.getTextContent();
	}

	/**
	 * Returns the formula element of an asset, to be added to the asset of the Summit trade XML.
	 * 
	 * @param formula the formula
	 * @param document the Summit trade XML
	 * @param date the date from which the formula applies
	 * @return the formula element
	 */
	public static Node createFormula(String formula, Document document, Timestamp date) {
		Element formulaElement = document.createElement(FORMULA_ELEMENT);
		Element text = document.createElement(FORMULA_TEXT_ELEMENT);
		text.setTextContent(formula);
		formulaElement.appendChild(text);
		Element start = document.createElement(FORMULA_DATE_ELEMENT);
		start.setTextContent(ConvertTools.timstampToStringDateYYYYMMDD(date));
		formulaElement.appendChild(start);
		return formulaElement;
	}

	// ------------------------------------------------------------------ data of the portal

	/**
	 * Returns the reference of the portal of a Summit trade: the product code followed by the
	 * Summit trade id.
	 * 
	 * @param productCode the product code, for example CF
	 * @param summitId the Summit trade id
	 * @return the reference, null without trade id
	 */
	public static String getRefIdFromSummitId(String productCode, String summitId) {
		if (summitId == null || summitId.length() == 0) {
			return null;
		}
		return productCode + summitId;
	}

	/**
	 * Returns the Summit name of a stock (parameter P224).
	 * 
	 * @param stockId the security id of the stock
	 * @return the Summit name, the security id when the stock is unknown or cannot be read
	 */
	public static String getStockShortName(String stockId) {
		if (stockId == null) {
			return null;
		}
		try {
			ParameterKey keys = new ParameterKey();
			keys.setParm_id(STOCK_PARM_ID);
			keys.setBrch_code("00001");
			keys.setCompany_id("**");
			keys.addKey("KEY_1", stockId);
			ParameterDataSet list = new ParameterDataSet(keys);
			if (list.size() != 0) {
				String name = list.get(0).getData("DATA_2");
				if (name != null && name.length() > 0) {
					return name;
				}
			}
		} catch (GTPException e) {
			LOG.error("Unable to read the Summit name of the stock " + stockId, e);
		}
		return stockId;
	}

	/**
	 * Completes a trade read from Summit with the bank of its last transaction in the portal, and
	 * fills the list of the main banks the user can choose.
	 * 
	 * @param file the trade read from Summit
	 * @param storedFile an empty file of the same product, into which the last transaction is read
	 * @param data the request
	 * @throws GTPException if the trade has no transaction in the portal or it cannot be read
	 */
	public static void retrieveBankDetails(SummitTransactionProductFile file, SummitTransactionProductFile storedFile,
			RunData data) throws GTPException {
		String boRefId = file.getBo_ref_id().getValue();
		if (boRefId == null || boRefId.length() == 0) {
			throw new GTPException("The Summit trade has no trade id");
		}
		String tableName = storedFile.getTransactionProduct().getDatabaseTableName();
		String refId = null;
		String tnxId = null;
		Connection con = null;
		PreparedStatement stmt = null;
		ResultSet rset = null;
		try {
			con = PoolBrokerService.getConnection();
			stmt = con.prepareStatement("select ref_id, tnx_id from " + tableName
					+ " where bo_ref_id = ? order by tnx_id desc");
			stmt.setString(1, boRefId);
			rset = stmt.executeQuery();
			if (rset.next()) {
				refId = rset.getString(1);
				tnxId = rset.getString(2);
			}
		} catch (Exception e) {
			throw new GTPException("Unable to find the transactions of the Summit trade " + boRefId, e);
		} finally {
			close(con, stmt, rset);
		}
		if (refId == null) {
			throw new GTPException("No transaction in the portal for the Summit trade " + boRefId);
		}
		storedFile.retrieveFileFromTnx(refId, tnxId);
		file.setMain_bank(storedFile.getMain_bank());
		file.initializeListOfMainBanks(data);
	}

	// ------------------------------------------------------------------ private

	private static DocumentBuilder newDocumentBuilder() throws GTPException {
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(false);
			factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
			factory.setExpandEntityReferences(false);
			return factory.newDocumentBuilder();
		} catch (Exception e) {
			throw new GTPException("Unable to create an XML parser", e);
		}
	}

	/**
	 * Returns the mappings of a mapping file, read once from the class path.
	 */
	private static List<Mapping> getMappings(String mappingFile) throws GTPException {
		List<Mapping> mappings = MAPPINGS.get(mappingFile);
		if (mappings == null) {
			mappings = readMappings(mappingFile);
			MAPPINGS.put(mappingFile, mappings);
		}
		return mappings;
	}

	private static List<Mapping> readMappings(String mappingFile) throws GTPException {
		InputStream in = SummitUtils.class.getResourceAsStream(mappingFile);
		if (in == null) {
			throw new GTPException("Summit mapping file not found: " + mappingFile);
		}
		try {
			Document document = newDocumentBuilder().parse(in);
			NodeList nodes = document.getElementsByTagName(MAPPING_ELEMENT);
			List<Mapping> mappings = new ArrayList<Mapping>(nodes.getLength());
			for (int i = 0; i < nodes.getLength(); i++) {
				Element element = (Element) nodes.item(i);
				Mapping mapping = new Mapping(element.getAttribute(MAPPING_ATTRIBUTE), element.getAttribute(MAPPING_XPATH));
				if (element.hasAttribute(MAPPING_TYPE)) {
					mapping.setType(element.getAttribute(MAPPING_TYPE));
				}
				if (element.hasAttribute(MAPPING_ASSOCIATED_ATTR1)) {
					mapping.setAssociatedAttr1(element.getAttribute(MAPPING_ASSOCIATED_ATTR1));
				}
				mappings.add(mapping);
			}
			return Collections.unmodifiableList(mappings);
		} catch (GTPException e) {
			throw e;
		} catch (Exception e) {
			throw new GTPException("Unable to read the Summit mapping file " + mappingFile, e);
		} finally {
			try {
				in.close();
			} catch (Exception e) {
				LOG.warn("Unable to close the Summit mapping file " + mappingFile, e);
			}
		}
	}

	private static Node selectNode(Node node, String xPath) throws GTPException {
		try {
			return (Node) XPathFactory.newInstance().newXPath().evaluate(xPath, node, XPathConstants.NODE);
		} catch (XPathExpressionException e) {
			throw new GTPException("Invalid XPath: " + xPath, e);
		}
	}

	/**
	 * Returns the attribute of the product, a field of its class or of its object data.
	 */
	private static BulkField getField(BulkObject product, String attribute) {
		BulkField field = product.getBulkField(attribute);
		if (field == null && product.getObjectData() != null) {
			field = product.getObjectData().getField(attribute);
		}
		return field;
	}

	/**
	 * Sets the attribute of a mapping from its Summit value; an empty value empties it.
	 */
	private static void setProductValue(BulkObject product, Mapping mapping, String value) throws GTPException {
		BulkField field = getField(product, mapping.getMainAttribute());
		if (field == null) {
			LOG.warn("Unknown attribute " + mapping.getMainAttribute() + " of " + product.getClass().getName());
			return;
		}
		String text = value == null ? null : value.trim();
		boolean empty = text == null || text.length() == 0;
		try {
			if (field instanceof AmountField) {
				AmountField amount = (AmountField) field;
				String currencyName = mapping.getAssociatedAttr1() != null ? mapping.getAssociatedAttr1() : amount.getCurrencyName();
				amount.setValue(empty ? null : new BigDecimal(text).toPlainString(), currencyName, LANGUAGE_EN);
			} else if (field instanceof DateField) {
				((DateField) field).setValue(empty ? null : ConvertTools.stringDateYYYYMMDDToTimestamp(text));
			} else if (field instanceof DecimalField) {
				((DecimalField) field).setValue(empty ? null : new BigDecimal(text));
			} else if (field instanceof IdField) {
				((IdField) field).setValue(empty ? null : Integer.valueOf(new BigDecimal(text).intValue()));
			} else if (field instanceof LongField) {
				((LongField) field).setValue(empty ? null : Long.valueOf(new BigDecimal(text).longValue()));
			} else if (field instanceof StringField) {
				((StringField) field).setValue(empty ? null : text);
			} else if (field instanceof TextField) {
				((TextField) field).setValue(empty ? null : text);
			} else {
				field.setValue(empty ? null : text, LANGUAGE_EN);
			}
		} catch (NumberFormatException e) {
			throw new GTPException("Invalid Summit value " + value + " for " + mapping.getMainAttribute(), e);
		}
	}

	/**
	 * Returns the Summit value of an attribute of the product, null when it has no value.
	 */
	private static String getSummitValue(BulkObject product, String attribute) {
		BulkField field = getField(product, attribute);
		if (field == null || field.isNull()) {
			return null;
		}
		Object value = field.getValue();
		if (value == null) {
			return null;
		}
		if (value instanceof Timestamp) {
			return ConvertTools.timstampToStringDateYYYYMMDD((Timestamp) value);
		}
		if (value instanceof BigDecimal) {
			return ((BigDecimal) value).toPlainString();
		}
		return value.toString();
	}

	/**
	 * Returns the fee extension of the charges of a leg: those whose code starts with the included
	 * leg, or those whose code does not start with the excluded leg; all the charges when neither
	 * is given. The fee type is the charge code without its leg prefix. Summit gives the fees of
	 * the PremiumFee extension back as PRM fees, the others as FEE fees.
	 */
	private static String getFeesExtension(List charges, String extensionName, int assetIndex, boolean premiumFee,
			String includedLeg, String excludedLeg) {
		StringBuilder items = new StringBuilder();
		items.append(getItemXml("AssetIndex", String.valueOf(assetIndex)));
		int index = 0;
		if (charges != null) {
			for (Iterator ite = charges.iterator(); ite.hasNext();) {
				Charge charge = (Charge) ite.next();
				if (charge.getAmt().getValue() == null) {
					continue;
				}
				String code = charge.getChrg_code().getValue();
				String legOfCharge = null;
				if (code != null && code.indexOf(LEG_SEPARATOR) != -1) {
					legOfCharge = code.substring(0, code.indexOf(LEG_SEPARATOR));
					code = code.substring(code.indexOf(LEG_SEPARATOR) + 1);
				}
				if ((includedLeg != null && !includedLeg.equals(legOfCharge))
						|| (excludedLeg != null && excludedLeg.equals(legOfCharge))) {
					continue;
				}
				index++;
				String fee = "FEES[" + index + "]/";
				items.append(getItemXml(fee + "Amount", charge.getAmt().getValue().toPlainString()));
				items.append(getItemXml(fee + "Ccy", charge.getCur_code().getValue()));
				items.append(getItemXml(fee + "Date", ConvertTools.timstampToStringDateYYYYMMDD(charge.getSettlement_date().getValue())));
				items.append(getItemXml(fee + "Type", code));
			}
		}
		return new StringBuilder("<Extension><ExtensionModule>summit_feebox</ExtensionModule><ExtensionName>")
				.append(extensionName).append("</ExtensionName><Action><ActionName>SetFees</ActionName><SetList>")
				.append(items).append("</SetList><Params><FeeType>").append("PremiumFee".equals(extensionName) ? "PRM" : "FEE")
				.append("</FeeType><PremiumFee>").append(premiumFee ? 'Y' : 'N')
				.append("</PremiumFee><ShowGap>N</ShowGap></Params></Action></Extension>").toString();
	}

	private static String escapeXml(String value) {
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static void close(Connection con, PreparedStatement stmt, ResultSet rset) {
		if (rset != null) {
			try {
				rset.close();
			} catch (SQLException e) {
				LOG.warn("Unable to close the result set", e);
			}
		}
		if (stmt != null) {
			try {
				stmt.close();
			} catch (SQLException e) {
				LOG.warn("Unable to close the statement", e);
			}
		}
		if (con != null) {
			try {
				PoolBrokerService.releaseConnection(con);
			} catch (Exception e) {
				LOG.warn("Unable to release the connection", e);
			}
		}
	}
}
