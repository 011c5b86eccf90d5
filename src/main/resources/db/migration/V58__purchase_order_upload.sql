-- Purchase order upload: the default file format of purchase orders that every customer may use
-- (UT99999999 of company 0, which PurchaseOrderPortlet.uploadPO reads as company 0's and UploadTemplate lists as a
-- default template): one line a goods line, separated by ";": the customer's reference of the order (the lines of
-- one reference make one order), the order number, the goods, the quantity, the unit price and the line amount
-- (decimals with a point).
INSERT INTO GTP_BASELINE_UPLOAD_TEMPLATE (BRCH_CODE, COMPANY_ID, UPLOAD_TEMPLATE_ID, NAME, DESCRIPTION, EXECUTABLE, DEFINITION, PRODUCT_CODE, DEFAULT_TEMPLATE, INVOICE_TYPE)
  VALUES ('00001', 0, 'UT99999999', 'PO-DEFAULT', 'Purchase orders: reference;order number;goods;quantity;unit price;line amount', 'Y',
    '<delimiter type="delimited">;</delimiter>'
    || '<column><name>cust_ref_id</name><type>S</type><start>1</start><length>0</length></column>'
    || '<column><name>issuer_ref_id</name><type>S</type><start>2</start><length>0</length></column>'
    || '<column><name>line_item_product_name</name><type>S</type><start>3</start><length>0</length></column>'
    || '<column><name>line_item_qty_val</name><type>N</type><start>4</start><length>0</length><format>english</format></column>'
    || '<column><name>line_item_price_amt</name><type>N</type><start>5</start><length>0</length><format>english</format></column>'
    || '<column><name>line_item_total_amt</name><type>N</type><start>6</start><length>0</length><format>english</format></column>',
    'PO', 'Y', NULL);
