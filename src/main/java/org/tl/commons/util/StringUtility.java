/*
 * Static string helpers: splitting delimited text into lists or ordered maps, cutting and literal
 * replacing, Chinese-to-pinyin conversion, mapping between column and property names, stripping
 * HTML, and turning streams, arrays and exceptions into text. The full-spelling methods ask
 * CNtoShell first and fall back to the CharToSpellByDictionary singleton when it gives an empty
 * result. The initial-letter method uses CNtoShell alone. The two replace methods share
 * replaceFilter so that the replacement text is taken literally. The class has no fields, so calls
 * share no state.
 */
package org.tl.commons.util;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;
import java.util.regex.Pattern;

import org.tl.commons.util.dictionary.CNtoShell;
import org.tl.commons.util.dictionary.CharToSpellByDictionary;

public class StringUtility {
    /**
     * Each character of big is a separate delimiter for StringTokenizer, while small is a regex
     * for split, so every list element is a String array, not a String.
     */
    public List tokenList(String text,String small,String big){
        List l = new ArrayList();
        StringTokenizer token = new StringTokenizer(text,big);
        while (token.hasMoreTokens()) {
            l.add(token.nextToken().split(small));  
        }
        return l;
    }  
    public static Map<String, String> splitStr(String text, String big,
                                               String small) {
        Map<String, String> map = new LinkedHashMap<String, String>();
        if (text == null || text.equals("")) {
            return map;
        }
        // Both delimiters are regexes; split drops trailing empty items, so "a=1&" yields only the
        // entry for a.
        String[] array = text.split(big);
        for (int i = 0; i < array.length; i++) {
            // The -1 limit keeps a trailing empty value, so "a=" gives the parts "a" and "" rather
            // than a single part.
            String[] parts = array[i].split(small, -1);
            if (parts.length == 2) {
                map.put(parts[0], parts[1]);
            }else{
                // An item without exactly one separator becomes a key with an empty value, e.g.
                // "a=1&b&c=2=3" split by "&" and "=" gives {a=1, b=, c=2=3=}. A repeated key
                // overwrites the value but keeps its first position.
                map.put(array[i], "");
            }
        }
        return map;
    }
    public static String peelStr(String content,String begin,String end){
        int beginIx=content.indexOf(begin)+begin.length();
        // The end marker is searched only from just after the begin marker, so an earlier
        // occurrence of end is skipped.
        int endIx=content.indexOf(end, beginIx);
        content=content.substring(beginIx,endIx);
        return content;
    }

    public static String substring_(String content, int length) {
        if (content != null) {
            // A cut string gets "..." added, so the result can be up to length+3 characters long.
            if (content.length() > length) {
                content = content.substring(0, length) + "...";
            }
            return content;
        }
        return "";
    }
    
    /**
     * Unlike substring_, content must not be null and no ellipsis is added.
     */
    public static String substring(String content, int length) {

        if (content.length() > length) {
            content = content.substring(0, length);
        }
        return content;
    }

    protected static String replaceFilter(String content) {
        String temp;
        if (content == null) {
            return null;
        }
        // Backslashes are doubled first and dollar signs escaped second, so the replacement is
        // read literally by replaceAll and replaceFirst, e.g. "$1" becomes "\$1" instead of a
        // group reference.
        temp = content.replaceAll("\\\\", "\\\\\\\\");
        temp = temp.replaceAll("\\$", "\\\\\\$");
        return temp;
    }

    /**
     * 按字符串替换，只替换首次出现的字符变量
     * 
     * @param content
     *            被替换字符串内容
     * @param repInContent
     *            被替换的字符内容
     * @param repTo
     *            替换为内容
     * @return
     */
    public static String replaceStrFirst(String content, String repInContent,
                                         String repTo) {
        String temp;
        if (content == null) {
            return null;
        }
        // Quoting makes the searched text literal, so characters such as "." or "*" match only
        // themselves.
        String repInFilter = Pattern.quote(repInContent);
        String repToFilter = replaceFilter(repTo);
        temp = content.replaceFirst(repInFilter, repToFilter);
        return temp;
    }

    /**
     * 按字符串替换,替换所有出现的字符变量
     * 
     * @param content
     * @param repInContent
     * @param repTo
     * @return
     */
    public static String replaceStrAll(String content, String repInContent,
                                       String repTo) {
        String temp;
        if (content == null) {
            return null;
        }
        String repInFilter = Pattern.quote(repInContent);
        String repToFilter = replaceFilter(repTo);
        temp = content.replaceAll(repInFilter, repToFilter);
        return temp;
    }

    /**
     * 将汉字转换成拼音
     * 
     * @param chineseArg <font color=red>注意：</font>只能是汉字。
     * @return String
     */
    public static String charToSpell_All(char chineseArg) {
        String spellAll = CNtoShell.getSpell(chineseArg);
        // An empty result from CNtoShell triggers the dictionary lookup, which returns ASCII
        // characters unchanged and "" when no entry contains the character.
        if (spellAll.equals("")) {
            spellAll = CharToSpellByDictionary.getInstance().getCharSpell(
                    chineseArg);
            return spellAll;
        }
        return spellAll;

    }

