package com.oblatro.portal.interfaces.core.event;

/**
 * A TransactionProxy is responsible for starting a transaction when the
 * first event is received, and then delegating all future events to the
 * parent. When the last event is received it has to either commit or
 * rollback depending on the existence of an exception.
 *
 */
public interface TransactionProxy extends Consumer {

}
