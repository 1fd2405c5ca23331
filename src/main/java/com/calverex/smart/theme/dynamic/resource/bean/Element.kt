/*
 * Holds one node of an element tree: a tag, its Attribute array, a text value and child Elements.
 * equals and hashCode are overridden so that two nodes match when their tag, value and both arrays
 * match element by element.
 */
package com.calverex.smart.theme.dynamic.resource.bean

/**
 * @description 声明Element信息
 */
data class Element(
    var tag:String = "",
    var attributes:Array<Attribute> = arrayOf(),
    var value:String = "",
    var children: Array<Element> = arrayOf()
) {
    // arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as Element

        if (tag != other.tag) return false
        if (!attributes.contentEquals(other.attributes)) return false
        if (value != other.value) return false
        // contentEquals calls Element.equals on each child, so the comparison recurses through the
        // whole subtree.
        if (!children.contentEquals(other.children)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = tag.hashCode()
        result = 31 * result + attributes.contentHashCode()
        result = 31 * result + value.hashCode()
        // contentHashCode also recurses into the children, which keeps the hash consistent with
        // equals.
        result = 31 * result + children.contentHashCode()
        return result
    }
}
