// The functions of the list buttons (ViewerHTML: "Approve" oblatro.grid.submitRecords(), the list definitions'
// batches such as "Return to the maker" oblatro.grid.returnRecords()): the rows' check boxes are named by their keys
// (reference_transaction_product); the checked keys go as list_keys, with the session's token, to the Ajax action,
// whose answer is shown above the list.
var oblatro = window.oblatro || {};
oblatro.grid = {
	boxes: function () {
		var boxes = document.querySelectorAll('input[type="dijit.form.CheckBox"]');
		for (var i = 0; i < boxes.length; i++) { boxes[i].type = 'checkbox'; }
		return document.querySelectorAll('input[type="checkbox"]');
	},
	keys: function () {
		var keys = [], boxes = oblatro.grid.boxes();
		for (var i = 0; i < boxes.length; i++) {
			if (boxes[i].checked && boxes[i].name != 'select_all_box') { keys.push(boxes[i].name); }
		}
		return keys.join(',');
	},
	selectAll: function (box) {
		if (!box) {
			var all = document.getElementsByName('select_all_box')[0], boxes = oblatro.grid.boxes();
			for (var i = 0; i < boxes.length; i++) { boxes[i].checked = all.checked; }
		}
	},
	post: function (action, parameters) {
		var keys = oblatro.grid.keys(), link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/);
		if (!keys) { return; }
		var request = new XMLHttpRequest();
		request.open('POST', servletPath + '/screen/AjaxScreen/action/' + action, true);
		request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
		request.onload = function () {
			var answer = document.createElement('div');
			answer.innerHTML = request.responseText;
			document.body.insertBefore(answer, document.body.firstChild);
		};
		request.send('token=' + (link ? link[1] : '') + '&list_keys=' + encodeURIComponent(keys) + (parameters || ''));
	},
	submitRecords: function () { oblatro.grid.post('RunSubmission'); },
	deleteRecords: function () { if (window.confirm('Delete?')) { oblatro.grid.post('RunDelete'); } },
	cancelRecords: function () { if (window.confirm('Cancel?')) { oblatro.grid.post('RunCancel'); } },
	resubmitRecords: function () { oblatro.grid.post('RunReSubmission'); },
	batchRecords: function () { oblatro.grid.post('RunBatch'); },
	printRecords: function () {
		var keys = oblatro.grid.keys(), link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/), form = document.createElement('form');
		if (!keys) { return; }
		form.method = 'POST';
		form.target = '_blank';
		form.action = servletPath + '/screen/AjaxScreen/action/RunPrint';
		form.innerHTML = '<input type="hidden" name="token"/><input type="hidden" name="list_keys"/>';
		form.token.value = link ? link[1] : '';
		form.list_keys.value = keys;
		document.body.appendChild(form);
		form.submit();
	},
	returnRecords: function () {
		var reason = window.prompt('Reason', '');
		if (reason != null) { oblatro.grid.post('ReturnPendingTransactionMobile', '&returncomments=' + encodeURIComponent(reason)); }
	}
};
window.addEventListener('load', oblatro.grid.boxes);
// "Move to a company" of the bank's list of transactions to move (migrateTransactionList.xml): asks for the target
// company; RunMigrationTransaction reads otherparams as company,products,migrate-all flag.
oblatro.grid.migrateRecords = function () {
	var company = window.prompt('Company', ''), products = [], keys = oblatro.grid.keys().split(',');
	for (var i = 0; i < keys.length; i++) {
		var product = keys[i].split('_')[2];
		if (product && products.indexOf(product) < 0) { products.push(product); }
	}
	if (company) { oblatro.grid.post('RunMigrationTransaction', '&otherparams=' + encodeURIComponent(company + ',' + products.join(' ') + ',N')); }
};
// "Add a counterparty" of the customer's programmes (fscmProgrammes.xml): asks for the counterparty's abbreviated name;
// FSCMProgramCounterPartyAction reads option and transactiondata (prgm_cpty_save.xsl): the first checked programme.
oblatro.grid.addProgramCounterparty = function () {
	var cpty = window.prompt('Counterparty', ''), program = oblatro.grid.keys().split(',')[0].split('_')[0];
	var esc = function (s) { return s.replace(/&/g, '&amp;').replace(/</g, '&lt;'); };
	if (cpty && program) {
		oblatro.grid.post('FSCMProgramCounterPartyAction', '&option=fscm_program_counterparty&transactiondata=' + encodeURIComponent(
			'<program_counterparty><program_id>' + esc(program) + '</program_id><operation_type>01</operation_type>'
			+ '<static_beneficiary><abbv_name>' + esc(cpty) + '</abbv_name></static_beneficiary></program_counterparty>'));
	}
};
