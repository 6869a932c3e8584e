/*
 * Covers WebUtility against Spring mocks and a local HTTP server. It checks the request parameter
 * and attribute helpers, labels for select items, download headers and bodies, URL matching,
 * fetching pages into files, local address lookup and EL evaluation. fetchPages writes index.html
 * into the class path, once directly and once from a background thread.
 */
package org.tl.commons.web;

import static org.junit.Assert.*;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import javax.el.ELContext;
import javax.el.ELManager;
import javax.faces.model.SelectItem;

import org.junit.Test;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpServletResponse;
import org.springframework.mock.web.MockPageContext;
import org.tl.commons.util.FileTextReader;
import org.tl.commons.util.FileUtility;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class WebUtilityTest {

	@Test
	public void requestHelpers() {
		MockHttpServletRequest request = new MockHttpServletRequest();
		request.addParameter("a", "1");
		request.addParameter("b", new String[] { "2", "3" });
		request.setAttribute("k", 9);
		request.setRequestedSessionId("S1");
		// getParameterMap keeps only the first value of a multi-valued parameter, while
		// getParameters joins all of its values with commas. The TreeMap fixes the key order for
		// the comparison.
		assertEquals("{a=1, b=2}", new java.util.TreeMap<String, String>(WebUtility.getParameterMap(request)).toString());
		assertEquals("a=1&b=2,3", WebUtility.getParameters(request));
		assertEquals(9, WebUtility.getAttributeMap(request).get("k"));
		// The attribute key is requestKey followed by the requested session id, so the same
		// request reads the value back.
		WebUtility.setRequestAttribute(request, "v");
		assertEquals("v", request.getAttribute("requestKeyS1"));
		assertEquals("v", WebUtility.getRequestAttribute(request));
		SelectItem[] items = { new SelectItem("1", "一"), new SelectItem("2", "二") };
		assertEquals("二", WebUtility.getLableByValue(items, "2"));
		// Labels come out in the order the values are given, joined by a comma when the separator
		// is null.
		assertEquals("一,二", WebUtility.getLableByValue(items, new String[] { "1", "2" }, null));
		assertEquals("二;一", WebUtility.getLableByValue(items, new String[] { "2", "1" }, ";"));
	}

	/**
	 * Sets UTF-8 on the response and passes null as the last argument, then hands the response
	 * back for inspection.
	 */
	private static MockHttpServletResponse download(String webpath) {
		MockHttpServletResponse response = new MockHttpServletResponse();
		response.setCharacterEncoding("UTF-8");
		WebUtility.downloadFile(new MockHttpServletRequest(), response, webpath, null);
		return response;
	}

	@Test
	public void downloads() throws Exception {
		MockHttpServletResponse response = download("/files/read me.txt");
		assertEquals("no-cache", response.getHeader("Cache-Control"));
		assertTrue(response.getContentType().startsWith("application/octet-stream; CHARSET=UTF-8"));
		// The file name in Content-Disposition is URL-encoded, so the space becomes +.
		assertEquals("attachment; filename=read+me.txt", response.getHeader("Content-Disposition"));
		assertEquals("read me, 报表\n", response.getContentAsString());
		// A missing file, a null path and a path that climbs out with .. must all put the same
		// not-found message in the body.
		for (String missing : new String[] { "/files/none.txt", null, "/../classes/org/tl/commons/cfg/dictionary_ascii.properties" }) {
			assertEquals("没有找到下载文件.", download(missing).getContentAsString().trim());
		}
		response = new MockHttpServletResponse();
		// This overload sends the given text as the body in the given charset, and the file name
		// is percent-encoded with that same charset.
		WebUtility.downloadFile(new MockHttpServletRequest(), response, "中文", "说明.txt", "GBK");
		assertArrayEquals("中文".getBytes("GBK"), response.getContentAsByteArray());
		assertEquals("attachment; filename=%CB%B5%C3%F7.txt", response.getHeader("Content-Disposition"));
		response = new MockHttpServletResponse();
		// A null charset falls back to UTF-8 for the body.
		WebUtility.downloadFile(new MockHttpServletRequest(), response, "中文", "a.txt", null);
		assertArrayEquals("中文".getBytes("UTF-8"), response.getContentAsByteArray());
	}

	@Test
	public void urlsAndNames() {
		String[] urls = { "/login.jsp", "/admin/*" };
		assertTrue(WebUtility.isOneURLInSomeURLs("/login.jsp", urls));
		assertTrue(WebUtility.isOneURLInSomeURLs("/admin/user/list.do", urls));
		assertFalse(WebUtility.isOneURLInSomeURLs("/index.jsp", urls));
		assertFalse(WebUtility.isOneURLInSomeURLs("/index.jsp", null));
		// A space makes the user name invalid.
		assertTrue(WebUtility.validateUserName("user_1"));
		assertFalse(WebUtility.validateUserName("user 1"));
		assertEquals("<font color=\"red\">x</font>", WebUtility.getHTMLFontRed("x"));
	}

	@Test
	public void fetchPages() throws Exception {
		// Port 0 binds a free port. The handler serves the same two-line page, in GBK for /gbk and
		// in UTF-8 otherwise, and names the charset in Content-Type.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws java.io.IOException {
				String charset = exchange.getRequestURI().getPath().equals("/gbk") ? "GBK" : "UTF-8";
				byte[] page = "<p>首页</p>\nend".getBytes(charset);
				exchange.getResponseHeaders().set("Content-Type", "text/html; charset=" + charset);
				exchange.sendResponseHeaders(200, page.length);
				OutputStream out = exchange.getResponseBody();
				out.write(page);
				out.close();
			}
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort();
			// getHTMLStrFromURL ends every line with CR LF, the last line included.
			assertEquals("<p>首页</p>\r\nend\r\n", WebUtility.getHTMLStrFromURL(url + "/gbk", "GBK"));
			String file = FileUtility.getAbsolutePathFromClassPath("/index.html", null);
			WebUtility.createIndexHTML(url + "/", file);
			// Read back through FileTextReader, the written page has its lines joined by CR LF,
			// with no break at the end.
			assertEquals("<p>首页</p>\r\nend", new FileTextReader(file).readTextAll());
			// Deleting the file first lets the loop below tell when the background thread has
			// written it.
			new File(file).delete();
			WebUtility.createIndexHTMLThread(url + "/", file);
			// createIndexHTMLThread can return before the file is written, so this polls for up to
			// about five seconds until the file is non-empty.
			for (int i = 0; i < 50 && new File(file).length() == 0; i++) {
				Thread.sleep(100);
			}
			assertEquals("<p>首页</p>\r\nend", new FileTextReader(file).readTextAll());
		} finally {
			server.stop(0);
		}
		// These lookups need no server and run after it has stopped.
		assertNotNull(WebUtility.getLocalIP());
		assertEquals(WebUtility.getLocalIP().getHostAddress(), WebUtility.getLocalIP_Str());
		assertTrue(WebUtility.getServerIP("localhost").isLoopbackAddress());
	}

	/**
	 * Bean with a read-only name property for the EL lookups below.
	 */
	public static class User {
		public String getName() {
			return "张三";
		}
	}

	@Test
	public void evaluateElExpression() {
		final ELManager el = new ELManager();
		el.defineBean("user", new User());
		// the container's part: a page context whose EL context knows the bean "user"
		MockPageContext pageContext = new MockPageContext() {
			@Override
			public ELContext getELContext() {
				return el.getELContext();
			}
		};
		// An expression in ${} is resolved through the page context's EL context. A bare bean
		// comes back as the object itself, and text with no expression is returned unchanged.
		assertEquals("张三", WebUtility.evaluateElExpression(pageContext, "${user.name}"));
		assertTrue(WebUtility.evaluateElExpression(pageContext, "${user}") instanceof User);
		assertEquals("plain text", WebUtility.evaluateElExpression(pageContext, "plain text"));
	}
}
