-- Two banks of the SWIFT BIC directory (GTP_BANK_DATA type 01, ids SWF... as SwiftBicMaintenanceDaemon loads them),
-- listed by the Open API's BIC codes (GET /bic-codes?codeType=BIC, core/listdef/systemfeatures/listOfSwiftBanksOpenAPI.xml).
INSERT INTO GTP_BANK_DATA (ID, TYPE, NAME, BANK_NAME, STATUS, ADDRESS, POSTCODE, CITY, COUNTRY, BANK_CODE, BRANCH, BIC)
VALUES ('SWF0000001', '01', 'Deutsche Bank AG', 'Deutsche Bank AG', 'A', 'Taunusanlage 12', '60325', 'Frankfurt', 'DE', 'DEUT', 'FFF', 'DEUTDEFFXXX');
INSERT INTO GTP_BANK_DATA (ID, TYPE, NAME, BANK_NAME, STATUS, ADDRESS, POSTCODE, CITY, COUNTRY, BANK_CODE, BRANCH, BIC)
VALUES ('SWF0000002', '01', 'BNP Paribas', 'BNP Paribas', 'A', '16 boulevard des Italiens', '75009', 'Paris', 'FR', 'BNPA', 'PPP', 'BNPAFRPPXXX');
