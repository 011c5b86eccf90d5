/*
 * Holds one message definition as plain strings plus a Vector of tags, with no logic beyond
 * getters and setters. Every field starts null except tags, which starts as an empty Vector, so
 * getTags returns non-null until setTags is given null. The SWIFT and TELEX sizes are kept as text
 * and never parsed here.
 */
package com.oblatro.portal.interfaces.components.swift;

import java.util.Vector;

/**
 * MT
 */
class MT  {

		/**
		 * name
		 */
        private String name;

        /**
         * swift_size
         */
        private String swift_size;

        /**
         * telex_size
         */
        private String telex_size;

        /**
         * extension
         */
        private String extension;

        /**
         * extension_no
         */
        private String extension_no;

        /**
         * description
         */
        private String description;

        /**
         * type
         */
        private String type;

        /**
         * envelopped_msg_no
         */
        private String envelopped_msg_no;

        /**
         * tags
         */
        private Vector tags = new Vector();

        /**
         * Constructor - new MT
         */
        public MT()
        {
        }

        /**
         * getDescription
         * @return String
         */
        public String getDescription()
        {
       		return this.description;
        }

        /**
         * getExtension
         * @return String
         */
        public String getExtension()
        {
       		return this.extension;
        }

        /**
         * getExtension_no
         * @return String
         */
        public String getExtension_no()
        {
       		return this.extension_no;
        }

        /**
         * getName - The message's name
         * @return String
         */
        public String getName()
        {
       		return this.name;
        }

        /**
         * getSWIFTSize
         * @return String
         */
        public String getSWIFTSize()
        {
       		// The size is returned as the text it was set with; callers that need a number must
       		// parse it themselves.
       		return this.swift_size;
        }

        /**
         * getTags
         * @return Vector
         */
        public Vector getTags()
        {
       		// The live Vector is returned, so items a caller adds or removes change this MT's tags
       		// directly.
       		return this.tags;
        }

        /**
         * getTELEXSize
         * @return String
         */
        public String getTELEXSize()
        {
       		return this.telex_size;
        }

        /**
         * getType
         * @return String
         */
        public String getType()
        {
       		return this.type;
        }

        /**
         * setDescription
         * @param newDescription
         */
        public void setDescription(String newDescription)
        {
       		this.description = newDescription;
        }

        /**
         * setExtension
         * @param newExtension
         */
        public void setExtension(String newExtension)
        {
       		this.extension = newExtension;
        }

        /**
         * setExtension_no
         * @param newExtension_no
         */
        public void setExtension_no(String newExtension_no)
        {
       		this.extension_no = newExtension_no;
        }

        /**
         * setName
         * @param newName
         */
        public void setName(String newName)
        {
       		this.name = newName;
        }

        /**
         * setSWIFTSize
         * @param newSize
         */
        public void setSWIFTSize(String newSize)
        {
       		this.swift_size = newSize;
        }

        /**
         * setTags
         * @param newTags
         */
        public void setTags(Vector newTags)
        {
       		// The given Vector is stored as is, not copied; later changes made by the caller show
       		// up here, and null replaces the initial empty Vector.
       		this.tags = newTags;
        }

        /**
         * setTELEXSize
         * @param newSize
         */
        public void setTELEXSize(String newSize)
        {
       		// Stored unchecked like the SWIFT size; any text, including null, is accepted.
       		this.telex_size = newSize;
        }

        /**
         * setType
         * @param newType
         */
        public void setType(String newType)
        {
       		this.type = newType;
        }

		/**
		 * Returns the enveloped message number as last set, or null if setEnvelopped_msg_no was
		 * never called.
		 */
		public String getEnvelopped_msg_no() {
			return envelopped_msg_no;
		}

		/**
		 * Stores the value unchecked; null or empty text is accepted and returned as is.
		 */
		public void setEnvelopped_msg_no(String envelopped_msg_no) {
			this.envelopped_msg_no = envelopped_msg_no;
		}

}
