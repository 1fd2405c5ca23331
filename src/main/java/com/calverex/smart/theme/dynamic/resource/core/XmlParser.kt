/*
 * Builds a tree of Element objects, holding tag names, attributes and children, from an
 * XmlPullParser event stream. parseChildren keeps a stack of open elements: a start tag pushes a
 * new Element filled by parseElement, and an end tag pops it and appends it to its parent. Popping
 * the outermost element ends the walk and makes that element the root. When no root is completed,
 * parse returns an empty Element.
 */
package com.calverex.smart.theme.dynamic.resource.core

import com.calverex.smart.theme.dynamic.resource.bean.Attribute
import com.calverex.smart.theme.dynamic.resource.bean.Element
import com.calverex.smart.theme.dynamic.resource.util.Logger
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException
import java.io.IOException
import java.util.Stack

internal object XmlParser {

    fun parse(xmlPullParser: XmlPullParser): Element {
        // An empty Element stands in when no root element closed, for example after a parse error.
        return (parseChildren(xmlPullParser) ?: Element()).also {
            Logger.log("XmlParser THE FINAL DATA-> $it")
        }
    }

    /**
     * Reading starts at the parser's current event; text and other event types are skipped.
     */
    private fun parseChildren(xmlPullParser: XmlPullParser): Element? {
        val stack = Stack<Element>()
        var result: Element? = null
        var event = xmlPullParser.eventType
        while (event != XmlPullParser.END_DOCUMENT) {
            try {
                when (event) {
                    XmlPullParser.START_TAG -> {
                        Logger.log("XmlParser START_TAG ->  ${xmlPullParser.name}")
                        val childElement = Element()
                        parseElement(xmlPullParser, childElement)
                        stack.push(childElement)
                    }

                    XmlPullParser.END_TAG -> {
                        Logger.log("XmlParser END_TAG -> ${xmlPullParser.name}")
                        val popElement = stack.pop()
                        // Once the outermost element closes, the loop stops, so nothing after the
                        // root end tag is read.
                        if (stack.empty()) {
                            result = popElement
                            break
                        }

                        // children is an array, so each append copies it into a list, adds the
                        // child and rebuilds it; children keep document order.
                        stack.peek()?.apply {
                            val tempList = children.toMutableList()
                            tempList.add(popElement)
                            children = tempList.toTypedArray()
                        }
                    }
                }
                event = xmlPullParser.next()
            } catch (e: XmlPullParserException) {
                e.printStackTrace()
                break
            } catch (e: IOException) {
                e.printStackTrace()
                break
            }
        }

        return result
    }

    /**
     * Copies the tag name and every attribute in parser order; an element without attributes gets
     * an empty array.
     */
    private fun parseElement(xmlPullParser: XmlPullParser, childElement: Element) {
        childElement.tag = xmlPullParser.name
        val attributes = mutableListOf<Attribute>()

        xmlPullParser.attributeCount.takeIf { it > 0 }?.apply {
            for (i in 0 until this) {
                val attribute = Attribute(
                    xmlPullParser.getAttributeNamespace(i),
                    "",
                    xmlPullParser.getAttributeName(i),
                    xmlPullParser.getAttributeValue(i),
                    xmlPullParser.getAttributeType(i)
                )
                attributes.add(i, attribute)
            }
        }
        childElement.attributes = attributes.toTypedArray()
    }
}