    /**
     * 将整个汉字字符串全部转换为拼音。
     * 
     * @param chineseArg
     * @return String
     */
    public static String stringToSpell_All(String chineseArg) {
        if (chineseArg == null || chineseArg.equals(""))
            return chineseArg;
        String spellAll = "";
        for (int i = 0; i < chineseArg.length(); i++) {
            char ch = chineseArg.charAt(i);
            String spellOne = charToSpell_All(ch);
            // Characters with no spelling add nothing, so the result need not line up with the
            // input position by position.
            spellAll += spellOne;
        }
        return spellAll;
    }

    /**
     * 将整个汉字字符串的拼音头字母转换并组合。
     * 
     * @param chineseArg
     * @return String
     */
    public static String stringToSpell_First(String chineseArg) {
        if (chineseArg == null || chineseArg.equals(""))
            return chineseArg;
        String spellFist = "";
        for (int i = 0; i < chineseArg.length(); i++) {
            char ch = chineseArg.charAt(i);
            String spellOne = CNtoShell.getCharSpell(ch);
            // Characters whose spelling is empty are skipped rather than leaving a gap.
            if (!spellOne.equals("")) {
                spellFist += spellOne.charAt(0);
            }
        }
        return spellFist;
    }
    
    public static boolean isNotEmpty(String str){
        
        if(str==null||str.equals("")){
        	return false;
        }else{
        	return true;
        }
    }
    
    public static String toString(Object o){
        
        if(o==null){
        	return "";
        }else{
            return o.toString();
        }
    }
    /**
     * 表名字段名转成pojo属性名
     * @param column
     * @return
     */
    public static String changeColumn4pojo(String column) {

        String prop = column;

        int i;
        // The loop works from the last underscore backwards and stops at an underscore in position
        // 0, e.g. "user_name_" loses the trailing "_" and then becomes "userName", while "_a_b"
        // becomes "_aB". Only the letter after each underscore is upper-cased; other letters keep
        // their case.
        while ((i = prop.lastIndexOf("_")) > 0) {
            if (i == prop.length() - 1) {
                prop = prop.substring(0, i);
            } else {
                String after_ = prop.substring(i + 1, i + 2);
                prop = prop.substring(0, i) + after_.toUpperCase()
                        + prop.substring(i + 2);
            }
            
        }
        if (prop.length() > 0) {
            prop = prop.substring(0, 1).toLowerCase() + prop.substring(1);
        }
        
        return prop;
    }
    
    /**
     * pojo属性名转换成表名字段名
     * @param property
     * @return
     */
    public static String changeProperty4DB(String property){
        
    	String prop=property;
        
    	StringBuffer newStr=new StringBuffer();
        
    	for(int i=0;i<prop.length();i++){
            
    		String char1=prop.substring(i, i+1);
            
    		// Only ASCII capitals are matched, e.g. "userName" gives "user_name" and "Name" gives
    		// "_name".
    		if(char1.matches("[A-Z]")){
    			newStr.append("_"+char1.toLowerCase());
    		}else{
    			newStr.append(char1);
    		}
    	}
    	return newStr.toString();
    }
    
    public static String getterMethodName(String attribute){
    	String s="get";
    	// For null or empty input only the bare prefix "get" is returned.
    	if(isNotEmpty(attribute)){
    		s+=attribute.substring(0, 1).toUpperCase()+attribute.substring(1);
    	}
    	return s;
    }
    
    public static String setterMethodName(String attribute){
    	String s="set";
    	if(isNotEmpty(attribute)){
    		s+=attribute.substring(0, 1).toUpperCase()+attribute.substring(1);
    	}
    	return s;
    }
    //HTML filter method is to filter all the tag for input string
    public static String stripHtmlTag(String input) {
        if (input == null)
            return null;
        // Entities of 1 to 10 letters such as "&amp;" are removed first, then whole tags.
        String str = input.replaceAll("\\&[a-zA-Z]{1,10};", "")
                .replaceAll("<[^>]*>", "");
        // Any remaining '(', ')', '/', '>' or '<' characters are removed as well, including those
        // in plain text.
        str = str.replaceAll("[(/>)<]", "");
        return str;
    }

    public static String inputStream2String(InputStream in, String encoding)
    throws Exception {
        StringBuffer out = new StringBuffer();
        InputStreamReader inread = new InputStreamReader (in,encoding);
        char[] buffer = new char[4096];
        int count=0;
        // Reads in 4096-character chunks until end of stream; neither the reader nor the stream is
        // closed here, so the caller keeps ownership of the stream.
        while((count=inread.read(buffer))!=-1) {
            out.append(new String(buffer,0,count));
        }
        return out.toString();
    }
    
    public static String  array2String(Object[] arr,String split){
        
        if(arr==null||arr.length==0){
            return "";
        }
        StringBuffer str=new StringBuffer();
        for(int i=0;i<arr.length;i++){
            // Null elements become empty text, and a null separator falls back to ",".
            String arr_i = arr[i]==null?"":arr[i].toString();
            if(i==0){
                str.append(arr_i);
            }else{
                if(split==null){
                    str.append(","+arr_i);
                }else{
                    str.append(split + arr_i);
                }
            }
        }
        
        return str.toString();
    }
    
    public static String getExceptionStackTrace(Exception e){
        
        StringWriter sw=new StringWriter();
        
        // Auto-flush is on, so the writer holds the full trace when it is read back.
        e.printStackTrace(new PrintWriter(sw,true));
    
        String str = sw.toString();
        
        return str;
    }
    
}
