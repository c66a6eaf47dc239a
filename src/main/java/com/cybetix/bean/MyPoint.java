/*
 * Mutable int point usable as a hash key, since equals and hashCode both depend only on x and y.
 */
package com.cybetix.bean;

public class MyPoint {
	public int x;
	public int y;
	
	@Override
	public boolean equals(Object obj) {
		if (obj == null) return false;
		MyPoint other = (MyPoint) obj;
		return other.x == x && other.y == y;
	}
	
	@Override
	public int hashCode() {
		// Binds as x << (y + 8), so (1, 0) hashes to 256; Java masks the shift count to its low
		// five bits.
		return x << y + 8;
	}
	
	public MyPoint() {
	}
	
	public MyPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
	
	@Override
	public String toString() {
		return "["+x+"--"+y+"]";
	}
	public void setPosPoint(int x, int y) {
		this.x = x;
		this.y = y;
	}
}
