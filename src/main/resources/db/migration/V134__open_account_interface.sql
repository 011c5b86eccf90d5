-- Interfaces, xmlinV3: FABRICINTL's (V130) supply chain programmes at Demo Bank that its invoices imported
-- through xmlinV3 name (the import finds an invoice's programme by its code and the seller's back-office reference, an
-- invoice payable's by the buyer's, FSCMUtils.getProgramIdFromAbbvName): the receivables programme FABREC and the
-- payables programme FABPAY; its buyer LYONTEX, a counterparty of FABRICINTL associated with FABREC and active at the
-- bank (BO status 02, association A), as ProgramCounterpartyFile.validProgramAssc reads them
INSERT INTO GTP_FSCM_PROGRAM (PROGRAM_ID, PROGRAM_CODE, PROGRAM_NAME, CUSTOMER_REFERENCE, CUSTOMER_ABBV_NAME, BANK_ABBV_NAME, PROGRAM_TYPE, STATUS, BRCH_CODE, COMPANY_ID)
  VALUES (123456, 'FABREC', 'Fabric receivables', 'FABRICINTL01', 'FABRICINTL', 'DEMOBANK', '01', 'A', '00001', 130);
INSERT INTO GTP_FSCM_PROGRAM (PROGRAM_ID, PROGRAM_CODE, PROGRAM_NAME, CUSTOMER_REFERENCE, CUSTOMER_ABBV_NAME, BANK_ABBV_NAME, PROGRAM_TYPE, STATUS, BRCH_CODE, COMPANY_ID)
  VALUES (123455, 'FABPAY', 'Fabric payables', 'FABRICINTL01', 'FABRICINTL', 'DEMOBANK', '02', 'A', '00001', 130);
INSERT INTO GTP_MASTER_BENEFICIARY (BENEFICIARY_ID, BRCH_CODE, COMPANY_ID, ABBV_NAME, NAME, ADDRESS_LINE_1, ADDRESS_LINE_2, COUNTRY, FSCM_ENABLED, BUYER_ROLE, SELLER_ROLE)
  VALUES (1340, '00001', 130, 'LYONTEX', 'Lyon Textiles SA', '4 Rue de la Republique', 'Lyon', 'FR', 'Y', 'Y', 'N');
INSERT INTO GTP_PROGRAM_CPTY (PROGRAM_CPTY_ID, PROGRAM_ID, PROGRAM_CODE, BENEFICIARY_ID, PROG_CPTY_ASSN_STATUS, BO_STATUS)
  VALUES (1340, 123456, 'FABREC', 1340, 'A', '02');
