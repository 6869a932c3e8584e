/*
 * Tests the spreadsheet helpers by exporting a two-row sheet, one row from a map and one from a
 * bean, then reading it back both as maps keyed by header text and as string arrays. export builds
 * the workbook and check holds the expected strings for both rows. hssf runs check on the
 * in-memory workbook and again after a write and reparse, and xssf copies the cells into an .xlsx
 * workbook first. A separate test pushes the row count past the signed 16-bit limit and reads rows
 * that have no cells.
 */
package org.tl.commons.util;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Cell;
import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFSheet;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;

public class ExcelUtilityTest {
	/**
	 * Shared by the map row and the bean so that both rows carry the same date.
	 */
	private static final Date DATE = Timestamp.valueOf("2020-01-02 03:04:05");

	/**
	 * Bean row: the exporter must read the same keys from getters as it does from the map, so row
	 * two is expected to read back as name b and count 4.
	 */
	public static class Goods {
		public String getName() { return "b"; }
		public Integer getCount() { return 4; }
		public Date getDate() { return DATE; }
	}

	private static HSSFWorkbook export() {
		Map<String, Object> row = new HashMap<String, Object>();
		row.put("name", "a");
		row.put("count", 3.5);
		row.put("date", DATE);
		// Four headers against four keys. The key none exists in neither row, and check expects it
		// to come back as empty text. The map's count 3.5 is a Double, while the bean's count is
		// an Integer.
		return ExcelUtility.exportExcel(new String[] { "名称", "数量", "日期", "空" }, new String[] { "name", "count", "date", "none" },
				Arrays.asList(row, new Goods()));
	}

	/**
	 * data holds one map per data row, keyed by header text, so index 0 is the map row. array
	 * includes the header row at index 0, so the map row is at index 1 there. The Integer 4 must
	 * read back as 4, without a trailing .0.
	 */
	private static void check(List<Map<String, String>> data, List<String[]> array) {
		assertEquals(2, data.size());
		assertEquals("3.5", data.get(0).get("数量"));
		assertEquals("4", data.get(1).get("数量"));
		assertEquals("b", data.get(1).get("名称"));
		assertEquals("2020-01-02 03:04:05", data.get(1).get("日期"));
		assertEquals("", data.get(0).get("空"));
		assertEquals("[名称, 数量, 日期, 空]", Arrays.toString(array.get(0)));
		assertEquals("[a, 3.5, 2020-01-02 03:04:05, ]", Arrays.toString(array.get(1)));
	}

	@Test
	public void hssf() throws Exception {
		HSSFSheet sheet = export().getSheetAt(0);
		check(ExcelUtility.getExcelData(sheet), ExcelUtility.getExcelDataArray(sheet));
		// getExcelColumns maps header text to its column index as a Short; 数量 is the second
		// header, so the expected index is 1.
		assertEquals(Short.valueOf((short) 1), ExcelUtility.getExcelColumns(sheet).get("数量"));
		Map<String, Integer> columns = new HashMap<String, Integer>();
		columns.put("名称", 0);
		assertEquals("a", ExcelUtility.getCellStr(sheet.getRow(1), columns, "名称"));
		// A header that is absent from the supplied column map must raise a RuntimeException
		// rather than return empty text.
		try {
			ExcelUtility.getCellStr(sheet.getRow(1), columns, "无");
			fail();
		} catch (RuntimeException expected) {
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		export().write(out);
		// Round trip through bytes: a saved and reparsed .xls must give the same data as the
		// in-memory sheet.
		HSSFSheet read = ExcelUtility.createHSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);
		check(ExcelUtility.getExcelData(read), ExcelUtility.getExcelDataArray(read));
		// getExcelDataFirstSheet parses the stream itself and must agree with reading the first
		// sheet by hand.
		check(ExcelUtility.getExcelDataFirstSheet(new ByteArrayInputStream(out.toByteArray())), ExcelUtility.getExcelDataArray(read));
	}

	@Test
	public void manyAndEmptyRows() {
		List<Map<String, Object>> datas = new ArrayList<Map<String, Object>>();
		// 32769 data rows is one more than Short.MAX_VALUE, so row indexes above the short range
		// are exercised on both export and read.
		for (int i = 0; i < 32769; i++) {
			datas.add(new HashMap<String, Object>());
		}
		HSSFSheet sheet = ExcelUtility.exportExcel(new String[] { "空" }, new String[] { "none" }, datas).getSheetAt(0);
		// The header row at index 0 plus 32769 data rows puts the last row index at 32769.
		assertEquals(32769, sheet.getLastRowNum());
		// A row with no cells must read as an empty array, here for .xls and below for .xlsx.
		sheet.createRow(32770);
		assertEquals(0, ExcelUtility.getExcelDataArray(sheet).get(32770).length);
		XSSFSheet xlsx = new XSSFWorkbook().createSheet();
		xlsx.createRow(0);
		assertEquals(0, ExcelUtility.getExcelDataArray(xlsx).get(0).length);
	}

	@Test
	public void xssf() throws Exception {
		HSSFSheet from = export().getSheetAt(0);
		XSSFWorkbook xlsx = new XSSFWorkbook();
		XSSFSheet to = xlsx.createSheet("1");
		// Copies each cell by type into a fresh .xlsx sheet at the same row and column, so the
		// XSSF read path is checked against the same expectations.
		for (Row row : from) {
			Row copy = to.createRow(row.getRowNum());
			for (Cell cell : row) {
				if (cell.getCellType() == Cell.CELL_TYPE_NUMERIC) {
					copy.createCell(cell.getColumnIndex()).setCellValue(cell.getNumericCellValue());
				} else {
					copy.createCell(cell.getColumnIndex()).setCellValue(cell.getStringCellValue());
				}
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		xlsx.write(out);
		XSSFSheet read = ExcelUtility.createXSSFWorkbook(new ByteArrayInputStream(out.toByteArray())).getSheetAt(0);
		check(ExcelUtility.getExcelData(read), ExcelUtility.getExcelDataArray(read));
		check(ExcelUtility.getExcelDataFirstSheet(new ByteArrayInputStream(out.toByteArray())), ExcelUtility.getExcelDataArray(read));
	}
}
