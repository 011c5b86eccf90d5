// The portal's page script (DefaultGTPLayout), in its plainest form: the data grids (EnhancedDataGrid: a table whose
// store names the div of its ItemFileReadStore or QueryReadStore) are filled with the store's items by
// oblatro.grid.fill (below), read with the session's token from the store's URL (e.g. the history of a transaction).
window.addEventListener('load', function () {
	var grids = document.querySelectorAll('table[store]');
	for (var i = 0; i < grids.length; i++) { oblatro.grid.fill(grids[i], ''); }
});

// The lists' POST links (AnchorBuilder.newPOSTAnchor: javascript:oblatro.post({action: ..., params: [{name, value}]}))
// and the delete links that ask first (oblatro.confirmDelete(name, {action, params})): a form posting the link's
// parameters with the session's token.
var oblatro = window.oblatro || {};
oblatro.post = function (request) {
	var form = document.createElement('form'), link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/);
	var params = (request.params || []).concat(link ? [{name: 'token', value: link[1]}] : []);
	form.method = 'post';
	form.action = request.action;
	form.target = request.target || '';
	for (var i = 0; i < params.length; i++) {
		var input = document.createElement('input');
		input.type = 'hidden';
		input.name = params[i].name;
		input.value = params[i].value;
		form.appendChild(input);
	}
	document.body.appendChild(form);
	form.submit();
};
oblatro.confirmDelete = function (name, request) {
	if (window.confirm(name)) {
		oblatro.post(request);
	}
};
window.oblatro = oblatro;

// the rows of a grid of multiple selection (selectionMode "multiple") get a check box holding the row's
// box_ref (oblatro.grid.fill); "Submit" of the transactions to move (CSFEntityMigrationTnxListPortlet) posts the
// checked references (list_keys, comma separated) and the entity typed (entityId, or picked in the entity dialog) to
// EntityMigrationMultipleSubmission and shows its answer in batchContainer.
// The entity picker, oblatro.showEntityDialog(type, fields, productcode[:subproductcode], entitycontext, ...), opens the
// popup of the user's entities of the product (StaticDataListPopup option entity: EntityListPortlet, its grid from
// GetEntities); an entity clicked calls oblatro.dialog.passBack(fields, values), which fills the fields of the page that
// opened it.
oblatro.showEntityDialog = function (type, fields, productCode, entityContext) {
	var codes = (productCode || '').split(':');
	var popup = window.open('/portal/screen/StaticDataListPopup?option=' + encodeURIComponent(type) + '&fields=' + encodeURIComponent(fields || '')
		+ '&productcode=' + encodeURIComponent(codes[0]) + '&subproductcode=' + encodeURIComponent(codes[1] || '')
		+ '&entitycontext=' + encodeURIComponent(entityContext || ''), '',
		'width=800,height=600,resizable=yes,scrollbars=yes');
	if (popup) { popup.focus(); }
};
oblatro._config = oblatro._config || {};
oblatro._config.fncSubmitMultipleEntityMigration = function () {
	var keys = [], boxes = document.querySelectorAll('input[name="box_ref"]:checked');
	for (var i = 0; i < boxes.length; i++) { keys.push(boxes[i].value); }
	var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/), request = new XMLHttpRequest();
	request.open('POST', '/portal/screen/AjaxScreen/action/' + (document.getElementById('assignEntityGrid') ? 'AssignEntityMultipleSubmission' : 'EntityMigrationMultipleSubmission'), true);
	request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	request.onload = function () { document.getElementById('batchContainer').innerHTML = request.responseText; };
	request.send('list_keys=' + encodeURIComponent(keys.join(',')) + '&entity='
		+ encodeURIComponent(document.querySelector('[name="entityId"]').value) + '&token=' + (link ? link[1] : ''));
};

// the name of an account in the account summaries (ViewerJSONAccountSummary: the account types of
// account.statement.show.details) opens its details, which the Ajax AccountDetailsAction answers, under the grid.
oblatro.openAccountDetails = function (accountId) {
	var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/), request = new XMLHttpRequest();
	request.open('POST', '/portal/screen/AjaxScreen/action/AccountDetailsAction', true);
	request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	request.onload = function () {
		var details = document.getElementById('accountDetails');
		if (!details) {
			details = document.createElement('div');
			details.id = 'accountDetails';
			document.body.appendChild(details);
		}
		details.innerHTML = request.responseText;
	};
	request.send('account_id=' + encodeURIComponent(accountId) + '&token=' + (link ? link[1] : ''));
};

// The totals of a grid's answer beside its items (AccountBalanceTotalPortlet: the assets, liabilities and total of
// AccountBalancesAction): the spans of a div whose grid is the grid's id show the answer's value of their field; the
// div is hidden when the answer has none (no account found).
oblatro.showGridTotals = function (grid, answer) {
	var divs = document.querySelectorAll('div[grid="' + grid.id + '"]');
	for (var d = 0; d < divs.length; d++) {
		var spans = divs[d].querySelectorAll('span[field]'), shown = false;
		for (var i = 0; i < spans.length; i++) {
			var value = answer[spans[i].getAttribute('field')];
			spans[i].textContent = value == null ? '' : value;
			shown = shown || value != null;
		}
		divs[d].style.display = shown ? '' : 'none';
	}
};

