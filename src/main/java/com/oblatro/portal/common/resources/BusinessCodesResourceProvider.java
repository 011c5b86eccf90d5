package com.oblatro.portal.common.resources;

import com.oblatro.portal.common.bulk.BulkFields;
import com.oblatro.portal.common.bulk.BulkObject;
import com.oblatro.portal.common.bulk.field.CodeField;
import com.oblatro.portal.common.tools.SecurityUtils;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.core.util.JetspeedResources;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.resources.PortalResources;

import java.io.InputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URL;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.xpath.NodeSet;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * This resource provider retrieves and caches business codes resource. These codes can be defined
 * in an XML file or as rows in the GTP_CODE_DATA table.
 * 
 */
public class BusinessCodesResourceProvider
{
	/**
	 * SAX handler that fills the outer class's static maps from the business code XML. It is a
	 * non-static inner class, so it needs an enclosing provider instance.
	 */
	public class BusinessCodesResourceProviderHandler extends DefaultHandler
	{
		private String				m_key		= null;

		private String				m_keyName	= null;

		private SAXParser			parser		= null;

		protected StringBuilder		m_element	= null;

		boolean						m_isElement	= false;

		boolean						m_isKey;

		boolean						m_isCode;

		boolean						m_isName;

		List	m_list = new ArrayList();

