/*
 * An in-memory store of scene beans shared through one instance: a scene list, a linked-scene
 * list, and three maps keyed by bean id for all scenes, active scenes and pending scenes. Callers
 * fetch the instance with getInstance and then read or write each collection through its own
 * setter, put, remove and get methods. The getters hand back the live collections, so changes made
 * through them show up in the cache.
 */
package com.calverex.sdk.scenelib;

import com.calverex.smart.home.sdk.bean.scene.SceneBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalSceneCache {

    /**
     * Replaced as a whole by setSceneList and never edited element by element here.
     */
    private List<SceneBean> sceneList = new ArrayList<SceneBean>();
    private List<SceneBean> linkedScenes = new ArrayList<SceneBean>();
    private Map<String, SceneBean> scenesById = new HashMap<String, SceneBean>();
    /**
     * Keyed by getId, so putting a bean whose id is already present replaces the earlier bean.
     */
    private Map<String, SceneBean> activeScenes = new HashMap<String, SceneBean>();
    private Map<String, SceneBean> pendingScenes = new HashMap<String, SceneBean>();


    /**
     * The instance is created when this holder class is first initialized, which happens on the
     * first getInstance call.
     */
    public static class SingletonHolder {
        private static final LocalSceneCache INSTANCE = new LocalSceneCache();

        private SingletonHolder() {}

        public static LocalSceneCache getInstance() {
            return INSTANCE;
        }
    }

    public static LocalSceneCache getInstance() {
        return SingletonHolder.getInstance();
    }

    public void putActiveScene(SceneBean sceneBean) {
        activeScenes.put(sceneBean.getId(), sceneBean);
    }

    public void removeActiveScene(String sceneId) {
        activeScenes.remove(sceneId);
    }

    /**
     * Refills the existing list rather than swapping it, so a list obtained earlier from
     * getLinkedScenes sees the new contents.
     */
    public void setLinkedScenes(List<SceneBean> sceneBeans) {
        this.linkedScenes.clear();
        this.linkedScenes.addAll(sceneBeans);
    }

    public List<SceneBean> getLinkedScenes() {
        return linkedScenes;
    }

    public void removeSceneById(String sceneId) {
        this.scenesById.remove(sceneId);
    }

    public void putSceneById(SceneBean sceneBean) {
        this.scenesById.put(sceneBean.getId(), sceneBean);
    }

    /**
     * The argument is used as the map key, so it must be the scene id.
     */
    public SceneBean getActiveScene(String sceneBean) {
        return activeScenes.get(sceneBean);
    }

    /**
     * Empties four collections but leaves activeScenes as it is.
     */
    public void clear() {
        sceneList.clear();
        pendingScenes.clear();
        linkedScenes.clear();
        scenesById.clear();
    }

    public void removePendingScene(String sceneId) {
        // An id that is absent leaves the map unchanged.
        if (pendingScenes.containsKey(sceneId)) {
            pendingScenes.remove(sceneId);
        }
    }

    public Map<String, SceneBean> getActiveScenes() {
        return activeScenes;
    }

    public SceneBean getSceneById(String sceneId) {
        return scenesById.get(sceneId);
    }

    public List<SceneBean> getSceneList() {
        return sceneList;
    }

    public Map<String, SceneBean> getScenesById() {
        return scenesById;
    }

    /**
     * Copies into the existing list, so references from getSceneList stay current.
     */
    public void setSceneList(List<SceneBean> sceneBeans) {
        this.sceneList.clear();
        this.sceneList.addAll(sceneBeans);

    }

    public void putPendingScene(SceneBean sceneBean) {
        pendingScenes.put(sceneBean.getId(), sceneBean);
    }

    public SceneBean getPendingScene(String id) {
        return pendingScenes.get(id);
    }
}
