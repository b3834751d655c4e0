/*
 * Bean-name prefix: the prefix plus a component id names that component's flusher bean.
 */
package com.dorvilin.security.component.cache;

public interface CacheComponentConstants {

    String COMPONENT_FLAG = "component.cache.";

}
