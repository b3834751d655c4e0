-- 权限节点表结构（MariaDB / MySQL），节点应用启动时执行
CREATE TABLE IF NOT EXISTS s_resource (
  id          INT          NOT NULL AUTO_INCREMENT COMMENT '资源编号',
  app_id      VARCHAR(64)  NULL COMMENT '应用标识',
  name        VARCHAR(64)  NOT NULL COMMENT '名称',
  js_name     VARCHAR(128) NULL COMMENT '翻译名称',
  app_type    INT          NULL COMMENT '应用类型 0 APP 1 MH-PC 2 AG-PC 3 AD-PC',
  res_type    INT          NULL COMMENT '资源类型 0-目录资源 1-功能资源 2-功能目录',
  super_id    INT          NOT NULL DEFAULT 0 COMMENT '上级资源编号，0 为顶级',
  num         INT          NULL COMMENT '同级排序',
  tag         VARCHAR(255) NULL COMMENT 'ui界面标示',
  scopes      VARCHAR(512) NULL COMMENT '权限范围类型（JSON 数组）',
  state       TINYINT      NOT NULL DEFAULT 1 COMMENT '状态 1 正常',
  create_time DATETIME     NULL,
  update_time DATETIME     NULL,
  PRIMARY KEY (id), KEY idx_super (super_id), KEY idx_app (app_id, app_type)
) DEFAULT CHARSET = utf8mb4 COMMENT '资源';

CREATE TABLE IF NOT EXISTS s_resource_api (
  id            INT          NOT NULL AUTO_INCREMENT,
  resource_id   INT          NOT NULL COMMENT '资源编号',
  method        VARCHAR(16)  NOT NULL COMMENT '请求方式，ANY 为任意',
  url           VARCHAR(255) NOT NULL COMMENT '请求地址，可为 /上级/*',
  international INT          NULL COMMENT '是否国际化',
  response_type INT          NULL COMMENT '响应类型',
  state         TINYINT      NOT NULL DEFAULT 1,
  create_time   DATETIME     NULL,
  update_time   DATETIME     NULL,
  PRIMARY KEY (id), KEY idx_res (resource_id), KEY idx_mu (method, url)
) DEFAULT CHARSET = utf8mb4 COMMENT '资源接口';

CREATE TABLE IF NOT EXISTS s_role (
  id          INT          NOT NULL AUTO_INCREMENT COMMENT '角色编号',
  app_id      VARCHAR(64)  NULL COMMENT '应用标识',
  name        VARCHAR(64)  NOT NULL COMMENT '角色名',
  remark      VARCHAR(255) NULL COMMENT '备注',
  scope       VARCHAR(8)   NULL COMMENT '权限范围 1 店铺 2 设备 3 仓库 4 用户',
  sub_scopes  TEXT         NULL COMMENT '子权限范围（JSON 数组）',
  role_type   INT          NULL COMMENT '角色类型',
  super_id    INT          NULL COMMENT '父角色编号',
  state       TINYINT      NOT NULL DEFAULT 1,
  create_time DATETIME     NULL,
  update_time DATETIME     NULL,
  PRIMARY KEY (id), KEY idx_app (app_id)
) DEFAULT CHARSET = utf8mb4 COMMENT '角色';

-- 超级管理员角色（JHContents.DEFAULT_ADMIN_ROLE）
INSERT IGNORE INTO s_role (id, name, remark, state, create_time, update_time)
VALUES (1, 'SUPER_ADMIN', '超级管理员', 1, NOW(), NOW());

CREATE TABLE IF NOT EXISTS s_role_resource (
  id          INT          NOT NULL AUTO_INCREMENT,
  role_id     INT          NOT NULL,
  resource_id INT          NOT NULL,
  expression  VARCHAR(512) NULL COMMENT '权限表达式',
  state       TINYINT      NOT NULL DEFAULT 1,
  create_time DATETIME     NULL,
  update_time DATETIME     NULL,
  PRIMARY KEY (id), KEY idx_role (role_id), KEY idx_res (resource_id)
) DEFAULT CHARSET = utf8mb4 COMMENT '角色资源';

