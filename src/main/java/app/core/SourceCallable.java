/*
 * Adapts an AdDataHolder to Callable: each call reads source.getData() anew, so no result is
 * cached here.
 */
package app.core;

import java.util.concurrent.Callable;

public final class SourceCallable implements Callable {
	
	public final AdDataHolder source;
	
	public SourceCallable(AdDataHolder source) {
		this.source = source;
	}
	
	@Override
	public Object call() {
		return source.getData();
	}
}
