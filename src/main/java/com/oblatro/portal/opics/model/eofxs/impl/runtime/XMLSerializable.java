package com.oblatro.portal.opics.model.eofxs.impl.runtime;

import com.sun.xml.bind.JAXBObject;

import org.xml.sax.SAXException;

public interface XMLSerializable extends JAXBObject {
		/**
		 * Serialize the body of this object to the given {@link XMLSerializer}.
		 */
			public	void	serializeBody( XMLSerializer target ) throws SAXException;
		
		/**
		 * Serialize the attributes of this object to the given 
		 * {@link XMLSerializer}.
		 */
			public	void	serializeAttributes( XMLSerializer target )
				throws SAXException;
			
			/**
			 * A third pass over the same target, next to body and attributes. Any of the three may
			 * stop serialization by throwing SAXException.
			 */
			public	void	serializeURIs( XMLSerializer target )
				throws SAXException;

}
