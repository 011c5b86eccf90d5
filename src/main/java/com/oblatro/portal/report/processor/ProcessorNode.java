/*
 * Base node of the report output tree: it has a name, a group id and an ordered child list, and it
 * is rendered by passing a Viewer to accept. Every child method goes through getChildren, which
 * creates the list on first use.
 */
package com.oblatro.portal.report.processor;

import com.oblatro.portal.report.viewer.Viewer;

import java.util.ArrayList;
import java.util.Iterator;

public abstract class ProcessorNode {
    private int groupId;
	private String name;
    /**
     * Created on first access, so a node that never gets children holds no list.
     */
    private java.util.List children;

	public ProcessorNode(String name) {
		this.name = name;
	}
	
	public abstract Object accept(Viewer viewer);

	public final void addChild(ProcessorNode child) {
		getChildren().add(child);
	}
    
    public final ProcessorNode getChild(int index) {
        return (ProcessorNode)getChildren().get(index);
    }
    
    public final java.util.List getChildren() {
        if(children == null){
            children = new ArrayList();
        }
        return children;
    }
    
    /**
     * Zero unless setGroupId was called.
     */
    public int getGroupId() {
        return groupId;
    }
	
	public final String getName() {
		return name;
	}
	
	public final Iterator iterator() {
		return getChildren().iterator();
	}

	/**
	 * Removes the first child equal to the argument; does nothing if none matches.
	 */
	public final void removeChild(ProcessorNode child) {
		getChildren().remove(child);
	}

    public void setGroupId(int groupNodeId) {
        this.groupId = groupNodeId;
    }
	
	public final void setName(String name) {
		this.name = name;
	}
	
	public final int size() {
		return getChildren().size();
	}

}
