/*
 * Holds a flat set of display strings grouped by a short name prefix (wifi, qr, nb, gprs, bt,
 * zigsub, sub433, wc, ap, ez, qc, qccellular, wa, router), plus one list of DeviceStatusBean
 * values. Most groups repeat the same suffixes: Tip, HelpUrl, TipIconUrl, AddBtText, HelpBtText
 * and VideoUrl, and some add TipConfirm or Status fields. Each accessor only reads or writes its
 * own field, so members share no state, need no call order and validate nothing. Any field may be
 * read before it is set, and then it yields null.
 */
package com.calverex.smart.activator.network.request.api.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Because the class implements Serializable, every non-static field below, the list included, is
 * part of the serialized state, and a field added here is written and read back with no other
 * change.
 */
public class DeviceTypeConfigBean implements Serializable {
    /**
     * Pinned so that Java serialization still accepts streams from earlier builds of this class
     * after compatible edits such as added fields; changing the value makes previously serialized
     * instances fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = -6356090761803383385L;

    /**
     * The wifi fields are a trio of icon URL, content and title rather than following the Tip and
     * HelpUrl pattern of the other groups.
     */
    private String wifiIconUrl;
    private String wifiContent;
    private String wifiTitle;
    /**
     * The qr group is the first use of the common pattern and declares its VideoUrl alongside it,
     * while the nb, gprs, bt, zigsub and sub433 groups keep theirs in the later block of video
     * URLs.
     */
    private String qrTip;
    private String qrHelpUrl;
    private String qrTipIconUrl;
    private String qrAddBtText;
    private String qrHelpBtText;
    private String qrVideoUrl;
    /**
     * The nb group declares five of the six common suffixes here; its nbVideoUrl sits further
     * down.
     */
    private String nbTip;
    private String nbHelpUrl;
    private String nbTipIconUrl;
    private String nbAddBtText;
    private String nbHelpBtText;
    /**
     * The gprs group mirrors nb suffix for suffix, but nothing in the class keeps the groups in
     * step, so each group must be edited on its own.
     */
    private String gprsTip;
    private String gprsHelpUrl;
    private String gprsTipIconUrl;
    private String gprsAddBtText;
    private String gprsHelpBtText;
    /**
     * In btAddBtText and btHelpBtText the leading bt is the group prefix and the inner Bt belongs
     * to the shared suffix, so a text search for Bt matches every group, not just this one.
     */
    private String btTip;
    private String btHelpUrl;
    private String btTipIconUrl;
    private String btAddBtText;
    private String btHelpBtText;
    /**
     * The zigsub accessors capitalize only the first letter, as in getZigsubTip, which keeps the
     * JavaBeans property name equal to the field name.
     */
    private String zigsubTip;
    private String zigsubHelpUrl;
    private String zigsubTipIconUrl;
    private String zigsubAddBtText;
    private String zigsubHelpBtText;
    /**
     * The digits stay in the name unchanged, so the accessors are getSub433Tip and setSub433Tip
     * and the derived property name remains sub433Tip.
     */
    private String sub433Tip;
    private String sub433HelpUrl;
    private String sub433TipIconUrl;
    private String sub433AddBtText;
    private String sub433HelpBtText;
    /**
     * The wc fields are declared in a different order from the earlier groups; declaration order
     * has no effect on the accessors or on default serialization, which matches fields by name.
     */
    private String wcAddBtText;
    private String wcTip;
    private String wcTipIconUrl;
    private String wcHelpBtText;
    private String wcHelpUrl;
    /**
     * The ap and ez groups are declared interleaved, one suffix at a time for both prefixes, and
     * their accessors below follow the same interleaving.
     */
    private String apHelpBtText;
    private String ezHelpBtText;
    private String apHelpUrl;
    private String ezHelpUrl;
    private String apTipIconUrl;
    private String ezTipIconUrl;
    private String apTip;
    private String ezTip;
    private String ezAddBtText;
    private String apAddBtText;
    /**
     * The qc group holds the common five here and gains more fields further down: a video URL,
     * scan and voice texts, scan tips, a GIF URL and a confirm text.
     */
    private String qcHelpUrl;
    private String qcTipIconUrl;
    private String qcAddBtText;
    private String qcHelpBtText;
    private String qcTip;
    /**
     * The video URLs of most groups are gathered in this block instead of beside each group's
     * other fields; qr, wa and qccellular declare theirs with the rest of their group.
     */
    private String ezVideoUrl;
    private String apVideoUrl;
    private String wcVideoUrl;
    private String qcVideoUrl;
    private String nbVideoUrl;
    private String gprsVideoUrl;
    private String btVideoUrl;
    private String zigsubVideoUrl;
    private String sub433VideoUrl;
    /**
     * These Scan and Voice fields exist only for the qc prefix; no other group has a counterpart
     * field or getter.
     */
    private String qcScanTitle;
    private String qcScanDesc;
    private String qcScanImg;
    private String qcScanBtn;
    private String qcVoiceTips;
    private String qcVoiceBtn;
    /**
     * TipConfirm exists for ez, ap, wc and qc here, and for qccellular in its own block; the other
     * groups have no confirm text.
     */
    private String ezTipConfirm;
    private String apTipConfirm;
    private String wcTipConfirm;
    private String qcTipConfirm;
    /**
     * qcScanTips is separate from both qcScanDesc and the singular qcTip; each has its own
     * accessor pair, and setting one never changes another.
     */
    private String qcScanTips;
    private String qcScanGifUrl;
    /**
     * hotspotName has no group prefix and no companion fields, only a single getter and setter
     * pair.
     */
    private String hotspotName;

