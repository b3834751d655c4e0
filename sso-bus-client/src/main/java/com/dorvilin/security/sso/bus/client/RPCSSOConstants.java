/*
 * Integer codes 0, 1 and 2 named for web, device and mini clients.
 */
package com.dorvilin.security.sso.bus.client;

public interface RPCSSOConstants {

    Integer WEB = 0;

    Integer DEVICE = 1;

    Integer MINI = 2;

}
