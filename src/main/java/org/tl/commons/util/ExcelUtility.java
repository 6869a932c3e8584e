/*
 * Reads and writes Excel sheets through POI in both the older binary format and the newer XML
 * format. Readers take row 0 as the header, map each later row to header text and cell text, and
 * use getCellStr to turn any cell into a string; the array readers keep every row by position
 * instead. getExcelDataFirstSheet detects the format from the stream and dispatches to the
 * matching overload, and exportExcel builds a single-sheet workbook from labels, keys and a list
 * of maps or beans.
 */
package org.tl.commons.util;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFCell;
import org.apache.poi.hssf.usermodel.HSSFRichTextString;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.openxml4j.exceptions.InvalidFormatException;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.apache.poi.xssf.usermodel.XSSFCell;
import org.apache.poi.xssf.usermodel.XSSFRow;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;

/**
 * Excel2003(HSSF) 与 Excel2007(XSSF) 读写工具
 *
 */
public class  ExcelUtility {
	
	
	/**
	 * Returns null when the stream cannot be parsed; the exception is only printed.
	 */
	public static HSSFWorkbook  createHSSFWorkbook(InputStream is){
		HSSFWorkbook wb = null;
		try {
			wb = new HSSFWorkbook(is);
		}catch(Exception ex){
			ex.printStackTrace();
		}
        return wb;
	}
	/**
	 * Same as createHSSFWorkbook for the newer XML format, again null on failure.
	 */
	public static XSSFWorkbook  createXSSFWorkbook(InputStream is){
		XSSFWorkbook wb = null;
		try {
			wb = new XSSFWorkbook(is);
		}catch(Exception ex){
			ex.printStackTrace();
		}
        return wb;
	}
	
    /**
     * Maps each header text in the given row to its column index; the row must exist, and when two
     * headers share a text the right-most column wins. getLastCellNum is one past the last cell,
     * hence the exclusive bound.
     */
    public static Map <String,Short> getExcelColumns(HSSFSheet sheet,int row_1){
     
        Map  <String,Short> map = new HashMap<String, Short>();
        HSSFRow row = sheet.getRow(row_1);//读取指定行
     
     
        for(int j=row.getFirstCellNum();j<row.getLastCellNum();j++){
            HSSFCell cell = row.getCell(j);
            map.put(getCellStr(cell),new Short((short)j));
        }
     
        return map;
    }
    /**
     * Builds column index to header text from row 0, then one map per later existing row; rows
     * missing from the sheet are skipped, not kept as empty maps. With headers A and B and a row
     * holding "x" and 5, the result is {A=x, B=5}; a cell beyond the header row is stored under a
     * null key.
     */
    public static List <Map<String,String>> getExcelData(HSSFSheet sheet){
     
        List <Map<String,String>> rows = new ArrayList <Map<String,String>>();
     
        Map <Integer,String> m_col = new HashMap<Integer, String>();
        HSSFRow row0 = sheet.getRow(0);//读取第一行
        for(int j=row0.getFirstCellNum();j<row0.getLastCellNum();j++){
            HSSFCell cell = row0.getCell(j);
            m_col.put(new Integer(j),getCellStr(cell));
        }
     
     
     
        for(int r=1;r<=sheet.getLastRowNum();r++){
         
            HSSFRow rowx = sheet.getRow(r);
            if(rowx!=null){
                Map <String,String> m_row = new HashMap<String,String>();
                 
                for(int j=rowx.getFirstCellNum();j<rowx.getLastCellNum();j++){
                    HSSFCell cell = rowx.getCell(j);
                    String colStr = m_col.get(j);
                    String cellStr= ExcelUtility.getCellStr(cell);
                    m_row.put(colStr, cellStr);
                }
                rows.add(m_row);
            }
             
        }
     
     
        return rows;
    }
    
