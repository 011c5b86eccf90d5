/*
 * Passes transaction files on only when they may be loaded. Type codes "03" and "15" are looked up
 * by ref_id in the master table for the product, and the file is fired downstream only if a
 * matching row exists. Code "01" is fired without any lookup. Any other code, or any object that
 * is not a TransactionProductFile, is logged and dropped. Each lookup borrows a pooled connection
 * and hands it back in the finally block, whatever the outcome.
 */
package com.oblatro.portal.interfaces.components;

import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This is a filter which filters out transaction which don't have the associate master.
 */
public class OrphanTransactionFilter extends AbstractObjectProducer implements ObjectConsumer {
	private static final Logger LOG = LoggerFactory.getLogger(OrphanTransactionFilter.class);

	@Override
	public void handle(Object object) throws InterfaceException {
		// Objects of any other type reach the final else, where they are only logged and never
		// fired, so the chain stops here for them.
		if (object instanceof TransactionProductFile) {
			TransactionProductFile file = (TransactionProductFile) object;

			// The code value is compared as a string, so a null value matches neither this branch
			// nor the "01" branch and ends in the unsupported-code warning.
			if ("03".equals(file.getTnx_type_code().getValue())
					|| "15".equals(file.getTnx_type_code().getValue())) {
				Connection connection = null;
				PreparedStatement stmt = null;
				ResultSet rset = null;
				try {
					// The connection belongs to the pool and must go back through
					// releaseConnection in the finally block rather than being closed.
					connection = PoolBrokerService.getConnection();

					StringBuilder query = new StringBuilder();
					// The table name cannot be a bind parameter, so it is concatenated from the
					// product code's master table, while ref_id is bound safely below.
					query.append(" select ref_id from ")
						.append(ProductFactory.getMasterTableName(file.getProduct_code().getValue()))
						.append(" where ref_id= ? ");
					stmt = connection.prepareStatement(query.toString());
					stmt.setString(1, file.getRef_id().getValue());
					rset = stmt.executeQuery();
					// Only existence matters: one row is enough and the selected column is never
					// read.
					if (rset.next()){
						LOG.info(new StringBuilder()
							.append("A file which the reference is  ")
							.append(file.getRef_id().getValue())
							.append("/")
							.append(file.getTnx_id().getValue())
							.append(" is going to be loaded. The bo reference/company/type are ")
							.append(file.getBo_ref_id().getValue())
							.append("/")
							.append(file.getCompany_name().getValue())
							.append("/")
							.append(file.getTnx_type_code().getValue())
						.toString());
						// fire value which will be filtered so that it will be treated later.
						fire(object);
					}else{
						// No master row means the file is dropped quietly with an info log, and no
						// exception is raised.
						LOG.info(new StringBuilder()
							.append("A file which the reference is  ")
							.append(file.getRef_id().getValue())
							.append(" has not been loaded because there is no master. The bo reference/company/type are ")
							.append(file.getBo_ref_id().getValue())
							.append("/")
							.append(file.getCompany_name().getValue())
							.append("/")
							.append(file.getTnx_type_code().getValue())
						.toString());
					}
					
					
				} catch (Exception e) {
					// Any failure, including getting the connection or resolving the table name,
					// becomes an InterfaceException and the file is not fired; the finally block
					// still runs.
					throw new InterfaceException(new StringBuilder().append(
							"Unable to check if a master exists for the product ")
							.append(file.getRef_id().getValue()).append(
									". The bo reference/company/type are ")
							.append(file.getBo_ref_id()).append("/").append(
									file.getCompany_name()).append("/").append(
									file.getTnx_type_code()).toString(), e);
				} finally {
					// Resources are freed in reverse order of opening, and each failure is only
					// logged, so one failed close cannot stop the connection from being released
					// or hide the original exception.
					if (rset != null) {
						try {
							rset.close();
						} catch (Exception e) {
							LOG.error("Error occured", e);
						}
					}
					if (stmt != null) {
						try {
							stmt.close();
						} catch (Exception e) {
							LOG.error("Error occured", e);
						}
					}
					if (connection != null) {
						try {
							PoolBrokerService.releaseConnection(connection);
						} catch (Exception e) {
							LOG.error("Error occured", e);
						}
					}
				}

			}else if ("01".equals(file.getTnx_type_code().getValue())){
				LOG.info(new StringBuilder()
					.append("A file which the reference is  ")
					.append(file.getRef_id().getValue())
					.append("/")
					.append(file.getTnx_id().getValue())
					.append(" is going to be loaded. The bo reference/company/type are ")
					.append(file.getBo_ref_id().getValue())
					.append("/")
					.append(file.getCompany_name().getValue())
					.append("/")
					.append(file.getTnx_type_code().getValue())
				.toString());
				
				// transaction type ' new issue ' doesn't need to check 
				// the existence of master.
				fire(object);
			}else{
				// Unsupported codes are dropped with a warning instead of an exception, so the
				// rest of the batch keeps going.
				LOG.warn(new StringBuilder()
					.append("A file which the reference is  ")
					.append(file.getRef_id().getValue())
					.append("/")
					.append(file.getTnx_id().getValue())
					.append(" has not been loaded, the transaction type code is not supported.")
					.append(" The bo reference/company/type are ")
					.append(file.getBo_ref_id().getValue())
					.append("/")
					.append(file.getCompany_name().getValue())
					.append("/")
					.append(file.getTnx_type_code().getValue())
				.toString());
			}
		} else {
			LOG.warn(new StringBuilder().append("OrphanTransactionFilter called with an illegal argument: ").append(object.getClass()).toString());
		}
	}

}
