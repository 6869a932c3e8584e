/*
 * Looks up the pinyin spelling of a character in a properties dictionary loaded from the
 * classpath, where each key is a spelling and each value lists the characters with that spelling.
 * Access goes through a lazily created singleton, and the dictionary is a static field filled once
 * by the constructor. ASCII characters are returned as they are, and other characters are found by
 * scanning the sorted keys.
 */
package org.tl.commons.util.dictionary;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;
import java.util.Set;

/**
 * Title: 汉字转拼音的类。
 * 
 */
public class CharToSpellByDictionary {
    private String dictionaryPath = "/org/tl/commons/cfg/dictionary_ascii.properties";
    private InputStream inputStream;

    private static CharToSpellByDictionary instance;

    /**
     * Synchronized so that concurrent first calls create and load only one instance. If loading
     * throws, instance stays null and the next call tries again.
     */
    public static synchronized CharToSpellByDictionary getInstance() {
        if (instance == null) {
            instance = new CharToSpellByDictionary();
        }
        return instance;
    }

    private static Properties dictionary;

    private CharToSpellByDictionary() {
        if (dictionary == null) {
            dictionary = new Properties();
            loadDictionary();
        }
    }

    public boolean isabc(char ch) {
        // A single UTF-8 byte means a code point below 128, i.e. plain ASCII.
        byte[] bytes = String.valueOf(ch).getBytes(StandardCharsets.UTF_8); // 单字节即ASCII，不随平台编码
        if (bytes.length == 1) {
            return true;
        }
        return false;
    }

    public String getCharSpell(char ch) {
        if (isabc(ch)) {
            return String.valueOf(ch);
        } else {
            String spell = ""; // 拼音
            Set spellset = dictionary.keySet();
            List spellsList = new ArrayList(spellset);
            // The keys are sorted on every call, so a character listed under several spellings
            // always gets the alphabetically first one. A character found nowhere yields "".
            Collections.sort(spellsList);
            Iterator spells = spellsList.iterator();
            String spellKey;
            String chars;
            while (spells.hasNext()) {
                spellKey = (String) spells.next();
                chars = dictionary.getProperty(spellKey);
                if (chars.indexOf(ch) != -1) {
                    spell = spellKey;
                    break;
                }
            }
            closeStream();
            return spell;
        }
    }

    private void loadDictionary() {
        inputStream = this.getClass().getResourceAsStream(
                dictionaryPath);
        try {
            dictionary.load(inputStream);
            closeStream();
        } catch (Exception e) { // 找不到字典时inputStream为null
            // The dictionary is reset to null so that a later construction retries the load
            // instead of using a half-filled table.
            dictionary = null;
            System.err.println("汉字转拼音的字典装载失败！没有找到路径：" + dictionaryPath);
            e.printStackTrace();
            throw new IllegalStateException("汉字转拼音的字典装载失败：" + dictionaryPath, e);
        }
    }

    private void closeStream() {
        try {
            inputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void main(String[] args) {
        char abc = '淼';
        long l1 = System.currentTimeMillis();
        CharToSpellByDictionary tras = new CharToSpellByDictionary();
        System.out.println(tras.getCharSpell(abc));
        long l2 = System.currentTimeMillis();
        System.out.println("Total time:: " + (l2 - l1));
    }
}
