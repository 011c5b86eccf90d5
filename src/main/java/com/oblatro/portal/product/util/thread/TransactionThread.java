package com.oblatro.portal.product.util.thread;

import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.SortedSet;
import java.util.TreeSet;

/**
 * A node in a tree of transactions linked by name and father name; ordering, equality and hash all
 * depend on age alone.
 */
public class TransactionThread implements Comparable {
	private final String name;

	private String fatherName;

	private Comparable age;
	
	private int depth = 0;

	/**
	 * A TreeSet is used to order the child threads by their ages.
	 */
	private final TreeSet children;

	// Comparateur
	Comparator compararator;

	public TransactionThread(String name) {
		this.compararator = new AgeComparator();
		this.name = name;
		// An empty father name marks a node with no father.
		this.fatherName = "";
		// Natural-order TreeSet, so children sort by age through compareTo; adding a child whose
		// age equals an existing child's is ignored.
		this.children = new TreeSet();
	}

	/**
	 * Call the real comparateur to allows to use methods like sort and search
	 * from the classes java.utils
	 */
	public int compareTo(Object obj) {
		return compararator.compare(this, obj);
	}

	/**
	 * Parse the TransactionTransactionTree using recursive pattern
	 * 
	 * @param list
	 *            - List of transaction as member of the Tree
	 */
	public void elements(List list) {
		// Pre-order: this node first, then each child's subtree in age order.
		list.add(this);
		Iterator ite = children.iterator();
		while (ite.hasNext()) {
			TransactionThread thread = (TransactionThread) ite.next();
			thread.elements(list);
		}
	}

	public boolean equals(Object object) {
		// Same class and equal age count as equal, whatever the names.
		if (this.getClass() != object.getClass()) {
			return false;
		} else {
			if (this.compareTo(object) == 0)
				return true;
		}
		return false;
	}

	public Comparable getAge() {
		return age;
	}

	public SortedSet getChildren() {
		return children;
	}

	public int getDepth() {
		return depth;
	}
	
	public String getFatherName() {
		return fatherName;
	}

	public String getName() {
		return name;
	}

	public boolean hasChildren() {
		if (children == null || children.size() == 0) {
			return false;
		}
		return true;
	}

	/*
	 * Allowed to use methodes from the JDK library collection
	 */
	public int hashCode() {
		return this.getAge().hashCode();
	}

	/**
	 * Returns the node tmpThread was attached under, tmpThread itself when it became this node's
	 * father, or null when nothing in this subtree matches.
	 */
	public TransactionThread insertMember(TransactionThread tmpThread)
			throws Exception {
		if (tmpThread.getName() == null) {
			throw new Exception("");
		}

		TransactionThread result = null;

		// The new Thransaction is the FATHER of a current Thread;
		if (tmpThread.getName().equals(this.getFatherName())) {
			// The Thread (node) has been found, breaking recursion
			result = tmpThread;
			// This node goes under tmpThread; its own depth is left as it was.
			tmpThread.getChildren().add(this);
		}

		// The new Thransaction is the CHILD of a current Thread;
		if ((tmpThread.getFatherName() != null) && (! tmpThread.getFatherName().equals(""))) {
			// Recursion case: still some node to explore
			if (!tmpThread.getFatherName().equals(this.getName())) {
				Iterator ite = (this.getChildren()).iterator();
				TransactionThread tmp;
				result = null;
				while (ite.hasNext()) {
					// Stops at the first child subtree that accepts tmpThread.
					tmp = ((TransactionThread) ite.next())
							.insertMember(tmpThread);
					if (tmp != null) {
						result = tmp;
						break;
					}
				}
			} else {
				// The Thread (node) has been found, breaking recursion
				tmpThread.setDepth(this.getDepth()+1);				
				// The depth set just above is one level below this node.
				this.children.add(tmpThread);
				result = this;
			}
		}

		return result;
	}
 
	public void setAge(Comparable age) {
		this.age = age;
	}

	public void setDepth(int depth) {
		this.depth = depth;
	}

	public void setFatherName(String aFather) {
		this.fatherName = aFather;
	}

	
	/**
	 * Nested brackets: A with children B and C prints as [A:\n[B][C]].
	 */
	public String toString() {
		StringBuilder buffer = new StringBuilder();

		// Building current transation as root of a tree node
		buffer.append("[").append(getName());

		if (getChildren().size() != 0) {
			// Building children from current transaction using recursive way
			buffer.append(":\n");
			
			Iterator ite = getChildren().iterator();
			
			while (ite.hasNext()) {
				TransactionThread thread = (TransactionThread) ite.next();
				
				buffer.append(thread.toString());
			}
		}
		
		buffer.append("]");

		return buffer.toString();
	}

	/* Auxilliary private classes */
	private class AgeComparator implements Comparator {
		/**
		 * compare two TransactionThread using their age as pivot
		 */
		public int compare(Object obj1, Object obj2) {

			// Null ages sort before any non-null age; two null ages compare equal.
			if (((TransactionThread) obj1).getAge() == null
					&& ((TransactionThread) obj2).getAge() == null) {
				return 0;
			} else if (((TransactionThread) obj1).getAge() == null
					&& ((TransactionThread) obj2).getAge() != null) {
				return -1;
			} else if (((TransactionThread) obj1).getAge() != null
					&& ((TransactionThread) obj2).getAge() == null) {
				return 1;
			} else {
				return ((TransactionThread) obj1).getAge().compareTo(
						((TransactionThread) obj2).getAge());
			}
		}
	}

}
