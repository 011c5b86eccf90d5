/*
 * Empty abstract base type with no fields or methods, so any subclass supplies all content.
 */
package com.peltedex.openapi.model.exceptions;

public  abstract class BaseErrorResponse {

}
