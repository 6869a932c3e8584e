/*
 * Per-loan thread body: withdraw sleeps the loan period, then reclaims the connection if still
 * out.
 */
package org.tl.commons.dbcp;

import java.sql.Connection;

class Dun implements Runnable{

	DBPoolProvider pond;
	Connection conn;
	public Dun(DBPoolProvider pond,Connection conn){
		this.pond=pond;
		this.conn=conn;
	}
	public void run(){
		pond.withdraw(conn);
	}
}
