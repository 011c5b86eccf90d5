package com.oblatro.portal.interfaces.components.swift;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Definition of a tag of a SWIFT message, ordered by its sequence number.
 */
class MTTag implements Comparable {

	private MT parent;

 	private String name;

	private boolean mandatory;

	private boolean insert;

	private boolean extension;
   	private String extensionName;

	private String description;

	private boolean linefeed;

	/**
	 * Drives ordering, equality and hash code. -1 marks a tag that stands in for the enveloped
	 * message's tag of the same name.
	 */
	private int seq_no;

	private Vector subtags;

	/**
	 * Maps each option name to a Vector of MTSubTag.
	 */
	private Hashtable options = new Hashtable();

	/**
	 * excludes and includes hold the text of exclude and include elements as strings.
	 */
	private Vector excludes;

	private Vector includes;

	/**
	 * The collections start empty and non-null; the setters may replace them.
	 */
	public MTTag() {
		super();
		subtags = new Vector();
		excludes = new Vector();
		includes = new Vector();
		}
	
	public int compareTo(Object object) {
		if (this == object) return 0;
		MTTag tag = (MTTag)object;
		return this.seq_no-tag.getSeq_no();
		}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	public int hashCode() {
		return this.getSeq_no();
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	public boolean equals(Object object) {
		// Equality uses seq_no only: tags with different names but the same seq_no are equal,
		// which affects Vector.contains and remove.
		if (object == null || this.getClass() != object.getClass()) return false;
		if (compareTo(object)==0) return true;
		return false;
	}
	
	/**
	 * @return Returns the description.
	 */
	public String getDescription() {
		return description;
	}
	public Vector getExcludes() {
		return excludes;
	}
	public String getExtensionName() {
        return extensionName;
	}
	public Vector getIncludes() {
		return includes;
	}
	/**
	 * @return Returns the name.
	 */
	public String getName() {
		return name;
	}
	public Hashtable getOptions() {
		return options;
	}
	/**
	 * @return Returns the parent.
	 */
	public MT getParent() {
		return parent;
	}
	/** 
	 * @return Returns the seq_no.
	 */
	public int getSeq_no() {
		return seq_no;
	}
	/**
	 * @return Returns the subtags.
	 */
	public Vector getSubtags() {
		return subtags;
	}
	public boolean isExtension() {
        return extension;
    }
	public boolean isInsert() {
		return insert;
	}
	public boolean isLinefeed() {
		return linefeed;
	}
	public boolean isMandatory() {
		return mandatory;
	}
	/**
	 * @param description The description to set.
	 */
	public void setDescription(String description) {
		this.description = description;
	}
	public void setExcludes(Vector newExcludes) {
		excludes = newExcludes;
	}
	public void setExtension(boolean newExtension) {
        extension = newExtension;
    }
	public void setExtensionName(String newExtensionName) {
        extensionName = newExtensionName;
	}
	public void setIncludes(Vector newIncludes) {
		includes = newIncludes;
	}
	public void setInsert(boolean newInsert) {
		insert = newInsert;
	}
	public void setLinefeed(boolean newLinefeed) {
		linefeed = newLinefeed;
	}
	public void setMandatory(boolean newMandatory) {
		mandatory = newMandatory;
	}
	/**
	 * @param name The name to set.
	 */
	public void setName(String name) {
		this.name = name;
	}
	public void setOptions(Hashtable newOptions) {
		options = newOptions;
	}
	/**
	 * @param parent The parent to set.
	 */
	public void setParent(MT parent) {
		this.parent = parent;
	}
	/**
	 * @param seq_no The seq_no to set.
	 */
	public void setSeq_no(int seq_no) {
		this.seq_no = seq_no;
	}
	/**
	 * @param subtags The subtags to set.
	 */
	public void setSubtags(Vector subtags) {
		this.subtags = subtags;
	}
	
	public String toString() {
		return "Tag : "+name;
	}

}