// the popup of a transaction. The lists, histories and submission messages call
// oblatro.popup.showReporting(option, productcode, referenceid, tnxid[, screen]) and, after a submission,
// oblatro.popup.showPreview(option, productcode, referenceid, tnxid[, tnxtype, subtnxtype][, screen]) (GTPMessage):
// both open the screen (ReportingPopup, or the one named: SummitReportingPopup) in a window. In the popup,
// showSummary('print') prints it, showSummary('close') closes it and showSummary('export', option, refId, tnxId,
// productCode) (its PDF button) gets its PDF: the popup's option as EXPORT_PDF_<option> (FULL for FULLORSUMMARY, UPDATED).
oblatro.popup = oblatro.popup || {};
oblatro.popup.showReporting = function (option, productCode, refId, tnxId, screen) {
	var popup = window.open('/portal/screen/' + (screen || 'ReportingPopup') + '?option=' + encodeURIComponent(option)
		+ '&productcode=' + encodeURIComponent(productCode) + '&referenceid=' + encodeURIComponent(refId)
		+ '&tnxid=' + encodeURIComponent(tnxId || ''), '', 'width=800,height=600,resizable=yes,scrollbars=yes');
	if (popup) { popup.focus(); }
};
oblatro.popup.showPreview = function (option, productCode, refId, tnxId) {
	var screen = arguments.length === 5 ? arguments[4] : arguments.length === 7 ? arguments[6] : null;
	oblatro.popup.showReporting(option, productCode, refId, tnxId, screen);
};
oblatro.popup.showSummary = function (action, option, refId, tnxId, productCode) {
	if (action === 'print') { window.print(); } else if (action === 'close') { window.close(); } else if (action === 'export') {
		window.location.href = '/portal/screen/ReportingPopup?option=EXPORT_PDF_' + (option === 'SUMMARY' || option === 'DETAILS' ? option : 'FULL')
			+ '&productcode=' + encodeURIComponent(productCode) + '&referenceid=' + encodeURIComponent(refId) + '&tnxid=' + encodeURIComponent(tnxId);
	}
};
// The message of a booked derivative (SummitActionPortlet) links its trade of the derivatives system:
// fncSummitShowReporting(option, productcode, tradeid, screen) opens the popup on the trade id.
window.fncSummitShowReporting = function (option, productCode, tradeId, screen) {
	var popup = window.open('/portal/screen/' + screen + '?option=' + encodeURIComponent(option) + '&productcode='
		+ encodeURIComponent(productCode) + '&tradeid=' + encodeURIComponent(tradeId), '', 'width=800,height=600,resizable=yes,scrollbars=yes');
	if (popup) { popup.focus(); }
};
// the search of the cheque status inquiry (SecureEmailPortlet.inquiryChqStatus: its search button, form
// TransactionSearchForm, ajaxoption CHQINQ) posts the fields typed under the names ChequeStatusInquiryService reads
// (numbers from/to: one cheque when "to" is empty) to the Ajax ChequeStatusInquiryAction and fills the grid
// chqInquiryGrid with the items answered, one row per cheque and one cell per header field.
oblatro.statusSummaryGrid = function () {
	var form = document.getElementById('TransactionSearchForm'), link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/);
	function value(name) { var field = form.querySelector('[name="' + name + '"]'); return field ? field.value : ''; }
	var from = value('chqNumberFrom'), params = { ajaxoption: value('ajaxoption'), entity: value('entity'), acctNumber: value('account_no'),
		acctCcy: value('act_cur_code'), chqType: value('chqType'), chqNumFrom: from, chqNumTo: value('chqNumberTo') || from,
		bankName: value('customer_bank'), token: link ? link[1] : '' };
	var body = [], request = new XMLHttpRequest();
	for (var name in params) { body.push(name + '=' + encodeURIComponent(params[name])); }
	request.open('POST', '/portal/screen/AjaxScreen/action/ChequeStatusInquiryAction', true);
	request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	request.onload = function () {
		var grid = document.getElementById('chqInquiryGrid'), items = JSON.parse(request.responseText).items || [];
		var fields = grid.querySelectorAll('th[field]'), rows = document.createElement('tbody'), old = grid.querySelector('tbody');
		for (var r = 0; r < items.length; r++) {
			var row = document.createElement('tr');
			for (var f = 0; f < fields.length; f++) {
				var cell = document.createElement('td'), cellValue = items[r][fields[f].getAttribute('field')];
				cell.innerHTML = cellValue == null ? '' : cellValue;
				row.appendChild(cell);
			}
			rows.appendChild(row);
		}
		if (old) { grid.removeChild(old); }
		grid.appendChild(rows);
		document.getElementById('chq_inquiry_grid_div').style.display = '';
	};
	request.send(body.join('&'));
	return false;
};
// the action of an audit list's row (oblatro.showAuditDialog(auditId, option)) reads the audit's
// details (AuditScreen operation DETAILS: the JSON of GTPAuditServicePortlet.auditAction, in an OVERLAY page) into the
// list's detail dialog (auditContainer: its spans, the items in itemsDiv) and shows it.
oblatro.showAuditDialog = function (auditId, option) {
	var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/), request = new XMLHttpRequest();
	request.open('GET', '/portal/screen/AuditScreen?option=' + encodeURIComponent(option) + '&operation=DETAILS&PAGETYPE=OVERLAY&auditId='
		+ encodeURIComponent(auditId) + '&token=' + (link ? link[1] : ''), true);
	request.onload = function () {
		var text = request.responseText, audit = JSON.parse(text.substring(text.indexOf('{'), text.lastIndexOf('}') + 1));
		var spans = {dateSpan: 'date', actionSpan: 'action', userSpan: 'user', companySpan: 'company', resultSpan: 'result', ipaddressSpan: 'ip_address'};
		for (var id in spans) {
			if (document.getElementById(id)) { document.getElementById(id).innerHTML = audit[spans[id]] || ''; }
		}
		document.getElementById('itemsDiv').innerHTML = audit.items || audit.audit || audit.error || '';
		document.getElementById('auditContainer').className = '';
	};
	request.send();
};
// admin: the static data popup (StaticDataListPopup). A form's picker opens it with
// oblatro.popup.showStaticData(option, fields[, productcode]); its "New bank" button calls
// oblatro.openAddStaticDataPopup(option, operation, fields, screen[, productcode]), which opens the form in the popup.
oblatro.popup.showStaticData = function (option, fields, productCode) {
	var popup = window.open('/portal/screen/StaticDataListPopup?option=' + encodeURIComponent(option) + '&fields=' + encodeURIComponent(fields || '')
		+ (productCode ? '&productcode=' + encodeURIComponent(productCode) : ''), '', 'width=800,height=600,resizable=yes,scrollbars=yes');
	if (popup) { popup.focus(); }
};
oblatro.openAddStaticDataPopup = function (option, operation, fields, screen, productCode) {
	window.location.href = '/portal/screen/' + screen + '?option=' + encodeURIComponent(option) + '&operation=' + encodeURIComponent(operation)
		+ '&fields=' + encodeURIComponent(fields || '') + (productCode ? '&productcode=' + encodeURIComponent(productCode) : '');
};
// the route #/data-visualization/<persona> of the portal's page, where InsightsPortlet.getPowerBIReport
// hands the user: the page asks the embed token of the persona's Power BI report (REST embedToken, as the session's
// user) and shows the report's embed URL with that token in a frame at the top of the page.
window.addEventListener('load', function () {
	var route = /^#\/data-visualization\/([^\/]+)$/.exec(window.location.hash), request = new XMLHttpRequest();
	if (!route) { return; }
	request.open('POST', '/restportal/embedToken', true);
	request.setRequestHeader('Content-Type', 'application/json');
	request.setRequestHeader('Accept', 'application/json');
	request.onload = function () {
		var answer = JSON.parse(request.responseText), frame = document.createElement('iframe');
		if (!answer.embedUrl || !answer.embedToken) { return; }
		frame.id = 'insightsReport';
		frame.width = '100%';
		frame.height = '600';
		frame.src = answer.embedUrl + (answer.embedUrl.indexOf('?') < 0 ? '?' : '&') + 'token=' + encodeURIComponent(answer.embedToken);
		document.body.insertBefore(frame, document.body.firstChild);
	};
	request.send(JSON.stringify({productKey: decodeURIComponent(route[1])}));
});
// the lists' "Download file" (oblatro.exportListToFormat(format): csv, xls, pdf…) posts the list's search
// form (the form, or the search div TransactionSearchForm, holding the field export_list) to the page's own screen with
// export_list set to the format: the list's portlet (or report viewer) answers the list as a file, the page stays.
oblatro.exportListToFormat = function (format) {
	var field = document.querySelector('[name="export_list"]');
	var source = field ? (field.form || field.closest('form, [dojoType="dijit.form.Form"]') || document.body) : document.body;
	var form = document.createElement('form'), fields = source.querySelectorAll('input[name], select[name], textarea[name]');
	form.method = 'post';
	form.action = source.getAttribute('action') || window.location.href;
	for (var i = 0; i < fields.length; i++) {
		if ((fields[i].type === 'checkbox' || fields[i].type === 'radio') && !fields[i].checked) { continue; }
		var input = document.createElement('input');
		input.type = 'hidden';
		input.name = fields[i].name;
		input.value = fields[i].name === 'export_list' ? format : fields[i].value;
		form.appendChild(input);
	}
	if (!field) {
		var exportField = document.createElement('input');
		exportField.type = 'hidden';
		exportField.name = 'export_list';
		exportField.value = format;
		form.appendChild(exportField);
	}
	document.body.appendChild(form);
	form.submit();
};
// the "Submit" of a grouped list (ViewerDojoGroups) calls
// oblatro.grid.processRecords(dijit.byId('grid<id>'), '/screen/AjaxScreen/action/RunGroupSubmission?s=..&operation=..'):
// the keys of the checked rows (box_ref) go as list_keys, with the session's token and the batch's parameters of the
// URL, to the Ajax action, whose answer is shown in batchContainer (oblatro.grid.run, below). dijit.byId gives the grid's table
// (Dojo's loader makes dijit an empty object).
window.dijit = window.dijit || {};
dijit.byId = dijit.byId || function (id) { return document.getElementById(id); };
oblatro.grid = oblatro.grid || {};
// the "Export" menu of the account statement (AccountStatementSearchPortlet) and of the account
// summaries calls oblatro.exportListFormat(format): the same post of the search form with export_list as above.
oblatro.exportListFormat = function (format) {
	oblatro.exportListToFormat(format);
};
// the search of a grid's page (ActionPortlet.getSearchForm, GridSearchCriteria): "Search
// criteria" shows or hides it (oblatro.toggleSearchGrid); its Search button (one with no onClick of its own) reloads the
// page's grids from their stores' URLs with the fields typed, under the names the Ajax actions read (e.g. curcode and
// account_no of AccountBalancesAction, AMOUNTFROM of AccountLinesAction); an output format (export_list) other than the
// screen posts the form for the file instead.
oblatro.toggleSearchGrid = function () {
	var criteria = document.getElementById('searchCriteria'), down = document.getElementById('actionDown'), up = document.getElementById('actionUp');
	if (!criteria) { return; }
	var open = criteria.style.display === 'none';
	criteria.style.display = open ? '' : 'none';
	if (down) { down.style.display = open ? 'none' : ''; }
	if (up) { up.style.display = open ? '' : 'none'; }
};
document.addEventListener('click', function (event) {
	var form = document.getElementById('TransactionSearchForm'), button = event.target.closest ? event.target.closest('#submitButton') : null;
	if (!form || !button || !form.contains(button) || !form.getAttribute('dojoType') || button.getAttribute('onclick')) { return; }
	event.preventDefault();
	var output = form.querySelector('[name="export_list"]');
	if (output && output.value && output.value !== 'screen') { oblatro.exportListToFormat(output.value); return; }
	var fields = form.querySelectorAll('input[name], select[name]'), query = '';
	for (var i = 0; i < fields.length; i++) {
		if (fields[i].name !== 'token' && ((fields[i].type !== 'checkbox' && fields[i].type !== 'radio') || fields[i].checked)) {
			query += '&' + encodeURIComponent(fields[i].name) + '=' + encodeURIComponent(fields[i].value);
		}
	}
	var grids = document.querySelectorAll('table[store]');
	for (var g = 0; g < grids.length; g++) { oblatro.grid.fill(grids[g], query); }
});
// the account statement's search (AccountStatementSearchPortlet). Its account picker,
// oblatro.showSearchUserAccountsDialog(type, fields, products, entityField, .., .., style, title, parameter), lists the
// user's accounts of the entity (GetStaticData, option useraccount; parameter View STMT: the accounts whose statement
// the user may view) under the form; an account's number calls oblatro.dialog.passBack(fields, values), which fills
// each field named in fields with the value at its place (in the page, or in the page that opened a popup). Its Search
// button (in the form's div, which has the action) posts the form with the period of the range chosen (stmtrange 1
// today, 2 yesterday, 3 this month, 4 last month, 5 from/to) as create_date and create_date2.
oblatro.showSearchUserAccountsDialog = function (type, fields, products, entityField, a4, a5, style, title, parameter) {
	var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/), entity = document.getElementById(entityField), request = new XMLHttpRequest();
	request.open('POST', '/portal/screen/AjaxScreen/action/GetStaticData', true);
	request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	request.onload = function () {
		var items = JSON.parse(request.responseText).items || [], dialog = document.getElementById('userAccountsDialog');
		if (!dialog) {
			dialog = document.createElement('div');
			dialog.id = 'userAccountsDialog';
			(document.getElementById('TransactionSearchForm') || document.body).appendChild(dialog);
		}
		var html = '<h2>' + (title || '') + '</h2><table class="grid">';
		for (var i = 0; i < items.length; i++) {
			html += '<tr><td>' + items[i].ACCOUNTNO + '</td><td>' + (items[i].DESCRIPTION || '') + '</td><td>' + (items[i].CURCODE || '') + '</td></tr>';
		}
		dialog.innerHTML = html + '</table>';
	};
	request.send('option=' + encodeURIComponent(type) + '&fields=' + encodeURIComponent(fields) + '&product-types=' + encodeURIComponent(products || '*')
		+ '&ENTITY=' + encodeURIComponent(entity ? entity.value : '') + '&parameter=' + encodeURIComponent(parameter || '') + '&token=' + (link ? link[1] : ''));
};
oblatro.dialog = oblatro.dialog || {};
oblatro.dialog.passBack = function (fields, values) {
	for (var i = 0; i < fields.length; i++) {
		var field = fields[i] && (document.getElementById(fields[i]) || document.getElementsByName(fields[i])[0]
			|| (window.opener && (window.opener.document.getElementById(fields[i]) || window.opener.document.getElementsByName(fields[i])[0])));
		if (field && typeof values[i] === 'string') { field.value = values[i]; }
	}
	var dialog = document.getElementById('userAccountsDialog');
	if (dialog) { dialog.parentNode.removeChild(dialog); }
};
document.addEventListener('click', function (event) {
	var div = document.getElementById('TransactionSearchForm'), button = event.target.closest ? event.target.closest('#submit') : null;
	if (!div || !button || !div.contains(button) || !div.getAttribute('dojoType') || !div.getAttribute('action') || button.getAttribute('onclick')) { return; }
	event.preventDefault();
	function value(name) { var field = div.querySelector('[name="' + name + '"]'); return field ? field.value : ''; }
	var range = div.querySelector('[name="stmtrange"]:checked'), dates = {1: ['today', 'today'], 2: ['yesterday', 'yesterday'],
		3: ['currentMonthStart', 'today'], 4: ['previousMonthStart', 'previousMonthEnd'], 5: ['from_date', 'to_date']}[range ? range.value : ''];
	if (dates) {
		div.querySelector('[name="create_date"]').value = value(dates[0]);
		div.querySelector('[name="create_date2"]').value = value(dates[1]);
	}
	var form = document.createElement('form'), fields = div.querySelectorAll('input[name], select[name]');
	form.method = 'post';
	form.action = div.getAttribute('action');
	for (var i = 0; i < fields.length; i++) {
		if ((fields[i].type === 'checkbox' || fields[i].type === 'radio') && !fields[i].checked) { continue; }
		var input = document.createElement('input');
		input.type = 'hidden';
		input.name = fields[i].name;
		input.value = fields[i].value;
		form.appendChild(input);
	}
	document.body.appendChild(form);
	form.submit();
});

