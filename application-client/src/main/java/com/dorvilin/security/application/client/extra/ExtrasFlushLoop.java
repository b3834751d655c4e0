/*
 * Callback that receives the fetched extras map each time the daemon completes a round.
 */
package com.dorvilin.security.application.client.extra;

import java.util.Map;

public interface ExtrasFlushLoop {

	void flush(Map<String, String> extras);
}
