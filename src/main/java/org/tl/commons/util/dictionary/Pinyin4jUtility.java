/*
 * Converts Chinese text to pinyin with the pinyin4j library, in lower case, without tones, and
 * with v for ü. The char overload gives every distinct reading of one character, or the character
 * itself when there is none. The String overloads expand readings character by character through
 * combine, which builds every combination up to a cap of 101, and change2Array turns the buffers
 * into strings. The Str variants join the results with commas and stop once a length limit is
 * passed.
 */
package org.tl.commons.util.dictionary;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinCaseType;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.HanyuPinyinVCharType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class Pinyin4jUtility {  

      
    /** 
     * 获得汉字的拼音，如果每个汉字有多个读音则返回多个 
     *  
     * @param cn汉字字符  
     * @return 汉子的所有拼音 
     */  
    public static String[] getPinyinArray(char cn) {  
    	// 创建转换格式：小写、不带音调、用v表示ü  
    	HanyuPinyinOutputFormat fmt = new HanyuPinyinOutputFormat();  
    	fmt.setCaseType(HanyuPinyinCaseType.LOWERCASE);  
    	fmt.setToneType(HanyuPinyinToneType.WITHOUT_TONE);  
    	fmt.setVCharType(HanyuPinyinVCharType.WITH_V);  

        String[] pinyinArr = null;  
        try {  
            pinyinArr = PinyinHelper.toHanyuPinyinStringArray(cn, fmt);  
        } catch (BadHanyuPinyinOutputFormatCombination e) {  

            e.printStackTrace();  
        }  
      
        if (pinyinArr == null || pinyinArr.length == 0)   
        {  
            // Non-Chinese characters have no readings and pass through as themselves, e.g. "A"
            // stays "A".
            pinyinArr = new String[]{ new String(cn+"") };  
        }  
        // Readings that differ only in tone collapse into one once tones are dropped. The HashSet
        // gives no fixed order, so the order of readings, and of the combinations built from them,
        // is not defined.
        Set<String> set_py = new HashSet<String>();  
        for (int i = 0; i < pinyinArr.length; i++) {  
            set_py.add(pinyinArr[i]);  
        }  
        return set_py.toArray(new String[0]);  
    }
    /** 
     * 获得汉字中非中文字符输出为英文，字符串的汉字转拼音， 
     * 每个汉字有多个读音将显示多个读音的组合。 
     * @param cn 汉字字符<br>如果是<code>null</code>则返回<code>null</code>
     * @return  拼音 
     */  
    public static String[] getPinyinArray(String cn) {  
        if (cn == null)  
            return null;  
        List<StringBuffer> l_pinyin = new ArrayList<StringBuffer>();  
        char[] pinyinCharArr = cn.toCharArray();  
        for (int i = 0; i < pinyinCharArr.length; i++) {  
            String[] pyStrArr = getPinyinArray(pinyinCharArr[i]);  
            l_pinyin = combine(l_pinyin, pyStrArr);         
        }  
        // An empty string gives an empty array, because combine is never called.
        return change2Array(l_pinyin);  
    }
    /** 
     * 获取汉字拼音字符串，多种读音用，隔开 
     *  
     * @param cn 汉字字符  
     * @param maxLength 最大字符串，防止内存溢出
     * @return 
     * 		如果是<code>null</code>或空则返回空 
     */  
    public static String getPinyinArrayStr(String cn,int maxLength) {  
        StringBuffer pinyin = new StringBuffer();  
        String[] strArr = getPinyinArray(cn);  
        if(strArr==null){
        	return pinyin.toString();
        }
        for(int i=0;i<strArr.length;i++){
        	if(pinyin.length() == 0){
        		pinyin.append(strArr[i]);
        	}else{
        		pinyin.append(",").append(strArr[i]);
        	}
        	// The check runs after each append, so the result can exceed maxLength by up to one
        	// entry plus its comma.
        	if(pinyin.length() > maxLength){
        		break;
        	}
        }
        return pinyin.toString();
    }   
    /** 
     * 获取汉字拼音字符串，多种读音用，隔开,最大长度为1000
     *  
     * @param cn 汉字字符  
     * @return 
     * 		如果是<code>null</code>或空则返回空  
     */  
    public static String getPinyinArrayStr(String cn) {  
    	 return getPinyinArrayStr(cn,1000);    
    } 
    /** 
     * 获得字符串拼音的头字母缩写，字符串的汉字转拼音， 
     * 每个汉字有多个读音将显示多个读音的组合。 
     * @param cn 汉字字符  
     */  
    public static String[] getPinyinHeadCharArray(String cn) {  
        if (cn == null)  return null;  
        List<StringBuffer> l_pinyin = new ArrayList<StringBuffer>();  
        char[] pinyinCharArr = cn.toCharArray();  
          
        for (int i = 0; i < pinyinCharArr.length; i++) {  
            String[] pyStrArr = getPinyinArray(pinyinCharArr[i]);  
            for(int j=0;j<pyStrArr.length;j++){  
                // Initials are taken after duplicates are removed, so two readings with the same
                // first letter give repeated combinations.
                pyStrArr[j] = pyStrArr[j].substring(0,1);  
            }  
            l_pinyin = combine(l_pinyin, pyStrArr);  
        }
        return change2Array(l_pinyin);  
    }  
    
    /** 
     * 获取汉字头拼音字符串，多种读音用，隔开 
     * 
     * @param cn汉字字符  
     * @param maxLength 最大字符串，防止内存溢出
     */  
    public static String getPinyinHeadCharArrayStr(String cn,int maxLength) {  
        StringBuffer pinyin = new StringBuffer();  
        String[] strArr = getPinyinHeadCharArray(cn);  
        if(strArr==null){
        	return pinyin.toString();
        }
        for(int i=0;i<strArr.length;i++){
        	if(pinyin.length() == 0){
        		pinyin.append(strArr[i]);
        	}else{
        		pinyin.append(",").append(strArr[i]);
        	}
        	if(pinyin.length() > maxLength){
        		break;
        	}
        }
        return pinyin.toString();  
    }  
    
    
    /** 
     * 获取汉字头拼音字符串，多种读音用，隔开,最大长度为1000
     * 
     * @param cn汉字字符  
     */  
    public static String getPinyinHeadCharArrayStr(String cn) {  
    	return getPinyinHeadCharArrayStr(cn,1000);
    } 
    private static List<StringBuffer> combine(List<StringBuffer> pinyin1,String[] pinyin2){  
        // An empty list is seeded with one empty buffer so that the first character's readings
        // have something to extend.
        if(pinyin1.size()==0){  
            pinyin1.add(new StringBuffer());  
        }  
        // The size is fixed before the loop, so buffers added in this pass are not extended again
        // by the same character.
        int s = pinyin1.size();  
        for(int i=0;i<s;i++){  
              
            StringBuffer py1Bf = pinyin1.get(i);  
            String py1Str = py1Bf.toString();  
            // The prefix was copied before any append, so each extra reading starts a new buffer
            // from the old prefix while the first reading extends the buffer in place. For
            // example, [""] with readings chang and zhang gives [chang, zhang], and adding da
            // gives [changda, zhangda].
            for (int j = 0; j < pinyin2.length; j++) {  
                String py2 = pinyin2[j];       
                if(j==0){  
                    py1Bf.append(py2);  
                }else if (pinyin1.size() <= 100) {  // 读音组合最多100多种，其余只接第一种读音
                    StringBuffer pyNew = new StringBuffer(py1Str);  
                    pinyin1.add(pyNew.append(py2));   
                }   
                // New buffers are added only while the size is at most 100, so the list stops at
                // 101 entries. After that, every existing entry still takes only the first reading
                // of each later character.
                if (pinyin1.size() > 100)  
                {  
                    break;  
                }  
            }  
        }  
        return pinyin1;  
    }  
    private static String[] change2Array(List<StringBuffer> strB){  
        String[] arr = new String[strB.size()];  
        for(int i=0;i<arr.length;i++){  
            arr[i] = strB.get(i).toString();  
        }  
        return arr;  
    } 
}
