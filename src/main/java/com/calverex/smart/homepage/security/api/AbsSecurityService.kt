/*
 * Deprecated microservice base that also carries ISecurityService's obtain overloads.
 */
package com.calverex.smart.homepage.security.api

import com.calverex.smart.api.service.MicroService

@Deprecated("此文件已废弃，修改业务逻辑或者SAAS、KA定制请使用最新的业务逻辑代码")
abstract class AbsSecurityService : MicroService(), ISecurityService
