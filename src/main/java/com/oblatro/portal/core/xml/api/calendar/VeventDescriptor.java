/*
 * Describes to the Castor XML binding framework how a Vevent object maps to an XML element named
 * "vevent": it has no attributes, no text content and 23 child elements, and each child element is
 * tied to one Vevent property through its own anonymous XMLFieldHandler. The constructor builds
 * every field descriptor once and stores them in the attributes and elements arrays. After that
 * the getters only return those stored values. Castor calls a handler's getValue when writing XML,
 * and newInstance and setValue when reading it. The namespace prefix, namespace URI, identity and
 * content descriptor are never assigned here, so their getters return null.
 */
package com.oblatro.portal.core.xml.api.calendar;

import org.exolab.castor.mapping.AccessMode;
import org.exolab.castor.mapping.ClassDescriptor;
import org.exolab.castor.mapping.FieldDescriptor;
import org.exolab.castor.xml.NodeType;
import org.exolab.castor.xml.XMLClassDescriptor;
import org.exolab.castor.xml.XMLFieldDescriptor;
import org.exolab.castor.xml.XMLFieldHandler;
import org.exolab.castor.xml.util.XMLFieldDescriptorImpl;

public class VeventDescriptor extends com.oblatro.portal.core.xml.api.DescriptorBase {

    /**
     * Never assigned in this class, so getNameSpacePrefix and getNameSpaceURI both return null.
     */
    private java.lang.String nsPrefix;
    private java.lang.String nsURI;

    private java.lang.String xmlName;
    /**
     * Stays null, so getIdentity reports no identity field for Vevent.
     */
    private XMLFieldDescriptor identity;

    /**
     * Holds a zero-length array once the constructor has run, never null, so getFields can read
     * its length without a check.
     */
    private XMLFieldDescriptor[] attributes;
    private XMLFieldDescriptor[] elements;

