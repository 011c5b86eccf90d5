-- programme counterparties. The ids of the associations that ProgramCounterpartyFile.save draws (after the
-- seeded 900, 901 and 1340); TEXLYON, a counterparty of DEMOCUST that is the portal customer LYONTEX (V53: its
-- reference LYONTEX01 becomes the association's counterparty reference), FSCM enabled and in no programme yet
CREATE SEQUENCE IF NOT EXISTS GTP_FSCM_PROGRAM_CPTY_SEQ START WITH 2000;
INSERT INTO GTP_MASTER_BENEFICIARY (BENEFICIARY_ID, BRCH_CODE, COMPANY_ID, ABBV_NAME, NAME, ADDRESS_LINE_1, ADDRESS_LINE_2, COUNTRY, BENEFICIARY_COMPANY_ABBV_NAME, FSCM_ENABLED, BUYER_ROLE, SELLER_ROLE)
  VALUES (2850, '00001', 2, 'TEXLYON', 'Lyon Textiles SA', '4 Rue de la Republique', 'Lyon', 'FR', 'LYONTEX', 'Y', 'Y', 'N');
