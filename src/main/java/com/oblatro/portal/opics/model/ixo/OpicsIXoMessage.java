/*
 * Models a message made of a header and a message body, each an inner interface of getters and
 * setters. Typed parts such as the trace token, session and transaction stream have their own
 * nested interfaces. Loosely structured parts such as branches, errors, screens and interruptions
 * are AnyType, so their content is a raw, untyped List.
 */
package com.oblatro.portal.opics.model.ixo;

import java.util.List;

public interface OpicsIXoMessage
{
    HeaderType getHeader();
    
    void setHeader( HeaderType header );
    
    MessageType getMessage();
    
    void setMessage( MessageType message );
    
    /**
     * Generated interface for HeaderType
     */
    public interface HeaderType
    {
        /**
         * The trace token, session and transaction stream are typed nested interfaces, while
         * branches and errors are free-form AnyType content.
         */
        HeaderType.TraceTokenType getTraceToken();
        
        void setTraceToken( HeaderType.TraceTokenType traceToken );
        
        AnyType getBranches();
        
        void setBranches( AnyType branches );
        
        HeaderType.SessionType getSession();
        
        void setSession( HeaderType.SessionType session );
        
        /**
         * The header and the message body each declare their own errors property, and both are
         * AnyType.
         */
        AnyType getErrors();
        
        void setErrors( AnyType errors );
        
        String getVersion();
        
        void setVersion( String version );
        
        HeaderType.TransactionStreamType getTransactionStream();
        
        void setTransactionStream( HeaderType.TransactionStreamType transactionStream );
        
        /**
         * Generated interface for SessionType
         */
        public interface SessionType
        {
            String getCultureTag();
            
            void setCultureTag( String cultureTag );
            
            /**
             * Branch is a Java short, so any value set here must lie within -32768 to 32767.
             */
            short getBranch();
            
            void setBranch( short branch );
            
            String getInstanceID();
            
            void setInstanceID( String instanceId );
            
            String getOverrideRegionalSettings();
            
            void setOverrideRegionalSettings( String overrideRegionalSettings );
            
            String getSrID();
            
            void setSrID( String srId );
        }
        
        /**
         * Generated interface for TraceTokenType
         */
        public interface TraceTokenType
        {
            String getTransactionId();
            
            void setTransactionId( String transactionId );
            
            String getSequenceLevel();
            
            void setSequenceLevel( String sequenceLevel );
            
            String getId();
            
            void setId( String id );
        }
        
        /**
         * Generated interface for TransactionStreamType
         */
        public interface TransactionStreamType
        {
            String getName();
            
            void setName( String name );
        }
        
    }
    
    /**
     * Generated interface for MessageType
     */
    public interface MessageType
    {
        /**
         * Only type is a plain string. Data collection, screens, interruptions and errors are
         * AnyType, and the pubsub action entries come back as a raw List.
         */
        AnyType getDataCollection();
        
        void setDataCollection( AnyType dataCollection );
        
        /**
         * No setter is declared for these entries, so the returned List is the only access this
         * interface offers to them.
         */
        List getPubSubActionDto();
        
        AnyType getScreens();
        
        void setScreens( AnyType screens );
        
        String getType();
        
        void setType( String type );
        
        AnyType getInteruptions();
        
        void setInteruptions( AnyType interruptions );
        
        AnyType getErrors();
        
        void setErrors( AnyType errors );
    }
    
}
