package com.oblatro.portal.common.binder;

import com.oblatro.portal.common.tracer.GTPException;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds the binding map (request parameters set to screen descriptor) out of
 * a binding configuration file, using a SAX parser.
 *
 * Each binding is an outer "action" node holding the screen descriptor nodes and
 * the request parameter nodes; a nested "action" node gives the value of the
 * "action" request parameter.
 */
public class BindingHandler extends DefaultHandler
{
    /** Logger */
    private static final Logger LOG = LoggerFactory.getLogger(BindingHandler.class);
    
	/**
	 * this SAXParser is reused for every parse
	 */
	private static SAXParser bindingParser = null;

	/**
	 * Binding Map
	 */
	private static HashMap bindingMap = null;

	/**
	 * Module's scope if exist (and it should)
	 */
	private static String moduleScope = null;

	/**
	 * Module's domain if exist (and it should)
	 */
	private static String moduleDomain = null;
	
	/**
	 * Variables used at the docuemnt level
	 */
	private Vector methodParameters = null;
	private Vector bindingParameters = null;
	private Vector staticParameters = null;
	private Hashtable staticParametersValues = null;

	/**
	 * Current string to be processed
	 */
	private StringBuilder currentString = null;

	/**
	 * Current method name
	 */
	private String currentMenuClassMethod = null;

	/**
	 * The currently being processed info
	 */
	private GTPScreenDescriptor currentGTPscreenDescriptor = null;
	private RequestParametersSet currentParametersSet = null;
	/**
	 * Every descriptor gets this fixed class as its first class, paired with the method given to
	 * processBinding.
	 */
	private static final String currentMenuClassName = "MenuBuilder";

	/**
	 * True while inside an outer action node and outside its nested one
	 */
	private boolean isRootActionNode;

	/**
	 * The parser, the binding map and the module scope and domain are static, so each new handler
	 * and each parse replace what all instances see.
	 */
	public BindingHandler() throws SAXException, ParserConfigurationException
	{
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(true);
		bindingParser = factory.newSAXParser();
	}
	

	public void characters(char ch[], int start, int length)
	throws SAXException
	{
		// The parser may deliver one text node in several calls, so the text is accumulated. It is
		// cleared at every start tag, so an end tag sees only the text after the last child start.
		currentString.append (ch, start, length);
	}

	public void endDocument ()
	throws SAXException
	{
	}

	public void endElement (String uri, String localName, String rawName)
	throws SAXException
	{
		try
		{
			if ("methodParam".equals(rawName))
			{
				methodParameters.add(currentString.toString());
			}
			else if ("bindingParam".equals(rawName))
			{
				bindingParameters.add(currentString.toString());
			}
			else if ("staticParam".equals(rawName))
			{
				staticParameters.add(currentString.toString());
			}
			else if ("actionCode".equals(rawName))
			{
				currentGTPscreenDescriptor.setActionCode(this.currentString.toString());
			}
			else if ("bookmarkable".equals(rawName))
			{
				// new Boolean(text) is true only for "true" in any case; any other text, empty
				// text included, gives false.
				currentGTPscreenDescriptor.setBookmarkable(new Boolean(this.currentString.toString()));
			}
			else if ("favourite".equals(rawName))
			{
				// the pages whose visits the most visited pages widget counts (GTPRootPortlet)
				currentGTPscreenDescriptor.setfavourite(new Boolean(this.currentString.toString()));
			}
			else if("checkContextActivated".equals(rawName))
			{
				currentGTPscreenDescriptor.setCheckContextActivated(new Boolean(this.currentString.toString()));
			}
			else if ("psml".equals(rawName))
			{
				currentGTPscreenDescriptor.setPsml(currentString.toString());
			}
			else if ("method".equals(rawName))
			{
				currentGTPscreenDescriptor.setSecondMethodName(currentString.toString());
			}
			else if ("class".equals(rawName))
			{
				currentGTPscreenDescriptor.setSecondClassName(currentString.toString());
			}
			else if ("permission".equals(rawName))
			{
				currentGTPscreenDescriptor.setPermissionId(currentString.toString());
			}
			else if ("action".equals(rawName))
			{
				// binding is over. Fill and insert into the bindingMap if necessary
				if(isRootActionNode == true)
				{
					// The outer action node is closing: the descriptor is completed and keyed by
					// the parameter set built from its children.
					this.currentGTPscreenDescriptor.setFirstMethodName(this.currentMenuClassMethod);
					this.currentGTPscreenDescriptor.setFirstClassName(currentMenuClassName);
					this.currentGTPscreenDescriptor.setStaticParams(staticParametersValues);
					// is there already a map for that parameter set ?
					if (!bindingMap.containsKey(this.currentParametersSet))
					{
						bindingMap.put(this.currentParametersSet, this.currentGTPscreenDescriptor);
						if(LOG.isDebugEnabled())
						{
							LOG.debug("Map: "+this.currentParametersSet);
						}
					}
					else
					{
						if(LOG.isDebugEnabled())
						{
							LOG.debug("Didn't map: "+this.currentParametersSet);
						}
					}
				}
				else
				{
					// The nested action node is closing: its text becomes the "action" request
					// parameter.
					if ("-".equals(currentString.toString()))
					{
						this.currentParametersSet.add(new RequestParameter(rawName, "-"));
					}
					else if ("%".equals(currentString.toString()))
					{
						this.currentParametersSet.add(new RequestParameter(rawName, "%"));
					}
					else
					{
						this.currentParametersSet.add(new RequestParameter(rawName, currentString.toString()));
					}
				}
				// Start and end both flip the flag, so it is true between the outer start and the
				// nested start, and again between the nested end and the outer end.
				isRootActionNode = !isRootActionNode;
			}
			else if ("name".equals(rawName) || "module".equals(rawName))
			{
				// name and module nodes carry no request parameter
			}
			else
			{
				// is this a static parameter ?
				if(!staticParameters.contains(rawName))
				{
					// add this parameter to the current parameters set
					if ("-".equals(currentString.toString()))
					{
						this.currentParametersSet.add(new RequestParameter(rawName, "-"));
					}
					else if ("%".equals(currentString.toString()))
					{
						this.currentParametersSet.add(new RequestParameter(rawName, "%"));
					}
					else
					{
						this.currentParametersSet.add(new RequestParameter(rawName, currentString.toString()));
					}
				}
				else
				{
					this.staticParametersValues.put(rawName, currentString.toString());
				}
			}
		}
		catch (Exception e)
		{
			// Any failure, including a null current descriptor or set outside an action node,
			// aborts the parse as a SAXException.
			throw new SAXException(e);
		}
	}

