/*
 * Carries branch, account, date range, search date, action and flags as strings, alongside the
 * nested ActivityDetails and ProjectedDetails objects.
 */
package com.oblatro.portal.opics.model.cmeqbal;

public interface CNProjectedBalDTO {


        String getBranch();
     
        
        void setBranch( String branch );
        
   
        /**
         * End and start dates are text, and nothing here orders them or checks that the start
         * comes before the end.
         */
        String getEndDate();
        
        
        void setEndDate( String endDate );
        

        String getStartDate();
        
    
        void setStartDate( String startDate );

        
        String getAction();
     
        
        void setAction( String action );
      
    
        ActivityDetails getActivityDetails();
        
        
        void setActivityDetails( ActivityDetails activityDetails );

        
        String getAccountNumber();
        
      
        void setAccountNumber( String accountNumber );
        

        String getSearchDate();
        
               
        void setSearchDate( String searchDate );


        /**
         * The opening balance is a String, so it must be converted before any arithmetic.
         */
        String getOpenBalance();
        
      
        void setOpenBalance( String openBalance );


        ProjectedDetails getProjectedDetails();
        
    
        void setProjectedDetails( ProjectedDetails projectedDetails );

        
        /**
         * A yes/no choice kept as a String rather than a boolean, so this interface does not fix
         * the accepted values.
         */
        String getIsIncludeBackValue();
      
        
        void setIsIncludeBackValue( String isIncludeBackValue );
        

        String getLastRecId();
     
        
        void setLastRecId( String lastRecId );


}
