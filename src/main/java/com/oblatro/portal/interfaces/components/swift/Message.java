package com.oblatro.portal.interfaces.components.swift;

import com.oblatro.portal.swift.tools.SwiftTools;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * Class encapsulating a SWIFT Message.
 */

public class Message {
    /** The name of the message. */
    private String messageName;

    /**
     * Set and read through its accessors only; toString and computeLength ignore it.
     */
    private String messageType;

    /** The tags of the message. */
    private Vector tags = new Vector();

    /**
     * Cache for previous group of tags that can split a SWIFT messages
     */
    private HashMap<String, Tag> splitTagsCache = new HashMap<String, Tag>();
    
    /**
     * The index of the tag in the tags list in case we have extensions to remove
     */
    private HashMap<String, Integer> tagsIndex;

    /**
     * The code word (/ADD/, /DELETE/, /REPALL/) of each removed extension tag
     */
    private HashMap<String, String> tagsCodeWordType = new HashMap<String, String>();
    
    /**
     * Method to add a tag to the current message
     * @param tag the tag to add
     */
    public void addTag(final Tag tag) {
        this.tags.add(tag);
    }

    /**
     * Method to compute length of the message. It's not a translation into a string, but just
     * an "online" length evaluation.
     * @return the size of the message.
     */
    public int computeLength() {
        int length = 0;

        Iterator ite = this.tags.iterator();

        while (ite.hasNext()) {
            final Tag tag = (Tag) ite.next();
            length = length + tag.getLength() + tag.getName().length() + 2;
        }

        return length;
    }

    /**
     * Returns the name of the message.
     * @return the name of the message.
     */
    public String getMessageName() {
        return this.messageName;
    }

    public String getMessageType() {
		return this.messageType;
	}

	/**
     * Returns the tag corresponding to the name
     * @param tagName the tag name
     * @return the tag if any, <code>null</code> otherwise
     */
    public Tag getTag(final String tagName) {
        Iterator ite = this.tags.iterator();


        while (ite.hasNext()) {
            Tag tag = (Tag) ite.next();

            if (tagName.equals(tag.getName())) {
                return tag;
            }
        }
        return null;
    }

    /**
     * Returns the list of tags.
     * @return the list of tags.
     */
    public Vector getTags() {
        return this.tags;
    }

    /**
     * Method to indicate if the returned message is too long.
     * @param length max length.
     * @return <code>true</code> if the message exceeds <code>length</code> bytes.
     */
    public boolean isTooLong(final int length) {
    	if(computeLength() > length) {
            return true;
    	}
        return false;
    }
    
     /**
     * Methods to determine if the message contains a tag with extensions
     * @param toMoveTagList list of tag to move
     * @return <code>true</code> if the message has tag with extensions.
     */
    public boolean removeTagsWithExtenion(Vector toMoveTagList) {
    	// tagsIndex is rebuilt on each call, while splitTagsCache and tagsCodeWordType keep
    	// entries from earlier calls.
    	tagsIndex=new HashMap<String,Integer>();
    	Tag tag  = null; 
    	int i = tags.size()-1;
    	while (i >= 0 && toMoveTagList.size() < 4) {
        	tag = (Tag) tags.elementAt(i);
        	if (tag.getDef().isExtension() ) {
        		//add extension tag name to the ist of tags to move
        		toMoveTagList.add(tag.getDef().getExtensionName());
        		//add tag value to the cache of tags to move
        		splitTagsCache.put(tag.getName(), tag);
        		//insert tag index in the cache
        		tagsIndex.put(tag.getName(), tags.indexOf(tag));
        		//for MT798 707/708 sub types, remember the code word of the tag value
        		String msgSubType=SwiftTools.getM798MessageSubType(this.toString());
        		if (SwiftTools.MT798_MESSAGE_SUB_TYPE_707.equals(msgSubType) || SwiftTools.MT798_MESSAGE_SUB_TYPE_708.equals(msgSubType)) {
	        		// Only the first code word seen per tag name is kept. Because the scan runs
	        		// backwards, that is the last such tag in the message.
	        		if(!tagsCodeWordType.containsKey(tag.getName())) {
	        			// insert tag value in code word type
	        			if (tag.getValue().startsWith("/ADD/")) {
		        			tagsCodeWordType.put(tag.getName(),"/ADD/");
	        			}
	        			else if (tag.getValue().startsWith("/DELETE/")) {
		        			tagsCodeWordType.put(tag.getName(),"/DELETE/");
	        			}	        			
	        			else if (tag.getValue().startsWith("/REPALL/")){
		        			tagsCodeWordType.put(tag.getName(),"/REPALL/");
	        			}
	        		}
        		}
        		//remove tag from initial list of tags
        		tags.remove(tag);
			}
        	i--;
    	}
    	return !toMoveTagList.isEmpty();
    }


    /**
     * Sets the name of the message.
     * @param name the name to set.
     */
    public void setMessageName(final String name) {
        this.messageName = name;
    }

    public void setMessageType(final String type) {
		this.messageType = type;
	}

	/**
     * Sets the tags.
     * @param newTags the tags to set.
     */
    public void setTags(final Vector newTags) {
        this.tags = newTags;
    }

    /**
     * @return the string representation
     */
    @Override
    public String toString() {
        final StringBuilder result;
        
        // Tags can be null only through setTags(null).
        if (tags != null) {
            result = new StringBuilder();

            String buffer;
            Iterator ite = tags.iterator();
            
            // The separator is "\n" unless the first substitution entry contains a newline; in
            // that case the entry after that position is used.
            int i = ISWIFTConstants.SWIFT_CHAR_SUBST[0].indexOf("\n");
            
            String token;
            if(i<0){
                token = "\n";
            }else{
                token = ISWIFTConstants.SWIFT_CHAR_SUBST[i+1];
            }
            
            while (ite.hasNext()) {
                buffer = ite.next().toString();
                result.append(buffer);

                // A tag whose text already ends with the separator does not get a second one.
                if (!buffer.endsWith(token)) {
                    result.append(token);
                }

            }

			return result.toString();
        } else {
            return "Empty message.";
        }
    }

	/**
	 * @return the splitTagsCache
	 */
	public HashMap<String, Tag> getSplitTagsCache() {
		return splitTagsCache;
	}

	/**
	 * @param splitTagsCache the splitTagsCache to set
	 */
	public void setSplitTagsCache(HashMap<String, Tag> splitTagsCache) {
		this.splitTagsCache = splitTagsCache;
	}

	/**
	 * @return the tagsIndex
	 */
	public HashMap<String, Integer> getTagsIndex() {
		return tagsIndex;
	}

	/**
	 * @param tagsIndex the tagsIndex to set
	 */
	public void setTagsIndex(HashMap<String, Integer> tagsIndex) {
		this.tagsIndex = tagsIndex;
	}

	/**
	 * @return the tagsCodeWordType
	 */
	public HashMap<String, String> getTagsCodeWordType() {
		return tagsCodeWordType;
	}

	/**
	 * @param tagsCodeWordType the tagsCodeWordType to set
	 */
	public void setTagsCodeWordType(HashMap<String, String> tagsCodeWordType) {
		this.tagsCodeWordType = tagsCodeWordType;
	}
}
