/*
 * Turns parsed description trees into live objects: a bundle of interfaces, each a trigger feeding
 * a tree of components, with events passed along by dispatchers. visit(InterfacesDescription) must
 * run first, because it stores the root that every name lookup uses and builds the global
 * configuration. getInterface and getBundle then start a walk in which each visit leaves its
 * result in a field (anInterface, bundle, component, configuration), and the caller reads that
 * field right after accept returns. The stack holds the current event producer: the trigger, an
 * enclosing component or a transaction proxy, so each nested element is bound to its parent.
 */
package com.oblatro.portal.interfaces.core.description;

import com.oblatro.portal.interfaces.core.Bundle;
import com.oblatro.portal.interfaces.core.Component;
import com.oblatro.portal.interfaces.core.InitializationException;
import com.oblatro.portal.interfaces.core.Interface;
import com.oblatro.portal.interfaces.core.description.components.ComponentDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.BundleDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.BundleInterfaceDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.InterfaceComponentDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.InterfaceDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.InterfaceElementDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.InterfaceTransactionDescription;
import com.oblatro.portal.interfaces.core.description.interfaces.InterfacesDescription;
import com.oblatro.portal.interfaces.core.event.Consumer;
import com.oblatro.portal.interfaces.core.event.EventDispatcher;
import com.oblatro.portal.interfaces.core.event.EventDispatcherFactory;
import com.oblatro.portal.interfaces.core.event.Producer;
import com.oblatro.portal.interfaces.core.event.TransactionObjectProxy;
import com.oblatro.portal.interfaces.core.event.TransactionProxy;
import com.oblatro.portal.interfaces.core.event.Trigger;

import java.util.Iterator;
import java.util.Stack;

import org.apache.commons.configuration.AbstractConfiguration;
import org.apache.commons.configuration.BaseConfiguration;
import org.apache.commons.configuration.CombinedConfiguration;
import org.apache.commons.configuration.CompositeConfiguration;
import org.apache.turbine.services.resources.TurbineResources;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class is an implementation of a {@link DescriptionVisitor} that
 * visits an interface {@link InterfacesDescription} representation and instantiates the interface infrastructure.
 *
 */
public class InstantiatorDescriptionVisitor implements DescriptionVisitor {

	/**
	 * Helper to access the logging infrastructure
	 */
	private static final Logger LOG = LoggerFactory.getLogger(InstantiatorDescriptionVisitor.class);

	/**
	 * container for interface infrastructure's element that carry configuration
	 */
	private AbstractConfiguration configuration;

	/**
	 * links between interface components
	 */
	private final Stack stack = new Stack();

	/**
	 * root interface infrastructure's element on which all other elements are attached.
	 */
	private Interface anInterface;

	/**
	 * aggregate interface
	 */
	private Bundle bundle;

	/**
	 * represents the interface infrastructure's component being instantiated
	 */
	private Component component;

	/**
	 * interface infrastucture description to be instantiated
	 */
	private InterfacesDescription interfacesDescription;

	/**
	 * Configuration objects that stores configuration available to every component as defined in the configuration of the turbine service "resources" and in the
	 * global configuration of the interfaces description
	 * @see TurbineResources
	 */
	private AbstractConfiguration globalConfiguration;

	/**
	 * Creates a new master interface that gathers several other interface
	 * @param name the name of the bundle
	 * @throws InitializationException if the bundle is undefined or cannot be instantiated
	 */
	public synchronized Bundle getBundle(final String name) throws InitializationException {
		// A null result means no bundle of that name exists in the description.
		final BundleDescription bundleDescription = interfacesDescription.getBundle(name);
		if (bundleDescription != null) {
			// accept calls back visit(BundleDescription), which leaves the result in this.bundle.
			// Because the method is synchronized, no other thread can replace that field between
			// the walk and the return.
			bundleDescription.accept(this);
			if (LOG.isDebugEnabled()) {
				LOG.debug("Bundle: " + this.bundle + " instantiated");
			}
			return this.bundle;
		} else {
			throw new InitializationException("Bundle undefined: " + name);
		}
	}

	/**
	 * Return template represented interface infrastucture description as an interface infrastructure ready to be used. This method is synchronized. Only one thread at a time
	 * can fetch a template interface infrasucture
	 * @param name the name of therepresented interface infrastructure
	 * @return the instantiated interface infrastructure
	 * @throws InitializationException if the interface is undefined or its creation is not valid
	 */
	public synchronized Interface getInterface(final String name) throws InitializationException {
		// Each call builds a fresh Interface, because visit(InterfaceDescription) always creates a
		// new one.
		final InterfaceDescription interfaceDescription = interfacesDescription.getInterface(name);
		if (interfaceDescription != null) {
			interfaceDescription.accept(this);
			if (LOG.isDebugEnabled()) {
				LOG.debug("Interface: " + this.anInterface + " instantiated");
			}
			return this.anInterface;
		} else {
			throw new InitializationException("Interface undefined: " + name);
		}
	}

