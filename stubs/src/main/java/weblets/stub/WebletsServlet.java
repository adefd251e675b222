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

	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String pathInfo = request.getPathInfo();
		int slash = pathInfo == null ? -1 : pathInfo.indexOf('/', 1);
		String packageName = slash < 0 ? null : getPackage(pathInfo.substring(1, slash));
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
	 * The "package" init parameter of the weblet of that name, or null.
	 */
	private String getPackage(String webletName) throws IOException {
		Enumeration<URL> configs = getClass().getClassLoader().getResources("META-INF/weblets-config.xml");
		while (configs.hasMoreElements()) {
			Document config;
			try {
				config = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(configs.nextElement().toString());
			} catch (Exception ex) {
				throw new IOException("A weblets configuration could not be read.", ex);
			}
			NodeList weblets = config.getElementsByTagName("weblet");
			for (int i = 0; i < weblets.getLength(); i++) {
				Element weblet = (Element) weblets.item(i);
				if (webletName.equals(text(weblet, "weblet-name"))
						&& "package".equals(text(weblet, "param-name"))) {
					return text(weblet, "param-value");
				}
			}
		}
		return null;
	}

	private static String text(Element element, String name) {
		NodeList nodes = element.getElementsByTagName(name);
		return nodes.getLength() == 0 ? null : nodes.item(0).getTextContent().trim();
	}
}
