/*
 * Carries script errors as a checked exception whose message is built with MessageFormat. It can
 * also carry the Java exception that a script catch clause should see. Closure carries it through
 * code that cannot throw checked exceptions, and asDSRuntimeException turns any throwable back
 * into one.
 */
package com.pelmerio.script;

import java.text.MessageFormat;

/**
 * Error raised while a script runs. It may carry a Java exception, thrown by the script or by the
 * Java code it called, which a script catch clause receives.
 */
public class DSRuntimeException extends Exception {
	private static final long serialVersionUID = 1L;

	/**
	 * Unchecked wrapper, for the paths that cannot declare DSRuntimeException (Runnable.run).
	 */
	public static class Closure extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public Closure(DSRuntimeException exception) {
			super(exception.getMessage(), exception);
		}

		public DSRuntimeException getException() {
			// The cause is always the DSRuntimeException handed to the constructor.
			return (DSRuntimeException)getCause();
		}
	}

	private Throwable javaException;

	/**
	 * The message is a MessageFormat pattern: {0} is the first of the args.
	 */
	public DSRuntimeException(Throwable cause, String message, Object... args) {
		// With "Variable {0} is not an array" and "n" the message is "Variable n is not an array";
		// as in any MessageFormat pattern, a literal single quote must be doubled.
		super(message!=null ? MessageFormat.format(message, args) : null, cause);
	}

	public DSRuntimeException(Throwable cause) {
		super(cause);
	}

	/**
	 * The Java exception this one carries, else its cause, else this exception itself.
	 */
	public Throwable getJavaException() {
		if(javaException!=null) {
			return javaException;
		}
		// A DSRuntimeException built around a Java throwable thus reports that throwable even
		// without setJavaException.
		return getCause()!=null ? getCause() : this;
	}

	public void setJavaException(Throwable javaException) {
		this.javaException = javaException;
	}

	public static DSRuntimeException asDSRuntimeException(Throwable t) {
		if(t instanceof DSRuntimeException) {
			return (DSRuntimeException)t;
		}
		if(t instanceof Closure) {
			return ((Closure)t).getException();
		}
		// Any other throwable becomes the cause, so getJavaException returns it.
		return new DSRuntimeException(t);
	}
}
