/*
 * Mirrors the SEI JSON as nested beans, one class per object level, so a JSON parser can fill it
 * by field names. It does no checking of its own.
 */
package com.calverex.smart.camera.camerasdk.bean;

import java.util.List;

/**
 * The SEI data that a camera sends with a video frame, as JSON: agtx.iva.od is the list of
 * detected objects, each with the rectangle (left, top, right, bottom) where it is in the frame.
 */
public class ThingVideoSEIInfo {

    /**
     * Any level may be null when the JSON lacks it, so a reader checks agtx, iva, od and obj in
     * turn before reaching rect.
     */
    private AgtxBean agtx;

    public AgtxBean getAgtx() {
        return agtx;
    }

    public void setAgtx(AgtxBean agtx) {
        this.agtx = agtx;
    }

    public static class AgtxBean {
        private IvaBean iva;

        public IvaBean getIva() {
            return iva;
        }

        public void setIva(IvaBean iva) {
            this.iva = iva;
        }

        public static class IvaBean {
            private List<OdBean> od;

            public List<OdBean> getOd() {
                return od;
            }

            public void setOd(List<OdBean> od) {
                this.od = od;
            }

            public static class OdBean {
                private ObjBean obj;

                public ObjBean getObj() {
                    return obj;
                }

                public void setObj(ObjBean obj) {
                    this.obj = obj;
                }

                public static class ObjBean {
                    /**
                     * Nothing checks the length. For example, [10, 20, 110, 220] describes a box
                     * 100 wide and 200 high.
                     */
                    private List<Integer> rect;

                    public List<Integer> getRect() {
                        return rect;
                    }

                    public void setRect(List<Integer> rect) {
                        this.rect = rect;
                    }
                }
            }
        }
    }
}
