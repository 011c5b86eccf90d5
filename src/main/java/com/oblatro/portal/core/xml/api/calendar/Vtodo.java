/*
 * Holds one calendar to-do record: four int values and twenty typed property objects, each with a
 * getter and a setter that store or return the reference as given. It converts to XML through
 * Castor's static Marshaller, and unmarshal converts XML back through Castor's Unmarshaller.
 * validate runs Castor's Validator on the object, and isValid turns a validation failure into
 * false. Compared with the 23 elements VeventDescriptor lists, this class has due, datecomplete
 * and percent, and it has no dtend or transparency.
 */
package com.oblatro.portal.core.xml.api.calendar;

import org.exolab.castor.xml.Marshaller;
import org.exolab.castor.xml.Unmarshaller;
import org.exolab.castor.xml.Validator;

public class Vtodo implements java.io.Serializable {

    
    /**
     * The int fields start at 0 and cannot be null, so a value of 0 reads the same as a value that
     * was never set.
     */
    private int _databaseid;
    private int _ownerid;
    private int _read;
    private int _write;
    /**
     * The object-typed fields start as null until a setter assigns them, and the setters also
     * accept null.
     */
    private Dtstart _dtstart;
    private Organizer _organizer;
    private Dtstamp _dtstamp;
    private Uid _uid;
    private Url _url;
    private Classification _classification;
    private Createdate _createdate;
    private Description _description;
    private Lastmodified _lastmodified;
    private Recurid _recurid;
    private Sequence _sequence;
    private Status _status;
    private Summary _summary;
    private Duration _duration;
    private Geography _geography;
    private Location _location;
    private Priority _priority;
    private Due _due;
    private Datecomplete _datecomplete;
    private Percent _percent;

    
    /**
     * Only calls the Object constructor, so every field keeps its default of 0 or null.
     */
    public Vtodo() {
	super();
    }
    
    public Classification getClassification() {
        return this._classification;
    }
    
    public Createdate getCreatedate() {
        return this._createdate;
    }
    
    public int getDatabaseid() {
        return this._databaseid;
    }
    
    public Datecomplete getDatecomplete() {
        return this._datecomplete;
    }
    
    public Description getDescription() {
        return this._description;
    }
    
    public Dtstamp getDtstamp() {
        return this._dtstamp;
    }
    
    public Dtstart getDtstart() {
        return this._dtstart;
    }
    
    public Due getDue() {
        return this._due;
    }
    
    public Duration getDuration() {
        return this._duration;
    }
    
    public Geography getGeography() {
        return this._geography;
    }
    
    public Lastmodified getLastmodified() {
        return this._lastmodified;
    }
    
    public Location getLocation() {
        return this._location;
    }
    
    public Organizer getOrganizer() {
        return this._organizer;
    }
    
    public int getOwnerid() {
        return this._ownerid;
    }
    
    public Percent getPercent() {
        return this._percent;
    }
    
    public Priority getPriority() {
        return this._priority;
    }
    
    public int getRead() {
        return this._read;
    }
    
    public Recurid getRecurid() {
        return this._recurid;
    }
    
    public Sequence getSequence() {
        return this._sequence;
    }
    
    public Status getStatus() {
        return this._status;
    }
    
    public Summary getSummary() {
        return this._summary;
    }
    
    public Uid getUid() {
        return this._uid;
    }
    
    public Url getUrl() {
        return this._url;
    }
    
    public int getWrite() {
        return this._write;
    }
    
    /**
     * Catches only ValidationException and returns false for it. Any other exception thrown by
     * validate still reaches the caller.
     */
    public boolean isValid() {
        try {
            validate();
        }
        catch (org.exolab.castor.xml.ValidationException vex) {
            return false;
        }
        return true;
    }
    
    /**
     * Passes this object to Castor's static Marshaller, which writes the XML form to the given
     * Writer. Marshalling and validation errors are thrown, not caught here.
     */
    public void marshal(java.io.Writer out) 
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, out);
    }
    
    /**
     * Same as the Writer form, but it sends SAX events to a SAX 1 DocumentHandler instead of
     * writing characters.
     */
    public void marshal(org.xml.sax.DocumentHandler handler) 
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        Marshaller.marshal(this, handler);
    }
    
    public void setClassification(Classification _classification) {
        this._classification = _classification;
    }
    
    public void setCreatedate(Createdate _createdate) {
        this._createdate = _createdate;
    }
    
    public void setDatabaseid(int _databaseid) {
        this._databaseid = _databaseid;
    }
    
    public void setDatecomplete(Datecomplete _datecomplete) {
        this._datecomplete = _datecomplete;
    }
    
    public void setDescription(Description _description) {
        this._description = _description;
    }
    
    public void setDtstamp(Dtstamp _dtstamp) {
        this._dtstamp = _dtstamp;
    }
    
    public void setDtstart(Dtstart _dtstart) {
        this._dtstart = _dtstart;
    }
    
    public void setDue(Due _due) {
        this._due = _due;
    }
    
    public void setDuration(Duration _duration) {
        this._duration = _duration;
    }
    
    public void setGeography(Geography _geography) {
        this._geography = _geography;
    }
    
    public void setLastmodified(Lastmodified _lastmodified) {
        this._lastmodified = _lastmodified;
    }
    
    public void setLocation(Location _location) {
        this._location = _location;
    }
    
    public void setOrganizer(Organizer _organizer) {
        this._organizer = _organizer;
    }
    
    public void setOwnerid(int _ownerid) {
        this._ownerid = _ownerid;
    }
    
    public void setPercent(Percent _percent) {
        this._percent = _percent;
    }
    
    public void setPriority(Priority _priority) {
        this._priority = _priority;
    }
    
    public void setRead(int _read) {
        this._read = _read;
    }
    
    public void setRecurid(Recurid _recurid) {
        this._recurid = _recurid;
    }
    
    public void setSequence(Sequence _sequence) {
        this._sequence = _sequence;
    }
    
    public void setStatus(Status _status) {
        this._status = _status;
    }
    
    public void setSummary(Summary _summary) {
        this._summary = _summary;
    }
    
    public void setUid(Uid _uid) {
        this._uid = _uid;
    }
    
    public void setUrl(Url _url) {
        this._url = _url;
    }
    
    public void setWrite(int _write) {
        this._write = _write;
    }
    
    /**
     * Castor's unmarshal returns Object, so the result is cast to Vtodo. Parsing or validation
     * problems come out as MarshalException or ValidationException.
     */
    public static com.oblatro.portal.core.xml.api.calendar.Vtodo unmarshal(java.io.Reader reader) 
        throws org.exolab.castor.xml.MarshalException, org.exolab.castor.xml.ValidationException
    {
        return (com.oblatro.portal.core.xml.api.calendar.Vtodo) Unmarshaller.unmarshal(com.oblatro.portal.core.xml.api.calendar.Vtodo.class, reader);
    }
    
    public void validate()
        throws org.exolab.castor.xml.ValidationException
    {
        // Creates a new Validator for each call and passes a null context. Problems are reported
        // by throwing ValidationException.
        new Validator().validate(this, null);
    }
    
}
