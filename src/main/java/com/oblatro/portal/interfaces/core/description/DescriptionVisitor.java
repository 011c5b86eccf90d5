/*
 * Declares one visit overload per description type, so a walker can build something from the
 * description tree without the tree knowing what is built. A visitable's accept calls visit(this),
 * and Java picks the overload from the static type of this, which sends each node to its own
 * method. A visitor reaches child nodes by calling accept on them. Any step may stop the walk with
 * an InitializationException.
 */
package com.oblatro.portal.interfaces.core.description;

import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.description.components.ComponentDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.BundleDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.BundleInterfaceDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.InterfaceComponentDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.InterfaceDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.InterfaceTransactionDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.InterfacesDescription;

/**
 * This interface is a part of the implementation of the visitor pattern that
 * help to instantiate the Interface infrastructure from a {@link InterfacesDescription}.
 * 
 */
public interface DescriptionVisitor {

	/**
	 * Reached from accept on a bundle node; a bundle's entries come back through the
	 * BundleInterfaceDescription overload.
	 */
	void visit(BundleDescription description) throws InitializationException;

	void visit(BundleInterfaceDescription description) throws InitializationException;

	void visit(ComponentDescription description) throws InitializationException;
	
	void visit(ConfigurationDescription description) throws InitializationException;

	void visit(InterfaceComponentDescription description) throws InitializationException;

	void visit(InterfaceDescription description) throws InitializationException;
	
	/**
	 * On the root description; an implementation may keep it so later visits can resolve names
	 * against it.
	 */
	void visit(InterfacesDescription description) throws InitializationException;
	
	void visit(InterfaceTransactionDescription description) throws InitializationException;
}
