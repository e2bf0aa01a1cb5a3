package com.garnoren.sellevio.Model;

/**
 * One smart-delay scene preset: its name and its interval time in seconds.
 */
public class SceneListData {

    private String sceneName;
    private int sceneTime;

    public SceneListData(String sceneName, int sceneTime) {
        this.sceneName = sceneName;
        this.sceneTime = sceneTime;
    }

    public String getSceneName() {
        return sceneName;
    }

    public int getSceneTime() {
        return sceneTime;
    }
}
