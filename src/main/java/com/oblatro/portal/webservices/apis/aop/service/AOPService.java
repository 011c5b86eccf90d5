/*
 * Records resource UUIDs through an injected ResourceUUIDDAO: insertUUID creates and saves a new
 * timestamped record, and updateResourceIdForUUID hands an existing record plus one value to the
 * DAO's update.
 */
package com.oblatro.portal.webservices.apis.aop.service;

import com.peltedex.openapi.dao.impl.ResourceUUIDDAO;
import com.peltedex.openapi.domain.model.ResourceUUID;

import java.sql.Timestamp;
import java.time.LocalDateTime;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class AOPService {

	@Autowired
	private
	ResourceUUIDDAO resourceUUIDDAO;

	/**
	 * Every call fills a new ResourceUUID of its own with the given values, and then saves it.
	 */
	public void insertUUID(String uuid, String tnxId) throws Exception {

		ResourceUUID resourceUUID = new ResourceUUID();

		resourceUUID.setUuid(uuid);
		resourceUUID.setResourceId(tnxId);

		// Stamped from the server's local clock at call time, with no time zone stored.
		resourceUUID.setCreationDate(Timestamp.valueOf(LocalDateTime.now()));
		resourceUUIDDAO.save(resourceUUID);

	}

	public void updateResourceIdForUUID(ResourceUUID updateResourceUUID, String retVal) throws Exception {

		// The single value is wrapped in a one-element array to fit the DAO's update signature.
		resourceUUIDDAO.update(updateResourceUUID, new String[]{retVal});
	}

}
