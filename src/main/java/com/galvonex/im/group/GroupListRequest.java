package com.galvonex.im.group;

import com.dornemex.eas.eclite.support.net.Param;
import com.dornemex.eas.eclite.support.net.Request;

/**
 * Asks the server for the signed-in user's groups: the external ones (ids ending in
 * AppConfig.GROUP_ID_SUFFIX) when ext is set, else the others.
 */
public class GroupListRequest extends Request {

    private final boolean ext;

    public GroupListRequest(boolean ext) {
        this.ext = ext;
    }

    @Override
    public Param[] getParams() {
        return Param.of("ext", String.valueOf(ext)).toArray();
    }

    @Override
    public void initUrl() {
        setUrl(3, "gateway/contact/group/list");
    }
}
