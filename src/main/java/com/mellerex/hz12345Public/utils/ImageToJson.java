/*
 * Prints the given string to standard output and does nothing else.
 */
package com.mellerex.hz12345Public.utils;

public class ImageToJson {
	public static void change(String image){
		System.out.println(image);
     	
	}
}
