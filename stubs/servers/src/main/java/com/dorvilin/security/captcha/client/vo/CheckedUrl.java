package com.dorvilin.security.captcha.client.vo;
// TEMPORARY until 004 lands on main
@lombok.Data
public class CheckedUrl { private String method; private String url; }
