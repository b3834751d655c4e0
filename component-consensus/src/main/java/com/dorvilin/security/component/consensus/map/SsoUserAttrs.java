/*
 * Adds nothing to HashMap; it is a string-keyed map under its own type.
 */
package com.dorvilin.security.component.consensus.map;

import java.util.HashMap;

public class SsoUserAttrs extends HashMap<String, Object> {
}
