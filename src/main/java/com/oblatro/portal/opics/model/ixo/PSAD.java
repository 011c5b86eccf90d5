/*
 * Wraps one PubSubActionDto record. Its publication method, client MEX address, blotter id and
 * destination are plain strings. Filters are free-form AnyType content.
 */
package com.oblatro.portal.opics.model.ixo;

/**
 * Generated interface for PSAD
 */
public interface PSAD
{
    PSAD.PubSubActionDtoType getPubSubActionDto();
    
    void setPubSubActionDto( PSAD.PubSubActionDtoType pubSubActionDto );
    
    /**
     * Generated interface for PubSubActionDtoType
     */
    public interface PubSubActionDtoType
    {
        /**
         * Filters is AnyType, so its content is an untyped List rather than typed fields.
         */
        AnyType getFilters();
        
        void setFilters( AnyType filters );
        
        String getPublicationMethod();
        
        void setPublicationMethod( String publicationMethod );
        
        String getClientMEXAddress();
        
        void setClientMEXAddress( String clientMEXAddress );
        
        String getBlotterId();
        
        void setBlotterId( String blotterId );
        
        String getDestination();
        
        void setDestination( String destination );
    }
    
}
