/*
 * Command that fills request parameters with user, role, server, activity code and activity type
 * and runs them through an SNWGetShareContentImpl dao. execute runs the base execute before
 * reading the dao's getInviteContent text into mResponse, so getResponse returns null until
 * execute has completed without an exception.
 */
package com.pritalio.socialnetwork.execute;

import android.content.Context;

import com.pritalio.socialnetwork.bean.SNWActivityType;
import com.pritalio.socialnetwork.dao.Impl.SNWGetShareContentImpl;

public class PritalioGetShareContentCmd extends SNWBaseCmd
{
    private static final long serialVersionUID = 4205012227501787153L;

    private String mResponse;

    public PritalioGetShareContentCmd(Context context, String userId, String roleId, String serverCode, String activityCode, SNWActivityType type) {
        super(context, new SNWGetShareContentImpl());

        reqParameters.setUserId(userId);
        reqParameters.setRoleId(roleId);
        reqParameters.setServerCode(serverCode);
        reqParameters.setActivityCode(activityCode);
        reqParameters.setActivityType(type);
    }

    @Override
    public String getResponse() {
        return mResponse;
    }

    @Override
    public void execute() throws Exception {
        super.execute();

        mResponse = dao.getInviteContent();
    }
}
