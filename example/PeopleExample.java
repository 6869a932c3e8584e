/*
 * Builds a MySQL-compatible H2 in-memory database behind the single-connection pool and fills a
 * people table. It then reads one page of rows through PageMan and prints each row with the name's
 * pinyin. Last it prints the paging figures and the page sum, both as a number and as RMB
 * uppercase. The pool must be created before getInstance is called, and it is destroyed in finally
 * whether or not a statement fails.
 */
import java.math.BigDecimal;
import java.util.List;
import java.util.Map;

import org.tl.commons.dbcp.SingleDBConnBeanPool;
import org.tl.commons.jdbc.DBConnBean;
import org.tl.commons.jdbc.Database;
import org.tl.commons.util.NumberUtility;
import org.tl.commons.util.PageMan;
import org.tl.commons.util.StringUtility;

/**
 * tl-commons 示例：H2 内存数据库上的分页查询、拼音与人民币大写
 */
public class PeopleExample {
	/**
	 * Twelve names; the insert loop gives the name at index i the id i+1.
	 */
	private static final String[] NAMES = { "张三", "李四", "王五", "赵六", "钱七", "孙八", "周九", "吴十", "郑一", "冯二", "陈明", "褚亮" };

	public static void main(String[] args) throws Exception {
		// MySQL 方言，H2 以 MySQL 兼容模式运行
		Database.setDatabaseMysql();
		// The pool must exist before getInstance on the next line returns it.
		SingleDBConnBeanPool.instance("org.h2.Driver", "jdbc:h2:mem:example;MODE=MySQL", "sa", "");
		DBConnBean dao = SingleDBConnBeanPool.getInstance().getDBConnBean();
		try {
			dao.execute("create table people(id int primary key, name varchar(20), amount decimal(12,2))");
			for (int i = 0; i < NAMES.length; i++) {
				// Each amount is 1000 times the id plus 0.5, so id 1 gets 1000.50 and id 12 gets
				// 12000.50. Every amount is therefore above the query's 0 threshold.
				dao.executeUpdate("insert into people(id, name, amount) values(?, ?, ?)",
						new Object[] { i + 1, NAMES[i], new BigDecimal(1000 * (i + 1) + 0.5) });
			}

			// 第2页，每页5行
			PageMan pageMan = new PageMan(5);
			pageMan.setCurrentPage(2);
			List<Map<String, Object>> rows = dao.queryBySQL("select id, name, amount from people where amount > ? order by id",
					new Object[] { 0 }, pageMan);

			double total = 0;
			for (Map<String, Object> row : rows) {
				String name = (String) row.get("name");
				BigDecimal amount = (BigDecimal) row.get("amount");
				// Each amount ends in .5, so adding the double values loses nothing at these
				// sizes.
				total += amount.doubleValue();
				System.out.println(row.get("id") + "  " + name + "  " + StringUtility.stringToSpell_All(name) + "  " + amount);
			}
			System.out.println("total rows: " + pageMan.getTotalRows() + ", page " + pageMan.getCurrentPage() + " of "
					+ pageMan.getLastPage() + ", rows " + pageMan.getFirstRowInAll() + "-" + pageMan.getLastRowInAll());
			System.out.println("page total: " + NumberUtility.num2str(total) + " = " + NumberUtility.num2RMB(total));
		} finally {
			// Destroying the pool closes the connection, and with it the in-memory database is
			// lost.
			SingleDBConnBeanPool.getInstance().destroy();
		}
	}
}
