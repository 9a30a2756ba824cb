// Stand-in for the Umeng share SDK's TencentWBSsoHandler: the TENCENT handler.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class TencentWBSsoHandler extends UMSsoHandler {

	public TencentWBSsoHandler() {
		super(SHARE_MEDIA.TENCENT);
	}
}