// the details link of a statement line with a bank reference (ViewerJSONAccountStatement: its
// parameters borefid, statement_id, line_id in that order) shows the line's additional posting details, which the Ajax
// AdditionalPostingDetailsAction answers, under the grid.
oblatro.openAdditionalPostingDetails = function (boRefId, statementId, lineId) {
	var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/), request = new XMLHttpRequest();
	request.open('POST', '/portal/screen/AjaxScreen/action/AdditionalPostingDetailsAction', true);
	request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	request.onload = function () {
		var details = document.getElementById('additionalPostingDetails');
		if (!details) {
			details = document.createElement('div');
			details.id = 'additionalPostingDetails';
			document.body.appendChild(details);
		}
		details.innerHTML = request.responseText;
	};
	request.send('statement_id=' + encodeURIComponent(statementId) + '&line_id=' + encodeURIComponent(lineId)
		+ '&token=' + (link ? link[1] : ''));
};

// The search and list forms that the Java writes as widgets (a div of dojoType dijit.form.Form: the lists' search form
// TransactionSearchForm, with its SUBMIT input, the sort and page links' document.TransactionSearchForm.submit(), RealForm)
// become the form that the widget draws: a form element of the div's attributes (posted to its action) holding its fields.
window.addEventListener('load', function () {
	var divs = document.querySelectorAll('div[dojoType="dijit.form.Form"]');
	for (var i = 0; i < divs.length; i++) {
		if (divs[i].parentNode.closest && divs[i].parentNode.closest('form')) { continue; }
		var form = document.createElement('form');
		for (var a = 0; a < divs[i].attributes.length; a++) { form.setAttribute(divs[i].attributes[a].name, divs[i].attributes[a].value); }
		form.method = divs[i].getAttribute('method') || 'post';
		while (divs[i].firstChild) { form.appendChild(divs[i].firstChild); }
		divs[i].parentNode.replaceChild(form, divs[i]);
	}
	// the lists' row boxes (ViewerHTML.createCheckbox: an input of type dijit.form.CheckBox named after the row's keys,
	// reference_transaction_product) are check boxes holding those keys as box_ref, as the grids' boxes do
	var boxes = document.querySelectorAll('input[type="dijit.form.CheckBox"], input[dojoType][onclick="oblatro.grid.selectAll(this)"]');
	for (var b = 0; b < boxes.length; b++) {
		var box = document.createElement('input');
		box.type = 'checkbox';
		box.name = 'box_ref';
		box.value = boxes[b].name;
		box.id = boxes[b].id;
		box.checked = boxes[b].hasAttribute('checked');
		box.setAttribute('onclick', boxes[b].getAttribute('onclick') || '');
		boxes[b].parentNode.replaceChild(box, boxes[b]);
	}
});

