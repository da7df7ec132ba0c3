package com.braderex.server.swapi;

import com.braderex.common.exception.ChainedException;

/**
 * The general SWAPI exception class. 
 * Each SWAPI method may throw an instance of this exception to the user as detailed in the method documentation.
 * The method will throw an exception if an error occurs during processing and the error cannot be handled automatically and recovered from
 */
public class SwapiException extends ChainedException
{
	/**
	 * Exceptions are Serializable; this fixed value keeps serialized forms compatible across
	 * builds.
	 */
	static final long serialVersionUID = 1;

	/**
	 * The status associated with this SWAPI exception
	 */
	private SwapiStatus _status = SwapiStatus.SWAPI_ERR_UNKNOWN_STATUS;

	
	/**
	 * Default constructor
	 */
	public SwapiException()
	{
	}

	/**
	 * Constructor with message.
	 * 
	 * @param message - the message to set
	 */
	public SwapiException( String message )
	{
		super( message );
	}

	/**
	 * Constructor with status and message.
	 * 
	 * @param status - the status to set
	 * @param message - the message to set
	 */
	public SwapiException( SwapiStatus status, String message )
	{
		super( message );

		// Unlike the other constructors, a null status is stored as given here, and getErrorCode()
		// and getErrorString() would then throw NullPointerException.
		_status = status;
	}

	/**
	 * Constructor with Throwable
	 * 
	 * @param throwable - the Throwable to wrap
	 */
	public SwapiException( Throwable throwable )
	{
		super( throwable );
	}

	/**
	 * Constructor with status and Throwable
	 * 
	 * @param status - the SwapiStatus to set
	 * @param throwable - the Throwable to wrap
	 */
	public SwapiException( SwapiStatus status, Throwable throwable )
	{
		super( throwable );

		// Null keeps the default SWAPI_ERR_UNKNOWN_STATUS, so the getters never dereference null.
		if (status != null)
		{
			_status = status;
		}
	}

	/**
	 * Constructor with message and Throwable
	 * 
	 * @param message - the message to set
	 * @param throwable - the throwable to wrap
	 */
	public SwapiException( String message, Throwable throwable )
	{
		super( message, throwable );
	}

	/**
	 * Constructor with status, message and Throwable
	 * 
	 * @param status - the SwapiStatus to set
	 * @param message - the message to set
	 * @param throwable - the Throwable to wrap
	 */
	public SwapiException( SwapiStatus status, String message,
			Throwable throwable )
	{
		super( message, throwable );

		if (status != null)
		{
			_status = status;
		}
	}

	/**
	 * Retrieves the error code of this exception's status
	 * 
	 * @return the error code of this exception's status
	 */
	public int getErrorCode()
	{
		// Returns the status's code; the constructors that take no status report
		// SWAPI_ERR_UNKNOWN_STATUS.
		return _status.getCode();
	}

	/**
	 * Retrieves the error string for this exception's status
	 * 
	 * @return the error string for this exception's status
	 */
	public String getErrorString()
	{
		return _status.getName();
	}
}