	public void endPrefixMapping(String arg0)
	throws SAXException
	{
	}

	/**
	 * The shared static map, replaced by the next parse in any instance.
	 */
	public HashMap getBindingMap()
	{
		return BindingHandler.bindingMap;
	}

	public List getBindingParam()
	{
		return this.bindingParameters;
	}

	public List getMethodParam()
	{
		return this.methodParameters;
	}

	public String getModuleDomain()
	{
		return BindingHandler.moduleDomain;
	}

	public String getModuleScope()
	{
		return BindingHandler.moduleScope;
	}


	public void ignorableWhitespace(char[] ch, int start, int length)
	throws SAXException
	{
	}

	/**
	 * All that is needed to do the xml binding configuration
	 * @param menuPortletMethod String the MenuBuilder method to be invoked
	 * @param currentModule URL of the binding configuration to parse
	 * @throws SAXException
	 * @throws IOException
	 */
	public void processBinding (String menuPortletMethod, URL currentModule)
	throws SAXException, IOException
	{
		// The parameter vectors are reset on each call, so they hold only the last document's
		// entries; the binding map is reset in startDocument.
		this.currentMenuClassMethod = menuPortletMethod;
		// initialize global config Vectors
		methodParameters = new Vector();
		bindingParameters = new Vector();
		staticParameters = new Vector();
		// load binding config
		if(LOG.isDebugEnabled())
		{
			LOG.debug("Trying to load: " + currentModule.getFile());
		}
		try (InputStream moduleStream = currentModule.openStream())
		{
			bindingParser.parse(new InputSource(moduleStream), this);
		}
	}

	public void processingInstruction(String arg0, String arg1)
	throws SAXException
	{
	}

	public void setDocumentLocator(Locator arg0)
	{
	}

	public void skippedEntity(String arg0)
	throws SAXException
	{
	}


	public void startDocument ()
	throws SAXException
	{
		bindingMap = new HashMap();
		isRootActionNode = false;
		currentString = new StringBuilder();
	}

	public void startElement (String uri, String localName,
			String rawName, Attributes attributes)
	throws SAXException
	{
		this.currentString.setLength(0);
		if ("action".equals(rawName))
		{
			if(this.isRootActionNode == false)
			{
				// Creating the necessary objects for that binding if necessary (i.e. we
				// are not starting a new root action node
				this.currentParametersSet = new RequestParametersSet();
				this.currentGTPscreenDescriptor = new GTPScreenDescriptor();
				this.staticParametersValues = new Hashtable();
			}
			this.isRootActionNode = !(this.isRootActionNode);
		}
		else if ("module".equals(rawName))
		{
			try
			{
				// Each value is null when the attribute is absent.
				BindingHandler.moduleScope = attributes.getValue("scope");
				BindingHandler.moduleDomain = attributes.getValue("domain");
			}
			catch(Exception e)
			{
				new GTPException(null, "File manipulation error in configHandler", e);
				throw new SAXException("File manipulation error in configHandler", e);
			}
		}
	}

	public void startPrefixMapping(String arg0, String arg1)
	throws SAXException
	{
	}
}
