/*
 * Holds recent salt byte arrays in a thread-safe FIFO queue capped at the security salt token
 * capacity. Adding a salt evicts the oldest entries first, and callers iterate over the salts or
 * remove one by array instance.
 */
package com.oblatro.portal.common.tools;

import com.oblatro.portal.common.resources.DefaultResourceProvider;

import java.io.Serializable;
import java.util.Iterator;
import java.util.concurrent.ConcurrentLinkedQueue;

public class UserSaltList implements Serializable {
	private static final long serialVersionUID = 1168991106658564781L;
	private final ConcurrentLinkedQueue<byte[]> queue = new ConcurrentLinkedQueue<byte[]>();
	
	public void addSaltToList(byte[] salt) {
		// make sure queue is small
		while (queue.size() >= DefaultResourceProvider.SECURITY_SALT_TOKEN_CAPACITY)
			queue.poll();
		
		// add new one
		queue.add(salt);
	}
	
	@SuppressWarnings("rawtypes")
	public Iterator iterator() {
		return queue.iterator();
	}
	
	/**
	 * Arrays compare by identity, so only that same byte array instance is removed, not another
	 * array with equal contents.
	 */
	public void remove(byte[] salt) {
		queue.remove(salt);
	}
}
