/*
 * Static helpers for logging, id generation, machine identification and mail. The id generators
 * share the class lock and the last issued id, so two back-to-back calls never return the same
 * 20-character base id; the CPU serial is read once through a Windows script and then cached.
 */
package org.tl.commons.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStreamReader;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 系统管理工具
 * 
 */
public class AppUtility {
    
	public static String SYSTEM_LANGUAGE_CHINESE="Chinese";
	public static String SYSTEM_LANGUAGE_ENGLISH="English";
	/**
	 * Public and not final, so any caller can switch the language; it starts as the Chinese value.
	 */
	public static String SYSTEM_LANGUAGE=SYSTEM_LANGUAGE_CHINESE; 
	
	/**
	 * Always returns the logger registered under the fixed category "Log4J".
	 */
	public static Log getLog() {
		Log log = LogFactory.getLog("Log4J");
		return log;
	}	

	public static Log getLog(String categoryName) {
		Log log = LogFactory.getLog(categoryName);
		return log;
	}	

	public static Log getLog(Class classPathName) {
		Log log = LogFactory.getLog(classPathName);
		return log;
	}	


    /**
     * Parses the string id as a number, so it shares the lock and repeat check of
     * generateId_String_20.
     */
    public synchronized static double  generateId_double() {
    	String id = generateId_String_20();
    	return Double.parseDouble(id);
    }



    /**
     * Remembers only the single most recent id, so only a repeat of the immediately previous id is
     * caught.
     */
    private static String ID_OLD ="";
    public synchronized static String generateId_String_20() {
        
        // Id is the current millisecond count followed by NumberUtility.random(3), joined as text;
        // when it equals the previous id the method calls itself again, which the reentrant lock
        // allows, until the value differs.
        long t = DateUtility.getCurrTimeMillisecond();
        
        String id = "" + t + NumberUtility.random(3);
        
        if(id.equals(ID_OLD)){
        	System.out.println("ID "+id+" 和前一次重复，再次生成ID......");
        	id = generateId_String_20();
        }
        ID_OLD = id;
        
        return id;
    }
    public synchronized static String generateID_String_20(int index) {
    	
    	// Appends the index and keeps the rightmost 20 characters, so leading time digits drop
    	// off; for example a 22-character result loses its first two characters.
    	String id = generateId_String_20()+index;
    	id = StringUtils.right(id,20);
    	return id;
    }

    public static String getMachineCode(){
    	// Hyphens are stripped, so "00-1A-2B" becomes "001A2B"; a null address is returned as
    	// null.
    	String mac = IPUtility.getMACAddress();
    	if(mac!=null){
    		mac=mac.replaceAll("-", "");
    	}
    	return mac;
    }
    
    
    
    /**
     * Cache for getCPUSerial; once set, even to the placeholder text, later calls skip the script.
     */
    public static String cpuSerial =null;
    public static String getCPUSerial() {
    	if(cpuSerial!=null){
    		return cpuSerial;
    	}
    	String result = "";
        try {
            // Writes a VBScript to the temp directory that queries WMI Win32_Processor and echoes
            // the ProcessorId of the first processor only, runs it with cscript, and concatenates
            // every output line.
            String tempath = System.getProperty("java.io.tmpdir");
            File file = new File(tempath, "tmp20120919.vbs");
 
            file.deleteOnExit();
            System.out.println(file.getAbsolutePath());
            FileWriter fw = new java.io.FileWriter(file);
 
            String vbs = 
            "On Error Resume Next \r\n"+
            "\r\n"+
            "strComputer = \".\"  \r\n"+
            "Set objWMIService = GetObject(\"winmgmts:\" _ \r\n"+
            "    & \"{impersonationLevel=impersonate}!\\\\\" & strComputer & \"\\root\\cimv2\") \r\n"+
            "Set colItems = objWMIService.ExecQuery(\"Select * from Win32_Processor\")  \r\n"+
            " For Each objItem in colItems\r\n"+
            "     Wscript.Echo objItem.ProcessorId  \r\n"+
            "     exit for  ' do the first cpu only! \r\n"+
            "Next                    ";

            fw.write(vbs);
            fw.close();
            Process p = Runtime.getRuntime().exec(
                            "cscript //NoLogo " + file.getPath());
            BufferedReader input =
                            new BufferedReader
                                    (new InputStreamReader(p.getInputStream()));
            String line;
            while ((line = input.readLine()) != null) {
                result += line;
            }
            input.close();
            file.delete();
        }
        catch(Exception e){
            e.fillInStackTrace();
        }
        // No output or a failed run yields a fixed placeholder message instead of an empty string.
        if(result==null || result.trim().length()<1){
        	result = "无CPU_ID被读取";
        }
        cpuSerial = result.trim();
        return cpuSerial;
    }

    public static boolean sendSimpleMail(String fromAddr, String toAddr, String subject, String body){
    
    	// Returns whatever MailSender.sendSimpleMail reports.
    	MailSender mail = new MailSender(fromAddr,toAddr,subject,body);
    	boolean b = mail.sendSimpleMail();
    	return b;
    	
    }

    
    public static void abc(){
    	// Prints each char value from 0 to 109999 next to its number; values above 65535 wrap when
    	// cast to char.
    	for (int i=0;i<110000;i++){
    		char ch = ((char)i);
    		System.out.println(ch+"::"+i);
    	}
    }

	public static void main(String[] args) {
		
	}

}
