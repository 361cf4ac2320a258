/*
 * Inherits all behaviour unchanged from WXCallbackActivity and adds no members.
 */
package com.elvilio.yyapp.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXShareActivity extends WXCallbackActivity {
}
