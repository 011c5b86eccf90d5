/*
 * Processes a string holding one or more SWIFT delivery notifications, split on the RJE separator.
 * For each notification it reads the MUR code from the {108:...} block and drops its last
 * character to get a transaction id. It looks that id up across four product transaction tables
 * with a single union query and loads the matching transaction file through the product factory.
 * It then sets the status of the attachment whose description equals the MUR code to "07" and
 * fires the file to downstream consumers. One connection serves the whole batch and is closed in
 * the finally block; input that is not a String is ignored and nothing is fired.
 */
package com.oblatro.portal.interfaces.incoming.swift;

import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.interfaces.core.InterfaceException;
import com.oblatro.portal.interfaces.core.event.AbstractObjectProducer;
import com.oblatro.portal.interfaces.core.event.ObjectConsumer;
import com.oblatro.portal.product.common.Attachment;
import com.oblatro.portal.product.util.TransactionProductFile;
import com.oblatro.portal.product.util.builder.ProductFactory;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.swift.tools.SwiftTools;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * A SWIFTDeliveryNotificationProcessor is a Delivery Notification processor
 * that processes SWIFT delivery notifications and updates the status of the
 * attachment matching the MUR code in the transaction associated to it.
 */
public class SWIFTDeliveryNotificationProcessor extends AbstractObjectProducer implements ObjectConsumer {

	/**
	 * LOG.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(SWIFTDeliveryNotificationProcessor.class);
	

	@Override
	public void handle(Object object) throws InterfaceException {
		
		Connection connection = null;
		PreparedStatement statement = null;
		ResultSet resultSet = null;
		String refId = null;
		String tnxId = null;
		String productCode = null;
		StringBuilder query = null;
		
		LOG.info("About to process the SWIFT Delivery Notification...");
		LOG.info(new StringBuilder("Message content to process:").append(object).toString());
		
		// the reference from the delivery notification does not identify instantly what file it is linked to
		// so the transaction is looked up in the database from the MUR code previously saved onto the attachment
		if (object instanceof String) {
			
			try {
				
				connection = PoolBrokerService.getConnection();
				
				// The separator is prefixed with a backslash because split takes a regular
				// expression, so a separator that is a regex metacharacter is matched literally.
				String[] deliveryNotifications = ((String) object).split("\\"+SwiftTools.RJE_SEPARATOR);
				
				for (int i=0; i < deliveryNotifications.length ;i++){
					
					String deliveryNotification = deliveryNotifications[i];
					// These are reset for each notification, so a notification with no matching
					// row cannot reuse the previous one's references.
					refId = null;
					tnxId = null;
					productCode = null;
					
					// Takes the text between "{108:" and the first "}" after it, so "{108:12345A}"
					// gives "12345A"; if no closing brace follows, substring throws and the whole
					// batch stops through the catch below.
					String murCode = deliveryNotification.substring(deliveryNotification.indexOf("{108:") + 5, deliveryNotification.indexOf("}", deliveryNotification.indexOf("{108:")));
					// Drops the last character, so MUR "12345A" gives transaction id "12345"; an
					// empty MUR code makes the end index negative and throws.
					String transactionId = murCode.substring(0, murCode.length() - 1);
	
					LOG.info(new StringBuilder("An Delivery Notification has been received for the transaction which the transaction id is:")
							.append(transactionId).append(". The MUR code of the file sent is:").append(murCode).append(".").toString());
					
					query = new StringBuilder();
					String selectClause = "select ref_id, tnx_id, product_code from ";
					String whereClause = " where tnx_id = ? ";
					
					// Each of the four selects carries its own placeholder, which is why the same
					// id is bound four times below; union also removes rows that are identical
					// across tables.
					query.append(selectClause).append("GTP_PRODUCT_LC_TNX").append(whereClause);
					query.append(" union ").append(selectClause).append("GTP_PRODUCT_BG_TNX").append(whereClause);
					query.append(" union ").append(selectClause).append("GTP_PRODUCT_EL_TNX").append(whereClause);
					query.append(" union ").append(selectClause).append("GTP_PRODUCT_BR_TNX").append(whereClause);
	
					// Closes the previous notification's result set and statement before a new
					// statement is prepared, so only one pair is open at a time.
					Utils.closeResources(resultSet);
					Utils.closeResources(statement);
					statement = connection.prepareStatement(query.toString());
					statement.setString(1, transactionId);
					statement.setString(2, transactionId);
					statement.setString(3, transactionId);
					statement.setString(4, transactionId);
	
					resultSet = statement.executeQuery();
					if (resultSet.next()) {
						refId = resultSet.getString(1);
						tnxId = resultSet.getString(2);
						productCode = resultSet.getString(3);
					}
	
					// A second row means the id matched different rows in more than one table; the
					// exception is caught below and stops processing of the remaining
					// notifications.
					if (resultSet.next()) {
						throw new InterfaceException(new StringBuilder("Several transactions have been retrieved for the references reference id/ transaction id:")
								.append(refId).append("/").append(tnxId).append(". Query:").append((Object) query).toString());
					}
					
					if ((refId != null) && (tnxId != null) && (productCode != null)) {
	
						TransactionProductFile file = ProductFactory.newTransactionProductFile(productCode);
	
						file.retrieveFileFromTnx(refId, tnxId);
	
						List<Attachment> attachments = file.getListOfAttachments();
	
						// Only the first attachment whose description equals the full MUR code,
						// last character included, is updated; if none matches, the file is still
						// fired unchanged.
						for (Attachment attachment : attachments) {
	
							if (murCode.equals(attachment.getDescription().getValue())) {
								attachment.getStatus().setValue("07");
								LOG.info(new StringBuilder("Delivery Notification received, MUR code is ").append(murCode)
										.append(". Product References are (ref_id/tnx_id):").append(refId).append("/").append(tnxId).toString());
								break;
							}
						}
	
						LOG.info("Delivery Notification processed.");
	
						fire(file);
	
					} else {
						// Logs the entire input payload rather than the current notification or
						// its id.
						LOG.warn(new StringBuilder("No file has been retrieved for the Delivery Notification. Delivery Notification transaction id is ")
								.append(object).toString());
					}
				}
			} catch (Exception e) {
				// Every failure, including the InterfaceException thrown above, is rewrapped with
				// the last built query as its message, or an empty string if no query was built
				// yet.
				String sql = (query!=null)? query.toString(): "";
				throw new InterfaceException(sql, e);
			} finally {
				Utils.closeResources(connection, statement, resultSet);
			}
		}
	}
}
