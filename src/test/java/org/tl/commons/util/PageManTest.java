/*
 * Checks PageMan's page arithmetic on 25 rows at 10 per page, its list slicing and the HTML
 * navigator it renders in both languages.
 */
package org.tl.commons.util;

import static org.junit.Assert.*;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class PageManTest {

	@Test
	public void properties() {
		// 25 rows at 10 per page gives 3 pages, the last one holding 5 rows. With no page set it
		// sits on page 1, so its last row is 10 and the next page is 2.
		PageMan pageMan = new PageMan(10, 25);
		assertEquals(3, pageMan.getLastPage());
		assertEquals(5, pageMan.getLastPageRows());
		assertEquals(10, pageMan.getLastRowInAll());
		assertEquals(2, pageMan.getNextPage());
		// getCurrentPage maps a 1-based row number to its page: row 5 is on page 1, row 15 on page
		// 2 and row 30 on page 3.
		assertEquals(2, pageMan.getCurrentPage(15));
		assertEquals(1, pageMan.getCurrentPage(5));
		assertEquals(3, pageMan.getCurrentPage(30));
		// Page 9 is past the last page and ends up as page 3, so rows 21 to 25 are shown, 5 of
		// them, and the next page stays at 3.
		pageMan.setPropertyByCurrentPage(9);
		assertEquals(3, pageMan.getCurrentPage());
		assertEquals(21, pageMan.getFirstRowInAll());
		assertEquals(25, pageMan.getLastRowInAll());
		assertEquals(5, pageMan.getCurrentPageRows());
		assertEquals(2, pageMan.getPreviousPage());
		assertEquals(3, pageMan.getNextPage());
		// The page choices map each page number to itself; the rows-per-page choices are a fixed
		// set.
		assertEquals("{1=1, 2=2, 3=3}", pageMan.getPagesSelect().toString());
		assertEquals("[10, 20, 30, 50, 100]", pageMan.getEachPageRowsSelect().keySet().toString());
		// Zero rows still count as one page, with page 1 current.
		pageMan.setProperty(0, 2);
		assertEquals(1, pageMan.getCurrentPage());
		assertEquals(1, pageMan.getLastPage());
	}

	@Test
	public void lists() {
		List<String> rows = Arrays.asList("a", "b", "c", "d", "e");
		// Without a total, pageList cuts out the current page, so page 2 at size 2 gives c, d.
		// pageList2Array splits the whole list into chunks of 2 whatever the current page is, and
		// the last chunk is short.
		PageMan pageMan = new PageMan(2);
		pageMan.setCurrentPage(2);
		assertEquals("[c, d]", pageMan.pageList(rows).toString());
		assertEquals("[[a, b], [c, d], [e]]", Arrays.toString(new PageMan(2, 5).pageList2Array(rows)));
		assertEquals("[[a, b], [c, d], [e]]", Arrays.toString(pageMan.pageList2Array(rows)));
		assertEquals("[[a, b], [c, d], [e]]", Arrays.toString(new PageMan(2).pageList2Array(rows)));
	}

	@Test
	public void navigator() {
		PageMan pageMan = new PageMan(10, 25);
		pageMan.setPropertyByCurrentPage(2);
		String chinese = pageMan.getPageNavigator();
		assertTrue(chinese.startsWith("共有25条记录"));
		assertTrue(chinese.contains("<option value=\"2\" selected>2</option>"));
		// On page 2 the previous-page link sets the value 1 and clicks the element bntSearch, so a
		// page using the navigator needs an element with that id.
		assertTrue(chinese.contains("value=1;document.getElementById('bntSearch').click();\" >上一页"));
		// SYSTEM_LANGUAGE is a static field and is not restored here, so English stays in effect
		// for any later code in the same JVM.
		AppUtility.SYSTEM_LANGUAGE = AppUtility.SYSTEM_LANGUAGE_ENGLISH;
		String english = pageMan.getPageNavigator();
		assertTrue(english.startsWith("Record : 25"));
		assertTrue(english.contains("value=3;document.getElementById('bntSearch').click();\" >Next"));
	}
}
