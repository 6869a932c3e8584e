/*
 * Lends JDBC connections from one shared pool whose driver, URL, credentials, size cap, loan time
 * and cleaning interval come from /properties/pool.properties. getSoleDBPool builds the instance
 * once; its constructor loads the settings and starts a Cleaner thread that closes one idle
 * connection per interval. getConnection reuses an idle connection, opens a new one while fewer
 * than maximumNumber are lent, or waits for a return. Every loan starts a Dun thread that reclaims
 * the connection after usingMilliseconds unless releaseConnection got it back first.
 */
package org.tl.commons.dbcp;

import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Properties;
import java.util.Vector;

public class DBPoolProvider implements DBPool {

	/**
	 * Cap on connections lent at once; once usingNumber reaches it with no idle connection,
	 * getConnection waits.
	 */
	private int maximumNumber;

	/**
	 * How long a loan lasts before its Dun thread takes the connection back.
	 */
	private long usingMilliseconds;
	/**
	 * Pause between cleaner passes, read in minutes; e.g. 5 becomes 300000.
	 */
	private long cleaningIntervalMilliseconds;

	private String classforname;

	private String serverdb;

	private String user;

	private String pswd;

	/**
	 * Connections currently lent: raised in getConnection, lowered on each accepted return.
	 */
	private int usingNumber;

	/**
	 * The single instance, set by getSoleDBPool.
	 */
	private static DBPoolProvider pond;

	/**
	 * Idle connections, oldest at index 0; lending and cleaning both take from the front.
	 */
	private Vector provider;

	/**
	 * Maps each lent connection to the Dun thread started for it; an entry means the loan is still
	 * open.
	 */
	private HashMap returnRecord;
	private Properties poolinfo;

	/**
	 * Private so instances come only from getSoleDBPool; if init throws, no cleaner starts and
	 * pond stays null, so a later call tries again.
	 */
	private DBPoolProvider() {
		init();
		Thread cleaner=new Thread(new Cleaner(this));
		cleaner.start();
	}

	public static synchronized DBPoolProvider getSoleDBPool() {
		if (pond == null)
			pond = new DBPoolProvider();
		return pond;
	}

	public synchronized Connection getConnection() {
		System.gc();

		Connection connFromProvider = null;
		System.out.println("This is getConnection method,the number of the conn in the pool is::" + provider.size());

		// Idle connections are preferred; a new one is opened only while the pool is empty and
		// fewer than maximumNumber are lent.
		if (provider.size() > 0) {
			System.out.println("There is one or more conn in the pool,getting......");
			connFromProvider = connFromVector();
		} else if (provider.size() == 0 && usingNumber == maximumNumber) {
			System.out.println("There is no conn in the pool,waiting......");
			connFromProvider = waitingForConnection();
		} else if (provider.size() == 0 && usingNumber < maximumNumber) {
			System.out.println("There is no conn in the pool,creating......");
			connFromProvider = createOneConnection();
		}
		// Opening a connection can fail and yield null; then nothing is counted or recorded.
		if (connFromProvider == null)
			return null;
		usingNumber++;
		System.out.println("This is end of getConnection method,the counts of the conn in the pool is " + provider.size() + ", the number of the user is::" + usingNumber + "");
		// the loan is recorded under its own Dun, so that only that Dun can take it back
		returnRecord.put(connFromProvider, releaseConnectionAutomatically(connFromProvider));
		return connFromProvider;
	}


	private Connection createOneConnection() {
		Connection conn = null;
		try {
			Class.forName(classforname);
			conn = DriverManager.getConnection(serverdb, user, pswd);
		} catch (SQLException ex) {
			System.err.println("Please check your driver, url, name and password in properties file again::");
			System.out.println(ex);
		} catch (java.lang.ClassNotFoundException ex) {
			System.err.println("We aren't found SQLDriver::" + ex);
		}
		return conn;
	}

	/**
	 * Takes the oldest idle connection; if it is closed, or checking it throws, a fresh one is
	 * opened instead, which may be null.
	 */
	private Connection connFromVector() {
		Connection conn;
		try {
			conn = (Connection) provider.remove(0);
			conn = conn.isClosed() ? createOneConnection() : conn;
		} catch (Exception ex) {
			conn = createOneConnection();
		}
		return conn;
	}

	/**
	 * Starts a Sentinel that spins until a connection is idle and usingNumber is below the cap,
	 * then takes the front idle connection.
	 */
	private Connection waitingForConnection() {
		Thread sentinel = new Thread(new Sentinel(this));
		sentinel.start();
		try {
			while (sentinel.isAlive() || provider.size() == 0)
				wait(10); // gives up the monitor, so that releaseConnection and withdraw can give one back
		} catch (java.lang.InterruptedException ex) {
			ex.printStackTrace();
		}
		return connFromVector();
	}

