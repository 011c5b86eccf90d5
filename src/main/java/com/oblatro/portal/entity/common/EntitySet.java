package com.oblatro.portal.entity.common;

import com.oblatro.portal.common.tools.Utils;

import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * The Class EntitySet.
 */
public class EntitySet {
    private static final Logger LOG = LoggerFactory.getLogger(EntitySet.class);


	/**
	 * A raw TreeSet ordered by an EntityComparator. An entity that the comparator rates 0 against
	 * one already present is not added.
	 */
	TreeSet set;

	/**
	 * Instantiates a new entity set.
	 *
	 * @throws Exception the exception
	 */
	public EntitySet() throws Exception {
		this( new EntityComparator("ABBV_NAME"));
	}

	/**
	 * Instantiates a new entity set.
	 *
	 * @param comparator the comparator
	 * @throws Exception the exception
	 */
	public EntitySet( Comparator comparator ) throws Exception {
		set = new TreeSet(comparator);
		// Only an EntityComparator is allowed because reverse() casts the set's comparator to that
		// type.
		if (comparator instanceof EntityComparator  )
				;
		else 
			throw new Exception("Entity Set, unable to build set");
		
	}
	
	/**
	 * Adds all entities of the collection.
	 *
	 * @param c the collection
	 */
	public void addAll(Collection c) {
		Object o;
		Iterator ite=c.iterator();
		while(ite.hasNext()) {
			o=ite.next();
			// Non-Entity elements, null included, are skipped without error, so the comparator
			// never gets them.
			if ( o instanceof Entity )
				set.add(o);
		}
	}
	
	/**
	 * Keeps only the entities whose field matches the pattern.
	 *
	 * @param fieldName the field name
	 * @param fieldPattern the field pattern
	 */
	public void filter(String fieldName,String fieldPattern) {
		
			Iterator ite;
			Entity entity;
			String tmpField=null;
			
			// The new set shares the same comparator instance, so the ordering and any reverse
			// flag carry over.
			TreeSet buf= new TreeSet(set.comparator() );
			
			ite=set.iterator();
			while(ite.hasNext()) {
				entity=(Entity) ite.next();
				try {
					
					if ("ABBV_NAME".equals(fieldName))
						tmpField=entity.getAbbv_name().getValue();
					else if ("NAME".equals(fieldName))
						tmpField=entity.getName().getValue();
					else if ("COMPANY_ABBV_NAME".equals(fieldName))
						tmpField=entity.getCompany_abbv_name().getValue();
					else if ("COMPANY_ID".equals(fieldName))
						tmpField=entity.getCompany_id().getValue();
					else if ("ADDRESS_LINE_1".equals(fieldName))
						tmpField=entity.getAddress_line_1().getValue();
					else if ("ADDRESS_LINE_2".equals(fieldName))
						tmpField=entity.getAddress_line_2().getValue();
					else if ("DOM".equals(fieldName))
						tmpField=entity.getDom().getValue();
					// The match ignores case because both pattern and value are upper-cased.
					// Entities whose field value is null are dropped.
					if ( (tmpField!=null)
						&& (Utils.match(fieldPattern.toUpperCase(),tmpField.toUpperCase()) ) )
							buf.add(entity);	
					// The loop's iterator keeps walking the original set, so swapping the field
					// here does not disturb the iteration.
					set=buf;
				} catch (Exception e) {
					// A failure on one entity is logged and the loop goes on with the next.
					LOG.info("warning in processing",e);
				}
			}
	}
	
	/**
	 * Gets the entity at the given position.
	 *
	 * @param i the position
	 * @return the entity
	 */
	public Entity get(int i) {
		// The whole set is copied to an array on every call. i must lie in 0..size()-1, or
		// ArrayIndexOutOfBoundsException is thrown.
		return (Entity) set.toArray()[i];
	}
	
	/**
	 * Reverses the sort order.
	 */
	public void reverse() {
		((EntityComparator) set.comparator()).setReverse();
		// The tree is rebuilt one entity at a time so that it follows the new order.
		TreeSet buf= new TreeSet(set.comparator() );
		Iterator ite=set.iterator();
		while(ite.hasNext())
			buf.add(ite.next());
		set=buf;
	}
	
	/**
	 * Returns the number of entities.
	 *
	 * @return the size
	 */
	public int size() {
		return set.size();
	}
}
