/*
 * Keeps Entry wrappers in a Hashtable keyed by entry name; adding an entry whose name is already
 * present replaces the earlier one.
 */
package com.oblatro.portal.core.xml.peer.registrymarkup;

import java.util.Enumeration;
import java.util.Hashtable;

public class EntryGroup {

	private Hashtable table = new Hashtable();

	public void addEntry(Entry entry) {
		table.put(entry.getName(), entry);
	}

	public Enumeration getEntries() {
		return table.elements();
	}

	public Entry getEntry(String name) {
		return (Entry) table.get(name);
	}

	public void removeEntry(String name) {
		table.remove(name);
	}
}
