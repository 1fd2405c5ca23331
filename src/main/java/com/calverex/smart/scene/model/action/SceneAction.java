/*
 * Scene action whose state is split between the superclass's base action, reached through
 * getAction(), and a private SceneActionExtBean. Id, executor, entity id and the executor and
 * extra property maps go through the base action. Device and display fields go through the bean.
 * Each accessor delegates to exactly one of the two. The sid/gid/gwId triple and convertTemp are
 * not stored separately: they are read from and written into the base action's extra property map.
 */
package com.calverex.smart.scene.model.action;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.fastjson.annotation.JSONType;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.tuya.scene.core.bean.ActionBase;
import com.tuya.scene.core.bean.ScopesAction;
import com.calverex.smart.sdk.bean.UiInfo;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Fastjson skips the raw base action and the two views derived from extraProperty, so their data
 * is written only through the delegating getters. With circular detection disabled, an object
 * referenced twice is written out in full each time instead of as a $ref marker.
 */
@JSONType(ignores = {"action","standardSceneInfo","convertTemp"}, serialzeFeatures = SerializerFeature.DisableCircularReferenceDetect)
public class SceneAction extends ScopesAction<SceneActionExtBean> implements Serializable  {
    // A new bean is created for each instance and is never replaced. Constructors that take only
    // an ActionBase therefore leave every ext field at its default.
    private final SceneActionExtBean mExt = new SceneActionExtBean();

    // Gives the superclass a new, empty ActionBase, so the delegating accessors have a base object
    // without one being passed in.
    public SceneAction() {
        super(new ActionBase());
    }

    public SceneAction(ActionBase actionBase) {
        super(actionBase);
    }

    public SceneAction(final Map<String, List<String>> actionDisplayNew,
                       final Map<String, Object> extraProperty,
                       final String actionExecutor,
                       final String entityId,
                       final boolean devDelMark,
                       final String entityName,
                       final Map<String, Object> executorProperty,
                       final String id,
                       final String devIcon,
                       final boolean isDevOnline,
                       final String uiid,
                       final String productId,
                       final String productPic,
                       final String deleteDevIcon,
                       final String defaultIconUrl,
                       final UiInfo uiInfo,
                       final UiInfo androidUiInfo,
                       final long i18nTime,
                       final String pid
    ) {
        // The double-brace form is an anonymous ActionBase subclass whose instance initializer
        // fills the base fields before it is handed to super. Its runtime class is therefore that
        // anonymous type rather than ActionBase itself.
        super(new ActionBase() {{
            setId(id);
            setActionExecutor(actionExecutor);
            setEntityId(entityId);

            setExecutorProperty(executorProperty);
            setExtraProperty(extraProperty);
        }});
        // mExt can be used here because field initializers run after super(...) returns and before
        // the rest of the constructor body.
        mExt.setActionDisplayNew(actionDisplayNew);
        mExt.setDevDelMark(devDelMark);
        mExt.setEntityName(entityName);

        mExt.setDevIcon(devIcon);
        mExt.setDevOnline(isDevOnline);
        mExt.setUiid(uiid);

        mExt.setProductId(productId);
        mExt.setProductPic(productPic);

        mExt.setDeleteDevIcon(deleteDevIcon);
        mExt.setDefaultIconUrl(defaultIconUrl);
        mExt.setUiInfo(uiInfo);

        mExt.setI18nTime(i18nTime);
        mExt.setPid(pid);
        mExt.setAndroidUiInfo(androidUiInfo);
    }

    public UiInfo getUiInfo() {
        return mExt.getUiInfo();
    }

    public void setUiInfo(final UiInfo uiInfo) {
        mExt.setUiInfo(uiInfo);
    }

    public UiInfo getAndroidUiInfo() {
        return mExt.getAndroidUiInfo();
    }

    public void setAndroidUiInfo(final UiInfo androidUiInfo) {
        mExt.setAndroidUiInfo(androidUiInfo);
    }

    public long getI18nTime() {
        return mExt.getI18nTime();
    }

    public void setI18nTime(final long i18nTime) {
        mExt.setI18nTime(i18nTime);
    }

    public String getPid() {
        return mExt.getPid();
    }

    public void setPid(final String pid) {
        mExt.setPid(pid);
    }

    public Map<String, List<String>> getActionDisplayNew() {
        return mExt.getActionDisplayNew();
    }

    public void setActionDisplayNew(final Map<String, List<String>> actionDisplayNew) {
        mExt.setActionDisplayNew(actionDisplayNew);
    }

    // Returns the base action's own map, not a copy made here, so mutating it changes the action's
    // extra properties directly.
    public Map<String, Object> getExtraProperty() {
        return getAction().extraProperty();
    }

    public void setExtraProperty(final Map<String, Object> extraProperty) {
        getAction().setExtraProperty(extraProperty);
    }