    /**
     * Keeps every existing row, header included, as an array indexed by column number, so a row
     * whose cells sit in columns 2 and 3 gives length 4 with slots 0 and 1 left null.
     */
    public static List <String[]> getExcelDataArray(HSSFSheet sheet){
    	
    	List <String[]> rows = new ArrayList <String[]>();
    	
    	for(int r=0;r<=sheet.getLastRowNum();r++){
    		
    		HSSFRow rowx = sheet.getRow(r);
    		if(rowx!=null){
    			String[] m_col = new String[Math.max(rowx.getLastCellNum(), 0)]; // 没有单元格的行：-1
    			for(int j=rowx.getFirstCellNum();j<rowx.getLastCellNum();j++){
    				HSSFCell cell = rowx.getCell(j);
    				String cellStr= ExcelUtility.getCellStr(cell);
    				m_col[j]=cellStr;
    			}
    			rows.add(m_col);
    		}
    		
    	}
    	
    	
    	return rows;
    }
     

     
    /**
     * Uses the sheet's first defined row as the header row.
     */
    public static Map <String,Short> getExcelColumns(HSSFSheet sheet){
        return getExcelColumns(sheet, sheet.getFirstRowNum());
    }
    /**
     * Reads only the first sheet; a stream that cannot be parsed returns null after printing the
     * error.
     */
    public static List <Map<String,String>> getExcelDataFirstSheet(InputStream is){
		Workbook wb = null;
		
		try {
			wb = WorkbookFactory.create(is);
		} catch (InvalidFormatException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();
		}

		if(wb!=null){
			Sheet sheet = wb.getSheetAt(0);
			// The runtime sheet class picks the overload, since both formats arrive as the common
			// Sheet type.
			if(sheet instanceof XSSFSheet ){
				return ExcelUtility.getExcelData((XSSFSheet)sheet);
			}else{
				return ExcelUtility.getExcelData((HSSFSheet)sheet);
			}
			
		}
    	return null;
    }
    
    /**
     * Same header-then-rows logic as the older-format overload, written with raw collection types.
     */
    public static List <Map<String,String>> getExcelData(XSSFSheet sheet){
    	
        List  rows = new ArrayList <Map<String,String>>();
     
        Map m_col = new HashMap<Integer, String>();
        XSSFRow row0 = sheet.getRow(0);//读取第一行
        for(int j=row0.getFirstCellNum();j<row0.getLastCellNum();j++){
            XSSFCell cell = row0.getCell(j);
            m_col.put(new Integer(j),getCellStr(cell));
        }
     
     
     
        for(int r=1;r<=sheet.getLastRowNum();r++){
         
            XSSFRow rowx = sheet.getRow(r);
            if(rowx!=null){
                Map  m_row = new HashMap<String,String>();
                 
                for(int j=rowx.getFirstCellNum();j<rowx.getLastCellNum();j++){
                    XSSFCell cell = rowx.getCell(j);
                    String colStr = (String)m_col.get(j);
                    String cellStr= ExcelUtility.getCellStr(cell);
                    m_row.put(colStr, cellStr);
                }
                rows.add(m_row);
            }
             
        }
     
     
        return rows;
    }
    
    /**
     * Same positional row reading as the older-format overload, with the same empty array for rows
     * with no cells.
     */
    public static List  <String[]> getExcelDataArray(XSSFSheet sheet){
    	
    	 List  rows = new ArrayList <String[]>();
    	
    	for(int r=0;r<=sheet.getLastRowNum();r++){
    		
    		XSSFRow rowx = sheet.getRow(r);
    		if(rowx!=null){
    		      
    			String [] m_col = new String[Math.max(rowx.getLastCellNum(), 0)]; // 没有单元格的行：-1
    			for(int j=rowx.getFirstCellNum();j<rowx.getLastCellNum();j++){
    				XSSFCell cell = rowx.getCell(j);
    				String cellStr= ExcelUtility.getCellStr(cell);
    				m_col[j]=cellStr;
    			}
    			rows.add(m_col);
    		}
    		
    	}
    	
    	
    	return rows;
    }
     
     
    /**
     * Returns "" for a null or blank cell and for unknown types; a formula cell yields its formula
     * text rather than a computed value, an error cell its numeric code, and a number goes through
     * NumberUtility.num2str with pattern "0.##".
     */
    public static String getCellStr(HSSFCell cell){
     
        String cValue="";
        if(cell==null)return "";
        int cType = cell.getCellType();
         
        switch(cType){
    
        case HSSFCell.CELL_TYPE_BLANK:
            cValue = "";
            break;
        case HSSFCell.CELL_TYPE_BOOLEAN:
            cValue=cell.getBooleanCellValue()+"";
            break;
        case HSSFCell.CELL_TYPE_ERROR:
            cValue=cell.getErrorCellValue()+"";
            break;
        case HSSFCell.CELL_TYPE_FORMULA:
            cValue=cell.getCellFormula()+"";
            break;
        case HSSFCell.CELL_TYPE_NUMERIC:
        	double dd = cell.getNumericCellValue();
        	cValue = NumberUtility.num2str(dd, "0.##");
            break;
        case HSSFCell.CELL_TYPE_STRING:
            cValue = cell.getRichStringCellValue().getString();
            break;
        default:
             
        }
        return cValue;
         
    }

