-- Cash: the inquiry of a standing order (TransferOrderListPortlet.inquiryTOHistory, its history grid from
-- HistoryListSearchAction) reads the order's counterparty column that TransferOrder and MasterTransferOrder name
-- (getCounterparty_f_name: beneficiary_name), which V66's tables did not hold.
ALTER TABLE GTP_PRODUCT_TO_TNX ADD COLUMN IF NOT EXISTS BENEFICIARY_NAME VARCHAR(255);
ALTER TABLE GTP_PRODUCT_TO ADD COLUMN IF NOT EXISTS BENEFICIARY_NAME VARCHAR(255);
