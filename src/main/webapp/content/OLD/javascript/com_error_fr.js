// The messages of the search forms' date and amount checks (com_date.js, com_amount.js) and of the lists' Batch
// (oblatro.grid.batchRecords), in French.
var g_strErrorDate = 'Cette date n\'est pas valide (jj/mm/aaaa) :';
var g_strErrorAmount = 'Ce montant n\'est pas valide :';
var g_strErrorBatch = 'Ces transactions ne peuvent pas \u00eatre regroup\u00e9es dans un lot : l\'une d\'elles est d\u00e9j\u00e0 dans un lot, ou leur devise, leur statut ou leur entit\u00e9 diff\u00e8rent.';
