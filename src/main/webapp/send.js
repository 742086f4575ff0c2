// Sends a form of class "send" in the background and stays on the page: the servlets behind
// these forms answer with bare text (or nothing) instead of a page. A redirect is followed;
// an answer is shown; then the page is loaded again to show the change.
document.addEventListener('submit', function (event) {
	var form = event.target;
	if (!form.classList.contains('send')) {
		return;
	}
	event.preventDefault();
	fetch(form.action, { method: 'POST', body: new URLSearchParams(new FormData(form)) })
		.then(function (response) {
			if (response.redirected) {
				location = response.url;
				return;
			}
			return response.text().then(function (text) {
				if (!response.ok) {
					alert('Error ' + response.status);
				} else if (text.trim() !== '') {
					alert(text.trim());
				}
				location.reload();
			});
		});
});
