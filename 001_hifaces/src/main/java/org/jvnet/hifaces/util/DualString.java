/*
 * Immutable pair of nullable strings used as a value: equality and hashing cover both halves,
 * while only hi has a getter.
 */
package org.jvnet.hifaces.util;

import java.io.Serializable;

import org.apache.commons.lang.ObjectUtils;

/**
 * A pair of strings, equal and hashing by both; either may be null.
 */
public class DualString implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String hi;

	private final String lo;

	public DualString(String hi, String lo) {
		this.hi = hi;
		this.lo = lo;
	}

	public String getHi() {
		return hi;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof DualString)) {
			return false;
		}
		DualString other = (DualString) object;
		return ObjectUtils.equals(hi, other.hi) && ObjectUtils.equals(lo, other.lo);
	}

	@Override
	public int hashCode() {
		// Null halves hash as 0 through ObjectUtils, so a pair of two nulls hashes to 0, and equal
		// pairs always hash alike.
		return 31 * ObjectUtils.hashCode(hi) + ObjectUtils.hashCode(lo);
	}
}
