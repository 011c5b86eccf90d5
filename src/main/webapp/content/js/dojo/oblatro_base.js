// The portal's page script (DefaultGTPLayout), in its plainest form: the data grids (EnhancedDataGrid: a table whose
// store names the div of its ItemFileReadStore) are filled with the store's items, one row per item and one cell per
// header field, read with the session's token from the store's URL (e.g. the history of a transaction).
window.addEventListener('load', function () {
	var link = document.body.innerHTML.match(/commonToken\/([0-9a-f]+)/);
	var grids = document.querySelectorAll('table[store]');
	for (var i = 0; i < grids.length; i++) {
		(function (grid) {
			var store = document.querySelector('[jsId="' + grid.getAttribute('store') + '"]');
			if (!store) { return; }
			var request = new XMLHttpRequest();
			request.open('GET', store.getAttribute('url') + '&token=' + (link ? link[1] : ''), true);
			request.onload = function () {
				var items = JSON.parse(request.responseText).items || [], fields = grid.querySelectorAll('th[field]');
				var body = document.createElement('tbody');
				for (var r = 0; r < items.length; r++) {
					var row = document.createElement('tr');
					for (var f = 0; f < fields.length; f++) {
						var cell = document.createElement('td'), value = items[r][fields[f].getAttribute('field')];
						cell.innerHTML = value == null ? '' : value;
						row.appendChild(cell);
					}
					body.appendChild(row);
				}
				grid.appendChild(body);
			};
			request.send();
		})(grids[i]);
	}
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
