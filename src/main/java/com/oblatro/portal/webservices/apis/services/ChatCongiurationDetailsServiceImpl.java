/*
 * Reads the chat widget key and script URL configured for the signed-in user's company and owning
 * bank from GTP_CHAT_PROPERTY, and returns them with the video chat enable flag from
 * configuration. Only the first matching row is used.
 */
package com.oblatro.portal.webservices.apis.services;

import com.peltedex.openapi.model.videochat.ChatWidgetKeyDetails;
import com.oblatro.portal.common.resources.DefaultResourceProvider;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.common.tracer.GTPException;
import com.oblatro.portal.services.db.PoolBrokerService;
import com.oblatro.portal.services.rundata.GTPRunData;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import org.springframework.stereotype.Component;

@Component
public class ChatCongiurationDetailsServiceImpl implements ChatCongiurationDetailsService {

	/**
	 * Parameters are bound in order: the company abbreviation first, then the owning bank
	 * abbreviation.
	 */
	public static final String WIDGET_KEY_QUERY = "select a.WIDGET_KEY,a.SCRIPT_URL from GTP_CHAT_PROPERTY a where a.COMPANY_ABBV_NAME = ? and a.BANK_ABBV_NAME = ? ";

	@Override
	public ChatWidgetKeyDetails getChatCongiurationDetails(GTPRunData runData)
			throws Exception {
		Connection connection = null;
		PreparedStatement preparedStatement = null;
		ResultSet resultSet = null;
		String widgetKey = null;
		String scriptUrl = null;
		ChatWidgetKeyDetails chatWidgetKeyDetails = new ChatWidgetKeyDetails();
		// Null run data returns an empty details object without opening a connection, so no field
		// is set, not even the video flag.
		if (runData == null) {
			return chatWidgetKeyDetails;
		}
		int count = 0;
		try {
			connection = PoolBrokerService.getConnection();
			preparedStatement = connection.prepareStatement(WIDGET_KEY_QUERY);
			preparedStatement.setString(1, runData.getGtpUser().getCompany_abbv_name());
			preparedStatement.setString(2,
					runData.getGtpUser().getOwnerBankAbbvname());
			resultSet = preparedStatement.executeQuery();
			// count stops the loop after the first row; with no matching row, the key and URL stay
			// null, yet the video flag is still set and the object is returned.
			while (resultSet.next() && count == 0) {
				widgetKey = resultSet.getString("WIDGET_KEY");
				scriptUrl = resultSet.getString("SCRIPT_URL");
				count++;
			}
			chatWidgetKeyDetails.setScriptUrl(scriptUrl);
			chatWidgetKeyDetails.setWidgetKey(widgetKey);
			chatWidgetKeyDetails.setVideoEnable(DefaultResourceProvider.VIDEOCHAT_ENABLE);
		} catch (SQLException | GTPException e) {
			throw new GTPException("Failed to retrive widget key", e);
		} finally {
			Utils.closeResources(connection, preparedStatement, resultSet);
		}
		return chatWidgetKeyDetails;
	}

}
