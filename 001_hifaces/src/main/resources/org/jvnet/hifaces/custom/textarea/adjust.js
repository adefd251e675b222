/*
 * Lets the rows of a textarea follow the lines of its text as the user types;
 * the rows that the page gives stay the least.
 */
function Hi$installAdjustRows(clientId) {
	var textarea = document.getElementById(clientId);
	if (!textarea) {
		return;
	}
	var minRows = textarea.rows;
	var adjust = function() {
		textarea.rows = Math.max(minRows, textarea.value.split("\n").length);
	};
	if (textarea.addEventListener) {
		textarea.addEventListener("input", adjust, false);
	} else {
		textarea.attachEvent("onkeyup", adjust);
	}
	adjust();
}
