/*
 * Adds no members of its own, so all behavior comes unchanged from WXCallbackActivity.
 */
package brameza.commerce.plat.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
	}
