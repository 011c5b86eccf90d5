/*
 * Unchecked exception type with no members, only the default constructor.
 */
package com.oblatro.portal.common.tracer;

public class GTPThrowable extends RuntimeException{

}
