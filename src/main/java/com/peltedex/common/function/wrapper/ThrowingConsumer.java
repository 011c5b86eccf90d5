package com.peltedex.common.function.wrapper;

import com.oblatro.portal.common.tracer.GTPException;

/**
 * Use this where a lambda must throw GTPException, because java.util.function.Consumer.accept
 * cannot declare checked exceptions.
 */
@FunctionalInterface
//A custom functional interface for a java.util.function.Consumer to handle a
//checked exception
public interface ThrowingConsumer<T> {
 /**
  * Callers invoking accept must handle or declare GTPException.
  */
 void accept(T elem) throws GTPException;
}