    public String getActionExecutor() {
        return getAction().actionExecutor();
    }

    public void setActionExecutor(final String actionExecutor) {
        getAction().setActionExecutor(actionExecutor);
    }

    public String getEntityId() {
        return getAction().entityId();
    }

    public void setEntityId(final String entityId) {
        getAction().setEntityId(entityId);
    }

    public boolean isDevDelMark() {
        return mExt.isDevDelMark();
    }

    public void setDevDelMark(final boolean devDelMark) {
        mExt.setDevDelMark(devDelMark);
    }

    public String getEntityName() {
        return mExt.getEntityName();
    }

    public void setEntityName(final String entityName) {
        mExt.setEntityName(entityName);
    }

    public Map<String, Object> getExecutorProperty() {
        return getAction().executorProperty();
    }

    public void setExecutorProperty(final Map<String, Object> executorProperty) {
        getAction().setExecutorProperty(executorProperty);
    }

    public String getId() {
        return getAction().id();
    }

    public void setId(final String id) {
        getAction().setId(id);
    }

    public String getDevIcon() {
        return mExt.getDevIcon();
    }

    public void setDevIcon(final String devIcon) {
        mExt.setDevIcon(devIcon);
    }

    public boolean isDevOnline() {
        return mExt.isDevOnline();
    }

    public void setDevOnline(boolean devOnline) {
        mExt.setDevOnline(devOnline);
    }

    public String getUiid() {
        return mExt.getUiid();
    }

    public void setUiid(String uiid) {
        mExt.setUiid(uiid);
    }

    public String getProductId() {
        return mExt.getProductId();
    }

    public void setProductId(final String productId) {
        mExt.setProductId(productId);
    }

    public String getProductPic() {
        return mExt.getProductPic();
    }

    public void setProductPic(final String productPic) {
        mExt.setProductPic(productPic);
    }

    public String getDeleteDevIcon() {
        return mExt.getDeleteDevIcon();
    }

    public void setDeleteDevIcon(final String deleteDevIcon) {
        mExt.setDeleteDevIcon(deleteDevIcon);
    }

    public String getDefaultIconUrl() {
        return mExt.getDefaultIconUrl();
    }

    public void setDefaultIconUrl(final String defaultIconUrl) {
        mExt.setDefaultIconUrl(defaultIconUrl);
    }

    // Returns {sid, gid, gwId} in that order, or null when the base action has no extra property
    // map. A missing key gives a null slot: {"sid":"s1","gid":"g1"} yields ["s1","g1",null]. A
    // non-String value throws ClassCastException at the cast.
    public String[] getStandardSceneInfo() {
        Map<String, Object> map = getAction().extraProperty();
        if(null == map) {
            return null;
        }
        return new String[] {
                (String) map.get("sid"),
                (String) map.get("gid"),
                (String) map.get("gwId")
        };
    }

    // Writes only when the array has at least three elements: index 0 to sid, 1 to gid, 2 to gwId,
    // and any further elements are ignored. A null or shorter array changes no keys. If the action
    // had no map, an empty HashMap is still installed.
    public void setStandardSceneInfo(String[] standardSceneInfo) {
        Map<String, Object> map = getAction().extraProperty();
        if(null == map) {
            map = new HashMap<>();
        }
        if(null != standardSceneInfo && standardSceneInfo.length >= 3) {
            map.put("sid",standardSceneInfo[0]);
            map.put("gid",standardSceneInfo[1]);
            map.put("gwId",standardSceneInfo[2]);
        }
        // Needed for the case where the map was created above. An existing map was already changed
        // in place.
        getAction().setExtraProperty(map);
    }

    public boolean containStandardSceneInfo() {
        Map<String, Object> map = getAction().extraProperty();
        // Checks only that the keys exist, so this is true even when their values are null, while
        // getStandardSceneInfo then returns null slots.
        return  (null != map)
                && map.containsKey("gid")
                && map.containsKey("sid")
                && map.containsKey("gwId");
    }

    // Takes the convertTemp entry's toString() text and parses it as a JSON object of String to
    // Integer. For example, the text {"c":1} gives {c=1}. It returns null when there is no map, no
    // key, a null value (requireNonNull throws, and the catch swallows it) or text that does not
    // parse.
    public Map<String, Integer> getConvertTemp() {
        if (null != getExtraProperty() && getExtraProperty().containsKey("convertTemp")) {
            try {
                return JSONObject.parseObject(Objects.requireNonNull(getExtraProperty().get("convertTemp")).toString(), new TypeReference<Map<String, Integer>>(){});
            } catch (Exception e){
                return null;
            }
        }
        return null;
    }

    // Hands the superclass the same mExt instance the accessors use, so changes through either
    // route are visible to both.
    @Override
    public SceneActionExtBean scopesExtBean() {
        return mExt;
    }
}
