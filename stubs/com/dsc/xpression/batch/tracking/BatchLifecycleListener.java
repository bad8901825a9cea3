package com.dsc.xpression.batch.tracking;

import com.dsc.xpression.batch.tracking.exception.EventListenerException;

/**
 * Stands in for the document server's API: the events the server sends a batch's listener.
 */
public interface BatchLifecycleListener
{
	void onBatchStart() throws EventListenerException;

	void onBatchDone() throws EventListenerException;

	void onFatalError(BatchError error) throws EventListenerException;

	void onDocumentError(DocInfo info, BatchError error) throws EventListenerException;
}
