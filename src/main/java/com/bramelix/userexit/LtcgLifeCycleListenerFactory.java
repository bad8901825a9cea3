/*
 * Creates one LtcgBatchLifecycleListener for each batch's BatchInfo, so the batch tracking
 * framework sends that batch's email notices.
 */
package com.bramelix.userexit;

import com.dsc.xpression.batch.tracking.BatchInfo;
import com.dsc.xpression.batch.tracking.BatchLifecycleListener;
import com.dsc.xpression.batch.tracking.LifecycleListenerFactory;

public class LtcgLifeCycleListenerFactory extends LifecycleListenerFactory
{
	public BatchLifecycleListener createBatchLifecycleListenerFor(BatchInfo info) 
	{ 
		return new LtcgBatchLifecycleListener(info);
	}
}
