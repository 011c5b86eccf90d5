package com.peltedex.openapi.dao;

import java.util.List;
import java.util.Optional;

/**
 * The Interface CommonDAO.
 *
 * @param <T>
 *            the generic type
 */
public interface CommonDAO<T> {

	/**
	 * Gets the entity with the given id.
	 *
	 * @param id
	 *            the id
	 * @return the optional
	 */
	public Optional<T> get(String id) throws Exception;

	/**
	 * Gets all entities.
	 *
	 * @return the all
	 */
	public List<T> getAll();

	/**
	 * Save.
	 *
	 * @param t
	 *            the t
	 */
	public void save(T t) throws Exception;

	/**
	 * Update.
	 *
	 * @param t
	 *            the t
	 * @param params
	 *            the params
	 */
	public void update(T t, String[] params) throws Exception;

	/**
	 * Delete.
	 *
	 * @param t
	 *            the t
	 */
	public void delete(T t) throws Exception;

}