	public synchronized void releaseConnection(Connection connToProvider) {
		// Only connections with an open loan record go back; a second release, or one after the
		// Dun already reclaimed it, changes nothing.
		if (returnRecord.remove(connToProvider) == null) {
			System.out.println("connToProvider has already given back.");
		} else {
			provider.add(connToProvider);
			usingNumber--;
		}
	}

	/**
	 * Starts the timer thread for this loan and returns it as the record value.
	 */
	private Thread releaseConnectionAutomatically(Connection connFromProvider) {
		Thread fetch = new Thread(new Dun(this, connFromProvider));
		fetch.start();
		return fetch;
	}

	private void init() {

		System.out.println("********************************************************");
		System.out.println("*       唯一的连接池创建中……");
		System.out.println("*       作者：    张三");
		System.out.println("*       联系方式：13800000000 ");
		System.out.println("********************************************************");

		usingNumber = 0;
		provider = new Vector();
		returnRecord = new HashMap();
		poolinfo = new Properties();
		// A missing resource gives a null stream, which load rejects; that failure becomes
		// IllegalStateException.
		InputStream in = getClass().getResourceAsStream("/properties/pool.properties");
		try {
			poolinfo.load(in);
		} catch (Exception ex) {
			System.err.println("ERROR!!没有找到/properties/pool.properties配置文件！创建终止……");
			throw new IllegalStateException("/properties/pool.properties", ex);
		}
		classforname = poolinfo.getProperty("driver");
		serverdb = poolinfo.getProperty("url");
		user = poolinfo.getProperty("user");
		pswd = poolinfo.getProperty("password");
		try {
			// A missing key gives parseInt(null), which also throws NumberFormatException.
			maximumNumber = Integer.parseInt(poolinfo.getProperty("maximum_number"));
			usingMilliseconds = Integer.parseInt(poolinfo.getProperty("using_milliseconds"));
			cleaningIntervalMilliseconds = Integer.parseInt(poolinfo.getProperty("cleaning_interval_minute")) * 60 * 1000;
		} catch (NumberFormatException ex) {
			System.err.println("ERROR!!The variable maximum_number or using_milliseconds or cleaning_interval_minute you had input in the pool.properties file is invalid !!");
			throw ex;
		}
		try {
			in.close();
		} catch (java.io.IOException ex) {
			System.out.println(ex);
			ex.printStackTrace();
		}
	}

	/**
	 * Runs on a Dun thread. Sleeping before taking the monitor keeps the pool usable during the
	 * loan. If the connection was released and lent again meanwhile, its record now names the
	 * newer Dun, so this older one leaves it alone.
	 */
	public void withdraw(Connection connToProvider) {

		try {
			Thread.sleep(usingMilliseconds);
		} catch (java.lang.InterruptedException ex) {
			System.err.println("I had never catched this exception!!!!!!");
			ex.printStackTrace();
		}

		System.out.println("Getting back conn from user automatically......");
		synchronized (this) {
			if (!returnRecord.remove(connToProvider, Thread.currentThread())) {
				System.out.println("connToProvider has already given back.");
			} else {
				provider.add(connToProvider);
				usingNumber--;
			}
		}
	}

	/**
	 * Yields in a loop until an idle connection exists and fewer than maximumNumber are lent.
	 */
	public void waitingThread() {
		while (provider.size() == 0 || usingNumber >= maximumNumber) {
			Thread.yield();
		}
		System.out.println("Found usingNumber < maximumNumber,then return.");
	}

	/**
	 * Never returns: each pass sleeps one interval, removes the oldest idle connection, waits five
	 * seconds and closes it.
	 */
	public void cleanPool() {
		while (true) {
			System.gc();
			Runtime.getRuntime().gc();
			try {
				Thread.sleep(cleaningIntervalMilliseconds);
				System.err.println("The cleaner is working......");
				Connection connForClean = (Connection) provider.remove(0);
				Thread.sleep(5000);
				connForClean.clearWarnings();
				connForClean.close();

			}catch (java.lang.ArrayIndexOutOfBoundsException aiobex) {
				System.err.println("We catched ArrayIndexOutOfBoundsException in cleanPool method::");
				System.out.println(aiobex);
			} catch (java.sql.SQLException sqlex) {
				System.err.println("We catched SQLException in cleanPool method::");
				System.out.println(sqlex);
			} catch (java.lang.InterruptedException ex) {
				System.err.println("I had never catched this exception!!!!!!");
				ex.printStackTrace();
			}
		}
	}
}
