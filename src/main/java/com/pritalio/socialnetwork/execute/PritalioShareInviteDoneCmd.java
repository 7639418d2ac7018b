/*
 * Command that reports a finished share or invite, sending user, role, server, activity code,
 * invite code and activity type through an SNWShareInviteDoneImpl dao. The constructor only stages
 * these values in the inherited request parameters. Nothing is sent until execute, which runs the
 * base execute and then stores the dao's shareInviteDone reply for getResponse.
 */
package com.pritalio.socialnetwork.execute;

import android.content.Context;

import com.pritalio.socialnetwork.bean.SNWActivityType;
import com.pritalio.socialnetwork.dao.Impl.SNWShareInviteDoneImpl;

public class PritalioShareInviteDoneCmd extends SNWBaseCmd
{
    private static final long serialVersionUID = -8061159094516948353L;

    private String mResponse;

    public PritalioShareInviteDoneCmd(Context context, String userId, String roleId, String serverCode, String activityCode, String inviteCode, SNWActivityType type) {
        super(context, new SNWShareInviteDoneImpl());

        reqParameters.setUserId(userId);
        reqParameters.setRoleId(roleId);
        reqParameters.setServerCode(serverCode);
        reqParameters.setActivityCode(activityCode);
        reqParameters.setInviteCode(inviteCode);
        reqParameters.setActivityType(type);

    }

    @Override
    public String getResponse() {
        return mResponse;
    }

    @Override
    public void execute() throws Exception {
        super.execute();

        mResponse = dao.shareInviteDone();
    }
}