CREATE TABLE IF NOT EXISTS s_role_resource_column (
  id          INT          NOT NULL AUTO_INCREMENT,
  role_id     INT          NOT NULL,
  resource_id INT          NOT NULL,
  dbcolumn    VARCHAR(64)  NOT NULL COMMENT '数据库字段（下划线）',
  description VARCHAR(255) NOT NULL COMMENT '字段描述',
  ordernum    INT          NULL DEFAULT 0 COMMENT '排序',
  state       TINYINT      NOT NULL DEFAULT 1,
  create_time DATETIME     NULL,
  update_time DATETIME     NULL,
  PRIMARY KEY (id), KEY idx_rr (role_id, resource_id)
) DEFAULT CHARSET = utf8mb4 COMMENT '角色资源字段';

CREATE TABLE IF NOT EXISTS s_role_user (
  id          INT         NOT NULL AUTO_INCREMENT,
  role_id     INT         NOT NULL,
  user_id     BIGINT      NOT NULL COMMENT '用户标识（子账号为 sub_sign）',
  user_type   VARCHAR(32) NULL COMMENT '用户类型，子账号以 SA 开头',
  scope_info  TEXT        NULL COMMENT '角色权限范围详情（JSON）',
  state       TINYINT     NOT NULL DEFAULT 1,
  create_time DATETIME    NULL,
  update_time DATETIME    NULL,
  PRIMARY KEY (id), KEY idx_user (user_id, user_type), KEY idx_role (role_id)
) DEFAULT CHARSET = utf8mb4 COMMENT '用户角色';

CREATE TABLE IF NOT EXISTS s_sub_user (
  id                   INT          NOT NULL AUTO_INCREMENT,
  uid                  INT          NULL COMMENT '主账号编号',
  user_sign            BIGINT       NULL COMMENT '主账号标识',
  sub_sign             BIGINT       NULL COMMENT '子账号标识',
  user_name            VARCHAR(64)  NULL,
  domain               VARCHAR(128) NULL COMMENT '登录为 用户名@域名',
  user_password        VARCHAR(64)  NULL COMMENT 'MD5(密码+盐)',
  pwd_salt             VARCHAR(64)  NULL,
  user_email           VARCHAR(128) NULL,
  user_phone           VARCHAR(32)  NULL,
  area_code            VARCHAR(16)  NULL,
  language             VARCHAR(16)  NULL,
  update_username_time DATETIME     NULL,
  remark               TEXT         NULL,
  state                TINYINT      NOT NULL DEFAULT 1,
  create_time          DATETIME     NULL,
  update_time          DATETIME     NULL,
  PRIMARY KEY (id), KEY idx_uid_state (uid, state), KEY idx_user_sign (user_sign),
  KEY idx_sub_sign (sub_sign), KEY idx_name_domain (user_name, domain)
) DEFAULT CHARSET = utf8mb4 COMMENT '子账号';

CREATE TABLE IF NOT EXISTS s_sub_param (
  id          INT          NOT NULL AUTO_INCREMENT,
  uid         INT          NULL,
  user_sign   BIGINT       NULL,
  user_key    VARCHAR(64)  NOT NULL COMMENT 'UserParamEnum 键',
  user_value  VARCHAR(255) NULL,
  is_read     VARCHAR(2)   NULL COMMENT '是否只读',
  state       TINYINT      NOT NULL DEFAULT 1,
  create_time DATETIME     NULL,
  update_time DATETIME     NULL,
  PRIMARY KEY (id), KEY idx_uid_key (uid, user_key), KEY idx_key_value (user_key, user_value)
) DEFAULT CHARSET = utf8mb4 COMMENT '子账号参数';

CREATE TABLE IF NOT EXISTS s_user_push (
  id          INT         NOT NULL AUTO_INCREMENT,
  uid         INT         NULL,
  user_sign   BIGINT      NULL,
  open_id     VARCHAR(64) NULL,
  type        VARCHAR(16) NULL,
  state       TINYINT     NOT NULL DEFAULT 1,
  create_time DATETIME    NULL,
  update_time DATETIME    NULL,
  PRIMARY KEY (id), KEY idx_open_type (open_id, type), KEY idx_uid (uid), KEY idx_user_sign (user_sign)
) DEFAULT CHARSET = utf8mb4 COMMENT '用户推送绑定';
