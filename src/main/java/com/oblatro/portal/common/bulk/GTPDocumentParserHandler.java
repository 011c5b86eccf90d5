package com.oblatro.portal.common.bulk;

import com.oblatro.portal.common.bulk.field.BulkField;
import com.oblatro.portal.common.bulk.field.BulkFieldFactory;
import com.oblatro.portal.common.tracer.GTPException;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Builds bulk objects from the SAX events of a bulk document, that is the output of a save
 * stylesheet.
 * <p>
 * In such a document, an element whose name is the fully qualified name of a class starts a new
 * instance of that class (built with its no-argument constructor). Inside it, an element named
 * after a bulk field of the object sets the value of that field, and an
 * <code>&lt;additional_field name="..." type="..." scope="..."&gt;</code> element adds an object
 * data field. A <code>currency</code> attribute is passed to the field as its custom attribute.
 * Other elements (the document root, wrappers) are not objects and are passed through.
 * </p>
 * <p>
 * The objects are collected in a map keyed by class name, each value being the list of the
 * instances of that class in document order. An object nested in a {@link BulkObjectHolder} is
 * given to that holder (through {@link BulkObjectHolder#fillFileWith(Map)} when the holder ends)
 * instead of going to the map.
 * </p>
 */
public class GTPDocumentParserHandler extends DefaultHandler
{
    private static final Logger LOG = LoggerFactory.getLogger(GTPDocumentParserHandler.class);

    /**
     * An object being built, with the objects nested in it when it is a holder.
     */
    private static final class ObjectFrame
    {
        /** Element name that opened the object. */
        private final String elementName;

        /** The object, null when the element is skipped (ignored master). */
        private final Object object;

        /** Objects nested in this one, by class name. */
        private final Map<String, Object> children = new LinkedHashMap<String, Object>();

        private ObjectFrame(String elementName, Object object)
        {
            this.elementName = elementName;
            this.object = object;
        }
    }

    /** Language of the values (amounts, dates) in the document. */
    private final String language;

    /** When true, the master objects of the document are not built. */
    private final boolean ignoreMaster;

    /** The objects built, by class name. */
    private Map<String, Object> bulkObjects = new LinkedHashMap<String, Object>();

    /** The objects being built, innermost first. */
    private final LinkedList<ObjectFrame> frames = new LinkedList<ObjectFrame>();

    /** Name of the field element being read, null outside a field. */
    private String fieldName;

    /** Attributes of the field element being read. */
    private String fieldAttrName;
    private String fieldAttrType;
    private String fieldAttrScope;
    private String fieldAttrCurrency;

    /** Text of the field element being read. */
    private final StringBuilder text = new StringBuilder();

    /**
     * Creates a handler building all the objects of the document.
     *
     * @param language the language of the values in the document
     */
    public GTPDocumentParserHandler(String language)
    {
        this(language, false);
    }

    /**
     * Creates a handler.
     *
     * @param language the language of the values in the document
     * @param ignoreMaster true to leave out the master objects (classes whose name starts with
     *            "Master"), for documents that hold both the master and the transaction
     */
    public GTPDocumentParserHandler(String language, boolean ignoreMaster)
    {
        super();
        this.language = language;
        this.ignoreMaster = ignoreMaster;
    }

    /**
     * Returns the objects built from the document.
     *
     * @return a map of class name to the list (ArrayList) of the instances of that class
     */
    public Map<String, Object> getBulkObjects()
    {
        return bulkObjects;
    }

    /**
     * @see org.xml.sax.ContentHandler#startDocument()
     */
    @Override
    public void startDocument() throws SAXException
    {
        bulkObjects = new LinkedHashMap<String, Object>();
        frames.clear();
        fieldName = null;
        text.setLength(0);
    }

    /**
     * @see org.xml.sax.ContentHandler#endDocument()
     */
    @Override
    public void endDocument() throws SAXException
    {
        if (!frames.isEmpty())
        {
            LOG.warn("Bulk document ended with " + frames.size() + " object(s) still open.");
            frames.clear();
        }
    }

    /**
     * @see org.xml.sax.ContentHandler#startElement(java.lang.String, java.lang.String,
     *      java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException
    {
        final String name = elementName(localName, qName);
        final Class<?> objectClass = findClass(name);
        if (objectClass != null)
        {
            // A new object starts; an unfinished field of the enclosing object is dropped.
            fieldName = null;
            Object object = null;
            if (ignoreMaster && objectClass.getSimpleName().startsWith("Master"))
            {
                LOG.debug("Master object ignored: " + name);
            }
            else if (!isSkipping())
            {
                object = newInstance(objectClass);
            }
            frames.addFirst(new ObjectFrame(name, object));
            return;
        }
        if (!frames.isEmpty())
        {
            // Only the text of the innermost element is kept.
            fieldName = name;
            fieldAttrName = attributes.getValue(BulkFieldFactory.XML_NAME_KEY);
            fieldAttrType = attributes.getValue(BulkFieldFactory.XML_TYPE_KEY);
            fieldAttrScope = attributes.getValue(BulkFieldFactory.XML_SCOPE_KEY);
            fieldAttrCurrency = attributes.getValue(BulkFieldFactory.XML_CURRENCY_KEY);
            text.setLength(0);
        }
    }

    /**
     * @see org.xml.sax.ContentHandler#characters(char[], int, int)
     */
    @Override
    public void characters(char[] ch, int start, int length) throws SAXException
    {
        if (fieldName != null)
        {
            text.append(ch, start, length);
        }
    }

    /**
     * @see org.xml.sax.ContentHandler#endElement(java.lang.String, java.lang.String,
     *      java.lang.String)
     */
    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException
    {
        final String name = elementName(localName, qName);
        if (frames.isEmpty())
        {
            return;
        }
        final ObjectFrame frame = frames.getFirst();
        if (name.equals(frame.elementName) && (fieldName == null || !fieldName.equals(name)))
        {
            frames.removeFirst();
            endObject(frame);
            return;
        }
        if (fieldName != null && fieldName.equals(name))
        {
            try
            {
                setField(frame.object, name, text.toString());
            }
            catch (RuntimeException e)
            {
                // InvalidDataException and the like reach the parser as the cause of a
                // SAXException.
                throw new SAXException(e);
            }
            fieldName = null;
            text.setLength(0);
        }
    }

    /**
     * Ends an object: a holder receives its nested objects, then the object goes to the enclosing
     * holder or to the result map.
     *
     * @param frame the object that ends
     * @throws SAXException if a holder rejects its nested objects
     */
    private void endObject(ObjectFrame frame) throws SAXException
    {
        if (frame.object == null)
        {
            return;
        }
        if (frame.object instanceof BulkObjectHolder && !frame.children.isEmpty())
        {
            try
            {
                ((BulkObjectHolder) frame.object).fillFileWith(frame.children);
            }
            catch (GTPException e)
            {
                throw new SAXException(e);
            }
        }
        Map<String, Object> target = bulkObjects;
        for (ObjectFrame parent : frames)
        {
            if (parent.object instanceof BulkObjectHolder)
            {
                target = parent.children;
                break;
            }
        }
        addObject(target, frame.object);
    }

    /**
     * Adds an object to the list of its class in the given map.
     */
    @SuppressWarnings("unchecked")
    private static void addObject(Map<String, Object> target, Object object)
    {
        final String key = object.getClass().getName();
        List<Object> list = (List<Object>) target.get(key);
        if (list == null)
        {
            list = new ArrayList<Object>();
            target.put(key, list);
        }
        list.add(object);
    }

    /**
     * Sets a field of the object being built from the text of its element.
     *
     * @param object the object being built (may be null when skipped)
     * @param name the element name
     * @param value the text of the element
     */
    private void setField(Object object, String name, String value)
    {
        if (!(object instanceof BulkObject))
        {
            if (object != null && !setProperty(object, name, value))
            {
                LOG.debug("Element " + name + " ignored for " + object.getClass().getName());
            }
            return;
        }
        final BulkObject bulkObject = (BulkObject) object;
        if (BulkFieldFactory.XML_ADDITIONAL_FIELD_KEY.equals(name))
        {
            setAdditionalField(bulkObject, value);
            return;
        }
        final BulkField field = bulkObject.getBulkField(name);
        if (field == null)
        {
            LOG.debug("No field " + name + " in " + object.getClass().getName());
            return;
        }
        // An empty element leaves the field as it is.
        if (value.length() == 0)
        {
            return;
        }
        setValue(field, value);
    }

    /**
     * Sets a property of an object that is no bulk object (e.g. CodeData) through its
     * <code>set&lt;Name&gt;(String)</code> method; false when it has none.
     */
    private static boolean setProperty(Object object, String name, String value)
    {
        final java.lang.reflect.Method setter;
        try
        {
            setter = object.getClass().getMethod(
                    "set" + Character.toUpperCase(name.charAt(0)) + name.substring(1), String.class);
        }
        catch (NoSuchMethodException e)
        {
            return false;
        }
        try
        {
            setter.invoke(object, value);
        }
        catch (ReflectiveOperationException e)
        {
            throw new IllegalArgumentException("Cannot set " + name + " of " + object.getClass().getName(), e);
        }
        return true;
    }

    /**
     * Adds an object data field to the object being built.
     */
    private void setAdditionalField(BulkObject bulkObject, String value)
    {
        if (fieldAttrName == null || fieldAttrType == null)
        {
            LOG.warn("Additional field without name or type ignored in "
                    + bulkObject.getClass().getName());
            return;
        }
        final BulkField field = BulkFieldFactory.newAdditionalField(fieldAttrType);
        if (field == null)
        {
            LOG.warn("Additional field " + fieldAttrName + " of unknown type " + fieldAttrType
                    + " ignored in " + bulkObject.getClass().getName());
            return;
        }
        field.setName(fieldAttrName);
        field.setOwner(bulkObject);
        if (BulkFieldFactory.SCOPE_TNX_XML.equals(fieldAttrScope))
        {
            field.setTransactionOnly(true);
        }
        else if (BulkFieldFactory.SCOPE_NONE_XML.equals(fieldAttrScope))
        {
            field.setTemp(true);
        }
        if (value.length() != 0)
        {
            setValue(field, value);
        }
        bulkObject.getObjectData().addField(fieldAttrName, field);
    }

    /**
     * Sets the value of a field, with the currency attribute as custom attribute when given.
     */
    private void setValue(BulkField field, String value)
    {
        if (fieldAttrCurrency != null)
        {
            field.setValue(value, fieldAttrCurrency, language);
        }
        else
        {
            field.setValue(value, language);
        }
    }

    /**
     * @return true when the innermost open object is skipped
     */
    private boolean isSkipping()
    {
        return !frames.isEmpty() && frames.getFirst().object == null;
    }

    /**
     * Builds an instance of an object class.
     *
     * @throws SAXException if the class cannot be instantiated
     */
    private static Object newInstance(Class<?> objectClass) throws SAXException
    {
        try
        {
            return objectClass.newInstance();
        }
        catch (Exception e)
        {
            throw new SAXException("Unable to build object " + objectClass.getName(), e);
        }
    }

    /**
     * Returns the class named by an element, or null when the element does not name a class.
     */
    private static Class<?> findClass(String name)
    {
        // Field and wrapper element names never contain a dot.
        if (name.indexOf('.') == -1)
        {
            return null;
        }
        try
        {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null)
            {
                loader = GTPDocumentParserHandler.class.getClassLoader();
            }
            return Class.forName(name, true, loader);
        }
        catch (ClassNotFoundException e)
        {
            LOG.debug("Element " + name + " names no class.");
            return null;
        }
        catch (LinkageError e)
        {
            LOG.warn("Unable to load class " + name, e);
            return null;
        }
    }

    /**
     * Returns the name of an element: the qualified name, or the local name when the parser gives
     * no qualified name.
     */
    private static String elementName(String localName, String qName)
    {
        return (qName == null || qName.length() == 0) ? localName : qName;
    }
}
