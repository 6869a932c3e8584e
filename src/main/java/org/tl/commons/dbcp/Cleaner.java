/*
 * Runs the pool's endless cleaning loop on the background thread the pool starts.
 */
package org.tl.commons.dbcp;

class Cleaner implements Runnable {

	DBPoolProvider pond;
	public Cleaner(DBPoolProvider pond) {
		this.pond = pond;
	}
	public void run() {
		pond.cleanPool();
	}
}
