package com.oblatro.portal.systemfeatures.common;

/**
 * Phrase list object
 */
public class PhraseSet extends AbstractStaticDataSet  {

    // Phrase which will be loaded
    private Phrase phrase = null;
    
    /**
     * setter
     */ 
    public void setPhrase(Phrase staticPhrase) {
    	phrase = staticPhrase; 
    }
    
    /**
     * override getter
     */
	protected AbstractStaticData getStaticData() 
	{
		// Stays null until setPhrase is called; a later call replaces the earlier phrase.
		return phrase;
	}

}
