package com.oblatro.portal.systemfeatures.common;

import com.oblatro.portal.common.bulk.field.AmountField;
import com.oblatro.portal.common.bulk.field.CurrencyField;
import com.oblatro.portal.common.bulk.field.StringField;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.security.GTPGroup;
import com.oblatro.portal.security.GTPRole;
import com.oblatro.portal.security.GTPSecurity;
import com.oblatro.portal.security.util.GTPAccessControlList;
import com.oblatro.portal.security.util.GTPRoleSet;

import java.io.IOException;
import java.io.StringReader;
import java.math.BigDecimal;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.apache.turbine.util.RunData;
import org.apache.turbine.util.security.DataBackendException;
import org.apache.turbine.util.security.UnknownEntityException;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that builds one SubscriptionPackage and a set of roles from a document. The parser
 * is made once per instance. Per-document state is reset in startDocument and
 * processNewSubscriptionPackage.
 */
public class SubscriptionPackageHandler extends DefaultHandler
{
	protected SAXParser saxParser;
	protected SubscriptionPackage subscriptionPackage;
	boolean isElement;
	protected StringBuilder element;
	protected RunData runData;
	protected Set subscriptionPackageSet = new HashSet();//Set of SubscriptionPackage
	protected SubscriptionPackageProducts subscriptionPackageProducts;

	/** GTPRole holder of the role being read */
	private GTPRole role;

	/** Name of the role being read from the doc */
	private String rolename;

	/** Set of role(s) read from doc. */
	private GTPRoleSet gtpRoleSet;


	/** to check whether the element just read is role or not */
	private boolean isRole;

	/** ACL which holds this rootgroup -- global
	 */
	private GTPAccessControlList accessControlList;

	/** Used to send back data with the XML response */
	protected String returnComments;

	/**
	 * Constructor for the Role Handler
	 * @throws GTPException If creating the parser or setting the feature
	 * fails.
	 */
	public SubscriptionPackageHandler() throws GTPException
	{
		try
		{
			//Create handler for SAX2 parser documents
			SAXParserFactory factory = SAXParserFactory.newInstance();
			// Namespace awareness affects which name arrives as rawName; the checks below compare
			// rawName only.
			factory.setNamespaceAware(true);
			// Do not resolve external entities or DTDs
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
			saxParser = factory.newSAXParser();
		}
		catch (SAXException se)
		{
			String error = "Role Handler";
			throw new GTPException(null, error, se);
		}
		catch (ParserConfigurationException se)
		{
			String error = "Role Handler";
			throw new GTPException(null, error, se);
		}
	}


	//Overriding DefaultHandler methods

	/** method called for processing the characters in Document read. */
	public void characters(char[] ch, int start, int len)
	throws SAXException
	{
		// Each start tag clears the buffer and each end tag stops collection. An element's value
		// is therefore right only when it holds text and no child elements.
		if (isElement)
		{
			// SAX may deliver one text node in several chunks, so chunks are appended rather than
			// assigned.
			element.append(new String(ch, start, len));
		}
	}



	/** this method is called when the parsing of the given xml document
	 *  is done. */
	public void endDocument()
	throws SAXException
	{
	}

	/**
	 *  a callback method of SAX2 implementation which is called at the end
	 *  of each element, and stores the text of the element into the matching
	 *  field based on the qname of the element
	 */
	public void endElement(String uri, String localName, String rawName)
	throws SAXException
	{

		isElement = false;

		if ("subscription_code".equals(rawName))
		{
			subscriptionPackage.setSubscription_code(new StringField(element.toString()));						
		}
		else if ("subscription_description".equals(rawName))
		{
			subscriptionPackage.setSubscription_description(new StringField(element.toString()));
		}
		else if ("charging_cur_code".equals(rawName))
		{
			subscriptionPackage.setCharging_cur_code(new CurrencyField(element.toString()));
		}
		else if ("charging_amt".equals(rawName))
		{
			// The amount is tied to its currency by field name, matching the SubscriptionPackage
			// constructor.
			AmountField standardChargeAmountField = new AmountField("charging_cur_code");
			// BigDecimal throws NumberFormatException on empty or non-numeric text. That is not a
			// SAXException, so it is rethrown as one here for processNewSubscriptionPackage to
			// wrap.
			try
			{
				standardChargeAmountField.setValue(new BigDecimal(element.toString()));
			}
			catch (NumberFormatException e)
			{
				throw new SAXException("Invalid charging amount: " + e.getMessage());
			}
			subscriptionPackage.setStandard_charge(standardChargeAmountField);
		}
		else if ("local_tax".equals(rawName))
		{
			subscriptionPackage.setLocal_tax(new StringField(element.toString()));
		}
		else if ("lastMaintenanceUserName".equals(rawName))
		{
			subscriptionPackage.setLastMaintenanceUserName(element.toString());
		}
		
		else if ("return_comments".equals(rawName))
		{
			if (element != null)
			{
				returnComments = element.toString();
			}
		}

		else if (isRole() && "name".equals(rawName)) 
		{
			setRolename(element.toString());
		}

		// when role close tag is encountered look up the ROLE and add it to the role set.
		else if ("role".equals(rawName)) 
		{
			// Clears the inside-role flag first, so a later name element outside a role is not
			// taken as a role name.
			setRole(false);
			try 
			{
				// The role is looked up by the role element's own collected text. Any lookup
				// failure aborts the whole parse.
				setRole(GTPSecurity.getRole(element.toString()));
			} 
			catch (Exception e) 
			{
				throw new SAXException("Unknown role "+getRolename()+" found in CustomerPermissionsHandler : "+e.getMessage());
			}
			// The role set exists only once processNewSubscriptionPackage has created it, so the
			// handler must be driven through that method.
			getGtpRoleSet().add(getRole());
		}
	}

