/*
 * Package-private contract for an object-keyed cache, with put, lookup, presence check, removal
 * and full clearing.
 */
package com.taltero.news.cache;

interface Cache {

	public abstract void clearAll();

	public abstract boolean put(Object key, Object value);

	public abstract Object get(Object key);

	public abstract boolean containsKey(Object key);

	public abstract void remove(Object key);

}
