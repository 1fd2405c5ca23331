/*
 * Presenter for choosing which scenes a member may use. reqSceneData makes ScenePickModel load the
 * scene list. The model replies through mHandler with manual scenes (1), smart scenes (2) or a
 * failure (3), and each is passed to IScenePickView. Saving an edited list replies with 4 or 5.
 * The loading state is started only by reqSceneData and ended only by codes 1 and 3.
 */
package com.calverex.smart.familymember.presenter;

import android.content.Context;
import android.os.Message;

import com.calverex.smart.android.mvp.bean.Result;
import com.calverex.smart.android.mvp.presenter.BasePresenter;
import com.calverex.smart.family.base.api.bean.SceneAuthBean;
import com.calverex.smart.familymember.model.IScenePickModel;
import com.calverex.smart.familymember.model.impl.ScenePickModel;
import com.calverex.smart.familymember.view.IScenePickView;

import java.util.List;

public class ScenePickPresenter extends BasePresenter {

    private IScenePickModel model;
    private IScenePickView view;


    public ScenePickPresenter(Context context, IScenePickView view) {
        // The model gets the inherited mHandler, so its replies are handled in handleMessage
        // below.
        model = new ScenePickModel(context, mHandler);
        this.view = view;
    }

    public void reqSceneData(long homeId, long memberId) {
        view.loadStart();
        model.reqSceneData(homeId, memberId);
    }

    public void saveSceneAuthData(long homeId, long memberId, List<SceneAuthBean> sceneAuthBeanList) {
        // Unlike reqSceneData, this shows no loading state. Its results (4, 5) do not call
        // loadFinish either.
        model.saveSceneAuthData(homeId, memberId, sceneAuthBeanList);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 1: {
                // The manual-scene reply ends the loading state that reqSceneData started. The
                // smart-scene reply (2) does not touch it.
                view.loadFinish();
                List<SceneAuthBean> result = (List<SceneAuthBean>) ((Result) msg.obj).obj;
                view.onGetSceneManualData(result);
                break;
            }

            case 2: {
                List<SceneAuthBean> result = (List<SceneAuthBean>) ((Result) msg.obj).obj;
                view.onGetSceneSmartData(result);
                break;
            }

            case 3: {
                view.loadFinish();
                Result result = (Result) msg.obj;
                view.onReqSceneDataFailed(result.error, result.errorCode);
                break;
            }

            case 4: {
                // On a successful save, the payload is the scene list returned by the model, and
                // it goes to the view unchanged.
                List<SceneAuthBean> result = (List<SceneAuthBean>) ((Result) msg.obj).obj;
                view.onSaveSceneDataSuc(result);
                break;
            }

            case 5: {
                Result result = (Result) msg.obj;
                view.onSaveSceneDataFailed(result.error, result.errorCode);
                break;
            }
        }

        // Every message, handled or not, is then passed on to BasePresenter.
        return super.handleMessage(msg);
    }
}
