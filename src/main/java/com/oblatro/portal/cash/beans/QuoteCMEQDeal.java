package com.oblatro.portal.cash.beans;

/**
 * Marker interface with no methods; it only groups the QuoteCMEQ beans under one type.
 */
public interface QuoteCMEQDeal
{
	//All QuoteCMEQ classes should implement the interface
}
