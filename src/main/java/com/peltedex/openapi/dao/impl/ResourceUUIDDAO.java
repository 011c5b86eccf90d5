/*
 * Maps ResourceUUID objects to rows of GTP_RESOURCE_UUID over JDBC, finding each row by its UUID
 * column for lookup, update and delete. Every method takes a pooled connection from
 * PoolBrokerService and releases connection, statement and result set in a finally block through
 * Utils.closeResources. The three writes open a transaction before getting the connection and
 * commit right after executeUpdate. On any exception they roll back, log and rethrow, so callers
 * see the original failure.
 */
package com.peltedex.openapi.dao.impl;

import com.peltedex.openapi.dao.CommonDAO;
import com.peltedex.openapi.domain.model.ResourceUUID;
import com.oblatro.portal.common.tools.Utils;
import com.oblatro.portal.services.db.PoolBrokerService;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.time.LocalDateTime;
import java.util.List;
import java.util.Objects;
import java.util.Optional;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.stereotype.Service;

/**
 * 
 * ResourceUUIDDAO
 * 
 */
@Service
public class ResourceUUIDDAO implements CommonDAO<ResourceUUID> {

	/** The Constant LOG. */
	private static final Logger LOG = LoggerFactory.getLogger(ResourceUUIDDAO.class);

	@Override
	public Optional<ResourceUUID> get(String id) throws Exception {
		ResourceUUID resourceUUID = null;
		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			conn = PoolBrokerService.getConnection();
			// The id argument is matched against UUID, not RESOURCE_ID. Only the first matching
			// row is read, and no match yields an empty Optional.
			String query = "select RESOURCE_ID, UUID, COMPANY_ID from GTP_RESOURCE_UUID where UUID = ?";
			preparedStmt = conn.prepareStatement(query);
			preparedStmt.setString(1, id);
			rset = preparedStmt.executeQuery();
			if (rset.next()) {
				resourceUUID = new ResourceUUID();
				resourceUUID.setResourceId(rset.getString(1));
				resourceUUID.setUuid(rset.getString(2));
				resourceUUID.setCompanyId(rset.getInt(3));

			}
			// Returning inside try still runs the finally block, so resources close before the
			// caller gets the Optional; SQL errors reach the caller unlogged.
			return Optional.ofNullable(resourceUUID);
		} finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}
	}

	@Override
	public List<ResourceUUID> getAll() {
		return null;
	}

	@Override
	public void save(ResourceUUID t) throws Exception {
		PoolBrokerService.beginTransaction();
		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			conn = PoolBrokerService.getConnection();
			String query = "INSERT INTO GTP_RESOURCE_UUID (RESOURCE_ID,UUID,CREATION_DATE, COMPANY_ID) VALUES (?,?,?,?)";
			preparedStmt = conn.prepareStatement(query);
			preparedStmt.setString(1, t.getResourceId());
			preparedStmt.setString(2, t.getUuid());
			// CREATION_DATE comes from the server's current local time at insert, not from the
			// ResourceUUID object.
			preparedStmt.setTimestamp(3, Timestamp.valueOf(LocalDateTime.now()));
			preparedStmt.setInt(4, t.getCompanyId());
			preparedStmt.executeUpdate();
			PoolBrokerService.commitTransaction();
		} catch (Exception e) {
			PoolBrokerService.rollbackTransaction();
			LOG.error("Error while inserting data into db: ", e);
			throw e;
		} finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}

	}

	@Override
	public void update(ResourceUUID t, String[] params) throws Exception {
		PoolBrokerService.beginTransaction();
		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			conn = PoolBrokerService.getConnection();
			String query = "UPDATE GTP_RESOURCE_UUID SET RESOURCE_ID = ? WHERE UUID =?";
			preparedStmt = conn.prepareStatement(query);
			// Only RESOURCE_ID changes, and its new value comes from params[0]. A null there
			// throws NullPointerException with this message, and an empty array throws
			// ArrayIndexOutOfBoundsException; the catch below rolls back and rethrows either one.
			preparedStmt.setString(1, Objects.requireNonNull(params[0], "RESOURCE_ID cannot be null"));
			preparedStmt.setString(2, t.getUuid());
			preparedStmt.executeUpdate();
			// A UUID that matches no row updates zero rows and still commits without error.
			PoolBrokerService.commitTransaction();
		} catch (Exception e) {
			PoolBrokerService.rollbackTransaction();
			LOG.error("Error while updating data into db: ", e);
			throw e;
		} finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}
	}

	@Override
	public void delete(ResourceUUID t) throws Exception {
		PoolBrokerService.beginTransaction();
		Connection conn = null;
		PreparedStatement preparedStmt = null;
		ResultSet rset = null;
		try {
			conn = PoolBrokerService.getConnection();
			String query = "DELETE FROM GTP_RESOURCE_UUID WHERE UUID =?";
			preparedStmt = conn.prepareStatement(query);
			// Deletion keys only on the UUID of t; other fields of t are ignored, and a missing
			// row is not reported.
			preparedStmt.setString(1, t.getUuid());
			preparedStmt.executeUpdate();
			PoolBrokerService.commitTransaction();
		} catch (Exception e) {
			PoolBrokerService.rollbackTransaction();
			LOG.error("Error while inserting data into db: ", e);
			throw e;
		} finally {
			Utils.closeResources(conn, preparedStmt, rset);
		}
	}

}