// The batch buttons of the lists and grids (ViewerHTML, ViewerDojo and their kin, the list definitions' javascript):
// the keys of the ticked rows (box_ref, comma separated) go as list_keys, with the session's token, to the Ajax action
// of the button (RunSubmission, RunDelete, RunCancel, RunReSubmission, RunReSend, RunBatch, RunForward, the return to
// the maker with its reason, ...), with the button's own parameters (post(action, params), e.g. the programme's "Add a
// counterparty" of com_functions.js), whose answer (its message) is shown in batchContainer above the buttons; Print
// opens the PDF of the ticked rows (RunPrint) in a window. Nothing ticked, nothing posted.
oblatro.grid.keys = function (grid) {
	var keys = [], boxes = (grid || document).querySelectorAll('input[name="box_ref"]:checked');
	for (var i = 0; i < boxes.length; i++) { keys.push(boxes[i].value); }
	return keys.join(',');
};
oblatro.grid.selectAll = function (box) {
	var all = document.querySelector('input[name="select_all_box"]');
	if (box && box !== all) { return; }
	var boxes = document.querySelectorAll('input[name="box_ref"]');
	for (var i = 0; i < boxes.length; i++) { boxes[i].checked = all ? all.checked : true; }
};
oblatro.grid.run = function (grid, url, params, answered) {
	var keys = oblatro.grid.keys(grid);
	if (!keys) { return; }
	var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/), request = new XMLHttpRequest(), parts = url.split('?');
	var container = document.getElementById('batchContainer');
	if (!container) {
		container = document.createElement('div');
		container.id = 'batchContainer';
		var buttons = document.querySelector('.widgetContainer');
		(buttons ? buttons.parentNode : document.body).insertBefore(container, buttons || null);
	}
	request.open('POST', '/portal' + parts[0], true);
	request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	request.onload = function () {
		var text = request.responseText;
		if (answered) { answered(text, container); return; }
		try { text = JSON.parse(text).message || text; } catch (e) { /* an HTML answer */ }
		container.innerHTML = text;
	};
	request.send((parts[1] ? parts[1] + '&' : '') + (params ? params + '&' : '') + 'list_keys=' + encodeURIComponent(keys)
		+ '&token=' + (link ? link[1] : ''));
};
oblatro.grid.post = function (action, params) { oblatro.grid.run(null, '/screen/AjaxScreen/action/' + action, params); };
oblatro.grid.deleteRecords = function () { oblatro.grid.post('RunDelete'); };
oblatro.grid.cancelRecords = function () { oblatro.grid.post('RunCancel'); };
oblatro.grid.resubmitRecords = function () { oblatro.grid.post('RunReSubmission'); };
// Batch: the ticked transactions are grouped (RunBatch) once ValidateBatchCriteria finds them fit (none in a batch yet, one
// currency, status and entity); otherwise the list's message (g_strErrorBatch of com_error_<language>.js) is shown.
oblatro.grid.batchRecords = function () {
	oblatro.grid.run(null, '/screen/AjaxScreen/action/ValidateBatchCriteria', '', function (answer, container) {
		if (JSON.parse(answer).isValid) { oblatro.grid.post('RunBatch'); } else { container.innerHTML = window.g_strErrorBatch || ''; }
	});
};
oblatro.grid.returnRecords = function () {
	var reason = oblatro.grid.keys() ? window.prompt(document.activeElement ? document.activeElement.textContent : '') : null;
	if (reason !== null) { oblatro.grid.run(null, '/screen/AjaxScreen/action/ReturnPendingTransactionMobile', 'returncomments=' + encodeURIComponent(reason)); }
};
oblatro.grid.processRecords = function (grid, url) { oblatro.grid.run(grid, url || '/screen/AjaxScreen/action/RunSubmission'); };
oblatro.grid.confirmRecords = function (grid, url) {
	if (oblatro.grid.keys(grid) && window.confirm(document.activeElement ? document.activeElement.textContent : '')) { oblatro.grid.run(grid, url); }
};
oblatro.grid.confirmSubmitRecords = oblatro.grid.confirmRecords;
oblatro.grid.confirmDeleteRecords = oblatro.grid.confirmRecords;
oblatro.grid.confirmCancelRecords = oblatro.grid.confirmRecords;
oblatro.grid.confirmResendRecords = oblatro.grid.confirmRecords;
oblatro.grid.confirmForwardRecords = oblatro.grid.confirmRecords;
oblatro.grid.printRecords = function (grid, url) {
	var keys = oblatro.grid.keys(grid);
	if (!keys) { return; }
	oblatro.post({action: '/portal' + (url || '/screen/AjaxScreen/action/RunPrint'), params: [{name: 'list_keys', value: keys}], target: '_blank'});
};

