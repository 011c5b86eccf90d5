/*
 * Getter and setter pairs for one activity record, with every field typed as String, including
 * dates, amounts and indicator flags, so the types enforce no format or range.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface ActivityDetail {


        String getExtRefNumber();        
        
        void setExtRefNumber( String extRefNumber );

        
        String getBranch();
        
        
        void setBranch( String branch );
        

        String getProduct();
        
        
        void setProduct( String product );        

        /**
         * The amount is held as text, not a number, so any arithmetic needs an explicit conversion
         * first.
         */
        String getCcyAmount();
        
        
        void setCcyAmount( String ccyAmount );
        

        String getCheckNumber();
        
        
        void setCheckNumber( String checkNumber );
        

        String getAccountNumber();
        
        
        void setAccountNumber( String accountNumber );
        

        /**
         * Like the revision, value, processing and creation dates below, this date is a plain
         * string, and this interface fixes no format for it.
         */
        String getDealDate();
        
        
        void setDealDate( String dealDate );
        

        String getCustRefNumber();
        
        
        void setCustRefNumber( String custRefNumber );


        String getRevDate();
        
        
        void setRevDate( String revDate );

    
        String getCustomerNo();
        
        
        void setCustomerNo( String customerNo );
        

        String getTransactionType();
        
        
        void setTransactionType( String transactionType );

        
        String getOpicsSystem();
        
        
        void setOpicsSystem( String opicsSystem );


        /**
         * The record id is a String, and the type implies neither uniqueness nor numeric ordering.
         */
        String getRecId();
        
        
        void setRecId( String recId );
        

        String getBrProcDate();
        
        
        void setBrProcDate( String brProcDate );

        
        String getCreateDateTime();
        
    
        void setCreateDateTime( String createDateTime );
        

        String getValueDate();
        
        
        void setValueDate( String valueDate );

    
        String getProductType();
        
        
        void setProductType( String productType );
        

        String getCcy();
        
        
        void setCcy( String ccy );
        

        String getDealNumber();
        
        
        void setDealNumber( String dealNumber );

        
        /**
         * This indicator is held as a String, and the interface does not restrict which values it
         * may take.
         */
        String getOffsetOdInd();
        
        
        void setOffsetOdInd( String offsetOdInd );

    
        /**
         * The sequence is also text, so sorting it compares characters rather than numeric value:
         * for example "10" sorts before "9" because '1' precedes '9'.
         */
        String getSequence();
        
        
        void setSequence( String sequence );
        

        String getSupplementInfoType();
        
        
        void setSupplementInfoType( String supplementInfoType );
        

        String getExtDesc();
        
        
        void setExtDesc( String extDesc );
        

        /**
         * Another indicator kept as free text, so callers must agree on its allowed values.
         */
        String getAssetLiabInd();
        
        
        void setAssetLiabInd( String assetLiabInd );
        
}