    /**
     * Never assigned, so it stays null and getFields leaves out the content slot.
     */
    private XMLFieldDescriptorImpl contentDesc;

    
    /**
     * Builds all 23 child-element descriptors in a fixed order. Each step creates a descriptor,
     * attaches a handler bound to one Vevent getter and setter pair, marks it single-valued and
     * stores it at the next index of elements.
     */
    public VeventDescriptor() {
	
	super();
	
	// This is the element name that getXMLName returns for Vevent.
	xmlName = "vevent";
	
	// Both variables are reused for every field. Reassigning them is harmless because each
	// descriptor keeps its own handler reference from setHandler before desc and handler are
	// overwritten.
	XMLFieldDescriptorImpl  desc           = null;
	XMLFieldHandler         handler        = null;
	
	attributes = new XMLFieldDescriptorImpl[0];
	// The length 23 must equal the number of descriptors stored at indexes 0 to 22. Storing one
	// more without enlarging the array throws ArrayIndexOutOfBoundsException. Removing one leaves
	// a null slot that getElementDescriptors and getFields would pass on.
	elements = new XMLFieldDescriptorImpl[23];

	// The first four descriptors describe primitive int properties. The descriptor takes the Java
	// type, the field name "_databaseid" and the XML element name "databaseid".
	desc = new XMLFieldDescriptorImpl(int.class, "_databaseid", "databaseid", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    // The value is boxed into an Integer because getValue must return an Object.
		    return new Integer( target.getDatabaseid());
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		// The cast to Integer and the unboxing throw if value is null or is not an Integer. The
		// catch rethrows either case as IllegalStateException with only the message text of the
		// first exception.
		try {
		    Vevent     target = (Vevent) object;
		    target.setDatabaseid( ((Integer)value).intValue());
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		// Returns null because an int property has no object for Castor to create before it sets
		// the value.
		public Object newInstance(Object parent) {
		    return null;
		}
		
	    };
	desc.setHandler(handler);
        // Single-valued: the property holds one value per Vevent, not a collection.
        desc.setMultivalued(false);
        elements[0] = desc;

	
	// Same int pattern as databaseid, bound to getOwnerid and setOwnerid, stored at index 1.
	desc = new XMLFieldDescriptorImpl(int.class, "_ownerid", "ownerid", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return new Integer( target.getOwnerid());
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setOwnerid( ((Integer)value).intValue());
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return null;
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[1] = desc;

	
	// Same int pattern, bound to getRead and setRead, stored at index 2.
	desc = new XMLFieldDescriptorImpl(int.class, "_read", "read", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return new Integer( target.getRead());
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setRead( ((Integer)value).intValue());
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return null;
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[2] = desc;

	
	// Same int pattern, bound to getWrite and setWrite, stored at index 3. It is the last
	// primitive field; indexes 4 to 22 hold object-typed properties.
	desc = new XMLFieldDescriptorImpl(int.class, "_write", "write", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return new Integer( target.getWrite());
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setWrite( ((Integer)value).intValue());
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return null;
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[3] = desc;

	
	// From here on the properties are objects. getValue returns the object as it is, with no
	// boxing, and may return null if the property was never set.
	desc = new XMLFieldDescriptorImpl(Dtstart.class, "_dtstart", "dtstart", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getDtstart();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    // A null value passes the cast and clears the property. A value of another type throws
		    // ClassCastException, which the catch turns into IllegalStateException.
		    target.setDtstart( (Dtstart) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		// Gives Castor an empty Dtstart to fill from the nested element's content when it reads
		// XML.
		public Object newInstance(Object parent) {
		    return new Dtstart();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[4] = desc;

	
	// Same object pattern for Organizer at index 5. newInstance returns a fresh Organizer on each
	// call.
	desc = new XMLFieldDescriptorImpl(Organizer.class, "_organizer", "organizer", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getOrganizer();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setOrganizer( (Organizer) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Organizer();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[5] = desc;

	
	// Same object pattern for Dtstamp at index 6.
	desc = new XMLFieldDescriptorImpl(Dtstamp.class, "_dtstamp", "dtstamp", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getDtstamp();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setDtstamp( (Dtstamp) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Dtstamp();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[6] = desc;

	
	// Same object pattern for Uid at index 7.
	desc = new XMLFieldDescriptorImpl(Uid.class, "_uid", "uid", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getUid();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setUid( (Uid) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Uid();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[7] = desc;

	
	// Same object pattern for Url at index 8.
	desc = new XMLFieldDescriptorImpl(Url.class, "_url", "url", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getUrl();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setUrl( (Url) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Url();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[8] = desc;

	
	// Same object pattern for Classification at index 9.
	desc = new XMLFieldDescriptorImpl(Classification.class, "_classification", "classification", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getClassification();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setClassification( (Classification) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Classification();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[9] = desc;

	
	// Same object pattern for Createdate at index 10.
	desc = new XMLFieldDescriptorImpl(Createdate.class, "_createdate", "createdate", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getCreatedate();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setCreatedate( (Createdate) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Createdate();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[10] = desc;

	
	// Same object pattern for Description at index 11.
	desc = new XMLFieldDescriptorImpl(Description.class, "_description", "description", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getDescription();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setDescription( (Description) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Description();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[11] = desc;

	
	// Same object pattern for Lastmodified at index 12.
	desc = new XMLFieldDescriptorImpl(Lastmodified.class, "_lastmodified", "lastmodified", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getLastmodified();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setLastmodified( (Lastmodified) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Lastmodified();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[12] = desc;

	
	// Same object pattern for Recurid at index 13.
	desc = new XMLFieldDescriptorImpl(Recurid.class, "_recurid", "recurid", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getRecurid();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setRecurid( (Recurid) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Recurid();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[13] = desc;

	
	// Same object pattern for Sequence at index 14.
	desc = new XMLFieldDescriptorImpl(Sequence.class, "_sequence", "sequence", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getSequence();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setSequence( (Sequence) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Sequence();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[14] = desc;

	
	// Same object pattern for Status at index 15.
	desc = new XMLFieldDescriptorImpl(Status.class, "_status", "status", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getStatus();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setStatus( (Status) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Status();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[15] = desc;

	
	// Same object pattern for Summary at index 16.
	desc = new XMLFieldDescriptorImpl(Summary.class, "_summary", "summary", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getSummary();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setSummary( (Summary) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Summary();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[16] = desc;

	
	// Same object pattern for Duration at index 17.
	desc = new XMLFieldDescriptorImpl(Duration.class, "_duration", "duration", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getDuration();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setDuration( (Duration) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Duration();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[17] = desc;

	
	// Same object pattern for Geography at index 18.
	desc = new XMLFieldDescriptorImpl(Geography.class, "_geography", "geography", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getGeography();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setGeography( (Geography) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Geography();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[18] = desc;

	
	// Same object pattern for Location at index 19.
	desc = new XMLFieldDescriptorImpl(Location.class, "_location", "location", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getLocation();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setLocation( (Location) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Location();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[19] = desc;

	
	// Same object pattern for Priority at index 20.
	desc = new XMLFieldDescriptorImpl(Priority.class, "_priority", "priority", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getPriority();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setPriority( (Priority) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Priority();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[20] = desc;

	
	// Same object pattern for Dtend at index 21.
	desc = new XMLFieldDescriptorImpl(Dtend.class, "_dtend", "dtend", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getDtend();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setDtend( (Dtend) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Dtend();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[21] = desc;

	
	// Same object pattern for Transparency. It fills index 22, the last slot of the 23-element
	// array.
	desc = new XMLFieldDescriptorImpl(Transparency.class, "_transparency", "transparency", NodeType.Element);
	handler = new XMLFieldHandler() {

		public Object getValue( Object object ) 
		    throws IllegalStateException
		{
		    Vevent     target = (Vevent) object;
		    return target.getTransparency();
		}
		
		public void setValue( Object object, Object value) 
		    throws IllegalStateException, IllegalArgumentException
		{
		try {
		    Vevent     target = (Vevent) object;
		    target.setTransparency( (Transparency) value);
		}
		catch (Exception ex) {
		    throw new IllegalStateException(ex.toString());
		}
		}

		public Object newInstance(Object parent) {
		    return new Transparency();
		}
		
	    };
	desc.setHandler(handler);
        desc.setMultivalued(false);
        elements[22] = desc;

    }
    
    /**
     * Returns null, so this descriptor declares no access mode.
     */
    public AccessMode getAccessMode() {
        return null;
    }
    
    /**
     * Returns the stored array itself, not a copy, so a change a caller makes to it shows up in
     * later calls.
     */
    public XMLFieldDescriptor[] getAttributeDescriptors() {
        return attributes;
    }
    
    public XMLFieldDescriptor getContentDescriptor() {
        return contentDesc;
    }
    
    /**
     * Returns the stored array itself, in constructor order, so changes by a caller affect every
     * later caller.
     */
    public XMLFieldDescriptor[] getElementDescriptors() {
        return elements;
    }
    
    /**
     * Returns null, so no parent class descriptor is declared for Vevent.
     */
    public ClassDescriptor getExtends() {
        return null;
    }
    
    /**
     * Builds a new array on each call, ordered as attributes, then elements, then the content
     * descriptor if there is one. Here that gives 0 + 23, and contentDesc is null, so the size is
     * 23 and the elements fill indexes 0 to 22.
     */
    public FieldDescriptor[] getFields() {
        int size = attributes.length + elements.length;
        if (contentDesc != null) size++;
        FieldDescriptor[] fields = new FieldDescriptor[size];
        int   c = 0;
        for (int i = 0; i < attributes.length; i++) { fields[c++] = attributes[i]; }
        for (int i = 0; i < elements.length; i++) { fields[c++] = elements[i]; }
        // No increment is needed because this is the last slot. After both loops c equals size - 1
        // exactly when contentDesc is non-null.
        if (contentDesc != null) fields[c] = contentDesc;
        return fields;
    }
    
    public FieldDescriptor getIdentity() {
        return identity;
    }
    
    /**
     * Always reports Vevent as the class these descriptors bind to, whatever the object handed to
     * the handlers.
     */
    public Class getJavaClass() {
        return com.oblatro.portal.core.xml.api.calendar.Vevent.class;
    }
    
    public java.lang.String getNameSpacePrefix() {
        return nsPrefix;
    }
    
    public java.lang.String getNameSpaceURI() {
        return nsURI;
    }
    
    public java.lang.String getXMLName() {
        return xmlName;
    }
    
}
