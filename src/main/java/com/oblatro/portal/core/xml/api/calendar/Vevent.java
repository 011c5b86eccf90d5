/*
 * Holds one calendar event as a flat bean: four int fields and one reference per event property,
 * each reached through a matching getter and setter. No method checks, copies or links values. A
 * setter stores the reference it is given and the getter returns that same object, so a caller
 * that changes a returned property changes this event too. Nothing fixes the order of calls. A
 * property never set reads as null, and an int never set reads as 0.
 */
package com.oblatro.portal.core.xml.api.calendar;

/**
 * Bean read and written by Castor through VeventDescriptor. It holds the properties of a vevent:
 * the same ones as Vtodo, with dtend and transparency in place of due, datecomplete and percent.
 */
public class Vevent implements java.io.Serializable {

    
    /**
     * The four int fields default to 0 when never set, so a getter cannot tell an unset value from
     * a stored 0.
     */
    private int _databaseid;
    private int _ownerid;
    private int _read;
    private int _write;
    /**
     * The property fields start as null; null is the only sign here that a property was never set
     * or was set to null.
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
    private Dtend _dtend;
    private Transparency _transparency;

    
    /**
     * The constructor assigns nothing, so every property a caller needs must be set afterwards
     * through its setter.
     */
    public Vevent() {
	super();
    }
    
    /**
     * Getters return the stored object itself, not a copy, and never create a property that is
     * missing.
     */
    public Classification getClassification() {
        return this._classification;
    }
    
    public Createdate getCreatedate() {
        return this._createdate;
    }
    
    public int getDatabaseid() {
        return this._databaseid;
    }
    
    public Description getDescription() {
        return this._description;
    }
    
    public Dtend getDtend() {
        return this._dtend;
    }
    
    public Dtstamp getDtstamp() {
        return this._dtstamp;
    }
    
    public Dtstart getDtstart() {
        return this._dtstart;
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
    
    public Transparency getTransparency() {
        return this._transparency;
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
     * Setters accept null, which clears the property; the previous object is replaced whole, never
     * merged with the new one.
     */
    public void setClassification(Classification _classification) {
        this._classification = _classification;
    }
    
    public void setCreatedate(Createdate _createdate) {
        this._createdate = _createdate;
    }
    
    /**
     * The id is stored as given; zero, negative or duplicate ids are not rejected here.
     */
    public void setDatabaseid(int _databaseid) {
        this._databaseid = _databaseid;
    }
    
    public void setDescription(Description _description) {
        this._description = _description;
    }
    
    public void setDtend(Dtend _dtend) {
        this._dtend = _dtend;
    }
    
    public void setDtstamp(Dtstamp _dtstamp) {
        this._dtstamp = _dtstamp;
    }
    
    public void setDtstart(Dtstart _dtstart) {
        this._dtstart = _dtstart;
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
    
    public void setPriority(Priority _priority) {
        this._priority = _priority;
    }
    
    /**
     * Like the other int fields, read and write take any int, including negatives, with no range
     * check.
     */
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
    
    public void setTransparency(Transparency _transparency) {
        this._transparency = _transparency;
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
    
}