    /**
     * The wa group declares all six common suffixes together, its video URL included.
     */
    private String waTip;
    private String waHelpUrl;
    private String waTipIconUrl;
    private String waAddBtText;
    private String waHelpBtText;
    private String waVideoUrl;
    /**
     * StatusTitle and StatusIconUrl exist only for ez and ap, and are separate from the
     * deviceStatus list further down.
     */
    private String ezStatusTitle;
    private String ezStatusIconUrl;
    private String apStatusTitle;
    private String apStatusIconUrl;
    /**
     * The router group has four fields and no HelpBtText or VideoUrl, so it has no getters for
     * those suffixes.
     */
    private String routerTip;
    private String routerHelpUrl;
    private String routerTipIconUrl;
    private String routerAddBtText;
    /**
     * This is the class's only field that is not a String; when the bean is serialized, the List
     * implementation and every DeviceStatusBean element must be serializable, or writing fails
     * with a NotSerializableException.
     */
    private List<DeviceStatusBean>
            deviceStatus;

    /**
     * A plain String whose name differs by one letter from the deviceStatus list; the two are
     * unrelated fields, so check which one a change targets.
     */
    private String deviceStates;

    /**
     * Returns the stored list reference itself, not a copy, so callers that add or remove elements
     * change this bean's state; returns null when no list was set.
     */
    public List<DeviceStatusBean> getDeviceStatus() {
        return deviceStatus;
    }

