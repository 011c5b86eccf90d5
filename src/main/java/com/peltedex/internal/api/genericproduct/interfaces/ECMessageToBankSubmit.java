/*
 * Empty interface with no members; it carries meaning only where referenced.
 */
package com.peltedex.internal.api.genericproduct.interfaces;

public interface ECMessageToBankSubmit {

}
