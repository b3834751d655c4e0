/*
 * Contract for id generators; callers take each new id from nextId.
 */
package com.dorvilin.security.component.tools.id;

public interface IdGen {

    long nextId();
}
