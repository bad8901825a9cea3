package com.dsc.xpression.batch.tracking.exception;

/**
 * Stands in for the document server's API: thrown by a listener to report a failed event.
 */
public class EventListenerException extends Exception
{
}
