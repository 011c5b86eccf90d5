/*
 * Stand-in for the XML conversion engine's database access (the engine is served by no registry).
 */
package com.neomalogic.xcl;

import java.sql.Connection;

/**
 * Gives a conversion its database connections; the conversion commits or rolls back through it. The engine
 * closes it when the conversion ends.
 */
public interface JDBCProvider
{
    /** Releases what the provider holds. */
    void close();

    /** Commits the current transaction. */
    void commit() throws XCLException;

    /** @return a connection to the default database */
    Connection getConnection() throws XCLException;

    /** @return a connection to the named database */
    Connection getConnection(String database) throws XCLException;

    /** Rolls back the current transaction. */
    void rollback() throws XCLException;
}
