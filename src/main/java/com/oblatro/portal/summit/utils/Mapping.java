package com.oblatro.portal.summit.utils;

/**
 * A link between an attribute of a Summit product and an element of the Summit trade XML.
 * <p>
 * The mappings of a product are read by {@link SummitUtils} from a mapping file, for example
 * /summit/mapping/CapFloorMapping.xml:
 * <pre>
 * &lt;mappings&gt;
 *   &lt;mapping attribute="trade_date" xpath="CAPTR/TradeDate"/&gt;
 *   &lt;mapping attribute="notional_amt" xpath="CAPTR/Assets/ASSET[1]/Notional" type="amount"
 *            associatedAttr1="notional_cur_code"/&gt;
 * &lt;/mappings&gt;
 * </pre>
 * The XPath is relative to the document holding the Summit entity (CAPTR, SWAP...).
 */
public class Mapping {

	/** Name of the product attribute. */
	private String mainAttribute;

	/** XPath of the Summit element, relative to the document. */
	private String xPath;

	/** Optional kind of the attribute, given back with the errors on the attribute. */
	private String type;

	/** Optional attribute linked to the main one: the currency attribute of an amount. */
	private String associatedAttr1;

	public Mapping() {
	}

	/**
	 * @param mainAttribute the name of the product attribute
	 * @param xPath the XPath of the Summit element
	 */
	public Mapping(String mainAttribute, String xPath) {
		this.mainAttribute = mainAttribute;
		this.xPath = xPath;
	}

	public String getMainAttribute() {
		return mainAttribute;
	}

	public String getXPath() {
		return xPath;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getAssociatedAttr1() {
		return associatedAttr1;
	}

	public void setAssociatedAttr1(String associatedAttr1) {
		this.associatedAttr1 = associatedAttr1;
	}
}
