/*
 * Extends the seek-bar dialog bean with a MessageTranslator that is set at construction and can be
 * replaced later, so the bean carries a way to turn an integer value into text.
 */
package com.calverex.smart.device.list.api.dp.parser;

import com.calverex.smart.uispecs.component.dialog.bean.ContentTypeSeekBarBean;

public class ContentTypeSeekbarBeanEx extends ContentTypeSeekBarBean {

    private MessageTranslator mTranslator;

    public ContentTypeSeekbarBeanEx(MessageTranslator translator) {
        super();
        mTranslator = translator;
    }

    public MessageTranslator getTranslator() {
        return mTranslator;
    }

    public void setTranslator(MessageTranslator mTranslator) {
        this.mTranslator = mTranslator;
    }
}
