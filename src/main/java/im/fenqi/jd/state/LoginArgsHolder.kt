package im.fenqi.jd.state

import im.fenqi.module.js.model.LoginArgs

/**
 * 用于保存登录参数
 */
class LoginArgsHolder(var args: LoginArgs?)
