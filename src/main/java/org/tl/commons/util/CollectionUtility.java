/*
 * Removes in place each element equal to the given object, matching null against null, and returns
 * the same collection; for [a, null, a, b] and a it leaves [null, b], and a null collection gives
 * null.
 */
package org.tl.commons.util;

import java.util.Collection;
import java.util.Iterator;

public class CollectionUtility {
	public static Collection removeObject(Collection c,Object o){
		if(c==null)return null;
		for(Iterator iterator=c.iterator();iterator.hasNext();){
			Object o_ = iterator.next();
			if(o_==null && o==null) iterator.remove();
			if(o_!=null && o_.equals(o)) iterator.remove();
		}
		return c;
	}

	public static void main(String[] args) {
		

	}

}
