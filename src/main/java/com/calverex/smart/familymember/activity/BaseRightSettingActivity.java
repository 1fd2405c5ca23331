/*
 * Base activity for screens that set a member's role and rights: it shows a bottom-sheet role
 * dialog, opens room and scene pickers for a result, and keeps the picked rooms and scene ids for
 * subclasses. Subclasses react through the empty onRoleSelected, onRoomsSelected and
 * onRulesSelected hooks and may replace the dialog footer through getFooterManager. This class
 * does not override onActivityResult, so a subclass must pass picker results on to
 * onGetRightsResult or the selections are never stored.
 */
package com.calverex.smart.familymember.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.calverex.smart.family.base.api.bean.RoomAuthBean;
import com.calverex.smart.family.ui.kit.R;
import com.calverex.smart.familymember.adapter.FamilyRightAdapter;
import com.calverex.smart.familymember.view.IRightSettingView;
import com.calverex.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener;
import com.calverex.smart.uispecs.component.dialog.ContentCustomManager;
import com.calverex.smart.uispecs.component.dialog.CustomDialog;
import com.calverex.smart.uispecs.component.dialog.FamilyDialog;
import com.calverex.smart.uispecs.component.dialog.FooterConfirmAndCancelManager;
import com.calverex.smart.uispecs.component.dialog.IFooterManager;
import com.calverex.smart.uispecs.component.dialog.TitleManager;
import com.calverex.smart.uispecs.component.util.Utils;
import com.calverex.stencil.base.activity.BaseActivity;
import com.calverex.stencil.utils.ActivityUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRightSettingActivity extends BaseActivity implements IRightSettingView {

    /**
     * Holds the last role dialog shown; it stays null until showRightSettingDialog runs, and the
     * item and footer callbacks pass it on to the hooks.
     */
    private CustomDialog customDialog;
    /**
     * Starts as the role given to showRightSettingDialog and follows each role tap, so the footer
     * callbacks see the latest choice.
     */
    private int currentSelectedRole;

    /**
     * Null means the picker was never completed; each OK result replaces the whole list.
     */
    protected List<String> selectedRuleIds = null;
    protected List<RoomAuthBean> selectedRooms = null;

    protected int[] footImages = {R.drawable.family_arrow, R.drawable.family_add_icon};


    /**
     * Fixed by the subclass constructor and handed to FamilyRightAdapter.
     */
    private int adapterType;

    public BaseRightSettingActivity(int adapterType) {
        super();
        this.adapterType = adapterType;
    }


    /**
     * Only RESULT_OK results are stored, so a cancelled picker keeps the previous selection; on
     * OK, data is read without a null check.
     */
    protected void onGetRightsResult(int requestCode, int resultCode, Intent data) {
        if (REQ_GET_SCENES == requestCode && Activity.RESULT_OK == resultCode) {
            selectedRuleIds = data.getStringArrayListExtra("extra_args_scene_auth_ids");
            onRulesSelected(selectedRuleIds);
        } else if (REQ_GET_ROOMS == requestCode && Activity.RESULT_OK == resultCode) {

            selectedRooms = data.getParcelableArrayListExtra("extra_args_auth_rooms");
            onRoomsSelected(selectedRooms);

        }


    }

    /**
     * Empty hooks that subclasses override to redraw their rows after a selection changes.
     */
    protected void onRulesSelected(List<String> sceneIds) {

    }


    protected void onRoomsSelected(List<RoomAuthBean> rooms) {

    }


    /**
     * Request codes that onGetRightsResult matches to tell a room result from a scene result.
     */
    public static final int REQ_GET_ROOMS = 2004;
    public static final int REQ_GET_SCENES = 2005;

    /**
     * Default callbacks do nothing; subclasses override the ones they need.
     */
    @Override
    public void getRoomAuthSuc(int size) {

    }

    @Override
    public void getRoomAuthFail(String errorMsg, String errorCode) {

    }

    @Override
    public void getSceneAuthSuc(int size) {

    }

    @Override

    public void getSceneAuthFail(String errorMsg, String errorCode) {

    }


    @Override
    public void toSelectRooms(long homeId, long memberId) {
        // Preselected rooms go to the picker as a long array of ids; for example, rooms with ids 5
        // and 9 give [5, 9]. No selection extra is sent while selectedRooms is null.
        Intent intent = new Intent(this, RoomPickActivity.class);
        intent.putExtra("extra_args_home_id", homeId);
        intent.putExtra("extra_args_member_id", memberId);
        if (selectedRooms != null) {
            long[] roomIds = new long[selectedRooms.size()];
            for (int i = 0, length = selectedRooms.size(); i < length; i++) {
                roomIds[i] = selectedRooms.get(i).getRoomId();
            }
            intent.putExtra("extra_args_selections", roomIds);
        }
        ActivityUtils.startActivityForResult(this, intent, REQ_GET_ROOMS, ActivityUtils.ANIMATE_BOTTOM_UP, false);
    }

    @Override
    public void toSelectScenes(long homeId, long memberId) {
        Intent intent = new Intent(this, ScenePickActivity.class);
        intent.putExtra("extra_args_home_id", homeId);
        intent.putExtra("extra_args_member_id", memberId);
        if (selectedRuleIds != null) {
            // Copied into an ArrayList because putStringArrayListExtra takes that type.
            intent.putStringArrayListExtra("extra_args_selections", new ArrayList<>(selectedRuleIds));
        }
        ActivityUtils.startActivityForResult(this, intent, REQ_GET_SCENES, ActivityUtils.ANIMATE_BOTTOM_UP, false);
    }


    @Override
    public void showRightSettingDialog(final Context activity, final long homeId, final long memberId, int myRole, final int currentRole, boolean isMySelf, boolean hasAccount) {
        // Stored before the dialog appears so the footer callbacks start from the role the member
        // already has.
        currentSelectedRole = currentRole;
        RecyclerView recyclerView = new RecyclerView(activity);
        FamilyDialog.Builder builder = FamilyDialog.Builder.create()
                .TitleBuild(new TitleManager(activity, activity.getString(R.string.family_role_setting), false))
                .ContentBuild(new ContentCustomManager(activity, recyclerView));
        // A null footer from a subclass leaves the dialog without Cancel and Save buttons.
        IFooterManager footManager = getFooterManager(activity, activity.getString(R.string.cancel), activity.getString(R.string.save));
        if (footManager != null) {
            builder.FooterBuild(footManager);
        }
        // The sheet opens from the bottom, is cancelable, and is fixed at half the screen height.
        customDialog = builder.isFromBottom(true).CancelBuild(true)
                .setFixedHeight(Utils.getScreenDispalyHeight(activity) / 2).build()
                .show(activity);

        final List<FamilyRightAdapter.MenuItem> items = FamilyRightAdapter.MenuItem.get(activity, isMySelf, myRole, currentRole, hasAccount);

        FamilyRightAdapter mRoleAdapter = new FamilyRightAdapter(activity, adapterType, items, new FamilyRightAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FamilyRightAdapter adapter, FamilyRightAdapter.MenuItem item) {
                // Item types map to roles as 0 to 1, 1 to 0 and 2 to custom -1, and only the
                // custom role shows the custom options. Types 3 and 4 open the room or scene
                // picker, but only when homeId is not 0.
                switch (item.type) {

                    case 3:
                        if (0 != homeId) {
                            toSelectRooms(homeId, memberId);
                        }
                        break;
                    case 4:
                        if (0 != homeId) {
                            toSelectScenes(homeId, memberId);
                        }
                        break;
                    case 2:
                        currentSelectedRole = -1;
                        adapter.switchCustomOptions(true);
                        onRoleSelected(customDialog, currentSelectedRole);
                        break;
                    case 1:
                        currentSelectedRole = 0;
                        adapter.switchCustomOptions(false);
                        onRoleSelected(customDialog, currentSelectedRole);
                        break;
                    case 0:
                        currentSelectedRole = 1;
                        adapter.switchCustomOptions(false);
                        onRoleSelected(customDialog, currentSelectedRole);
                        break;
                }
            }
        });

        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(mRoleAdapter);
    }

    protected void onRoleSelected(CustomDialog customDialog, int roleType) {

    }

    protected void cancelRightSettingDialog() {
        if (customDialog != null) {
            customDialog.dismiss();
        }
    }

    /**
     * Default footer handlers return false and do nothing else; subclasses override them to act on
     * the chosen role.
     */
    protected boolean onRightSettingConfirm(CustomDialog dialog, int currentSelectedRole, Object object) {
        return false;
    }

    protected boolean onRightSettingCancel(CustomDialog dialog, int currentSelectedRole, Object o) {
        return false;
    }


    /**
     * The default footer passes the current dialog and selected role to the confirm and cancel
     * hooks, reading both fields at the moment of the click.
     */
    protected IFooterManager getFooterManager(Context activity, String cancel, String confirm) {
        return new FooterConfirmAndCancelManager(activity, cancel, confirm, new BooleanConfirmAndCancelListener() {
            @Override
            public boolean onConfirm(Object o) {

                return onRightSettingConfirm(customDialog, currentSelectedRole, o);
            }

            @Override
            public boolean onCancel(Object o) {
                return onRightSettingCancel(customDialog, currentSelectedRole, o);
            }
        });
    }
}
