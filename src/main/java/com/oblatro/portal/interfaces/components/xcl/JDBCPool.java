package com.oblatro.portal.interfaces.components.xcl;

import com.oblatro.portal.services.db.PoolBrokerService;
import com.neomalogic.xcl.JDBCProvider;
import com.neomalogic.xcl.XCLException;

import java.sql.Connection;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * An implementation for the JDBC provider able to use the eXchange connections
 * pooling.
 */
public class JDBCPool
implements JDBCProvider {
    // ////////////////////////////////
    // Attributes
    // ////////////////////////////////

    /**
     * Unique Logger for the class.
     */
    private static final Logger LOG =
        LoggerFactory.getLogger(JDBCPool.class);
    
    // ////////////////////////////////
    // Constructors
    // ////////////////////////////////

    /**
     * Constructor.
     */
    protected JDBCPool() {
        // Nothing to do.
    }

    // ////////////////////////////////
    // Interface JDBCProvider implementation
    // ////////////////////////////////

    /**
     * {@inheritDoc}
     */
    public void close() {
        // There are no connections of the JDBCPool
    }


    /**
     * {@inheritDoc}
     */
    public void commit()
    throws XCLException {
        try {
            // Commits the pool broker's current transaction, not one owned by this provider. Any
            // failure is wrapped in XCLException.
            PoolBrokerService.commitTransaction();
        } catch (Exception e) {
            throw new XCLException(e);
        }
    }

    /**
     * {@inheritDoc}
     */
    public Connection getConnection()
    throws XCLException {
        try {
            return PoolBrokerService.getConnection();
        } catch (Exception e) {
            throw new XCLException(e);
        }
    }
    
    /**
     * {@inheritDoc}
     * The database name is not necessary to get a connection view the
     * pool broker.
     */
    public Connection getConnection(String database)
    throws XCLException {
        // The database name is ignored, so every name resolves to the same pool broker call.
        return getConnection();
    }
    
    /**
     * {@inheritDoc}
     */
    public void rollback()
    throws XCLException {
        try {
			// Rolls back the pool broker's current transaction. Any failure is wrapped in
			// XCLException.
			PoolBrokerService.rollbackTransaction();			
		} catch (Exception e) {
			throw new XCLException(e);			
		}
    }

}
