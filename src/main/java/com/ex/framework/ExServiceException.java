/*
 * Unchecked exception for service-level failures; each constructor hands its arguments unchanged
 * to the matching RuntimeException constructor, so callers never have to declare it.
 */
package com.ex.framework;

//运行时异常
public class ExServiceException extends RuntimeException{

	public ExServiceException() {
		super();
	}

	public ExServiceException(String message) {
		super(message);
	}

	public ExServiceException(String message, Throwable cause) {
		super(message, cause);
	}

	public ExServiceException(Throwable cause) {
		super(cause);
	}

	public ExServiceException(String message, Throwable cause, boolean enableSuppression, boolean writableStackTrace) {
		super(message, cause, enableSuppression, writableStackTrace);
	}

}
