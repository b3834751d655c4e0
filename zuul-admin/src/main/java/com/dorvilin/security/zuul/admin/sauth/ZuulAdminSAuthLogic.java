/*
 * Hooks the admin token store into the sauth component as its verification logic. A token is valid
 * exactly when this instance's local queue holds it.
 */
package com.dorvilin.security.zuul.admin.sauth;

import com.dorvilin.security.component.sauth.SAuthLogic;
import com.dorvilin.security.zuul.admin.storage.LocalSysTokenStorage;

import java.util.Collections;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ZuulAdminSAuthLogic implements SAuthLogic {

    private static final Logger log = LoggerFactory.getLogger(ZuulAdminSAuthLogic.class);

    @Autowired
    private LocalSysTokenStorage localSysTokenStorage;

    @Override
    public List<String> ignoreUrls() {
        // An empty list means no URL is exempt from verification.
        return Collections.emptyList();
    }

    @Override
    public boolean verify(String token) {
        return localSysTokenStorage.existToken(token);
    }
}
