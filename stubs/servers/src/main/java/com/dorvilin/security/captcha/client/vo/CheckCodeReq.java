package com.dorvilin.security.captcha.client.vo;
// TEMPORARY until 004 lands on main
@lombok.Data
public class CheckCodeReq { private String code; private String uuid; }
