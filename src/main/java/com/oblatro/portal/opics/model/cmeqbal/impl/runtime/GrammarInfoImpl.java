package com.oblatro.portal.opics.model.cmeqbal.impl.runtime;

import com.sun.msv.grammar.Grammar;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.xml.bind.JAXBException;
import javax.xml.namespace.QName;

/**
 * {@link GrammarInfo} of one generated package, built on the two maps of its ObjectFactory.
 * 
 * <p>
 * The maps are kept by reference, not copied: the ObjectFactory creates this object before its
 * static block fills them.
 */
public class GrammarInfoImpl implements GrammarInfo {
	/** Name of the resource, beside the ObjectFactory class, that holds the serialized grammar. */
	private static final String GRAMMAR_RESOURCE = "bgm.ser";

	/** Root element name ({@link QName}) to content interface ({@link Class}). */
	private final Map rootTagMap;

	/** Content interface ({@link Class}) to binary name of its implementation class ({@link String}). */
	private final Map defaultImplementations;

	/** ObjectFactory of the package; its class loader loads the implementation classes. */
	private final Class objectFactoryClass;

	/** Implementation classes loaded so far, by content interface. */
	private final Map loadedImplementations = new HashMap();

	/** Grammar read by {@link #getGrammar()}. */
	private Grammar grammar;

	public GrammarInfoImpl( Map rootTagMap, Map defaultImplementations, Class objectFactoryClass ) {
		this.rootTagMap = rootTagMap;
		this.defaultImplementations = defaultImplementations;
		this.objectFactoryClass = objectFactoryClass;
	}

	public UnmarshallingEventHandler createUnmarshaller( String namespaceURI, String localName, UnmarshallingContext context ) {
		final Class intf = getRootElement( namespaceURI, localName );
		if( intf == null ) {
			return null;
		}
		final Class impl = getDefaultImplementation( intf );
		if( impl == null ) {
			return null;
		}
		try {
			return ( (UnmarshallableObject) impl.newInstance() ).createUnmarshaller( context );
		} catch( InstantiationException e ) {
			throw new IllegalStateException( "cannot create " + impl.getName(), e );
		} catch( IllegalAccessException e ) {
			throw new IllegalStateException( "cannot create " + impl.getName(), e );
		}
	}

	public Class getRootElement( String namespaceURI, String localName ) {
		return (Class) rootTagMap.get( new QName( namespaceURI, localName ) );
	}

	/**
	 * Names of the root elements, as namespace URI and local name one after the other.
	 */
	public String[] getProbePoints() {
		final String[] r = new String[rootTagMap.size() * 2];
		int i = 0;
		for( Iterator itr = rootTagMap.keySet().iterator(); itr.hasNext(); ) {
			final QName name = (QName) itr.next();
			r[i++] = name.getNamespaceURI();
			r[i++] = name.getLocalPart();
		}
		return r;
	}

	public boolean recognize( String namespaceURI, String localName ) {
		return rootTagMap.containsKey( new QName( namespaceURI, localName ) );
	}

	public Class getDefaultImplementation( Class interfaceType ) {
		synchronized( loadedImplementations ) {
			Class impl = (Class) loadedImplementations.get( interfaceType );
			if( impl == null ) {
				final String name = (String) defaultImplementations.get( interfaceType );
				if( name == null ) {
					return null;
				}
				try {
					impl = Class.forName( name, true, objectFactoryClass.getClassLoader() );
				} catch( ClassNotFoundException e ) {
					throw new NoClassDefFoundError( e.getMessage() );
				}
				loadedImplementations.put( interfaceType, impl );
			}
			return impl;
		}
	}

	/**
	 * Reads the grammar of the package from the serialized grammar resource beside the
	 * ObjectFactory class, the first time it is asked for.
	 * 
	 * @throws JAXBException
	 * 		if the resource is missing or cannot be read.
	 */
	public synchronized Grammar getGrammar() throws JAXBException {
		if( grammar == null ) {
			final InputStream in = objectFactoryClass.getResourceAsStream( GRAMMAR_RESOURCE );
			if( in == null ) {
				throw new JAXBException( "no grammar resource " + GRAMMAR_RESOURCE + " beside " + objectFactoryClass.getName() );
			}
			try {
				try {
					grammar = (Grammar) new ObjectInputStream( in ).readObject();
				} finally {
					in.close();
				}
			} catch( IOException e ) {
				throw new JAXBException( e );
			} catch( ClassNotFoundException e ) {
				throw new JAXBException( e );
			}
		}
		return grammar;
	}

	public XMLSerializable castToXMLSerializable( Object o ) {
		if( o instanceof XMLSerializable ) {
			return (XMLSerializable) o;
		}
		return null;
	}

	public ValidatableObject castToValidatableObject( Object o ) {
		if( o instanceof ValidatableObject ) {
			return (ValidatableObject) o;
		}
		return null;
	}
}
