package com.oblatro.portal.interfaces.core.description.interfaces;

import com.oblatro.portal.interfaces.core.description.DescriptionVisitable;

/**
 * Common type of the elements an interface, component or transaction
 * description can contain.
 */
public interface InterfaceElementDescription extends DescriptionVisitable {
}