		/**
		 * Constructor
		 * 
		 * @throws Exception
		 */
		public BusinessCodesResourceProviderHandler() throws Exception
		{
			SAXParserFactory factory = SAXParserFactory.newInstance();
			factory.setNamespaceAware(true);
			this.parser = factory.newSAXParser();
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#characters(char[], int, int)
		 */
		@Override
		public void characters(char ch[], int start, int len)
				throws SAXException
		{
			if (this.m_isElement)
			{
				this.m_element.append(new String(ch, start, len));
			}
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#endDocument()
		 */
		@Override
		public void endDocument() throws SAXException
		{}

		/**
		 * {@inheritDoc}
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#endElement(java.lang.String, java.lang.String,
		 *      java.lang.String)
		 */
		@Override
		public void endElement(String uri, String localName, String rawName)
				throws SAXException
		{
			// Text is collected only between a start tag and the next end tag. Whitespace after a
			// closing tag is not added.
			this.m_isElement = false;
			if ("key".equals(rawName))
			{
				// Each key element starts a fresh empty list, so a key repeated in the file drops
				// the codes read for it earlier.
				this.m_key = this.m_element.toString();
				BusinessCodesResourceProvider.m_codesByType.put(m_key, new ArrayList());
			}
			else if ("name".equals(rawName))
			{
				String name = this.m_element.toString();
				if (this.m_isKey)
				{
					// Example: key "C1" with name "YES" gives "C1_YES". An empty name gives "C1_"
					// and flags the next code to stay out of the name matrix.
					this.m_keyName = this.m_key + "_" + name;
					if(name.length()==0)
					{
						this.m_isName = true;
					}
				}

			}
			else if ("code".equals(rawName))
			{
				if (this.m_isKey)
				{
					String code = this.m_element.toString();
					// The list exists because the key element put it there first. Putting it back
					// re-inserts the same list object.
					List list = m_codesByType.get(this.m_key);
					list.add(code);
					m_codesByType.put(this.m_key, list);
					if (!this.m_isName)
						BusinessCodesResourceProvider.m_businessTypeCodeMatrixByName.put(
								this.m_keyName, code);
					// The skip flag covers only the one code that follows an empty name.
					this.m_isName = false;
				}
			}
			else if ("business_code".equals(rawName))
			{
				// Closing business_code clears the key flag, so code elements outside a key block
				// are ignored.
				this.m_isKey = false;
				this.m_isCode = false;
				this.m_isName = false;
			}
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#endPrefixMapping(java.lang.String)
		 */
		@Override
		public void endPrefixMapping(String arg1) throws SAXException
		{}

		/**
		 * {@inheritDoc}
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#ignorableWhitespace(char[], int, int)
		 */
		@Override
		public void ignorableWhitespace(char[] arg1, int arg2, int arg3)
				throws SAXException
		{}

		/**
		 * Parse errors are logged and swallowed, so the maps keep whatever was read before the
		 * failure and the caller goes on to the database load.
		 */
		public void process() throws Exception
		{
			URL url = PortalResources
					.getResource(URLAliasesResourceProvider.BUSINESS_CODE_URL);

			InputStream file = null;
			try
			{
				file = url.openStream();
				if (file != null)
				{
					this.parser.parse(file, this);
				}
			}
			catch (Exception e)
			{
				LOG.error("Unable to parse xml source.", e);
			}
			finally
			{
				if (file != null)
				{
					try
					{
						file.close();
					}
					catch (Exception e)
					{
						LOG.error("Unable to close xml source.", e);
					}
				}
			}
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#processingInstruction(java.lang.String,
		 *      java.lang.String)
		 */
		@Override
		public void processingInstruction(String arg1, String arg2)
				throws SAXException
		{}

		/**
		 * {@inheritDoc}
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#setDocumentLocator(org.xml.sax.Locator)
		 */
		@Override
		public void setDocumentLocator(Locator arg1)
		{}

		/**
		 * {@inheritDoc}
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#skippedEntity(java.lang.String)
		 */
		@Override
		public void skippedEntity(String arg1) throws SAXException
		{}

		/**
		 * {@inheritDoc}
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#startDocument()
		 */
		@Override
		public void startDocument() throws SAXException
		{
			this.m_element = new StringBuilder();
			this.m_isElement = false;
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#startElement(java.lang.String, java.lang.String,
		 *      java.lang.String, org.xml.sax.Attributes)
		 */
		@Override
		public void startElement(String uri, String localName, String rawName,
				Attributes atts) throws SAXException
		{
			// The buffer is cleared on every start tag, so only text after the most recently
			// opened element is kept.
			this.m_element.setLength(0);
			if (rawName.equals("key"))
			{
				this.m_isKey = true;
			}
			if (rawName.equals("code"))
			{
				this.m_isCode = true;
			}
			this.m_isElement = true;
		}

		/**
		 * {@inheritDoc}
		 * 
		 * @see org.xml.sax.helpers.DefaultHandler#startPrefixMapping(java.lang.String,
		 *      java.lang.String)
		 */
		@Override
		public void startPrefixMapping(String arg1, String arg2)
				throws SAXException
		{}
	}

	private static class BusinessCodesValuesData
	{
		/**
		 * Sets up logging for this class.
		 */
		private static final Logger	LOG	= LoggerFactory
												.getLogger(BusinessCodesValuesData.class);

		private final String	code;

		/**
		 * @return the code
		 */
		public String getCode()
		{
			return code;
		}

		/**
		 * @param code
		 * @param localized
		 */
		public BusinessCodesValuesData(String code, boolean localized)
		{
			this.code = code;
		}

	}

	/**
	 * Key of m_codesByField. candidate is always null, so equality and hash depend on the field
	 * name alone.
	 */
	private static class BusinessCodesValuesKey
	{
		/**
		 * Sets up logging for this class.
		 */
		private static final Logger	LOG			= LoggerFactory
														.getLogger(BusinessCodesValuesKey.class);

		private final String	candidate	= null;

		private final String	field;

		@Override
		public boolean equals(Object o)
		{
			if (o == null)
			{
				return false;
			}

			if ((this.candidate != null ? this.candidate
					.equals(((BusinessCodesValuesKey) o).candidate)
					: ((BusinessCodesValuesKey) o).candidate == null)
					&& (this.field != null ? this.field
							.equals(((BusinessCodesValuesKey) o).field)
							: ((BusinessCodesValuesKey) o).field == null))
			{
				return true;
			}

			return false;
		}

		/**
		 * @return the candidate
		 */
		public String getCandidate()
		{
			return candidate;
		}

		/**
		 * @return the field
		 */
		public String getField()
		{
			return field;
		}

		@Override
		public int hashCode()
		{
			// With candidate null this equals field.hashCode(), which matches equals.
			int result = 0;

			result = result
					+ (this.candidate != null ? this.candidate.hashCode() : 0);
			result = result + (this.field != null ? this.field.hashCode() : 0);
			return result;
		}

		/**
		 * @param field
		 */
		public BusinessCodesValuesKey(String field)
		{
			this.field = field;
		}
	}

	/**
	 * Sets up logging for this class.
	 */
	private static final Logger	LOG						= LoggerFactory
																.getLogger(BusinessCodesResourceProvider.class);

	/**
	 * The key is "<code id>_<name>" and the value is the code. These are Hashtable maps, so a null
	 * key or value throws NullPointerException on put.
	 */
	private static Map<String, String>	m_businessTypeCodeMatrixByName	= new Hashtable();

	/**
	 * Code id to its list of codes. getValues hands out these cached lists themselves, not copies.
	 */
	private static Map<String, List>	m_codesByType			= new Hashtable();

	/**
	 * Field name to its code prefix. The first mapping stored for a field name is kept.
	 */
	private static Map<BusinessCodesValuesKey, BusinessCodesValuesData>			m_codesByField			= new Hashtable();

	private static String				SOURCE					= "businesscode.init.source";

	private static String				SOURCE_FILE				= "file";

	private static String				SOURCE_DATABASE			= "database";

	/**
	 * Runs once per class load. It first loads XML and/or database codes, then registers the code
	 * fields of every available product.
	 */
	static
	{
		try
		{
			// The instance is discarded; only its side effects on the static maps matter. A
			// failure here is logged and initialization continues.
			new BusinessCodesResourceProvider();
		}
		catch (Exception e)
		{
			LOG.error("Unable to call the contructor.", e);
		}
		
		for (Enumeration enu = ProductFactory.getAvailableProducts(); enu
				.hasMoreElements();)
		{
			String productCode = "";
			String fieldName = "";
			
			// A failure for one product is logged and the loop moves on to the next product.
			try
			{
				productCode = (String) enu.nextElement();

				BulkObject transactionBulkObject = ProductFactory.newTransactionProduct(productCode);

				setCodesByField(transactionBulkObject);
				
				BulkObject masterBulkObject = ProductFactory.newMasterProduct(productCode);

				setCodesByField(masterBulkObject);
			}
			catch(Exception e)
			{
				LOG.error("Business Codes Values, Unable to initialized parameter type, product code="+productCode+", name"+fieldName, e);
			}
		}
	}

	/**
	 * @param code 
	 * @param value 
	 * @return True if the value is one of the values of the code
	 */
	public static boolean checkBusinessCode(String code, String value)
	{
		// An unknown code gives an empty list, so the result is false.
		return getValues(code).contains(value);
	}

	/**
	 * Check if the field has a non-empty code
	 * 
	 * @param name
	 * @return
	 */
	public static boolean containsKey(String name)
	{
		// False when the field is unmapped, or when its prefix is null or empty.
		if (!m_codesByField.containsKey(new BusinessCodesValuesKey(name))
				|| m_codesByField.get(new BusinessCodesValuesKey(name)).getCode() == null
				|| m_codesByField.get(new BusinessCodesValuesKey(name)).getCode().length() <= 0)
		{
			return false;
		}
		return true;
	}

	/**
	 * @param field
	 * @return The code associated to the field. It return null if nothing found.
	 */
	public static String getCode(String field)
	{
		if (!m_codesByField.containsKey(new BusinessCodesValuesKey(field)))
		{
			return null;
		}
		// Returns null both for an unmapped field and for a field mapped to a null prefix.
		return m_codesByField.get(new BusinessCodesValuesKey(field)).getCode();
	}

	/**
	 * Returns the matrix codes as a Node Set
	 * 
	 * @return the values as node set
	 */
	public static NodeSet getNodeValues()
	{
		// Builds <business_codes><code prefix=".."
		// field=".."><value>..</value></code>...</business_codes> and parses it into a DOM. Any
		// exception is logged with its stack trace, and null is returned.
		StringBuilder xmlString = new StringBuilder("<business_codes>");
		
		String code = "";
		String field = "";

		try
		{
			for (Iterator ite = m_codesByField.keySet().iterator(); ite
					.hasNext();)
			{
				BusinessCodesValuesKey key = (BusinessCodesValuesKey) ite.next();

				field = key.getField();
				code = m_codesByField.get(key).getCode();

				xmlString.append("<code prefix=\"");
				xmlString.append(SecurityUtils.encodeHTML(code));
				xmlString.append("\" field=\"");
				xmlString.append(SecurityUtils.encodeHTML(field));
				xmlString.append("\">");
				xmlString.append(getXMLValues(getValuesFromField(field)));
				xmlString.append("</code>");
			}
			xmlString.append("</business_codes>");
			return generateNodeSet(xmlString.toString());
		}
		catch (Exception e)
		{
			LOG.error("Unable to generate NodeSet, code="+code, e);
		}
		
		return null;
	}

	/**
	 * Gets the business type (0,1,2,3,4,5,6,7...) from the business code.
	 * 
	 * @param businessCode
	 *            The business code field.
	 * @return The business type
	 */
	public static String getValueOfBusinessCode(String businessCode)
	{
		if (m_businessTypeCodeMatrixByName.containsKey(businessCode))
		{
			// Example: after "C1_YES" has been mapped to "1", the key "C1_YES" returns "1".
			return m_businessTypeCodeMatrixByName.get(businessCode).toString();
		}
		else
		{
			return null;
		}
	}

	/**
	 * @param code
	 * @return The list of code associated to the code. It return an empty list if nothing found.
	 */
	public static List getValues(String code)
	{
		if (m_codesByType.containsKey(code))
		{
			return m_codesByType.get(code);
		}
		// Unknown codes get a new empty list that is not cached.
		return new ArrayList();
	}

	/**
	 * @param name
	 * @return The list of code associated to the field. It return an empty list if nothing found.
	 */
	public static List getValuesFromField(String name)
	{
		String code = getCode(name);
		if (code == null)
		{
			return new ArrayList();
		}

		return getValues(code);
	}

	/**
	 * Reads every gtp_code_data row. Codes are appended to existing lists, so in file mode
	 * database rows add to the XML codes. A later row with the same id and short_desc overwrites
	 * the name matrix entry. An exception stops the loop and keeps the rows already read.
	 * Resources are closed in finally.
	 */
	private static void accessDB()
	{
		Connection con = null;
		Statement stmt = null;
		StringBuilder query = new StringBuilder();
		ResultSet rset = null;

		String code_id = "";
		String code_val = "";
		String shortDesc = "";

		try
		{
			con = PoolBrokerService.getConnection();

			stmt = con.createStatement();

			query.append("Select code_id, code_val, short_desc");
			query.append(" from gtp_code_data");
			
			rset = stmt.executeQuery(query.toString());

			while (rset.next())
			{
				code_id = rset.getString(1);
				code_val = rset.getString(2);
				shortDesc = rset.getString(3);
				List listCodeVal = new ArrayList();
				if (m_codesByType.containsKey(code_id))
				{
					listCodeVal = m_codesByType.get(code_id);
				}
				listCodeVal.add(code_val);
				m_codesByType.put(code_id, listCodeVal);
				if (shortDesc != null)
				{
					String keyName = code_id + "_" + shortDesc;
					m_businessTypeCodeMatrixByName.put(keyName, code_val);
				}
			}

		}
		catch (Exception e)
		{
			LOG.error("Unable to access database.", e);
		}
		finally
		{
			Utils.closeResources(con, stmt, rset);
		}
	}

	/**
	 * Turns the xml string in the corresponding Node Set
	 * 
	 * @param xmlString
	 * @return
	 * @throws Exception
	 */
	private static NodeSet generateNodeSet(String xmlString) throws Exception
	{
		Document doc = DocumentBuilderFactory.newInstance()
				.newDocumentBuilder()
				.parse(new InputSource(new StringReader(xmlString)));

		Node nod = doc.getDocumentElement();

		// The set holds only the document's root element.
		return new NodeSet(nod);
	}

	/**
	 * Generates the xml string for the given list
	 * 
	 * @param values
	 * @return the xml string list
	 */
	private static StringBuilder getXMLValues(List values)
	{

		StringBuilder xmlString = new StringBuilder();

		// A null list gives an empty builder.
		if (values != null)
		{
			for (Iterator ite = values.iterator(); ite.hasNext();)
			{
				xmlString.append("<value>").append(SecurityUtils.encodeHTML((String) ite.next())).append("</value>");
			}
			return xmlString;

		}
		return xmlString;
	}

	/**
	 * @param bulkObject
	 * @throws NoSuchMethodException
	 * @throws InvocationTargetException
	 * @throws IllegalAccessException
	 */
	private static void setCodesByField(BulkObject bulkObject) throws NoSuchMethodException,
			InvocationTargetException, IllegalAccessException
	{
		// Each field of type CodeField is read through its public getter, whose name is "get" plus
		// the field name with its first letter upper-cased. Example: "prodCode" becomes
		// "getProdCode".
		String fieldName = "";
		
		Field[] fields = BulkFields.getAllfields(bulkObject);
				
		for (int idx = 0; idx < fields.length; ++idx)
		{
			Field field = fields[idx];
			
			if (CodeField.class.equals(field.getType()))
			{
				fieldName = field.getName();
				
				// getMethod finds public methods only, inherited ones included. A missing getter
				// throws NoSuchMethodException to the caller.
				Method getter = bulkObject.getClass().getMethod(new StringBuilder("get").append(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1)).toString());

				// A null getter result makes getPrefix throw NullPointerException, which
				// propagates to the caller.
				CodeField fieldInst = (CodeField) getter.invoke(bulkObject);
				
				BusinessCodesValuesKey key = new BusinessCodesValuesKey(fieldName);
				// Only unmapped field names are added, so the first product seen wins for a field
				// name shared by several products.
				if(!m_codesByField.containsKey(key))
				{
					BusinessCodesValuesData data = new BusinessCodesValuesData(fieldInst.getPrefix(), true);
					m_codesByField.put(key, data);
				}
			}
		}
	}
	
	/**
	 * Fill in m_codesByField attribute with the code fields of the given object not yet mapped
	 */
	public static void setCodesByFieldForOtherProducts(BulkObject bulkObject) throws NoSuchMethodException,
			InvocationTargetException, IllegalAccessException
	{
		String fieldName = "";
		
		Field[] fields = BulkFields.getAllfields(bulkObject);
				
		for (int idx = 0; idx < fields.length; ++idx)
		{
			Field field = fields[idx];
			
			if (CodeField.class.equals(field.getType()))
			{
				fieldName = field.getName();
				
				Method getter = bulkObject.getClass().getMethod(new StringBuilder("get").append(fieldName.substring(0, 1).toUpperCase()).append(fieldName.substring(1)).toString());

				CodeField fieldInst = (CodeField) getter.invoke(bulkObject);
				
				BusinessCodesValuesKey key = new BusinessCodesValuesKey(fieldName);
				if(!m_codesByField.containsKey(key))
				{
					BusinessCodesValuesData data = new BusinessCodesValuesData(fieldInst.getPrefix(), true);
					m_codesByField.put(key, data);
				}

			}
		}
		
	}

	/**
	 * Default constructor. It loads the resources from an XML file or a database depending on the
	 * JetSpeed.properties setting.
	 *
	 * @throws Exception
	 */

	public BusinessCodesResourceProvider() throws Exception
	{
		// Defaults to "file". Any value other than "database" takes the XML-then-database path.
		String source = JetspeedResources.getString(
				BusinessCodesResourceProvider.SOURCE,
				BusinessCodesResourceProvider.SOURCE_FILE);

		// If we need to read from the database to get the
		// the codes
		if (source.equals(BusinessCodesResourceProvider.SOURCE_DATABASE))
		{
			// Database mode skips the XML file entirely.
			BusinessCodesResourceProvider.accessDB();
		}
		else
		{
			// we read business codes from XML first
			BusinessCodesResourceProviderHandler handler = new BusinessCodesResourceProviderHandler();
			// XML errors are swallowed inside process, so the database load still runs. A failure
			// to build the parser throws before the database is read.
			handler.process();
			// Then we read/add business codes from the database
			BusinessCodesResourceProvider.accessDB();
		}
	}

}
