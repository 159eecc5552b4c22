/*
 * Builds and writes an HTML page for the browser context menu. The page's script copies the
 * current page's HTML to the clipboard, then runs the given executable with the argument doparse.
 * writeFetchHtml joins the head, the executable path, the tail and the body into htmlContent and
 * writes the result to the target path as UTF-8.
 */
package com.dorratia.erp.expressprint;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

/**
 * 内置生成调用内部程序事件的Html文件
 *
 */
public class FetchHtml {
	/**
	 * The VBScript call wraps the executable path in double quotes, so a path containing spaces
	 * still runs as one command.
	 */
	private static String htmlHead = "<html>" +
			"\n<head><meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/></head>\n<title>GetHtmlCode</title>\n" +
			"<script language=\"VBscript\">\n" +
			"Function ShowInfo()\n" +
			"set UAPRT = CreateObject(\"wscript.shell\")\n" +
			"On Error Resume Next\n" +
			"return=UAPRT.run(\"\"\"\"+\"";
		
	private static String eprintPath = "" ;
	
	private static String htmlTail = "\"+\"\"\"\"+\" doparse\", 1)";

	/**
	 * If the run fails, the script shows an alert telling the user to run the repair again.
	 */
	private static String htmlBody = "\n" +
			"if Err.Number <> 0 Then alert(\"软件相关配制遭到破坏，请找到打印程序重新运行点击一键修复即可重新使用！\")\n" +
			"End Function\n" +
			"</script>\n" +
			"<script language=\"Javascript\">\n" +
			"function init()\n" +
			"{\n" +
			"var sContent=external.menuArguments.document.documentElement.innerHTML;\n" +
			"clipboardData.setData(\"Text\",sContent);\n" +
			"ShowInfo();}\n" +
			"</script>\n" +
			"</head>\n" +
			"<body onLoad=\"init()\">\n" +
			"读取中...\n" +
			"</body>\n" +
			"</html>";
	
	private static String htmlContent ;
	
	private final static String FETCH_HTML_FILE_NAME = "\\fetch.html";
	
	/**
	 * 往外部文件中写入fetch.html文件
	 * @param eprintPath
	 * @param writePath
	 */
	public static void writeFetchHtml(String eprintPath,String writePath){
		// The path is kept in a static field, so main and later calls see the last path written.
		FetchHtml.eprintPath = eprintPath;
		htmlContent = htmlHead + FetchHtml.eprintPath + htmlTail+htmlBody;
		PrintWriter out;
		
		try{
			File fetchHtmlFile = new File(writePath);
			if(!fetchHtmlFile.exists()){
				fetchHtmlFile.createNewFile();
			}else{
				// A directory at the target path is deleted and replaced with a new file.
				if(!fetchHtmlFile.isFile()){
					fetchHtmlFile.delete();
					fetchHtmlFile.createNewFile();
				}
			}
			// UTF-8 matches the charset declared in the page's meta tag.
			out = new PrintWriter(fetchHtmlFile,"UTF-8");
			out.println(htmlContent);
			out.close();
		}catch(FileNotFoundException e){
			e.printStackTrace();
		}catch(IOException e){
			e.printStackTrace();
		}
	}
	public static void main(String[] args) throws IOException {
		
		StringBuffer readBuffer = new StringBuffer();
		File file = new File("D:/Fetch.html");
		FileInputStream inputStream = new FileInputStream(file);
		InputStreamReader tmpReader = new InputStreamReader(inputStream);
		BufferedReader bufReader = new BufferedReader(tmpReader);
		String line;
		while((line = bufReader.readLine())!=null){
			readBuffer.append(line);
		}
		readBuffer.toString();
		htmlContent = htmlHead + eprintPath + htmlTail+htmlBody;
		System.out.println(htmlContent);
		inputStream.close();
		
	}
}