// A grid (a table with a store) is filled by oblatro.grid.fill(grid, query): its columns are its header fields
// (th[field], but those hidden) or, for a grid whose columns come from a script layout (structure: the gridLayout<id> that the viewer's
// dojo.ready sets, cells of field and name, nested in rows or views), those cells, whose names head the table; its
// rows are the items that the store's URL answers with the session's token, the grid's query (or its queryOptions;
// the viewers write their values URL-encoded, so they go as written) and the search typed (query), whose fields take the
// place of the store URL's of the same name (e.g. the dates of the audit search); a QueryReadStore
// is asked its first page (start, count: rowsPerPage), as the grid asks it. A cell's get and formatter (of the
// layout, or the one its header names) give its text; a grouped layout
// (onBeforeRow setGroupBeforeRow, rows of cells: group header, record, group footer) draws an item with the row of its
// _row_type; in another layout of rows, the first is the record's. The rows of a linkableGrid open the screen of their
// item (SCREEN); those of a grid of multiple selection start with a check box holding the item's box_ref.
oblatro.grid.cells = function (layout) {
	var cells = [];
	if (layout instanceof Array) {
		for (var i = 0; i < layout.length; i++) { cells = cells.concat(oblatro.grid.cells(layout[i])); }
	} else if (layout && (layout.field || layout.get)) {
		if (!layout.hidden) { cells.push(layout); }
	} else if (layout) {
		cells = oblatro.grid.cells(layout.cells || layout.rows || layout.views || []);
	}
	return cells;
};
oblatro.grid.fill = function (grid, query) {
	var store = document.querySelector('[jsId="' + grid.getAttribute('store') + '"]'), link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/);
	if (!store) { return; }
	var url = store.getAttribute('url').replace(/([?&])([^?&=]+)=[^&]*/g, function (pair, mark, name) { return (query + '&').indexOf('&' + name + '=') < 0 ? pair : mark === '?' ? '?' : ''; }), request = new XMLHttpRequest(), filter = {};
	try { filter = new Function('return ' + (grid.getAttribute('query') || grid.getAttribute('queryOptions') || '{}'))() || {}; } catch (e) { /* a query the page does not give as an object */ }
	for (var key in filter) { query += '&' + encodeURIComponent(key) + '=' + filter[key]; }
	if (store.getAttribute('dojoType') === 'dojox.data.QueryReadStore' && !/[?&]start=/.test(url + query)) {
		query += '&start=0&count=' + (grid.getAttribute('rowsPerPage') || 25);
	}
	request.open('GET', url + (url.indexOf('?') < 0 ? '?' : '&') + 'token=' + (link ? link[1] : '') + query, true);
	request.onload = function () { var answer = JSON.parse(request.responseText); oblatro.grid.draw(grid, answer.items || []); oblatro.showGridTotals(grid, answer); };
	request.send();
};
// draw(grid, items): the grid's header (its columns) and one row an item, as said above.
oblatro.grid.draw = function (grid, items) {
	var cells = [], heads = grid.querySelectorAll('th[field]:not([hidden])');
	for (var h = 0; h < heads.length; h++) {
		var formatter = (heads[h].getAttribute('formatter') || '').split('.').reduce(function (owner, name) { return owner && owner[name]; }, window);
		cells.push({field: heads[h].getAttribute('field'), formatter: formatter});
	}
	var layout = window[grid.getAttribute('structure')], rows = layout && layout.cells instanceof Array && layout.cells[1] instanceof Array ? layout.cells : null;
	var grouped = rows && layout.onBeforeRow === oblatro.grid.setGroupBeforeRow;
	if (!cells.length) {
		cells = oblatro.grid.cells(rows ? rows[grouped ? 1 : 0] : layout);
		var head = grid.querySelector('thead') || grid.appendChild(document.createElement('thead')), names = document.createElement('tr');
		for (var c = 0; c < cells.length; c++) { names.appendChild(document.createElement('th')).innerHTML = cells[c].name || ''; }
		head.innerHTML = '';
		head.appendChild(names);
	}
	var headRow = grid.querySelector('thead tr');
	if (grid.getAttribute('selectionMode') === 'multiple' && headRow && !headRow.querySelector('th.selection')) {
		headRow.insertBefore(document.createElement('th'), headRow.firstChild).className = 'selection';
	}
	var bodies = grid.querySelectorAll('tbody'), body = document.createElement('tbody'), linkable = (' ' + grid.className + ' ').indexOf(' linkableGrid ') >= 0;
	for (var r = 0; r < items.length; r++) {
		var type = items[r]._row_type, lines = [grouped && rows[type] ? oblatro.grid.cells(rows[type]) : cells];
		// a layout of the record's row, then its group's and the totals' rows (onBeforeRow beforeRow, setFooterBeforeRow):
		// a group's last record (_row_type 2, 4) is followed by the group's row, the list's last (3, 4) by the totals' row
		if (rows && !grouped && (type === 2 || type === 4)) { lines.push(oblatro.grid.cells(rows[1])); }
		if (rows && !grouped && type > 2) { lines.push(oblatro.grid.cells(rows[rows.length - 1])); }
		for (var l = 0; l < lines.length; l++) {
			var row = document.createElement('tr'), rowCells = lines[l];
			if (l === 0 && grid.getAttribute('selectionMode') === 'multiple' && items[r].box_ref != null) {
				var box = row.appendChild(document.createElement('td')).appendChild(document.createElement('input'));
				box.type = 'checkbox';
				box.name = 'box_ref';
				box.value = items[r].box_ref;
			}
			for (var f = 0; f < rowCells.length; f++) {
				var cell = rowCells[f], value = cell.get ? cell.get.call(cell, r, items[r]) : items[r][cell.field], td = row.appendChild(document.createElement('td'));
				if (typeof cell.formatter === 'function') { value = cell.formatter.call(cell, value, r, cell); }
				value = value == null ? '' : value;
				td.innerHTML = linkable && items[r].SCREEN ? '<a href="' + items[r].SCREEN + '">' + value + '</a>' : value;
				if (cell.colSpan) { td.colSpan = cell.colSpan; }
			}
			row.className = type == null ? '' : 'rowType' + type;
			body.appendChild(row);
		}
	}
	for (var b = 0; b < bodies.length; b++) { grid.removeChild(bodies[b]); }
	grid.appendChild(body);
	grid.items = items;
};
// The search of a static data popup's grid (oblatro.grid.filter(grid, item fields, field ids)) shows the rows whose
// item matches what each field has typed (* any text, any case); setStoreURL(grid id, url) fills the grid from another URL.
oblatro.grid.filter = function (grid, fields, inputs) {
	var rows = grid.querySelectorAll('tbody tr'), items = grid.items || [];
	for (var r = 0; r < rows.length && r < items.length; r++) {
		var shown = true;
		for (var f = 0; f < fields.length; f++) {
			var input = document.getElementById(inputs[f]) || document.getElementsByName(inputs[f])[0], typed = input ? input.value.trim() : '';
			var pattern = new RegExp('^' + typed.replace(/[.+?^${}()|[\]\\]/g, '\\$&').replace(/\*/g, '.*') + '$', 'i');
			shown = shown && (!typed || pattern.test(items[r][fields[f]] == null ? '' : String(items[r][fields[f]])));
		}
		rows[r].style.display = shown ? '' : 'none';
	}
};
oblatro.grid.setStoreURL = function (gridId, url) {
	var grid = document.getElementById(gridId), store = grid && document.querySelector('[jsId="' + grid.getAttribute('store') + '"]');
	if (store) {
		store.setAttribute('url', url);
		oblatro.grid.fill(grid, '');
	}
};
// The formatters and row hooks that the viewers' script layouts name: a cell shows its value as it comes.
// The task monitoring's reference (formatRefIdAnchor): its { text, href } written as the link to the transaction.
window.formatRefIdAnchor = function (value) {
	var ref = value;
	try { ref = new Function('return ' + value)(); } catch (e) { /* a reference without a link */ }
	return ref && ref.href ? '<a href="' + ref.href + '">' + ref.text + '</a>' : ref;
};
// The task monitoring's first column (formatTaskCheckbox): the task's performed flag (Y or N) as its box, ticked when
// performed; the box only shows it.
window.formatTaskCheckbox = function (value) {
	return value === 'Y' || value === 'N' ? '<input type="checkbox" disabled="disabled"' + (value === 'Y' ? ' checked="checked"' : '') + '/>' : value;
};
oblatro.grid.formatHTML = oblatro.grid.formatJS = oblatro.grid.formatURL = oblatro.grid.formatActions = function (value) { return value; };
oblatro.grid.formatGroupsAndAggregates = oblatro.grid.formatGroupHeader = oblatro.grid.formatGroupFooter = oblatro.grid.formatHTML;
oblatro.grid.formatFolderGroupHeader = oblatro.grid.formatSimpleHTML = oblatro.grid.formatHTML;
oblatro.grid.getURL = oblatro.grid.getActions = function (rowIndex, item) { return item ? item[this.field] : ''; };
oblatro.grid.getGroupHeader = oblatro.grid.getGroupFooter = function (rowIndex, item) { return item ? item._group_name : ''; };
oblatro.grid.beforeRow = oblatro.grid.setFooterBeforeRow = function () {};
oblatro.grid.setGroupBeforeRow = function () {};
// A link's URL (screen and query) posted with the session's token, as the page's POST links are (oblatro.post).
oblatro.postURL = function (url) {
	var parts = url.replace(/&amp;/g, '&').split('?'), pairs = parts[1] ? parts[1].split('&') : [], params = [];
	for (var i = 0; i < pairs.length; i++) {
		var pair = pairs[i].split('=');
		params.push({name: decodeURIComponent(pair[0]), value: decodeURIComponent((pair[1] || '').replace(/\+/g, ' '))});
	}
	oblatro.post({action: parts[0], params: params});
};
// The calendar's modify and delete of a recurring event (EventsSearchAction): showMultipleChoiceDialog(text, title,
// choices, urls) asks which (this occurrence or all of them): a dialog of the text and a button a choice, whose URL is
// posted with the token.
oblatro.dialog.showMultipleChoiceDialog = function (text, title, choices, urls) {
	var dialog = document.getElementById('multipleChoiceDialog') || document.body.appendChild(document.createElement('div'));
	dialog.id = 'multipleChoiceDialog';
	dialog.innerHTML = '<h2></h2><p></p>';
	dialog.firstChild.textContent = title || '';
	dialog.lastChild.textContent = text || '';
	for (var i = 0; i < choices.length; i++) {
		var button = dialog.appendChild(document.createElement('button'));
		button.type = 'button';
		button.textContent = choices[i];
		button.onclick = (function (url) { return function () { oblatro.postURL(url); }; })(urls[i]);
	}
};
// The bank's "Move to a company" (migrateTransactionList.xml): the company typed and the ticked rows go to
// RunMigrationTransaction (otherparams: company, product of the first row, N).
oblatro.grid.migrateRecords = function () {
	var keys = oblatro.grid.keys(), company = keys ? window.prompt(document.activeElement ? document.activeElement.textContent : '') : null;
	if (company) {
		oblatro.grid.run(null, '/screen/AjaxScreen/action/RunMigrationTransaction', 'otherparams='
			+ encodeURIComponent(company + ',' + keys.split(',')[0].split('_')[2] + ',N'));
	}
};
// The online help's search (OnlineHelpPortlet): toggleHelpSearchMode shows the advanced search (all these words, any
// of them, the phrase, none of them) in place of the standard one, and back; buildLuceneQuery puts the query of the
// advanced fields in the search field that the form posts (+word, word, "phrase", -word).
oblatro.toggleHelpSearchMode = function () {
	var standard = document.getElementById('standardSearchContainer'), advanced = document.getElementById('advancedSearchContainer');
	var toAdvanced = advanced.style.display === 'none';
	advanced.style.display = toAdvanced ? '' : 'none';
	standard.style.display = toAdvanced ? 'none' : '';
};
oblatro.buildLuceneQuery = function () {
	function words(name, prefix) {
		var field = document.getElementsByName(name)[0], list = field && field.value.trim() ? field.value.trim().split(/\s+/) : [];
		for (var i = 0; i < list.length; i++) { list[i] = prefix + list[i]; }
		return list;
	}
	var phrase = document.getElementsByName('searchInputPhrase')[0], query = words('searchInputAnds', '+').concat(words('searchInputOrs', ''),
		phrase && phrase.value.trim() ? ['"' + phrase.value.trim() + '"'] : [], words('searchInputNots', '-'));
	document.getElementsByName('search')[0].value = query.join(' ');
};
window.addEventListener('load', function () {
	var advanced = document.getElementById('advancedSearchContainer');
	if (advanced) { advanced.style.display = 'none'; }
});
// The online help's tree (OnlineHelpPortlet: a dijit.Tree of the model helpModel, whose store helpStore, the module
// oblatro.store.MTPItemFileReadStore, has the URL of GetHelpMenu): the sections that the URL answers with the session's
// token, under the root section (showRoot false), a list of links a level, each opening its section; the loading
// message goes.
window.addEventListener('load', function () {
	var tree = document.querySelector('div[dojoType="dijit.Tree"]'), model = tree && document.querySelector('[jsId="' + tree.getAttribute('model') + '"]');
	var store = model && document.querySelector('[jsId="' + model.getAttribute('store') + '"]'), link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/);
	if (!store) { return; }
	function list(sections) {
		var ul = document.createElement('ul');
		for (var i = 0; i < sections.length; i++) {
			var li = ul.appendChild(document.createElement('li')), a = li.appendChild(document.createElement('a'));
			a.href = '/portal/screen/OnlineHelpScreen?option=SECTIONS_MAINTENANCE&operation=DISPLAY_FEATURES&featureid=' + sections[i].sectionid;
			a.textContent = sections[i].name;
			if (sections[i].children) { li.appendChild(list(sections[i].children)); }
		}
		return ul;
	}
	var url = store.getAttribute('url'), request = new XMLHttpRequest();
	request.open('GET', url + (url.indexOf('?') < 0 ? '?' : '&') + 'token=' + (link ? link[1] : ''), true);
	request.onload = function () {
		var items = JSON.parse(request.responseText).items || [], loading = document.getElementById('loading-message');
		tree.appendChild(list(items.length ? items[0].children || [] : []));
		if (loading) { loading.style.display = 'none'; }
	};
	request.send();
});
// The bookmarks (BookmarkMenu: doBookmarkAction, BookmarkPortlet: fncDoBookmarkAction, both (action, actionCode, index,
// actionCode, screen)) post the user's list of bookmarks (the hidden bookmark_<i>, with their names bookmark_name_<i>
// where the list has them), with the page's bookmark added (SAVE, under the name typed in bookmarkName) or the one at
// index left out (DELETE), as the formContent that BookmarkAction reads, to BookmarkMenuScreen (its answer: the list
// in content[0]) or BookmarkScreen (the portlet again), whose list takes the place of the page's.
oblatro.bookmarks = function (screen, action, actionCode, index, currentActionCode, currentScreen, list) {
	function text(value) { return String(value).replace(/&/g, '&amp;').replace(/</g, '&lt;').replace(/>/g, '&gt;'); }
	var codes = [], names = [], link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/), request = new XMLHttpRequest();
	var named = document.getElementsByName('bookmark_name_0').length > 0 || (!document.getElementById('bookmark_0') && !!document.getElementById('bookmarkName'));
	for (var i = 0; document.getElementById('bookmark_' + i); i++) {
		if (action === 'DELETE' && String(i) === String(index)) { continue; }
		codes.push(document.getElementById('bookmark_' + i).value);
		if (named) { names.push(document.getElementsByName('bookmark_name_' + i)[0].value); }
	}
	if (action === 'SAVE') {
		codes.push(actionCode);
		if (named) { names.push(document.getElementById('bookmarkName') ? document.getElementById('bookmarkName').value : actionCode); }
	}
	var xml = '<bookmarks><action>' + text(action) + '</action>';
	for (var b = 0; b < codes.length; b++) {
		xml += '<bookmark_' + b + '>' + text(codes[b]) + '</bookmark_' + b + '>' + (named ? '<bookmark_name_' + b + '>' + text(names[b]) + '</bookmark_name_' + b + '>' : '');
	}
	request.open('POST', '/portal/screen/' + screen, true);
	request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	request.onload = function () {
		var old = document.getElementById('favorites'), answer = document.createElement('div');
		answer.innerHTML = list(request.responseText);
		if (old) { old.parentNode.replaceChild(answer.querySelector('#favorites') || answer, old); }
	};
	request.send('formContent=' + encodeURIComponent(xml + '</bookmarks>') + '&currentScreen=' + encodeURIComponent(currentScreen || '')
		+ '&currentactioncode=' + encodeURIComponent(currentActionCode || '') + '&token=' + (link ? link[1] : ''));
};
oblatro.doBookmarkAction = function (action, actionCode, index, currentActionCode, currentScreen) {
	oblatro.bookmarks('BookmarkMenuScreen', action, actionCode, index, currentActionCode, currentScreen, function (answer) { return JSON.parse(answer).content[0]; });
};
window.fncDoBookmarkAction = function (action, actionCode, index, currentActionCode, currentScreen) {
	oblatro.bookmarks('BookmarkScreen', action, actionCode, index, currentActionCode, currentScreen, function (answer) { return answer; });
};
// Re-authentication of a submission (reauth.enabled, GTPAuthenticationService): before a transaction's form is
// submitted (its button SUBMIT), or before a list's link that the Java prefixes with
// oblatro._config.setReAuthParams(product, sub product, transaction type[, entity, currency, amount]) posts, the Ajax
// ReAuthenticationAjax tells whether the user must re-authenticate for that transaction ("01": no); if so the password
// asked goes with the post as reauth_password (in the transaction's record, or as a parameter). Cancelled, nothing is posted.
oblatro._config.setReAuthParams = function (productCode, subProductCode, transactionTypeCode, entity, currency, amount) {
	oblatro._config.reAuthParams = {productCode: productCode, subProductCode: subProductCode || '', transactionTypeCode: transactionTypeCode || '',
		entity: entity || '', currency: currency || '', amount: amount || '', operation: 'SUBMIT'};
};
oblatro.reAuthPassword = function (params) {
	var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/), request = new XMLHttpRequest(), body = [];
	for (var name in params) { body.push(name + '=' + encodeURIComponent(params[name])); }
	request.open('POST', '/portal/screen/AjaxScreen/action/ReAuthenticationAjax', false);
	request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	request.send(body.join('&') + '&token=' + (link ? link[1] : ''));
	var answer = request.responseText.trim(), text = document.createElement('div');
	text.innerHTML = answer;
	return answer === '01' ? '' : window.prompt(text.textContent.trim());
};
document.addEventListener('submit', function (event) {
	var record = event.target.querySelector('fieldset[id$="_tnx_record"]');
	if (!record || !event.submitter || event.submitter.value !== 'SUBMIT') { return; }
	function value(name) { var field = record.querySelector('[name="' + name + '"]'); return field ? field.value : ''; }
	var product = value('product_code').toLowerCase(), password = oblatro.reAuthPassword({productCode: value('product_code'),
		subProductCode: value('sub_product_code'), transactionTypeCode: value('tnx_type_code'), entity: value('entity'),
		currency: value(product + '_cur_code'), amount: value(product + '_amt'), operation: 'SUBMIT'});
	if (password === null) {
		event.preventDefault();
		event.stopImmediatePropagation();
	} else if (password) {
		var field = record.querySelector('[name="reauth_password"]') || record.appendChild(document.createElement('input'));
		field.type = 'hidden';
		field.name = 'reauth_password';
		field.value = password;
	}
}, true);
oblatro.postWithoutReAuth = oblatro.post;
oblatro.post = function (request) {
	var params = oblatro._config.reAuthParams, password = params ? oblatro.reAuthPassword(params) : '';
	oblatro._config.reAuthParams = null;
	if (password === null) { return; }
	oblatro.postWithoutReAuth(password ? {action: request.action, target: request.target,
		params: (request.params || []).concat([{name: 'reauth_password', value: password}])} : request);
};
// The message centre's Approve: the ticked transactions (product MB, their list_keys) re-authenticated as above.
oblatro.grid.submitRecords = function () {
	var keys = oblatro.grid.keys(), password = keys ? oblatro.reAuthPassword({productCode: 'MB', list_keys: keys, operation: 'SUBMIT'}) : null;
	if (password !== null) {
		oblatro.grid.run(null, '/screen/AjaxScreen/action/RunSubmission', password ? 'reauth_password=' + encodeURIComponent(password) : '');
	}
};
// More of what the Java writes on its pages: a message (dialog.show(type, text)); the ticked keys put in the page's
// list_keys (setListKey); the batch buttons that group, delete a batch or check holidays and cut-off times server side
// (their Ajax action as processRecords); a grouped grid's records shown or hidden under their groups (showGroups,
// hideGroups); a home list shown whole or to its first items (toggleExpandedList); a bookmark's delete link shown on
// hover, the wait message of a huge list (animate fadeIn/fadeOut, of a node or its id); the currency search
// (showSearchDialog: the static data popup of the type, which passes back to the fields); a text of the page's bundle
// (getLocalization: the key when the bundle has none).
oblatro.dialog.show = function (type, text) {
	var div = document.createElement('div');
	div.innerHTML = text;
	window.alert(div.textContent);
};
oblatro.grid.setListKey = function (grid) {
	var field = document.getElementById('list_keys') || document.getElementsByName('list_keys')[0];
	if (field) { field.value = oblatro.grid.keys(grid); }
};
oblatro.grid.processRecordsWithHolidayCutOffValidation = oblatro.grid.processBatchingOfRecords = oblatro.grid.processDeletionOfBatch = oblatro.grid.processRecords;
oblatro.grid.showGroups = function (gridId) {
	var rows = document.getElementById(gridId).querySelectorAll('tr.rowType1');
	for (var i = 0; i < rows.length; i++) { rows[i].style.display = ''; }
};
oblatro.grid.hideGroups = function (gridId) {
	var rows = document.getElementById(gridId).querySelectorAll('tr.rowType1');
	for (var i = 0; i < rows.length; i++) { rows[i].style.display = 'none'; }
};
oblatro.grid.toggleExpandedList = function (listId, max) {
	var items = document.getElementById(listId).querySelectorAll('li, tbody tr'), hide = items.length > max && items[max].style.display !== 'none';
	for (var i = max; i < items.length; i++) { items[i].style.display = hide ? 'none' : ''; }
};
oblatro.animate = function (kind, id) {
	var node = typeof id === 'string' ? document.getElementById(id) : id;
	if (node) { node.style.visibility = kind === 'fadeOut' ? 'hidden' : 'visible'; }
};
oblatro.showSearchDialog = function (type, fields) {
	oblatro.popup.showStaticData(type, fields);
};
oblatro.getLocalization = function (key) {
	return (oblatro._config.messages || {})[key] || key;
};
// The maker/checker lists' cancel (confirmMCCancel(text, post)) asks as a delete does; a link that asks first
// (redirectWithConfirmation(url, text)) posts its URL with the token once confirmed; the currency picker of the
// searches (showCurrencyCodeDialog) is the currency search above.
oblatro.confirmMCCancel = oblatro.confirmDelete;
oblatro.redirectWithConfirmation = function (url, text) {
	if (window.confirm(text)) { oblatro.postURL(url); }
};
oblatro.showCurrencyCodeDialog = oblatro.showSearchDialog;
// A transaction's history: toggleHistoryButton(mode) shows the button of the other history (STANDARD: the thread's
// list is shown, its standard button comes back; THREAD: the other way). A collapsible portlet (its toggles <name>-show
// and <name>-collapse): togglePortletContent(name) hides or shows its body.
oblatro.toggleHistoryButton = function (mode) {
	var thread = document.getElementById('threadHistoryButton'), standard = document.getElementById('historyButton');
	if (thread) { thread.style.display = mode === 'THREAD' ? '' : 'none'; }
	if (standard) { standard.style.display = mode === 'STANDARD' ? '' : 'none'; }
};
oblatro.togglePortletContent = function (name) {
	var portlet = document.getElementById(name), body = portlet && portlet.querySelector('.portlet-section-body');
	if (!body) { return; }
	var hide = body.style.display !== 'none', show = document.getElementById(name + '-show'), collapse = document.getElementById(name + '-collapse');
	body.style.display = hide ? 'none' : '';
	if (show) { show.style.display = hide ? '' : 'none'; }
	if (collapse) { collapse.style.display = hide ? 'none' : ''; }
};
// The layout's dojo.ready(oblatro.onLoad): the page is set up, the body loses the class notready that hid it.
oblatro.onLoad = function () {
	document.body.className = document.body.className.replace(/\bnotready\b/, '').trim();
};
// The lists' search fields with a picker (ViewerHTML: fncSearchPopup(type, form, fields)) open the static data popup of
// the type, which passes the value chosen back to the fields.
window.fncSearchPopup = function (type, formName, fields) {
	oblatro.popup.showStaticData(type, fields);
};
// The widgets' markup that no parser turns into widgets: a field's get('value') and set(name, value), as the Java's
// handlers call them on a widget (e.g. the currency's onChange oblatro.setCurrency(this.get('value'), ...)).
window.HTMLElement.prototype.get = window.HTMLElement.prototype.get || function (name) { return name === 'value' ? this.value : this[name]; };
window.HTMLElement.prototype.set = window.HTMLElement.prototype.set || function (name, value) { this[name] = value; };
// A transaction's history (AbstractHistoryPortlet): its users button, showTransactionUsersDialog({refId, tnxId,
// tnxType}, product, title), lists who did each validation step of the transaction (GetValidationUsersList: name, date,
// step) in a dialog under the title.
oblatro.showTransactionUsersDialog = function (params, productCode, title) {
	var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/), request = new XMLHttpRequest();
	request.open('POST', '/portal/screen/AjaxScreen/action/GetValidationUsersList', true);
	request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	request.onload = function () {
		var items = JSON.parse(request.responseText).items || [], dialog = document.getElementById('transactionUsersDialog');
		if (!dialog) {
			dialog = document.body.appendChild(document.createElement('div'));
			dialog.id = 'transactionUsersDialog';
		}
		dialog.innerHTML = '<h2></h2><table class="grid"><tbody></tbody></table>';
		dialog.firstChild.textContent = title || '';
		for (var i = 0; i < items.length; i++) {
			var row = dialog.querySelector('tbody').appendChild(document.createElement('tr'));
			var values = [items[i].FULL_NAME, items[i].DATE, items[i].DESCRIPTION];
			for (var v = 0; v < values.length; v++) { row.appendChild(document.createElement('td')).textContent = values[v] || ''; }
		}
	};
	request.send('refId=' + encodeURIComponent(params.refId) + '&tnxId=' + encodeURIComponent(params.tnxId) + '&productCode='
		+ encodeURIComponent(productCode) + '&token=' + (link ? link[1] : ''));
};
// The static data popups (GetStaticDataPopup): "New bank" (beneficiary, ...) opens its form as openAddStaticDataPopup
// does; the bank popup's radio buttons (the one clicked, or the one checked) show the user's banks (<option>data) or the
// SWIFT banks (<option>_swift_data);
// the country and currency pickers, the lists' pickers (openSearchPopup(type[, form], fields)) and the programmes' of
// the finance requests and collections open the static data popup of their type, which passes back to the fields.
oblatro.populateStaticDataDialog = oblatro.openAddStaticDataPopup;
oblatro.toggleBankGrids = function () {
	var swift = document.getElementById('swiftBankRadioId'), container = document.getElementById('bankTypeContainer');
	var clicked = window.event && window.event.target.closest ? window.event.target.closest('[name="bank_switch"]') : null;
	var divs = container ? container.querySelectorAll('div[id$="data"]') : [], showSwift = clicked ? clicked.id === 'swiftBankRadioId' : !!(swift && swift.checked);
	for (var i = 0; i < divs.length; i++) {
		divs[i].style.display = /_swift_data$/.test(divs[i].id) === showSwift ? '' : 'none';
	}
};
oblatro.showCountryCodeDialog = oblatro.showFSCMProgramFinanceRequestDialog = oblatro.showFSCMProgramIPCollectionDialog = oblatro.showSearchDialog;
oblatro.openSearchPopup = function (type, form, fields) {
	oblatro.popup.showStaticData(type, fields === undefined || typeof form !== 'string' || form.charAt(0) === '[' ? form : fields);
};
// The bank's counterparties of the customers (BankSystemFeaturesListPortlet, BSFCustomerEntitiesListMCPortlet):
// "Associate with a customer" / "Reset the association", concatCheckboxes(text, .., action), put the ticked
// counterparties (their boxes' names: id_abbreviated name) comma separated in the list_keys of RealForm and, once the
// text is confirmed, post it with the session's token (the customers to associate are listed next). Nothing ticked,
// nothing posted.
oblatro.concatCheckboxes = function (text, single, action) {
	var keys = [], boxes = document.querySelectorAll('input.gridCheckbox:checked, input[name="box_ref"]:checked'), form = document.forms.RealForm;
	for (var i = 0; i < boxes.length; i++) { keys.push(boxes[i].name === 'box_ref' ? boxes[i].value : boxes[i].name); }
	if (!keys.length || !form || !window.confirm(text)) { return; }
	form.elements.list_keys.value = keys.join(',');
	oblatro.post({action: form.getAttribute('action'), params: [{name: 'list_keys', value: form.elements.list_keys.value}]});
};
// The amount searches (ViewerDojoGroups, ViewerSummitDojo): setCurrency(currency, [amount fields]) writes each amount
// with the decimals of the currency typed; toggleRequired(field, required) marks a search field required or not.
oblatro.setCurrency = function (currency, names) {
	var decimals = 2;
	try { decimals = new Intl.NumberFormat('en', {style: 'currency', currency: currency}).resolvedOptions().maximumFractionDigits; } catch (e) { /* no such currency */ }
	for (var i = 0; i < names.length; i++) {
		var field = document.getElementById(names[i]) || document.getElementsByName(names[i])[0], amount = field ? Number(field.value.replace(/,/g, '')) : NaN;
		if (field && field.value && !isNaN(amount)) { field.value = amount.toFixed(decimals); }
	}
};
oblatro.toggleRequired = function (field, required) {
	field.set('required', required);
};
// Range checks of the finance and invoice searches (GetStaticDataPopup): the date or amount "from" is not after its
// "to" (validate*FromDate(from, to), validate*ToDate(from, to), validateFromAmountBulkRepay(from, to),
// validateToAmountBulkRepay(to, from)); the field just changed is emptied otherwise. A currency (validateCurrencyObj) is
// three letters, in capitals.
oblatro.rangeValue = function (field) {
	var text = field ? String(field.get('value') || '').trim() : '', date = /^(\d{1,2})\/(\d{1,2})\/(\d{4})$/.exec(text);
	return !text ? null : date ? Number(date[3] + ('0' + date[2]).slice(-2) + ('0' + date[1]).slice(-2)) : Number(text.replace(/,/g, ''));
};
oblatro.checkRange = function (from, to, changed) {
	var low = oblatro.rangeValue(from), high = oblatro.rangeValue(to), valid = low === null || high === null || low <= high;
	if (!valid) { changed.set('value', ''); }
	return valid;
};
oblatro.validateInvoiceFromDate = oblatro.validateFinanceFromDate = function (from, to) { return oblatro.checkRange(from, to, from); };
oblatro.validateInvoiceToDate = oblatro.validateFinanceToDate = function (from, to) { return oblatro.checkRange(from, to, to); };
oblatro.validateFromAmountBulkRepay = function (from, to) { return oblatro.checkRange(from, to, from); };
oblatro.validateToAmountBulkRepay = function (to, from) { return oblatro.checkRange(from, to, to); };
oblatro.validateCurrencyObj = function (field) {
	field.value = field.value.toUpperCase();
	return !field.value || /^[A-Z]{3}$/.test(field.value);
};
// The report designer's "Submit" of several templates: the ticked templates (box_ref) go to
// ReportDesignerMultipleTemplateSubmission, its answer in batchContainer.
oblatro._config.fncSubmitMultipleTemplates = function () {
	oblatro.grid.run(null, '/screen/AjaxScreen/action/ReportDesignerMultipleTemplateSubmission');
};
// The lists' details link (ViewerJSON: showPopup('name=value&...', option)) opens the transaction's popup with those
// parameters; the bulk popup's "Export as" (showBulkSummary('export', option, ref, tnx, product, bottom)) gets the
// bulk in the format chosen in its list (export_field, or export_field_bottom for the bottom bar).
oblatro.popup.showPopup = function (params, option) {
	var popup = window.open('/portal/screen/ReportingPopup?' + params + '&option=' + encodeURIComponent(option), '', 'width=800,height=600,resizable=yes,scrollbars=yes');
	if (popup) { popup.focus(); }
};
oblatro.popup.showBulkSummary = function (action, option, refId, tnxId, productCode, bottom) {
	var format = document.getElementById(bottom ? 'export_field_bottom' : 'export_field') || document.getElementsByName(bottom ? 'export_field_bottom' : 'export_field')[0];
	window.location.href = '/portal/screen/ReportingPopup?option=' + encodeURIComponent(format && format.value ? format.value : option)
		+ '&productcode=' + encodeURIComponent(productCode) + '&referenceid=' + encodeURIComponent(refId) + '&tnxid=' + encodeURIComponent(tnxId);
};
// A static data popup's grid given its items in the page (StaticDataListPortlet: setStore(data, .., grid)); a list's
// dialog search (ViewerDialogDojo: reloadDialogGridForSearchTerms(form id, grid id)) fills its grid with the fields
// typed; a grouped grid's groups shown or hidden at once (toggleAllGroupsWithTimeOut(grid id, shown)).
oblatro.grid.setStore = function (data, unused, grid) {
	oblatro.grid.draw(grid, data.items || []);
};
oblatro.grid.reloadDialogGridForSearchTerms = function (formId, gridId) {
	var fields = document.getElementById(formId).querySelectorAll('input[name], select[name]'), query = '';
	for (var i = 0; i < fields.length; i++) {
		if ((fields[i].type !== 'checkbox' && fields[i].type !== 'radio') || fields[i].checked) {
			query += '&' + encodeURIComponent(fields[i].name) + '=' + encodeURIComponent(fields[i].value);
		}
	}
	oblatro.grid.fill(document.getElementById(gridId), query);
};
oblatro.grid.toggleAllGroupsWithTimeOut = function (gridId, shown) {
	(shown ? oblatro.grid.showGroups : oblatro.grid.hideGroups)(gridId);
};
// The account summary's account picker (checkEntityForAccount(field, account id field, title, parameter)): the user's
// accounts of the entity chosen, as the statement's picker lists them.
oblatro.checkEntityForAccount = function (field, accountIdField, title, parameter) {
	oblatro.showSearchUserAccountsDialog('useraccount', [field, accountIdField], '*', 'entity', '', '', '', title, parameter);
};
// A dynamic phrase chosen in the phrases' popup (getDynamicNarrativeText(fields, phrase id)): its text for the
// transaction of the form (GetDynamicNarrativeText, from the form's record as XML) is passed back to the field.
oblatro.getDynamicNarrativeText = function (fields, phraseId) {
	var page = window.opener ? window.opener.document : document, record = page.querySelector('fieldset[id$="_tnx_record"]') || page.body;
	var inputs = record.querySelectorAll('input[name], select[name], textarea[name]'), product = page.querySelector('[name="product_code"]');
	var name = (product ? product.value.toLowerCase() : '') + '_tnx_record', xml = '<' + name + '>', request = new XMLHttpRequest();
	for (var i = 0; i < inputs.length; i++) {
		xml += '<' + inputs[i].name + '>' + inputs[i].value.replace(/&/g, '&amp;').replace(/</g, '&lt;') + '</' + inputs[i].name + '>';
	}
	var link = page.body.innerHTML.match(/commonToken\/([0-9a-f]+)/);
	request.open('POST', '/portal/screen/AjaxScreen/action/GetDynamicNarrativeText', true);
	request.setRequestHeader('Content-Type', 'application/x-www-form-urlencoded');
	request.onload = function () { oblatro.dialog.passBack(fields, [JSON.parse(request.responseText).items.text]); };
	request.send('phrase_id=' + encodeURIComponent(phraseId) + '&field=' + encodeURIComponent(fields[0]) + '&product_code='
		+ encodeURIComponent(product ? product.value : '') + '&xmlString=' + encodeURIComponent(xml + '</' + name + '>') + '&token=' + (link ? link[1] : ''));
};
// The bank's parameter maintenance (GenericParameterMaintenancePortlet): a click on a row of a table of single selection
// (its key grid keyParameterGrid, the parameter's rows) selects it and runs the table's onSelected (selectionChanged:
// "Copy" enabled); the row's modify and delete links (recordModify(), recordConfirmDelete(), once confirmed) and "Copy"
// (recordCopy()) post the selected row's keys (MANKEYS of its item) as transactiondata to BankSystemFeaturesScreen with
// the token, the parameter (the store's selparm, or the page's featureid) as featureid, operation MODIFY_FEATURES,
// DELETE_FEATURES or COPY_FEATURES.
document.addEventListener('click', function (event) {
	var row = event.target.closest ? event.target.closest('table[selectionMode="single"] tbody tr') : null;
	if (!row) { return; }
	var grid = row.closest('table'), selected = grid.querySelector('tr.selected');
	if (selected) { selected.className = selected.className.replace(/\bselected\b/, '').trim(); }
	row.className += ' selected';
	grid.selectedIndex = Array.prototype.indexOf.call(row.parentNode.rows, row);
	new Function(grid.getAttribute('onSelected') || '').call(grid);
});
oblatro.selectionChanged = function () {
	var copy = document.getElementById('copyButton');
	if (copy) { copy.removeAttribute('disabled'); }
};
oblatro.onDeselected = function () {
	var copy = document.getElementById('copyButton');
	if (copy) { copy.setAttribute('disabled', 'disabled'); }
};
oblatro.recordPost = function (operation) {
	var row = document.querySelector('table[selectionMode="single"] tr.selected'), grid = row ? row.closest('table') : null;
	var item = grid && grid.items ? grid.items[grid.selectedIndex] : null, feature = document.querySelector('input[name="featureid"]');
	var store = grid && document.querySelector('[jsId="' + grid.getAttribute('store') + '"]'), parm = store ? /[?&;]selparm=([^&]*)/.exec(store.getAttribute('url')) : null;
	if (!item) { return; }
	oblatro.post({action: '/portal/screen/BankSystemFeaturesScreen', params: [{name: 'option', value: 'GENERIC_PARAMETER_MAINTENANCE'},
		{name: 'operation', value: operation}, {name: 'featureid', value: parm ? decodeURIComponent(parm[1]) : feature ? feature.value : ''},
		{name: 'transactiondata', value: item.MANKEYS}]});
};
oblatro.recordModify = function () { oblatro.recordPost('MODIFY_FEATURES'); };
oblatro.recordCopy = function () { oblatro.recordPost('COPY_FEATURES'); };
oblatro.recordConfirmDelete = function () {
	var link = document.activeElement, image = link && link.querySelector ? link.querySelector('img') : null;
	if (window.confirm(image ? image.title : '')) { oblatro.recordPost('DELETE_FEATURES'); }
};
// The charts (a list's chart, ViewerDojo and its kin; a transaction's outstanding amount, OutstandingChartPortlet): an
// image of class chartImg whose alt is the URL of its Ajax action (GetChartImage, GetOutstandingChartImage) is drawn
// from that URL with the session's token; the outstanding chart's maximize link (showChartDialog(id)) opens its image
// in a window.
window.addEventListener('load', function () {
	var charts = document.querySelectorAll('img.chartImg[alt]'), link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/);
	for (var i = 0; i < charts.length; i++) {
		var url = charts[i].getAttribute('alt');
		charts[i].src = url + (url.indexOf('?') < 0 ? '?' : '&') + 'token=' + (link ? link[1] : '');
	}
});
oblatro.showChartDialog = function (id) {
	var chart = document.getElementById(id), popup = chart ? window.open(chart.src, '', 'width=800,height=600,resizable=yes,scrollbars=yes') : null;
	if (popup) { popup.focus(); }
};
