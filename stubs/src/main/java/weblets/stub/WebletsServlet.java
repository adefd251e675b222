/*
 * Stand-in for the weblets library, which no registry here serves: a servlet, mapped to
 * /weblets/*, that serves /weblets/NAME/PATH from the class path, in the package that a
 * META-INF/weblets-config.xml names for the weblet NAME.
 */
package weblets.stub;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

public class WebletsServlet extends HttpServlet {

	private static final long serialVersionUID = 1L;

	public static final String PATH = "/weblets";

	private final Map<String, String> packages = new HashMap<String, String>();

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String pathInfo = request.getPathInfo();
		int slash = pathInfo == null ? -1 : pathInfo.indexOf('/', 1);
		String packageName = slash < 0 ? null : packages.get(pathInfo.substring(1, slash));
		String path = slash < 0 ? null : pathInfo.substring(slash + 1);
		URL resource = packageName == null ? null
				: getClass().getClassLoader().getResource(packageName.replace('.', '/') + "/" + path);
		if (resource == null) {
			response.sendError(HttpServletResponse.SC_NOT_FOUND);
			return;
		}
		response.setContentType(getServletContext().getMimeType(path));
		InputStream in = resource.openStream();
		try {
			OutputStream out = response.getOutputStream();
			byte[] buffer = new byte[4096];
			for (int read; (read = in.read(buffer)) > 0;) {
				out.write(buffer, 0, read);
			}
		} finally {
			in.close();
		}
	}

	/**
	 * Reads the "package" init parameter of each weblet, the first configuration naming it winning.
	 */
	public void init() throws ServletException {
		try {
			Enumeration<URL> configs = getClass().getClassLoader().getResources("META-INF/weblets-config.xml");
			while (configs.hasMoreElements()) {
				Document config = DocumentBuilderFactory.newInstance().newDocumentBuilder()
						.parse(configs.nextElement().toString());
				NodeList weblets = config.getElementsByTagName("weblet");
				for (int i = 0; i < weblets.getLength(); i++) {
					Element weblet = (Element) weblets.item(i);
					String webletName = text(weblet, "weblet-name");
					if ("package".equals(text(weblet, "param-name")) && !packages.containsKey(webletName)) {
						packages.put(webletName, text(weblet, "param-value"));
					}
				}
			}
		} catch (Exception ex) {
			throw new ServletException("A weblets configuration could not be read.", ex);
		}
	}

	private static String text(Element element, String name) {
		NodeList nodes = element.getElementsByTagName(name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}
}
