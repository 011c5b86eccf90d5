-- the activation of a programme counterparty association by the bank. An association as the customer's
-- onboarding leaves it (FSCMProgramCounterPartyAction: BO status 01, association I), waiting for the bank's answer:
-- DEMOCUST (reference DEMOCUST01), counterparty 3100 of FABRICINTL, in FABRICINTL's programme FABREC (V134)
INSERT INTO GTP_MASTER_BENEFICIARY (BENEFICIARY_ID, BRCH_CODE, COMPANY_ID, ABBV_NAME, NAME, ADDRESS_LINE_1, ADDRESS_LINE_2, COUNTRY, BENEFICIARY_COMPANY_ABBV_NAME, FSCM_ENABLED, BUYER_ROLE, SELLER_ROLE)
  VALUES (3100, '00001', 130, 'DEMOCUSTCP', 'Demo Customer Ltd', '1 King Street', 'London', 'GB', 'DEMOCUST', 'Y', 'Y', 'N');
INSERT INTO GTP_PROGRAM_CPTY (PROGRAM_CPTY_ID, PROGRAM_ID, PROGRAM_CODE, BENEFICIARY_ID, CPTY_CUSTOMER_ID, CPTY_CUSTOMER_REFERENCE, PROG_CPTY_ASSN_STATUS, BO_STATUS)
  VALUES (3100, 123456, 'FABREC', 3100, 2, 'DEMOCUST01', 'I', '01');
-- once active, FSCMProgramConnector gives the counterparty its copy of the programme (a proxy programme, its id drawn
-- from GTP_FSCM_PROGRAM_SEQ, which was missing) and the association of that copy with the programme's owner, as
-- DEMOCUST's counterparty 3101 (FABRICINTL)
CREATE SEQUENCE IF NOT EXISTS GTP_FSCM_PROGRAM_SEQ START WITH 3100;
INSERT INTO GTP_MASTER_BENEFICIARY (BENEFICIARY_ID, BRCH_CODE, COMPANY_ID, ABBV_NAME, NAME, ADDRESS_LINE_1, ADDRESS_LINE_2, COUNTRY, BENEFICIARY_COMPANY_ABBV_NAME, FSCM_ENABLED, BUYER_ROLE, SELLER_ROLE)
  VALUES (3101, '00001', 2, 'FABRICINTL', 'Fabric International', '8 Marina View', 'Singapore', 'SG', 'FABRICINTL', 'Y', 'N', 'Y');