	public void endPrefixMapping(String arg0)
	throws SAXException
	{
	}

	/**
	 * returns the ACL instance created by the parser.
	 * @return GTPAccessControlList
	 */
	public GTPAccessControlList getAccessControlList()
	{
		return accessControlList;
	}

	/** returns the roleSet read from the Xml document */
	public GTPRoleSet getGtpRoleSet()
	{
		return gtpRoleSet;
	}
	
	

	public String getReturnComments()
	{
		return returnComments;
	}



	/** returns the role which is under creation */
	public GTPRole getRole()
	{
		return role;
	}
	/** returns the name of the latest read rolename */
	public String getRolename()
	{
		return rolename;
	}
	
	public SubscriptionPackage getSubscriptionPackage()
	{
		return subscriptionPackage;
	}



	public Set getSubscriptionPackageSet()
	{
		return subscriptionPackageSet;
	}



	/** method called for processing the ignorable whitespace present in Document read. */
	public void ignorableWhitespace(char[] arg0, int arg1, int arg2) throws SAXException
	{
	}

	/** @return true, if an role is encountered, otherwise false.*/
	public boolean isRole()
	{
		return isRole;
	}

	/** a callback method of SAX2 implementation which is called when the 
	 *  parser encounters the processing instruction which is embeded to the
	 *  XML document under processing. */
	public void processingInstruction(String arg0, String arg1)
	throws SAXException
	{
	}

	/**
	 * Processes a new subscription package corresponding to the XML document
	 * and builds the ACL of the roles read for the global group
	 * @param xmlDocument the XML document to parse
	 * @param data the RunData
	 */
	public void processNewSubscriptionPackage(String xmlDocument, RunData data) throws GTPException
	{
		try
		{
			// A fresh role set on each call keeps roles of an earlier document from carrying over.
			setGtpRoleSet(new GTPRoleSet());
			runData = data;
		
			InputSource input = new InputSource(new StringReader(xmlDocument));
			// Parsing runs before the group lookup, so a malformed document fails without touching
			// the security service.
			saxParser.parse(input,this);
		

			// Every role read is granted under the global group only.
			GTPGroup group = GTPSecurity.getGroup("global");
			Hashtable roles = new Hashtable();
			roles.put(group,getGtpRoleSet());
			accessControlList = GTPSecurity.getAclInstance(roles,null);
		}
		catch (IOException ioe)
		{
			String error = "Process New role";
			throw new GTPException(data, error, ioe);
		}
		catch (SAXException se)
		{
			String error = "Process New role";
			throw new GTPException(data, error, se);
		}
		catch (DataBackendException e)
		{
			String error = "Process New role";
			throw new GTPException(data, error, e);
		}
		catch (UnknownEntityException e)
		{
			String error = "Process New role";
			throw new GTPException(data, error, e);
		}

	}

	///////////////////////////// GETTERS AND SETTERS ////////////////////////////

	/** sets the <code>accessControlList</code>. */
	public void setAccessControlList(GTPAccessControlList accessControlList)
	{
		this.accessControlList = accessControlList;
	}

	/** a callback method of SAX2 implementation which receives the locator
	 *  of the document under parsing. */
	public void setDocumentLocator(Locator arg0)
	{
	}

	/** sets the <code>roleSet</code>
	 * @param roleSet
	 */
	public void setGtpRoleSet(GTPRoleSet roleSet)
	{
		gtpRoleSet = roleSet;
	}
	
	

	public void setReturnComments(String returnComments)
	{
		this.returnComments = returnComments;
	}



	/** sets the <code>isRole</code>
	 * @param role
	 */
	public void setRole(boolean role)
	{
		isRole = role;
	}

	/** sets the role instance
	 * @param role
	 */
	public void setRole(GTPRole role)
	{
		this.role = role;
	}

	/** sets the rolename instance.
	 * @param rolename
	 */
	public void setRolename(String rolename)
	{
		this.rolename = rolename;
	}
	
	

	public void setSubscriptionPackage(SubscriptionPackage subscriptionPackage)
	{
		this.subscriptionPackage = subscriptionPackage;
	}



	public void setSubscriptionPackageSet(Set subscriptionPackageSet)
	{
		this.subscriptionPackageSet = subscriptionPackageSet;
	}



	/** callback when SAX skips an entity.**/
	public void skippedEntity(String arg0) throws SAXException
	{

	}

	/** callback when SAX encounters the beginning of an XML document */
	public void startDocument()
	throws SAXException 
	{
		// A new package per document. The previous one is lost unless the caller has already taken
		// it through getSubscriptionPackage.
		isElement = true;
		element = new StringBuilder();
		subscriptionPackage = new SubscriptionPackage();
	}

	/** 
	 * a callback method of SAX2 implementation which is called when the 
	 * Parser encounters the beginning element of the XML document under 
	 * processing. 
	 */
	public void startElement(String uri, String localName, String rawName, Attributes atts) 
	throws SAXException 
	{
		isElement = true;
		// The buffer holds only text seen since this element's own opening tag.
		element = new StringBuilder();

		// when the role open tag is encountered start a new role and setRole to true.
		if ("role".equals(rawName)) 
		{
			setRole(true);
			// Resets the name so that a role with no name element does not inherit the previous
			// role's name.
			setRolename("");
		}
	}

	public void startPrefixMapping(String arg0, String arg1)
	throws SAXException
	{
	}
	
}
