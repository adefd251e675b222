/*
 * Renders a textarea with the textarea renderer and checks the markup: the element, a script tag
 * that loads adjust.js by its weblet path, and an inline call that installs row adjusting for the
 * component's client id. A second test checks that the weblets configuration and the script itself
 * are on the class path where that weblet path points.
 */
package org.jvnet.hifaces.renderkit.html.ext;

import java.io.InputStream;
import java.util.Scanner;

import javax.faces.component.UIInput;

import org.jvnet.hifaces.FacesRuntimeTestCase;

public class HtmlTextareaRendererTest extends FacesRuntimeTestCase {

	public void testWritesTheTextareaAndItsScripts() throws Exception {
		UIInput textarea = (UIInput) facesContext.getApplication().createComponent("org.apache.myfaces.HtmlInputTextarea");
		textarea.setRendererType(HtmlTextareaRenderer.RENDERER_TYPE);
		textarea.setId("notes");
		textarea.setValue("a\nb");

		String html = render(textarea);
		assertTrue(html, html.startsWith("<textarea name=\"notes\" id=\"notes\">a\nb</textarea>"
				+ "<script type=\"text/javascript\" src=\"weblet://org.jvnet.hifaces/custom/textarea/adjust.js\">"));
		assertTrue(html, html.indexOf("</script><script type=\"text/javascript\"><!--\nHi$installAdjustRows('notes');\n//--></script>") > 0);
	}

	public void testShipsTheScriptWhereTheWebletNamesIt() throws Exception {
		InputStream config = getClass().getClassLoader().getResourceAsStream("META-INF/weblets-config.xml");
		// The \A delimiter matches only at the start of the input, so next() returns the whole
		// stream as one token.
		String weblets = new Scanner(config, "UTF-8").useDelimiter("\\A").next();
		assertTrue(weblets.indexOf("<weblet-name>org.jvnet.hifaces</weblet-name>") > 0);
		assertTrue(weblets.indexOf("<param-value>org.jvnet.hifaces</param-value>") > 0);

		// The package that the weblet's parameter names, written as a path, followed by
		// custom/textarea/adjust.js.
		InputStream script = getClass().getClassLoader().getResourceAsStream("org/jvnet/hifaces/custom/textarea/adjust.js");
		assertTrue(new Scanner(script, "UTF-8").useDelimiter("\\A").next().indexOf("function Hi$installAdjustRows(clientId)") > 0);
	}
}
