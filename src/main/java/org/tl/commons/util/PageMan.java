/*
 * Holds the paging state for a list of records and derives, from a total row count, a page size
 * and a requested page, the page count, the neighbouring pages and the 1-based first and last row
 * of the current page. Callers set totalRows, eachPageRows and currentPage, often through
 * setProperty or the two-argument constructor. They must then call setPropertyByCurrentPage before
 * reading the derived getters, because the plain setters recompute nothing. pageList and
 * pageList2Array apply that state to an in-memory list, and getPageNavigator and getPagesSelect
 * turn it into page-selection controls for an HTML form.
 */
package org.tl.commons.util;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PageMan implements Serializable {

	private static final long serialVersionUID = 3254501953071450895L;

	// 每页记录条数
	private int eachPageRows = 10;
	// 共有几条记录
	private int totalRows;
	// 当前页从什么记录开始
	private int firstRowInAll;
	// 当前页到什么记录结束
	private int lastRowInAll;
	// 当前页的记录条数，除了最后一页可能小于eachPageRows外，其他页适合eachPageRows相等
	private int currentPageRows;
	// 最后一页的记录条数
	private int lastPageRows;
	// 首页
	private int headPage;
	// 上一页
	private int previousPage;
	// 当前页
	private int currentPage;
	// 下一页
	private int nextPage;
	// 尾页
	private int lastPage;
	/**
	 * Rebuilt from scratch by every getPagesSelect call, so a map stored through setPagesSelect is
	 * replaced the next time it is read.
	 */
	private Map<Integer, Integer> pagesSelect;
	private Map<Integer, Integer> eachPageRowsSelect;
	/**
	 * Id of the page element that every control built by getPageNavigator clicks to resubmit the
	 * form.
	 */
	private String buttId = "bntSearch";

	public PageMan() {
		super();
		// Starts from the empty-result state: one page, every navigation target on page 1 and all
		// row fields at zero.
		defaultValue();
	}

	public PageMan(int eachPageRows) {
		super();
		defaultValue();
		// Only the page size is stored; the derived fields keep their defaults until
		// setPropertyByCurrentPage runs.
		this.eachPageRows = eachPageRows;
	}

	public PageMan(int eachPageRows, int totalRows) {
		super();
		defaultValue();
		this.eachPageRows = eachPageRows;
		this.totalRows = totalRows;
		// Computes the derived fields for page 1, the currentPage that defaultValue just set.
		setPropertyByCurrentPage();
	}

	/**
	 * Keeps at most five windows of pages: 1 to 50, the last 50, and plus or minus 50 around the
	 * current page, around half of it, and around the midpoint between it and the last page. For
	 * example, with lastPage 1000 and currentPage 400, start_curr is 199 and curr_last is 700,
	 * giving 1–50, 149–249, 350–450, 650–750 and 950–1000.
	 */
	public Map<Integer, Integer> getPagesSelect() {
		this.pagesSelect = new LinkedHashMap<Integer, Integer>();
		for (int i = 1; i <= lastPage; i++) {
			int start_curr = (currentPage - 1) / 2;
			int curr_last = currentPage + (lastPage - currentPage) / 2;
			// ！只显示50个
			// 刚开始50~curr~50~last~50
			// 后来中间部分50会与~curr~重叠
			if ((i >= 1 && i <= 50) || (i >= (start_curr - 50) && i <= (start_curr + 50))
					|| (i >= (currentPage - 50) && i <= (currentPage + 50))
					|| (i >= (curr_last - 50) && i <= (curr_last + 50)) || i >= (lastPage - 50) && i <= lastPage) {
				pagesSelect.put(i, i);
			}
		}
		// When lastPage is below 1 the loop adds nothing, so page 1 is added to keep the select
		// from being empty.
		if (pagesSelect.size() == 0) {
			pagesSelect.put(1, 1);
		}
		return pagesSelect;
	}

	/**
	 * Returns a new insertion-ordered map of the fixed page sizes 10, 20, 30, 50 and 100, each
	 * mapped to itself.
	 */
	public Map<Integer, Integer> getEachPageRowsSelect() {
		this.eachPageRowsSelect = new LinkedHashMap<Integer, Integer>();
		eachPageRowsSelect.put(10, 10);
		eachPageRowsSelect.put(20, 20);
		eachPageRowsSelect.put(30, 30);
		eachPageRowsSelect.put(50, 50);
		eachPageRowsSelect.put(100, 100);
		return eachPageRowsSelect;
	}

	public void setPagesSelect(Map<Integer, Integer> pagesSelect) {
		this.pagesSelect = pagesSelect;
	}

	/**
	 * eachPageRows and buttId are not touched here, so a chosen page size survives a reset to an
	 * empty result.
	 */
	private void defaultValue() {
		this.totalRows = 0;
		this.headPage = 1;
		this.previousPage = 1;
		this.currentPage = 1;
		this.nextPage = 1;
		this.lastPage = 1;
		this.firstRowInAll = 0;
		this.lastRowInAll = 0;
		this.currentPageRows = 0;
		this.lastPageRows = 0;
	}

	/**
	 * Worked example: with totalRows 95, eachPageRows 10 and a request for page 10, 95 % 10 is 5,
	 * so lastPageRows is 5 and lastPage is 10. firstRowInAll is then 91, currentPageRows is 5 and
	 * lastRowInAll is 95. eachPageRows must be positive here, because zero makes the modulo throw
	 * ArithmeticException.
	 */
	public void setPropertyByCurrentPage(int currentPagePara) {
		// A zero or negative total skips the arithmetic and resets the object, so currentPage
		// becomes 1 whatever was requested.
		if (this.totalRows <= 0) {
			defaultValue();
			return;
		}
		// 计算总页数
		if (this.totalRows % this.eachPageRows == 0) {
			this.lastPageRows = this.eachPageRows;
			this.lastPage = this.totalRows / this.eachPageRows;
		} else {
			this.lastPageRows = this.totalRows % this.eachPageRows;
			this.lastPage = this.totalRows / this.eachPageRows + 1;
		}
		// Clamps the request into the range 1 to lastPage: 0 or -3 gives 1, and 12 with lastPage
		// 10 gives 10. The second test reads the raw parameter, and a request below 1 always
		// passes it, so the 1 just set is kept.
		this.currentPage = (currentPagePara >= 1) ? currentPagePara : 1;
		this.currentPage = (currentPagePara <= this.lastPage) ? this.currentPage : this.lastPage;
		// Previous and next stop at the ends: on page 1 previousPage is 1, and on the last page
		// nextPage is lastPage.
		this.previousPage = (this.currentPage > 1) ? this.currentPage - 1 : 1;
		this.nextPage = (this.currentPage < this.lastPage) ? this.currentPage + 1 : this.lastPage;
		// Row positions are 1-based and inclusive. Page 3 of 10 rows covers rows 21 to 30.
		this.firstRowInAll = this.eachPageRows * (this.currentPage - 1) + 1;
		this.currentPageRows = (this.currentPage == this.lastPage) ? this.lastPageRows : this.eachPageRows;
		this.lastRowInAll = this.firstRowInAll + this.currentPageRows - 1;
	}

	/**
	 * Re-clamps the stored currentPage, which is needed after totalRows or eachPageRows changes.
	 */
	public void setPropertyByCurrentPage() {
		this.setPropertyByCurrentPage(this.currentPage);
	}

	/**
	 * Stores both values unchecked, then recomputes, so an out-of-range page is clamped by
	 * setPropertyByCurrentPage.
	 */
	public void setProperty(int totalRows, int currentPage) {
		this.setTotalRows(totalRows);
		this.setCurrentPage(currentPage);
		setPropertyByCurrentPage();
	}

	/**
	 * Returns the page that holds a 1-based row number. Any rowNum up to eachPageRows, including
	 * zero or negatives, gives 1, and any rowNum at or past totalRows gives lastPage. Otherwise
	 * the result is the ceiling of rowNum / eachPageRows; for example, row 25 with 10 rows per
	 * page gives 25 / 10 + 1 = 3.
	 */
	public int getCurrentPage(int rowNum) {
		int page = this.currentPage;
		// 计算
		if (rowNum <= eachPageRows) {
			page = 1;
		} else if (rowNum >= totalRows) {
			page = lastPage;
		} else {
			// 计算所在页
			if (rowNum % this.eachPageRows == 0) {
				page = rowNum / this.eachPageRows;
			} else {
				page = rowNum / this.eachPageRows + 1;
			}
		}
		return page;
	}

	/**
	 * Takes totalRows from the list size and returns the slice for the stored currentPage, after
	 * clamping it into range. A null list gives null.
	 */
	@SuppressWarnings("unchecked")
	public List pageList(List allRows) {
		if (allRows == null) {
			return null;
		}
		int allRowsSize = allRows.size();
		// An empty list is returned as is, without updating totalRows or the derived fields.
		if (allRowsSize == 0) {
			return allRows;
		}
		this.setTotalRows(allRowsSize);
		this.setPropertyByCurrentPage();
		// Converts the 1-based inclusive row range into subList bounds: rows 91–95 become
		// subList(90, 95). The result is a view backed by allRows.
		return allRows.subList(firstRowInAll - 1, lastRowInAll);
	}

	/**
	 * Splits the list into one sublist per page, starting again from page 1. Each pass recomputes
	 * the state for currentPage, slices it, then moves to nextPage. On the last page nextPage
	 * equals lastPage, so the object ends positioned on the last page. An empty list gives a
	 * one-element array holding that list.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public List[] pageList2Array(List allRows) {
		if (allRows != null)
			this.setProperty(allRows.size(), 1); // 从第一页起，按allRows算总页数
		// With a null list the length comes from the existing lastPage, and every element is null
		// because pageList returns null.
		List[] arrL = new List[this.getLastPage()];
		for (int i = 0; i < arrL.length; i++) {
			setPropertyByCurrentPage();
			arrL[i] = pageList(allRows);
			setCurrentPage(nextPage);
		}
		return arrL;
	}

	// 输出选择输出的页的HTML标记和选择输出每页显示的记录条数的HTML标记
	public String getPageNavigator() {
		// Both language branches emit the same controls and differ only in their labels. Every
		// select change and link click triggers a click on the element whose id is buttId, so the
		// form posts pageMan.currentPage and pageMan.eachPageRows.
		StringBuffer html = new StringBuffer();
		// Only an exact match with the English constant gives English labels; any other value
		// falls through to the Chinese labels.
		if (AppUtility.SYSTEM_LANGUAGE.equals(AppUtility.SYSTEM_LANGUAGE_ENGLISH)) {
			html.append("Record : " + this.totalRows + "&nbsp;&nbsp;");
			html.append("Page : ");
			html.append(
					"<select id=\"currentPage\" name=\"pageMan.currentPage\" onchange=\"document.getElementById('" + this.buttId + "').click();\">");
			// Uses the same window rule as getPagesSelect but without its fallback, so a lastPage
			// below 1 produces a select with no options.
			for (int i = 1; i <= lastPage; i++) {
				int start_curr = (currentPage - 1) / 2;
				int curr_last = currentPage + (lastPage - currentPage) / 2;
				// ！只显示50个
				// 刚开始50~curr~50~last~50
				// 后来中间部分50会与~curr~重叠
				if ((i >= 1 && i <= 50) || (i >= (start_curr - 50) && i <= (start_curr + 50))
						|| (i >= (currentPage - 50) && i <= (currentPage + 50))
						|| (i >= (curr_last - 50) && i <= (curr_last + 50)) || i >= (lastPage - 50) && i <= lastPage) {
					if (currentPage == i) {
						html.append("<option value=\"" + i + "\" selected>" + i + "</option>");
					} else {
						html.append("<option value=\"" + i + "\">" + i + "</option>");
					}
				}
			}
			html.append("</select>");
			html.append("&nbsp;");
			// Each link writes its target page into the currentPage select before clicking, so the
			// submitted value is that page.
			html.append("&nbsp;[<a href=\"#\" onclick=\"document.getElementById('currentPage').value=" + headPage
					+ ";document.getElementById('" + this.buttId + "').click();\" >First</a>]");
			html.append("&nbsp;[<a href=\"#\" onclick=\"document.getElementById('currentPage').value=" + previousPage
					+ ";document.getElementById('" + this.buttId + "').click();\" >Prev</a>]");
			html.append("&nbsp;[<a href=\"#\" onclick=\"document.getElementById('currentPage').value=" + nextPage
					+ ";document.getElementById('" + this.buttId + "').click();\" >Next</a>]");
			html.append("&nbsp;[<a href=\"#\" onclick=\"document.getElementById('currentPage').value=" + lastPage
					+ ";document.getElementById('" + this.buttId + "').click();\" >Last</a>]");
			html.append("&nbsp;");
			html.append(
					"<select id=\"eachPageRows\" name=\"pageMan.eachPageRows\" onchange=\"document.getElementById('" + this.buttId + "').click();\">");
			// Offers 10, 20, 30, 40 and 50 here, then 100 below, which differs from
			// getEachPageRowsSelect. If eachPageRows is any other value, no option carries
			// selected.
			for (int i = 10; i <= 50; i += 10) {
				if (eachPageRows == i) {
					html.append("<option value=\"" + i + "\" selected>" + i + "</option>");
				} else {
					html.append("<option value=\"" + i + "\">" + i + "</option>");
				}
			}
			// Runs exactly once, with i equal to 100.
			for (int i = 100; i <= 100; i += 50) {
				if (eachPageRows == i) {
					html.append("<option value=\"" + i + "\" selected>" + i + "</option>");
				} else {
					html.append("<option value=\"" + i + "\">" + i + "</option>");
				}
			}
			html.append("</select>");
			html.append("Record / Page");
			html.append("&nbsp;");
		} else {
			// Chinese-label branch, built in the same order as the English one.
			html.append("共有" + this.totalRows + "条记录&nbsp;&nbsp;");
			html.append("当前第");
			html.append(
					"<select id=\"currentPage\" name=\"pageMan.currentPage\" onchange=\"document.getElementById('" + this.buttId + "').click();\">");
			for (int i = 1; i <= lastPage; i++) {
				int start_curr = (currentPage - 1) / 2;
				int curr_last = currentPage + (lastPage - currentPage) / 2;
				// ！只显示50个
				// 刚开始50~curr~50~last~50
				// 后来中间部分50会与~curr~重叠
				if ((i >= 1 && i <= 50) || (i >= (start_curr - 50) && i <= (start_curr + 50))
						|| (i >= (currentPage - 50) && i <= (currentPage + 50))
						|| (i >= (curr_last - 50) && i <= (curr_last + 50)) || i >= (lastPage - 50) && i <= lastPage) {
					if (currentPage == i) {
						html.append("<option value=\"" + i + "\" selected>" + i + "</option>");
					} else {
						html.append("<option value=\"" + i + "\">" + i + "</option>");
					}
				}
			}
			html.append("</select>");
			html.append("页&nbsp;&nbsp;");
			html.append("【<a href=\"#\" onclick=\"document.getElementById('currentPage').value=" + headPage
					+ ";document.getElementById('" + this.buttId + "').click();\" >首页</a>】");
			html.append("【<a href=\"#\" onclick=\"document.getElementById('currentPage').value=" + previousPage
					+ ";document.getElementById('" + this.buttId + "').click();\" >上一页</a>】");
			html.append("【<a href=\"#\" onclick=\"document.getElementById('currentPage').value=" + nextPage
					+ ";document.getElementById('" + this.buttId + "').click();\" >下一页</a>】");
			html.append("【<a href=\"#\" onclick=\"document.getElementById('currentPage').value=" + lastPage
					+ ";document.getElementById('" + this.buttId + "').click();\" >尾页</a>】");
			html.append("&nbsp;&nbsp;每页");
			html.append(
					"<select id=\"eachPageRows\" name=\"pageMan.eachPageRows\" onchange=\"document.getElementById('" + this.buttId + "').click();\">");
			for (int i = 10; i <= 50; i += 10) {
				if (eachPageRows == i) {
					html.append("<option value=\"" + i + "\" selected>" + i + "</option>");
				} else {
					html.append("<option value=\"" + i + "\">" + i + "</option>");
				}
			}
			for (int i = 100; i <= 100; i += 50) {
				if (eachPageRows == i) {
					html.append("<option value=\"" + i + "\" selected>" + i + "</option>");
				} else {
					html.append("<option value=\"" + i + "\">" + i + "</option>");
				}
			}
			html.append("</select>");
			html.append("行");
		}
		return html.toString();
	}

	public int getCurrentPage() {
		return currentPage;
	}

	/**
	 * Stores the value without clamping; setPropertyByCurrentPage brings it into range and derives
	 * the other fields.
	 */
	public void setCurrentPage(int currentPage) {
		this.currentPage = currentPage;
	}

	public int getEachPageRows() {
		return eachPageRows;
	}

	public void setEachPageRows(int eachPageRows) {
		this.eachPageRows = eachPageRows;
	}

	public int getTotalRows() {
		return totalRows;
	}

	/**
	 * Takes effect in the derived fields only at the next setPropertyByCurrentPage call.
	 */
	public void setTotalRows(int totalRows) {
		this.totalRows = totalRows;
	}

	public int getCurrentPageRows() {
		return currentPageRows;
	}

	public int getFirstRowInAll() {
		return firstRowInAll;
	}

	/**
	 * Set to 1 by defaultValue and left alone by setPropertyByCurrentPage, so it stays 1 unless
	 * setHeadPage changes it.
	 */
	public int getHeadPage() {
		return headPage;
	}

	public int getLastPageRows() {
		return lastPageRows;
	}

	public int getLastRowInAll() {
		return lastRowInAll;
	}

	public int getNextPage() {
		return nextPage;
	}

	public int getPreviousPage() {
		return previousPage;
	}

	/**
	 * These protected setters overwrite a derived field directly, and the next
	 * setPropertyByCurrentPage call overwrites it again.
	 */
	protected void setCurrentPageRows(int currentPageRows) {
		this.currentPageRows = currentPageRows;
	}

	protected void setFirstRowInAll(int firstRowInAll) {
		this.firstRowInAll = firstRowInAll;
	}

	protected void setHeadPage(int headPage) {
		this.headPage = headPage;
	}

	protected void setLastPageRows(int lastPageRows) {
		this.lastPageRows = lastPageRows;
	}

	protected void setLastRowInAll(int lastRowInAll) {
		this.lastRowInAll = lastRowInAll;
	}

	protected void setNextPage(int nextPage) {
		this.nextPage = nextPage;
	}

	protected void setPreviousPage(int previousPage) {
		this.previousPage = previousPage;
	}

	public int getLastPage() {
		return lastPage;
	}

	protected void setLastPage(int lastPage) {
		this.lastPage = lastPage;
	}

	public String getButtId() {
		return buttId;
	}

	public void setButtId(String buttId) {
		this.buttId = buttId;
	}
}
