/*
 * Exposes the token store over HTTP GET under /sauth/, and these are the endpoints that
 * NetTokenStorage calls on a remote host. The interceptor lets requests to these paths through
 * without a token only when the client IP counts as internal.
 */
package com.dorvilin.security.component.sauth.api;

import com.dorvilin.security.component.sauth.TokenStorage;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RestController;

import static com.dorvilin.security.component.sauth.SAuthConstants.ADD_TOKEN;
import static com.dorvilin.security.component.sauth.SAuthConstants.CLEAR_ALL;
import static com.dorvilin.security.component.sauth.SAuthConstants.EXIST_TOKEN;
import static com.dorvilin.security.component.sauth.SAuthConstants.REMOVE_TOKEN;

@RestController
public class SAuthApi {

    @Autowired
    private TokenStorage tokenStorage;

    @GetMapping(EXIST_TOKEN)
    public boolean existToken(@PathVariable("token") String token){
        return tokenStorage.exist(token);
    }

    @GetMapping(ADD_TOKEN)
    public boolean addToken(@PathVariable("token") String token){
        // Returns true whenever the storage call returns; an exception from storage propagates to
        // Spring instead of becoming false.
        tokenStorage.add(token);
        return true;
    }

    @GetMapping(REMOVE_TOKEN)
    public boolean removeToken(@PathVariable("token") String token){
        tokenStorage.remove(token);
        return true;
    }

    @GetMapping(CLEAR_ALL)
    public boolean clearAll(){
        tokenStorage.clear();
        return true;
    }
}
