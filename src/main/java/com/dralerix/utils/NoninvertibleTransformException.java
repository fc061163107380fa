/*
 * Checked exception that carries only the detail message given to its constructor.
 */
package com.dralerix.utils;

public class NoninvertibleTransformException extends Exception
{
	private static final long serialVersionUID = 6137225240503990466L;
	
	public NoninvertibleTransformException(String s)
	{
		super(s);
	}
}
