/*
 * Empty iterator stub: hasNext is always false, next always null.
 */
package com.oblatro.portal.product.util.thread;

public class TransactionThreadIterator {
	public boolean hasNext() {
		return false;
	}

	public Object next() {
		return null;
	}

	public void remove() {
	}
	
}
