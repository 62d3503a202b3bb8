/*
 * Keeps a string, converted by e.b in the constructor, and passes it with caller data to d.a or
 * d.b. a(byte[]) first runs the bytes through e.b.
 */
package com.umeng.message.proguard;

import java.util.Random;

public class w {

	private static Random b = new Random();
	private String a = "XwYp8WL8bm6S4wu6yEYmLGy4RRRdJDIhxCBdk3CiNZTwGoj1bScVZEeVp9vBiiIsgwDtqZHP8QLoFM6o6MRYjW8QqyrZBI654mqoUk5SOLDyzordzOU5QhYguEJh54q3K1KqMEXpdEQJJjs1Urqjm2s4jgPfCZ4hMuIjAMRrEQluA7FeoqWMJOwghcLcPVleQ8PLzAcaKidybmwhvNAxIyKRpbZlcDjNCcUvsJYvyzEA9VUIaHkIAJ62lpA3EE3H";
	
	public w() {
		a = e.b(a.getBytes(), 2);
	}
	
	public String a(byte[] data) {
		String encoded = e.b(data, 2);
		return a(encoded);
	}
	
	public String a(String data) {
		return d.a(a, data);
	}
	
	public String b(String data) {
		return d.b(a, data);
	}
	
	public static String a() {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < 24; ++i) {
			// nextInt(25) yields 0 to 24, so letters run from 'A' to 'Y' and 'Z' never appears.
			sb.append((char)('A' + b.nextInt(25)));
		}
		return sb.toString();
	}
	
}