    /**
     * Same conversion for the XML format, using the HSSFCell type codes, which have the same
     * values.
     */
    public static String getCellStr(XSSFCell cell){
   	 
        String cValue="";
        if(cell==null)return "";
        int cType = cell.getCellType();
         
        switch(cType){
    
        case HSSFCell.CELL_TYPE_BLANK:
            cValue = "";
            break;
        case HSSFCell.CELL_TYPE_BOOLEAN:
            cValue=cell.getBooleanCellValue()+"";
            break;
        case HSSFCell.CELL_TYPE_ERROR:
            cValue=cell.getErrorCellValue()+"";
            break;
        case HSSFCell.CELL_TYPE_FORMULA:
            cValue=cell.getCellFormula()+"";
            break;
        case HSSFCell.CELL_TYPE_NUMERIC:
        	double dd = cell.getNumericCellValue();
        	cValue = NumberUtility.num2str(dd, "0.##");
        	break;
        case HSSFCell.CELL_TYPE_STRING:
            cValue = cell.getRichStringCellValue().getString();
            break;
        default:
        	
        }
        return cValue;
   	 
    }

    
    /**
     * 用在Cell为数字类型时，取得Interger类型的值，如果不是的话，会拼上.0!!!
     */
    public static String getCell_NUMERIC_Str(HSSFCell cell){
    	
    	// Casting truncates toward zero, so 3.9 gives "3" and -2.7 gives "-2".
    	return new Integer(
    			(int)cell.getNumericCellValue()
    			)+"";
    }
    
    /**
     * Finds the column by header name and converts that cell; an unknown name throws a
     * RuntimeException whose message starts with the name.
     */
    public static String getCellStr(HSSFRow row,Map<String, Integer> cols,String colName){
        Integer i = cols.get(colName);
        if(i==null){
            throw new RuntimeException(colName+" \u6ca1\u6709\u5bf9\u5e94\ufffd? short \u6570\ufffd?\ufffd\ufffd??");
        }else{
            HSSFCell cell = row.getCell(i);
            return getCellStr(cell);
        }
    }

    
    /**
     * Names the single sheet "1" and returns it with no rows when there are no labels; otherwise
     * datas must be non-null. Labels fill row 0, and element i of datas fills row i + 1 with one
     * cell per key, so the key count, not the label count, sets the data width.
     */
    public static HSSFWorkbook exportExcel(String []head_lables,String [] head_keys,List datas){
    	
    	
    	HSSFWorkbook wb = new HSSFWorkbook();
    	HSSFSheet sheet = wb.createSheet("1");
    	
    	if(head_lables==null||head_lables.length==0){
    		return wb;
    	}
    	
    	HSSFRow row0 = sheet.createRow(0);//创建表头行
    	for(int i=0;i<head_lables.length;i++){
    		HSSFCell cell = row0.createCell(i);
            cell.setCellValue(new HSSFRichTextString(head_lables[i]));
    	}
    	
    	
		for (int i = 0; i < datas.size(); i++) {

			HSSFRow row_i = sheet.createRow(i + 1);
			
			for(int t=0;t<head_keys.length;t++){
				
				HSSFCell cell = row_i.createCell(t);
				Object value = null;
				
				// Map elements are read by key; any other element is read through the getter that
				// ReflectUtility derives from the key.
				if(datas.get(i) instanceof Map){
					value = ((Map)datas.get(i)).get(head_keys[t]);
				}else{
					
					//在对象datas.get(i)中调用名字为 ReflectUtility.getterMethodName(head_keys[t]) 的方法
					value = ReflectUtility.invokeObjectMethod(datas.get(i), ReflectUtility.getterMethodName(head_keys[t]));
				}
				
				
				
				if(value==null){
					cell.setCellValue(new HSSFRichTextString(""));
				}else if(value instanceof Number){
					double d = Double.parseDouble(value.toString());
					cell.setCellValue(d);
				}else if(value instanceof Date){
					String dt = DateUtility.date2String((Date)value, "yyyy-MM-dd HH:mm:ss");
					cell.setCellValue(new HSSFRichTextString(dt));
				}else{
					cell.setCellValue(new HSSFRichTextString(value.toString()));
				}
				
				
			}
			
		}

    	return wb;
    	
    }
     
    
    /**
     * Reads a fixed local .xlsx file and prints the first sheet's rows as arrays.
     */
    public static void main(String[] args) {
		
    	String path ="d:/4865000157.xlsx";
        XSSFWorkbook wb;
		try {
			wb = new XSSFWorkbook(new FileInputStream(path));
			
			List l = getExcelDataArray(wb.getSheetAt(0));
			
			System.out.println(l);
			
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