    /**
     * Keeps the caller's list object as given, with no copy and no null check; later edits the
     * caller makes to that list show through getDeviceStatus.
     */
    public void setDeviceStatus(List<DeviceStatusBean> deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    /**
     * The qccellular prefix is written all lower case, so its accessors are named like
     * getQccellularTip rather than splitting qc and cellular; the group has seven fields, the
     * common six plus TipConfirm.
     */
    private String qccellularTipConfirm;
    private String qccellularHelpBtText;
    private String qccellularTipIconUrl;
    private String qccellularTip;
    private String qccellularVideoUrl;
    private String qccellularAddBtText;
    private String qccellularHelpUrl;


    /**
     * From here on the accessors do not follow field declaration order, so find an accessor by its
     * name rather than its position.
     */
    public String getQccellularTipConfirm() {
        return qccellularTipConfirm;
    }

    public void setQccellularTipConfirm(String qccellularTipConfirm) {
        this.qccellularTipConfirm = qccellularTipConfirm;
    }

    public String getRouterTipIconUrl() {
        return routerTipIconUrl;
    }

    /**
     * Like every String setter here, this stores the argument unchanged, so null, empty or
     * untrimmed values are accepted and later returned as they are.
     */
    public void setRouterTipIconUrl(String routerTipIconUrl) {
        this.routerTipIconUrl = routerTipIconUrl;
    }

    public String getRouterHelpUrl() {
        return routerHelpUrl;
    }

    public void setRouterHelpUrl(String routerHelpUrl) {
        this.routerHelpUrl = routerHelpUrl;
    }

    public String getRouterAddBtText() {
        return routerAddBtText;
    }

    public void setRouterAddBtText(String routerAddBtText) {
        this.routerAddBtText = routerAddBtText;
    }

    public String getRouterTip() {
        return routerTip;
    }

    public void setRouterTip(String routerTip) {
        this.routerTip = routerTip;
    }


    /**
     * getQccellularTip returns the tip text; a null return means the value was never set or was
     * set to null, and the class cannot tell the two apart.
     */
    public String getQccellularTip() {
        return qccellularTip;
    }

    public void setQccellularTip(String qccellularTip) {
        this.qccellularTip = qccellularTip;
    }

    public String getQccellularHelpUrl() {
        return qccellularHelpUrl;
    }

    public void setQccellularHelpUrl(String qccellularHelpUrl) {
        this.qccellularHelpUrl = qccellularHelpUrl;
    }

    public String getQccellularTipIconUrl() {
        return qccellularTipIconUrl;
    }

    public void setQccellularTipIconUrl(String qccellularTipIconUrl) {
        this.qccellularTipIconUrl = qccellularTipIconUrl;
    }

    public String getQccellularAddBtText() {
        return qccellularAddBtText;
    }

    public void setQccellularAddBtText(String qccellularAddBtText) {
        this.qccellularAddBtText = qccellularAddBtText;
    }

    public String getQccellularHelpBtText() {
        return qccellularHelpBtText;
    }

    public void setQccellularHelpBtText(String qccellularHelpBtText) {
        this.qccellularHelpBtText = qccellularHelpBtText;
    }

    public String getQccellularVideoUrl() {
        return qccellularVideoUrl;
    }

    public void setQccellularVideoUrl(String qccellularVideoUrl) {
        this.qccellularVideoUrl = qccellularVideoUrl;
    }


    /**
     * The wifi accessors come after the qccellular ones, although the wifi fields are declared
     * first.
     */
    public String getWifiIconUrl() {
        return wifiIconUrl;
    }

    public void setWifiIconUrl(String wifiIconUrl) {
        this.wifiIconUrl = wifiIconUrl;
    }

    public String getWifiContent() {
        return wifiContent;
    }

    public void setWifiContent(String wifiContent) {
        this.wifiContent = wifiContent;
    }

    public String getWifiTitle() {
        return wifiTitle;
    }

    public void setWifiTitle(String wifiTitle) {
        this.wifiTitle = wifiTitle;
    }

    /**
     * qr is a separate prefix from qc although both start with q; getQrTip and getQcTip read
     * different fields.
     */
    public String getQrTip() {
        return qrTip;
    }

    public void setQrTip(String qrTip) {
        this.qrTip = qrTip;
    }

    public String getQrHelpUrl() {
        return qrHelpUrl;
    }

    public void setQrHelpUrl(String qrHelpUrl) {
        this.qrHelpUrl = qrHelpUrl;
    }

    public String getQrTipIconUrl() {
        return qrTipIconUrl;
    }

    public void setQrTipIconUrl(String qrTipIconUrl) {
        this.qrTipIconUrl = qrTipIconUrl;
    }

    public String getQrAddBtText() {
        return qrAddBtText;
    }

    public void setQrAddBtText(String qrAddBtText) {
        this.qrAddBtText = qrAddBtText;
    }

    public String getQrHelpBtText() {
        return qrHelpBtText;
    }

    public void setQrHelpBtText(String qrHelpBtText) {
        this.qrHelpBtText = qrHelpBtText;
    }

    public String getQrVideoUrl() {
        return qrVideoUrl;
    }

    public void setQrVideoUrl(String qrVideoUrl) {
        this.qrVideoUrl = qrVideoUrl;
    }

    public String getNbTip() {
        return nbTip;
    }

    public void setNbTip(String nbTip) {
        this.nbTip = nbTip;
    }

    public String getNbHelpUrl() {
        return nbHelpUrl;
    }

    public void setNbHelpUrl(String nbHelpUrl) {
        this.nbHelpUrl = nbHelpUrl;
    }

    public String getNbTipIconUrl() {
        return nbTipIconUrl;
    }

    public void setNbTipIconUrl(String nbTipIconUrl) {
        this.nbTipIconUrl = nbTipIconUrl;
    }

    public String getNbAddBtText() {
        return nbAddBtText;
    }

    public void setNbAddBtText(String nbAddBtText) {
        this.nbAddBtText = nbAddBtText;
    }

    public String getNbHelpBtText() {
        return nbHelpBtText;
    }

    public void setNbHelpBtText(String nbHelpBtText) {
        this.nbHelpBtText = nbHelpBtText;
    }

    public String getGprsTip() {
        return gprsTip;
    }

    public void setGprsTip(String gprsTip) {
        this.gprsTip = gprsTip;
    }

    public String getGprsHelpUrl() {
        return gprsHelpUrl;
    }

    public void setGprsHelpUrl(String gprsHelpUrl) {
        this.gprsHelpUrl = gprsHelpUrl;
    }

    public String getGprsTipIconUrl() {
        return gprsTipIconUrl;
    }

    public void setGprsTipIconUrl(String gprsTipIconUrl) {
        this.gprsTipIconUrl = gprsTipIconUrl;
    }

    public String getGprsAddBtText() {
        return gprsAddBtText;
    }

    public void setGprsAddBtText(String gprsAddBtText) {
        this.gprsAddBtText = gprsAddBtText;
    }

    public String getGprsHelpBtText() {
        return gprsHelpBtText;
    }

    public void setGprsHelpBtText(String gprsHelpBtText) {
        this.gprsHelpBtText = gprsHelpBtText;
    }

    public String getBtTip() {
        return btTip;
    }

    public void setBtTip(String btTip) {
        this.btTip = btTip;
    }

    public String getBtHelpUrl() {
        return btHelpUrl;
    }

    public void setBtHelpUrl(String btHelpUrl) {
        this.btHelpUrl = btHelpUrl;
    }

    public String getBtTipIconUrl() {
        return btTipIconUrl;
    }

    public void setBtTipIconUrl(String btTipIconUrl) {
        this.btTipIconUrl = btTipIconUrl;
    }

    public String getBtAddBtText() {
        return btAddBtText;
    }

    public void setBtAddBtText(String btAddBtText) {
        this.btAddBtText = btAddBtText;
    }

    public String getBtHelpBtText() {
        return btHelpBtText;
    }

    public void setBtHelpBtText(String btHelpBtText) {
        this.btHelpBtText = btHelpBtText;
    }

    public String getZigsubTip() {
        return zigsubTip;
    }

    public void setZigsubTip(String zigsubTip) {
        this.zigsubTip = zigsubTip;
    }

    public String getZigsubHelpUrl() {
        return zigsubHelpUrl;
    }

    public void setZigsubHelpUrl(String zigsubHelpUrl) {
        this.zigsubHelpUrl = zigsubHelpUrl;
    }

    public String getZigsubTipIconUrl() {
        return zigsubTipIconUrl;
    }

    public void setZigsubTipIconUrl(String zigsubTipIconUrl) {
        this.zigsubTipIconUrl = zigsubTipIconUrl;
    }

    public String getZigsubAddBtText() {
        return zigsubAddBtText;
    }

    public void setZigsubAddBtText(String zigsubAddBtText) {
        this.zigsubAddBtText = zigsubAddBtText;
    }

    public String getZigsubHelpBtText() {
        return zigsubHelpBtText;
    }

    public void setZigsubHelpBtText(String zigsubHelpBtText) {
        this.zigsubHelpBtText = zigsubHelpBtText;
    }

    public String getSub433Tip() {
        return sub433Tip;
    }

    public void setSub433Tip(String sub433Tip) {
        this.sub433Tip = sub433Tip;
    }

    public String getSub433HelpUrl() {
        return sub433HelpUrl;
    }

    public void setSub433HelpUrl(String sub433HelpUrl) {
        this.sub433HelpUrl = sub433HelpUrl;
    }

    public String getSub433TipIconUrl() {
        return sub433TipIconUrl;
    }

    public void setSub433TipIconUrl(String sub433TipIconUrl) {
        this.sub433TipIconUrl = sub433TipIconUrl;
    }

    public String getSub433AddBtText() {
        return sub433AddBtText;
    }

    public void setSub433AddBtText(String sub433AddBtText) {
        this.sub433AddBtText = sub433AddBtText;
    }

    public String getSub433HelpBtText() {
        return sub433HelpBtText;
    }

    public void setSub433HelpBtText(String sub433HelpBtText) {
        this.sub433HelpBtText = sub433HelpBtText;
    }

    /**
     * The wc getters begin with getWcAddBtText because they follow the wc fields' own declaration
     * order.
     */
    public String getWcAddBtText() {
        return wcAddBtText;
    }

    public void setWcAddBtText(String wcAddBtText) {
        this.wcAddBtText = wcAddBtText;
    }

    public String getWcTip() {
        return wcTip;
    }

    public void setWcTip(String wcTip) {
        this.wcTip = wcTip;
    }

    public String getWcTipIconUrl() {
        return wcTipIconUrl;
    }

    public void setWcTipIconUrl(String wcTipIconUrl) {
        this.wcTipIconUrl = wcTipIconUrl;
    }

    public String getWcHelpBtText() {
        return wcHelpBtText;
    }

    public void setWcHelpBtText(String wcHelpBtText) {
        this.wcHelpBtText = wcHelpBtText;
    }

    public String getWcHelpUrl() {
        return wcHelpUrl;
    }

    public void setWcHelpUrl(String wcHelpUrl) {
        this.wcHelpUrl = wcHelpUrl;
    }

    /**
     * The ap and ez accessors alternate just as their fields do, so an ap method often sits
     * directly beside the ez method with the same suffix, and it is easy to edit the wrong one of
     * the pair.
     */
    public String getApHelpBtText() {
        return apHelpBtText;
    }

    public void setApHelpBtText(String apHelpBtText) {
        this.apHelpBtText = apHelpBtText;
    }

    public String getEzHelpBtText() {
        return ezHelpBtText;
    }

    public void setEzHelpBtText(String ezHelpBtText) {
        this.ezHelpBtText = ezHelpBtText;
    }

    public String getApHelpUrl() {
        return apHelpUrl;
    }

    public void setApHelpUrl(String apHelpUrl) {
        this.apHelpUrl = apHelpUrl;
    }

    public String getEzHelpUrl() {
        return ezHelpUrl;
    }

    public void setEzHelpUrl(String ezHelpUrl) {
        this.ezHelpUrl = ezHelpUrl;
    }

    public String getApTipIconUrl() {
        return apTipIconUrl;
    }

    public void setApTipIconUrl(String apTipIconUrl) {
        this.apTipIconUrl = apTipIconUrl;
    }

    public String getEzTipIconUrl() {
        return ezTipIconUrl;
    }

    public void setEzTipIconUrl(String ezTipIconUrl) {
        this.ezTipIconUrl = ezTipIconUrl;
    }

    public String getApTip() {
        return apTip;
    }

    public void setApTip(String apTip) {
        this.apTip = apTip;
    }

    public String getEzTip() {
        return ezTip;
    }

    public void setEzTip(String ezTip) {
        this.ezTip = ezTip;
    }

    public String getEzAddBtText() {
        return ezAddBtText;
    }

    public void setEzAddBtText(String ezAddBtText) {
        this.ezAddBtText = ezAddBtText;
    }

    public String getApAddBtText() {
        return apAddBtText;
    }

    public void setApAddBtText(String apAddBtText) {
        this.apAddBtText = apAddBtText;
    }

    public String getQcHelpUrl() {
        return qcHelpUrl;
    }

    public void setQcHelpUrl(String qcHelpUrl) {
        this.qcHelpUrl = qcHelpUrl;
    }

    public String getQcTipIconUrl() {
        return qcTipIconUrl;
    }

    public void setQcTipIconUrl(String qcTipIconUrl) {
        this.qcTipIconUrl = qcTipIconUrl;
    }

    public String getQcAddBtText() {
        return qcAddBtText;
    }

    public void setQcAddBtText(String qcAddBtText) {
        this.qcAddBtText = qcAddBtText;
    }

    public String getQcHelpBtText() {
        return qcHelpBtText;
    }

    public void setQcHelpBtText(String qcHelpBtText) {
        this.qcHelpBtText = qcHelpBtText;
    }

    public String getQcTip() {
        return qcTip;
    }

    public void setQcTip(String qcTip) {
        this.qcTip = qcTip;
    }

    /**
     * The video URL accessors are grouped together like their fields, with one pair per prefix in
     * the block above.
     */
    public String getEzVideoUrl() {
        return ezVideoUrl;
    }

    public void setEzVideoUrl(String ezVideoUrl) {
        this.ezVideoUrl = ezVideoUrl;
    }

    public String getApVideoUrl() {
        return apVideoUrl;
    }

    public void setApVideoUrl(String apVideoUrl) {
        this.apVideoUrl = apVideoUrl;
    }

    public String getWcVideoUrl() {
        return wcVideoUrl;
    }

    public void setWcVideoUrl(String wcVideoUrl) {
        this.wcVideoUrl = wcVideoUrl;
    }

    public String getQcVideoUrl() {
        return qcVideoUrl;
    }

    public void setQcVideoUrl(String qcVideoUrl) {
        this.qcVideoUrl = qcVideoUrl;
    }

    public String getNbVideoUrl() {
        return nbVideoUrl;
    }

    public void setNbVideoUrl(String nbVideoUrl) {
        this.nbVideoUrl = nbVideoUrl;
    }

    public String getGprsVideoUrl() {
        return gprsVideoUrl;
    }

    public void setGprsVideoUrl(String gprsVideoUrl) {
        this.gprsVideoUrl = gprsVideoUrl;
    }

    public String getBtVideoUrl() {
        return btVideoUrl;
    }

    public void setBtVideoUrl(String btVideoUrl) {
        this.btVideoUrl = btVideoUrl;
    }

    public String getZigsubVideoUrl() {
        return zigsubVideoUrl;
    }

    public void setZigsubVideoUrl(String zigsubVideoUrl) {
        this.zigsubVideoUrl = zigsubVideoUrl;
    }

    public String getSub433VideoUrl() {
        return sub433VideoUrl;
    }

    public void setSub433VideoUrl(String sub433VideoUrl) {
        this.sub433VideoUrl = sub433VideoUrl;
    }

    /**
     * The qcScan accessors have no tie to the qc tip fields; setting qcScanTitle leaves qcTip and
     * the other qc values untouched.
     */
    public String getQcScanTitle() {
        return qcScanTitle;
    }

    public void setQcScanTitle(String qcScanTitle) {
        this.qcScanTitle = qcScanTitle;
    }

    public String getQcScanDesc() {
        return qcScanDesc;
    }

    public void setQcScanDesc(String qcScanDesc) {
        this.qcScanDesc = qcScanDesc;
    }

    public String getQcScanImg() {
        return qcScanImg;
    }

    public void setQcScanImg(String qcScanImg) {
        this.qcScanImg = qcScanImg;
    }

    public String getQcScanBtn() {
        return qcScanBtn;
    }

    public void setQcScanBtn(String qcScanBtn) {
        this.qcScanBtn = qcScanBtn;
    }

    public String getQcVoiceTips() {
        return qcVoiceTips;
    }

    public void setQcVoiceTips(String qcVoiceTips) {
        this.qcVoiceTips = qcVoiceTips;
    }

    public String getQcVoiceBtn() {
        return qcVoiceBtn;
    }

    public void setQcVoiceBtn(String qcVoiceBtn) {
        this.qcVoiceBtn = qcVoiceBtn;
    }

    /**
     * The TipConfirm accessors for ez, ap, wc and qc are grouped here; the qccellular one sits at
     * the top of the accessor list.
     */
    public String getEzTipConfirm() {
        return ezTipConfirm;
    }

    public void setEzTipConfirm(String ezTipConfirm) {
        this.ezTipConfirm = ezTipConfirm;
    }

    public String getApTipConfirm() {
        return apTipConfirm;
    }

    public void setApTipConfirm(String apTipConfirm) {
        this.apTipConfirm = apTipConfirm;
    }

    public String getWcTipConfirm() {
        return wcTipConfirm;
    }

    public void setWcTipConfirm(String wcTipConfirm) {
        this.wcTipConfirm = wcTipConfirm;
    }

    public String getQcTipConfirm() {
        return qcTipConfirm;
    }

    public void setQcTipConfirm(String qcTipConfirm) {
        this.qcTipConfirm = qcTipConfirm;
    }

    public String getQcScanTips() {
        return qcScanTips;
    }

    public void setQcScanTips(String qcScanTips) {
        this.qcScanTips = qcScanTips;
    }

    public String getQcScanGifUrl() {
        return qcScanGifUrl;
    }

    public void setQcScanGifUrl(String qcScanGifUrl) {
        this.qcScanGifUrl = qcScanGifUrl;
    }

    /**
     * getHotspotName returns the stored name or null; nothing in the class derives it from another
     * field.
     */
    public String getHotspotName() {
        return hotspotName;
    }

    public void setHotspotName(String hotspotName) {
        this.hotspotName = hotspotName;
    }

    /**
     * The wa accessors include getWaVideoUrl within the group, matching where waVideoUrl is
     * declared.
     */
    public String getWaTip() {
        return waTip;
    }

    public void setWaTip(String waTip) {
        this.waTip = waTip;
    }

    public String getWaHelpUrl() {
        return waHelpUrl;
    }

    public void setWaHelpUrl(String waHelpUrl) {
        this.waHelpUrl = waHelpUrl;
    }

    public String getWaTipIconUrl() {
        return waTipIconUrl;
    }

    public void setWaTipIconUrl(String waTipIconUrl) {
        this.waTipIconUrl = waTipIconUrl;
    }

    public String getWaAddBtText() {
        return waAddBtText;
    }

    public void setWaAddBtText(String waAddBtText) {
        this.waAddBtText = waAddBtText;
    }

    public String getWaHelpBtText() {
        return waHelpBtText;
    }

    public void setWaHelpBtText(String waHelpBtText) {
        this.waHelpBtText = waHelpBtText;
    }

    public String getWaVideoUrl() {
        return waVideoUrl;
    }

    public void setWaVideoUrl(String waVideoUrl) {
        this.waVideoUrl = waVideoUrl;
    }

    /**
     * Four status accessors follow, two each for ez and ap; the other prefixes have none.
     */
    public String getEzStatusTitle() {
        return ezStatusTitle;
    }

    public void setEzStatusTitle(String ezStatusTitle) {
        this.ezStatusTitle = ezStatusTitle;
    }

    public String getEzStatusIconUrl() {
        return ezStatusIconUrl;
    }

    public void setEzStatusIconUrl(String ezStatusIconUrl) {
        this.ezStatusIconUrl = ezStatusIconUrl;
    }

    public String getApStatusTitle() {
        return apStatusTitle;
    }

    public void setApStatusTitle(String apStatusTitle) {
        this.apStatusTitle = apStatusTitle;
    }

    public String getApStatusIconUrl() {
        return apStatusIconUrl;
    }

    /**
     * setApStatusIconUrl, the last accessor, stores its value the same plain way as every other
     * setter, with no check that the value is a well-formed URL.
     */
    public void setApStatusIconUrl(String apStatusIconUrl) {
        this.apStatusIconUrl = apStatusIconUrl;
    }
}
