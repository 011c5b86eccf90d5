/*
 * Empty interface with no methods; implementing it adds only a type.
 */
package com.oblatro.portal.common.trustrelationship;

public interface TrustRealtionship {
}
