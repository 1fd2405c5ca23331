package com.calverex.smart.activator.search.result.plug.api.enums

/**
 * Each state carries an explicit Int type, so a state can be mapped to or from a stored or sent
 * value by that number.
 */
enum class SearchResultNavEnum(val type: Int) {
    NONE(0), // 无效状态
    LOADING(1), // 正在搜索
    LIST(2), // 展示搜索成功的列表
    FAILURE(3) // 搜索失败
}
