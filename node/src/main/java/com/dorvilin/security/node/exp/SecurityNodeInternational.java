/*
 * Catalogue of security-node error entries, each pairing a code string with a default message;
 * SecurityNodeException reads both through the getters when it is constructed. Codes are not
 * unique across constants, so a code alone cannot tell which constant raised an error.
 */
package com.dorvilin.security.node.exp;

public enum SecurityNodeInternational {
    父资源不存在("JSL-sn-parent_resource_not_exist", "父资源不存在"),
    资源不存在("JSL-sn-resource_not_exist", "资源不存在"),
    /**
     * This constant and the next share one code and differ only in message, so anything keyed on
     * the code sees them as the same error.
     */
    应用不能为空("JSL-sn-app_not_found", "应用不能为空"),
    应用不存在("JSL-sn-app_not_found", "应用不存在"),
    资源编号不存在("JSL-sn-resource_not_found", "资源编号不存在"),
    存在子资源禁止删除("JSL-sn-has_sub_resources_cannot_be_delete", "存在子资源禁止删除"),
    /**
     * This constant and the next two reuse the message of the one above, so their messages do not
     * tell them apart; only their codes differ.
     */
    存在资源字段禁止删除("JSL-sn-has_sub_resources_field_cannot_be_delete", "存在子资源禁止删除"),
    存在资源接口禁止删除("JSL-sn-has_sub_resources_interface_cannot_be_delete", "存在子资源禁止删除"),
    存在资源使用中禁止删除("JSL-sn-has_sub_resources_using_cannot_be_delete", "存在子资源禁止删除"),
    错误上下级关系("JSL-sn-wrong_subordinater_relationship", "错误上下级关系"),
    角色不存在("JSL-sn-role_not_found", "角色不存在"),
    角色无效("JSL-sn-role_invalid", "角色无效"),
    请求方式无效("JSL-sn-method_invalid", "请求方式无效"),
    URL无效("JSL-sn-url_invalid", "URL无效"),
    资源接口标识无效("JSL-sn-resource_api_invalid", "资源接口标识无效"),
    /**
     * Shares its code with an earlier role constant.
     */
    角色名不合法("JSL-sn-role_invalid", "角色名不合法"),
    角色编号不存在("JSL-sn-role_not_exist", "角色编号不存在"),
    角色被用户使用("JSL-sn-role_useby_user", "角色被用户使用"),
    角色被资源使用("JSL-sn-role_useby_resource", "角色被资源使用"),
    角色被资源字段使用("JSL-sn-role_useby_resource_column", "角色被资源字段使用"),
    资源表达式不存在("JSL-sn-resource_expression_not_exist", "资源表达式不存在"),
    /**
     * Its message is shorter than the constant name, so the code is the more precise identifier
     * here.
     */
    资源字段参数不完整("JSL-sn-resource_column_not_complete", "字段参数不完整"),
    角色资源字段标识不存在("JSL-sn-resource_column_sign_not_exist", "角色资源字段标识不存在"),
    /**
     * This message holds one %s placeholder and the next line's holds two; this constant and the
     * next also share one code.
     */
    无权限访问此应用("JSL-sn-no_auth_app", "无权限访问应用%s"),
    接口无访问权限("JSL-sn-no_auth_app", "接口[%s-%s}无访问权限"),
    权限加载失败("JSL-sn-auth_load_error", "权限加载失败"),
    令牌无效("JSL-sn-token_invalid", "令牌无效"),

    功能资源地址方式不能为空("JSL-sn-resource_api_url_method_is_null", "功能资源地址方式不能为空"),
    导出文件失败("JSL-sn-export_file_error", "导出文件失败"),
    读取文件失败("JSL-sn-read_file_error", "读取文件失败"),
    数据异常("JSL-sn-data_error", "数据异常"),

    资源id不能为空("JSL-sn-resource_id_null", "资源id不能为空"),
    文件不能为空("JSL-sn-file_null", "文件不能为空"),


