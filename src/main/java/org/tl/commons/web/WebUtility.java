/*
 * Static helpers for servlet and JSF pages. They flatten request parameters and attributes into
 * maps or a query-like string, map select-item values to labels, and stream a file under the web
 * root or an in-memory string to the client as a download. They also resolve local and remote host
 * addresses, match URLs against wildcard patterns, evaluate a simple ${a.b} EL expression, and
 * fetch a page over HTTP into a string or a file, optionally on a new thread. The methods share no
 * state. The I/O and network helpers print exceptions and return null, empty or partial results
 * instead of throwing.
 */
package org.tl.commons.web;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.el.ELContext;
import javax.el.ELResolver;
import javax.faces.model.SelectItem;
import javax.servlet.ServletOutputStream;
import javax.servlet.ServletRequest;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.jsp.JspContext;

import org.apache.commons.lang.StringUtils;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.tl.commons.util.FileUtility;

public class WebUtility {

	public static Map<String, String> getParameterMap(ServletRequest request) {

		Map<String, String> s_s = new HashMap<String, String>();
		Enumeration<String> names = request.getParameterNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			// getParameter keeps only the first value of a multi-valued parameter.
			s_s.put(name, request.getParameter(name));
		}
		return s_s;
	}
	
	public static String getParameters(ServletRequest request){	
		StringBuffer params=new StringBuffer();
		Iterator iterator=request.getParameterMap().keySet().iterator();
		while(iterator.hasNext()){
			Object parameterName=iterator.next();
			String name=(String)parameterName;
			StringBuffer values= new StringBuffer();
			String[] as=request.getParameterValues(name);
			// Values are joined with commas and pairs with "&", unencoded. For example, a=[1,2]
			// and b=[x] give "a=1,2&b=x", in the map's key order.
			for (String val : as) {
				if(values.length()>0)
					values.append(",");
				values.append(val);
			}
			if(params.length()==0){
				params.append(name).append("=").append(values);
			}else{
				params.append("&").append(name).append("=").append(values);
			}
		}
		
		return params.toString();
	}
	
	public static Map<String, Object> getAttributeMap(ServletRequest request) {

		Map<String, Object> s_o = new HashMap<String, Object>();
		Enumeration<String> names = request.getAttributeNames();
		while (names.hasMoreElements()) {
			String name = names.nextElement();
			s_o.put(name, request.getAttribute(name));
		}
		return s_o;
	}
	
	public static String getLableByValue(SelectItem[] selectItem,String value){
		for(int i=0;i<selectItem.length;i++){
			SelectItem si=selectItem[i];
			String si_value="";
			// A null item value counts as "", so a search for "" matches it.
			if(si.getValue()!=null)
				si_value=si.getValue().toString();
			if(si_value.equals(value)){
				return si.getLabel();
			}
		}
		// Returns null when no item has the value.
		return null;
	}
	
	public static String getLableByValue(SelectItem[] selectItem,String[] values,String separator){
		String lable = "";
		// A null separator defaults to a comma.
		if(separator==null)
			separator=",";
		for(int i=0;i<values.length;i++){
			String value=values[i];
			if(i==values.length-1){
				// An unmatched value adds the text "null" through concatenation. For example,
				// values {"1","9"} with only "1" mapped to "One" give "One,null".
				lable=lable+getLableByValue(selectItem,value);
			}else{
				lable=lable+getLableByValue(selectItem,value)+separator;
			}
		}
		return lable;
	}
	
	public static void setRequestAttribute(HttpServletRequest request,Object value){
		// The key joins a fixed prefix with the session id the client sent, so getRequestAttribute
		// must read it from the same request.
		request.setAttribute("requestKey"+request.getRequestedSessionId(), value);
	}
	
	public static Object getRequestAttribute(HttpServletRequest request){
		return request.getAttribute("requestKey"+request.getRequestedSessionId());
	}
	
	/**下载服务器硬盘中的文件,只接受web路径,不含虚拟路径。
	 */
	public static void downloadFile(HttpServletRequest request,HttpServletResponse response,String webpath,String charset){
		if(charset==null)
			charset="UTF-8";
		
		if(webpath!=null){
			// 根据相对路径找到文件所在的硬盘真实路径
			String path=FileUtility.getAbsolutePathFromWebPath(webpath, null);
			String basePath=FileUtility.getAbsolutePathFromWebPath("/", null);
			File uploadedFile=new File(path);
			// Canonical paths resolve ".." and links, so a webpath that climbs out of the web root
			// fails this check and gets the not-found message, like a missing or directory path.
			if(isInsideFolder(uploadedFile, new File(basePath)) && uploadedFile.isFile()){ // 检查文件绝对路径是否存在
				// 所有response中的二进制数据都必须设置一个ContenTyPe
				response.setHeader("Cache-Control", "no-cache");
			    response.setContentType("application/octet-stream; CHARSET="+charset);
			    DataInputStream is=null;
			    try{
			    	response.setHeader("Content-Disposition", "attachment; filename="
					         + URLEncoder.encode(FileUtility.getFileName(webpath), charset)); // 对response对象写了一个文件的下载名称
			    	// 为了完成文件下载实际上就是IO的输出操作，所以现在直接要通过response取得OutputStream的支持
			    	is=new DataInputStream(new  FileInputStream(uploadedFile));
		             // 通过response来取得OutputStream，实际上就表示把一个文件上传到客户端并且打开
				    DataOutputStream os=new DataOutputStream(response.getOutputStream());
				    
				    byte[] readBytes;
				    readBytes=new byte[128];//确定缓冲区大小
				    int len;
				    // The file is copied in 128-byte chunks, and only the len bytes actually read
				    // are written each time.
				    while((len=is.read(readBytes))!=-1){
				    	os.write(readBytes, 0, len);
				    	readBytes=new byte[128];
				    }
				    os.close();
				    is.close();
			    }catch(Exception e){
			    	e.printStackTrace();
			    	try{
			    		// On any failure, including a client aborting the download, only the input
			    		// file is closed here.
			    		if(is!=null) is.close(); // 客户端中断下载时也关闭文件
			    	}catch(IOException e1){
			    	}
			    }
			}else{ // 文件不存在
				try{
					response.getWriter().println("没有找到下载文件.");
			    }catch (IOException e){
			    	e.printStackTrace();
			    }
			}
		}else{ // 路径为空
			try{
				response.getWriter().println("没有找到下载文件.");
		    }catch (IOException e){
		    	e.printStackTrace();
		    }
		}
	}
	
	
	private static boolean isInsideFolder(File file,File folder){
		try {
			String filePath=file.getCanonicalPath();
			String folderPath=folder.getCanonicalPath();
			// The trailing separator stops the folder "/web" from matching the sibling path
			// "/webapp/x".
			if(!folderPath.endsWith(File.separator))
				folderPath=folderPath+File.separator;
			return filePath.startsWith(folderPath);
		} catch (IOException e) {
			// A path that cannot be made canonical counts as outside the folder.
			return false;
		}
	}
	
	public static void downloadFile(HttpServletRequest request,HttpServletResponse response
			,String content,String fileName,String charset){
		if(charset==null)
			charset="UTF-8";
		byte[] contentBytes=null;	
		try {
			// With an unsupported charset, contentBytes stays null and building the input stream
			// later throws inside the try, where it is printed.
			contentBytes=content.getBytes(charset);
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}		 
		// Clears any headers, status and buffered body already set, so only the download is sent.
		// This throws IllegalStateException if the response is already committed.
		response.reset();	
		response.resetBuffer();	
		
		// 所有response中的二进制数据都必须设置一个ContenTyPe
		response.setHeader("Cache-Control", "no-cache");
		response.setContentType("application/octet-stream; CHARSET="+charset);
	    try{
	    	response.setHeader("Content-Disposition", "attachment; filename="
			         + URLEncoder.encode(fileName, charset)); // 对response对象写了一个文件的下载名称
	    	// 为了完成文件下载实际上就是IO的输出操作，所以现在直接要通过response取得OutputStream的支持
	    	DataInputStream is=new DataInputStream(new  ByteArrayInputStream(contentBytes));
	    	
	    	
	    	ServletOutputStream nos=response.getOutputStream();
             // 通过response来取得OutputStream，实际上就表示把一个文件上传到客户端并且打开
		    DataOutputStream os=new DataOutputStream(nos);
		    byte[] readBytes;
		    readBytes=new byte[128];//确定缓冲区大小
		    int len;
		    while((len=is.read(readBytes))!=-1){
		    	os.write(readBytes, 0, len);
		    	readBytes=new byte[128];
		    }
		    os.close();
		    is.close();
	    }catch(Exception e){
	    	e.printStackTrace();
	    }		    
	}
	
	/** 获取本地IP字符串。
	 * @return the local ip String
	 */
	public static String getLocalIP_Str(){
		InetAddress ip=getLocalIP();
		if(ip==null){
			// Falls back to the loopback address when the local host name cannot be resolved.
			return "127.0.0.1";
		}
		return ip.getHostAddress();
	}
	/** 获取本机IP。
	 * @return the local ip
	 */
	public static InetAddress getLocalIP(){
		InetAddress localIP=null;
		try {
			localIP=InetAddress.getLocalHost();			
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return localIP;
	}

	public static InetAddress getServerIP(String domainName){
		InetAddress serverIP=null;
		try {
			// Accepts a host name or a literal address and returns null if it cannot be resolved.
			serverIP=InetAddress.getByName(domainName);
		} catch (UnknownHostException e) {
			e.printStackTrace();
		}
		return serverIP;
	}

	/** 判断url是否等于urls中的某一项，或匹配其中某一项（*作通配符）。
	 */
	public static boolean isOneURLInSomeURLs(String url,String[] urls){
		if(urls==null||urls.length==0){
			return false;
		}
		for(int i=0;i<urls.length;i++){
			String one_urls=urls[i];
			// url must not be null, since equals is called on it.
			if(url.equals(one_urls)){
				return true;
			}
			String urlPattern=StringUtils.replace(one_urls, "*", "[\\S]*");
			if(url.matches(urlPattern)){
				return true;
			}
		}
		return false;
	}

	public static boolean validateUserName(String username){ 
        // The anchored pattern accepts only one or more word characters, so "" and "a-b" fail.
        Pattern p=Pattern.compile("^\\w+$"); 
        Matcher m=p.matcher(username); 
        return m.find(); 
    } 

	public static Object evaluateElExpression(JspContext jspContext,String expr){
    	// Text without both "${" and "}" is returned unchanged, not evaluated.
    	if(expr.indexOf("${")==-1||expr.lastIndexOf("}")==-1)
    		return expr;
    	// Takes the text between the first "${" and the next "}", so "${user.name}" becomes
    	// "user.name".
    	expr=StringUtils.substringBetween(expr, "${", "}");
        Object value=null;
		try {
			// 获取JSP EL表达式解析器
            ELContext elContext=jspContext.getELContext();
            ELResolver elResolver=elContext.getELResolver();	    	    	
	    	Object base=elResolver.getValue(elContext, null, expr.split("\\.")[0]);
			// The first segment is resolved as a top-level variable. Everything after the first
			// dot is passed as one property name, so "a.b.c" asks a for the property "b.c".
			value=expr.indexOf(".")==-1 ? base : elResolver.getValue(elContext, base, expr.substring(expr.indexOf(".")+1));
		} catch (Exception e) {
			e.printStackTrace();
		}
	    return value;
    }

	public static void createIndexHTMLThread(final String fromWebUrl,final String toFile){
		Thread t=new Thread(new Runnable(){
			public void run(){
				WebUtility.createIndexHTML(fromWebUrl, toFile);
			}
		});
		// The thread is started and not joined, so the caller gets no result or error.
		t.start();
	}

	public static void createIndexHTML(String fromWebUrl,String toFile){
        HttpClient hc = new DefaultHttpClient();
		HttpGet hg=new HttpGet(fromWebUrl);
		HttpResponse hr;
		try {
			hr = hc.execute(hg);
			// The body is decoded with the entity's declared charset or, if none is declared, the
			// library's default, then written as UTF-8.
			String str=EntityUtils.toString(hr.getEntity());
			FileUtility.writeStringToFile(str, toFile,"UTF-8");
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		hc.getConnectionManager().shutdown();
	}
	public static String getHTMLFontRed(String text){
		// The text is inserted as-is, without HTML escaping.
		String html="<font color=\"red\">"+text+"</font>";
		return html;
	}
	
	public static String getHTMLStrFromURL(String urlStr,String charsetName){
    	StringBuffer html = new StringBuffer();    	
    	HttpURLConnection httpURL = null;
		BufferedReader br = null;
		if(charsetName==null)
			charsetName="UTF-8";
		try {
			URL url = new URL(urlStr);
			httpURL = (HttpURLConnection) url.openConnection();
			httpURL.connect();
			BufferedInputStream bis = new BufferedInputStream(httpURL.getInputStream());			
			br = new BufferedReader(new InputStreamReader(bis, charsetName));
			String temp = null;			
			while ((temp = br.readLine()) != null) { 
				// Lines are rejoined with CRLF whatever their original endings were. After an
				// error, the result holds the lines read so far, possibly none.
				html.append(temp).append("\r\n");
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (br != null)
				try {
					br.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			if (httpURL != null) {
				try {
					httpURL.disconnect();
				} catch (Exception e) {
					e.printStackTrace();
				}
				httpURL = null;
			}
		}
		return html.toString();
    }
	
}
