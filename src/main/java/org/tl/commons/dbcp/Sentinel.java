/*
 * Thread body that blocks in waitingThread until the pool can lend again.
 */
package org.tl.commons.dbcp;

class Sentinel implements Runnable{

	DBPoolProvider pond;
	public Sentinel(DBPoolProvider pond){
		this.pond=pond;
	}
	public void run(){
		pond.waitingThread();
	}
}
