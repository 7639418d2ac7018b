/*
 * Command that sends the user, server and role ids through an SNWFbLineInviteImpl dao and keeps
 * the reply text. After the base execute runs, execute stores the dao's getFbLineInvite result,
 * which getResponse returns; it is null until execute completes without an exception.
 */
package com.pritalio.socialnetwork.execute;

import android.content.Context;

import com.pritalio.socialnetwork.dao.Impl.SNWFbLineInviteImpl;

public class PritalioGetFbLineInviteCmd extends SNWBaseCmd
{
    private static final long serialVersionUID = 4205012227501787153L;

    private String mResponse;

    public PritalioGetFbLineInviteCmd(Context context, String userId, String serverCode, String roleId) {
        super(context, new SNWFbLineInviteImpl());

        reqParameters.setUserId(userId);
        reqParameters.setServerCode(serverCode);
        reqParameters.setRoleId(roleId);
    }

    @Override
    public String getResponse() {
        return mResponse;
    }

    @Override
    public void execute() throws Exception {
        super.execute();

        mResponse = dao.getFbLineInvite();
    }
}
