package com.dsc.xpression.batch.tracking;

/**
 * Stands in for the document server's API: the server asks it for one listener per batch.
 */
public abstract class LifecycleListenerFactory
{
	public abstract BatchLifecycleListener createBatchLifecycleListenerFor(BatchInfo info);
}
