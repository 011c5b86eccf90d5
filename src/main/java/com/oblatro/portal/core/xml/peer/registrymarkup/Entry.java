/*
 * Wraps a Castor-bound registry entry and forwards nearly every getter and setter to it, adding a
 * normalized flag and inheritance from parent entries. An entry of type ref names a parent that is
 * looked up in the PortletRegistry singleton. normalize() copies from that parent the classname,
 * URL, parameters and metainfo fields this entry lacks, then moves on to the parent's own parent.
 * A value this entry already holds is never overwritten, so for classname, URL and metainfo the
 * nearest ancestor that has a value supplies it.
 */
package com.oblatro.portal.core.xml.peer.registrymarkup;

import com.oblatro.portal.core.portal.factory.PortletRegistry;
import com.oblatro.portal.core.xml.api.registrymarkup.Metainfo;
import com.oblatro.portal.core.xml.api.registrymarkup.Parameter;
import com.oblatro.portal.core.xml.api.registrymarkup.Security;

import java.util.Enumeration;

public class Entry {

	/**
	 * Type values that isTypeRef, isTypeAbstract and isTypeInstance compare against getType() with
	 * case-sensitive equals.
	 */
	public final static String TYPE_REF = "ref";

	public final static String TYPE_ABSTRACT = "abstract";

	public final static String TYPE_INSTANCE = "instance";

	/**
	 * Wrapped entry that holds all persistent data; every accessor except the normalized flag
	 * reads or writes it.
	 */
	private com.oblatro.portal.core.xml.api.registrymarkup.Entry real = null;

	/**
	 * Set by normalize() in both of its branches; it starts false for both constructors and is not
	 * stored in the wrapped entry.
	 */
	private boolean normalized = false;

	public Entry(com.oblatro.portal.core.xml.api.registrymarkup.Entry real) {
		this.real = real;
	}

	public Entry() {
		real = new com.oblatro.portal.core.xml.api.registrymarkup.Entry();
	}

	public void addParameter(Parameter vParameter)
			throws IndexOutOfBoundsException {
		real.addParameter(vParameter);
	}

	public Enumeration enumerateParameter() {
		return real.enumerateParameter();
	}

	public boolean getApplication() {
		return real.getApplication();
	}

	public String getClassname() {
		return real.getClassname();
	}

	public boolean getIsAdmin() {
		return real.getIsAdmin();
	}

	public com.oblatro.portal.core.xml.api.registrymarkup.Metainfo getMetainfo() {
		return real.getMetainfo();
	}

	public String getName() {
		return real.getName();
	}

	public Parameter[] getParameter() {
		return real.getParameter();
	}

	public Parameter getParameter(int index) throws IndexOutOfBoundsException {
		return real.getParameter(index);
	}

	public int getParameterCount() {
		return real.getParameterCount();
	}

	public String getParent() {
		return real.getParent();
	}

	public Security getSecurity() {
		return real.getSecurity();
	}

	public String getType() {
		return real.getType();
	}

	public String getUrl() {
		return real.getUrl();
	}

	// Attribute compatibility methods
	public String getURL() {
		return getUrl();
	}

	public boolean isAdmin() {
		return getIsAdmin();
	}

	public boolean isApplication() {
		return getApplication();
	}

	/**
	 * Any one of four conditions hides the entry: an abstract entry with a false hidden flag still
	 * returns true, and only a non-abstract entry that is neither admin, application nor hidden
	 * returns false.
	 */
	public boolean isHidden() {
		if (isTypeAbstract() || isAdmin() || isApplication()
				|| real.getHidden())
			return true;
		else
			return false;
	}

	public boolean isNormalized() {
		return normalized;
	}

	public boolean isTypeAbstract() {
		return getType().equals(TYPE_ABSTRACT);
	}

	public boolean isTypeInstance() {
		return getType().equals(TYPE_INSTANCE);
	}

	public boolean isTypeRef() {
		return getType().equals(TYPE_REF);
	}

	/**
	 * Only ref entries resolve their parent by name and inherit from it; other types need no
	 * resolution and are just marked normalized.
	 */
	public void normalize() {
		if (isTypeRef()) {
			Entry parent = PortletRegistry
					.getInstance().getEntry(getParent());

			normalize(parent);
			setNormalized(true);
		} else {
			setNormalized(true);
		}
	}

	/**
	 * Each call merges one ancestor into this entry, then recurses with that ancestor's parent, so
	 * for a chain A ref B ref C, A is filled first from B and then from C, and a value B supplied
	 * is kept when C is merged.
	 */
	private void normalize(Entry parent) {
		if (isTypeRef()) {
			// A parent name the registry cannot resolve, at any depth of the chain, stops
			// normalization with this exception.
			if (parent == null) {
				throw new RuntimeException(
						"The Parent you specified does not exist:  " + getParent());
			}

			// Handle basic attributes: classname and URL
			if (getClassname() == null) {
				setClassname(parent.getClassname());
			}

			if (getUrl() == null) {
				setUrl(parent.getUrl());
			}

			// Handle parameters: a parent parameter already present on
			// this entry is not added again.

			Parameter[] params = parent.getParameter();

			for (int i = 0; i < params.length; i++) {
				// Read again on each pass so parameters added from the parent earlier in this loop
				// also count as present.
				Parameter[] entryParams = getParameter();

				// Serves only as a found flag: it stays null when no parameter of this entry
				// equals params[i] by Parameter.equals.
				String name = null;

				for (int j = 0; j < entryParams.length; j++) {
					if (entryParams[j].equals(params[i])) {
						name = params[i].getName();
						break;
					}
				}

				if (name == null) {
					addParameter(params[i]);
				}
			}

			// Handle MetaInfo

			if (parent.getMetainfo() != null) {
				// Without its own metainfo the entry takes the parent's object as a whole;
				// otherwise only a null title or description is filled from it.
				if (getMetainfo() == null) {
					setMetainfo(parent.getMetainfo());
				} else {
					if (getMetainfo().getTitle() == null) {
						getMetainfo().setTitle(parent.getMetainfo().getTitle());
					}

					if (getMetainfo().getDescription() == null) {
						getMetainfo().setDescription(
								parent.getMetainfo().getDescription());
					}
				}
			}

			// The lookup result is not checked here; the recursive call throws if it is null.
			if (parent.getParent() != null) {
				Entry next = PortletRegistry
						.getInstance().getEntry(parent.getParent());
				normalize(next);
			}
		}
	}

	public void removeAllParameter() {
		real.removeAllParameter();
	}

	public com.oblatro.portal.core.xml.api.registrymarkup.Parameter removeParameter(
			int index) {
		return real.removeParameter(index);
	}

	public void setApplication(boolean _application) {
		real.setApplication(_application);
	}

	public void setClassname(String _classname) {
		real.setClassname(_classname);
	}

	public void setIsAdmin(boolean _isAdmin) {
		real.setIsAdmin(_isAdmin);
	}

	public void setMetainfo(Metainfo _metainfo) {
		real.setMetainfo(_metainfo);
	}

	public void setName(String _name) {
		real.setName(_name);
	}

	public void setNormalized(boolean normalized) {
		this.normalized = normalized;
	}

	public void setParameter(Parameter vParameter, int index)
			throws IndexOutOfBoundsException {
		real.setParameter(vParameter, index);
	}

	public void setParent(String _parent) {
		real.setParent(_parent);
	}

	public void setSecurity(Security _security) {
		real.setSecurity(_security);
	}

	public void setType(String _type) {
		real.setType(_type);
	}

	public void setUrl(String _url) {
		real.setUrl(_url);
	}
}
