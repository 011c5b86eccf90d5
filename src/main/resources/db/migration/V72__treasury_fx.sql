-- Treasury (issue 27, F1): the FX deal's request for quote sends the customer reference prefixed with the treasury
-- branch reference of the bank (TreasuryUtils.getTreasuryBranchReferenceFromBank reads the company's
-- treasury_branch_reference, held in its OBJECTDATA: a serialized java.util.Hashtable {treasury_branch_reference=DEMOTR01}).
UPDATE GTP_COMPANY SET OBJECTDATA = decode('aced0005737200136a6176612e7574696c2e486173687461626c6513bb0f25214ae4b803000246000a6c6f6164466163746f724900097468726573686f6c6478703f4000000000000877080000000b0000000174001974726561737572795f6272616e63685f7265666572656e636574000844454d4f5452303178', 'hex')
  WHERE ABBV_NAME = 'DEMOBANK' AND OBJECTDATA IS NULL;
-- The FX processing service prices a quote from the rates of the default board (bank '*', CurrencyData.getRate without
-- a bank; V84 gives it the pivot USD): the euro and the pound sterling, as Demo Bank's (V68).
INSERT INTO GTP_XCH_RATES (BRCH_CODE, BANK_ABBV_NAME, ISO_CODE, BASE_ISO_CODE, PATY_VAL, BUY_TT_RATE, MID_TT_RATE, SELL_TT_RATE)
  VALUES ('00001', '*', 'EUR', 'USD', 1, 1.08, 1.085, 1.09);
INSERT INTO GTP_XCH_RATES (BRCH_CODE, BANK_ABBV_NAME, ISO_CODE, BASE_ISO_CODE, PATY_VAL, BUY_TT_RATE, MID_TT_RATE, SELL_TT_RATE)
  VALUES ('00001', '*', 'GBP', 'USD', 1, 1.265, 1.27, 1.275);
