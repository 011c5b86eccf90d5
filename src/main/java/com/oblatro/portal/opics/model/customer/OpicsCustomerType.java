/*
 * Describes a customer record inside a wrapper: OpicsCustomerType holds one OpicsCustomer. That
 * customer carries identifying, naming, address, code and date fields, plus two flag groups,
 * BrokerAgent and CustomerType. Every scalar field, including the dates, is a String, so these
 * types enforce no format or range.
 */
package com.oblatro.portal.opics.model.customer;

public interface OpicsCustomerType {


    public OpicsCustomerType.OpicsCustomer getCustomer();

    public void setCustomer(OpicsCustomerType.OpicsCustomer value);

    public interface OpicsCustomer {


        public OpicsCustomerType.OpicsCustomer.BrokerAgent getBrokerAgent();

        public void setBrokerAgent(OpicsCustomerType.OpicsCustomer.BrokerAgent value);

        public OpicsCustomerType.OpicsCustomer.CustomerType getCustomerType();

        public void setCustomerType(OpicsCustomerType.OpicsCustomer.CustomerType value);

        public String getMnemonic();

        public void setMnemonic(String value);

        public String getNumber();

        public void setNumber(String value);

        public String getLocation();

        public void setLocation(String value);

        public String getUltCountryCode();

        public void setUltCountryCode(String value);

        /**
         * The birth and last-maintenance dates are plain Strings, so any parsing or validation is
         * left to callers.
         */
        public String getBirthDate();

        public void setBirthDate(String value);

        public String getLastMaintenanceDate();

        public void setLastMaintenanceDate(String value);

        public String getAccountingTypde();

        public void setAccountingTypde(String value);

        public String getPostalCode();

        public void setPostalCode(String value);

        public String getBankIdentificationCode();

        public void setBankIdentificationCode(String value);

        public String getStandardIndustryCode();

        public void setStandardIndustryCode(String value);

        public String getFullName2();

        public void setFullName2(String value);

        public String getTaxId();

        public void setTaxId(String value);

        public String getShortName();

        public void setShortName(String value);

        public String getAddressLine5();

        public void setAddressLine5(String value);

        public String getFullName1();

        public void setFullName1(String value);

        public String getCountryCode();

        public void setCountryCode(String value);

        public String getAddressLine1();

        public void setAddressLine1(String value);

        public String getAgentBrokerMnemonic();

        public void setAgentBrokerMnemonic(String value);

        public String getNOTES();

        public void setNOTES(String value);

        public String getAddressLine2();

        public void setAddressLine2(String value);

        public String getAddressLine3();

        public void setAddressLine3(String value);

        /**
         * Holds three independent booleans: broker, agent and na. Nothing here forces exactly one
         * of them to be true, so readers must handle none or several being set.
         */
        public interface BrokerAgent {


            public boolean isBroker();

            public void setBroker(boolean value);

            public boolean isAgent();

            public void setAgent(boolean value);

            public boolean isNa();

            public void setNa(boolean value);

        }

        /**
         * Holds six independent booleans. As with BrokerAgent, the interface allows any
         * combination, including none set.
         */
        public interface CustomerType {


            public boolean isOptBroker();

            public void setOptBroker(boolean value);

            public boolean isBIndiv();

            public void setBIndiv(boolean value);

            public boolean isBOther();

            public void setBOther(boolean value);

            public boolean isBBank();

            public void setBBank(boolean value);

            public boolean isBFin();

            public void setBFin(boolean value);

            public boolean isBCorp();

            public void setBCorp(boolean value);

        }

    }

}
