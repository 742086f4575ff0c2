// Sends a form of class "send" in the background and stays on the page: the servlets behind
// these forms answer with bare text (or nothing) instead of a page, or send the user back to
// this page. An answer is shown; then the page is loaded again to show the change (and the
// message that a servlet left for it).
document.addEventListener('submit', function (event) {
	var form = event.target;
	if (!form.classList.contains('send')) {
		return;
	}
	event.preventDefault();
	fetch(form.action, { method: 'POST', body: new URLSearchParams(new FormData(form)), redirect: 'manual' })
		.then(function (response) {
			return response.text().then(function (text) {
				if (response.type === 'opaqueredirect') {
					// the redirect leads back here: its page is the reload below
				} else if (!response.ok) {
					alert('Error ' + response.status);
				} else if (text.trim() !== '') {
					alert(text.trim());
				}
				location.reload();
			});
		});
});