	/**
	 * Checks the description only; nothing is built.
	 */
	public boolean hasBundle(final String name) {
		if (interfacesDescription.getBundle(name) != null) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Checks the description only; nothing is built.
	 */
	public boolean hasInterface(final String name) {
		if (interfacesDescription.getInterface(name) != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public void visit(final BundleDescription description) throws InitializationException {
		if (LOG.isDebugEnabled()) {
			LOG.debug("About to create bundle: " + description.getName());
		}
		// Each entry's accept sets this.anInterface, which is added to the bundle right away, in
		// the order the iterator gives.
		this.bundle = new Bundle(description.getName());
		final Iterator ite = description.getInterfaces();
		while (ite.hasNext()) {
			final BundleInterfaceDescription bundleInterface = (BundleInterfaceDescription) ite.next();
			bundleInterface.accept(this);
			if (LOG.isDebugEnabled()) {
				LOG.debug("Add interface: " + this.anInterface + " to bundle: " + description.getName());
			}
			this.bundle.add(this.anInterface);

		}

	}

	@Override
	public void visit(final BundleInterfaceDescription description) throws InitializationException {
		// Entries refer to interfaces by name; the lookup uses the root stored by
		// visit(InterfacesDescription).
		final InterfaceDescription interfaceDescription = interfacesDescription.getInterface(description.getName());
		if (interfaceDescription == null) {
			throw new InitializationException("Interface undefined: " + description.getName());
		}
		interfaceDescription.accept(this);

		// The bundle entry's flags override whatever the walk set, so the same interface can be
		// failsafe in one bundle and not in another.
		this.anInterface.setFailsafe(description.isFailsafe());
		this.anInterface.setAsynchronous(description.isAsynchronous());
	}

	/*
	 * (non-Javadoc)
	 * @see com.oblatro.portal.interfaces.core.description.DescriptionVisitor#visit(com.oblatro.portal.interfaces.core.description.components.ComponentDescription)
	 */
	@Override
	public void visit(final ComponentDescription description) throws InitializationException {
		// The class is loaded by reflection and needs a public no-argument constructor. Any
		// failure is wrapped as "Component unavailable", including a class that is not a
		// Component, which fails the cast.
		final String className = description.getClassname();
		if (LOG.isDebugEnabled()) {
			LOG.debug("Create component: " + className);
		}
		try {
			this.component = (Component) Class.forName(className).newInstance();
			// Takes the handle from this.anInterface, so this only works inside an interface walk.
			this.component.setHandle(this.anInterface);
			if (description.getConfiguration() != null) {
				// visit(ConfigurationDescription) leaves its result in this.configuration, which
				// is read on the next line.
				description.getConfiguration().accept(this);
				this.component.getConfiguration().addConfiguration(this.configuration);
			}
		} catch (final Exception e) {
			throw new InitializationException("Component unavailable: " + className, e);
		}
	}

	@Override
	public void visit(final ConfigurationDescription description) {
		// A new configuration is built on every call and replaces the field; callers must read it
		// before the next configuration visit.
		this.configuration = new BaseConfiguration();
		final Iterator ite = description.getPropertyNames();
		while (ite.hasNext()) {
			final String name = (String) ite.next();
			final String value = description.getProperty(name);
			if (LOG.isDebugEnabled()) {
				LOG.debug("add: " + name + ':' + value + " to configuration");
			}
			this.configuration.setProperty(name, value);
		}
	}

	@Override
	public void visit(final InterfaceComponentDescription description) throws InitializationException {
		final String name = description.getName();

		// The element names a component defined once in the description's component list; its
		// class and default configuration come from that definition.
		ComponentDescription componentDescription = interfacesDescription.getComponents().get(name);

		if (LOG.isDebugEnabled()) {
			LOG.debug("Create interface component: " + name);
		}
		if (componentDescription != null) {
			// Sets this.component through visit(ComponentDescription), which the lines below rely
			// on.
			componentDescription.accept(this);

			// The global configuration is added after the component's own configuration. It is
			// null if the description had no global configuration.
			if(globalConfiguration != null) {
				component.getConfiguration().addConfiguration(globalConfiguration);
			}

			if(description.getConfiguration() != null) {
				description.getConfiguration().accept(this);

				// Per-use properties are copied key by key onto the component's configuration as
				// strings.
				Iterator<String> ite = configuration.getKeys();

				while (ite.hasNext()) {
					String key = ite.next();
					this.component.getConfiguration().setProperty(key, this.configuration.getString(key));
				}
			}

			// init runs after all configuration is in place and before the component is bound.
			this.component.init();

			// Must be set before binding, because the dispatcher copies the component's failsafe
			// flag.
			this.component.setFailsafe(description.isFailsafe());

			// The top of the stack is the parent producer. Example: for a trigger that contains A,
			// which contains B, the stack is [trigger] when A binds to the trigger, then [trigger,
			// A] when B binds to A.
			final Object object = this.stack.peek();

			if (object instanceof Producer && this.component instanceof Consumer) {
				final Producer producer = (Producer) object;
				if (LOG.isDebugEnabled()) {
					LOG.debug("Bind: " + this.component.getClass().getName() + " to " + producer.getClass().getName());
				}
				final EventDispatcher dispatcher = EventDispatcherFactory.getInstance().createDispatcherFrom(producer, (Consumer) this.component);
				dispatcher.setFailsafe(this.component.isFailsafe());
				producer.add(dispatcher);
			} else {
				// Fires if the parent cannot emit events or this component cannot receive them.
				throw new InitializationException("The component: " + object + " is not an event producer or the component:" + this.component + " is not an event consumer");
			}
			// Push the component so nested elements bind to it. The pop afterwards restores the
			// parent for the next sibling.
			this.stack.push(this.component);
			final Iterator ite = description.getElements();
			while (ite.hasNext()) {
				final InterfaceElementDescription element = (InterfaceElementDescription) ite.next();
				element.accept(this);
			}
			this.stack.pop();

		} else {
			throw new InitializationException("Component undefined: " + name);
		}
	}

	@Override
	public void visit(final InterfaceDescription description) throws InitializationException {
		// An exception thrown mid-walk skips the pops, so leftovers from an earlier failed walk
		// are cleared here.
		this.stack.clear();
		this.anInterface = new Interface(description.getName());
		this.anInterface.setOnerror(description.getOnerror());
		// The trigger is the root producer and stays at the bottom of the stack for the whole
		// walk.
		final Trigger trigger = new Trigger();
		trigger.setHandle(this.anInterface);
		this.anInterface.setTrigger(trigger);
		this.stack.push(trigger);

		if (LOG.isDebugEnabled()) {
			LOG.debug("Create interface: " + description.getName());
		}

		final Iterator ite = description.getElements();
		while (ite.hasNext()) {
			final InterfaceElementDescription element = (InterfaceElementDescription) ite.next();
			element.accept(this);
		}
	}

	@Override
	public void visit(final InterfacesDescription interfaces) throws InitializationException {
		// Kept so later walks can resolve interface, bundle and component names.
		this.interfacesDescription = interfaces;

		if(this.interfacesDescription.getConfiguration() != null) {
			if (LOG.isDebugEnabled()) {
				LOG.debug("Create global configuration");
			}
			this.interfacesDescription.getConfiguration().accept(this);

			// Merges the Turbine resources configuration with the description's global properties.
			// Without a global configuration block this field is left unchanged, so components get
			// no global configuration.
			CombinedConfiguration combined = new CombinedConfiguration();

			combined.addConfiguration(new CompositeConfiguration(TurbineResources.getConfiguration()));
			combined.addConfiguration(this.configuration);

			this.globalConfiguration = combined;
		}
	}

	@Override
	public void visit(final InterfaceTransactionDescription description) throws InitializationException {
		// Cannot happen inside an interface walk, since the trigger is pushed first. The proxy
		// pushed here gets no dispatcher.
		if (this.stack.isEmpty()) {
			this.stack.push(new TransactionObjectProxy());
		} else {
			final Object object = this.stack.peek();
			if (object instanceof Producer) {
				final Producer producer = (Producer) object;
				// The parent producer creates the proxy, and a dispatcher links the two. Nested
				// components pass the Producer check above only if the proxy is itself a Producer.
				final TransactionProxy proxy = producer.createTransactionProxy();
				if (LOG.isDebugEnabled()) {
					LOG.debug("Create transaction proxy: " + proxy);
				}
				final EventDispatcher dispatcher = EventDispatcherFactory.getInstance().createDispatcherFrom(producer, proxy);
				producer.add(dispatcher);
				this.stack.push(proxy);
			} else {
				throw new InitializationException("The component: " + object + " is not an event Producer");
			}
		}
		final Iterator ite = description.getElements();
		while (ite.hasNext()) {
			final InterfaceElementDescription element = (InterfaceElementDescription) ite.next();
			element.accept(this);
		}
		// Removes the proxy pushed by either branch, which restores the parent for later siblings.
		this.stack.pop();
	}
}
