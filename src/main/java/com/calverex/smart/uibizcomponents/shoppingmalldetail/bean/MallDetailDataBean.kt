/*
 * Holds one mall item's nullable string fields: prices, name, code, main picture, detail link and
 * out-of-stock copy.
 */
package com.calverex.smart.uibizcomponents.shoppingmalldetail.bean

class MallDetailDataBean {

    var salePrice: String? = null

    var outOfStockCopyWriting: String? = null

    var commodityCode: String? = null

    var mainPic: String? = null

    var originPrice: String? = null

    var commodityName: String? = null

    var detailUrl: String? = null
}