    主账号id不能为空("JSL-sn-main_id_empty", "主账号id不能为空"),
    主账号业务标识不能为空("JSL-sn-main_sign_empty", "主账号业务标识不能为空"),
    id或子账号业务标识不能为空("JSL-sn-sub_sign_empty", "id或子账号业务标识不能为空"),
    用户名不能为空("JSL-sn-username_empty", "用户名不能为空"),
    域名不能为空("JSL-sn-domain_null", "域名不能为空"),
    用户名已存在("JSL-sn-username_exist", "用户名已存在"),
    真实姓名不能为空("JSL-sn-realname_empty", "真实姓名不能为空"),
    密码不能为空("JSL-sn-password_empty", "密码不能为空"),
    手机号不能为空("JSL-sn-phone_empty", "手机号不能为空"),
    邮箱不能为空("JSL-sn-email_empty", "邮箱不能为空"),
    手机和邮箱不能都为空("JSL-sn-phone_email_empty", "手机和邮箱不能都为空"),
    验证码Id不能为空("JSL-sn-code_id_empty", "验证码Id不能为空"),
    验证码不能为空("JSL-sn-code_filled", "验证码不能为空"),
    id不能为空("JSL-sn-id_empty", "id不能为空"),
    /**
     * The message names the sub-account limit, which the constant name leaves out.
     */
    数量达到上限("JSL-sn-reached_upper_limit", "子账号数量达到上限"),
    验证码发送失败("JSL-sn-send_code_error", "验证码发送失败"),
    验证码错误("JSL-sn-code_error", "验证码错误"),
    修改手机邮箱失败("JSL-sn-update_phone_email_error", "修改手机邮箱失败"),
    密码加密失败("JSL-sn-password_encryption_error","密码加密失败"),

    用户不存在或已被禁用("JSL-sn-user_notexist_disabled","用户不存在或已被禁用"),
    用户名已修改过不能重复修改("JSL-sn-name_modified","用户名已修改过不能重复修改"),
    用户id不能为空("JSL-sn-userid_null","用户id不能为空"),
    用户标识不能为空("JSL-sn-usersign_null","用户标识不能为空"),
    公众号已被绑定("JSL-sn-account_has_bound","公众号已被绑定"),
    OpenId不能为空("JSL-sn-openid_null","OpenId不能为空"),
    参数不能为空("JSL-sn-param_null","参数不能为空"),
    参数名不能为空("JSL-sn-param_name_null","参数名不能为空"),
    参数值不能为空("JSL-sn-param_value_null","参数值不能为空"),
    域名重复("JSL-sn-duplicate_domain","域名重复"),
    域名添加失败("JSL-sn-create_domain_error","域名添加失败"),
    只读参数不可修改("JSL-sn-param_readonly","只读参数不可修改"),
    用户未登录("JSL-sn-not_login","用户未登录"),
    用户类型不能为空("JSL-sn-user_type_null","用户类型不能为空"),
    创建用户失败("JSL-sn-create_user_error","创建用户失败"),
    修改用户失败("JSL-sn-update_user_error","修改用户失败"),
    域名已创建("JSL-sn-domain_exits","域名已创建"),
    角色已绑定("JSL-sn-role_bound","角色已绑定")
    ;

    /**
     * Set only by the constructor and with no setter, so each constant's code and message stay
     * fixed.
     */
    private String jsl;
    private String description;

    /**
     * Runs once per constant when the enum class initialises, taking the two strings written
     * beside it.
     */
    SecurityNodeInternational(String jsl, String description) {
        this.jsl = jsl;
        this.description = description;
    }

    public String getJsl() {
        return jsl;
    }

    /**
     * Default message used by the single-argument exception constructor; it can differ from the
     * constant name, as the deletion entries show.
     */
    public String getDescription() {
        return description;
    }
}
